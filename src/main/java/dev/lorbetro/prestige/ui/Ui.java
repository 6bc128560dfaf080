/*
 * Holds the shared UI state in S and draws one frame: background, a sidebar with logo and release
 * label, category and general entry rows, and a faded divider. It then draws the content page
 * chosen by S.page, and WidgetsPage last on top. initEntries must run before frame, because frame
 * iterates S.cats and S.general. The collapse value shrinks the sidebar width from 230 to 64 and
 * fades the labels out.
 */
package dev.lorbetro.prestige.ui;

import java.util.Locale;

public final class Ui {
    private Ui() {}

    /**
     * A sidebar row; count -1 hides the number. hover and sel1 are animation amounts read by
     * entryRow.
     */
    public static final class Entry {
        public String name; public boolean selected; public long icon; public int count = -1;
        public Entry(String n, long icon, int count) { this.name = n; this.icon = icon; this.count = count; }
        public float hover, sel1, sel2;
    }

    public static final class State {
        /**
         * sideW is recomputed at the start of every frame.
         */
        public float dt = 1f / 60f, collapse, sideW = 230, flagGlow, time;
        public long logoTex;
        /**
         * The version is appended to the release label unless it is empty.
         */
        public String version = "4.4.0"; public boolean beta;
        public float searchFocus; public boolean searchFocused; public String search = "";
        public int page; // 0-5 modules, 6 settings, 7 themes, 8 configs, 9 socials, 10 keybinds
        public Entry[] cats;       // one per entry of CATS
        public Entry[] general;    // settings, theme, configs, socials, keybinds
    }

    /**
     * The single state instance shared by every page.
     */
    public static final State S = new State();

    public static final String[] CATS = {"Combat","Mace","Misc","Movement","Spear","Visual"};

    /**
     * A non-null icons array must hold at least 12 elements. When icons is null, every texture
     * stays 0, so rows draw a filled square instead.
     */
    public static void initEntries(long[] icons) {
        // icons[0]=logo, [1..6]=categories, [7..11]=general entries
        String[] gn = {"Settings","Theme","Configs","Socials","Keybinds"};
        S.cats = new Entry[CATS.length];
        // Each category's count is the number of mods whose category string equals it exactly,
        // found by scanning all mods once per category.
        for (int i=0;i<CATS.length;i++){ int c=0; for(ModulesPage.Mod m:ModulesPage.P.mods) if(m.category.equals(CATS[i])) c++;
            S.cats[i] = new Entry(CATS[i], icons==null?0:icons[1+i], c); }
        S.general = new Entry[5];
        for (int i=0;i<5;i++) S.general[i] = new Entry(gn[i], icons==null?0:icons[7+i], -1);
        S.logoTex = icons==null?0:icons[0];
    }

    public static void frame() {
        final float PW = 1100, PH = 700, MARGIN = 14, RAIL = 64; int i;
        State s = S;
        s.sideW = Lib.lerp(MARGIN + 216, RAIL, Lib.easeInOutCubic(s.collapse));

        Lib.fillRect(0, 0, PW, PH, 25, Theme.bg());
        Glow.draw(s.time);

        float sx = MARGIN, sy = MARGIN, sw = s.sideW, sh = PH - 2 * MARGIN;
        // Example: labelA is 1 at collapse 0, 0.55 at 0.25, and 0 from about 0.56 onward.
        float labelA = Math.max(0, 1f - Math.min(1f, s.collapse * 1.8f));
        // drop shadow
        for (i = 0; i < 3; i++) { float sp = i * 4 + 2; Lib.fillRect(sx - sp, sy + 4 + 2 * i, sw + 2 * sp, sh + sp, 16 + sp, new float[]{0, 0, 0, 0.12f - i * 0.035f}); }
        // The body is drawn after the three shadow layers so that it covers them.
        Lib.fillRect(sx, sy, sw, sh, 16, Theme.sidebar());
        Lib.strokeRect(sx, sy, sw, sh, 16, 1, Theme.border());

        // logo highlight
        float logoX = Lib.lerp(sx + 12, sx + sw / 2 - 15, s.collapse), flag = 30;
        // The strip's alpha is 55% of the selected-fill alpha, scaled by flagGlow.
        if (s.flagGlow > 0.005f) { float[] fc = Theme.selectedFill(); Lib.fillRect(sx + 4, sy + 4, sw - 8, flag + 12, 10, new float[]{fc[0], fc[1], fc[2], s.flagGlow * 0.55f * fc[3]}); }
        if (s.logoTex != 0) Lib.image(s.logoTex, logoX, sy + 11, flag, flag, Theme.accent());

        if (labelA > 0.005f) {
            float tx = logoX + flag + 8, tw = sx + sw - 12 - tx;
            Lib.text("Prestige", tx, sy + 12, 6, Lib.withAlpha(Theme.text(), labelA));
            float[] ps = Lib.textSize("Prestige", 6);
            // " Client" starts right where the measured width of "Prestige" ends.
            Lib.text(" Client", tx + ps[0], sy + 12, 7, Lib.withAlpha(Theme.secondary(), labelA));
            String rel = s.beta ? "BETA RELEASE" : "RELEASE";
            // Example: beta with version "4.4.0" gives "BETA RELEASE 4.4.0".
            if (!s.version.isEmpty()) rel += " " + s.version;
            Lib.textEllipsis(rel, tx, sy + 12 + ps[1] - 2, tw, 4, Lib.withAlpha(Theme.secondaryText(), labelA));
            Lib.textBox("MODULES", sx + 24, sy + 81, sw - 48, 17, 4, Lib.withAlpha(Theme.secondaryText(), labelA), false, false);
        }
        // Rows are 44 apart, so six categories end cursorY at 394.
        float cursorY = 130;
        for (Entry e : s.cats) cursorY = entryRow(e, cursorY, 18, 11, 44, labelA, true, sw);

        float divY = cursorY + 5, dx0 = sx + sw * 0.12f, dx1 = sx + sw * 0.88f, dxs = dx1 - dx0;
        // Each segment's alpha is scaled by 1-2*|midpoint-0.5|, full at the centre and fading at
        // the ends. The first segment's midpoint 1/48 gives a scale of about 0.04.
        for (i = 0; i < 24; i++) { float t0 = i / 24f, t1 = (i + 1) / 24f, mix = Math.abs(((t0 + t1) * 0.5f) - 0.5f);
            float[] bc = Theme.border(); Lib.line(dx0 + dxs * t0, divY + 10, dx0 + dxs * t1, divY + 10, 1, new float[]{bc[0], bc[1], bc[2], bc[3] * (1 - 2 * mix)}); }

        float ny = divY + 30;
        if (labelA > 0.005f) Lib.textBox("GENERAL", sx + 24, ny, sw - 48, 18, 4, Lib.withAlpha(Theme.secondaryText(), labelA), false, false);
        ny += 30;
        for (Entry e : s.general) ny = entryRow(e, ny, 20, 10, 44, labelA, false, sw);

        // Any page below 6 shows the modules view. A value outside the listed pages draws no
        // content, but the widgets still draw.
        if (s.page < 6) { WidgetsPage.searchBox(); ModulesPage.draw(CATS); }
        else if (s.page == 7) ThemesPage.draw();
        else if (s.page == 6) SettingsPage.draw();
        else if (s.page == 8) ConfigsPage.draw();
        else if (s.page == 9) SocialsPage.draw();
        else if (s.page == 10) KeybindsPage.draw();
        WidgetsPage.draw();
    }

    /**
     * Returns cy+step so the callers can stack rows. The highlight box and its 3 px hover shift
     * appear only once sel1 or hover is non-negligible.
     */
    private static float entryRow(Entry e, float cy, float iconSize, float iconOff, float step, float labelA, boolean countOnRight, float sw) {
        float mx = 26 + e.hover * 3, my = cy, mw = sw - 24, mh = 40;
        if (e.sel1 > 0.01f || e.hover > 0.01f) {
            // Hover alone reaches at most 0.55 opacity; selection reaches full opacity.
            float a = Math.max(e.hover * 0.55f, e.sel1);
            float[] fill = Lib.lerp(Theme.hoverFill(), Theme.selectedFill(), e.sel1);
            fill = new float[]{fill[0], fill[1], fill[2], fill[3] * a};
            Lib.rect(mx, my, mw, mh, 10, true, fill);
            if (e.sel1 > 0.05f) Lib.rect(mx, my, mw, mh, 10, false, new float[]{Theme.border()[0],Theme.border()[1],Theme.border()[2],Theme.border()[3]*e.sel1});
        }
        // The icon grows up to 10% on hover and shifts by half the growth to stay centred. For
        // size 18 that is 19.8, shifted 0.9.
        float isz = iconSize * (1 + 0.1f * e.hover);
        // Brightness follows the selected flag, not the eased sel1.
        boolean bright = e.selected || e.hover > 0.5f;
        float[] ic = bright ? Theme.accent() : Theme.muted();
        float tx = mx + iconOff - (isz - iconSize) * 0.5f, ty = cy + iconOff - (isz - iconSize) * 0.5f;
        if (e.icon != 0) Lib.image(e.icon, tx, ty, isz, isz, ic);
        else Lib.rect(tx, ty, isz, isz, 4, true, ic);
        float highlight = Math.max(e.sel1, e.hover);
        float[] tc = Lib.lerp(Theme.muted(), Theme.text(), highlight);
        if (labelA > 0.005f) {
            // With countOnRight, 42 px are kept clear on the right for the count.
            Lib.textBoxEllipsis(e.name, mx + 37, cy + 11, mw - 37 - (countOnRight ? 30 + 12 : 12),
                    18, 3, Lib.withAlpha(tc, labelA), false, false);
            if (countOnRight && e.count >= 0) {
                // Locale.ROOT keeps the digits ASCII whatever the default locale is.
                String cs = String.format(Locale.ROOT, "%d", e.count);
                float[] cd = Lib.textSize(cs, 4);
                // The count is right-aligned 14 px inside the row box and centred vertically.
                float cx = mw + mx - cd[0] - 14, cyy = cy + (mh - cd[1]) * 0.5f;
                float cg = Math.max(e.sel1, e.hover * 0.5f);
                float[] ct = Lib.lerp(Theme.secondaryText(), Theme.muted(), cg);
                Lib.text(cs, cx, cyy, 4, Lib.withAlpha(ct, labelA));
            }
        }
        return cy + step;
    }

    /**
     * Draws a magnifier: a ring of radius 0.35*s inset 2 px, and a handle from the ring's
     * lower-right toward the box corner. The ring goes straight to Lib.dl using Lib's offset and
     * scale. It is skipped when there is no draw list, when the colour's top byte is zero, or when
     * the radius is below 0.5; the handle is always drawn.
     */
    static void searchIcon(float x, float y, float s, float[] c) {
        float r = s * 0.35f, cx = x + r + 2, cy = y + r + 2;
        if (Lib.dl != null && (Lib.col(c) & 0xFF000000) != 0 && r >= 0.5f) Lib.dl.addCircle(Lib.ox + cx * Lib.scale, Lib.oy + cy * Lib.scale, r * Lib.scale, Lib.col(c), 0, 1.5f * Lib.scale);
        Lib.line(cx + r * 0.7f, cy + r * 0.7f, x + s - 2, y + s - 2, 1.5f, c);
    }

}
