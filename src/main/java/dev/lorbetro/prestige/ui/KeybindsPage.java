/*
 * Shows every module whose live keybind resolves to a nameable key, and lets the user rebind or
 * clear each one. While page 10 is active, update rebuilds BOUND from Bridge.modules(), sets
 * hoverRow and clamps the scroll. draw paints the rows and click, key and scroll handle input.
 * Pressing Edit sets the shared captureRow/capturing pair, and the next mouse button (click) or
 * key (key) is stored through setKey. setKey keeps the row's VK code and writes the setting's own
 * encoding back through live. hoverRow and captureRow index into visible(), not BOUND, so every
 * handler rebuilds that same filtered list before using them.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.util.ArrayList;
import java.util.List;

/** The keybinds page. */
public final class KeybindsPage {

    private KeybindsPage() {}

    /** A bound module row: {@code [name, desc, vk, toggle]}. */
    public static final List<Bound> BOUND = new ArrayList<>();

    /**
     * A mutable row. setKey changes vk and live together so the row shows the new key before the
     * next refresh.
     */
    public static final class Bound {
        public String name;
        public String desc;
        public int vk;
        public boolean toggle;
        /** The live key setting; key changes are written back through it. */
        public Bridge.LiveSetting live;

        public Bound(String name, String desc, int vk, boolean toggle, Bridge.LiveSetting live) {
            this.name = name;
            this.desc = desc;
            this.vk = vk;
            this.toggle = toggle;
            this.live = live;
        }
    }

    /**
     * RGBA colour for the Delete label while its button is hovered.
     */
    static final float[] DEL_HOT = {1.00f, 0.50f, 0.50f, 1.00f};

    /**
     * hoverRow and captureRow are indices into visible(), with -1 meaning none. capturing is true
     * while the next key or mouse button is awaited.
     */
    public static int hoverRow = -1;
    public static int captureRow = -1;
    public static boolean capturing = false;
    /**
     * scroll eases toward scrollTarget in draw. scrollTarget is kept within [0, maxScroll].
     */
    public static float scroll = 0, scrollTarget = 0;

    /** Rebuild the bound list from the live modules. */
    static void refresh() {
        // Starting from an empty list drops modules whose binding was cleared. Modules with no
        // keybind setting, or whose value maps to 0, are skipped.
        BOUND.clear();
        for (Bridge.LiveModule m : Bridge.modules()) {
            Bridge.LiveSetting kb = m.keybind();
            if (kb == null) continue;
            int vk = liveToVk(kb.value());
            if (vk == 0) continue;
            BOUND.add(new Bound(m.name, m.desc, vk, kb.toggleMode(), kb));
        }
    }

    /**
     * A value that is not a Number, or is negative, means unbound (0). Codes of 9995 and up are
     * mouse buttons and pass through unchanged, so 9998 stays 9998 and shows as "RMB"; smaller
     * values go through Input.toVk.
     */
    static int liveToVk(Object keyValue) {
        int v = (keyValue instanceof Number) ? ((Number) keyValue).intValue() : -1;
        if (v < 0) return 0;
        return v >= 9995 ? v : Input.toVk(v); // mouse codes are already VK
    }

    /**
     * Inverts liveToVk by scanning codes 32..348 for the first one whose Input.toVk equals vk. If
     * several codes share a VK, the lowest is written back. 0 and unmatched VKs become -1, and
     * liveToVk reads -1 as unbound.
     */
    static int vkToLive(int vk) {
        if (vk == 0) return -1;
        if (vk >= 9995) return vk;
        for (int g = 32; g <= 348; g++) if (Input.toVk(g) == vk) return g;
        return -1;
    }

    private static void setKey(Bound b, int vk) {
        b.vk = vk;
        // A row without a live setting changes only locally.
        if (b.live != null) b.live.set(vkToLive(vk));
    }

    private static List<Bound> visible() {
        List<Bound> r = new ArrayList<>();
        // A VK that vkName cannot name stays in BOUND but is neither drawn nor clickable.
        for (Bound b : BOUND) if (!vkName(b.vk).equals("None")) r.add(b);
        return r;
    }

    /**
     * Content starts 30 past the sidebar and leaves 30 before the right edge of the 1100-wide
     * space. With sideW 200, x is 230 and w is 840.
     */
    private static float contentX() { return Ui.S.sideW + 30; }
    private static float width() { return 1100 - Ui.S.sideW - 60; }

    public static void draw() {
        float x = contentX(), sideW = Ui.S.sideW, w = width();
        Lib.textBox("Keybinds", x, 30, 1000 - x, 35, 8, Theme.text(), false, false);
        Lib.textBox("Rebind any module", x, 65, 1000 - x, 20, 3, Theme.muted(), false, false);
        // Frame-rate-independent easing at rate 8 per second. STEADY snaps straight to the target.
        scroll = Lib.lerp(scroll, scrollTarget, Ui.S.dt * 8);
        if (Lib.STEADY) scroll = scrollTarget;

        List<Bound> rows = visible();
        // The clip spans y 105 to 685, the same band update uses for row hover.
        Lib.pushClip(sideW, 105, 1100 - sideW, 580);
        float y = 110 - scroll;
        if (rows.isEmpty()) {
            Lib.textBox("No keybinds set. Configure keybinds in module settings.", x, 230, w, 50, 3,
                    Theme.muted(), true, true);
        } else {
            float enter = Lib.easeOutCubic(ModulesPage.P.enterB), fadeA = ModulesPage.P.enterA;
            float nameX = x + 15, chipX = nameX + 250 + 10;
            // Edit and Delete are 80 wide. With x 230 and w 840, editX is 860 and delX is 950.
            float editX = x + w - 210, delX = x + w - 120;
            float cx = x + 0.5f * w;
            for (int i = 0; i < rows.size(); i++) {
                Bound b = rows.get(i);
                boolean hover = i == hoverRow;
                // Each row's entry is staggered. At rowEnter 0 the row sits 20 lower and is scaled
                // to 0.96 about its centre.
                float rowEnter = ThemesPage.stagger(enter, i, 0.04f, 0.5f);
                float ry = y + (1 - rowEnter) * 20;
                Lib.pushTransform(cx, ry + 30, 0, 0.96f + 0.04f * rowEnter);
                Lib.fillRect(x, ry, w, 60, 8, Theme.surface());
                Lib.strokeRect(x, ry, w, 60, 8, 1, Theme.cardStroke());
                Lib.textBoxEllipsis(b.name, nameX, ry + 12, 235, 20, 5, Theme.text(), false, false);
                if (captureRow == i && capturing) {
                    Lib.textBox("Press key", chipX, ry + 14, 100, 20, 4, Theme.accent(), true, true);
                } else {
                    chip(chipX, ry + 14, vkName(b.vk), fadeA);
                }
                Lib.textBoxEllipsis(b.desc, nameX, ry + 34, 235, 14, 4, Theme.muted(), false, false);
                // Button hit tests use the un-animated y, matching the geometry click uses, which
                // has no entry offset.
                boolean editHot = hover && Input.mx >= editX && Input.mx <= editX + 80 && Input.my >= y + 15 && Input.my <= y + 45;
                Lib.fillRect(editX, ry + 15, 80, 30, 4, editHot ? Theme.hover() : Theme.surface());
                Lib.strokeRect(editX, ry + 15, 80, 30, 4, 1, editHot ? Theme.accent() : Theme.idleStroke());
                Lib.textBox("Edit", editX, ry + 20, 80, 20, 4, Theme.text(), true, true);
                boolean delHot = hover && Input.mx >= delX && Input.mx <= delX + 80 && Input.my >= y + 15 && Input.my <= y + 45;
                Lib.fillRect(delX, ry + 15, 80, 30, 4, delHot ? Theme.hover() : Theme.surface());
                Lib.strokeRect(delX, ry + 15, 80, 30, 4, 1, delHot ? Theme.strongStroke() : Theme.idleStroke());
                Lib.textBox("Delete", delX, ry + 20, 80, 20, 4, delHot ? DEL_HOT : Theme.text(), true, true);
                Lib.popTransform();
                // Row pitch is 70: a 60-high card plus a 10 gap.
                y += 70;
            }
        }
        Lib.popClip();
    }

    /** Inline key chip; the icon is skipped when none is loaded. Nothing is drawn for unbound keys or zero alpha. */
    static void chip(float x, float y, String label, float alpha) {
        // Width is the text width plus 27: 5 left padding, a 14 icon, a 3 gap and 5 right padding.
        // Every colour's alpha is multiplied by the fade.
        if (label.equals("None") || alpha <= 0) return;
        float tw = Lib.textSize(label, 4)[0] + 22 + 5;
        float[] s = Theme.surface();
        Lib.fillRect(x, y, tw, 22, 4, new float[]{s[0], s[1], s[2], s[3] * alpha});
        float[] b = Theme.idleStroke();
        Lib.strokeRect(x, y, tw, 22, 4, 1, new float[]{b[0], b[1], b[2], b[3] * alpha});
        float ix = x + 5;
        float[] mut = Theme.muted();
        float[] miA = {mut[0], mut[1], mut[2], mut[3] * alpha};
        if (chipIcon != 0) Lib.image(chipIcon, ix, y + 4, 14, 14, miA);
        // The label always starts after the icon slot, even when no icon is drawn.
        float fx = ix + 14 + 3;
        Lib.textBox(label, fx, y + 2, tw - 5 - (fx - x), 18, 4, miA, false, true);
    }

    /**
     * An image handle; 0 means no icon is loaded and chip skips it.
     */
    public static long chipIcon = 0L;

    public static void update(float dt) {
        // Cleared first so that leaving page 10 leaves no stale hover.
        hoverRow = -1;
        if (Ui.S.page != 10) return;
        refresh();
        int n = visible().size();
        float x = contentX(), w = width(), y = 110 - scroll;
        for (int i = 0; i < n; i++, y += 70) {
            // The vertical range is clamped to the 105..685 clip, so a half-scrolled row hovers
            // only in its visible part.
            if (Input.mx >= x && Input.mx <= x + w && Input.my >= Math.max(y, 105) && Input.my <= Math.min(y + 60, 685)) { hoverRow = i; break; }
        }
        // Re-clamped because refresh may have shortened the list.
        scrollTarget = Math.max(0, Math.min(scrollTarget, maxScroll(n)));
    }

    /**
     * Content height is n*70 minus the final 10 gap, less a 575 viewport. With 10 rows: 700 - 10 -
     * 575 = 115.
     */
    private static float maxScroll(int n) { return Math.max(0, n * 70f - 10 - 575); }

    public static boolean click(int button) {
        List<Bound> rows = visible();
        // Any click ends capture and is consumed. Buttons 0..4 map to 9999 - button: 0 gives 9999
        // (LMB) and 4 gives 9995 (MB5). Other buttons cancel without changing anything.
        if (capturing) {
            if (captureRow >= 0 && captureRow < rows.size() && button >= 0 && button <= 4) {
                setKey(rows.get(captureRow), 9999 - button);
            }
            captureRow = -1;
            capturing = false;
            return true;
        }
        if (button != 0) return false;
        if (hoverRow < 0 || hoverRow >= rows.size()) return false;
        // Same geometry as draw, without the entry offset.
        float x = contentX(), w = width(), y = 110 - scroll + hoverRow * 70;
        float editX = x + w - 210, delX = x + w - 120;
        if (Input.mx >= editX && Input.mx <= editX + 80 && Input.my >= y + 15 && Input.my <= y + 45) {
            captureRow = hoverRow;
            capturing = true;
            return true;
        }
        if (Input.mx >= delX && Input.mx <= delX + 80 && Input.my >= y + 15 && Input.my <= y + 45) {
            // Writing 0 stores -1 in the setting, so the next refresh drops the row.
            setKey(rows.get(hoverRow), 0);
            captureRow = -1;
            capturing = false;
            return true;
        }
        return false;
    }

    public static boolean scroll(double dy) {
        // Each wheel unit moves 40 units, and positive dy scrolls toward the top.
        scrollTarget -= (float) dy * 40;
        scrollTarget = Math.max(0, Math.min(scrollTarget, maxScroll(visible().size())));
        return true;
    }

    public static boolean key(int glfwKey) {
        // Esc (256) and Delete (261) clear the binding. A key with no VK returns true while still
        // capturing, so another key can be pressed.
        if (capturing && captureRow >= 0) {
            List<Bound> rows = visible();
            if (captureRow < rows.size()) {
                Bound b = rows.get(captureRow);
                if (glfwKey == 256 /*Esc*/ || glfwKey == 261 /*Delete*/) {
                    setKey(b, 0);
                } else {
                    int vk = Input.toVk(glfwKey);
                    if (vk == 0) return true;
                    setKey(b, vk);
                }
            }
            capturing = false;
            captureRow = -1;
            return true;
        }
        return false;
    }

    /**
     * Characters count as consumed only while a key is being captured.
     */
    public static boolean typed(int codepoint) { return capturing; }

    public static void reset() {
        capturing = false;
        captureRow = -1;
        hoverRow = -1;
    }

    /**
     * Digits and letters are VK codes equal to their ASCII characters. 96..105 become "Num
     * 0".."Num 9" and 112..135 become "F1".."F24". Anything else is "None", which visible() and
     * chip treat as unbound.
     */
    public static String vkName(int k) {
        switch (k) {
            case 8: return "Backspace"; case 9: return "Tab"; case 13: return "Enter"; case 16: return "Shift";
            case 17: return "Ctrl"; case 18: return "Alt"; case 19: return "Pause"; case 20: return "Caps Lock";
            case 27: return "Esc"; case 32: return "Space"; case 33: return "Page Up"; case 34: return "Page Down";
            case 35: return "End"; case 36: return "Home"; case 37: return "Left"; case 38: return "Up";
            case 39: return "Right"; case 40: return "Down"; case 45: return "Insert"; case 46: return "Delete";
            case 91: return "Left Windows"; case 92: return "Right Windows"; case 93: return "Application";
            case 106: return "Num *"; case 107: return "Num +"; case 109: return "Num -"; case 110: return "Num Del";
            case 111: return "Num /"; case 144: return "Num Lock"; case 145: return "Scroll Lock"; case 160: return "Shift";
            case 161: return "Right Shift"; case 162: return "Ctrl"; case 163: return "Right Ctrl"; case 164: return "Alt";
            case 165: return "Right Alt"; case 186: return ";"; case 187: return "="; case 188: return ",";
            case 189: return "-"; case 190: return "."; case 191: return "/"; case 192: return "`";
            case 219: return "["; case 220: return "\\"; case 221: return "]"; case 222: return "'";
            case 9995: return "MB5"; case 9996: return "MB4"; case 9997: return "MMB"; case 9998: return "RMB";
            case 9999: return "LMB";
            default:
                if (k >= 48 && k <= 57) return String.valueOf((char) k);
                if (k >= 65 && k <= 90) return String.valueOf((char) k);
                if (k >= 96 && k <= 105) return "Num " + (k - 96);
                if (k >= 112 && k <= 135) return "F" + (k - 111);
                return "None";
        }
    }

    /** GLFW -> Windows VK (subset). */
    public static int glfwToVk(int g) {
        // Digits and letters keep their code. Function keys shift from 290 to 112, so 295 becomes
        // 117, shown as "F6". Unmapped codes return 0, and both 257 and 335 map to 13.
        if (g >= 48 && g <= 57) return g;
        if (g >= 65 && g <= 90) return g;
        if (g >= 290 && g <= 313) return 112 + (g - 290); // F1-F24
        if (g >= 320 && g <= 329) return 96 + (g - 320);  // Num0-9
        switch (g) {
            case 32: return 32; case 39: return 222; case 44: return 188; case 45: return 189; case 46: return 190;
            case 47: return 191; case 59: return 186; case 61: return 187; case 91: return 219; case 92: return 220;
            case 93: return 221; case 96: return 192; case 257: return 13; case 258: return 9; case 259: return 8;
            case 260: return 45; case 261: return 46; case 262: return 39; case 263: return 37; case 264: return 40;
            case 265: return 38; case 266: return 33; case 267: return 34; case 268: return 36; case 269: return 35;
            case 280: return 20; case 281: return 145; case 282: return 144; case 284: return 19; case 330: return 110;
            case 331: return 111; case 332: return 106; case 333: return 109; case 334: return 107; case 335: return 13;
            case 340: return 160; case 341: return 162; case 342: return 164; case 343: return 91; case 344: return 161;
            case 345: return 163; case 346: return 165; case 347: return 92; case 348: return 93;
            default: return 0;
        }
    }
}
