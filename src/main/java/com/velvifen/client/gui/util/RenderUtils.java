/*
 * Draws filled rounded shapes, toggle switches and sliders out of axis-aligned fill spans on the
 * given draw context. drawRoundedRect and drawRoundedOutline build each corner row by row from
 * circle geometry. The toggle and slider layer those rectangles under circles drawn by
 * AtlasRenderer. Draw order decides what ends up on top. No state is kept between calls.
 */
package com.velvifen.client.gui.util;

import net.minecraft.class_332;

/**
 * Centralized rendering primitives for consistent UI styling.
 * Provides rounded shapes, toggles, sliders and fast geometric drawing.
 */
public class RenderUtils {

    /**
     * Draws a filled rounded rectangle.
     * Uses a cross for center/sides and a loop for corners to minimize overdraw.
     */
    public static void drawRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        // The radius is capped at half the shorter side so opposite corners never overlap; width
        // 30, height 10, radius 8 gives r = 5.
        int r = Math.min(radius, Math.min(width / 2, height / 2));
        // Radii of 0 or 1 (and negative ones) would give no visible curve, so a single plain
        // rectangle is used instead.
        if (r <= 1) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }

        // Center and side strips
        context.method_25294(x + r, y, x + width - r, y + height, color);
        // The side strips stop r rows short of each end, leaving those rows to the corner loop.
        context.method_25294(x, y + r, x + r, y + height - r, color);
        context.method_25294(x + width - r, y + r, x + width, y + height - r, color);

        // Corner arcs (quarter-circle segments), one row of all four corners per step
        for (int i = 0; i < r; i++) {
            int rowOffset = r - i;
            // Half-width of the circle at this row; for r = 4, rows i = 1, 2, 3 give dx =
            // round(√7) = 3, round(√12) = 3 and round(√15) = 4.
            int dx = (int) Math.round(Math.sqrt((double) (r * r) - rowOffset * rowOffset));
            // The first row (rowOffset == r) always yields dx = 0 and is skipped.
            if (dx <= 0) continue;
            // Top-left
            context.method_25294(x + r - dx, y + i, x + r, y + i + 1, color);
            // Top-right
            context.method_25294(x + width - r, y + i, x + width - r + dx, y + i + 1, color);
            // Bottom-left
            context.method_25294(x + r - dx, y + height - 1 - i, x + r, y + height - i, color);
            // Bottom-right
            context.method_25294(x + width - r, y + height - 1 - i, x + width - r + dx, y + height - i, color);
        }
    }

    /**
     * Draws a rounded rectangle outline.
     */
    public static void drawRoundedOutline(class_332 context, int x, int y, int width, int height, int radius, int thickness, int color) {
        if (width <= 0 || height <= 0) return;
        // Unlike the filled version, r = 0 is not special-cased; the loop then never runs and the
        // four sides span the full edges.
        int r = Math.min(radius, Math.min(width / 2, height / 2));
        
        // Draw main sides (top, bottom, left, right)
        context.method_25294(x + r, y, x + width - r, y + thickness, color);
        context.method_25294(x + r, y + height - thickness, x + width - r, y + height, color);
        context.method_25294(x, y + r, x + thickness, y + height - r, color);
        context.method_25294(x + width - thickness, y + r, x + width, y + height - r, color);

        // Draw corners (simplified stepped arcs)
        for (int i = 0; i < r; i++) {
            int rowOffset = r - i;
            // Standard circle math
            int dxOuter = (int) Math.round(Math.sqrt((double) (r * r) - rowOffset * rowOffset));
            // Inner radius for thickness
            int innerR = Math.max(0, r - thickness);
            // Rows above the inner circle get dxInner = 0, so they fill from the outer arc to the
            // corner column; with r = 5 and thickness 1, row i = 2 spans from dxOuter 4 to dxInner
            // 3, one pixel.
            int dxInner = (innerR > 0 && rowOffset <= innerR) ? (int) Math.round(Math.sqrt((double) (innerR * innerR) - rowOffset * rowOffset)) : 0;

            // top-left
            context.method_25294(x + r - dxOuter, y + i, x + r - dxInner, y + i + 1, color);
            // top-right
            context.method_25294(x + width - r + dxInner, y + i, x + width - r + dxOuter, y + i + 1, color);
            // bottom-left
            context.method_25294(x + r - dxOuter, y + height - 1 - i, x + r - dxInner, y + height - i, color);
            // bottom-right
            context.method_25294(x + width - r + dxInner, y + height - 1 - i, x + width - r + dxOuter, y + height - i, color);
        }
    }

    /**
     * Draws an iOS-style toggle switch.
     */
    public static void drawToggleSwitch(class_332 context, int x, int y, int width, int height, boolean enabled) {
        // Half the height makes the ends full semicircles once drawRoundedRect caps the radius.
        int radius = height / 2;
        
        int bgColor = enabled ? 0xFF6352FF : 0xFF14182E;
        int borderColor = enabled ? 0x606352FF : 0x303A4060;

        drawRoundedRect(context, x, y, width, height, radius, bgColor);
        // The outline is drawn after the fill so it sits on top.
        drawRoundedOutline(context, x, y, width, height, radius, 1, borderColor);

        int knobPadding = 2;
        // With height 16, the knob radius is (16 − 4) / 2 = 6.
        int knobRadius = (height - knobPadding * 2) / 2;
        int knobCenterY = y + height / 2;
        int knobCenterX;

        if (enabled) {
            // The extra 1 keeps the knob clear of the 1px outline.
            knobCenterX = x + width - knobRadius - knobPadding - 1;
        } else {
            knobCenterX = x + knobRadius + knobPadding + 1;
        }

        // The glow is drawn before the knob so the knob body covers its centre.
        if (enabled) {
            // Glow behind the knob
            AtlasRenderer.drawSmoothCircle(context, knobCenterX, knobCenterY, knobRadius + 2, 0x406352FF);
        }

        int knobColor = enabled ? 0xFFFFFFFF : 0xFF8A90B0;
        AtlasRenderer.drawSmoothCircle(context, knobCenterX, knobCenterY, knobRadius, knobColor);
    }

    /**
     * Draws an iOS-style slider.
     */
    public static void drawSlider(class_332 context, int x, int y, int width, int height, double value, double min, double max) {
        int trackHeight = 4;
        // Centres the 4px track vertically in the given height.
        int trackY = y + (height - trackHeight) / 2;
        int trackRadius = 2;
        
        // Background track
        drawRoundedRect(context, x, trackY, width, trackHeight, trackRadius, 0xFF141830);

        // Filled portion
        double pct = (value - min) / (max - min);
        pct = Math.max(0, Math.min(1, pct));
        // Truncates, so width 100 at 50% gives 50 pixels.
        int filledWidth = (int) (width * pct);

        // A zero-width fill is skipped entirely.
        if (filledWidth > 0) {
            drawRoundedRect(context, x, trackY, filledWidth, trackHeight, trackRadius, 0xFF6352FF);
        }

        // Knob
        int knobX = x + filledWidth;
        // The knob is centred on the fill's end. At 0% or 100% the knob and its 8px glow therefore
        // reach past the track ends.
        int knobY = y + height / 2;
        int knobRadius = 5;

        // Knob glow
        AtlasRenderer.drawSmoothCircle(context, knobX, knobY, knobRadius + 3, 0x406352FF);
        // Knob body
        AtlasRenderer.drawSmoothCircle(context, knobX, knobY, knobRadius, 0xFF8B7BFF);
        // Inner dot
        AtlasRenderer.drawSmoothCircle(context, knobX, knobY, 2, 0xFFFFFFFF);
    }

}
