/*
 * Paints the whole click GUI with Java2D into an off-screen ARGB image at twice its 520x350
 * logical size, then copies those pixels into a game texture that draw() puts on screen. The
 * constructor loads the bundled fonts, falling back to system families, and creates the image, its
 * backing int array and the texture registered under CANVAS_TEXTURE_ID. Each frame the caller
 * passes the GUI and mouse position to update(). It compares scroll offsets, search strings,
 * selections, theme and updater state with the snapshot from the last paint, and repaints and
 * re-uploads only when something differs or markDirty() was called. A repaint draws the window,
 * glow and sidebar, then one content view (module inspector, a general tab, or the module list),
 * with the dropdown overlay on top when open; update() must run before draw() for the texture to
 * show the current frame.
 */
package com.velvifen.client.gui.util;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.ClickGUI;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.module.setting.Setting;
import com.velvifen.client.module.setting.StringSetting;
import com.velvifen.client.theme.Theme;
import com.velvifen.client.update.UpdateManager;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Java2D canvas renderer.
 * Draws the click GUI into a dynamic texture that is then uploaded and drawn in game.
 */
public class PrestigeCanvas {
    /**
     * Identifier under which initTexture() hands the texture to method_4616 and which draw()
     * passes back when painting, so the two must keep using this same constant.
     */
    public static final class_2960 CANVAS_TEXTURE_ID = class_2960.method_60655("prestige", "gui_canvas");

    // The canvas is rendered at twice the logical resolution for smooth edges
    public static final float SCALE = 2.0f;
    /**
     * Every coordinate in the render methods is in this 520x350 logical space; the backing image
     * is SCALE times larger, 1040x700 pixels, and the Graphics2D scale maps one onto the other.
     */
    public static final int LOGICAL_W = 520;
    public static final int LOGICAL_H = 350;

    /**
     * Stored by the constructor; the layout below sizes itself from LOGICAL_W and LOGICAL_H
     * instead.
     */
    private int guiWidth;
    private int guiHeight;
    /**
     * Truncating casts of the scaled sizes: 520 * 2.0 = 1040 and 350 * 2.0 = 700, both exact.
     */
    private final int canvasWidth = (int) (LOGICAL_W * SCALE);
    private final int canvasHeight = (int) (LOGICAL_H * SCALE);

    /**
     * Java2D target that renderToCanvas() repaints in full on every change.
     */
    private BufferedImage bufferedImage;
    /**
     * The image's own int array rather than a snapshot, so Java2D drawing lands here directly;
     * pixel (x, y) sits at index y * canvasWidth + x, which is how uploadToGpu() walks it.
     */
    private int[] pixelBuffer;
    /**
     * Created at the same 1040x700 size as the buffered image so uploadToGpu() can copy pixel for
     * pixel without bounds checks.
     */
    private class_1011 nativeImage;
    private class_1043 texture;

    /**
     * Base faces loaded once; the f* fields below are sized variants derived from them so no font
     * is derived during a paint.
     */
    private Font dmSans;
    private Font dmSerif;
    private Font matSymbols;

    // Cached fonts
    private Font fBrandSerif;
    private Font fBrandSerifItalic;
    private Font fBrandSub;
    private Font fSection;
    private Font fNav;
    private Font fNavBold;
    private Font fCount;
    private Font fHeaderSerif;
    private Font fHeaderSerifItalic;
    private Font fHeaderSub;
    private Font fCardTitle;
    private Font fCardDesc;
    private Font fIcon;
    private Font fIconSmall;

    // Theme colors
    private static final Color C_WINDOW_BG = new Color(6, 8, 22, 252);
    /**
     * The fourth Color argument is alpha out of 255, so borders such as this one at 30 only tint
     * what lies behind them, while C_WINDOW_BG at 252 is nearly opaque.
     */
    private static final Color C_WINDOW_BORDER = new Color(99, 82, 255, 30);
    private static final Color C_SIDEBAR_BG = new Color(13, 15, 36, 232);
    private static final Color C_SIDEBAR_BORDER = new Color(40, 48, 92, 60);
    private static final Color C_SIDEBAR_DIVIDER = new Color(99, 82, 255, 25);
    private static final Color C_SECTION_HEADER = new Color(85, 94, 140);
    private static final Color C_ACCENT = new Color(99, 82, 255);
    private static final Color C_TAB_ACTIVE_BG = new Color(35, 32, 86);
    private static final Color C_CARD_BG = new Color(13, 16, 38, 220);
    private static final Color C_CARD_HOVER = new Color(18, 22, 50, 230);
    private static final Color C_CARD_BORDER = new Color(42, 50, 92, 55);
    private static final Color C_TEXT_WHITE = new Color(245, 246, 255);
    private static final Color C_TEXT_MUTED = new Color(122, 129, 168);
    private static final Color C_TEXT_DIM = new Color(74, 81, 128);
    private static final Color C_SWITCH_OFF = new Color(18, 20, 42);

    // Dirty State tracking for caching
    private boolean dirty = true;
    /**
     * Snapshot of the state as of the last paint, read and rewritten only by update(); since dirty
     * starts true the first update() always paints regardless of these initial values.
     */
    private int lastMouseX = -1;
    private int lastMouseY = -1;
    private int lastScroll = -1;
    private int lastSubmenuScroll = -1;
    private int lastGeneralScroll = -1;
    private String lastSearch = "";
    private ModuleCategory lastCategory = null;
    private String lastGeneralTab = null;
    private com.velvifen.client.module.Module lastDetailed = null;
    private Theme lastTheme = null;
    private ModeSetting lastOpenDropdown = null;
    private int lastDropdownScroll = -1;
    private String lastDropdownSearch = "";
    private StringSetting lastActiveString = null;
    private String lastActiveStringValue = "";
    private UpdateManager.Status lastUpdateStatus = null;
    private int lastUpdateProgress = -1;

    /**
     * Reads the current theme on each call and falls back to PRESTIGE_VIOLET when the client
     * instance or its theme manager is not available yet, so painting never gets a null theme from
     * here.
     */
    private Theme getTheme() {
        if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getThemeManager() != null) {
            return PrestigeClient.getInstance().getThemeManager().getCurrentTheme();
        }
        return Theme.PRESTIGE_VIOLET;
    }

    /**
     * Fonts are loaded before the texture is built; the order matters only in that both must be
     * done before the first update() paints.
     */
    public PrestigeCanvas(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        loadResources();
        initTexture();
    }

    /**
     * The try only guards the three loads; whatever happens, every base font ends up non-null
     * through the checks below before any derivation runs.
     */
    private void loadResources() {
        try {
            dmSans = loadFontResource("/assets/prestige/fonts/DMSans.ttf", "Segoe UI");
            dmSerif = loadFontResource("/assets/prestige/fonts/DMSerifDisplay.ttf", "Georgia");
            matSymbols = loadFontResource("/assets/prestige/fonts/MaterialSymbolsRounded.ttf", "Dialog");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (dmSans == null) dmSans = new Font("Segoe UI", Font.PLAIN, 12);
        if (dmSerif == null) dmSerif = new Font("Georgia", Font.PLAIN, 12);
        if (matSymbols == null) matSymbols = new Font("Dialog", Font.PLAIN, 12);

        // Derive the cached fonts
        fBrandSerif = dmSerif.deriveFont(Font.PLAIN, 12.5f);
        fBrandSerifItalic = dmSerif.deriveFont(Font.ITALIC, 12.5f);
        // TRACKING adds letter spacing as a fraction of the font size: 0.08 here widens the small
        // caps subtitle, and 0.10 below the section headers.
        HashMap<TextAttribute, Double> subAttrs = new HashMap<>();
        subAttrs.put(TextAttribute.TRACKING, 0.08);
        fBrandSub = dmSans.deriveFont(Font.BOLD, 6.5f).deriveFont(subAttrs);

        HashMap<TextAttribute, Double> sectionAttrs = new HashMap<>();
        sectionAttrs.put(TextAttribute.TRACKING, 0.10);
        fSection = dmSans.deriveFont(Font.BOLD, 7.0f).deriveFont(sectionAttrs);

        fNav = dmSans.deriveFont(Font.PLAIN, 9.0f);
        fNavBold = dmSans.deriveFont(Font.PLAIN, 9.0f);
        fCount = dmSans.deriveFont(Font.PLAIN, 8.0f);

        fHeaderSerif = dmSerif.deriveFont(Font.PLAIN, 14.0f);
        fHeaderSerifItalic = dmSerif.deriveFont(Font.ITALIC, 14.0f);
        fHeaderSub = dmSans.deriveFont(Font.PLAIN, 7.8f);

        fCardTitle = dmSans.deriveFont(Font.BOLD, 9.5f);
        fCardDesc = dmSans.deriveFont(Font.PLAIN, 7.6f);

        fIcon = matSymbols.deriveFont(Font.PLAIN, 11.0f);
        fIconSmall = matSymbols.deriveFont(Font.PLAIN, 9.5f);
    }

    /**
     * Reads a TrueType file from the classpath; a missing resource or any load failure yields a
     * plain 12 point font of the fallback family instead of an exception.
     */
    private Font loadFontResource(String path, String fallbackFamily) {
        try (InputStream is = PrestigeCanvas.class.getResourceAsStream(path)) {
            if (is == null) return new Font(fallbackFamily, Font.PLAIN, 12);
            // Font.createFont returns a 1 point font, which is why every use goes through
            // deriveFont with an explicit size.
            return Font.createFont(Font.TRUETYPE_FONT, is);
        } catch (Throwable e) {
            return new Font(fallbackFamily, Font.PLAIN, 12);
        }
    }

    /**
     * Builds the Java2D image, grabs its pixel array, and creates and registers the game-side
     * image and texture at the same canvas size.
     */
    private void initTexture() {
        bufferedImage = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_INT_ARGB);
        // Holding the backing array avoids a getRGB copy per upload; it stays valid because
        // bufferedImage is never replaced after this point.
        pixelBuffer = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();

        nativeImage = new class_1011(class_1011.class_1012.field_4997, canvasWidth, canvasHeight, false);
        texture = new class_1043(() -> "prestige_gui_canvas", nativeImage);
        // method_4524 runs once here on the fresh, still blank image and again after every pixel
        // copy in uploadToGpu().
        texture.method_4524();
        class_310.method_1551().method_1531().method_4616(CANVAS_TEXTURE_ID, texture);
    }

    /**
     * Forces the next update() to repaint even when none of the tracked values changed, for state
     * update() does not compare, such as module enable flags, keybinds or the rebinding module.
     */
    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Mouse coordinates are made relative to the GUI's top-left corner so hover tests can use the
     * same logical coordinates the layout is drawn in.
     */
    public void update(ClickGUI gui, int mouseX, int mouseY) {
        int relMouseX = mouseX - gui.getGuiX();
        int relMouseY = mouseY - gui.getGuiY();

        Theme currentTheme = getTheme();
        // Object fields such as the open dropdown, active string setting, category, general tab,
        // module and theme are compared with != by reference, while the search strings use equals,
        // so getDropdownSearch() and getSearchQuery() must never return null.
        boolean changed = dirty
                || relMouseX != lastMouseX
                || relMouseY != lastMouseY
                || gui.getScrollOffset() != lastScroll
                || gui.getSubmenuScrollOffset() != lastSubmenuScroll
                || gui.getGeneralScrollOffset() != lastGeneralScroll
                || gui.getOpenDropdown() != lastOpenDropdown
                || gui.getDropdownScrollOffset() != lastDropdownScroll
                || !gui.getDropdownSearch().equals(lastDropdownSearch)
                || gui.getActiveStringSetting() != lastActiveString
                || (gui.getActiveStringSetting() != null && !gui.getActiveStringSetting().getValue().equals(lastActiveStringValue))
                || !gui.getSearchQuery().equals(lastSearch)
                || gui.getSelectedCategory() != lastCategory
                || gui.getActiveGeneralTab() != lastGeneralTab
                || gui.getDetailedModule() != lastDetailed
                || currentTheme != lastTheme
                || UpdateManager.getStatus() != lastUpdateStatus
                || UpdateManager.getDownloadProgress() != lastUpdateProgress;

        // Repaint and upload come first and the snapshot is saved afterwards; if painting throws,
        // the snapshot and dirty flag stay old and the next frame tries again.
        if (changed) {
            renderToCanvas(gui, relMouseX, relMouseY);
            uploadToGpu();

            lastMouseX = relMouseX;
            lastMouseY = relMouseY;
            lastScroll = gui.getScrollOffset();
            lastSubmenuScroll = gui.getSubmenuScrollOffset();
            lastGeneralScroll = gui.getGeneralScrollOffset();
            lastOpenDropdown = gui.getOpenDropdown();
            lastDropdownScroll = gui.getDropdownScrollOffset();
            lastDropdownSearch = gui.getDropdownSearch();
            lastActiveString = gui.getActiveStringSetting();
            // Stores "" when no string field is focused so the value check on the next frame
            // starts from a defined string.
            lastActiveStringValue = gui.getActiveStringSetting() != null ? gui.getActiveStringSetting().getValue() : "";
            lastSearch = gui.getSearchQuery();
            lastCategory = gui.getSelectedCategory();
            lastGeneralTab = gui.getActiveGeneralTab();
            lastDetailed = gui.getDetailedModule();
            lastTheme = currentTheme;
            lastUpdateStatus = UpdateManager.getStatus();
            lastUpdateProgress = UpdateManager.getDownloadProgress();
            this.dirty = false;
        }
    }

    /**
     * Copies all 1040 * 700 = 728000 pixels one call at a time, walking rows so row * canvasWidth
     * + x matches the layout of the image's int array, then calls method_4524 once after the whole
     * frame is copied.
     */
    private void uploadToGpu() {
        for (int y = 0; y < canvasHeight; y++) {
            int row = y * canvasWidth;
            for (int x = 0; x < canvasWidth; x++) {
                nativeImage.method_61941(x, y, pixelBuffer[row + x]);
            }
        }
        texture.method_4524();
    }

    /**
     * Passes the 520x350 logical size together with the 1040x700 canvas size, so the doubled
     * canvas fills the logical area at the given GUI position.
     */
    public void draw(class_332 context, int x, int y) {
        RenderPipeline pipeline = class_10799.field_56883;
        context.method_25293(pipeline, CANVAS_TEXTURE_ID, x, y, 0f, 0f, LOGICAL_W, LOGICAL_H, canvasWidth, canvasHeight, canvasWidth, canvasHeight, -1);
    }

    // --- CORE CANVAS RENDERING METHODS ---

    private void renderToCanvas(ClickGUI gui, int mouseX, int mouseY) {
        // The fresh Graphics2D starts with an identity transform, so the clear below covers the
        // full pixel canvas before scaling is applied.
        Graphics2D g = bufferedImage.createGraphics();
        
        // Clear the canvas to fully transparent pixels
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setComposite(AlphaComposite.SrcOver);

        // Enable anti-aliasing
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // LCD subpixel text, fractional metrics and pure stroke control keep glyph spacing and
        // half-unit strokes exact once the 2x scale is applied.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // From here on one logical unit equals two canvas pixels, so all positions below are in
        // 520x350 space.
        g.scale(SCALE, SCALE);

        Theme theme = getTheme();

        // 1. WINDOW SHAPE
        RoundRectangle2D.Float windowShape = new RoundRectangle2D.Float(0, 0, LOGICAL_W, LOGICAL_H, 16, 16);

        // Draw background
        g.setColor(C_WINDOW_BG);
        g.fill(windowShape);

        // 2. GLOW RADIAL GRADIENT
        float glowCx = 228.8f;
        float glowCy = 22f;
        float radius = 374.40002f;
        // Gradient stops at 0, 0.32, 0.68 and 1.0 take the theme's three glow colours in turn, and
        // the last colour has zero alpha so the glow fades out before the edge of its radius.
        float[] dist = {0.0f, 0.32f, 0.68f, 1.0f};
        Color[] colors = {
            theme.getGlowColor1(),
            theme.getGlowColor2(),
            theme.getGlowColor3(),
            new Color(6, 8, 22, 0)
        };

        // Clipping to the rounded window keeps the rectangular gradient fill off the transparent
        // corners; the earlier clip is put back so later draws are unaffected.
        Shape prevClip = g.getClip();
        g.clip(windowShape);
        g.setPaint(new RadialGradientPaint(glowCx, glowCy, radius, dist, colors));
        g.fillRect(0, 0, LOGICAL_W, LOGICAL_H);
        g.setClip(prevClip);

        // Window border
        g.setColor(theme.getWindowBorder());
        g.setStroke(new BasicStroke(1.0f));
        // Outlines are inset by half a unit with a one unit stroke so the line falls fully inside
        // the shape, a pattern repeated for every border in this class.
        g.draw(new RoundRectangle2D.Float(0.5f, 0.5f, LOGICAL_W - 1f, LOGICAL_H - 1f, 16, 16));

        // 3. RENDER SIDEBAR
        int sbX = 7;
        int sbY = 7;
        int sbW = 112;
        // 350 - 2 * 7 = 336, leaving the same 7 unit margin above and below the sidebar.
        int sbH = LOGICAL_H - sbY * 2;

        g.setColor(C_SIDEBAR_BG);
        g.fill(new RoundRectangle2D.Float(sbX, sbY, sbW, sbH, 10, 10));
        g.setColor(C_SIDEBAR_BORDER);
        g.setStroke(new BasicStroke(1.0f));
        g.draw(new RoundRectangle2D.Float(sbX + 0.5f, sbY + 0.5f, sbW - 1, sbH - 1, 10, 10));

        renderSidebar(g, gui, sbX, sbY, sbW, sbH, mouseX, mouseY);

        // 4. CONTENT AREA (Shifted by sidebar width + padding)
        int cx = sbX + sbW + 7;
        int cy = 13;
        int cw = LOGICAL_W - cx - 12;
        int ch = LOGICAL_H - 26;

        // Priority order: an open module inspector wins over a general tab, which wins over the
        // default module list, so opening a module hides whatever tab was showing.
        if (gui.getDetailedModule() != null) {
            renderInspector(g, gui, cx, cy, cw, ch, mouseX, mouseY);
        } else if (gui.getActiveGeneralTab() != null) {
            renderGeneral(g, gui, cx, cy, cw, ch, mouseX, mouseY);
        } else {
            renderModuleList(g, gui, cx, cy, cw, ch, mouseX, mouseY);
        }

        g.dispose();
    }

    /**
     * Draws the brand crest, then one row per ModuleCategory value and one per general tab, each
     * 17 units tall on a 20 unit pitch, with hover tested against the same rectangle that is
     * filled.
     */
    private void renderSidebar(Graphics2D g, ClickGUI gui, int sbX, int sbY, int sbW, int sbH, int mouseX, int mouseY) {
        Theme theme = getTheme();

        // --- LOGO CREST ---
        int bx = sbX + 8;
        int by = sbY + 9;

        // Crown crest in the theme's secondary color
        drawCrown(g, bx, by + 2.5f, 10.5f, 7.5f, theme.getSecondaryColor());

        g.setFont(fBrandSerif);
        g.setColor(C_TEXT_WHITE);
        g.drawString("Prestige", bx + 14, by + 10);

        // The width is measured with a trailing space so the italic second word starts one space
        // after the first.
        int pw = g.getFontMetrics().stringWidth("Prestige ");
        GradientPaint bGrad = new GradientPaint(
                bx + 14 + pw, by, theme.getPrimaryColor(),
                bx + 14 + pw + 30, by + 10, theme.getSecondaryColor()
        );
        g.setPaint(bGrad);
        g.setFont(fBrandSerifItalic);
        g.drawString("Alpha", bx + 14 + pw, by + 10);

        g.setFont(fBrandSub);
        g.setColor(new Color(95, 103, 148));
        g.drawString("ALPHA RELEASE 5.0.0", bx + 14, by + 18);

        // --- TABS / CATEGORIES ---
        int tabX = sbX + 5;
        int tabW = sbW - 10;

        g.setFont(fSection);
        g.setColor(C_SECTION_HEADER);
        g.drawString("MODULES", tabX + 5, sbY + 41);

        // Category rows start at 7 + 47 = 54 and advance 20 units each, so adding a category
        // pushes the whole general section down by 20.
        int sy = sbY + 47;
        for (ModuleCategory cat : ModuleCategory.values()) {
            // A category is only shown as selected while no general tab is open, since both views
            // share the same content area.
            boolean active = cat == gui.getSelectedCategory() && gui.getActiveGeneralTab() == null;
            int tabH = 17;

            // Inclusive bounds on both sides, so a mouse exactly on the bottom edge sy + 17 counts
            // as hovering.
            boolean hover = mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= sy && mouseY <= sy + tabH;

            float centerY = sy + tabH / 2f;

            // Tab Background
            if (active) {
                g.setColor(theme.getActiveTabBg());
                g.fill(new RoundRectangle2D.Float(tabX, sy, tabW, tabH, 6, 6));
            } else if (hover) {
                g.setColor(new Color(255, 255, 255, 8));
                g.fill(new RoundRectangle2D.Float(tabX, sy, tabW, tabH, 6, 6));
            }

            // Draw Icon Symbol (centered vertically)
            Color icCol = active ? theme.getSecondaryColor() : (hover ? C_TEXT_WHITE : C_TEXT_MUTED);

            // The DONUT category gets a drawn ring instead of a symbol font glyph; every other
            // category uses its icon name as a ligature.
            if (cat == ModuleCategory.DONUT) {
                drawDonutIcon(g, tabX + 10, centerY, 4.8f, 2.1f, icCol);
            } else {
                g.setColor(icCol);
                drawSymbolCentered(g, cat.getIconName(), tabX + 10, centerY, fIcon);
            }

            // Title (centered vertically)
            g.setFont(fNav);
            g.setColor(active || hover ? C_TEXT_WHITE : C_TEXT_MUTED);
            FontMetrics fm = g.getFontMetrics();
            // Baseline for vertically centering text: centerY minus half the line height plus the
            // ascent, nudged up half a unit; with height 12, ascent 9 and centerY 100 this gives
            // 100 - 6 + 9 - 0.5 = 102.5.
            float textY = centerY - (fm.getHeight() / 2f) + fm.getAscent() - 0.5f;
            g.drawString(cat.getDisplayName(), tabX + 22, textY);

            // Count (centered vertically)
            int count = gui.getCategoryModuleCount(cat);
            String cnt = String.valueOf(count);
            g.setFont(fCount);
            int cntW = g.getFontMetrics().stringWidth(cnt);
            g.setColor(active ? theme.getSecondaryColor() : C_TEXT_DIM);
            FontMetrics fmCount = g.getFontMetrics();
            float countY = centerY - (fmCount.getHeight() / 2f) + fmCount.getAscent() - 0.5f;
            // Right-aligns the count by subtracting its measured width, ending 6 units inside the
            // row.
            g.drawString(cnt, tabX + tabW - cntW - 6, countY);

            sy += 20; // Spacing (17 + 3)
        }

        // --- GENERAL SECTION ---
        // Divider
        int divY = sy + 5;
        int divW = 54;
        int divX = tabX + (tabW - divW) / 2;
        g.setColor(theme.getDividerColor());
        g.drawLine(divX, divY, divX + divW, divY);

        g.setFont(fSection);
        g.setColor(C_SECTION_HEADER);
        g.drawString("GENERAL", tabX + 5, divY + 11);

        sy = divY + 16;
        // Parallel arrays matched by index; a tab is highlighted only when its label equals
        // getActiveGeneralTab(), so these labels must match the strings the GUI stores.
        String[] genTabs = {"Settings", "Theme", "Configs", "Socials", "Keybinds"};
        String[] genLigatures = {"menu", "palette", "folder", "groups", "keyboard"};
        for (int i = 0; i < genTabs.length; i++) {
            String tab = genTabs[i];
            boolean active = tab.equals(gui.getActiveGeneralTab());
            int tabH = 17;

            boolean hover = mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= sy && mouseY <= sy + tabH;

            float centerY = sy + tabH / 2f;

            if (active) {
                g.setColor(theme.getActiveTabBg());
                g.fill(new RoundRectangle2D.Float(tabX, sy, tabW, tabH, 6, 6));
            } else if (hover) {
                g.setColor(new Color(255, 255, 255, 8));
                g.fill(new RoundRectangle2D.Float(tabX, sy, tabW, tabH, 6, 6));
            }

            // Draw Icon Symbol
            Color icCol = active ? theme.getSecondaryColor() : (hover ? C_TEXT_WHITE : C_TEXT_MUTED);
            g.setColor(icCol);
            drawSymbolCentered(g, genLigatures[i], tabX + 10, centerY, fIcon);

            // Title
            g.setFont(fNav);
            g.setColor(active || hover ? C_TEXT_WHITE : C_TEXT_MUTED);
            FontMetrics fm = g.getFontMetrics();
            float textY = centerY - (fm.getHeight() / 2f) + fm.getAscent() - 0.5f;
            g.drawString(tab, tabX + 22, textY);

            sy += 20;
        }
    }

    /**
     * Draws the category header and search box, a static toolbar row, then the scrolled, clipped
     * list of module cards followed by a scrollbar when the cards overflow.
     */
    private void renderModuleList(Graphics2D g, ClickGUI gui, int cx, int cy, int cw, int ch, int mouseX, int mouseY) {
        Theme theme = getTheme();

        // Header Typography
        String catName = gui.getSelectedCategory().getDisplayName();

        g.setFont(fHeaderSerifItalic);
        GradientPaint hGrad = new GradientPaint(
                cx, 14, theme.getPrimaryColor(),
                cx + 65, 27, theme.getSecondaryColor()
        );
        g.setPaint(hGrad);
        g.drawString(catName, cx, 27);

        // The gradient category name and the white word are drawn separately; measuring the name
        // plus a space places the second word right after it.
        int nameW = g.getFontMetrics().stringWidth(catName + " ");
        g.setFont(fHeaderSerif);
        g.setColor(C_TEXT_WHITE);
        g.drawString("Modules", cx + nameW, 27);

        // Sub counts
        int total = gui.getCategoryModuleCount(gui.getSelectedCategory());
        int enabled = gui.getCategoryEnabledCount(gui.getSelectedCategory());
        g.setFont(fHeaderSub);
        g.setColor(new Color(111, 118, 156));
        g.drawString(total + " modules · " + enabled + " enabled", cx, 38);

        // Search Box
        int sW = 176;
        int sH = 20;
        // With cx = 126 and cw = 382 the 176 unit box spans x 332 to 508, right-aligned to the
        // content area.
        int sX = cx + cw - sW;
        int sY = 14;
        float searchCenterY = sY + sH / 2f;

        boolean sHover = mouseX >= sX && mouseX <= sX + sW && mouseY >= sY && mouseY <= sY + sH;
        boolean sFocused = gui.isSearchFocused();

        g.setColor(new Color(11, 14, 32, 210));
        g.fill(new RoundRectangle2D.Float(sX, sY, sW, sH, 10, 10));
        // Border has three states: solid primary while focused, primary at alpha 90 while hovered,
        // otherwise a faint fixed colour.
        Color searchBorder = sFocused ? theme.getPrimaryColor() : (sHover ? new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 90) : new Color(40, 48, 90, 65));
        g.setColor(searchBorder);
        g.draw(new RoundRectangle2D.Float(sX + 0.5f, sY + 0.5f, sW - 1, sH - 1, 10, 10));

        g.setColor(C_TEXT_DIM);
        drawSymbolCentered(g, "search", sX + 12, searchCenterY, fIconSmall);

        g.setFont(fCardDesc);
        // The placeholder only shows while the query is empty and the box is unfocused; a focused
        // empty box shows nothing.
        String sText = gui.getSearchQuery().isEmpty() ? (sFocused ? "" : "Search modules") : gui.getSearchQuery();
        g.setColor(gui.getSearchQuery().isEmpty() ? C_TEXT_DIM : C_TEXT_WHITE);
        FontMetrics fmSearch = g.getFontMetrics();
        float searchStrY = searchCenterY - (fmSearch.getHeight() / 2f) + fmSearch.getAscent() - 0.5f;
        g.drawString(sText, sX + 25, searchStrY);

        // Row 2: Gamemodes & Toggle View
        int gy = 46;

        // Gamemodes Selector
        int gmW = 68;
        int gmH = 16;
        g.setColor(new Color(16, 20, 44));
        g.fill(new RoundRectangle2D.Float(cx, gy, gmW, gmH, 8, 8));
        g.setColor(new Color(40, 48, 92, 65));
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, gy + 0.5f, gmW - 1, gmH - 1, 8, 8));
        g.setFont(fHeaderSub);
        g.setColor(new Color(168, 163, 205));
        FontMetrics fmGm = g.getFontMetrics();
        float gmY = gy + gmH / 2f - (fmGm.getHeight() / 2f) + fmGm.getAscent() - 0.5f;
        g.drawString("Gamemodes", cx + 8, gmY);

        // List / Grid Selector Toggle
        int vwW = 40;
        int vwH = 16;
        int vwX = cx + cw - vwW;
        int vwY = gy;
        g.setColor(new Color(14, 18, 40));
        g.fill(new RoundRectangle2D.Float(vwX, vwY, vwW, vwH, 8, 8));
        g.setColor(new Color(40, 48, 92, 65));
        g.draw(new RoundRectangle2D.Float(vwX + 0.5f, vwY + 0.5f, vwW - 1, vwH - 1, 8, 8));

        // Active pill
        g.setColor(theme.getActiveTabBg());
        g.fill(new RoundRectangle2D.Float(vwX + 2, vwY + 2, 17, 12, 5, 5));

        // Draw Stack Lines Icon
        g.setColor(Color.WHITE);
        g.fillRect(vwX + 5, vwY + 4, 10, 1);
        g.fillRect(vwX + 5, vwY + 7, 10, 1);
        g.fillRect(vwX + 5, vwY + 10, 10, 1);

        // Grid dots symbol
        g.setColor(new Color(98, 107, 147));
        g.fillRect(vwX + 25, vwY + 4, 3, 3);
        g.fillRect(vwX + 30, vwY + 4, 3, 3);
        g.fillRect(vwX + 25, vwY + 9, 3, 3);
        g.fillRect(vwX + 30, vwY + 9, 3, 3);

        // --- MODULE CARDS SCROLLPANEL ---
        int listY = 68;
        // 350 - 68 - 2 = 280 units of visible list; cards above or below are still drawn but
        // clipped away.
        int listH = LOGICAL_H - listY - 2;

        Shape prevClip = g.getClip();
        // Clip cards to the list area
        g.clip(new Rectangle2D.Float(cx, listY, cw, listH));

        // Cards start above the list top by the scroll offset, so scrolling 41 units moves exactly
        // one card (35 high plus a 6 gap) out of view.
        int cardY = listY - gui.getScrollOffset();
        int cardH = 35;
        int cardGap = 6;

        List<com.velvifen.client.module.Module> modules = gui.getFilteredModules();
        // The empty message is drawn, and the loop below then does nothing.
        if (modules.isEmpty()) {
            g.setFont(fCardDesc);
            g.setColor(C_TEXT_DIM);
            g.drawString("No modules found in this category.", cx + 14, listY + 24);
        }

        for (com.velvifen.client.module.Module m : modules) {
            // Hover is tested against the card's scrolled position only, without checking the list
            // clip, so a card partly hidden under the header can still count as hovered.
            boolean cardHover = mouseX >= cx && mouseX <= cx + cw && mouseY >= cardY && mouseY <= cardY + cardH;
            float cardCenterY = cardY + cardH / 2f;

            // Card background
            g.setColor(cardHover ? C_CARD_HOVER : C_CARD_BG);
            g.fill(new RoundRectangle2D.Float(cx, cardY, cw, cardH, 8, 8));
            Color cardBorder = cardHover ? new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 60) : C_CARD_BORDER;
            g.setColor(cardBorder);
            g.setStroke(new BasicStroke(1.0f));
            g.draw(new RoundRectangle2D.Float(cx + 0.5f, cardY + 0.5f, cw - 1, cardH - 1, 8, 8));

            // Card Title
            g.setFont(fCardTitle);
            g.setColor(C_TEXT_WHITE);
            g.drawString(m.getName(), cx + 14, cardY + 15);

            // Keybind label next to the title
            if (m.getKeyBind() > 0) {
                int titleW = g.getFontMetrics().stringWidth(m.getName());
                String keyStr = GLFW.glfwGetKeyName(m.getKeyBind(), 0);
                if (keyStr == null) keyStr = "K" + m.getKeyBind();
                String kbText = "[ " + keyStr.toUpperCase() + " ]";
                g.setFont(fCount);
                g.setColor(theme.getSecondaryColor());
                // Measured with the title font before switching to the count font, so the label
                // begins 3 units after the title's end.
                g.drawString(kbText, cx + 17 + titleW, cardY + 15);
            }

            // Card Header Description
            g.setFont(fCardDesc);
            g.setColor(new Color(107, 114, 152));
            g.drawString(m.getDescription(), cx + 14, cardY + 26);

            // Toggle Switch UI (21x11)
            int swW = 21;
            int swH = 11;
            // 126 + 382 - 21 - 13 = 474, placing the switch 13 units from the card's right edge;
            // the chevron sits 15 units left of it.
            int swX = cx + cw - swW - 13;
            int swY = (int) (cardCenterY - swH / 2f);

            // Chevron icon symbol
            g.setColor(cardHover ? C_TEXT_WHITE : new Color(108, 118, 158));
            float chevCenterX = swX - 15;
            drawSymbolCentered(g, "chevron_right", chevCenterX, cardCenterY, fIconSmall);

            // Switch
            drawSwitch(g, swX, swY, swW, swH, m.isEnabled(), theme);

            cardY += cardH + cardGap;
        }

        // Restore clip
        g.setClip(prevClip);

        // Scrollbar Thumb Drawing
        int totalHeight = modules.size() * (cardH + cardGap);
        if (totalHeight > listH) {
            int barW = 3;
            int barX = cx + cw + 4;
            // Thumb length is the visible share of the track with a 16 unit floor; for 10 modules,
            // 410 units of content, barH = 280 / 410 * 280 = 191 and maxScroll = 130, and at
            // offset 65 the thumb top is 68 + 0.5 * 89 = 112.
            int barH = Math.max(16, (int) ((float) listH / totalHeight * listH));
            // Only reached when totalHeight exceeds listH, so maxScroll is at least 1 and the
            // division below cannot be by zero.
            int maxScroll = totalHeight - listH;
            int barY = listY + (int) ((float) gui.getScrollOffset() / maxScroll * (listH - barH));

            // Background track
            g.setColor(new Color(255, 255, 255, 20));
            g.fill(new RoundRectangle2D.Float(barX, listY, barW, listH, 1.5f, 1.5f));

            // Scrollbar thumb
            g.setColor(theme.getPrimaryColor());
            g.fill(new RoundRectangle2D.Float(barX, barY, barW, barH, 1.5f, 1.5f));
        }
    }

    /**
     * Shows one module: back button, title card with enable switch and keybind badge, then a
     * scrolled list of its settings with a control per setting type, and finally the dropdown
     * overlay on top of everything.
     */
    private void renderInspector(Graphics2D g, ClickGUI gui, int cx, int cy, int cw, int ch, int mouseX, int mouseY) {
        com.velvifen.client.module.Module m = gui.getDetailedModule();
        if (m == null) return;

        Theme theme = getTheme();

        // Back Button
        int btnW = 48;
        int btnH = 18;
        // The back button occupies the top-left 48x18 of the content area.
        boolean backHover = mouseX >= cx && mouseX <= cx + btnW && mouseY >= cy && mouseY <= cy + btnH;
        float backCenterY = cy + btnH / 2f;

        g.setColor(backHover ? theme.getActiveTabBg() : new Color(17, 21, 46));
        g.fill(new RoundRectangle2D.Float(cx, cy, btnW, btnH, 4, 4));
        g.setColor(new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), backHover ? 100 : 50));
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, cy + 0.5f, btnW - 1, btnH - 1, 4, 4));
        g.setFont(fHeaderSub);
        g.setColor(C_TEXT_WHITE);
        FontMetrics fmBack = g.getFontMetrics();
        float backTextY = backCenterY - (fmBack.getHeight() / 2f) + fmBack.getAscent() - 0.5f;
        g.drawString("‹ Back", cx + 10, backTextY);

        // Inspector Title Card
        int y = cy + 24;
        g.setColor(C_CARD_BG);
        g.fill(new RoundRectangle2D.Float(cx, y, cw, 42, 7, 7));
        g.setColor(C_CARD_BORDER);
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, 41, 7, 7));

        g.setFont(fHeaderSerif);
        g.setColor(C_TEXT_WHITE);
        g.drawString(m.getName(), cx + 12, y + 18);

        g.setFont(fCardDesc);
        g.setColor(C_TEXT_MUTED);
        g.drawString(m.getDescription(), cx + 12, y + 32);

        // Toggle Switch
        int swW = 22;
        int swH = 12;
        int swX = cx + cw - swW - 13;
        int swY = y + (42 - swH) / 2;
        drawSwitch(g, swX, swY, swW, swH, m.isEnabled(), theme);

        // Keybind badge
        int kbW = 64;
        int kbH = 18;
        // The keybind badge sits 10 units left of the switch, both vertically centered in the 42
        // unit title card.
        int kbX = swX - kbW - 10;
        int kbY = y + (42 - kbH) / 2;
        boolean rebinding = gui.getRebindingModule() == m;

        g.setColor(rebinding ? theme.getPrimaryColor() : new Color(17, 21, 46));
        g.fill(new RoundRectangle2D.Float(kbX, kbY, kbW, kbH, 4, 4));
        g.setColor(new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), rebinding ? 200 : 70));
        g.draw(new RoundRectangle2D.Float(kbX + 0.5f, kbY + 0.5f, kbW - 1, kbH - 1, 4, 4));

        g.setFont(fCount);
        String kbText;
        // Three label states in priority order: waiting for a key while this module is being
        // rebound, the key name (or "K" plus the code) when bound, otherwise a prompt to bind.
        if (rebinding) {
            kbText = "PRESS KEY";
        } else if (m.getKeyBind() > 0) {
            String kn = GLFW.glfwGetKeyName(m.getKeyBind(), 0);
            if (kn == null) kn = "K" + m.getKeyBind();
            kbText = "[ " + kn.toUpperCase() + " ]";
        } else {
            kbText = "[ BIND ]";
        }
        g.setColor(rebinding ? Color.WHITE : (m.getKeyBind() > 0 ? theme.getSecondaryColor() : C_TEXT_MUTED));
        int tw = g.getFontMetrics().stringWidth(kbText);
        g.drawString(kbText, kbX + (kbW - tw) / 2, kbY + 13);

        // Settings header
        g.setFont(fSection);
        g.setColor(C_SECTION_HEADER);
        // y goes from cy + 24 = 37 to 87 for the header and then 95 for the list top, giving a
        // visible height of 350 - 95 - 10 = 245.
        y += 50;
        g.drawString("SETTINGS", cx + 3, y);

        // --- SETTINGS LIST SCROLLPANEL ---
        y += 8;
        List<Setting<?>> settings = m.getSettings();
        if (settings.isEmpty()) {
            g.setFont(fCardDesc);
            g.setColor(C_TEXT_DIM);
            g.drawString("No configurable settings for this module.", cx + 12, y + 14);
            // This early return also skips the dropdown overlay at the end of the method.
            return;
        } else {
            int listH = LOGICAL_H - y - 10;
            Shape prevClip = g.getClip();
            g.clip(new Rectangle2D.Float(cx, y, cw, listH));

            // Each setting card is 34 high on a 39 unit pitch, shifted up by the submenu scroll
            // offset.
            int setY = y - gui.getSubmenuScrollOffset();
            int setH = 34;

            for (Setting<?> s : settings) {
                float setCenterY = setY + setH / 2f;

                // Card
                g.setColor(C_CARD_BG);
                g.fill(new RoundRectangle2D.Float(cx, setY, cw, setH, 5, 5));
                g.setColor(C_CARD_BORDER);
                g.draw(new RoundRectangle2D.Float(cx + 0.5f, setY + 0.5f, cw - 1, setH - 1, 5, 5));

                // Name and description
                g.setFont(fCardTitle);
                g.setColor(C_TEXT_WHITE);
                g.drawString(s.getName(), cx + 10, setY + 14);

                g.setFont(fCardDesc);
                g.setColor(C_TEXT_MUTED);
                g.drawString(s.getDescription(), cx + 10, setY + 26);

                // Interactive Forms
                if (s instanceof BooleanSetting) {
                    BooleanSetting bs = (BooleanSetting) s;
                    int bswW = 22;
                    int bswH = 12;
                    int bswX = cx + cw - bswW - 13;
                    int bswY = (int) (setCenterY - bswH / 2f);
                    drawSwitch(g, bswX, bswY, bswW, bswH, bs.getValue(), theme);

                } else if (s instanceof NumberSetting) {
                    NumberSetting ns = (NumberSetting) s;

                    // Slider Bar Track
                    int sliderW = 95;
                    int sliderH = 4;
                    int sliderX = cx + cw - sliderW - 62;
                    int sliderY = (int) (setCenterY - sliderH / 2f);

                    // Maps the value onto 0..1 and clamps it; with min 0, max 10 and value 2.5 the
                    // fill is 0.25 * 95 = 23.75 units and the knob centre sits that far along the
                    // track.
                    double pct = (ns.getValue().doubleValue() - ns.getMin()) / (ns.getMax() - ns.getMin());
                    pct = Math.max(0, Math.min(1, pct));

                    g.setColor(new Color(21, 24, 41));
                    g.fill(new RoundRectangle2D.Float(sliderX, sliderY, sliderW, sliderH, 2, 2));

                    g.setColor(theme.getPrimaryColor());
                    g.fill(new RoundRectangle2D.Float(sliderX, sliderY, (float) (sliderW * pct), sliderH, 2, 2));

                    // Draw circle knob
                    float knobX = (float) (sliderX + sliderW * pct);
                    float knobY = setCenterY;
                    g.setColor(Color.WHITE);
                    g.fill(new Ellipse2D.Float(knobX - 4f, knobY - 4f, 8f, 8f));

                    // Value badge
                    int badgeW = 46;
                    int badgeH = 16;
                    int badgeX = cx + cw - badgeW - 10;
                    int badgeY = (int) (setCenterY - badgeH / 2f);
                    g.setColor(new Color(17, 21, 46));
                    g.fill(new RoundRectangle2D.Float(badgeX, badgeY, badgeW, badgeH, 3, 3));
                    g.setColor(new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 45));
                    g.draw(new RoundRectangle2D.Float(badgeX + 0.5f, badgeY + 0.5f, badgeW - 1, badgeH - 1, 3, 3));

                    // Locale.ROOT keeps a dot as the decimal separator whatever the system locale,
                    // so 2.5 always shows as "2.50".
                    String valStr = String.format(Locale.ROOT, "%.2f", ns.getValue());
                    g.setFont(fCount);
                    int valW = g.getFontMetrics().stringWidth(valStr);
                    g.setColor(C_TEXT_WHITE);
                    FontMetrics fmBadge = g.getFontMetrics();
                    float badgeTextY = setCenterY - (fmBadge.getHeight() / 2f) + fmBadge.getAscent() - 0.5f;
                    g.drawString(valStr, badgeX + (badgeW - valW) / 2, badgeTextY);

                } else if (s instanceof ModeSetting) {
                    ModeSetting ms = (ModeSetting) s;
                    String modeStr = ms.getValue();
                    
                    // hasIcon is true when the stack from getBlockItemStack answers false to
                    // method_7960; the pill then widens from 110 to 140 units and the text starts
                    // 22 instead of 8 units in, leaving room on the left.
                    boolean hasIcon = !ClickGUI.getBlockItemStack(modeStr).method_7960();
                    g.setFont(fCount);
                    
                    int pillW = hasIcon ? 140 : 110;
                    int pillX = cx + cw - pillW - 10;
                    int pillY = (int) (setCenterY - 9);
                    
                    boolean isOpen = gui.getOpenDropdown() == ms;
                    g.setColor(isOpen ? theme.getActiveTabBg() : new Color(17, 21, 46));
                    g.fill(new RoundRectangle2D.Float(pillX, pillY, pillW, 18, 3, 3));
                    g.setColor(isOpen ? theme.getPrimaryColor() : new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 60));
                    g.draw(new RoundRectangle2D.Float(pillX + 0.5f, pillY + 0.5f, pillW - 1, 17, 3, 3));
                    
                    g.setColor(C_TEXT_WHITE);
                    FontMetrics fmMode = g.getFontMetrics();
                    
                    int textStartX = hasIcon ? pillX + 22 : pillX + 8;
                    // Text room is 140 - 22 - 18 = 100 or 110 - 8 - 18 = 84 units, the last 18
                    // being kept for the arrow symbol.
                    int maxTextW = pillW - (hasIcon ? 22 : 8) - 18;
                    String displayMode = modeStr;
                    // Strings of 4 characters or fewer are never cut; longer ones lose characters
                    // from the end until they fit or reach 4, then lose one more to make room for
                    // the ellipsis.
                    if (displayMode.length() > 4 && fmMode.stringWidth(displayMode) > maxTextW) {
                        while (displayMode.length() > 4 && fmMode.stringWidth(displayMode) > maxTextW) {
                            displayMode = displayMode.substring(0, displayMode.length() - 1);
                        }
                        displayMode = displayMode.substring(0, Math.max(0, displayMode.length() - 1)) + "…";
                    }
                    float modeTextY = setCenterY - (fmMode.getHeight() / 2f) + fmMode.getAscent() - 0.5f;
                    g.drawString(displayMode, textStartX, modeTextY);
                    
                    g.setColor(isOpen ? theme.getPrimaryColor() : C_TEXT_DIM);
                    drawSymbolCentered(g, isOpen ? "keyboard_arrow_up" : "keyboard_arrow_down", pillX + pillW - 9, setCenterY, fIconSmall);
                } else if (s instanceof StringSetting) {
                    StringSetting ss = (StringSetting) s;
                    
                    int fieldW = 120;
                    int fieldH = 18;
                    // 120 unit field right-aligned 10 units inside the card, with text starting 6
                    // units in.
                    int fieldX = cx + cw - fieldW - 10;
                    int fieldY = (int) (setCenterY - fieldH / 2f);
                    
                    boolean focused = gui.getActiveStringSetting() == ss;
                    g.setColor(focused ? new Color(22, 26, 56) : new Color(17, 21, 46));
                    g.fill(new RoundRectangle2D.Float(fieldX, fieldY, fieldW, fieldH, 3, 3));
                    g.setColor(focused ? theme.getPrimaryColor() : new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 70));
                    g.draw(new RoundRectangle2D.Float(fieldX + 0.5f, fieldY + 0.5f, fieldW - 1, fieldH - 1, 3, 3));
                    
                    g.setFont(fCount);
                    String val = ss.getValue();
                    boolean empty = val == null || val.isEmpty();
                    // A focused field shows its text with a trailing "|" as the caret, and an
                    // unfocused empty one shows a dim placeholder.
                    String display = empty ? (focused ? "" : "search block...") : val;
                    g.setColor(empty && !focused ? C_TEXT_DIM : C_TEXT_WHITE);
                    
                    FontMetrics fmField = g.getFontMetrics();
                    float textY = setCenterY - (fmField.getHeight() / 2f) + fmField.getAscent() - 0.5f;
                    
                    // Truncate text to fit
                    while (display.length() > 1 && fmField.stringWidth(display + (focused ? "|" : "")) > fieldW - 14) {
                        display = display.substring(0, display.length() - 1);
                    }
                    g.drawString(display + (focused ? "|" : ""), fieldX + 6, textY);
                }

                setY += setH + 5;
            }

            g.setClip(prevClip);

            // Sub Scrollbar Drawing
            int totalHeight = settings.size() * (setH + 5);
            if (totalHeight > listH) {
                int barW = 3;
                int barX = cx + cw + 4;
                int barH = Math.max(16, (int) ((float) listH / totalHeight * listH));
                int maxScroll = totalHeight - listH;
                int barY = y + (int) ((float) gui.getSubmenuScrollOffset() / maxScroll * (listH - barH));

                g.setColor(new Color(255, 255, 255, 20));
                g.fill(new RoundRectangle2D.Float(barX, y, barW, listH, 1.5f, 1.5f));

                g.setColor(theme.getPrimaryColor());
                g.fill(new RoundRectangle2D.Float(barX, barY, barW, barH, 1.5f, 1.5f));
            }
        }

        // Render Dropdown Overlay if open
        if (gui.getOpenDropdown() != null) {
            renderDropdownOverlay(g, gui, theme, mouseX, mouseY);
        }
    }

    /**
     * Shows the open mode setting's filtered options under a search field, placed from the opener
     * position the GUI reports and kept inside the window, with at most 7 rows visible at once.
     */
    private void renderDropdownOverlay(Graphics2D g, ClickGUI gui, Theme theme, int mouseX, int mouseY) {
        ModeSetting drop = gui.getOpenDropdown();
        if (drop == null) return;

        List<String> modes = gui.getFilteredDropdownModes();
        String searchStr = gui.getDropdownSearch();
        
        int searchH = 22;
        int itemH = 20;
        int maxVisible = Math.min(modes.size(), 7);
        // The list keeps at least one row of height so the empty message has room; with 12 matches
        // maxVisible is 7, listH 140 and ddH = 22 + 4 + 140 + 6 = 172.
        int listH = Math.max(1, maxVisible) * itemH;
        int ddH = searchH + 4 + listH + 6;
        int ddW = Math.max(180, gui.getOpenDropdownW());
        // Right-aligns the dropdown with the opener, widening leftward to at least 180 units, and
        // stops at x 130 so it cannot slide over the sidebar whose content edge is 126.
        int ddX = gui.getOpenDropdownX() + gui.getOpenDropdownW() - ddW;
        
        // Keep inside boundary left limit
        if (ddX < 130) ddX = 130;
        
        int ddY = gui.getOpenDropdownY();
        // When the box would pass 8 units from the bottom it flips above the opener: an opener at
        // y 300 with ddH 172 ends up at 300 - 20 - 172 = 108, then is held at least 10 from the
        // top.
        if (ddY + ddH > LOGICAL_H - 8) {
            ddY = gui.getOpenDropdownY() - 20 - ddH;
        }
        if (ddY < 10) ddY = 10;
        
        // 1. Draw Drop Container
        g.setColor(new Color(10, 13, 32, 252));
        g.fill(new RoundRectangle2D.Float(ddX, ddY, ddW, ddH, 6, 6));
        g.setColor(theme.getPrimaryColor());
        g.setStroke(new BasicStroke(1.0f));
        g.draw(new RoundRectangle2D.Float(ddX + 0.5f, ddY + 0.5f, ddW - 1, ddH - 1, 6, 6));
        
        // 2. Search Input Field
        int sbX = ddX + 5;
        int sbY = ddY + 5;
        int sbW = ddW - 10;
        g.setColor(new Color(15, 19, 44));
        g.fill(new RoundRectangle2D.Float(sbX, sbY, sbW, searchH, 4, 4));
        g.setColor(new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 120));
        g.draw(new RoundRectangle2D.Float(sbX + 0.5f, sbY + 0.5f, sbW - 1, searchH - 1, 4, 4));
        
        // Search Icon
        drawSymbolCentered(g, "search", sbX + 9, sbY + searchH / 2f, fIconSmall);
        
        // Font text
        g.setFont(fCount);
        FontMetrics fm = g.getFontMetrics();
        float sbTextY = sbY + searchH / 2f - (fm.getHeight() / 2f) + fm.getAscent() - 0.5f;
        if (searchStr.isEmpty()) {
            g.setColor(C_TEXT_DIM);
            g.drawString("Search blocks...", sbX + 20, sbTextY);
        } else {
            g.setColor(Color.WHITE);
            String displaySearch = searchStr;
            // Drops characters from the front so the end of a long query, where typing happens,
            // stays visible next to the caret.
            while (displaySearch.length() > 1 && fm.stringWidth(displaySearch + "|") > sbW - 32) {
                displaySearch = displaySearch.substring(1);
            }
            g.drawString(displaySearch + "|", sbX + 20, sbTextY);
            
            g.setColor(C_TEXT_MUTED);
            drawSymbolCentered(g, "close", sbX + sbW - 8, sbY + searchH / 2f, fIconSmall); // Clear icon
        }
        
        // 3. Divider
        int divY = sbY + searchH + 3;
        g.setColor(new Color(255, 255, 255, 18));
        g.drawLine(ddX + 4, divY, ddX + ddW - 4, divY);
        
        // 4. Clip and scroll items
        int listStartY = ddY + searchH + 10;
        int listAreaH = listH;
        
        Shape prevClip = g.getClip();
        g.clip(new Rectangle2D.Float(ddX + 1, listStartY, ddW - 2, listAreaH));
        
        if (modes.isEmpty()) {
            g.setFont(fCount);
            g.setColor(C_TEXT_DIM);
            float emptyY = listStartY + itemH / 2f - (fm.getHeight() / 2f) + fm.getAscent();
            g.drawString("No blocks found", ddX + 10, emptyY);
        } else {
            int curY = listStartY - gui.getDropdownScrollOffset();
            
            for (int i = 0; i < modes.size(); i++) {
                String mode = modes.get(i);
                boolean selected = mode.equals(drop.getValue());
                // Rows scrolled outside the list area may still match by y, so the extra test
                // below also rejects any mouse y outside the visible list strip.
                boolean hovered = mouseX >= ddX && mouseX <= ddX + ddW && mouseY >= curY && mouseY <= curY + itemH;
                // ensure hover is only true when inside the clipped view
                if (mouseY < listStartY || mouseY > listStartY + listAreaH) hovered = false;
                
                // Option Design
                if (selected) {
                    g.setColor(new Color(theme.getPrimaryColor().getRed(), theme.getPrimaryColor().getGreen(), theme.getPrimaryColor().getBlue(), 75));
                    g.fill(new RoundRectangle2D.Float(ddX + 2, curY + 1, ddW - 4, itemH - 2, 4, 4));
                } else if (hovered) {
                    g.setColor(new Color(255, 255, 255, 14));
                    g.fill(new RoundRectangle2D.Float(ddX + 2, curY + 1, ddW - 4, itemH - 2, 4, 4));
                }
                
                // Leave room for the block icon when the mode has one
                boolean hasIcon = !ClickGUI.getBlockItemStack(mode).method_7960();
                
                int textX = hasIcon ? ddX + 25 : ddX + 8;
                // Text room shrinks by 22 on the right for the selected row's check mark, and by
                // 25 instead of 8 on the left when the option has a block icon.
                int maxTextW = ddW - (hasIcon ? 25 : 8) - (selected ? 22 : 8);
                
                g.setFont(fCount);
                g.setColor(selected ? Color.WHITE : (hovered ? C_TEXT_WHITE : C_TEXT_MUTED));
                
                FontMetrics fmM = g.getFontMetrics();
                String displayMode = mode;
                // Same shortening as the mode pill, but with a 3 character floor before the
                // ellipsis is added.
                if (displayMode.length() > 3 && fmM.stringWidth(displayMode) > maxTextW) {
                    while (displayMode.length() > 3 && fmM.stringWidth(displayMode) > maxTextW) {
                        displayMode = displayMode.substring(0, displayMode.length() - 1);
                    }
                    displayMode = displayMode.substring(0, Math.max(0, displayMode.length() - 1)) + "…";
                }
                
                float textY = curY + itemH / 2f - (fmM.getHeight() / 2f) + fmM.getAscent() - 0.5f;
                g.drawString(displayMode, textX, textY);
                
                if (selected) {
                    g.setColor(theme.getSecondaryColor());
                    drawSymbolCentered(g, "check", ddX + ddW - 10, curY + itemH / 2f, fIconSmall);
                }
                
                curY += itemH;
            }
        }
        g.setClip(prevClip);
        
        // Draw Scrollbar for Dropdown
        int totalHeight = modes.size() * itemH;
        int visibleH = maxVisible * itemH;
        // Needs more options than fit in 7 rows; with 12 options totalHeight 240, visibleH 140,
        // barH = 140 / 240 * 140 = 81 and maxScroll 100, so each 10 units of scroll moves the
        // thumb 5.9 units.
        if (totalHeight > visibleH && maxVisible > 0) {
            int barW = 2;
            int barX = ddX + ddW - 4;
            int barH = Math.max(10, (int) ((float) visibleH / totalHeight * visibleH));
            int maxScroll = totalHeight - visibleH;
            int barY = listStartY + (int) ((float) gui.getDropdownScrollOffset() / maxScroll * (visibleH - barH));
            
            g.setColor(new Color(255, 255, 255, 25));
            g.fill(new RoundRectangle2D.Float(barX, listStartY, barW, visibleH, 1.0f, 1.0f));
            g.setColor(theme.getPrimaryColor());
            g.fill(new RoundRectangle2D.Float(barX, barY, barW, barH, 1.0f, 1.0f));
        }
    }

    /**
     * Draws the tab title, then hands a scroll-shifted y to the tab's renderer inside a clip, and
     * sizes the scrollbar from a per-tab content height computed here rather than by the renderer.
     */
    private void renderGeneral(Graphics2D g, ClickGUI gui, int cx, int cy, int cw, int ch, int mouseX, int mouseY) {
        String tab = gui.getActiveGeneralTab();
        if (tab == null) return;

        g.setFont(fHeaderSerif);
        g.setColor(C_TEXT_WHITE);
        g.drawString(tab, cx, cy + 16);

        g.setFont(fHeaderSub);
        g.setColor(C_TEXT_MUTED);
        g.drawString("Configure global preferences and profiles", cx, cy + 28);

        int y = cy + 38;
        int listH = LOGICAL_H - y - 10;
        Shape prevClip = g.getClip();
        // The clip is 10 units wider than the content so borders right at cx + cw are not shaved
        // off.
        g.clip(new Rectangle2D.Float(cx, y, cw + 10, listH));

        int scrollY = y - gui.getGeneralScrollOffset();

        // Tabs are matched by exact label; any label without its own renderer, such as Socials,
        // gets the generic information card.
        if ("Configs".equals(tab)) {
            renderConfigsTab(g, cx, scrollY, cw);
        } else if ("Theme".equals(tab)) {
            renderThemeTab(g, cx, scrollY, cw, mouseX, mouseY);
        } else if ("Keybinds".equals(tab)) {
            renderKeybindsTab(g, gui, cx, scrollY, cw);
        } else if ("Settings".equals(tab)) {
            renderSettingsTab(g, cx, scrollY, cw, mouseX, mouseY);
        } else {
            renderGenericTab(g, tab, cx, scrollY, cw);
        }

        g.setClip(prevClip);

        // Draw Scrollbar
        int totalHeight = 0;
        if ("Keybinds".equals(tab)) {
            int count = PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getModuleManager() != null
                    ? PrestigeClient.getInstance().getModuleManager().getModules().size() : 0;
            totalHeight = count * 32;
        } else if ("Theme".equals(tab)) {
            totalHeight = Theme.values().length * 44;
        } else if ("Configs".equals(tab)) {
            // Four configs make 148 units, under the 289 unit view, so this bar only appears if
            // the view shrinks.
            totalHeight = 4 * (32 + 5);
        }

        if (totalHeight > listH) {
            Theme theme = getTheme();
            int barW = 3;
            int barX = cx + cw + 4;
            int barH = Math.max(16, (int) ((float) listH / totalHeight * listH));
            int maxScroll = totalHeight - listH;
            int barY = y + (int) ((float) gui.getGeneralScrollOffset() / maxScroll * (listH - barH));
            g.setColor(new Color(255, 255, 255, 20));
            g.fill(new RoundRectangle2D.Float(barX, y, barW, listH, 1.5f, 1.5f));
            g.setColor(theme.getPrimaryColor());
            g.fill(new RoundRectangle2D.Float(barX, barY, barW, barH, 1.5f, 1.5f));
        }
    }

    /**
     * Stacks three cards: the HUD editor button, the auto-updater card whose text, colours and
     * button follow UpdateManager's status, and a generic preferences card 10 units below.
     */
    private void renderSettingsTab(Graphics2D g, int cx, int y, int cw, int mouseX, int mouseY) {
        Theme theme = getTheme();

        int cardH = 46;
        g.setColor(C_CARD_BG);
        g.fill(new RoundRectangle2D.Float(cx, y, cw, cardH, 6, 6));
        g.setColor(C_CARD_BORDER);
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, cardH - 1, 6, 6));

        g.setFont(fCardTitle);
        g.setColor(C_TEXT_WHITE);
        g.drawString("HUD Layout Editor", cx + 14, y + 18);

        g.setFont(fCardDesc);
        g.setColor(new Color(107, 114, 152));
        g.drawString("Interactively drag, reposition, and customize on-screen HUD modules", cx + 14, y + 32);

        int bW = 88;
        int bH = 22;
        int bX = cx + cw - bW - 14;
        int bY = y + (cardH - bH) / 2;
        boolean bHover = mouseX >= bX && mouseX <= bX + bW && mouseY >= bY && mouseY <= bY + bH;

        g.setColor(bHover ? theme.getSecondaryColor() : theme.getPrimaryColor());
        g.fill(new RoundRectangle2D.Float(bX, bY, bW, bH, 5, 5));
        g.setFont(fNav);
        g.setColor(Color.WHITE);
        drawSymbolCentered(g, "tune", bX + 12, bY + bH / 2f, fIconSmall);
        g.drawString("Edit HUD", bX + 24, bY + 15);

        // Auto-Updater Card
        int updCardH = 46;
        y += cardH + 10;
        
        UpdateManager.Status st = UpdateManager.getStatus();
        // Statuses that want the user to act get a primary-coloured card border and an extra
        // outline around the button.
        boolean isAttention = st == UpdateManager.Status.UPDATE_AVAILABLE ||
                              st == UpdateManager.Status.READY_TO_RESTART;
                              
        g.setColor(C_CARD_BG);
        g.fill(new RoundRectangle2D.Float(cx, y, cw, updCardH, 6, 6));
        g.setColor(isAttention ? theme.getPrimaryColor() : C_CARD_BORDER);
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, updCardH - 1, 6, 6));

        g.setFont(fCardTitle);
        g.setColor(C_TEXT_WHITE);
        g.drawString("Auto-Updater", cx + 14, y + 18);

        g.setFont(fCardDesc);
        Color stColor = new Color(107, 114, 152);
        String stDesc = "Prestige v1.1.3 · Up to date (api.updates.example)";
        String btnText = "Check";
        String btnIcon = "refresh";
        
        // Any status not matched below keeps the default text and a "Check" button with the
        // refresh icon.
        if (st == UpdateManager.Status.CHECKING) {
            stDesc = "Checking for updates from server...";
            stColor = theme.getPrimaryColor();
            btnText = "Checking";
            btnIcon = "sync";
        } else if (st == UpdateManager.Status.UPDATE_AVAILABLE) {
            stDesc = "New version v" + UpdateManager.getLatestVersion() + " available! Click to update.";
            stColor = theme.getSecondaryColor();
            btnText = "Update";
            btnIcon = "download";
        } else if (st == UpdateManager.Status.DOWNLOADING) {
            stDesc = "Downloading update: " + UpdateManager.getDownloadProgress() + "%";
            stColor = theme.getPrimaryColor();
            btnText = UpdateManager.getDownloadProgress() + "%";
            btnIcon = "download";
        } else if (st == UpdateManager.Status.READY_TO_RESTART) {
            stDesc = "Update installed! Click Restart to apply.";
            stColor = theme.getSecondaryColor();
            btnText = "Restart";
            btnIcon = "sync";
        } else if (st == UpdateManager.Status.ERROR) {
            // An empty status message falls back to a fixed server-offline text.
            stDesc = UpdateManager.getStatusMessage().isEmpty() ? "Check failed (Server offline)" : UpdateManager.getStatusMessage();
            stColor = new Color(248, 113, 113);
            btnText = "Retry";
            btnIcon = "refresh";
        }
        g.setColor(stColor);
        g.drawString(stDesc, cx + 14, y + 32);

        int updBW = 95;
        int updBH = 22;
        int updBX = cx + cw - updBW - 14;
        int updBY = y + (updCardH - updBH) / 2;
        boolean updHover = mouseX >= updBX && mouseX <= updBX + updBW && mouseY >= updBY && mouseY <= updBY + updBH;

        if (isAttention) {
            g.setColor(theme.getGlowColor1());
            g.draw(new RoundRectangle2D.Float(updBX - 1f, updBY - 1f, updBW + 2, updBH + 2, 6, 6));
        }

        Color btnBg = updHover ? theme.getSecondaryColor() : theme.getPrimaryColor();
        g.setColor(btnBg);
        g.fill(new RoundRectangle2D.Float(updBX, updBY, updBW, updBH, 5, 5));
        g.setFont(fNav);
        g.setColor(Color.WHITE);
        
        // Icon plus text are centered as one block: with a text width of 30 the block is 48 wide,
        // starting 23 units into the 95 unit button, icon centred at +29 and text at +41.
        int textW = g.getFontMetrics().stringWidth(btnText);
        int iconOffset = 18;
        int totalContentW = iconOffset + textW;
        int startX = updBX + (updBW - totalContentW) / 2;
        drawSymbolCentered(g, btnIcon, startX + 6, updBY + updBH / 2f, fIconSmall);
        g.drawString(btnText, startX + iconOffset, updBY + 15);

        // Generic Preferences Info Card
        renderGenericTab(g, "Preferences", cx, y + updCardH + 10, cw);
    }

    /**
     * Lists four fixed config names and marks the one matching the current config, ignoring case;
     * without a config manager the current name is taken as "Default".
     */
    private void renderConfigsTab(Graphics2D g, int cx, int y, int cw) {
        Theme theme = getTheme();
        String current = (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getConfigManager() != null)
            ? PrestigeClient.getInstance().getConfigManager().getCurrentConfig() : "Default";
        
        String[] configs = {"Default", "PvP Focus", "Bedwars", "Clean Visuals"};
        for (int i = 0; i < configs.length; i++) {
            boolean active = configs[i].equalsIgnoreCase(current);
            int cardH = 32;
            g.setColor(C_CARD_BG);
            g.fill(new RoundRectangle2D.Float(cx, y, cw, cardH, 5, 5));
            g.setColor(active ? theme.getPrimaryColor() : C_CARD_BORDER);
            g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, cardH - 1, 5, 5));

            g.setFont(fCardTitle);
            g.setColor(C_TEXT_WHITE);
            g.drawString(configs[i], cx + 12, y + 20);

            int bW = 56;
            int bH = 18;
            int bX = cx + cw - bW - 10;
            int bY = y + (cardH - bH) / 2;
            g.setColor(active ? theme.getPrimaryColor() : new Color(17, 21, 46));
            g.fill(new RoundRectangle2D.Float(bX, bY, bW, bH, 3, 3));
            
            g.setFont(fCount);
            g.setColor(Color.WHITE);
            String btnText = active ? "ACTIVE" : "LOAD";
            int tw = g.getFontMetrics().stringWidth(btnText);
            g.drawString(btnText, bX + (bW - tw) / 2, bY + 13);
            
            y += cardH + 5;
        }
    }

    /**
     * One card per Theme value in declaration order, each previewing that theme's own colours, so
     * the active border and button use the listed theme rather than the current one.
     */
    private void renderThemeTab(Graphics2D g, int cx, int y, int cw, int mouseX, int mouseY) {
        Theme current = getTheme();
        Theme[] themes = Theme.values();
        int cardH = 38;
        int cardGap = 6;

        for (Theme th : themes) {
            boolean active = th == current;
            boolean cardHover = mouseX >= cx && mouseX <= cx + cw && mouseY >= y && mouseY <= y + cardH;

            g.setColor(cardHover ? C_CARD_HOVER : C_CARD_BG);
            g.fill(new RoundRectangle2D.Float(cx, y, cw, cardH, 6, 6));
            
            Color borderColor = active ? th.getPrimaryColor() : (cardHover ? new Color(th.getPrimaryColor().getRed(), th.getPrimaryColor().getGreen(), th.getPrimaryColor().getBlue(), 80) : C_CARD_BORDER);
            g.setColor(borderColor);
            g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, cardH - 1, 6, 6));

            // Overlapping color swatch preview
            g.setColor(th.getPrimaryColor());
            g.fill(new Ellipse2D.Float(cx + 12, y + 11, 16f, 16f));
            g.setColor(th.getSecondaryColor());
            g.fill(new Ellipse2D.Float(cx + 22, y + 11, 16f, 16f));
            g.setColor(new Color(255, 255, 255, 40));
            g.draw(new Ellipse2D.Float(cx + 12, y + 11, 26f, 16f));

            // Labels
            g.setFont(fCardTitle);
            g.setColor(C_TEXT_WHITE);
            g.drawString(th.getDisplayName(), cx + 46, y + 17);

            g.setFont(fCardDesc);
            g.setColor(new Color(107, 114, 152));
            g.drawString(th.getDescription(), cx + 46, y + 29);

            // Selector Button
            int bW = 54;
            int bH = 20;
            int bX = cx + cw - bW - 12;
            int bY = y + (cardH - bH) / 2;
            boolean btnHover = mouseX >= bX && mouseX <= bX + bW && mouseY >= bY && mouseY <= bY + bH;

            if (active) {
                g.setColor(th.getPrimaryColor());
                g.fill(new RoundRectangle2D.Float(bX, bY, bW, bH, 4, 4));
                g.setFont(fCount);
                g.setColor(Color.WHITE);
                int tw = g.getFontMetrics().stringWidth("ACTIVE");
                g.drawString("ACTIVE", bX + (bW - tw) / 2, bY + 14);
            } else {
                g.setColor(btnHover ? th.getPrimaryColor() : new Color(17, 21, 46));
                g.fill(new RoundRectangle2D.Float(bX, bY, bW, bH, 4, 4));
                g.setColor(new Color(th.getPrimaryColor().getRed(), th.getPrimaryColor().getGreen(), th.getPrimaryColor().getBlue(), btnHover ? 180 : 80));
                g.draw(new RoundRectangle2D.Float(bX + 0.5f, bY + 0.5f, bW - 1, bH - 1, 4, 4));

                g.setFont(fCount);
                g.setColor(btnHover ? Color.WHITE : C_TEXT_MUTED);
                int tw = g.getFontMetrics().stringWidth("APPLY");
                g.drawString("APPLY", bX + (bW - tw) / 2, bY + 14);
            }

            y += cardH + cardGap;
        }
    }

    /**
     * Lists every module from the module manager with its key label right-aligned; unlike the
     * other tabs it reads the client instance without a null check, so the instance and its module
     * manager must exist.
     */
    private void renderKeybindsTab(Graphics2D g, ClickGUI gui, int cx, int y, int cw) {
        Theme theme = getTheme();
        List<com.velvifen.client.module.Module> all = PrestigeClient.getInstance().getModuleManager().getModules();
        for (com.velvifen.client.module.Module m : all) {
            boolean rebinding = gui != null && gui.getRebindingModule() == m;
            int cardH = 28;
            g.setColor(C_CARD_BG);
            g.fill(new RoundRectangle2D.Float(cx, y, cw, cardH, 5, 5));
            g.setColor(rebinding ? theme.getPrimaryColor() : C_CARD_BORDER);
            g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, cardH - 1, 5, 5));

            g.setFont(fCardTitle);
            g.setColor(C_TEXT_WHITE);
            g.drawString(m.getName(), cx + 12, y + 18);

            String kbStr;
            if (rebinding) kbStr = "[ PRESS KEY ]";
            else if (m.getKeyBind() > 0) {
                String kb = GLFW.glfwGetKeyName(m.getKeyBind(), 0);
                // Unnamed keys show "KEY " plus the code here, while the module cards use a bare
                // "K" prefix.
                if (kb == null) kb = "KEY " + m.getKeyBind();
                kbStr = "[ " + kb.toUpperCase() + " ]";
            } else kbStr = "[ NONE ]";
            g.setFont(fCount);
            int kbW = g.getFontMetrics().stringWidth(kbStr);
            int bX = cx + cw - kbW - 14;
            g.setColor(rebinding ? theme.getPrimaryColor() : (m.getKeyBind() > 0 ? theme.getSecondaryColor() : C_TEXT_DIM));
            g.drawString(kbStr, bX, y + 18);
            y += cardH + 4;
        }
    }

    /**
     * Fixed 52 unit card titled with the given label plus " Information", used both as the
     * fallback tab and as the last card of the Settings tab.
     */
    private void renderGenericTab(Graphics2D g, String tab, int cx, int y, int cw) {
        g.setColor(C_CARD_BG);
        g.fill(new RoundRectangle2D.Float(cx, y, cw, 52, 6, 6));
        g.setColor(C_CARD_BORDER);
        g.draw(new RoundRectangle2D.Float(cx + 0.5f, y + 0.5f, cw - 1, 51, 6, 6));

        g.setFont(fCardTitle);
        g.setColor(C_TEXT_WHITE);
        g.drawString(tab + " Information", cx + 12, y + 21);

        g.setFont(fCardDesc);
        g.setColor(C_TEXT_MUTED);
        g.drawString("Prestige Client 1.21.11 · High Performance Native Edition", cx + 12, y + 36);
    }

    // --- HELPER DRAWING TOOLS ---

    private void drawSymbolCentered(Graphics2D g, String ligatureName, float centerX, float centerY, Font font) {
        // Lays the ligature name out as a glyph vector in the given font and centres it by its
        // visual bounds, so centring holds whatever glyphs the font produces; it paints in the
        // Graphics2D's current colour, which callers set first.
        FontRenderContext frc = g.getFontRenderContext();
        GlyphVector gv = font.layoutGlyphVector(frc, ligatureName.toCharArray(), 0, ligatureName.length(), Font.LAYOUT_LEFT_TO_RIGHT);
        Rectangle2D b = gv.getVisualBounds();
        
        // Visual bounds are relative to the baseline origin, so subtracting their centre puts the
        // ink centre on the target; bounds with y -8 and height 8 place the baseline 4 units below
        // centerY.
        float drawX = (float) (centerX - (b.getX() + b.getWidth() / 2.0));
        float drawY = (float) (centerY - (b.getY() + b.getHeight() / 2.0));
        g.drawGlyphVector(gv, drawX, drawY);
    }

    private void drawDonutIcon(Graphics2D g, float cx, float cy, float outerR, float innerR, Color color) {
        g.setColor(color);
        // Subtracting the inner circle leaves a real hole, so the tab background shows through
        // instead of being painted over; the sidebar uses radii 4.8 and 2.1.
        Area donut = new Area(new Ellipse2D.Float(cx - outerR, cy - outerR, outerR * 2, outerR * 2));
        donut.subtract(new Area(new Ellipse2D.Float(cx - innerR, cy - innerR, innerR * 2, innerR * 2)));
        g.fill(donut);
    }

    /**
     * Overload that looks the theme up itself before delegating.
     */
    private void drawSwitch(Graphics2D g, int x, int y, int w, int h, boolean enabled) {
        drawSwitch(g, x, y, w, h, enabled, getTheme());
    }
    private void drawSwitch(Graphics2D g, int x, int y, int w, int h, boolean enabled, Theme theme) {
        // An arc size equal to the height makes fully round ends; the bead is 3 units smaller than
        // the track, centered with 1.5 units on each side, so for h = 11 the bead is 8 wide at y +
        // 1.5.
        float r = h;
        float beadSize = h - 3f;
        float margin = 1.5f;
        float beadY = y + (h - beadSize) / 2f;

        if (enabled) {
            g.setColor(theme.getPrimaryColor());
            g.fill(new RoundRectangle2D.Float(x, y, w, h, r, r));
            g.setColor(Color.WHITE);
            // When on the bead rests 1.5 units from the right end, when off 1.5 units from the
            // left end.
            g.fill(new Ellipse2D.Float(x + w - beadSize - margin, beadY, beadSize, beadSize));
        } else {
            g.setColor(C_SWITCH_OFF);
            g.fill(new RoundRectangle2D.Float(x, y, w, h, r, r));
            g.setColor(new Color(45, 52, 92, 120));
            // This stroke stays set on the Graphics2D after the switch is drawn, so later outlines
            // use 0.9 until another setStroke call.
            g.setStroke(new BasicStroke(0.9f));
            g.draw(new RoundRectangle2D.Float(x + 0.5f, y + 0.5f, w - 1, h - 1, r, r));
            g.setColor(Color.WHITE);
            g.fill(new Ellipse2D.Float(x + margin, beadY, beadSize, beadSize));
        }
    }

    /** Draws the three-pointed brand crown. */
    private void drawCrown(Graphics2D g, float x, float y, float w, float h, Color color) {
        // The outline runs from the bottom-left corner up through three peaks: outer ones at 2.5
        // units down, valleys at 30% and 70% of the width and 52% of the height, and the centre
        // peak 0.5 units from the top, before closing along the base.
        g.setColor(color);
        Path2D.Float p = new Path2D.Float();
        p.moveTo(x + 1.2f, y + h);
        p.lineTo(x + 0.3f, y + 2.5f);
        p.lineTo(x + w * 0.3f, y + h * 0.52f);
        p.lineTo(x + w * 0.5f, y + 0.5f);
        p.lineTo(x + w * 0.7f, y + h * 0.52f);
        p.lineTo(x + w - 0.3f, y + 2.5f);
        p.lineTo(x + w - 1.2f, y + h);
        p.closePath();
        g.fill(p);
    }
}
