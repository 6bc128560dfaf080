/*
 * Draws a fixed-size two-column card: health with a bar and armor on the left, food with a bar and
 * experience level on the right, split by a thin vertical line. A negative stored position makes
 * getX and getY compute a spot near the bottom centre of the virtual screen. renderHud draws at
 * that computed position.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.theme.Theme;

import net.minecraft.class_310;
import net.minecraft.class_332;

public class StatusHud extends HudModule {

    public StatusHud() {
        // Position -1, -1 opts into the automatic placement in getX and getY.
        super("StatusHUD", "Bottom status card for Health, Food, Armor, and XP matching native aesthetic", -1, -1, 204, 38);
        setEnabled(true);
    }

    @Override
    public int getX() {
        // Any negative x centres the card: a virtual width of 854 gives (854 - 204) / 2 = 325.
        if (this.x < 0) return (PrestigeClient.getVirtualWidth() - this.width) / 2;
        return this.x;
    }

    @Override
    public int getY() {
        // Any negative y places the card's top 70 pixels above the bottom edge.
        if (this.y < 0) return PrestigeClient.getVirtualHeight() - 70;
        return this.y;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client.field_1724 == null) return;

        int x = getX(), y = getY();
        boolean hovered = isHovered(client);
        drawCardBox(context, x, y, this.width, this.height, hovered);

        float health = client.field_1724.method_6032();
        float maxHealth = client.field_1724.method_6063();
        // Divides by 20 when maxHealth is zero or negative, then clamps to 0..1; food below is
        // likewise taken over 20 and clamped.
        float healthPct = Math.min(1.0f, Math.max(0.0f, health / (maxHealth > 0 ? maxHealth : 20.0f)));
        int food = client.field_1724.method_7344().method_7586();
        float foodPct = Math.min(1.0f, Math.max(0.0f, food / 20.0f));
        int armor = client.field_1724.method_6096();
        int expLevel = client.field_1724.field_7520;

        Theme theme = getTheme();
        int primary = 0xFF000000 | (theme.getPrimaryRgb() & 0xFFFFFF);
        int secondary = 0xFF000000 | (theme.getSecondaryRgb() & 0xFFFFFF);
        int trackColor = 0x22FFFFFF;

        // Splits the 204-pixel card at x + 102; each 82-pixel column starts 10 pixels in, so the
        // right column ends at x + 194.
        int midX = x + this.width / 2;
        context.method_25294(midX, y + 5, midX + 1, y + this.height - 5, 0x28FFFFFF);

        int colW = 82;
        int leftColX = x + 10;
        int rightColX = midX + 10;

        // Uses the theme primary above 60 percent, amber above 30 and red at or below 30: 14 of 20
        // (0.7) is primary, 10 of 20 is amber, 6 of 20 is red.
        int healthColor = healthPct > 0.6f ? primary : (healthPct > 0.3f ? 0xFFF0AA3C : 0xFFEB4B4B);
        AtlasRenderer.drawIcon(context, "heart", leftColX, y + 4, 10, 0xFFFF3366);
        AtlasRenderer.drawString(context, "HP", leftColX + 13, y + 4, secondary, AtlasRenderer.FontSize.SMALL);
        // Rounds up, so fractional health such as 13.5 shows as 14.
        String hpVal = String.valueOf((int) Math.ceil(health));
        int hpValW = AtlasRenderer.getStringWidth(hpVal, AtlasRenderer.FontSize.NORMAL);
        // Values are right-aligned to the column end at leftColX + colW.
        AtlasRenderer.drawString(context, hpVal, leftColX + colW - hpValW, y + 3, 0xFFFFFFFF, AtlasRenderer.FontSize.NORMAL);
        drawProgressBar(context, leftColX, y + 15, colW, 3, healthPct, healthColor, trackColor);

        AtlasRenderer.drawIcon(context, "shield", leftColX, y + 22, 10, 0xFF60A9E2);
        AtlasRenderer.drawString(context, "ARMOR", leftColX + 13, y + 23, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);
        String armorVal = String.valueOf(armor);
        int armValW = AtlasRenderer.getStringWidth(armorVal, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, armorVal, leftColX + colW - armValW, y + 22, 0xFFFFFFFF, AtlasRenderer.FontSize.NORMAL);

        AtlasRenderer.drawIcon(context, "food", rightColX, y + 4, 10, 0xFFF59E0B);
        AtlasRenderer.drawString(context, "FOOD", rightColX + 13, y + 4, secondary, AtlasRenderer.FontSize.SMALL);
        String fdVal = String.valueOf(food);
        int fdValW = AtlasRenderer.getStringWidth(fdVal, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, fdVal, rightColX + colW - fdValW, y + 3, 0xFFFFFFFF, AtlasRenderer.FontSize.NORMAL);
        drawProgressBar(context, rightColX, y + 15, colW, 3, foodPct, 0xFFF59E0B, trackColor);

        AtlasRenderer.drawIcon(context, "sparkle", rightColX, y + 22, 10, 0xFF34D399);
        AtlasRenderer.drawString(context, "XP", rightColX + 13, y + 23, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);
        String xpVal = "Lv " + expLevel;
        int xpValW = AtlasRenderer.getStringWidth(xpVal, AtlasRenderer.FontSize.NORMAL);
        AtlasRenderer.drawString(context, xpVal, rightColX + colW - xpValW, y + 22, 0xFFFFFFFF, AtlasRenderer.FontSize.NORMAL);
    }
}
