package com.velvifen.client.modules.combat;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.Random;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.lwjgl.glfw.GLFW;

/**
 * AutoClicker Module
 * Clicks at a configurable, optionally randomized CPS.
 */
public class AutoClicker extends com.velvifen.client.module.Module {

    // Settings
    public final NumberSetting cps = addSetting(new NumberSetting("CPS", 12.0, 4.0, 20.0, 1.0));
    public final BooleanSetting randomize = addSetting(new BooleanSetting("Randomize", true));
    public final BooleanSetting weaponOnly = addSetting(new BooleanSetting("WeaponOnly", true));
    public final BooleanSetting holdOnly = addSetting(new BooleanSetting("HoldOnly", true));

    private long lastClickTime = 0;
    private final Random random = new Random();

    public AutoClicker() {
        super("AutoClicker", "Automatically clicks attack button at specified CPS", ModuleCategory.COMBAT);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1755 != null) {
            return; // Do not click when in a menu / inventory
        }

        // 1. WeaponOnly Check
        if (weaponOnly.getValue()) {
            class_1799 stack = client.field_1724.method_6047();
            boolean isWeapon = stack.method_31573(class_3489.field_42611) || stack.method_31573(class_3489.field_42612) ||
                               stack.method_31574(class_1802.field_49814);
            if (!isWeapon) {
                return;
            }
        }

        // 2. HoldOnly Check (Only active while the left mouse button is held down)
        if (holdOnly.getValue()) {
            if (client.method_22683() == null) return;
            long windowHandle = client.method_22683().method_4490();
            boolean attackPressed = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            if (!attackPressed) {
                return;
            }
        }

        // 3. Simulate Clicks based on CPS
        double targetCps = cps.getValue().doubleValue();
        if (randomize.getValue()) {
            // Fluctuate +/- 1.5 CPS
            targetCps += (random.nextDouble() * 3.0 - 1.5);
            if (targetCps < 1.0) targetCps = 1.0;
        }

        long delayMs = (long) (1000.0 / targetCps);
        long now = System.currentTimeMillis();

        if (now - lastClickTime >= delayMs) {
            lastClickTime = now;

            // Simulate left click attack
            if (client.field_1761 != null) {
                if (client.field_1765 instanceof class_3966 entityHit) {
                    client.field_1761.method_2918(client.field_1724, entityHit.method_17782());
                    client.field_1724.method_6104(class_1268.field_5808);
                } else if (client.field_1765 instanceof class_3965 blockHit) {
                    // For blocks, start attacking the targeted block
                    client.field_1761.method_2910(blockHit.method_17777(), blockHit.method_17780());
                    client.field_1724.method_6104(class_1268.field_5808);
                } else {
                    // Swing anyway when nothing is targeted
                    client.field_1724.method_6104(class_1268.field_5808);
                }
            }
        }
    }
}
