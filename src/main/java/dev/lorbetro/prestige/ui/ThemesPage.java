/*
 * Draws the themes page as a scrollable grid of theme cards, three per row, clipped to the list
 * area. Cards are offset by `scroll`, and each card runs a staggered entrance animation driven by
 * `enterB`. Each card eases hover, selection and press amounts that live in static arrays indexed
 * by theme index, so they carry over between frames. Those amounts drive the card's scale, shadow,
 * fill tint, border colour and check-mark dot. The arrays hold 64 slots, so theme indices must
 * stay below 64.
 */
package dev.lorbetro.prestige.ui;

public final class ThemesPage {
    private ThemesPage() {}

    public static float scroll;
    /**
     * Read once when the class loads; a non-numeric property value makes parseFloat throw.
     */
    public static float enterB = Float.parseFloat(System.getProperty("enterB", "1"));
    /**
     * Theme indices start at 0, so -1 matches no card.
     */
    public static int hover = -1;
    /**
     * Per-card amounts in the 0 to 1 range, eased toward their targets each frame in card().
     */
    public static float[] hoverA=new float[64], selA=new float[64], pressA=new float[64];

    /**
     * The start offset is idx*step capped at win, and the eased cubic runs over what remains of
     * 0..1. Example: idx 3, step 0.05 gives s 0.15; p 0.5 gives t 0.41 and a result of about 0.80.
     * The 0.01 floor avoids dividing by zero, and NaN falls to 0.
     */
    static float stagger(float p, int idx, float step, float win) {
        float s = idx * step; if (win < s) s = win;
        float denom = 1f - s; if (denom <= 0.01f) denom = 0.01f;
        float t = (p - s) / denom; if (t > 1f) t = 1f; else if (!(t >= 0f)) t = 0f;
        return 1f - (float) Math.pow(1f - t, 3.0);
    }

    public static void draw() {
        // Columns are 260 apart (card width plus gap) and rows are 140 apart.
        float x = Ui.S.sideW + 30, w = 1000 - x, cardW = 240, cardH = 120, gap = 20;
        Lib.textBox("Themes", x, 30, w, 35, 8, Theme.text(), false, false);
        Lib.textBox("Menu accent and colors", x, 65, w, 20, 3, Theme.muted(), false, false);

        final float top = 105, listH = 580;
        Lib.pushClip(Ui.S.sideW, top, 1100 - Ui.S.sideW, listH);
        // Scrolling moves every row up by `scroll`.
        float baseY = top + 5 - scroll;

        float enter = Lib.easeOutCubic(enterB);
        for (int i = 0; i < Theme.NAMES.length; i++) {
            float cx = x + (i % 3) * (cardW + gap);
            // For example, i 4 lands in column 1 of row 1: cx = x+260, cy0 = baseY+140.
            float cy0 = baseY + (i / 3) * (cardH + gap);
            // Skips cards lying wholly outside the 30..700 band.
            if (cy0 + cardH < 30 || cy0 > 700) continue;
            float s = stagger(enter, i, 0.05f, 0.6f);
            // A card slides up from 26 px below its slot and scales from 0.95 to 1 as s goes from
            // 0 to 1.
            float cy = cy0 + (1f - s) * 26f;
            Lib.pushTransform(cx + cardW * 0.5f, cy + cardH * 0.5f, 0, 0.95f + 0.05f * s);
            card(i, cx, cy, cardW, cardH, i == Theme.active, i == hover);
            Lib.popTransform();
        }
        Lib.popClip();
    }

    static void card(int idx, float x, float y, float w, float h, boolean sel, boolean hov) {
        float dt = Ui.S.dt;
        // The blend factor is scaled by frame time; at dt 1/60 each frame moves 20% of the way.
        hoverA[idx] = Lib.lerp(hoverA[idx], hov ? 1f : 0f, dt * 12);
        selA[idx] = Lib.lerp(selA[idx], sel ? 1f : 0f, dt * 12);
        pressA[idx] = Lib.lerp(pressA[idx], hov && ModulesPage.P.mouseDown ? 1f : 0f, dt * 30);
        // STEADY snaps every amount to its target and drops the press effect.
        if (Lib.STEADY) { hoverA[idx] = hov ? 1f : 0f; selA[idx] = sel ? 1f : 0f; pressA[idx] = 0f; }
        float anim = hoverA[idx], selA1 = selA[idx], press = pressA[idx];
        float sc = 1f + 0.02f * anim - 0.03f * press;
        // Half the extra size goes on each side, so the card grows about its centre. At sc 1.02
        // and w 240, scx is 2.4 and aw is 244.8.
        float scx = (sc * w - w) * 0.5f, scy = (sc * h - h) * 0.5f;
        float ax = x - scx, ay = y - scy, aw = w + 2 * scx, ah = h + 2 * scy;
        float sh = 0.20f + 0.12f * selA1; Lib.fillRect(ax + 1, ay + 5 + 2 * selA1, aw - 2, ah, 11, new float[]{0, 0, 0, sh});
        if (selA1 > 0.01f) { Lib.fillRect(ax - 10, ay - 6, aw + 20, ah + 16, 18, new float[]{0, 0, 0, 0.10f * selA1});
            float[] a = Theme.accent(); Lib.fillRect(ax - 3, ay - 3, aw + 6, ah + 6, 13, new float[]{a[0], a[1], a[2], 0.05f * selA1}); }
        // Selection is weighted 1.5, so a full selection tints 0.15 toward the accent, while a
        // full hover tints only 0.10.
        float l = Math.max(selA1 * 1.5f, anim) * 0.10f;
        float[] sb = Theme.sidebar(); float[] ac = Theme.accent();
        float hb = Math.max(anim, selA1) * 0.10f;
        float[] fl = {sb[0] + (ac[0] - sb[0]) * l, sb[1] + (ac[1] - sb[1]) * l, sb[2] + (ac[2] - sb[2]) * l, sb[3] + hb};
        Lib.fillRect(ax, ay, aw, ah, 10, fl);
        Lib.fillRect(ax + 6, ay + 0.5f, aw - 12, 1, 0, new float[]{1, 1, 1, 0.0863f});
        // The two-step blend runs idle to hover, then toward selected, so selection wins over
        // hover.
        float[] bc = Lib.lerp(Theme.borderIdle(), Theme.borderHover(), anim); bc = Lib.lerp(bc, Theme.borderSelected(), selA1);
        Lib.strokeRect(ax, ay, aw, ah, 10f, 1f, bc);

        // Five 43.2 px swatches with no gap span 216 px, exactly the card width minus 12 px
        // padding on each side.
        float px = x + 12, py = y + 12, swatchW = 43.2f, gp = 0f, swatchH = 36;
        float[][] cols = {Theme.slotOf(idx, 4), Theme.slotOf(idx, 6), Theme.slotOf(idx, 9), Theme.slotOf(idx, 10), Theme.slotOf(idx, 14)};
        for (int i = 0; i < 5; i++) {
            float rx = px + i * (swatchW + gp);
            // outer swatches get rounded corners on their outer side only
            if (i == 0) Lib.fillRectFlags(rx, py, swatchW, swatchH, 6f, 80, cols[i]);
            else if (i == 4) Lib.fillRectFlags(rx, py, swatchW, swatchH, 6f, 160, cols[i]);
            else Lib.fillRect(rx, py, swatchW, swatchH, 0, cols[i]);
        }

        String bt = "GLASS";
        // The badge is the text width plus 5 px on each side, right-aligned 18 px in from the card
        // edge.
        float[] gs = Lib.textSize(bt, 4); float ptx = 5; float bw = gs[0] + ptx * 2, bh = 14, brx = x + w - 12 - bw - 6, bry = py + 11;
        float[] ba = Theme.slotOf(idx, 9); Lib.fillRect(brx, bry, bw, bh, 3, new float[]{ba[0], ba[1], ba[2], 0.22f});
        Lib.textBox(bt, brx, bry, bw, bh, 4, Theme.slotOf(idx, 27), true, true);

        // The name sits 20 px below the swatch strip and the description 22 px below that.
        float lx = x + 12, nameX = lx, nameY = y + swatchH + 20, nameW = w - 24, descY = y + swatchH + 42;
        Lib.textBoxEllipsis(Theme.NAMES[idx], nameX, nameY, nameW, 22, 5, Theme.text(), false, false);
        ModulesPage.wrapped(Theme.DESCS[idx], lx, descY, nameW, 4, Theme.muted(), 2);
        if (selA1 > 0.01f) {
            // This curve is 0 at selA1 0 and 1 at selA1 1, but overshoots between them. At 0.5 it
            // gives -0.5+1+0.75 = 1.25, a radius of 12.5.
            float dotX = x + w - 28, dotY = y + 52, elastic = (float)(Math.pow(selA1 - 1f, 3.0) * 4.0 + 1.0 + Math.pow(selA1 - 1f, 2.0) * 3.0), r = elastic * 10.0f;
            // Pulse swings between 0.75 and 1 at 1.2 cycles per second, phased by dotX.
            float[] g = Theme.glow(); float pulse = 0.75f + 0.25f * (0.5f + 0.5f * (float) Math.sin(Ui.S.time * 1.2f * 6.2831855f + dotX * 0.05f));
            Lib.circleFilled(dotX, dotY, r + 4, new float[]{g[0], g[1], g[2], pulse * (selA1 * 0.4f)});
            float[] a = Theme.accent(); Lib.circleFilled(dotX, dotY, r, new float[]{a[0], a[1], a[2], a[3] * selA1});
            // cp hits 1 at selA1 about 0.71. ck spreads the eased progress over 13.46 px, the sum
            // of the two stroke lengths: 4.24 for (3,3) and 9.22 for (6,-7).
            float cp = selA1 * 1.4f; if (cp > 1f) cp = 1f; float inv = (float) Math.pow(1f - cp, 3.0); float t = 1f - inv, ck = t * 13.46f;
            float[] wc = {1, 1, 1, t};
            float s1 = ck / 4.24f; if (s1 > 1f) s1 = 1f;
            Lib.line(dotX - 4, dotY, dotX - 4 + s1 * 3, dotY + s1 * 3, 2, wc);
            // The second stroke starts only once the first has its full 4.24 px.
            if (ck > 4.24f) { float s2 = (ck - 4.24f) / 9.22f; if (s2 > 1f) s2 = 1f;
                Lib.line(dotX - 1, dotY + 3, dotX - 1 + s2 * 6, dotY + 3 - s2 * 7, 2, wc); }
        }
    }

}
