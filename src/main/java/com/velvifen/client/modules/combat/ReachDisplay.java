package com.velvifen.client.modules.combat;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import java.util.Locale;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Displays the attack reach distance when you hit something.
 */
public class ReachDisplay extends HudModule {

    private static double lastReach = 3.0;
    private static long lastHitTime = 0;
    private static String cachedReachVal = "3.00";

    public ReachDisplay() {
        super("ReachDisplay", "Displays attack reach distance on hit in native HUD style", ModuleCategory.COMBAT, 10, 114, 88, 20);
        setEnabled(false);

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 == player && entity != null) {
                lastReach = player.method_5739(entity);
                lastHitTime = System.currentTimeMillis();
                cachedReachVal = String.format(Locale.ROOT, "%.2f", lastReach);
            }
            return class_1269.field_5811;
        });
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        boolean hovered = isHovered(client);
        drawPillBox(context, x, y, width, height, hovered);

        int curX = x;
        int curY = y;

        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
        AtlasRenderer.drawIcon(context, "swords", curX + 6, curY + 4, 12, accent);
        drawVerticalDivider(context, curX + 22, curY, height);

        int textX = curX + 28;
        AtlasRenderer.drawString(context, cachedReachVal, textX, curY + 4, 0xFFFFFFFF, AtlasRenderer.FontSize.SMALL);
        int w = AtlasRenderer.getStringWidth(cachedReachVal, AtlasRenderer.FontSize.SMALL);
        AtlasRenderer.drawString(context, "m", textX + w + 2, curY + 4, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);
    }
}
