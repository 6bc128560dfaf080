/*
 * Renders and handles input for a three-tab config browser: tab 0 lists publicCfgs with a pager,
 * tab 1 lists personalCfgs, and tab 2 hands drawing to CreateConfigPage. All state is static and
 * shared by every method. update(dt) advances the timers, then draw() lays out the cards and
 * records hoverCard and hoverBtn. click() acts on those recorded values, so a card button responds
 * only after a draw has run with the pointer over it. Actions leave the page through the Hook and
 * Runnable fields, which start as no-ops.
 */
package dev.lorbetro.prestige.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigsPage {
    /**
     * One card's data; id keys its entry in ANIM, owned decides which buttons the card shows and
     * which clicks reach onEdit and onDelete, and a rise in downloads makes the badge flash.
     */
    public static final class Cfg {
        public int id;
        public String name = "";
        public String desc = "";
        public String date = "";
        public String author = "";
        public final List<String> tags = new ArrayList<>();
        public boolean owned;
        public int downloads;

        public Cfg() {
        }

        /**
         * Tags are appended in argument order, and card() draws them in that order until one no
         * longer fits.
         */
        public Cfg(int id, String name, int downloads, String desc, String author, String date, boolean owned, String... tags) {
            this.id = id;
            this.name = name;
            this.downloads = downloads;
            this.desc = desc;
            this.author = author;
            this.date = date;
            this.owned = owned;
            for (String t : tags) this.tags.add(t);
        }
    }

    private ConfigsPage() {
    }

    /**
     * tab 0 shows publicCfgs and any other tab value shows personalCfgs, as chosen by list(); this
     * class only reads both lists.
     */
    public final static java.util.List<Cfg> publicCfgs = new java.util.ArrayList<>();
    public final static java.util.List<Cfg> personalCfgs = new java.util.ArrayList<>();

    /**
     * tab is 0 for public, 1 for personal and 2 for create, and the pager uses pageIndex and
     * pageTotal only on tab 0.
     */
    public static int tab = 0;
    public static int pageIndex = 0;
    public static int pageTotal = 756;
    public static String query = "";
    public static boolean searchFocused = false;
    public static boolean loading = false;

    /**
     * scrollCur eases toward scrollTarget in update(), and scroll() keeps scrollTarget within the
     * content height.
     */
    public static float scrollCur = 0f;
    public static float scrollTarget = 0f;
    public static float spin = 0f;
    /**
     * selected is the list index of the card showing Back, Update and Delete, or -1; draw() clears
     * hoverCard and hoverBtn, while update() clears and sets hoverArrow (0 left, 1 right).
     */
    public static int selected = -1;
    public static int hoverCard = -1;
    public static int hoverBtn = -1;
    public static int hoverArrow = -1;
    public static String currentUser = "";

    /**
     * tabPos follows tab as a fraction so the accent slides between tabs; tabEnter restarts at 0
     * on a tab change; freezeTabs holds tabPos and tabHover still.
     */
    public static float tabPos = 0f;
    public static final float[] tabHover = new float[3];
    public static float tabEnter = 1f;
    public static boolean freezeTabs = false;

    /**
     * update() compares this with tab to detect a tab switch.
     */
    private static int lastTab = 0;

    public interface Hook {
        void run(Cfg c);
    }

    /**
     * The hooks start as empty lambdas, so click() can call them when no handler has been set.
     */
    public static Hook onDownload = c -> {
    };
    public static Hook onEdit = c -> {
    };
    public static Hook onUpdate = c -> {
    };
    public static Hook onDelete = c -> {
    };
    public static Runnable onPageChange = () -> {
    };
    public static Runnable onSearch = () -> {
    };
    public static Runnable onTabChange = () -> {
    };

    static java.util.List<Cfg> list() {
        return tab == 0 ? publicCfgs : personalCfgs;
    }

    /**
     * Takes the smaller of the two eased values, so cards enter only as far as both the tab entry
     * and ThemesPage.enterB allow.
     */
    public static float enter() {
        return Math.min(Lib.easeOutCubic(tabEnter), Lib.easeOutCubic(ThemesPage.enterB));
    }

    static float x0() {
        return Ui.S.sideW + 30f;
    }

    /**
     * Uses the same formula as the card width in drawGrid; with sideW 200 it gives
     * (1100-200-60-40)/3 ≈ 266.7.
     */
    static float cardW() {
        return (1100f - Ui.S.sideW - 60f - 40f) / 3f;
    }

    /**
     * Edges count as inside, so a point on a border hits.
     */
    static boolean inRect(float x, float y, float w, float h) {
        return Input.mx >= x && Input.mx <= x + w && Input.my >= y && Input.my <= y + h;
    }

    public static void draw() {
        float dt = Ui.S.dt;
        float x0 = x0();
        // Cleared before anything is drawn, so on the create tab or while loading no old card
        // index reaches click().
        hoverCard = -1;
        hoverBtn = -1;

        Lib.textBox("Configs", x0, 30f, 400f, 30f, 8, Theme.text(), false, false);

        String[] labels = {"Public configs", "Personal configs", "Create config"};
        // Tabs are 150 wide on a 162 stride, which leaves a 12 gap; click() tests the same ranges.
        float tabX[] = {x0, x0 + 162f, x0 + 324f};
        for (int i = 0; i < 3; i++) {
            boolean hover = inRect(tabX[i], 75f, 150f, 36f) && Input.my >= 75f && Input.my <= 111f;
            if (!freezeTabs) tabHover[i] = Lib.smooth(tabHover[i], hover ? 1f : 0f, dt, 10f);
        }
        // The accent rectangle is drawn at x0 + tabPos*162, so easing tabPos slides it from the
        // old tab to the new one.
        if (!freezeTabs) tabPos = Lib.smooth(tabPos, tab, dt, 16f);
        for (int i = 0; i < 3; i++) {
            Lib.rect(tabX[i], 75f, 150f, 36f, 8f, true, Lib.lerp(Theme.surface(), Theme.hover(), tabHover[i]));
        }
        Lib.rect(x0 + tabPos * 162f, 75f, 150f, 36f, 8f, true, Theme.accent());
        for (int i = 0; i < 3; i++) {
            // Label brightness is one minus the distance to tabPos, floored at 0; with tabPos 0.4,
            // tab 0 gets 0.6, tab 1 gets 0.4 and tab 2 gets 0.
            float t = 1f - Math.abs(i - tabPos);
            if (t < 0) t = 0f;
            Lib.textBox(labels[i], tabX[i], 75f, 150f, 36f, 3, Lib.lerp(Theme.muted(), Theme.text(), t), true, true);
        }

        // The third tab ends at x0+474, so the search box begins 24 further right; click() focuses
        // it on x0+498 to x0+758.
        float searchX = x0 + 498f;
        if (tab <= 1) drawSearch(searchX);

        float anim = enter();

        // The create tab and the loading state both return before the grid, so neither draws cards
        // nor sets hoverCard.
        if (tab == 2) {
            CreateConfigPage.draw();
            return;
        }
        if (loading) {
            drawSpinner();
            return;
        }
        drawGrid(x0, anim);
        if (tab == 0 && pageTotal > 0) drawPager(x0);
    }

    static void drawSearch(float searchX) {
        boolean hover = inRect(searchX, 75f, 260f, 36f);
        // The fill is the focused colour while editing, the hover colour under the pointer, and
        // the surface colour otherwise.
        float[] bg = searchFocused ? Theme.focusedFill() : (hover ? Theme.hover() : Theme.surface());
        Lib.rect(searchX, 75f, 260f, 36f, 8f, true, bg);
        Lib.rect(searchX, 75f, 260f, 36f, 8f, false, searchFocused ? Theme.accent() : Theme.idleStroke());
        Ui.searchIcon(searchX + 12f, 85.5f, 15f, Theme.muted());
        boolean empty = query.isEmpty();
        float[] tc = empty ? Theme.muted() : Theme.text();
        String s = empty ? (tab == 0 ? "Search public configs" : "Search your configs") : query;
        float textX = searchX + 36f, boxW = 214f;
        float tw = Lib.textSize(s, 4)[0];
        // While focused, an overlong query is shifted left so its end stays visible; with tw 300
        // and boxW 214 it starts 86 left of textX and is clipped. Otherwise the text is
        // ellipsized.
        if (searchFocused && !empty && tw > boxW) {
            Lib.pushClip(textX, 77f, boxW, 32f);
            Lib.textBox(s, textX + (boxW - tw), 75f, boxW, 36f, 4, tc, false, true);
            Lib.popClip();
        } else {
            Lib.textBoxEllipsis(s, textX, 75f, boxW, 36f, 4, tc, false, true);
        }
        // The caret shows during even 500 ms intervals and sits at the end of the query, capped at
        // the box's right edge.
        if (searchFocused && ((System.currentTimeMillis() / 500L) & 1L) == 0) {
            float qw = empty ? 0f : Lib.textSize(query, 4)[0];
            float cx = Math.min(textX + boxW, textX + qw);
            Lib.line(cx, 85f, cx, 101f, 1.5f, Theme.accent());
        }
    }

    static void drawSpinner() {
        float cx = Ui.S.sideW + (1100f - Ui.S.sideW) * 0.5f;
        // The pulse swings between 0.85 and 1.0 about 0.9 times a second and scales both the ring
        // radius and the dot sizes.
        float pulse = (float) (Math.sin(Ui.S.time * 0.9f * 6.2831855f) * 0.5 + 0.5) * 0.15f + 0.85f;
        float y = 350f, r = 15f * pulse;
        for (int i = 0; i < 8; i++) {
            // Eight dots 45 degrees apart are rotated by spin, which update() advances, and
            // converted to radians for cos and sin.
            float ang = (i * 45f + spin) * 0.01745328f;
            float px = cx + (float) Math.cos(ang) * r;
            float py = y + (float) Math.sin(ang) * r;
            float[] c = Theme.secondaryGlow().clone();
            // Alpha falls by 0.125 per dot, from 1 at dot 0 to 0.125 at dot 7, which gives the
            // ring a fading tail.
            c[3] = (1f - i * 0.125f) * 0.35f;
            Lib.circleFilled(px, py, 4f * pulse, c);
            float[] head = Theme.accent();
            // The new alpha is written into a fresh array, not into the array Theme.accent
            // returned.
            head = new float[]{head[0], head[1], head[2], 1f - i * 0.125f};
            Lib.circleFilled(px, py, 2f * pulse, head);
        }
        Lib.textBox("Fetching more configs", cx - 150f, 400f, 300f, 30f, 3, Theme.muted(), true, true);
    }

    static void drawGrid(float x0, float anim) {
        float s = Ui.S.sideW;
        boolean pub = tab == 0;
        float clipY = 131f, clipW = 1100f - s;
        float clipH = pub ? 514f : 554f;
        // The personal grid's clip is taller, having no pager below it.
        float scroll = scrollCur;
        Lib.pushClip(s, clipY, clipW, clipH);
        float contentW = 1100f - s - 60f;
        float w = (contentW - 40f) / 3f;
        // Rows start at the clip top and move up by the eased scroll offset.
        float baseY = clipY - scroll;
        java.util.List<Cfg> items = list();
        float distance = 0.45f;
        for (int i = 0; i < items.size(); i++) {
            // Column is i%3 and row is i/3; cards are 180 tall on a 200 stride, so index 4 sits in
            // column 1, row 1.
            float x = x0 + (i % 3) * (w + 20f);
            float y = baseY + (i / 3) * 200f;
            // The vertical hit range is limited to the clip, so a card partly scrolled out of view
            // reacts only where it shows.
            boolean hit = Input.mx >= x && Input.mx <= x + w && Input.my >= Math.max(y, clipY) && Input.my <= Math.min(y + 180f, clipY + clipH);
            int btn = -1;
            if (hit) {
                hoverCard = i;
                hoverBtn = btn = hitButton(items.get(i), i, x, y, w, selected == i);
            }
            // The stagger progress p moves each card up from 22 px below and scales it from 0.96
            // to 1 around its centre.
            float p = ThemesPage.stagger(anim, i, 0.05f, distance);
            float ty = (1f - p) * 22f;
            float cxp = x + w * 0.5f, cyp = y + 90f;
            Lib.pushTransform(cxp, cyp + ty, 0f, 0.96f + p * 0.04f);
            card(items.get(i), x, y + ty, w, hit, btn, selected == i);
            Lib.popTransform();
        }
        // The empty message depends on the tab and, for public configs, on whether a search query
        // is set.
        if (items.isEmpty()) {
            float[] mc = Theme.muted();
            if (pub) {
                if (query.isEmpty())
                    Lib.textBoxEllipsis("No public configs available.", x0, 171f, contentW, 30f, 3, mc, true, true);
                else
                    Lib.textBoxEllipsis("No public configs match \"" + query + "\".", x0, 171f, contentW, 30f, 3, mc, true, true);
            } else {
                Lib.textBoxEllipsis("No configs yet. Make one in the Create tab.", x0, 171f, contentW, 30f, 3, mc, true, true);
            }
        }
        Lib.popClip();
    }

    /**
     * Mirrors card()'s button row at y+132 and returns 0, 1 or 2, or -1 when the pointer misses. A
     * selected card has three buttons of width (inner-16)/3 with 8 gaps, which adds up to exactly
     * inner; an owned card has two halves; any other card has one full-width button.
     */
    static int hitButton(Cfg c, int idx, float x, float y, float w, boolean sel) {
        float pad = 16f, bh = 32f, gap = 8f;
        float by = y + 180f - pad - bh;
        if (Input.my < by || Input.my > by + bh) return -1;
        float bx = x + pad;
        if (sel) {
            float inner = w - pad * 2f;
            float bw = (inner - pad) / 3f;
            if (Input.mx >= bx && Input.mx <= bx + bw) return 0;
            if (Input.mx >= bx + bw + gap && Input.mx <= bx + bw + gap + bw) return 1;
            if (Input.mx >= bx + (bw + gap) * 2f && Input.mx <= x + w - pad) return 2;
        } else if (c.owned) {
            float inner = w - pad * 2f;
            float bw = (inner - gap) * 0.5f;
            if (Input.mx >= bx && Input.mx <= bx + bw) return 0;
            if (Input.mx >= bx + bw + gap && Input.mx <= x + w - pad) return 1;
        } else {
            if (Input.mx >= bx && Input.mx <= x + w - pad) return 0;
        }
        return -1;
    }

    // Per-config animation state: hover, press, download flash, last seen download count.
    private static final Map<Integer, float[]> ANIM = new HashMap<>();

    /**
     * A new entry records the current downloads, so a card seen for the first time does not flash;
     * cards with the same id share one entry.
     */
    static float[] anim(Cfg c) {
        return ANIM.computeIfAbsent(c.id, k -> new float[]{0f, 0f, 0f, c.downloads});
    }

    static void card(Cfg c, float x, float y, float w, boolean hit, int btn, boolean sel) {
        float h = 180f, r = 10f, pad = 16f, bh = 32f, gap = 8f;
        float dt = Ui.S.dt;
        float[] a = anim(c);
        // Exponential easing that does not depend on frame rate: hover at rate 12, press at 30,
        // flash decay at 3. No step is taken when dt is 0.
        if (dt > 0f) a[0] += ((hit ? 1f : 0f) - a[0]) * (1f - (float) Math.exp(-dt * 12f));
        float targetPress = (hit && Input.down) ? 1f : 0f;
        if (dt > 0f) a[1] += (targetPress - a[1]) * (1f - (float) Math.exp(-dt * 30f));
        // Any rise in downloads since the last frame sets the flash to full, and it then fades
        // away.
        if (c.downloads > a[3]) a[2] = 1f;
        a[3] = c.downloads;
        if (dt > 0f) a[2] += (0f - a[2]) * (1f - (float) Math.exp(-dt * 3f));
        // In STEADY mode hover snaps straight to 0 or 1 and the press effect is off.
        if (Lib.STEADY) {
            a[0] = hit ? 1f : 0f;
            a[1] = 0f;
        }
        final float hf = a[0], pf = a[1], dl = a[2];
        // The whole card scales up 1.5% on hover and down 2% while pressed.
        Lib.pushTransform(x + w * 0.5f, y + h * 0.5f, 0f, 1f + hf * 0.015f - pf * 0.02f);

        // Three shadow layers, each growing in blur, offset and alpha as hover rises.
        float[] shB = {18f + 8f * hf, 10f + 5f * hf, 4f + 2f * hf};
        float[] shY = {14f + 10f * hf, 7f + 6f * hf, 3f + 3f * hf};
        float[] shA = {0.06f + 0.05f * hf, 0.12f + 0.08f * hf, 0.22f + 0.12f * hf};
        for (int i = 0; i < 3; i++) {
            float b = shB[i];
            Lib.fillRect(x - b, y - b * 0.35f + shY[i], w + b * 2f, h + b * 0.8f, r + b, new float[]{0f, 0f, 0f, shA[i]});
        }

        float[] sb = Theme.sidebar();
        Lib.fillRect(x, y, w, h, r, new float[]{sb[0], sb[1], sb[2], 0.62f + 0.10f * hf});
        Lib.fillRect(x + 6f, y + 0.5f, w - 12f, 1f, 0f, new float[]{1f, 1f, 1f, 0.08f + 0.10f * hf});
        Lib.strokeRect(x, y, w, h, r, 1f, Lib.lerp(Theme.idleStroke(), Theme.cardStroke(), hf));

        String dlStr = Integer.toString(c.downloads);
        // The badge is the count's text width plus 24, aligned right; the name gets what is left
        // of the row, minus an 8 gap.
        float dlW = Lib.textSize(dlStr, 4)[0] + 24f;
        float badgeX = x + w - pad - dlW;
        float nameMaxW = (badgeX - 8f) - (x + pad);
        Lib.textBoxEllipsis(c.name, x + pad, y + pad, nameMaxW, 24f, 5, Theme.text(), false, false);

        float[] ac = Theme.accent();
        Lib.fillRect(badgeX, y + pad, dlW, 22f, 4f, new float[]{ac[0], ac[1], ac[2], 0.15f + 0.55f * dl});
        if (dl > 0.02f) {
            float[] g = Theme.secondaryGlow();
            Lib.fillRect(badgeX - 3f, y + pad - 3f, dlW + 6f, 22f + 6f, 6f, new float[]{g[0], g[1], g[2], 0.35f * dl});
        }
        if (!dlStr.isEmpty()) {
            float[] ds = Lib.textSize(dlStr, 4);
            Lib.text(dlStr, badgeX + (dlW - ds[0]) * 0.5f, y + pad + (22f - ds[1]) * 0.5f, 4, ac);
        }

        ModulesPage.wrapped(c.desc, x + pad, y + pad + 28f, w - pad * 2f, 4, Theme.muted(), 2);

        // Author text is green when owned, accent when it matches a non-empty currentUser, and
        // muted otherwise.
        float[] authorCol = c.owned ? Theme.ok()
                : (!currentUser.isEmpty() && currentUser.equals(c.author) ? Theme.accent() : Theme.muted());
        // Each half of the row is half the card width minus padding: the author on the left, the
        // date on the right.
        float halfW = w * 0.5f - pad;
        float row2Y = y + pad + 72f;
        if (halfW > 0f) {
            Lib.text(Lib.ellipsize("by " + c.author, 4, halfW), x + pad, row2Y, 4, authorCol);
        }
        float innerRight = w - pad;
        float dateW = Lib.textSize(c.date, 4)[0];
        // The date is right-aligned, and if it is wider than halfW it starts at halfW and is
        // ellipsized.
        float dateX = x + innerRight - Math.min(dateW, halfW);
        if (!c.date.isEmpty() && halfW > 0f) {
            Lib.text(Lib.ellipsize(c.date, 4, halfW), dateX, row2Y, 4, Theme.muted());
        }

        float tagY = y + pad + 92f, tagH = 20f, tx = x + pad, tagMaxX = x + w - pad;
        if (c.tags.isEmpty()) {
            float tw = Lib.textSize("No tags", 4)[0] + 12f;
            float[] mc = Theme.muted();
            Lib.fillRect(tx, tagY, tw, tagH, 4f, new float[]{mc[0], mc[1], mc[2], 0.20f});
            Lib.text("No tags", tx + 6f, tagY + 2f, 4, mc);
        } else {
            for (String tagStr : c.tags) {
                float tw = Lib.textSize(tagStr, 4)[0] + 12f;
                // Tags are drawn until one would pass the right padding; that tag and all later
                // ones are left out.
                if (tx + tw > tagMaxX) break;
                Lib.fillRect(tx, tagY, tw, tagH, 4f, new float[]{ac[0], ac[1], ac[2], 0.20f});
                if (!tagStr.isEmpty()) Lib.text(tagStr, tx + 6f, tagY + 2f, 4, ac);
                tx += tw + 6f;
            }
        }

        float by = y + h - pad - bh;
        float bx = x + pad;
        float inner = w - pad * 2f;
        float[] white = {1f, 1f, 1f, 1f};

        // The selected layout must match hitButton's three ranges, because the returned index
        // decides what click() calls.
        if (sel) {
            float bw3 = (inner - pad) / 3f;
            secondary(bx, by, bw3, bh, btn == 0);
            Lib.textBox("Back", bx, by, bw3, bh, 4, Theme.text(), true, true);

            float ux = bx + bw3 + gap;
            primary(ux, by, bw3, bh, btn == 1);
            Lib.textBox("Update", ux, by, bw3, bh, 4, white, true, true);

            float dxp = ux + bw3 + gap;
            if (btn == 2) {
                for (int i = 3; i >= 1; i--) {
                    float g = i * 3f;
                    Lib.fillRect(dxp - g, by - g, bw3 + g * 2f, bh + g * 2f, 6f + g, new float[]{0.937f, 0.267f, 0.267f, 0.10f / i});
                }
            }
            // Delete is drawn red whatever the theme, and brighter while hovered.
            float[] dc = btn == 2 ? new float[]{0.937f, 0.267f, 0.267f, 1f} : new float[]{0.7496f, 0.2136f, 0.2136f, 1f};
            Lib.fillRect(dxp, by, bw3, bh, 6f, dc);
            Lib.textBox("Delete", dxp, by, bw3, bh, 4, white, true, true);
        } else if (c.owned) {
            float bw2 = (inner - gap) * 0.5f;
            primary(bx, by, bw2, bh, btn == 0);
            Lib.textBox("Download", bx, by, bw2, bh, 4, white, true, true);

            float ex = bx + bw2 + gap;
            secondary(ex, by, bw2, bh, btn == 1);
            Lib.textBox("Edit", ex, by, bw2, bh, 4, Theme.text(), true, true);
        } else {
            primary(bx, by, inner, bh, btn == 0);
            Lib.textBox("Download", bx, by, inner, bh, 4, white, true, true);
        }

        Lib.popTransform();
    }

    /**
     * When hovered, three rings fade outward with alpha 0.10/i and the fill uses full accent;
     * otherwise the fill is 85% of the accent's brightness.
     */
    static void primary(float x, float y, float w, float h, boolean hover) {
        float r = 6f;
        float[] a = Theme.accent();
        float[] col;
        if (hover) {
            for (int i = 3; i >= 1; i--) {
                float g = i * 3f;
                Lib.fillRect(x - g, y - g, w + g * 2f, h + g * 2f, r + g, new float[]{a[0], a[1], a[2], 0.10f / i});
            }
            col = new float[]{a[0], a[1], a[2], a[3]};
        } else {
            col = new float[]{a[0] * 0.85f, a[1] * 0.85f, a[2] * 0.85f, 1f};
        }
        Lib.fillRect(x, y, w, h, r, col);
    }

    static void secondary(float x, float y, float w, float h, boolean hover) {
        float r = 6f;
        float[] g = Theme.sidebar();
        Lib.fillRect(x, y, w, h, r, new float[]{g[0], g[1], g[2], hover ? 0.85f : 0.55f});
        Lib.strokeRect(x, y, w, h, r, 1f, hover ? Theme.cardStroke() : Theme.idleStroke());
    }

    /**
     * Shows "index/total"; the left arrow is hidden at 0 and the right one at pageTotal, so
     * pageIndex stays within 0..pageTotal.
     */
    static void drawPager(float x0) {
        float w = 1100f - Ui.S.sideW - 60f;
        float cx = x0 + w * 0.5f;
        Lib.textBox(pageIndex + "/" + pageTotal, cx - 30f, 660f, 60f, 25f, 3, Theme.text(), true, true);
        if (pageIndex > 0) arrow("<", cx - 50f - 30f, hoverArrow == 0);
        if (pageIndex < pageTotal) arrow(">", cx + 50f, hoverArrow == 1);
    }

    static void arrow(String g, float x, boolean hover) {
        Lib.rect(x, 655f, 30f, 30f, 6f, true, hover ? Theme.hover() : Theme.surface());
        Lib.rect(x, 655f, 30f, 30f, 6f, false, hover ? Theme.accent() : Theme.idleStroke());
        Lib.textBox(g, x, 655f, 30f, 30f, 1, hover ? Theme.accent() : Theme.muted(), true, true);
    }

    /**
     * Only button 0 is handled, and a true result means the click was used. The order of checks is
     * tabs, then the search box, then the pager, then the card under the pointer. A click anywhere
     * else on tabs 0 and 1 drops search focus.
     */
    public static boolean click(int button) {
        if (button != 0) return false;
        float x0 = x0();

        if (Input.my >= 75f && Input.my <= 111f) {
            int t = -1;
            if (Input.mx >= x0 && Input.mx <= x0 + 150f) t = 0;
            else if (Input.mx >= x0 + 162f && Input.mx <= x0 + 312f) t = 1;
            else if (Input.mx >= x0 + 324f && Input.mx <= x0 + 474f) t = 2;
            if (t >= 0) {
                setTab(t);
                return true;
            }
            if (tab <= 1 && Input.mx >= x0 + 498f && Input.mx <= x0 + 758f) {
                searchFocused = true;
                return true;
            }
        }

        if (tab == 2) return false;
        if (tab <= 1) searchFocused = false;
        if (loading) return false;

        if (tab == 0) {
            float cx = x0 + (1100f - Ui.S.sideW - 60f) * 0.5f;
            // These ranges are the same arrow rectangles drawPager draws, at cx-80..cx-50 and
            // cx+50..cx+80.
            if (Input.mx >= cx - 50f - 30f && Input.mx <= cx - 50f && Input.my >= 655f && Input.my <= 685f && pageIndex > 0) {
                pageIndex--;
                resetList();
                onPageChange.run();
                return true;
            }
            if (Input.mx >= cx + 50f && Input.mx <= cx + 50f + 30f && Input.my >= 655f && Input.my <= 685f && pageIndex < pageTotal) {
                pageIndex++;
                resetList();
                onPageChange.run();
                return true;
            }
        }

        // hoverCard and hoverBtn come from the last drawGrid, and the size check catches a list
        // that has shrunk since then.
        if (hoverCard >= 0 && hoverCard < list().size() && hoverBtn >= 0) {
            Cfg c = list().get(hoverCard);
            if (selected == hoverCard) {
                // On the selected card, 0 leaves edit mode, 1 calls onUpdate, and 2 calls onDelete
                // only if the card is owned.
                if (hoverBtn == 0) selected = -1;
                else if (hoverBtn == 1) onUpdate.run(c);
                else if (hoverBtn == 2 && c.owned) onDelete.run(c);
            } else {
                // On any other card, 0 downloads, and 1 on an owned card selects it before calling
                // onEdit.
                if (hoverBtn == 0) onDownload.run(c);
                else if (hoverBtn == 1 && c.owned) {
                    selected = hoverCard;
                    onEdit.run(c);
                }
            }
            return true;
        }
        return false;
    }

    static void setTab(int t) {
        tab = t;
        // Both scroll values reset, so the new list shows from the top with no eased scrolling.
        scrollCur = scrollTarget = 0f;
        searchFocused = false;
        onTabChange.run();
    }

    static void resetList() {
        // Only the target is reset, so the grid scrolls back up smoothly.
        scrollTarget = 0f;
        hoverCard = -1;
        hoverBtn = -1;
    }

    public static boolean scroll(double dy) {
        if (tab > 1) return false;
        // Each unit of dy moves the target 20 px, and scrolling up lowers the offset.
        scrollTarget -= (float) dy * 40f * 0.5f;
        // rows rounds up, and view equals the grid clip height; for example 7 public items make 3
        // rows, so max = 620 - 514 = 106.
        int rows = (list().size() + 2) / 3;
        float view = 569f - (tab != 0 ? 15f : 55f);
        float max = rows * 200f + 20f - view;
        if (max < 0f) max = 0f;
        if (scrollTarget < 0f) scrollTarget = 0f;
        else if (scrollTarget > max) scrollTarget = max;
        return true;
    }

    public static boolean key(int glfwKey) {
        if (tab > 1) return false;
        if (!searchFocused) return false;
        // 259 removes the last character, 257 and 335 call onSearch, and 256 drops focus; any
        // other key returns false.
        if (glfwKey == 259) {
            if (!query.isEmpty()) query = query.substring(0, query.length() - 1);
            return true;
        }
        if (glfwKey == 257 || glfwKey == 335) {
            onSearch.run();
            return true;
        }
        if (glfwKey == 256) {
            searchFocused = false;
            return true;
        }
        return false;
    }

    public static boolean typed(int codepoint) {
        if (tab > 1) return false;
        if (!searchFocused) return false;
        // Code points below 32 are rejected. At 64 UTF-16 units the character is swallowed, and a
        // code point above 0xFFFF adds two units.
        if (codepoint < 32 || !Character.isValidCodePoint(codepoint)) return false;
        if (query.length() >= 64) return true;
        query = query + new String(Character.toChars(codepoint));
        return true;
    }

    public static void update(float dt) {
        if (tab != lastTab) {
            lastTab = tab;
            // Each tab change restarts the entry animation, which reaches 1 after about 0.42 s
            // (1/2.4).
            tabEnter = 0f;
        }
        tabEnter = Math.min(1f, tabEnter + dt * 2.4f);

        if (loading) {
            // The spinner turns 360 degrees a second only while loading, and the angle wraps to
            // stay below 360.
            spin += dt * 360f;
            if (spin >= 360f) spin -= 360f;
        }
        scrollCur = Lib.lerp(scrollCur, scrollTarget, dt * 4f);
        hoverArrow = -1;
        LocalConfigs.tick();
        // hoverArrow uses the same ranges and conditions as drawPager and click(), so an arrow
        // lights up only when it is shown and can be clicked.
        if (tab == 0 && !loading && pageTotal > 0) {
            float cx = x0() + (1100f - Ui.S.sideW - 60f) * 0.5f;
            if (Input.my >= 655f && Input.my <= 685f) {
                if (pageIndex > 0 && Input.mx >= cx - 80f && Input.mx <= cx - 50f) hoverArrow = 0;
                else if (pageIndex < pageTotal && Input.mx >= cx + 50f && Input.mx <= cx + 80f)
                    hoverArrow = 1;
            }
        }
    }
}
