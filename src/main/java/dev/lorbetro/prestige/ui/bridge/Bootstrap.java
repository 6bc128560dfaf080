/*
 * Loads a JSON manifest resource once into a map keyed by class name, and uses it to configure
 * module objects by reflection. pre builds setting objects from each entry's setting class, value
 * and props, stores them in the module's named fields, then writes the name, description and
 * category fields. post writes the same metadata again and appends those field values to the first
 * List field declared on a class named SettingHolder in the module's hierarchy, so it only finds
 * settings already stored (by pre or otherwise). Module class names may carry trailing
 * underscores, and mods, pre and post swallow every Throwable, so a bad manifest or missing field
 * leaves a module partly configured instead of throwing.
 */
package dev.lorbetro.prestige.ui.bridge;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.awt.Color;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Bootstrap {

    public static final class Manifest {
        /**
         * Defaults to an empty list so a manifest without a "modules" key still iterates; an
         * explicit JSON null is checked separately when loading.
         */
        public List<Mod> modules = Collections.emptyList();
    }

    public static final class Mod {
        /**
         * Mapped from the JSON key "class", which cannot be a Java field name; this value is the
         * key under which the entry is stored in mods.
         */
        @SerializedName("class") public String clazz;
        public String name;
        public String desc;
        public String category;
        public boolean enabled;
        public List<Setting> settings = Collections.emptyList();
    }

    public static final class Setting {
        /**
         * field names the module field that receives the built object; setClass is the fully
         * qualified setting class whose simple name selects the constructor in make.
         */
        public String field;
        public String setClass;
        public String name;
        public String desc;
        /**
         * value is always a string and is parsed according to the setting type; props carries
         * extra keys such as min, max, high, options, selected and placeholder.
         */
        public String value;
        public Map<String, String> props = Collections.emptyMap();
    }

    /**
     * Lazily filled cache where null means not yet loaded; once assigned, even to an empty map
     * after a failed read, it is never reloaded.
     */
    static Map<String, Mod> mods;

    public static synchronized Map<String, Mod> mods() {
        if (mods != null) return mods;
        // Assigned before parsing, so an exception partway through keeps whatever entries were
        // already added, and later calls return that partial map.
        mods = new LinkedHashMap<>();
        try (InputStream in = Bootstrap.class.getResourceAsStream("/prestige_ui/manifest_live.json")) {
            if (in == null) return mods;
            Manifest m = new Gson().fromJson(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8), Manifest.class);
            if (m == null || m.modules == null) return mods;
            // A duplicate class key replaces the earlier entry's value but keeps its original
            // position in iteration order.
            for (Mod x : m.modules) mods.put(x.clazz, x);
        } catch (Throwable ignored) {}
        return mods;
    }

    // Module classes may carry trailing underscores; strip them until a manifest entry matches.
    static Mod modFor(Class<?> c) {
        // Example: for class a.B__ the lookups are a.B__, then a.B_, then a.B, stopping at the
        // first hit.
        String n = c.getName();
        Mod m = mods().get(n);
        while (m == null && n.endsWith("_")) {
            n = n.substring(0, n.length() - 1);
            m = mods().get(n);
        }
        return m;
    }

    // Tries the name and up to two underscore-suffixed variants.
    static Class<?> loadModuleClass(String name, ClassLoader cl) throws ClassNotFoundException {
        Throwable first = null;
        String n = name;
        for (int i = 0; i < 3; i++) {
            try {
                Class<?> c = Class.forName(n, true, cl);
                // A class whose reported name differs from the requested one counts as a miss, and
                // the next suffix is tried.
                if (c.getName().equals(n)) return c;
            } catch (ClassNotFoundException | LinkageError e) {
                if (first == null) first = e;
            }
            // Example: for "a.B" the three attempts are a.B, a.B_ and a.B__.
            n = n + "_";
        }
        // The first failure is rethrown as is if it was a ClassNotFoundException; a LinkageError
        // is wrapped as the cause, and if no attempt threw, the cause is null.
        if (first instanceof ClassNotFoundException)
            throw (ClassNotFoundException) first;
        throw new ClassNotFoundException(name, first);
    }

    /**
     * Each setting is built and stored inside its own try, so one bad entry only leaves its own
     * field untouched; metadata is written after all settings.
     */
    public static void pre(Object module) {
        try {
            Mod mod = modFor(module.getClass());
            if (mod == null) return;
            ClassLoader cl = module.getClass().getClassLoader();
            for (Setting s : mod.settings) {
                try {
                    Object v = make(cl, s);
                    // make returns null when setClass is absent or its simple name is not a known
                    // type, and the field is then skipped.
                    if (v == null) continue;
                    set(module, s.field, v);
                } catch (Throwable ignored) {}
            }
            setMeta(module, mod);
        } catch (Throwable ignored) {}
    }

    public static void post(Object module) {
        try {
            Mod mod = modFor(module.getClass());
            if (mod == null) return;
            setMeta(module, mod);
            Field f = null;
            // Walks the whole hierarchy and takes the first List-typed field declared directly on
            // the class named SettingHolder.
            for (Class<?> c = module.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals("dev.lorbetro.prestige.SettingHolder")) {
                    for (Field fl : c.getDeclaredFields())
                        if (List.class.isAssignableFrom(fl.getType())) { f = fl; break; }
                }
            }
            if (f == null) return;
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(module);
            if (list == null) return;
            for (Setting s : mod.settings) {
                Object v = get(module, s.field);
                // contains uses equals, so calling post more than once does not add the same
                // setting object twice; the raw cast allows adding to a List of unknown element
                // type.
                if (v != null && !list.contains(v)) ((List) list).add(v);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns the first field with that name walking up from the runtime class, so a subclass
     * field hides a superclass one; if access fails it returns null instead of searching further
     * up.
     */
    static Object get(Object obj, String field) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if (!f.getName().equals(field)) continue;
                try { f.setAccessible(true); return f.get(obj); } catch (Throwable ignored) {}
                return null;
            }
        return null;
    }

    /**
     * Example: a FloatSetting entry with value "0.5", min "0" and max "1" calls the (String,
     * float, float, float) constructor with 0.5f, 0f, 1f; a missing min or max parses to 0.
     */
    static Object make(ClassLoader cl, Setting s) throws Exception {
        if (s.setClass == null) return null;
        Class<?> sc = Class.forName(s.setClass, true, cl);
        Object obj;
        switch (sc.getSimpleName()) {
            case "BoolSetting":
                obj = ctor(sc, String.class, boolean.class).newInstance(s.name, Boolean.parseBoolean(s.value)); break;
            case "FloatSetting":
                obj = ctor(sc, String.class, float.class, float.class, float.class).newInstance(
                        s.name, f(s.value), f(s.props.get("min")), f(s.props.get("max"))); break;
            case "IntSetting":
                obj = ctor(sc, String.class, int.class, int.class, int.class).newInstance(
                        s.name, i(s.value), i(s.props.get("min")), i(s.props.get("max"))); break;
            // The value is passed as the low end, followed by props high, min and max, in that
            // order.
            case "RangeSetting":
                obj = ctor(sc, String.class, float.class, float.class, float.class, float.class).newInstance(
                        s.name, f(s.value), f(s.props.get("high")), f(s.props.get("min")), f(s.props.get("max"))); break;
            case "EnumSetting":
                obj = ctor(sc, String.class, String.class, String[].class).newInstance(
                        s.name, s.value, arr(s.props.get("options"))); break;
            case "MultiSetting":
                // The selected flags are sized to the options count, so both arrays passed to the
                // constructor have the same length.
                String[] opts = arr(s.props.get("options"));
                obj = ctor(sc, String.class, String[].class, boolean[].class).newInstance(
                        s.name, opts, boolArr(s.props.get("selected"), opts.length)); break;
            case "TextSetting":
                obj = ctor(sc, String.class, String.class, String.class).newInstance(
                        s.name, s.value, s.props.getOrDefault("placeholder", "")); break;
            case "ColorSetting":
                obj = ctor(sc, String.class, Color.class).newInstance(s.name, color(s.value)); break;
            case "KeybindSetting":
                obj = ctor(sc, String.class, int.class).newInstance(s.name, i(s.value)); break;
            default:
                return null;
        }
        // The description is optional, and a setting class without setDescription(String) is
        // accepted silently.
        if (s.desc != null && !s.desc.isEmpty()) {
            try { sc.getMethod("setDescription", String.class).invoke(obj, s.desc); } catch (Throwable ignored) {}
        }
        return obj;
    }

    /**
     * Every non-static field in every class of the hierarchy matching by exact name and type is
     * written, so a null name or description in the manifest overwrites the field with null.
     */
    static void setMeta(Object m, Mod mod) {
        for (Class<?> c = m.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                try {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (f.getType() == String.class && f.getName().equals("name")) {
                        f.setAccessible(true); f.set(m, mod.name);
                    } else if (f.getType() == String.class && f.getName().equals("description")) {
                        f.setAccessible(true); f.set(m, mod.desc);
                    } else if (f.getType().getSimpleName().equals("Category") && f.getName().equals("category")) {
                        Object cat = category(m.getClass().getClassLoader(), mod.category);
                        // An unknown or null category leaves the existing field value unchanged.
                        if (cat != null) { f.setAccessible(true); f.set(m, cat); }
                    }
                } catch (Throwable ignored) {}
    }

    /**
     * Compares each enum constant's string form ignoring case, so "combat" matches a constant that
     * prints as COMBAT.
     */
    static Object category(ClassLoader cl, String name) {
        try {
            Class<?> e = Class.forName("dev.lorbetro.prestige.Category", true, cl);
            for (Object v : e.getEnumConstants()) if (String.valueOf(v).equalsIgnoreCase(name)) return v;
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Fields whose type cannot accept the value are skipped and the search continues to
     * superclasses; if nothing matches, the call does nothing.
     */
    static void set(Object obj, String field, Object value) throws Exception {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(field) && f.getType().isAssignableFrom(value.getClass())) {
                    f.setAccessible(true); f.set(obj, value); return;
                }
    }

    static Constructor<?> ctor(Class<?> c, Class<?>... p) throws Exception {
        // Uses the declared constructor so non-public ones work, but parameter types must match
        // exactly, primitive versus boxed included.
        Constructor<?> k = c.getDeclaredConstructor(p);
        k.setAccessible(true);
        return k;
    }

    /**
     * Null or unparseable input yields 0 rather than an exception, for both parsers.
     */
    static float f(String s) { try { return Float.parseFloat(s); } catch (Exception e) { return 0f; } }
    static int i(String s) { try { return Integer.parseInt(s); } catch (Exception e) { return 0; } }

    // Parses "[a, b, c]" (brackets optional) into trimmed entries.
    static String[] arr(String s) {
        if (s == null || s.isEmpty() || s.equals("[]")) return new String[0];
        String t = s;
        if (t.startsWith("[")) t = t.substring(1);
        if (t.endsWith("]")) t = t.substring(0, t.length() - 1);
        if (t.isEmpty()) return new String[0];
        // split drops trailing empty pieces but keeps inner ones: "a,,b" gives {"a", "", "b"}
        // while "a," gives {"a"}.
        String[] out = t.split(",");
        for (int k = 0; k < out.length; k++) out[k] = out[k].trim();
        return out;
    }

    static boolean[] boolArr(String s, int n) {
        // Example: 3 options with selected "[true]" gives {true, false, false}; extra entries are
        // ignored and any entry other than "true" (ignoring case) is false.
        boolean[] out = new boolean[Math.max(n, 0)];
        String[] p = arr(s);
        for (int k = 0; k < out.length && k < p.length; k++) out[k] = Boolean.parseBoolean(p[k]);
        return out;
    }

    static Color color(String s) {
        try {
            // Finds r=,g=,b= with optional a= anywhere in the string, without spaces;
            // "r=255,g=0,b=0" gives opaque red with alpha 255.
            Matcher m = Pattern
                    .compile("r=(\\d+),g=(\\d+),b=(\\d+)(?:,a=(\\d+))?").matcher(s);
            if (m.find()) {
                int a = m.group(4) == null ? 255 : Integer.parseInt(m.group(4));
                return new Color(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), a);
            }
        } catch (Throwable ignored) {}
        // Reached when nothing matches, the input is null, or a component outside 0 to 255 makes
        // the Color constructor throw.
        return Color.WHITE;
    }

    static final Map<Class<?>, Map<String, Field>> FIELD_CACHE = new HashMap<>();
}
