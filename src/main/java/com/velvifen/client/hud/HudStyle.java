package com.velvifen.client.hud;

import com.velvifen.client.theme.Theme;

import java.awt.Color;

import net.minecraft.class_332;

/**
 * Centralized HUD styling constants for consistent, professional appearance.
 * All HUD elements should reference these values for visual cohesion.
 */
public final class HudStyle {
    
    /**
     * Only static members; never instantiated.
     */
    private HudStyle() {}
    
    // ═══════════════════════════════════════════════════════════════════════
    // TYPOGRAPHY SCALES
    // ═══════════════════════════════════════════════════════════════════════
    
    /** Small secondary text (subtitles, hints, status tags) */
    public static final float SCALE_SMALL = 0.65f;

    /** Medium secondary text (stat rows, descriptions) */
    public static final float SCALE_MEDIUM = 0.75f;
    
    /** Normal row text (lists, entries, labels) */
    public static final float SCALE_ROW = 0.9f;
    
    /** Section titles (card headers) */
    public static final float SCALE_TITLE = 1.0f;
    
    /** Primary values (health, damage, distance) */
    public static final float SCALE_VALUE = 1.0f;
    
    /** Generic normal scale */
    public static final float SCALE_NORMAL = 1.0f;
    
    // ═══════════════════════════════════════════════════════════════════════
    // SPACING / SIZING
    // ═══════════════════════════════════════════════════════════════════════

    /** Standard corner radius for cards */
    public static final float CORNER_RADIUS = 4f;

    /** Vertical padding: top padding before first text line */
    public static final float PADDING_Y = 3f;
    
    /** Horizontal padding for small inset cards (ModuleList badges, etc.) */
    public static final float BADGE_PADDING = 1.5f;

    /** Horizontal padding for cards */
    public static final float PADDING_X = 5.5f;
    
    /** Padding inset from card edges for internal dividers */
    public static final float DIVIDER_INSET = 3f;
    
    /** Spacing between rows (used as gap between lines in cards) */
    public static final float ROW_SPACING = 3f;
    
    /** Strict vertical gap between text lines */
    public static final float LINE_GAP = 1f;
    
    /** Divider line thickness in DP */
    public static final float DIVIDER_WIDTH = 0.5f;
    
    /** Progress bar height in DP */
    public static final float BAR_HEIGHT = 4f;
    
    /** Gap between text and progress bar within a card */
    public static final float BAR_GAP = 1f;
    
    // ═══════════════════════════════════════════════════════════════════════
    // BACKGROUND COLORS (Theme-adaptive where possible)
    // ═══════════════════════════════════════════════════════════════════════
    
    /** Primary card background (used for custom rendered positions) */
    public static final Color BACKGROUND_COLOR = new Color(14, 14, 14, 200);

    /** Primary card background integer (−938602994) */
    public static final int BG_INT = 0xC80E0E0E;

    /** Highlighted/hover state background (−586281458) */
    public static final int BG_HIGHLIGHT_INT = 0xDD0E0E0E;

    // ═══════════════════════════════════════════════════════════════════════
    // FOREGROUND / TEXT COLORS
    // ═══════════════════════════════════════════════════════════════════════
    
    /** Primary text (white) */
    public static final Color TEXT_COLOR = Color.WHITE;

    /** Integer equivalent of TEXT_COLOR (−1 = 0xFFFFFFFF) */
    public static final int TEXT_INT = 0xFFFFFFFF;

    /** Secondary text (lighter gray) */
    public static final Color SECONDARY_TEXT_COLOR = new Color(200, 200, 200, 220);

    /** Integer equivalent of SECONDARY_TEXT_COLOR (−590821176 = 0xDCC8C8C8) */
    public static final int SECONDARY_TEXT_INT = 0xDCC8C8C8;

    /** Muted text (more transparent gray) */
    public static final Color MUTED_TEXT_COLOR = new Color(160, 160, 168, 200);

    /** Integer equivalent of MUTED_TEXT_COLOR (−928997208 = 0xC8A0A0A8) */
    public static final int MUTED_TEXT_INT = 0xC8A0A0A8;
    
    // ═══════════════════════════════════════════════════════════════════════
    // DIVIDERS
    // ═══════════════════════════════════════════════════════════════════════
    
    /** Subtle divider color (barely visible white line, used for Color() contexts) */
    public static final Color DIVIDER_COLOR = new Color(255, 255, 255, 40);

    /** Integer equivalent of DIVIDER_COLOR (0x28FFFFFF) */
    public static final int DIVIDER_INT = 0x28FFFFFF;
    
    // ═══════════════════════════════════════════════════════════════════════
    // UTILITY METHODS
    // ═══════════════════════════════════════════════════════════════════════
    
    /**
     * Calculate the standard row/line height for text at given scale.
     * Formula: fontHeight * scale + 6
     */
    public static float getRowHeight(float fontHeight, float scale) {
        // The 6 does not scale: font height 9 at SCALE_ROW gives 8.1 + 6 = 14.1.
        return fontHeight * scale + 6f; 
    }
    
    /**
     * Compact card height: Top Min Padding + Text + Gap + Bar + Bottom Min Padding.
     * Total = 3 + fontHeight + 1 + 4 + 3 = 11 + fontHeight
     */
    public static float getCardHeight(float fontHeight) {
        // PADDING_Y is added twice, top and bottom. Font height 9 gives a card 20 tall.
        return PADDING_Y + (fontHeight * SCALE_VALUE) + LINE_GAP + BAR_HEIGHT + PADDING_Y;
    }
    
    /**
     * Smooth interpolation.
     */
    public static float approach(float current, float target, float speed) {
        // Moves a clamped fraction of the remaining gap, so it never overshoots. Speed 0 returns
        // current and 1 returns target. Going from 0 toward 10 at 0.25 gives 2.5.
        return current - (current - target) * Math.min(1f, Math.max(0f, speed));
    }
    
    /** Clamps a float to [min, max]. */
    public static float clamp(float value, float min, float max) {
        // If min exceeds max, values below min return min and all others return max.
        return value < min ? min : Math.min(value, max);
    }

    /** Clamps an int alpha byte to [0, 255]. */
    public static int clampAlpha(int value) {
        // 300 becomes 255 and -5 becomes 0.
        return value < 0 ? 0 : (value < 255 ? value : 255);
    }
    
    // Scratch array to avoid allocation in render loop
    private static float[] hsbScratch = new float[3];
    // Cache to avoid re-calculating HSB for the same color multiple times per frame
    private static int cachedHsbRgb = 0;
    
    /**
     * Calculates a wave color for a given index.
     * Uses allocation-free HSB conversion cache for high-performance text loops.
     */
    public static int getWaveColor(Color baseColor, int index, int count) {
        // The cache key is the full ARGB value, alpha included, though the HSB result depends only
        // on red, green and blue.
        int rgb = baseColor.getRGB();
        
        // Only convert to HSB if the base color has changed
        if (rgb != cachedHsbRgb) {
            // The scratch array and cache key are shared static state with no synchronization, so
            // calls must stay on one thread.
            Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), hsbScratch);
            cachedHsbRgb = rgb;
        }
        
        // Only hue and saturation are kept; the wave replaces the base color's brightness.
        float hue = hsbScratch[0];
        float saturation = hsbScratch[1];
        
        long time = System.currentTimeMillis();
        
        // t cycles through [0, 2) once every 2000 ms.
        float t = (time % 2000) / 1000.0f;
        // Spreads indices across one full period: with count 4, index 1 gets offset 0.5.
        float offset = (float) index / count * 2; 
        
        // Simplified triangular wave calc
        float wave = (t + offset) % 2.0f;
        // Triangle wave from 0.5 to 1. Wave 0 gives 1.0 and wave 1 gives 0.5. t 0.25 with offset
        // 0.5 gives wave 0.75 and brightness 0.625.
        float brightness = 0.5f + 0.5f * Math.abs(wave - 1.0f);
        
        // Java's % keeps a negative sign, so a negative index can push wave below 0 and brightness
        // above 1. The cap holds it at 1.
        return Color.HSBtoRGB(hue, saturation, Math.min(brightness, 1.0f));
    }

    // Overload for raw int RGB
    public static int getWaveColor(int baseRgb, int index, int count) {
        // Color(int) ignores the top byte and makes the color opaque.
        return getWaveColor(new Color(baseRgb), index, count);
    }

    // Overload for full theme (resolves base via getPrimaryColor)
    public static int getWaveColor(Theme theme, int index, int count) {
        // The null-theme fallback (99, 82, 255) is the same color as the 0x6352FF fallback in
        // drawCard and drawPill.
        Color base = theme != null ? theme.getPrimaryColor() : new Color(99, 82, 255);
        return getWaveColor(base, index, count);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // DRAWING HELPERS
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Draws a clean rectangular card background.
     * Focuses on crispness and simplicity by using raw geometry without heavy rounding.
     */
    public static void drawCard(class_332 context, int bx, int by, int bw, int bh, boolean highlighted, Theme theme) {
        // These literals equal BG_HIGHLIGHT_INT and BG_INT but do not read them, so changing those
        // constants leaves cards unchanged.
        int bg = highlighted ? 0xDD0E0E0E : 0xC80E0E0E;
        // The theme's alpha byte is masked off so the ORs below set a fixed alpha: 0x80 for the
        // highlighted border and 0x18 for the tinted shadow.
        int primaryRgb = theme != null ? (theme.getPrimaryRgb() & 0x00FFFFFF) : 0x6352FF;
        // Strong primary outline when highlighted; slightly visible light border otherwise
        int border = highlighted ? (0x80000000 | primaryRgb) : 0x22FFFFFF;
        int topHighlight = 0x14FFFFFF;
        
        int shadowColor = highlighted ? (0x18000000 | primaryRgb) : 0x14000000;
        
        // Modern Shadow (simplified - 1px thick at edges)
        context.method_25294(bx + 4, by - 1, bx + bw - 4, by, shadowColor);
        // Each shadow edge lies 1 px outside the card and stops 4 px short of both ends, leaving
        // the corners unshadowed.
        context.method_25294(bx + 4, by + bh, bx + bw - 4, by + bh + 1, shadowColor);
        context.method_25294(bx - 1, by + 4, bx, by + bh - 4, shadowColor);
        context.method_25294(bx + bw, by + 4, bx + bw + 1, by + bh - 4, shadowColor);

        // Main background - simplified rounded rect (4 rectangles instead of many)
        // Center block
        context.method_25294(bx + 4, by, bx + bw - 4, by + bh, bg);
        // Full-width middle band
        context.method_25294(bx, by + 4, bx + bw, by + bh - 4, bg);
        // Fill corner gaps
        context.method_25294(bx + 2, by + 1, bx + bw - 2, by + bh - 1, bg);
        // Together the four fills step each corner in. Row 0 starts 4 px in, row 1 starts 2 px in,
        // rows 2 and 3 start 1 px in, and later rows are flush. Both bw and bh must be at least 8
        // for the 4-px insets not to cross.
        context.method_25294(bx + 1, by + 2, bx + bw - 1, by + bh - 2, bg);

        // Main 1px Border - simplified perimeter
        context.method_25294(bx + 4, by, bx + bw - 4, by + 1, border); // Top
        // The sides stop 4 px short of each corner; the corner steps below close the gap.
        context.method_25294(bx + 4, by + bh - 1, bx + bw - 4, by + bh, border); // Bottom
        context.method_25294(bx, by + 4, bx + 1, by + bh - 4, border); // Left
        context.method_25294(bx + bw - 1, by + 4, bx + bw, by + bh - 4, border); // Right
        
        // Soft corners - simple 2-pixel corner accents
        int cornerSoft = (border & 0x00FFFFFF) | (highlighted ? 0x40000000 : 0x14000000);
        // Top-left corner
        context.method_25294(bx + 2, by + 1, bx + 4, by + 2, border);
        context.method_25294(bx + 1, by + 2, bx + 2, by + 4, border);
        // cornerSoft keeps the border's RGB but swaps in its own alpha. The unhighlighted
        // 0x22FFFFFF border gives 0x14FFFFFF for each corner's diagonal pixel.
        context.method_25294(bx + 1, by + 1, bx + 2, by + 2, cornerSoft);
        // Top-right corner
        context.method_25294(bx + bw - 4, by + 1, bx + bw - 2, by + 2, border);
        context.method_25294(bx + bw - 2, by + 2, bx + bw - 1, by + 4, border);
        context.method_25294(bx + bw - 2, by + 1, bx + bw - 1, by + 2, cornerSoft);
        // Bottom-left corner
        context.method_25294(bx + 2, by + bh - 2, bx + 4, by + bh - 1, border);
        context.method_25294(bx + 1, by + bh - 4, bx + 2, by + bh - 2, border);
        context.method_25294(bx + 1, by + bh - 2, bx + 2, by + bh - 1, cornerSoft);
        // Bottom-right corner
        context.method_25294(bx + bw - 4, by + bh - 2, bx + bw - 2, by + bh - 1, border);
        context.method_25294(bx + bw - 2, by + bh - 4, bx + bw - 1, by + bh - 2, border);
        context.method_25294(bx + bw - 2, by + bh - 2, bx + bw - 1, by + bh - 1, cornerSoft);

        // Faint Internal Inset Highlight - simplified
        context.method_25294(bx + 4, by + 1, bx + bw - 4, by + 2, topHighlight); // Top inset
    }

    /**
     * Draws a rounded pill-shaped background.
     * Optimized with fewer fill calls for better performance.
     */
    public static void drawPill(class_332 context, int bx, int by, int bw, int bh, boolean highlighted, Theme theme) {
        // Same colors as drawCard, but the corners use 3-px insets instead of 4.
        int bg = highlighted ? 0xDD0E0E0E : 0xC80E0E0E;
        int primaryRgb = theme != null ? (theme.getPrimaryRgb() & 0x00FFFFFF) : 0x6352FF;
        // Subtle light border rim
        int border = highlighted ? (0x80000000 | primaryRgb) : 0x22FFFFFF;
        int topHighlight = 0x14FFFFFF;

        // Main background - simplified rounded rect (4 rectangles)
        // Center block
        context.method_25294(bx + 3, by, bx + bw - 3, by + bh, bg);
        // Full-width middle band
        context.method_25294(bx, by + 3, bx + bw, by + bh - 3, bg);
        // Fill corner gaps
        context.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, bg);
        // Row 0 starts 3 px in, rows 1 and 2 start 1 px in, and later rows are flush.
        context.method_25294(bx + 2, by + 2, bx + bw - 2, by + bh - 2, bg);

        // Main 1px Border - simplified perimeter
        context.method_25294(bx + 3, by, bx + bw - 3, by + 1, border); // Top
        context.method_25294(bx + 3, by + bh - 1, bx + bw - 3, by + bh, border); // Bottom
        context.method_25294(bx, by + 3, bx + 1, by + bh - 3, border); // Left
        context.method_25294(bx + bw - 1, by + 3, bx + bw, by + bh - 3, border); // Right
        
        // Soft corners
        int cornerSoft = (border & 0x00FFFFFF) | (highlighted ? 0x40000000 : 0x14000000);
        // Top-left corner
        context.method_25294(bx + 1, by + 1, bx + 3, by + 2, border);
        context.method_25294(bx + 1, by + 2, bx + 2, by + 3, border);
        // Top-right corner
        context.method_25294(bx + bw - 3, by + 1, bx + bw - 1, by + 2, border);
        context.method_25294(bx + bw - 2, by + 2, bx + bw - 1, by + 3, border);
        // Bottom-left corner
        context.method_25294(bx + 1, by + bh - 2, bx + 3, by + bh - 1, border);
        context.method_25294(bx + 1, by + bh - 3, bx + 2, by + bh - 2, border);
        // Bottom-right corner
        context.method_25294(bx + bw - 3, by + bh - 2, bx + bw - 1, by + bh - 1, border);
        context.method_25294(bx + bw - 2, by + bh - 3, bx + bw - 1, by + bh - 2, border);
        // Fill tiny corner gaps
        context.method_25294(bx, by + 1, bx + 1, by + 2, cornerSoft);
        // Only the top two corners get cornerSoft. These pixels sit just outside the background,
        // which starts 1 px in on row 1.
        context.method_25294(bx + bw - 1, by + 1, bx + bw, by + 2, cornerSoft);

        // Faint Internal Inset Highlight - simplified
        context.method_25294(bx + 3, by + 1, bx + bw - 3, by + 2, topHighlight); // Top inset
    }
    
    /**
     * Draws a vertical divider line, inset from the top and bottom.
     */
    public static void drawVerticalDivider(class_332 context, int x, int y, int height) {
        // The 3-px inset equals DIVIDER_INSET but is a literal, so changing the constant does not
        // move it.
        context.method_25294(x, y + 3, x + 1, y + height - 3, DIVIDER_INT);
    }
    
    /**
     * Draws a horizontal divider line, inset from the left and right.
     */
    public static void drawHorizontalDivider(class_332 context, int x, int y, int width) {
        // Inset 5 px on each side.
        context.method_25294(x + 5, y, x + width - 5, y + 1, DIVIDER_INT);
    }
    
    /**
     * Draws a progress bar with slightly rounded ends.
     */
    public static void drawProgressBar(class_332 context, int bx, int by, 
                                      int bw, int bh, float percent, int fillColor, int trackColor) {
        // Clamping keeps the fill within the track for any input.
        percent = Math.max(0f, Math.min(1f, percent));
        
        // Background (Track) - slightly rounded effect via corners
        context.method_25294(bx + 1, by, bx + bw - 1, by + bh, trackColor);
        // With the fill above, this leaves the track's four corner pixels bare, which gives the
        // rounded ends.
        context.method_25294(bx, by + 1, bx + bw, by + bh - 1, trackColor);

        // Fill (Progress)
        int fillW = Math.round(bw * percent);
        // Math.round on the product: a 50-px bar at 0.33 fills 17 px, since 16.5 rounds up.
        if (fillW > 0) {
            // A 1-px fill has no corners to drop, so it is drawn as a plain column.
            if (fillW < 2) {
                // Draw as small square/pill if too narrow to round
                context.method_25294(bx, by, bx + fillW, by + bh, fillColor);
            } else {
                // These two fills likewise leave the fill's four corner pixels unpainted.
                context.method_25294(bx + 1, by, bx + fillW - 1, by + bh, fillColor);
                context.method_25294(bx, by + 1, bx + fillW, by + bh - 1, fillColor);
            }
        }
    }
    
    /** Default blur radius for HUD backgrounds */
    public static final int BLUR_RADIUS = 5;
}
