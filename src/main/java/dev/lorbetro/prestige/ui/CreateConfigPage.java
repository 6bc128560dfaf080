/*
 * Draws the form for creating a config and handles its input. The form has name and description
 * fields, a visibility dropdown, a multi-select tag dropdown, a create button, and a live preview
 * card with a checklist. All geometry comes from layout(), a flat float array rebuilt on each
 * call, and draw, click and update read the same slots, so the drawn shapes and hit tests line up.
 * State lives in static fields: click, typed and key write it, update sets the hovered popup row,
 * and draw reads all of it each frame. A press on the create button only sets createRequested;
 * nothing here builds or saves the config.
 */
package dev.lorbetro.prestige.ui;

public final class CreateConfigPage {

    /**
     * name and desc are edited in place by typed, which caps them at 20 and 50 chars, and draw
     * reads them every frame for the inputs, counters, preview and checklist.
     */
    public static final StringBuilder name = new StringBuilder();
    public static final StringBuilder desc = new StringBuilder();

    /**
     * Author text on the preview card, taken from the JVM system property "user", with "local
     * player" as the fallback.
     */
    public static String username = System.getProperty("user", "local player");

    /**
     * Set by click when the create button is pressed with no popup open; nothing in this class
     * clears it.
     */
    public static boolean createRequested;

    /**
     * Entry progress that draw eases into the panel's scale; at 1 it no longer holds the scale
     * below full size.
     */
    public static float tabEnter = 1f;

    private CreateConfigPage() {}

    private static final String[] VIS = {"Personal", "Public"};
    /**
     * TAGS and tagSel are parallel, so tagSel[k] marks TAGS[k] as chosen; this order is the order
     * of the summary, the preview pills and the popup rows.
     */
    public static final String[] TAGS = {"Crystal", "Sword", "Legit", "Blatant"};
    public static final boolean[] tagSel = new boolean[TAGS.length];

    /**
     * click sets at most one of the two focus flags; typed sends keystrokes to the name field
     * first if both were ever set.
     */
    public static boolean nameFocus;
    public static boolean descFocus;
    public static boolean visOpen;
    public static boolean tagsOpen;
    /**
     * Index into VIS, so 0 is personal and 1 is public; click only assigns a row index already
     * checked against VIS.length.
     */
    public static int visibility;

    /**
     * Animation values that Lib.smooth eases toward 0 or 1 on each draw.
     */
    private static float aVisHover;
    private static float aVisOpen;
    private static float aCreateHover;

    /**
     * Popup row under the mouse, or -1 for none; update recomputes these every frame.
     */
    private static int hoverVis = -1;
    private static int hoverTag = -1;

    /**
     * Slots: 0 inner padding; 1-4 panel x, y, w, h; 5-8 title, subtitle, divider and name-label y;
     * 9-12 name input; 13 description-label y; 14-17 description input; 18 y of the visibility and
     * tags labels; 19-22 visibility box; 23-26 tags box; 27-30 create button; 31 popup row height,
     * 32 gap under a dropdown, 33 popup padding; 34-36 preview x, y, width. With y = 131 and
     * content width 432, each dropdown is 208 wide, and the tags box starts 224 right of the
     * visibility box.
     */
    private static float[] layout() {
        float hp = 24f;
        float x = Ui.S.sideW + 30f, y = 42f + 58f + 24f + 7f;
        float cx = x + hp, cw = 480f - hp * 2f;
        float px = x + 480f + hp;

        // The size must equal the number of stores below, so a new slot needs the size raised or
        // the last store goes out of bounds.
        float[] L = new float[37];
        int i = 0;
        L[i++] = hp;
        L[i++] = x; L[i++] = y; L[i++] = 480f; L[i++] = 396f;
        L[i++] = y + 24f; L[i++] = y + 52f; L[i++] = y + 84f; L[i++] = y + 100f;
        L[i++] = cx; L[i++] = y + 122f; L[i++] = cw; L[i++] = 36f;
        L[i++] = y + 174f;
        L[i++] = cx; L[i++] = y + 196f; L[i++] = cw; L[i++] = 36f;
        L[i++] = y + 248f;
        L[i++] = cx; L[i++] = y + 270f; L[i++] = cw * 0.5f - 8f; L[i++] = 36f;
        L[i++] = cx + cw * 0.5f + 8f; L[i++] = y + 270f; L[i++] = cw * 0.5f - 8f; L[i++] = 36f;
        L[i++] = cx; L[i++] = y + 330f; L[i++] = cw; L[i++] = 42f;
        L[i++] = 30f; L[i++] = 6f; L[i++] = 4f;
        L[i++] = px; L[i++] = y; L[i++] = 1070f - px;
        return L;
    }

    /**
     * Input handlers do nothing unless the configs page is on tab 2; draw does not check this.
     */
    private static boolean active() { return ConfigsPage.tab == 2; }

    /**
     * The mouse position is truncated to int first, and the edges are inclusive, so a point on the
     * right or bottom border counts as inside.
     */
    private static boolean hit(float x, float y, float w, float h) {
        int mx = (int) Input.mx, my = (int) Input.my;
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Draws "len/max" right-aligned to end at xr, in the warning colour once len reaches max, e.g.
     * "20/20".
     */
    private static void counter(int len, int max, float xr, float y) {
        String s = len + "/" + max;
        float w = Lib.textSize(s, 4)[0];
        Lib.textBox(s, xr - w, y, w, 16f, 4, len < max ? Theme.muted() : Theme.warning(), false, false);
    }

    static void textInput(float x, float y, float w, String val, boolean focus, boolean hover, float h) {
        if (focus) {
            Lib.fillRect(x, y, w, h, 4f, Theme.focusedFill());
            Lib.strokeRect(x, y, w, h, 4f, 1f, Theme.accent());
        } else {
            Lib.fillRect(x, y, w, h, 4f, hover ? Theme.hover() : Theme.surface());
            Lib.strokeRect(x, y, w, h, 4f, 1f, Theme.idleStroke());
        }
        float tx = x + 8f, maxw = w - 16f;
        float tw = Lib.textSize(val, 4)[0];
        // When focused text is wider than the box, it is shifted left by the overflow and clipped,
        // so the tail stays in view; with maxw 416 and text 500 wide, drawing starts at tx - 84.
        if (focus && tw > maxw) {
            Lib.pushClip(x + 2f, y, w - 4f, h);
            Lib.textBox(val, tx + (maxw - tw), y + 2f, maxw, h - 4f, 4, Theme.text(), false, true);
            Lib.popClip();
        } else {
            Lib.textBoxEllipsis(val, tx, y + 2f, maxw, h - 4f, 4, Theme.text(), false, true);
            // Only a focused field gets a caret.
            if (!focus) return;
        }
        // The caret sits at the end of the text, clamped to 8 px inside the right edge for the
        // shifted case.
        float caret = Math.min(x + w - 8f, tx + tw);
        Lib.line(caret, y + 4f, caret, y + h - 4f, 1.5f, Theme.accent());
    }

    /**
     * Hover grows the box by up to 1% of its width, split across both sides, so a 208-wide box at
     * ah 1 grows about 1.04 px each way; the stroke turns to accent by the larger of hover and
     * open.
     */
    static void visDropdown(float x, float y, float w, String val, float ah, float ao, float h) {
        float pop = 1f + ah * 0.01f, grow = (w * pop - w) * 0.5f;
        float gx = x - grow, gw = w + grow * 2f;
        Lib.fillRect(gx, y, gw, h, 4f, Lib.lerp(Theme.surface(), Theme.hover(), ah));
        Lib.strokeRect(gx, y, gw, h, 4f, 1f, Lib.lerp(Theme.idleStroke(), Theme.accent(), Math.max(ah, ao)));
        Lib.textBoxEllipsis(val, x + 8f - grow, y + 2f, w - 36f + grow * 2f, h - 4f, 3, Theme.text(), false, true);
        float[] c = Lib.lerp(Theme.muted(), Theme.accent(), ah);
        float ax = x + w - 12f + grow, ay = y + h * 0.5f;
        // The chevron turns by ao times pi. At ao 0, dx is 1 and dy is 0, so the tip is at (ax,
        // ay+2) with arms at (ax±3, ay-2), pointing down. At ao 1, dx is -1 and it points up.
        float rot = ao * 3.14159f;
        float dx = (float) Math.cos(rot), dy = (float) Math.sin(rot);
        float tipX = ax - 2.0f * dy, tipY = ay + 2.0f * dx;
        float lx = ax - 3.0f * dx + 2.0f * dy, ly = ay - 3.0f * dy - 2.0f * dx;
        float rx = ax + 3.0f * dx + 2.0f * dy, ry = ay + 3.0f * dy - 2.0f * dx;
        Lib.line(lx, ly, tipX, tipY, 1.5f, c);
        Lib.line(tipX, tipY, rx, ry, 1.5f, c);
    }

    /**
     * The summary joins the selected tags in TAGS order with ", ", or shows "None" when nothing is
     * picked, and is ellipsized to leave 36 px for padding and the chevron.
     */
    static void tagsDropdown(float x, float y, float w, boolean hover, float h) {
        Lib.fillRect(x, y, w, h, 4f, hover ? Theme.hover() : Theme.surface());
        Lib.strokeRect(x, y, w, h, 4f, 1f, hover ? Theme.accent() : Theme.idleStroke());
        StringBuilder sb = new StringBuilder();
        int picked = 0;
        for (int k = 0; k < TAGS.length; k++) if (tagSel[k]) { if (picked++ > 0) sb.append(", "); sb.append(TAGS[k]); }
        if (picked == 0) sb.append("None");
        float tw = w - 20f - 16f;
        String shown = Lib.ellipsize(sb.toString(), 3, tw);
        // Text is skipped when the box is too narrow for any room to remain after that reserve.
        if (tw > 0f) {
            float th = Lib.textSize(shown, 3)[1];
            Lib.text(shown, x + 8f, y + 2f + (h - 4f - th) * 0.5f, 3, Theme.text());
        }
        float ax = x + w - 12f, ay = y + h * 0.5f;
        Lib.line(ax - 3f, ay - 2f, ax, ay + 2f, 1.5f, Theme.muted());
        Lib.line(ax, ay + 2f, ax + 3f, ay - 2f, 1.5f, Theme.muted());
    }

    /**
     * Returns a new array with the rgb of c and alpha a, so the shared theme colour is left as it
     * was.
     */
    private static float[] withAlpha(float[] c, float a) { return new float[]{c[0], c[1], c[2], a}; }

    /**
     * Draws a shadow 4 px lower, then an opaque copy of the theme background, so the surface
     * colour is laid on a solid base and not over the panel underneath.
     */
    private static void popupFrame(float x, float y, float w, float h) {
        float[] bg = Theme.bg();
        Lib.fillRect(x + 1f, y + 4f, w - 2f, h, 9f, new float[]{0, 0, 0, 0.35f});
        Lib.fillRect(x, y, w, h, 8f, new float[]{bg[0], bg[1], bg[2], 1f});
        Lib.fillRect(x, y, w, h, 8f, Theme.surface());
        Lib.strokeRect(x, y, w, h, 8f, 1f, Theme.strongStroke());
    }

    private static final float[] WHITE = {1f, 1f, 1f, 1f};

    /**
     * ay is a one-element array used as a running y cursor shared between calls, and each row
     * moves it down 26 px.
     */
    private static void checkRow(float[] L, float[] ay, boolean ok, String label) {
        float x = L[34], y = ay[0];
        Lib.fillRect(x, y + 3f, 14f, 14f, 3f, ok ? Theme.ok() : Theme.focusedFill());
        Lib.strokeRect(x, y + 3f, 14f, 14f, 3f, 1f, ok ? Theme.ok() : Theme.idleStroke());
        if (ok) {
            Lib.line(x + 3f, y + 10f, x + 6f, y + 14f, 1.5f, WHITE);
            Lib.line(x + 6f, y + 14f, x + 12f, y + 6f, 1.5f, WHITE);
        }
        Lib.textBox(label, x + 22f, y, L[36] - 22f, 20f, 4, ok ? Theme.text() : Theme.muted(), false, true);
        ay[0] += 26f;
    }

    private static void previewCard(float x, float y, float w, float h, String nm, String ds, int count, String author, String time) {
        Lib.pushTransform(x + w * 0.5f, y + h * 0.5f, 0f, 1f);
        float cx = x + w * 0.5f, cy = y + h * 0.5f;
        float[] gs = {18f, 10f, 4f};
        float[] go = {14f, 7f, 3f};
        float[] ga = {0.06f, 0.12f, 0.22f};
        // Three shadow layers: the widest (18) is faintest (0.06) and the tightest (4) is darkest
        // (0.22).
        for (int i = 0; i < 3; i++) {
            float s = gs[i];
            Lib.fillRect(cx - w * 0.5f - s, cy - h * 0.5f - s * 0.35f + go[i], w + s * 2f, h + s * 0.8f, 10f + s, new float[]{0, 0, 0, ga[i]});
        }
        float[] sb = Theme.sidebar();
        Lib.fillRect(cx - w * 0.5f, cy - h * 0.5f, w, h, 10f, new float[]{sb[0], sb[1], sb[2], 0.62f});
        Lib.fillRect(cx - w * 0.5f + 6f, cy - h * 0.5f + 0.5f, w - 12f, 1f, 0f, new float[]{1f, 1f, 1f, 0.08f});
        Lib.strokeRect(cx - w * 0.5f, cy - h * 0.5f, w, h, 10f, 1f, Theme.idleStroke());
        float px = x + 16f, py = y + 16f;
        String cs = Integer.toString(count);
        float bw = Lib.textSize(cs, 4)[0] + 24f;
        // The count badge is as wide as its text plus 24 and sits 16 px from the right edge; the
        // name gets the space left of it, minus 8.
        float bx = x + w - 16f - bw;
        Lib.textBoxEllipsis(nm, px, py, (bx - 8f) - px, 24f, 5, Theme.text(), false, false);
        Lib.fillRect(bx, py, bw, 22f, 4f, withAlpha(Theme.accent(), 0.15f));
        float[] cz = Lib.textSize(cs, 4);
        Lib.text(cs, bx + (bw - cz[0]) * 0.5f, py + (22f - cz[1]) * 0.5f, 4, Theme.accent());
        ModulesPage.wrapped(ds, px, py + 28f, w - 32f, 4, Theme.muted(), 2);
        float half = w * 0.5f - 16f;
        float[] ac = Theme.ok();
        Lib.textEllipsis("by " + author, px, py + 72f, half, 4, ac);
        // The time is right-aligned, and its width is clamped to half the card so a long string
        // never starts left of the centre.
        float dw = Math.min(Lib.textSize(time, 4)[0], half);
        Lib.textEllipsis(time, x + w - 16f - dw, py + 72f, half, 4, Theme.muted());
        float tx = px, ty = py + 92f, tagH = 20f;
        boolean any = false;
        for (int k = 0; k < TAGS.length; k++) {
            if (!tagSel[k]) continue;
            any = true;
            float pw = Lib.textSize(TAGS[k], 4)[0] + 12f;
            // Tag pills go left to right; the first one that would cross the right padding ends
            // the loop, so later tags are dropped even if they are shorter.
            if (tx + pw > x + w - 16f) break;
            Lib.fillRect(tx, ty, pw, tagH, 4f, withAlpha(Theme.accent(), 0.2f));
            Lib.text(TAGS[k], tx + 6f, ty + 2f, 4, Theme.accent());
            tx += pw + 6f;
        }
        if (!any) {
            float pw = Lib.textSize("No tags", 4)[0] + 12f;
            Lib.fillRect(tx, ty, pw, tagH, 4f, withAlpha(Theme.muted(), 0.2f));
            Lib.text("No tags", tx + 6f, ty + 2f, 4, Theme.muted());
        }
        // Two buttons of equal width (w - 40) / 2 with an 8 px gap, sitting 16 px above the
        // bottom.
        float by = y + h - 16f - 32f, bh = 32f, bwb = (w - 32f - 8f) * 0.5f;
        float[] ap = Theme.accent();
        Lib.fillRect(px, by, bwb, bh, 6f, new float[]{ap[0] * 0.85f, ap[1] * 0.85f, ap[2] * 0.85f, 1f});
        Lib.textBox("Download", px, by, bwb, bh, 4, WHITE, true, true);
        float bx2 = px + bwb + 8f;
        Lib.fillRect(bx2, by, bwb, bh, 6f, new float[]{sb[0], sb[1], sb[2], 0.55f});
        Lib.strokeRect(bx2, by, bwb, bh, 6f, 1f, Theme.idleStroke());
        float[] es = Lib.textSize("Edit", 4);
        Lib.text("Edit", bx2 + (bwb - es[0]) * 0.5f, by + (bh - es[1]) * 0.5f, 4, Theme.text());
        Lib.popTransform();
    }

    public static void draw() {
        float[] L = layout();
        float dt = Ui.S.dt;

        // Taking the minimum of the two enter progresses makes the panel follow the slower one;
        // scale runs from 0.965 up to 1.
        float e = Math.min(Lib.easeOutCubic(tabEnter), Lib.easeOutCubic(ModulesPage.P.enterB));
        float scale = 0.965f + e * 0.035f;
        // The pivot is midway between the panel's left edge and the preview's right edge, at the
        // panel's vertical centre, so the form and preview scale as one.
        Lib.pushTransform(L[1] + (L[34] + L[36] - L[1]) * 0.5f, L[2] + L[4] * 0.5f, 0f, scale);

        Lib.fillRect(L[1] + 1f, L[2] + 5f, L[3] - 2f, L[4], 13f, new float[]{0, 0, 0, 0.20f});
        float[] sc = Theme.sidebar();
        Lib.fillRect(L[1], L[2], L[3], L[4], 12f, new float[]{sc[0], sc[1], sc[2], 0.62f});
        Lib.fillRect(L[1] + 6f, L[2] + 0.5f, L[3] - 12f, 1f, 0f, new float[]{1f, 1f, 1f, 0.08f});
        Lib.strokeRect(L[1], L[2], L[3], L[4], 12f, 1f, Theme.idleStroke());

        float ix = L[1] + L[0];
        float iw = L[3] - L[0] * 2f;

        Lib.textBox("Create a new config", ix, L[5], iw, 24f, 10, Theme.text(), false, false);
        Lib.textBox("Snapshots your current settings and saves them as a config.", ix, L[6], iw, 18f, 4, Theme.muted(), false, false);

        Lib.line(ix, L[7], ix + iw, L[7], 1f, Theme.idleStroke());

        Lib.textBox("Config name", ix, L[8], iw * 0.5f, 16f, 5, Theme.text(), false, false);
        counter(name.length(), 20, ix + iw, L[8]);
        boolean nh = hit(L[9], L[10], L[11], L[12]);
        textInput(L[9], L[10], L[11], name.toString(), nameFocus, nh, L[12]);
        // The placeholder is drawn over the box only while the field is empty.
        if (name.length() == 0) Lib.textBox("e.g. Crystal PvP config", L[9] + 8f, L[10] + 2f, L[11] - 16f, L[12] - 4f, 4, Theme.muted(), false, true);

        Lib.textBox("Description", ix, L[13], iw * 0.5f, 16f, 5, Theme.text(), false, false);
        counter(desc.length(), 50, ix + iw, L[13]);
        boolean dh = hit(L[14], L[15], L[16], L[17]);
        textInput(L[14], L[15], L[16], desc.toString(), descFocus, dh, L[17]);
        if (desc.length() == 0) Lib.textBox("What the config does", L[14] + 8f, L[15] + 2f, L[16] - 16f, L[17] - 4f, 4, Theme.muted(), false, true);

        Lib.textBox("Visibility", ix, L[18], L[21], 16f, 5, Theme.text(), false, false);
        Lib.textBox("Tags", L[23], L[18], L[25], 16f, 5, Theme.text(), false, false);
        boolean vh = hit(L[19], L[20], L[21], L[22]);
        boolean th = hit(L[23], L[24], L[25], L[26]);
        aVisHover = Lib.smooth(aVisHover, vh ? 1f : 0f, dt, 12f);
        aVisOpen = Lib.smooth(aVisOpen, visOpen ? 1f : 0f, dt, 14f);
        visDropdown(L[19], L[20], L[21], VIS[visibility], aVisHover, aVisOpen, L[22]);
        tagsDropdown(L[23], L[24], L[25], th, L[26]);

        // Hover is suppressed while a popup is open, matching click, which never fires create on
        // such a click.
        boolean createHot = !visOpen && !tagsOpen && hit(L[27], L[28], L[29], L[30]);
        aCreateHover = Lib.smooth(aCreateHover, createHot ? 1f : 0f, dt, 12f);
        float h = aCreateHover;
        if (h > 0.01f) {
            // Glow rings go outermost first, with spread 9, 6 and 3 and alpha 0.033h, 0.05h and
            // 0.1h.
            for (int i = 3; i >= 1; i--) {
                float spread = i * 3f;
                float[] a = Theme.accent();
                Lib.rect(L[27] - spread, L[28] - spread, L[29] + spread * 2f, L[30] + spread * 2f, 8f + spread, true, new float[]{a[0], a[1], a[2], (0.10f / i) * h});
            }
        }
        // The fill moves from 55% toward the accent at rest to the full accent at full hover.
        float[] bf = Lib.lerp(Theme.darkAccent(), Theme.accent(), 0.55f + h * 0.45f);
        Lib.rect(L[27], L[28], L[29], L[30], 8f, true, bf);
        Lib.textBox("Create config", L[27], L[28], L[29], L[30], 5, WHITE, true, true);

        float pxC = L[34];
        Lib.textBox("Preview", pxC, L[35], L[36], 18f, 5, Theme.text(), false, false);
        Lib.textBox("How it looks on the site", pxC, L[35] + 20f, L[36], 16f, 4, Theme.muted(), false, false);
        String pn = name.length() == 0 ? "Config name" : name.toString();
        String pd = desc.length() == 0 ? "Your description will appear here." : desc.toString();
        float cardY = L[35] + 48f;
        previewCard(pxC, cardY, L[36], 180f, pn, pd, 0, username, "Just now");

        // The checklist starts 20 px below the 180-tall card; only the 3-char minimum is tested
        // here, since typed enforces the maximum.
        float[] ay = {cardY + 200f};
        checkRow(L, ay, name.length() >= 3, "Name needs 3-20 chars");
        checkRow(L, ay, desc.length() >= 3, "Description needs 3-50 chars");
        Lib.circleFilled(pxC + 7f, ay[0] + 10f, 2.5f, Theme.accent());
        Lib.textBoxEllipsis(visibility == 1 ? "Everyone can see it" : "Only you can see it", pxC + 22f, ay[0], L[36] - 22f, 20f, 4, Theme.muted(), false, true);

        // Popups are drawn after the transform is popped, so they are unscaled, on top of
        // everything, and at the coordinates click and update test.
        Lib.popTransform();

        if (visOpen) {
            // The popup starts 6 px under the dropdown and is 2×4 padding plus rows×30 tall, e.g.
            // 68 for the two visibility rows.
            float popY = L[22] + L[20] + L[32];
            popupFrame(L[19], popY, L[21], L[33] * 2f + VIS.length * L[31]);
            float rowY = popY + L[33];
            for (int i = 0; i < VIS.length; i++) {
                if (hoverVis == i) Lib.rect(L[19] + 4f, rowY, L[21] - 8f, L[31], 5f, true, withAlpha(Theme.accent(), 0.16f));
                boolean sel = visibility == i;
                Lib.textBox(VIS[i], L[19] + 8f, rowY, L[21] - 16f, L[31], 4, sel ? Theme.accent() : Theme.text(), false, true);
                if (sel) Lib.circleFilled(L[19] + L[21] - 8f, rowY + L[31] * 0.5f, 2.5f, Theme.accent());
                rowY += L[31];
            }
        }
        if (tagsOpen) {
            float popY = L[26] + L[24] + L[32];
            popupFrame(L[23], popY, L[25], L[33] * 2f + TAGS.length * L[31]);
            float rowY = popY + L[33];
            for (int i = 0; i < TAGS.length; i++) {
                if (hoverTag == i) Lib.rect(L[23] + 4f, rowY, L[25] - 8f, L[31], 5f, true, withAlpha(Theme.accent(), 0.16f));
                // The 14 px checkbox is centred vertically in the 30 px row.
                float bx = L[23] + 8f, by = rowY + (L[31] - 14f) * 0.5f;
                Lib.rect(bx, by, 14f, 14f, 3f, true, tagSel[i] ? Theme.accent() : Theme.idleStroke());
                if (tagSel[i]) {
                    Lib.line(bx + 3f, by + 7f, bx + 6f, by + 11f, 1.5f, Theme.text());
                    Lib.line(bx + 6f, by + 11f, bx + 12f, by + 2f, 1.5f, Theme.text());
                }
                float tx = bx + 14f + 8f;
                Lib.textBoxEllipsis(TAGS[i], tx, rowY, L[23] + L[25] - tx - 8f, L[31], 4, Theme.text(), false, true);
                rowY += L[31];
            }
        }
    }

    /**
     * Popups get the click first; then the text fields, the dropdown boxes and the create button
     * are tried in that order, and the first hit wins and returns true.
     */
    public static boolean click(int button) {
        if (!active() || button != 0) return false;
        float[] L = layout();
        // A click that closes a popup still reaches the fields below, but never the create button.
        boolean popupHandled = false;
        if (visOpen) {
            float popY = L[22] + L[20] + L[32];
            if (hit(L[19], popY, L[21], L[33] * 2f + L[31] * VIS.length)) {
                // The row comes from the mouse offset below the top padding; a click in the
                // padding gives -1 or VIS.length and is ignored, but still closes the popup.
                int i = (int) Math.floor(((int) Input.my - (popY + L[33])) / L[31]);
                if (i >= 0 && i < VIS.length) visibility = i;
                visOpen = false;
                return true;
            }
            // Clicking the visibility box while it is open just closes it.
            if (hit(L[19], L[20], L[21], L[22])) { visOpen = false; return true; }
            visOpen = false;
            popupHandled = true;
        } else if (tagsOpen) {
            float popY = L[26] + L[24] + L[32];
            // Toggling a tag leaves the popup open, so several can be picked in turn.
            if (hit(L[23], popY, L[25], L[33] * 2f + L[31] * TAGS.length)) {
                int i = (int) Math.floor(((int) Input.my - (popY + L[33])) / L[31]);
                if (i >= 0 && i < TAGS.length) tagSel[i] = !tagSel[i];
                return true;
            }
            tagsOpen = false;
            // Clicking the tags box while it is open only closes it.
            if (hit(L[23], L[24], L[25], L[26])) return true;
            popupHandled = true;
        }
        if (hit(L[9], L[10], L[11], L[12])) { nameFocus = true; descFocus = false; return true; }
        if (hit(L[14], L[15], L[16], L[17])) { descFocus = true; nameFocus = false; return true; }
        // Opening one dropdown closes the other and drops text focus.
        if (hit(L[19], L[20], L[21], L[22])) { visOpen = true; tagsOpen = false; nameFocus = descFocus = false; return true; }
        if (hit(L[23], L[24], L[25], L[26])) { tagsOpen = true; visOpen = false; nameFocus = descFocus = false; return true; }
        if (!popupHandled && hit(L[27], L[28], L[29], L[30])) {
            createRequested = true;
            return true;
        }
        // A click on nothing clears focus and returns false, leaving the click unconsumed.
        nameFocus = descFocus = false;
        return false;
    }

    /**
     * Scrolling is never consumed by this page.
     */
    public static boolean scroll(double delta) { return false; }

    /**
     * Key code 259 is routed to typed(8), the deletion branch; every other code goes unhandled,
     * and characters arrive through typed.
     */
    public static boolean key(int code) {
        if (!active()) return false;
        if (code == 259) return typed(8);
        return false;
    }

    /**
     * Keystrokes go to the focused field, with a 20-char cap for the name and 50 for the
     * description. The mask marks code points 0-31 in its low 32 bits and 58, 59 and 61 in its top
     * byte. The cp <= 61 guard keeps the shift inside one 64-bit word, since Java uses only the
     * low 6 bits of a shift distance.
     */
    public static boolean typed(int cp) {
        if (!active()) return false;
        StringBuilder s;
        int max;
        if (nameFocus) { s = name; max = 20; }
        else if (descFocus) { s = desc; max = 50; }
        else return false;
        if (cp == 8) {
            // Backspace on an empty field returns false.
            if (s.length() > 0) { s.setLength(s.length() - 1); return true; }
            return false;
        }
        // rejects control characters and ':', ';', '='
        if (cp <= 61 && ((0x2C000000FFFFFFFFL >>> cp) & 1L) != 0) return false;
        // Only code points below 127 are appended, so DEL and non-ASCII are refused, and so is
        // anything once the cap is reached.
        if (cp < 127 && s.length() < max) {
            s.append((char) cp);
            return true;
        }
        return false;
    }

    /**
     * Hover rows are reset before the tab check, so no stale highlight survives leaving the tab;
     * the row scan uses draw's popup geometry, and the first row hit wins.
     */
    public static void update(float dt) {
        hoverVis = -1;
        hoverTag = -1;
        if (!active()) return;
        float[] L = layout();
        if (visOpen) {
            float popY = L[22] + L[20] + L[32];
            float rowY = popY + L[33];
            for (int i = 0; i < VIS.length; i++) { if (hit(L[19], rowY, L[21], L[31])) { hoverVis = i; break; } rowY += L[31]; }
        }
        if (tagsOpen) {
            float popY = L[26] + L[24] + L[32];
            float rowY = popY + L[33];
            for (int i = 0; i < TAGS.length; i++) { if (hit(L[23], rowY, L[25], L[31])) { hoverTag = i; break; } rowY += L[31]; }
        }
    }
}
