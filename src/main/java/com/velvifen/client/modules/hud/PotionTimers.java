/*
 * Draws a compact list of the entries from client.field_1724.method_6026, one 16-pixel row each
 * with a coloured square, the translated name and a right-aligned remaining time. The card height
 * is recomputed each frame from the entry count. The time text reuses PotionsHud.formatDuration,
 * so both modules format time the same way.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class PotionTimers extends HudModule {

    private static final int ROW_HEIGHT = 16;

    public PotionTimers() {
        // Starts disabled at 10,60 with width 114; renderHud replaces the height 20 whenever at
        // least one effect is shown.
        super("PotionTimers", "Shows active potion effect timers in native HUD style", ModuleCategory.VISUAL, 10, 60, 114, 20);
        setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1724 == null) return;

        Collection<class_1293> effects = client.field_1724.method_6026();
        // With no effects nothing is drawn, and this.height keeps its last value.
        if (effects.isEmpty()) return;

        List<class_1293> list = new ArrayList<>(effects);
        // Four pixels above the rows and two below: two effects give 2 * 16 + 6 = 38.
        this.height = list.size() * ROW_HEIGHT + 6;
        int x = this.x, y = this.y;
        boolean hovered = isHovered(client);
        drawCardBox(context, x, y, this.width, this.height, hovered);

        int rowY = y + 4;
        for (class_1293 effect : list) {
            class_1291 type = effect.method_5579().comp_349();
            String name = class_2561.method_43471(type.method_5567()).getString();
            int color = type.method_5556();
            int durationTicks = effect.method_5584();
            // When method_48559 reports true, the time reads INF and secondsLeft becomes
            // Integer.MAX_VALUE, so it never reaches the warning colours.
            int secondsLeft = effect.method_48559() ? Integer.MAX_VALUE : durationTicks / 20;
            String durStr = effect.method_48559() ? "INF" : PotionsHud.formatDuration(durationTicks);

            // OR-ing in 0xFF000000 forces the 4x4 swatch opaque whatever the top byte of
            // method_5556 holds.
            context.method_25294(x + 6, rowY + 4, x + 10, rowY + 8, 0xFF000000 | (color & 0xFFFFFF));
            AtlasRenderer.drawString(context, name, x + 14, rowY + 1, 0xFFFFFFFF, AtlasRenderer.FontSize.SMALL);

            // Red at 5 seconds or less, amber from 6 to 10, grey otherwise; 190 ticks is 9
            // seconds, so amber.
            int durColor = secondsLeft <= 5 ? 0xFFEB4040 :
                           (secondsLeft <= 10 ? 0xFFF0B850 : 0xDCC8C8C8);
            int dw = AtlasRenderer.getStringWidth(durStr, AtlasRenderer.FontSize.SMALL);
            AtlasRenderer.drawString(context, durStr, x + this.width - dw - 6, rowY + 1, durColor, AtlasRenderer.FontSize.SMALL);

            rowY += ROW_HEIGHT;
        }
    }
}
