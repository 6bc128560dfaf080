package com.velvifen.client.modules.hud;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;

import net.minecraft.class_310;
import net.minecraft.class_332;

public class WatermarkHud extends HudModule {

    public WatermarkHud() {
        super("WatermarkHUD", "Prestige Client watermark badge matching native aesthetic", -1, -1, 114, 20);
        setEnabled(true);
    }

    @Override
    public int getX() {
        if (x < 0) return PrestigeClient.getVirtualWidth() - width - 6;
        return x;
    }

    @Override
    public int getY() {
        if (y < 0) return PrestigeClient.getVirtualHeight() - height - 6;
        return y;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        int curX = getX();
        int curY = getY();

        boolean hovered = isHovered(client);
        drawPillBox(context, curX, curY, width, height, hovered);

        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);

        // 1. Draw Icon
        int iconSize = 12;
        int iconX = curX + 6;
        int iconY = curY + (height - iconSize) / 2;
        AtlasRenderer.drawIcon(context, "crown", iconX, iconY, iconSize, accent);

        // 2. Draw custom divider
        int dividerX = curX + 18 + 4;
        drawVerticalDivider(context, dividerX, curY, height);

        // 3. Draw title text with a pulsing alpha
        int titleAlpha = 170 + (int)(50.0F * (float)(Math.sin(System.currentTimeMillis() * 0.0031415926535897933) * 0.5 + 0.5));
        int titleColor = (titleAlpha << 24) | (getTheme().getPrimaryRgb() & 0xFFFFFF);

        int textX = dividerX + 6;
        int textY = curY + 4;

        // Draw Prestige
        AtlasRenderer.drawString(context, "Prestige", textX, textY, titleColor, AtlasRenderer.FontSize.SMALL);
        int prestigeW = AtlasRenderer.getStringWidth("Prestige ", AtlasRenderer.FontSize.SMALL);

        // Draw Client
        AtlasRenderer.drawString(context, "Client", textX + prestigeW, textY, 0xFFFFFFFF, AtlasRenderer.FontSize.SMALL);
    }
}
