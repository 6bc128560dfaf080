package com.velvifen.client.modules.mace;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * WindBoost — Instantly launches the player upward using Wind Charges
 * to achieve the high altitude required for Mace smashes.
 *
 * Triggered by a sprint jump or through triggerBoost() from a keybind.
 */
public class WindBoost extends HudModule {

    public final ModeSetting   trigger    = addSetting(new ModeSetting("Trigger", "Both", "Both", "KeybindOnly", "OnJump"));
    public final NumberSetting pitch      = addSetting(new NumberSetting("Pitch", 89.0, 60.0, 90.0, 1.0));
    public final ModeSetting   swapBack   = addSetting(new ModeSetting("SwapBack", "Mace", "Mace", "Previous", "Off"));
    public final BooleanSetting legitMode = addSetting(new BooleanSetting("LegitMode", true));
    public final BooleanSetting soundAlert= addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    private static WindBoost instance;

    // State tracking
    private int originalSlot = -1;
    private float originalPitch = 0;
    private boolean wasJumpingLastTick = false;
    private boolean wasOnGroundLastTick = false;
    private boolean boosted = false;
    private int boostCooldown = 0; // To prevent multiple wind charges from spamming

    private final class_1799 windStack = new class_1799(class_1802.field_49098);

    public WindBoost() {
        super("WindBoost", "Launches player into the air with wind charges for instant mace smash height", ModuleCategory.MACE, 10, 265, 120, 22);
        instance = this;
        setEnabled(false); // Disabled by default
    }

    public static WindBoost getInstance() {
        return instance;
    }

    /**
     * Triggers the boost manually (bindable via keybind).
     */
    public void triggerBoost() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;
        if (!isEnabled()) return;
        if (boostCooldown > 0) return;

        int windSlot = findHotbarSlot(client, class_1802.field_49098);
        if (windSlot == -1) {
            // Play an error sound to alert the user there is no wind charge
            if (soundAlert.getValue()) client.field_1724.method_5783(class_3417.field_14624.comp_349(), 1.0f, 0.5f);
            return;
        }

        originalSlot = client.field_1724.method_31548().method_67532();
        originalPitch = client.field_1724.method_36455();

        // 1. Aim straight up (validate against GCD in legitMode)
        float targetPitch = pitch.getValue().floatValue();
        if (legitMode.getValue()) {
            float diff = targetPitch - originalPitch;
            float step = applyGCD(client, diff);
            client.field_1724.method_36457(Math.max(-89.9f, Math.min(89.9f, originalPitch + step)));
        } else {
            client.field_1724.method_36457(targetPitch);
        }

        // 2. Select Wind Charge in hotbar
        selectSlot(client, windSlot);

        // 3. Perform right click to throw wind charge at feet
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        client.field_1724.method_6104(class_1268.field_5808);

        if (soundAlert.getValue()) client.field_1724.method_5783(class_3417.field_49045, 1.0f, 1.3f);

        // 4. Switch back to mace or previous slot right away
        String swapMode = swapBack.getValue();
        if (swapMode.equals("Mace")) {
            int maceSlot = findHotbarSlot(client, class_1802.field_49814);
            if (maceSlot != -1) {
                selectSlot(client, maceSlot);
            } else if (originalSlot != -1) {
                selectSlot(client, originalSlot);
            }
        } else if (swapMode.equals("Previous")) {
            if (originalSlot != -1) {
                selectSlot(client, originalSlot);
            }
        }

        // 5. Look back where the player looked before
        client.field_1724.method_36457(originalPitch);

        boostCooldown = 10; // Cooldown of 10 ticks (0.5s)
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        if (boostCooldown > 0) {
            boostCooldown--;
        }

        // Check for OnJump trigger
        String triggerMode = trigger.getValue();
        if (triggerMode.equals("OnJump") || triggerMode.equals("Both")) {
            boolean isJumping = client.field_1690.field_1903.method_1434();
            if (isJumping && !wasJumpingLastTick && wasOnGroundLastTick && client.field_1724.method_5624()) {
                // Trigger wind boost on jump!
                triggerBoost();
            }
            wasJumpingLastTick = isJumping;
            wasOnGroundLastTick = client.field_1724.method_24828();
        }
    }

    /**
     * Calculate step size matching the player's mouse GCD sensitivity.
     */
    private float applyGCD(class_310 client, float deltaPitch) {
        if (client == null || client.field_1690 == null) return deltaPitch;
        try {
            double sens = client.field_1690.method_42495().method_41753();
            double f = sens * 0.6D + 0.2D;
            double gcd = f * f * f * 1.2D;
            if (gcd < 1.0e-5) return deltaPitch;

            long steps = Math.round(deltaPitch / gcd);
            if (steps == 0 && Math.abs(deltaPitch) > 0.001f) {
                steps = deltaPitch > 0 ? 1L : -1L;
            }
            return (float) (steps * gcd);
        } catch (Throwable t) {
            return deltaPitch;
        }
    }

    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null) return;
        if (slot < 0 || slot > 8) return;
        int current = client.field_1724.method_31548().method_67532();
        if (current == slot) return;
        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    private int findHotbarSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) {
                return i;
            }
        }
        return -1;
    }

    private int getWindCount(class_310 client) {
        if (client == null || client.field_1724 == null) return 0;
        int count = 0;
        for (class_1799 stack : client.field_1724.method_31548().method_67533()) {
            if (!stack.method_7960() && stack.method_31574(class_1802.field_49098)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        int count = getWindCount(client);
        drawPillBox(context, x, y, width, height, isHovered(client));
        
        context.method_51427(windStack, x + 3, y + 3);

        String text = "BOOST";
        int color = count > 0 ? 0xFF38BDF8 : 0xFFEF4444;
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);

        String countText = String.valueOf(count);
        int countWidth = client.field_1772.method_1727(countText);
        context.method_51433(client.field_1772, countText, x + width - countWidth - 6, y + 7, count > 0 ? 0xFFE0E0FF : 0xFFEF4444, false);
    }
}
