/*
 * Draws the module pages each frame: the header, the Gamemodes/Back button with its gamemode
 * strip, the list/grid view switch and the clipped, staggered module cards, then the detail panel
 * on top. Shared page state lives in the single St instance P, and per-card animation values live
 * on each Mod. Input supplies geometry and hit tests, and the drawing here must match the rects
 * Input tests against.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The module pages: title, the Gamemodes/Back button and gamemode strip, the list/grid switch, the module cards
 * (geometry from Input.layout) and the detail panel over them.
 */
public final class ModulesPage {
    private ModulesPage() {}

    /** Tabs of the gamemode strip; bit i of Input.gamemodeMask means GAMEMODES[i]. Named after client categories. */
    public static final String[] GAMEMODES = {"Crystal", "Mace", "Spear", "Donut"};
    /**
     * The one shared page state. Input and the draw code both read and write it.
     */
    public static final St P = new St();

    /**
     * One module entry. hoverLift, glow and press ease toward 0 or 1 inside card().
     */
    public static final class Mod {
        public final String category, name, desc;
        public boolean enabled;
        public Bridge.LiveModule live;
        // Card animation; a toggleT of -1 snaps to the current state on first draw.
        public float toggleT = -1f, hoverLift, glow, press;

        public Mod(String category, String name, String desc) { this.category = category; this.name = name; this.desc = desc; }
    }

    public static final class St {
        public final List<Mod> mods = new ArrayList<>();
        /**
         * hoverCard is an index into Input.entries(), or -1 when no card is hovered.
         */
        public int mx, my, cat, gamemode, hoverCard = -1;
        public boolean mouseDown, gamemodes, grid;
        // enterA/enterB start at 1: nothing is entering until a page switch resets them.
        public float scroll, enterA = 1, enterB = 1, detailT, gamemodeAnim, gmBtnHover, viewAnim;
        public final float[] viewHover = new float[2];
    }

    public static void draw(String[] cats) {
        St p = P;
        // As the detail panel opens, detailT goes to 1 and list goes to 0, so the list fades out.
        // Below .01 it is not drawn at all.
        float x = Input.px(), w = Input.pw(), list = 1 - p.detailT;
        int page = Ui.S.page;
        Lib.textBox(p.gamemodes ? "Gamemodes" : cats[page], x, 30, 440, 35, 8, Theme.text(), false, false);
        String sub = p.gamemodes ? "Modules by gamemode" : Input.modsOf(page).size() + " modules, " + Input.enabledCount(page) + " enabled";
        Lib.textBox(sub, x, 65, 440, 20, 3, Theme.muted(), false, false);

        // Gamemodes button; the same rect is Back while the detail panel is open
        float[] pn = Input.panel();
        boolean back = Input.detailOpen;
        // While the button reads Back, its hover comes from Input.backHoverA and on is 0, so the
        // gamemode highlight never tints Back.
        float h = back ? Input.backHoverA : p.gmBtnHover, on = back ? 0 : p.gamemodeAnim;
        Lib.fillRect(pn[4], pn[5], pn[6], pn[7], 6, Lib.lerp(Theme.surface(), Theme.hover(), h));
        Lib.strokeRect(pn[4], pn[5], pn[6], pn[7], 6, 1, Lib.lerp(Theme.idleStroke(), Theme.accent(), Math.max(h, on)));
        Lib.textBox(back ? "Back" : "Gamemodes", pn[4], pn[5], pn[6], pn[7], 3, Lib.lerp(Theme.muted(), Theme.text(), Math.max(h, on)), true, true);

        if (p.gamemodeAnim > .5f && !back) {
            // The strip shows only in the second half of gamemodeAnim, with alpha remapped from
            // .5..1 to 0..1. For example, .75 gives an alpha of .5.
            float a = (p.gamemodeAnim - .5f) * 2;
            float[][] r = Input.stripRects();
            for (int i = 0; i < r.length; i++) {
                float s = Input.modeSel[i], hv = Input.modeHover[i];
                // The fill blends surface toward hover by the hover amount, then blends that
                // result toward accent by the selection amount.
                Lib.fillRect(r[i][0], r[i][1], r[i][2], r[i][3], 11, Lib.withAlpha(Lib.lerp(Lib.lerp(Theme.surface(), Theme.hover(), hv), Theme.accent(), s), a));
                Lib.textBox(GAMEMODES[i], r[i][0], r[i][1], r[i][2], r[i][3], 4, Lib.withAlpha(Lib.lerp(Theme.muted(), Theme.text(), Math.max(s, hv)), a), true, true);
            }
        }

        if (list > .01f) {
            float prevA = Lib.gAlpha;
            // The list's opacity multiplies the global alpha, and the previous value is restored
            // once the list is done.
            Lib.gAlpha = prevA * list;
            // list/grid switch: cell 0 is the list, cell 1 the grid
            float[] vr = Input.viewRect();
            Lib.fillRect(vr[0], vr[1], vr[2] * 2, vr[3], 6, Theme.surface());
            // The accent pill slides from cell 0 to cell 1 as viewAnim goes from 0 to 1.
            Lib.fillRect(vr[0] + p.viewAnim * vr[2], vr[1], vr[2], vr[3], 6, Lib.withAlpha(Theme.accent(), .85f));
            Lib.strokeRect(vr[0], vr[1], vr[2] * 2, vr[3], 6, 1, Theme.idleStroke());
            for (int i = 0; i < 2; i++) {
                float cx = vr[0] + i * vr[2] + 17, cy = vr[1] + 12;
                // An icon is fully bright when it is hovered or when its cell is the current view.
                float[] c = Lib.lerp(Theme.muted(), Theme.text(), Math.max(p.viewHover[i], (p.grid ? 1 : 0) == i ? 1 : 0));
                for (int k = 0; k < (i == 0 ? 3 : 4); k++) {
                    if (i == 0) Lib.line(cx - 7, cy - 5 + k * 5, cx + 7, cy - 5 + k * 5, 1.5f, c);
                    else Lib.fillRect(cx - 7 + (k % 2) * 8, cy - 7 + (k / 2) * 8, 6, 6, 1, c);
                }
            }

            List<int[]> e = Input.entries();
            Input.Layout lay = Input.layout(e);
            float enter = Lib.easeOutCubic(p.enterB);
            // The cards are clipped below the header band and right of the sidebar, so scrolled
            // cards never draw over the title.
            Lib.pushClip(Ui.S.sideW, 140, 1100 - Ui.S.sideW, 545);
            for (int i = 0; i < e.size(); i++) {
                float[] r = lay.r[i];
                // A non-negative hdr[i] is the y of a category header drawn before entry i.
                if (lay.hdr[i] >= 0) Lib.textBox(cats[e.get(i)[0]].toUpperCase(), r[0] + 4, lay.hdr[i], w, 30, 4, Theme.secondaryText(), false, true);
                Mod m = Input.mod(e.get(i)[0], e.get(i)[1]);
                // Cards wholly outside the visible band, from 140 to 690, are skipped. Each
                // remaining card gets its own staggered entrance value from its index.
                if (m != null && r[1] + r[3] > 140 && r[1] < 690) card(m, r, i == p.hoverCard, ThemesPage.stagger(enter, i, .04f, .5f));
            }
            if (e.isEmpty()) Lib.textBox(p.gamemodes ? "No modules for this gamemode" : "No modules", x, 200, w, 40, 3, Theme.muted(), true, true);
            Lib.popClip();
            Lib.gAlpha = prevA;
        }
        // The detail panel is drawn after the list so it sits on top.
        DetailPage.draw();
    }

    /** One module card; s is its entrance progress. The switch sits where Input hit-tests it. */
    static void card(Mod m, float[] r, boolean hov, float s) {
        float dt = Ui.S.dt, x = r[0], w = r[2], h = r[3];
        boolean g = P.grid;
        // The ease rates differ: press reacts fastest at 30, hover at 14, and the enabled glow is
        // slowest at 8.
        m.hoverLift = Lib.smooth(m.hoverLift, hov ? 1 : 0, dt, 14);
        m.press = Lib.smooth(m.press, hov && P.mouseDown ? 1 : 0, dt, 30);
        m.glow = Lib.smooth(m.glow, m.enabled ? 1 : 0, dt, 8);
        // On the first draw, a toggleT below 0 starts at the target value, so the knob snaps
        // instead of sliding from 0.
        m.toggleT = Lib.lerp(m.toggleT < 0 ? (m.enabled ? 1 : 0) : m.toggleT, m.enabled ? 1 : 0, dt * 10);
        // The card drops 18px when s is 0 and rises to its slot as s reaches 1. For example, s =
        // .5 gives a 9px offset.
        float hl = m.hoverLift, y = r[1] + (1 - s) * 18;
        // The scale grows from .96 to 1 with the entrance and shrinks by 1.5% while pressed,
        // pivoting on the card centre.
        Lib.pushTransform(x + w * .5f, y + h * .5f, 0, (.96f + .04f * s) * (1 - .015f * m.press));
        Lib.fillRect(x + 1, y + 5, w - 2, h, 11, new float[] {0, 0, 0, .20f + .08f * hl});
        float[] sb = Theme.sidebar(), ac = Theme.accent();
        // The accent tint peaks at k = .11 for a card that is both enabled and hovered.
        float k = .06f * m.glow + .05f * hl;
        Lib.fillRect(x, y, w, h, 10, new float[] {sb[0] + (ac[0] - sb[0]) * k, sb[1] + (ac[1] - sb[1]) * k, sb[2] + (ac[2] - sb[2]) * k, .70f + .12f * hl});
        Lib.fillRect(x + 6, y + .5f, w - 12, 1, 0, new float[] {1, 1, 1, .08f});
        Lib.strokeRect(x, y, w, h, 10, 1, Lib.lerp(Lib.lerp(Theme.idleStroke(), Theme.cardStroke(), hl), Theme.borderHover(), .6f * m.glow));
        Lib.textEllipsis(m.name, x + 16, y + (g ? 16 : 14), w - 92, 5, Theme.text());
        wrapped(m.desc, x + 16, y + (g ? 46 : 40), g ? w - 32 : w - 92, 4, Theme.descText(), g ? 3 : 1);
        // ty uses the unanimated r[1] so the hit test in Input.in matches where Input expects the
        // switch. Adding y - r[1] when drawing keeps the switch moving with the sliding card.
        float tx = x + w - 60, ty = r[1] + (g ? 14 : 30);
        boolean switchHover = hov && Input.in(tx, ty, 44, 24);
        toggle(tx, ty + (y - r[1]), m.enabled, switchHover, m.toggleT, 1);
        Lib.popTransform();
    }

    /** A 44x24 on/off switch; t is the knob position (0 off, 1 on) and alpha multiplies every colour. */
    public static void toggle(float x, float y, boolean on, boolean hov, float t, float alpha) {
        float[] g = Theme.glow();
        // The glow halo is drawn only once the knob is more than 10% of the way toward on.
        if (t > .1f) Lib.fillRect(x - 2, y - 2, 48, 28, 14, new float[] {g[0], g[1], g[2], t * .25f * alpha});
        Lib.fillRect(x, y, 44, 24, 12, Lib.withAlpha(Lib.lerp(Theme.toggleOff(), Theme.toggleOn(), t), alpha));
        Lib.strokeRect(x, y, 44, 24, 12, 1, Lib.withAlpha(hov ? Theme.accent() : Theme.outline(), alpha));
        // The knob centre runs from x+12 to x+32, with t clamped to 0..1. It grows by 1px on hover
        // and is slightly transparent when off.
        Lib.circleFilled(x + 12 + 20 * Math.max(0, Math.min(1, t)), y + 12, hov ? 9 : 8, new float[] {1, 1, 1, (on ? 1 : .85f) * alpha});
    }

    /** Word-wraps s to width w, at most maxLines lines a line height apart; a cut last line ends in "...". */
    public static void wrapped(String s, float x, float y, float w, int font, float[] col, int maxLines) {
        // A null string draws nothing.
        if (s == null) return;
        String rest = s.trim();
        // The line height is measured once from the whole text and is used as the step between
        // lines.
        float lh = Lib.textSize(rest, font)[1];
        for (int n = 0; n < maxLines && !rest.isEmpty(); n++, y += lh) {
            // take words while they fit; the first word always goes in
            int end = 0;
            while (end < rest.length()) {
                // Finds the next space after the current cut, or the end of the text, as the next
                // candidate break.
                int i = rest.indexOf(' ', end + 1);
                if (i < 0) i = rest.length();
                // end > 0 lets the first word in even when it alone is wider than w. The ellipsis
                // below then shortens it.
                if (end > 0 && Lib.textSize(rest.substring(0, i), font)[0] > w) break;
                end = i;
            }
            String line = rest.substring(0, end);
            // The trim drops the leading space of the remaining text before the next line starts.
            rest = rest.substring(end).trim();
            // On the last allowed line, the leftover words are appended so that ellipsize cuts the
            // line and shows "...".
            if (n == maxLines - 1 && !rest.isEmpty()) line += " " + rest;
            Lib.text(Lib.ellipsize(line, font, w), x, y, font, col);
        }
    }
}
