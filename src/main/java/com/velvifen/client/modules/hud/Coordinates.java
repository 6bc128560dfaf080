/*
 * Draws a pill-shaped box with an eight-point compass label for the player's view direction,
 * followed by the rounded block coordinates. Each render call reads the player's position and
 * rebuilds the coordinate text only when a rounded axis changes. The compass label is recomputed
 * from the yaw every frame. The divider and the coordinate text are placed from the measured width
 * of the compass label, so they shift when the label grows from one letter to two.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Coordinates HUD Module
 * Capsule-style coordinates and cardinal compass status box.
 */
@SuppressWarnings("null")
public class Coordinates extends HudModule {

    /**
     * These start at Integer.MIN_VALUE so the first frame with a player differs and builds
     * cachedCoords. After that they hold the position the cached text was built from.
     */
    private int lastX = Integer.MIN_VALUE;
    private int lastY = Integer.MIN_VALUE;
    private int lastZ = Integer.MIN_VALUE;
    private String cachedCoords = "0, 0, 0";
    private String cachedFacing = "S";

    public Coordinates() {
        super("Coordinates", "Displays your current player coordinates with native aesthetic", 
              ModuleCategory.VISUAL, 10, 246, 148, 20);
        this.setEnabled(true);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1724 == null) return;

        // Math.round gives the nearest block, so -0.6 becomes -1 and 12.5 becomes 13; the long
        // result is then cast to int.
        int ix = (int) Math.round(client.field_1724.method_23317());
        int iy = (int) Math.round(client.field_1724.method_23318());
        int iz = (int) Math.round(client.field_1724.method_23321());

        // Update text values only if coordinates change
        if (ix != lastX || iy != lastY || iz != lastZ) {
            lastX = ix;
            lastY = iy;
            lastZ = iz;
            
            cachedCoords = ix + "  " + iy + "  " + iz;
        }

        // Compass direction follows the view yaw, so it is refreshed every frame
        float yaw = class_3532.method_15393(client.field_1724.method_36454());
        // Each 45-degree sector centred on a compass point picks its label: yaw 90 falls in
        // 67.5..112.5 and gives W, and yaw -45 gives SE. Any yaw not matched by these ranges falls
        // through to N.
        if (yaw >= -22.5f && yaw < 22.5f) cachedFacing = "S";
        else if (yaw >= 22.5f && yaw < 67.5f) cachedFacing = "SW";
        else if (yaw >= 67.5f && yaw < 112.5f) cachedFacing = "W";
        else if (yaw >= 112.5f && yaw < 157.5f) cachedFacing = "NW";
        else if (yaw >= -67.5f && yaw < -22.5f) cachedFacing = "SE";
        else if (yaw >= -112.5f && yaw < -67.5f) cachedFacing = "E";
        else if (yaw >= -157.5f && yaw < -112.5f) cachedFacing = "NE";
        else cachedFacing = "N";

        int curX = this.x;
        int curY = this.y;
        boolean hovered = isHovered(client);

        // 1. Draw cohesive glassmorphic pill box
        drawPillBox(context, curX, curY, this.width, this.height, hovered);

        // 2. Draw Compass Direction with Neon Wave animation
        int waveColor = getWaveColor(0, 10);
        AtlasRenderer.drawString(context, cachedFacing, curX + 7, curY + 4, waveColor, 
            AtlasRenderer.FontSize.SMALL);

        // 3. Draw divider
        int facingW = AtlasRenderer.getStringWidth(cachedFacing, AtlasRenderer.FontSize.SMALL);
        // For a label 6 px wide on a box at x = 10, the divider lands at 10 + 8 + 6 + 4 = 28 and
        // the coordinate text starts at 34.
        int dividerX = curX + 8 + facingW + 4;
        drawVerticalDivider(context, dividerX, curY, this.height);

        // 4. Draw XYZ values
        int textX = dividerX + 6;
        
        // Label (XYZ) in light gray
        AtlasRenderer.drawString(context, "XYZ:", textX, curY + 4, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);
        
        // Coordinate values in high contrast pure white
        int lblW = AtlasRenderer.getStringWidth("XYZ: ", AtlasRenderer.FontSize.SMALL);
        // The values are offset by the width of "XYZ: " with its trailing space, while only "XYZ:"
        // is drawn, which leaves a gap between the label and the numbers.
        AtlasRenderer.drawString(context, cachedCoords, textX + lblW, curY + 4, 0xFFFFFFFF, 
            AtlasRenderer.FontSize.SMALL);
    }
}
