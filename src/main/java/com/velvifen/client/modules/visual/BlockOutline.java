/*
 * Draws a small HUD panel about the block that client.field_1765 points at. It draws nothing
 * unless that target has type class_239.class_240.field_1332, or client.field_1755 is set. The
 * panel holds a square icon tinted by the Color setting and a text label. The label is the block's
 * name and its distance from the player when the target is a class_3965, and the placeholder
 * "Block Info" otherwise.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.ModeSetting;

import java.util.Locale;

import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;

public class BlockOutline extends HudModule {
    /**
     * renderHud lowercases the value before matching, so the case of these labels does not matter,
     * and any value it does not recognise takes the purple branch.
     */
    public final ModeSetting color = addSetting(new ModeSetting("Color", "Purple", "Purple", "White", "Red", "Green", "Cyan"));

    public BlockOutline() {
        super("BlockOutline", "Displays targeted block information and outline overlay", ModuleCategory.VISUAL, 10, 234, 114, 20);
        setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        class_239 target = client.field_1765;
        // With client.field_1755 set, the panel still draws when nothing is targeted, and the text
        // then stays "Block Info".
        if ((target == null || target.method_17783() != class_239.class_240.field_1332) && client.field_1755 == null) {
            return;
        }

        drawPillBox(context, x, y, width, height, isHovered(client));

        int ix = x + 6;
        int iy = y + 5;

        // Draw dynamic color frame icon
        int accentColor;
        switch (color.getValue().toLowerCase(java.util.Locale.ROOT)) {
            case "red":    accentColor = 0xFFEF4444; break;
            case "green":  accentColor = 0xFF22C55E; break;
            case "cyan":   accentColor = 0xFF06B6D4; break;
            case "white":  accentColor = 0xFFF8FAFC; break;
            case "purple":
            default:       accentColor = 0xFF8B7BFF; break;
        }

        context.method_25294(ix, iy, ix + 8, iy + 8, accentColor);
        // This region is inset by one pixel on every side of the previous 8-by-8 one, so only a
        // one-pixel ring of the accent color stays outside it.
        context.method_25294(ix + 1, iy + 1, ix + 7, iy + 7, 0xFF121636);

        String text = "Block Info";
        if (target instanceof class_3965 blockHit) {
            class_2680 state = client.field_1687.method_8320(blockHit.method_17777());
            String rawName = state.method_26204().method_9518().getString();
            // Names longer than 14 characters are cut to 13 plus an ellipsis, so the result never
            // exceeds 14; a 20-character name becomes its first 13 characters and "…".
            if (rawName.length() > 14) {
                rawName = rawName.substring(0, 13) + "…";
            }
            double dist = client.field_1724.method_5836(1f).method_1022(blockHit.method_17784());
            // Locale.ROOT keeps a dot as the decimal separator, and the distance is rounded to one
            // place, so a name "Stone" at 4.26 reads "Stone (4.3m)".
            text = String.format(java.util.Locale.ROOT, "%s (%.1fm)", rawName, dist);
        }

        context.method_51433(client.field_1772, text, x + 18, y + 6, 0xFFE0E0FF, false);
    }
}
