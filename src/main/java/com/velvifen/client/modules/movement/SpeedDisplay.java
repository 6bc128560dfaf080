/*
 * Each tick turns the player's horizontal velocity into blocks per second and caches it as a
 * one-decimal string. renderHud only draws the cached string, so the shown value is from the last
 * tick and reads 0.0 until the first tick runs.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

// SpeedDisplay — HUD module showing current horizontal speed in blocks per second (BPS).
// Displays speed in a pill-box HUD with a primary accent bolt icon, a vertical divider
// and SMALL font values.
public class SpeedDisplay extends HudModule {

    public final BooleanSetting showBPS = addSetting(new BooleanSetting("ShowBPS", true));

    private String cachedVal = "0.0";

    public SpeedDisplay() {
        super("SpeedDisplay", "Displays horizontal movement speed in native HUD style",
                ModuleCategory.MOVEMENT, 10, 88, 84, 20);
        setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;
        class_243 vel = client.field_1724.method_18798();
        // Velocity is per tick, so the X/Z magnitude is multiplied by 20: x 0.3 and z 0.4 give
        // 0.5, which is 10.0 bps.
        double bps = Math.sqrt(vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350) * 20.0;

        long scaled = Math.round(bps * 10);
        // Formats by hand with one rounded decimal: 4.317 bps becomes 43 after rounding and prints
        // as 4.3. Since bps is never negative, the abs only guards the remainder's sign.
        cachedVal = (scaled / 10) + "." + Math.abs(scaled % 10);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client.field_1724 == null) return;

        boolean hovered = isHovered(client);

        // Render the pill-box background
        drawPillBox(context, x, y, width, height, hovered);

        int curX = x;
        int curY = y;

        // 1. Speed indicator colored bolt icon
        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0x00FFFFFF);
        AtlasRenderer.drawIcon(context, "bolt", curX + 6, curY + 4, 12, accent);

        // 2. Separator div
        drawVerticalDivider(context, curX + 22, curY, height);

        // 3. Speed numeric value and suffix
        int textX = curX + 28;
        AtlasRenderer.drawString(context, cachedVal, textX, curY + 4, 0xFFFFFFFF, AtlasRenderer.FontSize.SMALL);
        int w = AtlasRenderer.getStringWidth(cachedVal, AtlasRenderer.FontSize.SMALL);
        // The suffix sits 2 pixels after the measured value width, so it follows the number as it
        // widens.
        if (showBPS.getValue()) AtlasRenderer.drawString(context, "bps", textX + w + 2, curY + 4, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);
    }
}
