/*
 * Draws a small HUD box with a two-rectangle icon and one of three labels. The label and its color
 * depend on two checks on client.field_1724: whether either stack from method_6047 or method_6079
 * matches class_1802.field_8547, and the result of method_5721.
 */
package com.velvifen.client.modules.spear;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class SpearHelper extends HudModule {

    /**
     * The module starts disabled, so nothing is drawn until it is switched on.
     */
    public SpearHelper() {
        super("SpearHelper", "Trident throw & riptide ready status indicator",
                ModuleCategory.SPEAR, 10, 186, 96, 20);
        setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        // Every later read goes through field_1724, so when it is null the method returns before
        // drawing anything, the box included.
        if (client.field_1724 == null) return;

        var mainHand = client.field_1724.method_6047();
        var offHand = client.field_1724.method_6079();
        boolean holdingTrident = mainHand.method_31574(class_1802.field_8547)
                || offHand.method_31574(class_1802.field_8547);
        boolean inRainOrWater = client.field_1724.method_5721(); // riptide only works in rain/water
        boolean hovered = isHovered(client);

        // The box is drawn first so that the icon and the text painted after it sit on top of it.
        drawPillBox(context, x, y, width, height, hovered);

        // Trident icon (small pixel art)
        int ix = x + 6, iy = y + 5;
        // Trident shape: vertical shaft with prongs
        context.method_25294(ix + 1, iy, ix + 4, iy + 2, 0xFF38BDF8); // prongs - accent color
        context.method_25294(ix + 2, iy + 2, ix + 3, iy + 10, 0xFF0284C7); // shaft

        String text;
        int col;
        // method_5721 only matters when a match was found. For example, a match with method_5721
        // false gives "Trident" in pale white, and no match gives "No Trident" whatever
        // method_5721 returns.
        if (holdingTrident) {
            if (inRainOrWater) {
                text = "Riptide Ready";
                col = 0xFF38BDF8; // accent blue
            } else {
                text = "Trident";
                col = 0xFFE0E0FF; // pale white
            }
        } else {
            text = "No Trident";
            col = 0xFF7A81A8; // text dim
        }
        // The text starts at x + 14, just past the icon, whose widest rectangle ends at ix + 4 = x
        // + 10.
        context.method_51433(client.field_1772, text, x + 14, y + 6, col, false);
    }
}
