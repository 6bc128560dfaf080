/*
 * During onTick, counts four kinds of stacks in the inventory of client.field_1724 plus its
 * method_6079 stack and stores the totals in cached fields. renderHud draws those totals as four
 * labelled rows under a themed title. renderHud reads only the cache, so its values lag by up to
 * one tick and stay zero until the first tick runs. A count below its threshold pulses red.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class ResourcesHud extends HudModule {

    /**
     * These stacks only supply the row icons; counting compares the item constants directly.
     */
    private final class_1799 gappleStack = new class_1799(class_1802.field_8463);
    private final class_1799 totemStack = new class_1799(class_1802.field_8288);
    private final class_1799 crystalStack = new class_1799(class_1802.field_8301);
    private final class_1799 expStack = new class_1799(class_1802.field_8287);

    /**
     * A row counts as low when its total is strictly below the threshold, so 4 gapples warn and 5
     * do not.
     */
    private static final int THRESHOLD_GAPPLES = 5;
    private static final int THRESHOLD_TOTEMS = 2;
    private static final int THRESHOLD_CRYSTALS = 16;
    private static final int THRESHOLD_EXP = 8;

    private int cachedGapples = 0, cachedTotems = 0, cachedCrystals = 0, cachedExp = 0;

    public ResourcesHud() {
        super("ResourcesHUD", "Tracks combat resources with native low-stock warnings", 136, 34, 112, 94);
        setEnabled(true);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        int gapples = 0, totems = 0, crystals = 0, exp = 0;
        // Both field_8463 and field_8367 add to the gapple total; null or empty stacks are skipped
        // before the item check.
        for (class_1799 stack : client.field_1724.method_31548().method_67533()) {
            if (stack == null || stack.method_7960()) continue;
            class_1792 item = stack.method_7909();
            if (item == class_1802.field_8463 || item == class_1802.field_8367) gapples += stack.method_7947();
            else if (item == class_1802.field_8288) totems += stack.method_7947();
            else if (item == class_1802.field_8301) crystals += stack.method_7947();
            else if (item == class_1802.field_8287) exp += stack.method_7947();
        }
        // The stack from method_6079 is checked on its own and added to the same totals under the
        // same rules.
        class_1799 offhand = client.field_1724.method_6079();
        if (offhand != null && !offhand.method_7960()) {
            class_1792 item = offhand.method_7909();
            if (item == class_1802.field_8463 || item == class_1802.field_8367) gapples += offhand.method_7947();
            else if (item == class_1802.field_8288) totems += offhand.method_7947();
            else if (item == class_1802.field_8301) crystals += offhand.method_7947();
            else if (item == class_1802.field_8287) exp += offhand.method_7947();
        }

        // The early return above leaves the previous totals in place when there is nothing to
        // scan.
        cachedGapples = gapples;
        cachedTotems = totems;
        cachedCrystals = crystals;
        cachedExp = exp;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        boolean hovered = isHovered(client);
        drawCardBox(context, x, y, this.width, this.height, hovered);

        int x = this.x, y = this.y;
        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
        AtlasRenderer.drawIcon(context, "cube", x + 7, y + 5, 12, accent);

        String title = "Resources";
        int titleX = x + 23;
        int titleY = y + 4;
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            int waveColor = getWaveColor(i, title.length() + 6);
            AtlasRenderer.drawString(context, ch, titleX, titleY, waveColor, AtlasRenderer.FontSize.SMALL);
            titleX += AtlasRenderer.getStringWidth(ch, AtlasRenderer.FontSize.SMALL);
        }

        drawHorizontalDivider(context, x, y + 19, this.width);

        // Computed once per frame and shared by every low row so they pulse together; the alpha
        // ranges from 85 to 255.
        int pulseAlpha = (int) Math.min(255, 170 + 85 * Math.sin(System.currentTimeMillis() * 0.012));

        // The compound assignments inside the calls add 17 before each later row, placing rows at
        // y + 23, 40, 57 and 74 within the 94-pixel card.
        int rowY = y + 23;
        int rowH = 17;

        renderResourceRow(context, gappleStack, "Gapples", cachedGapples, cachedGapples < THRESHOLD_GAPPLES, pulseAlpha, x + 6, rowY);
        renderResourceRow(context, totemStack, "Totems", cachedTotems, cachedTotems < THRESHOLD_TOTEMS, pulseAlpha, x + 6, rowY += rowH);
        renderResourceRow(context, crystalStack, "Crystals", cachedCrystals, cachedCrystals < THRESHOLD_CRYSTALS, pulseAlpha, x + 6, rowY += rowH);
        renderResourceRow(context, expStack, "Exp", cachedExp, cachedExp < THRESHOLD_EXP, pulseAlpha, x + 6, rowY += rowH);
    }

    private void renderResourceRow(class_332 context, class_1799 stack, String label, int count, boolean isLow, int pulseAlpha, int rx, int ry) {
        // The icon is drawn 3 pixels above the row's text line, and the label sits 19 pixels to
        // its right.
        context.method_51427(stack, rx, ry - 3);
        AtlasRenderer.drawString(context, label, rx + 19, ry + 1, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);

        String countStr = String.valueOf(count);
        int cw = AtlasRenderer.getStringWidth(countStr, AtlasRenderer.FontSize.NORMAL);
        int countColor = isLow ? ((pulseAlpha << 24) | 0xEB4040) : 0xFFFFFFFF;
        // The count is right-aligned 8 pixels inside the card edge using this.x, so it does not
        // depend on rx.
        AtlasRenderer.drawString(context, countStr, this.x + this.width - cw - 8, ry, countColor, AtlasRenderer.FontSize.NORMAL);
    }
}
