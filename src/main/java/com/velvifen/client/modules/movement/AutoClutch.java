/*
 * Watches each client tick for a fast fall and, once the ground below is within TriggerDist,
 * switches to the first usable hotbar item the Mode allows and uses it once. A downward 6.5-block
 * ray cast finds the landing block. The clutched flag limits this to one use per fall, and it is
 * cleared whenever any landing or climbing check at the top of the tick holds. When the water item
 * is used, the block position is kept so that a later tick can use the bucket item on it and then
 * restore originalSlot. The HUD widget reuses findHotbarSlot to show which item is ready.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class AutoClutch extends HudModule {

    public final ModeSetting mode = addSetting(new ModeSetting("Mode", "Smart", 
            new String[]{"Smart", "WindCharge", "WaterBucket", "All"}));
    public final NumberSetting minFall = addSetting(new NumberSetting("MinFall", 3.5, 2.0, 10.0, 0.5));
    public final NumberSetting triggerDist = addSetting(new NumberSetting("TriggerDist", 2.8, 1.5, 5.0, 0.1));
    public final BooleanSetting pickupWater = addSetting(new BooleanSetting("PickupWater", true));
    public final BooleanSetting autoSwap = addSetting(new BooleanSetting("AutoSwap", true));
    public final BooleanSetting swapBack = addSetting(new BooleanSetting("SwapBack", true));
    public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    /**
     * Hotbar slot that was selected before the clutch swap; -1 means none is recorded, and
     * selectSlot ignores out-of-range values anyway.
     */
    private int originalSlot = -1;
    /**
     * Counts ticks since water was placed; the pickup fires once it reaches 2.
     */
    private int pickupTimer = 0;
    /**
     * Non-null only between placing water and the pickup attempt, and the pickup branch runs only
     * while it is set.
     */
    private class_2338 placedWaterPos = null;
    /**
     * Set after any item use so that one fall triggers only one clutch; cleared by reset and by
     * the landing checks.
     */
    private boolean clutched = false;
    /**
     * Icon stacks are built once and reused by renderHud each frame instead of being allocated for
     * every draw.
     */
    private final class_1799 windStack = new class_1799(class_1802.field_49098);
    private final class_1799 waterStack = new class_1799(class_1802.field_8705);

    public AutoClutch() {
        super("AutoClutch", "Automatically negates fall damage with wind charges, water buckets or webs", ModuleCategory.MOVEMENT, 10, 240, 120, 22);
        setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        // Any missing client piece wipes all per-fall state, so a pending pickup or the clutched
        // flag cannot carry over to the next time these are present.
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            reset();
            return;
        }

        // Runs before the landing check below, so the pickup still happens on ticks where the
        // player is already in one of those states.
        if (pickupWater.getValue() && placedWaterPos != null) {
            pickupTimer++;
            if (pickupTimer >= 2 || client.field_1724.method_5799()) {
                int bucketSlot = findHotbarSlot(client, class_1802.field_8550);
                // If no bucket item is in the allowed slots, the use is skipped but the state is
                // still cleared, so the pickup is tried only once.
                if (bucketSlot != -1) {
                    selectSlot(client, bucketSlot);
                    client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                    client.field_1724.method_6104(class_1268.field_5808);
                }
                if (swapBack.getValue() && originalSlot != -1) {
                    selectSlot(client, originalSlot);
                }
                placedWaterPos = null;
                pickupTimer = 0;
            }
        }

        // Any of these states ends the fall: it rearms clutched for the next fall and skips
        // detection for this tick.
        if (client.field_1724.method_24828() || client.field_1724.method_6101() || client.field_1724.method_5799() || client.field_1724.method_6128() || client.field_1724.method_31549().field_7479) {
            clutched = false;
            return;
        }

        // Both gates must pass: field_6017 must be at least MinFall and vertical velocity must be
        // below -0.2, so slow drops and upward motion never trigger.
        if (client.field_1724.field_6017 < minFall.getValue().floatValue()) return;
        if (client.field_1724.method_18798().field_1351 >= -0.2) return;
        if (clutched) return; // Only clutch once per fall

        class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        // The ray reaches 6.5 blocks down, while TriggerDist is at most 5.0, so a hit beyond the
        // trigger is found but ignored until the player is closer.
        class_243 groundPos = playerPos.method_1031(0.0, -6.5, 0.0);
        class_3959 context = new class_3959(
                playerPos, groundPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724);
        class_3965 hit = client.field_1687.method_17742(context);

        if (hit != null && hit.method_17783() == class_239.class_240.field_1332) {
            // Example: with the player at y 70.0 and a hit at y 67.5, the distance is 2.5, which
            // is within the default 2.8 and fires; at y 71.0 the distance is 3.5, so it waits.
            double distanceToGround = playerPos.field_1351 - hit.method_17784().field_1351;
            if (distanceToGround <= triggerDist.getValue()) {
                int clutchSlot = -1;
                String modeName = mode.getValue();

                // Smart and All try the wind item first and the water item second, WindCharge and
                // WaterBucket each try one item, and only All goes on to the three further items
                // in order.
                if (modeName.equals("WindCharge") || modeName.equals("Smart") || modeName.equals("All")) {
                    clutchSlot = findHotbarSlot(client, class_1802.field_49098);
                }
                if (clutchSlot == -1 && (modeName.equals("WaterBucket") || modeName.equals("Smart") || modeName.equals("All"))) {
                    clutchSlot = findHotbarSlot(client, class_1802.field_8705);
                }
                if (clutchSlot == -1 && modeName.equals("All")) {
                    clutchSlot = findHotbarSlot(client, class_1802.field_8786);
                    if (clutchSlot == -1) clutchSlot = findHotbarSlot(client, class_1802.field_8828);
                    if (clutchSlot == -1) clutchSlot = findHotbarSlot(client, class_1802.field_17528);
                }

                // Returning without setting clutched lets the next tick search again while the
                // player is still in range.
                if (clutchSlot == -1) return;

                // The current slot is recorded before switching so that SwapBack can restore it.
                originalSlot = client.field_1724.method_31548().method_67532();
                selectSlot(client, clutchSlot);
                client.field_1724.method_36457(89.5f);
                // The branch is chosen from the item actually in clutchSlot, so All mode's three
                // fallback items take the else path, which uses method_2896 with the hit result
                // instead of method_2919.
                class_1799 held = client.field_1724.method_31548().method_5438(clutchSlot);

                if (held.method_31574(class_1802.field_49098)) {
                    client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                    client.field_1724.method_6104(class_1268.field_5808);
                    clutched = true;
                    if (swapBack.getValue() && originalSlot != -1) {
                        selectSlot(client, originalSlot);
                    }
                } else if (held.method_31574(class_1802.field_8705)) {
                    client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                    client.field_1724.method_6104(class_1268.field_5808);
                    clutched = true;
                    // Stores method_10084 of the hit block position as the target for the pickup
                    // pass at the top of onTick, and restarts its timer.
                    placedWaterPos = hit.method_17777().method_10084();
                    pickupTimer = 0;
                    if (!pickupWater.getValue() && swapBack.getValue() && originalSlot != -1) {
                        selectSlot(client, originalSlot); // else the water pickup swaps back
                    }
                } else {
                    client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                    client.field_1724.method_6104(class_1268.field_5808);
                    clutched = true;
                    if (swapBack.getValue() && originalSlot != -1) {
                        selectSlot(client, originalSlot);
                    }
                }

                // Plays after any of the three branches, once per clutch.
                if (soundAlert.getValue()) {
                    client.field_1724.method_5783(class_3417.field_14622.comp_349(), 1.0f, 1.8f);
                }
            }
        }
    }

    /**
     * Accepts only hotbar indices 0 to 8 and skips a slot that is already selected, so no
     * redundant class_2868 is sent; the local selection changes first, and the packet goes out
     * only when method_1562 returns a handler.
     */
    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null || slot < 0 || slot > 8) return;
        int current = client.field_1724.method_31548().method_67532();
        if (current == slot) return;
        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    /**
     * Scans slots 0 to 8 and returns the lowest match, so an item in slots 4 and 7 returns 4, and
     * -1 means no match. With AutoSwap off only the selected slot counts, so a clutch needs the
     * item already in hand.
     */
    private int findHotbarSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            if (!autoSwap.getValue() && i != client.field_1724.method_31548().method_67532()) continue; // only what is in hand
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) return i;
        }
        return -1;
    }

    /**
     * Clears every per-fall field but leaves the settings untouched.
     */
    private void reset() {
        originalSlot = -1;
        pickupTimer = 0;
        placedWaterPos = null;
        clutched = false;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        boolean hasWind = findHotbarSlot(client, class_1802.field_49098) != -1;
        boolean hasWater = findHotbarSlot(client, class_1802.field_8705) != -1;

        drawPillBox(context, x, y, width, height, isHovered(client));
        // The wind icon shows whenever a wind item is found; otherwise the water icon shows, even
        // when neither item is present.
        context.method_51427(hasWind ? windStack : waterStack, x + 3, y + 3);

        String text = "CLUTCH";
        // Red only when findHotbarSlot finds neither item, and that search also honors AutoSwap.
        int color = (!hasWind && !hasWater) ? 0xFFEF4444 : 0xFF10B981;
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);

        String status = hasWind ? "WIND" : (hasWater ? "WATER" : "NO ITEM");
        int sw = client.field_1772.method_1727(status);
        // Right-aligns the status 6 pixels from the edge: a width of 120 and a 30-pixel string
        // give x + 84.
        context.method_51433(client.field_1772, status, x + width - sw - 6, y + 7, 0xFF94A3B8, false);
    }
}
