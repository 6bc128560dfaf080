/*
 * While the attack key is held on a block hit, it waits DelayMs and then selects the hotbar slot
 * whose stack gives the highest method_7924 for the targeted state. When the key is released it
 * can switch back. miningSince times the delay, and wasMining makes sure prevSlot is captured only
 * once per run. The else branch resets all of this state.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;

public class AutoTool extends Module {
    public final BooleanSetting switchBack = addSetting(new BooleanSetting("SwitchBack", true));
    public final NumberSetting delayMs = addSetting(new NumberSetting("DelayMs", 25.0, 0.0, 500.0, 5.0));

    private int prevSlot = -1;
    private boolean wasMining = false;
    private long miningSince = 0L;

    public AutoTool() {
        super("AutoTool", "Automatically equips the fastest tool when breaking blocks", ModuleCategory.MISC);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;

        boolean isMining = client.field_1690.field_1886.method_1434() && client.field_1765 instanceof class_3965
                && client.field_1765.method_17783() == class_239.class_240.field_1332;

        if (isMining) {
            class_3965 blockHit = (class_3965) client.field_1765;
            class_2680 state = client.field_1687.method_8320(blockHit.method_17777());
            // Returns before the timer starts, leaving all state unchanged.
            if (state.method_26215()) return;

            long now = System.currentTimeMillis();
            // 0 means no timer is running. With DelayMs 25 and mining starting at t=1000 ms, the
            // first switch happens on a tick at t of 1025 or later.
            if (miningSince == 0) miningSince = now;
            if (now - miningSince < delayMs.getValue().longValue()) return;

            if (!wasMining) {
                prevSlot = client.field_1724.method_31548().method_67532();
                wasMining = true;
            }

            // Starting from the current slot and the speed of method_6047, another slot must be
            // strictly faster to win, so a tie keeps the current selection.
            int bestSlot = client.field_1724.method_31548().method_67532();
            float bestSpeed = client.field_1724.method_6047().method_7924(state);

            for (int i = 0; i < 9; i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                float speed = stack.method_7924(state);
                if (speed > bestSpeed) {
                    bestSpeed = speed;
                    bestSlot = i;
                }
            }

            if (bestSlot != client.field_1724.method_31548().method_67532()) {
                client.field_1724.method_31548().method_61496(bestSlot);
            }
        } else {
            miningSince = 0L;
            // prevSlot is restored once per run, and wasMining is cleared whatever SwitchBack is
            // set to.
            if (wasMining && switchBack.getValue().booleanValue() && prevSlot != -1) {
                client.field_1724.method_31548().method_61496(prevSlot);
                prevSlot = -1;
            }
            wasMining = false;
        }
    }
}
