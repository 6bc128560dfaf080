/*
 * Starts and continues eating when health or hunger drops to a threshold, restores the hotbar slot
 * afterwards, and draws a small status box. Each tick, onTick either continues an eat already
 * under way by holding field_1904 down, or picks a source. The source is the offhand stack,
 * checked with isEdible, or a hotbar slot from findBestFoodSlot that selectSlot switches to.
 * isEating, eatingHand and originalSlot carry the in-progress state between ticks. stopEating is
 * the one place that releases the key and clears that state.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4174;
import net.minecraft.class_9334;

public class AutoEat extends HudModule {
    public final NumberSetting healthTrigger = addSetting(new NumberSetting("HealthTrigger", 12.0, 2.0, 19.0, 1.0));
    public final NumberSetting hungerTrigger = addSetting(new NumberSetting("HungerTrigger", 14.0, 4.0, 19.0, 1.0));
    public final BooleanSetting preferGapple = addSetting(new BooleanSetting("PreferGapple", true));
    public final BooleanSetting offhandFirst = addSetting(new BooleanSetting("OffhandFirst", true));
    public final BooleanSetting autoSwapBack = addSetting(new BooleanSetting("AutoSwapBack", true));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    private boolean isEating = false;
    /**
     * Holds -1 when no slot is saved; selectSlot ignores -1, so restoring it is a no-op.
     */
    private int originalSlot = -1;
    private int eatingHand = 0; // 0 = main hand, 1 = off hand

    private final class_1799 gappleStack = new class_1799(class_1802.field_8463);

    public AutoEat() {
        super("AutoEat", "Automatically consumes golden apples or food when low on health or hunger", ModuleCategory.MISC, 10, 315, 120, 22);
        setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        // With a null client, stopEating can only clear the flags, because it has no client
        // through which to release the key.
        if (client == null || client.field_1724 == null || client.field_1761 == null) {
            stopEating(client);
            return;
        }

        float health = client.field_1724.method_6032();
        int hunger = client.field_1724.method_7344().method_7586();

        boolean needsHp = health <= healthTrigger.getValue().floatValue();
        // A level at or under the trigger is not enough on its own, because method_7587 must also
        // hold for hunger to count.
        boolean needsHunger = hunger <= hungerTrigger.getValue().intValue() && client.field_1724.method_7344().method_7587();
        
        boolean shouldEat = needsHp || needsHunger;

        // While eating, the key is pressed again every tick; eating stops once method_6115 turns
        // false or neither need remains.
        if (isEating) {
            // Already eating, keep using key or check if we should stop
            if (!client.field_1724.method_6115() || !shouldEat) {
                stopEating(client);
            } else {
                // Keep holding the use key
                client.field_1690.field_1904.method_23481(true);
            }
            return;
        }

        if (!shouldEat) return;

        // Check offhand first
        if (offhandFirst.getValue().booleanValue()) {
            class_1799 offhand = client.field_1724.method_6079();
            if (isEdible(offhand, needsHp)) {
                isEating = true;
                eatingHand = 1; // off hand
                // originalSlot is saved here too, but stopEating swaps back only when eatingHand
                // is 0, so eating from the offhand never changes the selected slot.
                originalSlot = client.field_1724.method_31548().method_67532();
                client.field_1690.field_1904.method_23481(true);
                client.field_1761.method_2919(client.field_1724, class_1268.field_5810);
                return;
            }
        }

        // Check hotbar slots 0-8
        int bestSlot = findBestFoodSlot(client, needsHp);
        if (bestSlot != -1) {
            // Read before selectSlot changes the slot, otherwise the swap back would return to the
            // food slot.
            originalSlot = client.field_1724.method_31548().method_67532();
            selectSlot(client, bestSlot);
            isEating = true;
            eatingHand = 0;
            client.field_1690.field_1904.method_23481(true);
            client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        }
    }

    @Override
    public void onDisable() {
        stopEating(class_310.method_1551());
    }

    private void stopEating(class_310 client) {
        if (!isEating) return;
        isEating = false;
        if (client != null) {
            client.field_1690.field_1904.method_23481(false);
            
            // Swap slot back if needed
            if (autoSwapBack.getValue().booleanValue() && originalSlot != -1 && eatingHand == 0) {
                if (client.field_1724 != null) {
                    selectSlot(client, originalSlot);
                }
            }
        }
        originalSlot = -1;
    }

    /**
     * When health is low and PreferGapple is on, only stacks matching field_8367 or field_8463
     * qualify. Otherwise a stack qualifies if it has a field_50075 component whose comp_2493 is
     * accepted by method_7332.
     */
    private boolean isEdible(class_1799 stack, boolean needsHp) {
        if (stack.method_7960()) return false;
        if (needsHp && preferGapple.getValue().booleanValue()) {
            // Check if gapple
            return stack.method_31574(class_1802.field_8367) || stack.method_31574(class_1802.field_8463);
        }
        class_4174 food = stack.method_58694(class_9334.field_50075);
        return food != null && class_310.method_1551().field_1724.method_7332(food.comp_2493());
    }

    private int findBestFoodSlot(class_310 client, boolean needsHp) {
        if (client == null || client.field_1724 == null) return -1;
        
        // Look for gapple in hotbar if needed
        if (needsHp && preferGapple.getValue().booleanValue()) {
            // The first match wins, so the lowest-numbered matching slot is chosen.
            for (int i = 0; i < 9; i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                if (stack.method_31574(class_1802.field_8367) || stack.method_31574(class_1802.field_8463)) {
                    return i;
                }
            }
        }
        
        // Look for best nutrition item in hotbar that the player can eat now (only always-edible food on a full hunger bar)
        int bestSlot = -1;
        int maxNutrition = -1;
        
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_57826(class_9334.field_50075)) {
                class_4174 food = stack.method_58694(class_9334.field_50075);
                int nutrition = food != null ? food.comp_2491() : 0;
                // Strictly greater keeps the earliest slot on a tie: nutrition 6 in slot 2 and 6
                // in slot 5 gives slot 2. A null component counts as nutrition 0 and skips the
                // method_7332 check.
                if (nutrition > maxNutrition && (food == null || client.field_1724.method_7332(food.comp_2493()))) {
                    maxNutrition = nutrition;
                    bestSlot = i;
                }
            }
        }
        
        return bestSlot;
    }

    private void selectSlot(class_310 client, int slot) {
        // The range check also covers an unsaved originalSlot of -1.
        if (client == null || client.field_1724 == null || slot < 0 || slot > 8) return;
        
        int current = client.field_1724.method_31548().method_67532();
        if (current == slot) return;
        
        // Update internal player inventory
        client.field_1724.method_31548().method_61496(slot);
        
        // Send slot change packet to sync with server
        if (client.method_1562() != null) {
            // Without a method_1562 only the local method_61496 change happens.
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue().booleanValue()) return;
        if (client == null || client.field_1724 == null) return;

        // The icon is inset 3 pixels, the label starts at x + 22, and the HP text is right-aligned
        // 6 pixels from the box edge.
        drawPillBox(context, x, y, width, height, isHovered(client));
        context.method_51427(gappleStack, x + 3, y + 3);

        String topText = isEating ? "EATING" : "AUTO-EAT";
        int topColor = isEating ? 0xFFF59E0B : 0xFF10B981;
        context.method_51433(client.field_1772, topText, x + 22, y + 7, topColor, false);

        // Health is truncated, so 10.9 is shown as 10 and drawn in the warning colour, since that
        // colour applies at 10 or below.
        int health = (int) client.field_1724.method_6032();
        String hpText = health + " HP";
        int textWidth = client.field_1772.method_1727(hpText);
        int hpColor = health <= 10 ? 0xFFEF4444 : 0xFFE0E0FF;
        context.method_51433(client.field_1772, hpText, x + width - textWidth - 6, y + 7, hpColor, false);
    }
}
