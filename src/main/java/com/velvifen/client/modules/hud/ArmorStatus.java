/*
 * A HUD card shows, for each of four equipment slots in fixed order, the item icon, its remaining
 * durability as a percentage and a matching coloured bar. Each slot takes a 17-pixel row.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class ArmorStatus extends HudModule {
    private static final class_1304[] SLOTS = new class_1304[]{
        class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    public ArmorStatus() {
        super("ArmorStatus", "Shows equipped armor durability status in native HUD style", 10, 88, 86, 74);
        // The module starts disabled.
        setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client.field_1724 == null) return;

        boolean hovered = isHovered(client);
        drawCardBox(context, x, y, width, height, hovered);

        int curY = y + 4;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = client.field_1724.method_6118(slot);
            if (stack == null || stack.method_7960()) {
                // An empty slot still uses its row, so each slot keeps the same place on the card.
                curY += 17;
                continue;
            }

            context.method_51427(stack, x + 4, curY - 2);

            // Items without durability show 100%.
            int pct = 100;
            if (stack.method_7963()) {
                int max = stack.method_7936();
                int dmg = stack.method_7919();
                // Remaining durability is a share of the maximum, rounded and clamped to 0–100.
                // For example, max 400 with 300 damage gives 25%.
                pct = Math.max(0, Math.min(100, (int) Math.round(((double) (max - dmg) / max) * 100.0D)));
            }

            String pctStr = pct + "%";
            // Above 50% uses the first colour, above 20% the second, and anything lower the third.
            // The bar reuses the same colour over a faint background.
            int color = pct > 50 ? -10429310 : (pct > 20 ? -997296 : -1356986);
            AtlasRenderer.drawString(context, pctStr, x + 24, curY + 2, color, AtlasRenderer.FontSize.SMALL);
            drawProgressBar(context, x + 48, curY + 5, 30, 2, pct / 100f, color, 0x22FFFFFF);
            curY += 17;
        }
    }
}
