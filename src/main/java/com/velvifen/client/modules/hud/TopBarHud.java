package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

public class TopBarHud extends HudModule {
    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter SEC_FMT = DateTimeFormatter.ofPattern("ss");

    private long lastTimeUpdate = 0;
    private String cachedTimeStr = "00:00";
    private String cachedSecStr = "00";
    private String cachedDayStr = "Monday";

    private int lastFps = -1;
    private String cachedFpsStr = "0";

    private long lastPingUpdate = 0;
    private int cachedPing = 0;
    private String cachedPingStr = "0";

    public TopBarHud() {
        super("TopBar", "Prestige top status badges matching native aesthetic", 10, 6, 404, 24);
        setEnabled(true);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        int curX = x;
        int by = y;
        boolean hovered = isHovered(client);

        // 1. Crown Badge
        int crownW = 26;
        drawPillBox(context, curX, by, crownW, height, hovered);
        int accent = getAccentColor();
        AtlasRenderer.drawIcon(context, "crown", curX + 6, by + 5, 14, accent);

        // 2. Clock Block
        int clockW = 98;
        curX += crownW + 4;
        drawPillBox(context, curX, by, clockW, height, hovered);
        AtlasRenderer.drawIcon(context, "clock", curX + 6, by + 6, 12, getIconColor());
        drawVerticalDivider(context, curX + 21, by, height);

        long nowMs = System.currentTimeMillis();
        if (nowMs - lastTimeUpdate >= 500) {
            LocalTime now = LocalTime.now();
            cachedTimeStr = now.format(TIME_FMT);
            cachedSecStr = now.format(SEC_FMT);
            cachedDayStr = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            lastTimeUpdate = nowMs;
        }

        AtlasRenderer.drawString(context, cachedTimeStr, curX + 26, by + 3, 0xFFFFFFFF, AtlasRenderer.FontSize.NORMAL);
        int timeW = AtlasRenderer.getStringWidth(cachedTimeStr, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, cachedSecStr, curX + 26 + timeW + 3, by + 4, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);
        AtlasRenderer.drawString(context, cachedDayStr, curX + 26, by + 13, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);

        // 3. FPS Badge
        int fpsW = 86;
        curX += clockW + 4;
        drawPillBox(context, curX, by, fpsW, height, hovered);
        AtlasRenderer.drawIcon(context, "monitor", curX + 6, by + 6, 12, getIconColor());
        drawVerticalDivider(context, curX + 21, by, height);

        int fps = client.method_47599();
        if (fps != lastFps) {
            lastFps = fps;
            cachedFpsStr = String.valueOf(fps);
        }
        int fpsColor = FPSDisplay.getFpsColor(fps);
        AtlasRenderer.drawString(context, cachedFpsStr, curX + 26, by + 3, fpsColor, AtlasRenderer.FontSize.NORMAL);
        int fpsStrW = AtlasRenderer.getStringWidth(cachedFpsStr, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, "FPS", curX + 28 + fpsStrW, by + 4, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);
        drawSparkline(context, curX + 26, by + 17, 52);

        // 4. Ping Badge
        int pingW = 76;
        curX += fpsW + 4;
        drawPillBox(context, curX, by, pingW, height, hovered);
        AtlasRenderer.drawIcon(context, "signal", curX + 6, by + 6, 12, getIconColor());
        drawVerticalDivider(context, curX + 21, by, height);

        if (nowMs - lastPingUpdate >= 1000) {
            int ping = 0;
            if (client.method_1562() != null && client.field_1724 != null) {
                class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
                if (entry != null) {
                    ping = entry.method_2959();
                }
            }
            cachedPing = ping;
            cachedPingStr = String.valueOf(ping);
            lastPingUpdate = nowMs;
        }

        int pingColor = getPingColor(cachedPing);
        AtlasRenderer.drawString(context, cachedPingStr, curX + 26, by + 5, pingColor, AtlasRenderer.FontSize.NORMAL);
        int pingStrW = AtlasRenderer.getStringWidth(cachedPingStr, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, "ms", curX + 28 + pingStrW, by + 6, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);

        // 5. TPS Badge
        int tpsW = 86;
        curX += pingW + 4;
        drawPillBox(context, curX, by, tpsW, height, hovered);
        AtlasRenderer.drawIcon(context, "server", curX + 6, by + 6, 12, getIconColor());
        drawVerticalDivider(context, curX + 21, by, height);
        String tpsStr = "20.0";
        AtlasRenderer.drawString(context, tpsStr, curX + 26, by + 3, 0xFF60DB82, AtlasRenderer.FontSize.NORMAL);
        int tpsStrW = AtlasRenderer.getStringWidth(tpsStr, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, "TPS", curX + 28 + tpsStrW, by + 4, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);
        context.method_25294(curX + 26, by + 17, curX + 26 + 50, by + 18, 0x33FFFFFF);
        context.method_25294(curX + 26, by + 17, curX + 26 + 48, by + 18, 0xAA60DB82);
    }

    private int getIconColor() {
        return 0xFF000000 | (getTheme().getSecondaryRgb() & 0xFFFFFF);
    }

    private int getAccentColor() {
        return 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
    }

    public static int getPingColor(float ping) {
        if (ping < 60) return 0xFF60DB82; // Green
        if (ping < 120) return 0xFFF5CD5A; // Yellow
        if (ping <= 200) return 0xFFF59646; // Orange
        return 0xFFF05555; // Red
    }

    private void drawSparkline(class_332 context, int sx, int sy, int sw) {
        long time = System.currentTimeMillis();
        for (int i = 0; i < sw - 1; i += 2) {
            float wave = (float) Math.sin((time / 300.0) + i * 0.25);
            int dy = (int) (wave * 1.5);
            context.method_25294(sx + i, sy + dy, sx + i + 2, sy + dy + 1, 0x80000000 | (getAccentColor() & 0xFFFFFF));
        }
    }
}
