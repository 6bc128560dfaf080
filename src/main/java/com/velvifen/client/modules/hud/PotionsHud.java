/*
 * Renders a themed card with a header holding an icon, a per-letter coloured "Potions" title and
 * either "None" or a count badge. Below a divider it draws one 18-pixel row per entry of
 * client.field_1724.method_6026. Each row shows a shortened translated name, a level badge from
 * toRomanNumeral and a right-aligned time from formatDuration, coloured by the seconds left. A
 * thin bar under each row measures the time left against 1200 ticks. Height is recomputed before
 * drawing, so drawCardBox fits the current row count, and both static helpers are also used by
 * PotionTimers.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.util.AtlasRenderer;
import com.velvifen.client.module.HudModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class PotionsHud extends HudModule {

    private static final int HEADER_HEIGHT = 20;
    private static final int ROW_HEIGHT = 18;

    public PotionsHud() {
        // Enabled by default; the initial height covers only the header and is replaced on each
        // render.
        super("PotionsHUD", "Displays active potion effects matching native PotionDisplay aesthetic", 10, 60, 118, HEADER_HEIGHT);
        setEnabled(true);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1724 == null) return;

        Collection<class_1293> effects = client.field_1724.method_6026();
        List<class_1293> effectList = new ArrayList<>(effects);

        // An empty list keeps just the header (20); otherwise rows plus 4 pixels of padding, so
        // three effects give 20 + 3 * 18 + 4 = 78.
        this.height = HEADER_HEIGHT + (effectList.isEmpty() ? 0 : (effectList.size() * ROW_HEIGHT + 4));
        int x = this.x, y = this.y;
        boolean hovered = isHovered(client);

        drawCardBox(context, x, y, this.width, this.height, hovered);

        int accent = 0xFF000000 | (getTheme().getPrimaryRgb() & 0xFFFFFF);
        int iconSize = 12;
        int iconX = x + 6;
        // Centres the 12-pixel icon in the 20-pixel header: (20 - 12) / 2 = 4.
        int iconY = y + (HEADER_HEIGHT - iconSize) / 2;
        AtlasRenderer.drawIcon(context, "potion", iconX, iconY, iconSize, accent);

        int dividerX = x + 22;
        drawVerticalDivider(context, dividerX, y, HEADER_HEIGHT);

        String title = "Potions";
        int textX = dividerX + 6;
        int textY = y + 4;
        // Each letter is drawn on its own so getWaveColor can colour it by index, and x advances
        // by that letter's measured width.
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            int waveColor = getWaveColor(i, title.length() + 6);
            AtlasRenderer.drawString(context, ch, textX, textY, waveColor, AtlasRenderer.FontSize.SMALL);
            textX += AtlasRenderer.getStringWidth(ch, AtlasRenderer.FontSize.SMALL);
        }

        if (effectList.isEmpty()) {
            String none = "None";
            int noneW = AtlasRenderer.getStringWidth(none, AtlasRenderer.FontSize.SMALL);
            AtlasRenderer.drawString(context, none, x + this.width - noneW - 7, textY, 0xC8A0A0A8, AtlasRenderer.FontSize.SMALL);
        } else {
            String countStr = String.valueOf(effectList.size());
            int cw = AtlasRenderer.getStringWidth(countStr, AtlasRenderer.FontSize.SMALL);
            // The badge box is the count width plus 6 and ends 6 pixels inside the right edge; the
            // text sits 3 pixels in.
            int badgeX = x + this.width - cw - 12;
            int badgeY = y + 4;
            context.method_25294(badgeX, badgeY, badgeX + cw + 6, badgeY + 12, 0x1AFFFFFF);
            AtlasRenderer.drawString(context, countStr, badgeX + 3, badgeY + 1, 0xDCC8C8C8, AtlasRenderer.FontSize.SMALL);

            context.method_25294(x + 6, y + HEADER_HEIGHT, x + this.width - 6, y + HEADER_HEIGHT + 1, 0x28FFFFFF);

            int rowY = y + HEADER_HEIGHT + 3;
            // One timestamp per frame, so every pulsing row shares the same phase.
            long now = System.currentTimeMillis();

            for (class_1293 effect : effectList) {
                class_1291 type = effect.method_5579().comp_349();
                String rawName = class_2561.method_43471(type.method_5567()).getString();
                // Replacements run in order: "Fire Resistance" first becomes "Fire Res", then
                // "F.Res".
                String name = rawName.replace("Resistance", "Res").replace("Fire ", "F.");
                int effectColor = type.method_5556();
                int amplifier = effect.method_5578();
                // amplifier counts from zero, so 0 shows "I" and 1 shows "II".
                String roman = toRomanNumeral(amplifier + 1);

                int nameX = x + 7;
                int rowTextY = rowY + 1;
                AtlasRenderer.drawString(context, name, nameX, rowTextY, 0xFFFFFFFF, AtlasRenderer.FontSize.SMALL);

                int nameW = AtlasRenderer.getStringWidth(name, AtlasRenderer.FontSize.SMALL);
                int badgeW = AtlasRenderer.getStringWidth(roman, AtlasRenderer.FontSize.SMALL) + 4;
                int bX = nameX + nameW + 3;
                int bY = rowTextY;
                context.method_25294(bX, bY, bX + badgeW, bY + 10, 0x45000000 | (effectColor & 0xFFFFFF));
                AtlasRenderer.drawString(context, roman, bX + 2, bY, 0xFF000000 | (effectColor & 0xFFFFFF), AtlasRenderer.FontSize.SMALL);

                int durationTicks = effect.method_5584();
                int secondsLeft = effect.method_48559() ? Integer.MAX_VALUE : durationTicks / 20;
                String durStr = effect.method_48559() ? "INF" : formatDuration(durationTicks);
                int durW = AtlasRenderer.getStringWidth(durStr, AtlasRenderer.FontSize.SMALL);
                int durColor;
                if (secondsLeft <= 5) {
                    // Alpha swings between 85 and 255 (170 ± 85, capped at 255) about every 524
                    // ms, since the sine advances 0.012 radians per millisecond.
                    int pulseAlpha = (int) Math.min(255, 170 + 85 * Math.sin(now * 0.012));
                    durColor = (pulseAlpha << 24) | 0xEB4040;
                } else if (secondsLeft <= 10) {
                    durColor = 0xFFF0B850;
                } else {
                    durColor = 0xDCC8C8C8;
                }
                AtlasRenderer.drawString(context, durStr, x + this.width - durW - 7, rowTextY, durColor, AtlasRenderer.FontSize.SMALL);

                // The fraction of 1200 ticks left is clamped to 0..1. For example, 600 ticks gives
                // 0.5, which at the default width 118 fills 52 of the 104-pixel bar. Anything
                // above 1200 ticks, and any INF effect, fills the bar completely.
                float progress = effect.method_48559() ? 1.0f : Math.min(1.0f, Math.max(0.0f, durationTicks / 1200.0f));
                int barY = rowY + ROW_HEIGHT - 2;
                int barWidth = this.width - 14;
                int fillWidth = Math.round(barWidth * progress);

                context.method_25294(x + 7, barY, x + 7 + barWidth, barY + 1, 0x18FFFFFF);

                // A zero-width fill is skipped, leaving only the track.
                if (fillWidth > 0) {
                    // In the last five seconds the bar turns red at a fixed alpha of 0xCC rather
                    // than pulsing like the text.
                    int barColor = secondsLeft <= 5 ? 0xCC_EB4040 : (0xAA000000 | (effectColor & 0xFFFFFF));
                    context.method_25294(x + 7, barY, x + 7 + fillWidth, barY + 1, barColor);
                }
                rowY += ROW_HEIGHT;
            }
        }
    }

    /**
     * Maps levels 1 to 6 to Roman numerals; any other value, including 0 or negatives, falls back
     * to its decimal digits, so 7 gives "7".
     */
    public static String toRomanNumeral(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            default -> String.valueOf(level);
        };
    }

    /**
     * Converts ticks to whole seconds by dividing by 20 and dropping the remainder, then to m:ss:
     * 2450 ticks is 122 seconds, giving "2:02", and 300 ticks gives "0:15".
     */
    public static String formatDuration(int ticks) {
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes > 0 ? String.format("%d:%02d", minutes, seconds) : String.format("0:%02d", seconds);
    }
}
