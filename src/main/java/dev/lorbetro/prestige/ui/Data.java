/*
 * Reads a module list and per-module setting rows from two tab-separated UTF-8 streams, matches
 * them against live modules reached through Bridge, and turns them into DetailPage.Setting rows
 * for the editor. load fills the shared ModulesPage.P.mods list and the SETTINGS map, and
 * settingsFor reads both, so load has to run first. attach copies a live value into a row, push
 * writes an edited row back, and a failed push falls back to attach. The integer type codes 0 to 8
 * tie the tag switch in settingsFor to the switches in attach and push, so a new code needs a case
 * in each.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Data {
    /**
     * Maps the first field of each settings line to every tab-split row with that key. Each row
     * keeps that key as f[0], so later field indexes count from it.
     */
    static final Map<String, List<String[]>> SETTINGS = new HashMap<>();

    private Data() {}

    public static void load(InputStream modules, InputStream settings) throws IOException {
        // Clears the shared list first, so a second load replaces the modules rather than adding
        // to them.
        ModulesPage.P.mods.clear();
        if (modules != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(modules, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    // A limit of 3 keeps any later tabs inside the third field, so "A\tB\tC\tD"
                    // gives the fields A, B and "C\tD". Lines with fewer than two fields are
                    // skipped.
                    String[] f = line.split("\t", 3);
                    if (f.length < 2) continue;
                    ModulesPage.P.mods.add(new ModulesPage.Mod(f[0], f[1], f.length > 2 ? f[2] : ""));
                }
            }
        }
        // This sort compares names case-sensitively. Live-only modules are appended after it, so
        // they end up after the sorted entries.
        ModulesPage.P.mods.sort((a, b) -> a.name.compareTo(b.name));

        // When binding succeeds, each file entry is linked to its live module by name, and its
        // enabled flag is taken from that module.
        if (Bridge.bind()) {
            for (ModulesPage.Mod m : ModulesPage.P.mods) {
                m.live = Bridge.byName(m.name);
                if (m.live == null) continue;
                m.enabled = m.live.enabled();
            }
            for (Bridge.LiveModule lm : Bridge.modules()) {
                boolean exists = false;
                for (ModulesPage.Mod ex : ModulesPage.P.mods) {
                    // The match ignores case, so a live module whose name differs only in case
                    // from a file entry is not added a second time.
                    if (ex.name.equalsIgnoreCase(lm.name)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    ModulesPage.Mod m = new ModulesPage.Mod(lm.category, lm.name, lm.desc);
                    m.live = lm;
                    m.enabled = lm.enabled();
                    ModulesPage.P.mods.add(m);
                }
            }
            // After binding, only modules with a live counterpart remain, including file entries
            // that byName did not find.
            ModulesPage.P.mods.removeIf(m -> m.live == null);
        }

        SETTINGS.clear();
        if (settings != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(settings, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    // A limit of -1 keeps trailing empty fields, so "x\ty\t" splits into three
                    // fields. A blank line is filed under the empty key.
                    String[] f = line.split("\t", -1);
                    SETTINGS.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
                }
            }
        }
    }

    /**
     * Strips one leading "[" and one trailing "]", then splits on commas and the spaces after
     * them. For example, "[a, b,c]" gives {"a","b","c"}, and "[]" gives an empty array.
     */
    static String[] parseList(String v) {
        v = v.trim();
        if (v.startsWith("[")) v = v.substring(1);
        if (v.endsWith("]")) v = v.substring(0, v.length() - 1);
        return v.isEmpty() ? new String[0] : v.split(",\\s*");
    }

    /**
     * Builds the editor rows for one module. The Bind row always comes first, then the file rows
     * in file order, then any live settings that are not yet present.
     */
    public static List<DetailPage.Setting> settingsFor(String module) {
        ModulesPage.Mod mod = null;
        // The lookup is exact and case-sensitive. With no match, mod stays null and every row
        // keeps only its file values.
        for (ModulesPage.Mod m : ModulesPage.P.mods) if (m.name.equals(module)) {
            mod = m;
            break;
        }
        ArrayList<DetailPage.Setting> out = new ArrayList<>();
        DetailPage.Setting bind = new DetailPage.Setting();
        bind.name = "Bind";
        bind.desc = "Keybind for " + module;
        bind.type = 0;
        if (mod != null && mod.live != null) {
            bind.live = mod.live.keybind();
            if (bind.live != null) {
                Object k = bind.live.value();
                // The live GLFW key is held as its VK code; a value that is not a Number becomes 0.
                bind.key = KeybindsPage.liveToVk(k);
                bind.toggleMode = bind.live.toggleMode();
            }
        }
        out.add(bind);
        for (String[] f : SETTINGS.getOrDefault(module, List.of())) {
            // Rows need at least the tag, name and description. Each tag reads a different number
            // of value fields after these.
            if (f.length < 4) continue;
            DetailPage.Setting s = new DetailPage.Setting();
            s.name = f[2];
            s.desc = f[3];
            // A tag whose value fields are missing or unparsable throws. The catch then sets type
            // 1, keeping any fields already assigned.
            try {
                // Setting kind tag -> editor type
                switch (f[1]) {
                    case "dM":
                        s.type = 1;
                        s.bval = f[4].equals("true");
                        break;
                    case "dN":
                        s.type = 2;
                        break;
                    case "dO":
                        s.type = 3;
                        s.fval = Float.parseFloat(f[4]);
                        s.fmin = Float.parseFloat(f[5]);
                        s.fmax = Float.parseFloat(f[6]);
                        break;
                    case "dP":
                        s.type = 4;
                        s.ival = Integer.parseInt(f[4]);
                        s.imin = Integer.parseInt(f[5]);
                        s.imax = Integer.parseInt(f[6]);
                        break;
                    case "dQ":
                        s.type = 5;
                        s.rmin = Float.parseFloat(f[5]);
                        s.rmax = Float.parseFloat(f[6]);
                        s.lo = Float.parseFloat(f[7]);
                        s.hi = Float.parseFloat(f[8]);
                        break;
                    case "dR":
                        s.type = 6;
                        s.sval = f[4];
                        s.opts = parseList(f[5]);
                        break;
                    case "dS":
                        s.type = 7;
                        break;
                    case "dT":
                        s.type = 8;
                        s.sval = f[4];
                        break;
                    default:
                        s.type = 0;
                }
            } catch (RuntimeException e) {
                s.type = 1;
            }
            // A live setting with the same name replaces the file values through attach; if no
            // setting matches, attach leaves the row unchanged.
            if (mod != null && mod.live != null) attach(s, mod.live.setting(s.name));
            out.add(s);
        }
        if (mod != null && mod.live != null) {
            // Live settings that have no row yet get a type from the class of their current value.
            for (Bridge.LiveSetting ls : mod.live.settings()) {
                boolean exists = false;
                for (DetailPage.Setting ex : out)
                    if (ex.name.equalsIgnoreCase(ls.name)) {
                        exists = true;
                        break;
                    }
                if (exists) continue;
                DetailPage.Setting s = new DetailPage.Setting();
                s.name = ls.name;
                s.desc = ls.desc;
                s.live = ls;
                Object val = ls.value();
                if (val instanceof Boolean) {
                    s.type = 1;
                    s.bval = (Boolean) val;
                } else if (val instanceof Number) {
                    s.type = 3;
                    s.fval = ((Number) val).floatValue();
                    float[] bnd = ls.bounds();
                    s.fmin = bnd[0];
                    s.fmax = bnd[1];
                } else if (val instanceof String) {
                    // A String value becomes type 8 when the live type is "StringSetting".
                    // Otherwise it becomes type 6 with the live options.
                    s.type = "StringSetting".equals(ls.type) ? 8 : 6;
                    s.sval = (String) val;
                    s.opts = ls.options();
                } else {
                    s.type = 1;
                }
                out.add(s);
            }
        }
        applyVisibility(out);
        return out;
    }

    /**
     * Overwrites the row's fields with the live setting's current state for its type. A null live
     * setting leaves the row untouched.
     */
    static void attach(DetailPage.Setting s, Bridge.LiveSetting ls) {
        if (ls == null) return;
        s.live = ls;
        // Any exception is swallowed, so the row keeps whatever fields were filled before the
        // failure.
        try {
            switch (s.type) {
                case 0:{
                    Object k = ls.value();
                    s.key = k instanceof Number ? ((Number) k).intValue() : s.key;
                    s.toggleMode = ls.toggleMode();
                    return;
                }
                case 1:
                    s.bval = Boolean.TRUE.equals(ls.value());
                    return;
                case 2:{
                    Object value = ls.value();
                    if (value instanceof Color) {
                        Color c = (Color) value;
                        // Each channel is scaled to the range 0 to 1. For example, red 255 gives
                        // 1.0 and red 128 gives about 0.502.
                        s.color = new float[]{c.getRed() / 255.0F, c.getGreen() / 255.0F, c.getBlue() / 255.0F, c.getAlpha() / 255.0F};
                    }
                    return;
                }
                case 3:{
                    Object v = ls.value();
                    if (v instanceof Number) s.fval = ((Number) v).floatValue();
                    float[] b = ls.bounds();
                    s.fmin = b[0];
                    s.fmax = b[1];
                    return;
                }
                case 4:{
                    Object v = ls.value();
                    if (v instanceof Number) s.ival = ((Number) v).intValue();
                    float[] b = ls.bounds();
                    // The float bounds are truncated toward zero, so a bound of 9.9 becomes 9.
                    s.imin = (int) b[0];
                    s.imax = (int) b[1];
                    return;
                }
                case 5:{
                    s.lo = ls.rangeLow();
                    s.hi = ls.rangeHigh();
                    float[] b = ls.bounds();
                    s.rmin = b[0];
                    s.rmax = b[1];
                    return;
                }
                case 6:{
                    Object v = ls.value();
                    if (v != null) s.sval = String.valueOf(v);
                    String[] opts;
                    if ((opts = ls.options()).length <= 0) break;
                    s.opts = opts;
                    return;
                }
                case 7:{
                    String[] o = ls.options();
                    if (o.length > 0) s.opts = o;
                    s.live = ls;
                    return;
                }
                case 8:{
                    Object v = ls.value();
                    if (v == null) break;
                    s.sval = String.valueOf(v);
                    return;
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Writes the row's edited value to its live setting according to its type. Rows without a live
     * setting are ignored.
     */
    public static void push(DetailPage.Setting s) {
        if (s == null || s.live == null) return;
        try {
            switch (s.type) {
                case 0:
                    s.live.set(KeybindsPage.vkToLive(s.key));
                    s.live.setToggleMode(s.toggleMode);
                    break;
                case 1:
                    s.live.set(s.bval);
                    break;
                case 6:
                    s.live.set(s.sval);
                    break;
                case 3:
                    s.live.set(s.fval);
                    break;
                case 4:
                    s.live.set(s.ival);
                    break;
                case 2:
                    // Each colour channel goes through toByte, so values outside 0 to 1 are
                    // clamped rather than rejected.
                    s.live.set(new Color(toByte(s.color[0]), toByte(s.color[1]), toByte(s.color[2]), toByte(s.color[3])));
                    break;
                case 5:
                    s.live.setRangeLow(s.lo);
                    s.live.setRangeHigh(s.hi);
                    break;
                case 8:
                    s.live.set(s.sval);
                    break;
                case 7:{
                    // Options and flags are paired by position, and only up to the shorter of the
                    // two arrays.
                    boolean[] f = Input.multiFlags(s);
                    String[] o = s.opts;
                    for (int i = 0; i < o.length && i < f.length; i++) s.live.setFlag(o[i], f[i]);
                }
            }
        } catch (Throwable t) {
            // A value the live setting refused is read back, so the row shows what the module holds.
            attach(s, s.live);
        }
    }

    /**
     * Clamps to the range 0 to 255 and rounds. For example, 0.5 gives round(127.5) = 128, -0.2
     * gives 0 and 1.3 gives 255.
     */
    private static int toByte(float v) {
        return v <= 0 ? 0 : v >= 1 ? 255 : Math.round(v * 255);
    }

    /**
     * For multi-option rows (type 7) with a live setting, copies the live flags into the array
     * that Input.multiFlags returns for the row, which push also reads.
     */
    public static void seedMulti(List<DetailPage.Setting> list) {
        for (DetailPage.Setting s : list) {
            if (s.type != 7 || s.live == null) continue;
            boolean[] live = s.live.flags();
            boolean[] f = Input.multiFlags(s);
            // The copy stops at the shorter array, so extra entries on either side keep their
            // values.
            for (int i = 0; i < f.length && i < live.length; i++) f[i] = live[i];
        }
    }

    // "<X> Swap Back" is only shown when "<X> Swap" is not set to "None"
    public static void applyVisibility(List<DetailPage.Setting> list) {
        for (DetailPage.Setting s : list) {
            if (!s.name.endsWith(" Swap Back")) continue;
            // Removes " Back" to get the controlling name; "Offhand Swap Back" looks for "Offhand
            // Swap".
            String base = s.name.substring(0, s.name.length() - " Back".length());
            // The row starts hidden, so it stays hidden when no setting has the controlling name.
            s.visible = false;
            for (DetailPage.Setting o : list) {
                if (!o.name.equals(base)) continue;
                // If several settings share the controlling name, the last one wins. A null sval
                // counts as not "None", so the row is shown.
                s.visible = !"None".equals(o.sval);
            }
        }
    }
}
