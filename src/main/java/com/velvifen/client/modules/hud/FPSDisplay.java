package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.hud.HudStyle;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * FPS Display HUD Module
 * Shows current client FPS, color-coded frame stats with a history sparkline bar chart.
 */
public class FPSDisplay extends HudModule {

    /**
     * With one sample every 100 ms, the 24 slots hold about 2.4 seconds of history.
     */
    private final float[] fpsHistory = new float[24];
    private int historyIndex = 0;
    private long lastSampleTime = 0;
    private long lastFrameTime = 0;
    private float smoothedFps = -1.0f;
    
    // Caching numeric strings to avoid string concatenation per frame
    private String cachedFpsStr = "0";
    private int lastFps = -1;

    public FPSDisplay() {
        super("FPSDisplay", "Shows client FPS counter with native history sparkline", 
              ModuleCategory.VISUAL, 10, 6, 88, 24);
        this.setEnabled(true);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null) return;

        int currentFps = client.method_47599();
        long now = System.currentTimeMillis();
        // Elapsed ms times 0.005, so a 16 ms frame gives 0.08. The first frame has no previous
        // time and uses 0.05 instead.
        float frameDelta = lastFrameTime == 0 ? 0.05f : ((now - lastFrameTime) * 0.005f);
        lastFrameTime = now;

        // Sample FPS history every 100ms
        if (now - lastSampleTime >= 100) {
            fpsHistory[historyIndex] = currentFps;
            historyIndex = (historyIndex + 1) % fpsHistory.length;
            lastSampleTime = now;
        }

        // Smooth interpolation of FPS numbers
        if (smoothedFps < 0) {
            smoothedFps = currentFps;
        } else {
            smoothedFps = HudStyle.approach(smoothedFps, currentFps, frameDelta * 0.5f);
        }

        // Only regenerate string representation if value changes
        if (currentFps != lastFps) {
            lastFps = currentFps;
            cachedFpsStr = String.valueOf(currentFps);
        }

        int curX = this.x;
        int curY = this.y;
        boolean hovered = isHovered(client);

        // 1. Draw cohesive glassmorphic card box
        drawCardBox(context, curX, curY, this.width, this.height, hovered);

        // 2. Draw the monitor icon
        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
        int iconSize = 12;
        int iconX = curX + 6;
        int iconY = curY + 6;
        AtlasRenderer.drawIcon(context, "monitor", iconX, iconY, iconSize, accent);

        // 3. Draw vertical divider
        int dividerX = curX + 22;
        drawVerticalDivider(context, dividerX, curY, this.height);

        // 4. Draw Bold FPS numerical readout with color-coded threshold
        int fpsColor = getFpsColor(smoothedFps);
        int contentX = dividerX + 6;
        AtlasRenderer.drawString(context, cachedFpsStr, contentX, curY + 3, fpsColor, 
            AtlasRenderer.FontSize.NORMAL);

        // 5. Draw unit label 'fps' beside the number
        int valueWidth = AtlasRenderer.getStringWidth(cachedFpsStr, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, "fps", contentX + valueWidth + 3, curY + 4, 0xDCC8C8C8, 
            AtlasRenderer.FontSize.SMALL);

        // 6. Draw Sparkline Bar Chart
        int graphBaseY = curY + this.height - 3;
        int graphX = contentX;
        float graphWidth = (curX + this.width - 5) - graphX;
        float barWidth = graphWidth / fpsHistory.length;

        // Find maximum FPS in history window to normalize bars
        float graphMax = 60.0f;
        for (float s : fpsHistory) {
            if (s > graphMax) graphMax = s;
        }

        // Draw sparkline bars
        for (int i = 0; i < fpsHistory.length; i++) {
            // historyIndex is the next slot to overwrite, which is the oldest sample. Starting
            // there draws oldest to newest left to right, so i == length - 1 is the latest sample.
            int historyPoint = (historyIndex + i) % fpsHistory.length;
            float sample = fpsHistory[historyPoint];
            // Slots not yet written are still 0 and are skipped, so the chart fills in over the
            // first 2.4 seconds.
            if (sample <= 0) continue;

            // Bars are at most 4 px tall. The 0.5 floor keeps very low samples visible.
            float barH = Math.max(0.5f, (sample / graphMax) * 4.0f);
            float bx = graphX + (i * barWidth);
            int bColor = getFpsColor(sample);
            int alpha = (i == fpsHistory.length - 1) ? 0xDC : 0x6E;
            int barRgb = (alpha << 24) | (bColor & 0x00FFFFFF);

            int drawX1 = Math.round(bx);
            // Every drawn bar is at least one pixel wide, even when barWidth rounds to zero.
            int drawX2 = Math.max(drawX1 + 1, Math.round(bx + barWidth - 0.5f));
            int drawY1 = Math.round(graphBaseY - barH);
            
            context.method_25294(drawX1, drawY1, drawX2, graphBaseY, barRgb);
        }
    }

    /**
     * Evaluates colors matching frame rate criteria.
     */
    public static int getFpsColor(float fps) {
        // Thresholds are inclusive, so exactly 60 is yellow and exactly 30 is orange.
        if (fps >= 120.0f) return 0xFF60DC82; // High Green
        if (fps >= 60.0f) return 0xFFF0C850;  // Warm Yellow
        if (fps >= 30.0f) return 0xFFF5913C;  // Soft Orange
        return 0xFFEB4B46;                  // Critical Red
    }
}
