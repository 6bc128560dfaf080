/*
 * Draws and handles everything layered above the pages: the search field and results, the
 * dropdown, multi-select and colour popups, toasts and one modal dialog. Toasts and the dialog are
 * module-level state. Any page can post them through toast() and dialog(), and update() ages them
 * each frame. While a dialog is open, click, scroll, key and typed consume input before the pages
 * see it. draw() paints the layers in a fixed order so the dialog is always on top.
 */
package dev.lorbetro.prestige.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * What is drawn over the pages: the global search box and its results, the detail page's mode, multi-select and
 * colour popups, toasts and dialogs; and the detail rows for multi-select and text settings.
 */
public final class WidgetsPage {
    private WidgetsPage() {}

    /**
     * age counts seconds since the toast was posted; update advances it and draw uses it to slide
     * and fade.
     */
    static final class Toast {
        final String msg;
        float age;
        Toast(String msg) { this.msg = msg; }
    }

    /** Toasts shown, oldest first; each lives TOAST_LIFE seconds. */
    static final List<Toast> TOASTS = new ArrayList<>();
    static final float TOAST_LIFE = 3f;
    /** The open dialog: 1 asks to confirm (Confirm runs dialogAction), 2 only tells (OK); 0 is none. */
    static int dialogKind;
    static String dialogTitle = "", dialogMsg = "";
    static Runnable dialogAction;
    /**
     * The dialog's fade from 0 to 1; update eases it toward 1 while a dialog is open and toward 0
     * after.
     */
    static float dialogA;
    private static final float[] WHITE = {1, 1, 1, 1};

    /**
     * No limit is applied; every toast stacks until it expires.
     */
    public static void toast(String msg) {
        TOASTS.add(new Toast(msg));
    }

    public static void dialog(int kind, String title, String msg, Runnable onConfirm) {
        // Resetting dialogA makes every dialog fade in from transparent, even when it replaces one
        // already open.
        dialogKind = kind; dialogTitle = title; dialogMsg = msg; dialogAction = onConfirm; dialogA = 0;
    }

    private static void closeDialog(boolean confirm) {
        Runnable r = dialogAction;
        // The state is cleared before the action runs, so an action that opens another dialog is
        // not wiped out afterwards.
        dialogKind = 0; dialogAction = null;
        if (confirm && r != null) r.run();
    }

    /** Dialog buttons: Cancel then Confirm for kind 1, OK alone for kind 2. */
    static float[][] dialogButtons() {
        // Buttons sit 130px into the 180px frame at y 260. The single OK button at x 470 is
        // centred: 470 + 80 = 550, half of 1100.
        float by = 260 + 130;
        return dialogKind == 1 ? new float[][] {{380, by, 160, 34}, {560, by, 160, 34}} : new float[][] {{470, by, 160, 34}};
    }

    static float[] toastRect(int k) {
        float w = Lib.textSize(TOASTS.get(k).msg, 3)[0] + 44;
        // The newest toast sits at the bottom, at y 640 = 700 - 24 - 36, and each older toast is
        // 44px higher. The width is the text width plus 44.
        return new float[] {1100 - 24 - w, 700 - 24 - 36 - (TOASTS.size() - 1 - k) * 44, w, 36};
    }

    public static void update(float dt) {
        for (Toast t : TOASTS) t.age += dt;
        // Toasts are aged first, then any older than TOAST_LIFE are removed.
        TOASTS.removeIf(t -> t.age > TOAST_LIFE);
        dialogA = Lib.smooth(dialogA, dialogKind != 0 ? 1 : 0, dt, 14);
    }

    public static boolean click(int button) {
        if (dialogKind != 0) {
            float[][] r = dialogButtons();
            // Button 1 is Confirm, so only it runs the action. Cancel and OK close without running
            // it. Clicks outside the buttons are still consumed.
            if (button == 0) for (int i = 0; i < r.length; i++) if (Input.in(r[i][0], r[i][1], r[i][2], r[i][3])) { closeDialog(i == 1); break; }
            return true;
        }
        return false;
    }

    /**
     * An open dialog blocks scrolling of the page below.
     */
    public static boolean scroll(double dy) { return dialogKind != 0; }

    /** While a dialog is open it takes every key: Enter confirms, Escape cancels. */
    public static boolean key(int glfwKey) {
        // These are GLFW key codes: 256 is Escape, and 257 and 335 are Enter and keypad Enter.
        // Escape is checked first so it returns false when no dialog is open.
        if (glfwKey == 256) return escape();
        if (dialogKind == 0) return false;
        if (glfwKey == 257 || glfwKey == 335) closeDialog(true);
        return true;
    }

    public static boolean typed(int codepoint) { return dialogKind != 0; }

    public static boolean escape() {
        if (dialogKind == 0) return false;
        closeDialog(false);
        return true;
    }

    /** The global search field (its hit box is in Input.lDown). */
    public static void searchBox() {
        Ui.State s = Ui.S;
        // The text area starts 36px in, after the search icon, and is 48px narrower than the box.
        float x = 760, y = 42, w = 310, h = 36, f = s.searchFocus, tx = x + 36, tw = w - 48;
        Lib.fillRect(x, y, w, h, 8, Lib.lerp(Theme.surface(), Theme.focusedFill(), f));
        Lib.strokeRect(x, y, w, h, 8, 1, Lib.lerp(Theme.idleStroke(), Theme.accent(), f));
        Ui.searchIcon(x + 12, y + 10.5f, 15, Lib.lerp(Theme.muted(), Theme.accent(), f));
        boolean empty = s.search.isEmpty();
        float sw = empty ? 0 : Lib.textSize(s.search, 4)[0];
        // Text wider than the field is right-aligned so the end being typed stays visible.
        Lib.pushClip(tx, y, tw, h);
        // When the text is wider than the area, it shifts left by the overflow. For example, with
        // tw = 262 and sw = 300, it shifts 38px.
        Lib.textBox(empty ? "Search modules, pages, configs" : s.search, tx + Math.min(0, tw - sw), y, tw, h, 4, empty ? Theme.muted() : Theme.text(), false, true);
        Lib.popClip();
        // The caret sits at the end of the text but never beyond the field's right edge.
        if (s.searchFocused && Input.caretOn) Lib.line(tx + Math.min(sw, tw), y + 10, tx + Math.min(sw, tw), y + h - 10, 1.5f, Theme.accent());
    }

    /**
     * Later layers draw over earlier ones: search results, the mode list, the multi-select list,
     * the colour picker, toasts, then the dialog.
     */
    public static void draw() {
        results();
        if (Input.ddShown != null) list(Input.ddShown, Input.ddA, Input.ddHover, false);
        if (Input.msShown != null) list(Input.msShown, Input.msA, Input.msHover, true);
        DetailPage.Setting cs = Input.cpShown;
        // The colour picker is drawn only while its setting is still among the visible rows.
        if (cs != null && Input.vis().contains(cs)) {
            float[] g = Input.cpGeom(cs), bg = Theme.bg();
            float prev = Lib.gAlpha;
            Lib.gAlpha = prev * Input.cpA;
            // An opaque backing keeps the page from showing through the picker.
            Lib.fillRect(g[6], g[7], 220, 258, 8, new float[] {bg[0], bg[1], bg[2], 1});
            SettingsPage.colorPicker(g[6], g[7], Input.cpHue, Input.cpSat, Input.cpVal, Input.cpAlpha, Input.cpHex.toString(), Input.cpHexEdit, true, Input.cpB, g[6], g[7]);
            Lib.gAlpha = prev;
        }
        for (int k = 0; k < TOASTS.size(); k++) {
            Toast t = TOASTS.get(k);
            float[] r = toastRect(k);
            // A toast slides in 30px over .25s and fades out over its last .4s. At age 2.8, alpha
            // is (3 - 2.8) / .4 = .5.
            float in = Lib.easeOutCubic(Math.min(1, t.age / .25f)), prev = Lib.gAlpha, x = r[0] + (1 - in) * 30;
            Lib.gAlpha = prev * Math.max(0, Math.min(in, (TOAST_LIFE - t.age) / .4f));
            frame(x, r[1], r[2], r[3]);
            Lib.circleFilled(x + 16, r[1] + 18, 3, Theme.accent());
            Lib.textBox(t.msg, x + 28, r[1], r[2] - 36, r[3], 3, Theme.text(), false, true);
            Lib.gAlpha = prev;
        }
        if (dialogKind != 0) {
            float prev = Lib.gAlpha;
            Lib.gAlpha = prev * dialogA;
            // The backdrop dims the whole 1100x700 menu behind the dialog.
            Lib.fillRect(0, 0, 1100, 700, 25, new float[] {0, 0, 0, .45f});
            frame(360, 260, 380, 180);
            Lib.textBoxEllipsis(dialogTitle, 380, 280, 340, 24, 5, Theme.text(), false, false);
            ModulesPage.wrapped(dialogMsg, 380, 316, 340, 4, Theme.descText(), 3);
            float[][] r = dialogButtons();
            for (int i = 0; i < r.length; i++) {
                boolean hov = Input.in(r[i][0], r[i][1], r[i][2], r[i][3]);
                // The last button is the primary one: Confirm for kind 1, OK for kind 2.
                boolean primary = i == r.length - 1;
                if (primary) ConfigsPage.primary(r[i][0], r[i][1], r[i][2], r[i][3], hov);
                else ConfigsPage.secondary(r[i][0], r[i][1], r[i][2], r[i][3], hov);
                Lib.textBox(dialogKind == 2 ? "OK" : primary ? "Confirm" : "Cancel", r[i][0], r[i][1], r[i][2], r[i][3], 4, primary ? WHITE : Theme.text(), true, true);
            }
            Lib.gAlpha = prev;
        }
    }

    /** An opaque popup frame. */
    static void frame(float x, float y, float w, float h) {
        float[] bg = Theme.bg();
        // The frame draws a shadow, an opaque bg, then the surface colour over it, so a
        // translucent surface never shows what lies behind.
        Lib.fillRect(x + 1, y + 4, w - 2, h, 9, new float[] {0, 0, 0, .35f});
        Lib.fillRect(x, y, w, h, 8, new float[] {bg[0], bg[1], bg[2], 1});
        Lib.fillRect(x, y, w, h, 8, Theme.surface());
        Lib.strokeRect(x, y, w, h, 8, 1, Theme.strongStroke());
    }

    /** Search results, laid out as Input.hitResult reads them. */
    static void results() {
        float a = Input.searchAlpha;
        if (a < .01f) return;
        float[] rc = Input.searchRect();
        // The panel slides 8px down on an eased cubic as it fades in. cy starts at the scrolled
        // top of the content.
        float py = rc[1] - (float) Math.pow(1 - a, 3) * 8, prev = Lib.gAlpha, cy = py + 12 - Input.searchScrollCur;
        Lib.gAlpha = prev * a;
        frame(rc[0], py, rc[2], rc[3]);
        Lib.pushClip(rc[0], py + 12, rc[2], rc[3] - 24);
        if (Input.results.isEmpty())
            Lib.textBoxEllipsis(Ui.S.search.isEmpty() ? "Type to search" : "No results for \"" + Ui.S.search + "\"", rc[0] + 12, py + 12, rc[2] - 24, rc[3] - 24, 3, Theme.muted(), true, true);
        String[] heads = {"Modules", "Configs", "Pages"};
        int lastType = -1, lastP = -1;
        for (int i = 0; i < Input.results.size(); i++) {
            Input.Result r = Input.results.get(i);
            // A section header is drawn whenever the result type changes. heads is indexed by
            // type, from 0 to 2.
            if (r.type != lastType) { Lib.textBox(heads[r.type], 760, cy, 300, 26, 4, Theme.secondaryText(), false, true); cy += 26; lastType = r.type; lastP = -1; }
            // Module results also get a page subheader each time the page changes. lastP is reset
            // with each new section.
            if (r.type == 0 && r.page != lastP) { Lib.textBox(r.label, 766, cy, 300, 22, 4, Theme.muted(), false, true); cy += 22; lastP = r.page; }
            boolean sel = i == Input.searchSel;
            if (sel) Lib.fillRect(752, cy + 2, 326, 42, 8, Lib.withAlpha(Theme.accent(), .16f));
            Lib.textEllipsis(r.title, 766, cy + 6, 300, 3, sel ? Theme.accent() : Theme.text());
            ModulesPage.Mod m = r.type == 0 ? Input.mod(r.page, r.idx) : null;
            // For modules, the second line shows the live enabled state; other results show their
            // label.
            Lib.textEllipsis(m != null ? (m.enabled ? "Enabled" : "Disabled") : r.label, 766, cy + 26, 300, 4, Theme.muted());
            // Each row advances 46px, matching the 42px highlight plus spacing.
            cy += 46;
        }
        Lib.popClip();
        Lib.gAlpha = prev;
    }

    /** The mode list (one pick) or the multi-select list (ticks), laid out as Input.listHover reads it. */
    static void list(DetailPage.Setting s, float a, int hover, boolean multi) {
        int row = Input.vis().indexOf(s), n = s.opts.length;
        // Nothing is drawn when the setting's row is not visible or the popup has faded out.
        if (row < 0 || a < .01f) return;
        float[] p = Input.panel();
        // The popup is 140px wide, sits 160px in from the panel's right edge and has one 28px row
        // per option.
        float x = p[0] + p[2] - 160, y = Input.popupY(row, n * 28), prev = Lib.gAlpha;
        boolean[] f = Input.multiFlags(s);
        Lib.gAlpha = prev * a;
        // Clipped to the panel's content area so the popup never covers the panel header.
        Lib.pushClip(p[0], p[11], p[2], p[1] + p[3] - p[11]);
        frame(x, y, 140, n * 28);
        for (int i = 0; i < n; i++) {
            float iy = y + i * 28;
            // Multi-select reads its flags, where an option beyond the flag array counts as off. A
            // mode list marks the option equal to the current value.
            boolean on = multi ? i < f.length && f[i] : s.opts[i].equals(s.sval);
            if (i == hover) Lib.fillRect(x + 3, iy + 2, 134, 24, 5, Lib.withAlpha(Theme.accent(), .16f));
            if (multi) {
                Lib.fillRect(x + 8, iy + 7, 14, 14, 3, on ? Theme.accent() : Theme.focusedFill());
                Lib.strokeRect(x + 8, iy + 7, 14, 14, 3, 1, on ? Theme.accent() : Theme.idleStroke());
                if (on) { Lib.line(x + 11, iy + 14, x + 14, iy + 18, 1.5f, WHITE); Lib.line(x + 14, iy + 18, x + 20, iy + 10, 1.5f, WHITE); }
            } else if (on) Lib.circleFilled(x + 128, iy + 14, 2.5f, Theme.accent());
            Lib.textBoxEllipsis(s.opts[i], x + (multi ? 30 : 10), iy, multi ? 100 : 110, 28, 4, on ? Theme.accent() : Theme.text(), false, true);
        }
        Lib.popClip();
        Lib.gAlpha = prev;
    }

    /** The closed multi-select box: the picked options, or None. */
    public static void multiSelectRow(DetailPage.Setting s, float x, float y, boolean hov) {
        boolean[] f = Input.multiFlags(s);
        StringBuilder sb = new StringBuilder();
        // Picked options are joined with ", ", and only indices covered by both arrays are read.
        for (int i = 0; i < s.opts.length && i < f.length; i++) if (f[i]) sb.append(sb.length() > 0 ? ", " : "").append(s.opts[i]);
        DetailPage.dropdown(x, y, 140, sb.length() == 0 ? "None" : sb.toString(), hov ? 1 : 0, Input.msShown == s ? Input.msA : 0, 28);
    }

    /** The text field: the buffer and caret while it is edited, the setting's value otherwise. */
    public static void textFieldRow(DetailPage.Setting s, float x, float y, boolean hov) {
        // Shows the live buffer only when this exact setting is the one being edited.
        boolean edit = Input.textEdit && Input.textSetting == s;
        CreateConfigPage.textInput(x, y, 240, edit ? Input.textBuf.toString() : s.sval, edit, hov, 28);
    }
}
