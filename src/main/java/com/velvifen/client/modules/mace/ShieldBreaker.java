package com.velvifen.client.modules.mace;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3489;
import net.minecraft.class_3966;

/**
 * ShieldBreaker — disables the shields of blocking players.
 *
 * On shield detection, switches to an axe and attacks (disables shield).
 * In StunAndSlam mode it then waits delayTicks ticks before the follow up,
 * in AxeOnly mode the follow up runs right away:
 *   1. If the axe came from the inventory, moves it back.
 *   2. Swaps according to SwapBack (mace also attacks the target for smash damage).
 */
public class ShieldBreaker extends HudModule {

    public final ModeSetting   mode        = addSetting(new ModeSetting("Mode", "StunAndSlam", "StunAndSlam", "AxeOnly"));
    public final ModeSetting   trigger     = addSetting(new ModeSetting("Trigger", "Both", "Both", "Auto", "OnHit"));
    public final BooleanSetting fromInventory = addSetting(new BooleanSetting("FromInventory", true));
    public final NumberSetting range       = addSetting(new NumberSetting("Range", 4.0, 3.0, 5.0, 0.1));
    public final ModeSetting   swapBack    = addSetting(new ModeSetting("SwapBack", "Mace", "Mace", "Previous", "Sword", "Off"));
    public final NumberSetting delayTicks  = addSetting(new NumberSetting("DelayTicks", 1.0, 0.0, 5.0, 1.0));
    public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget  = addSetting(new BooleanSetting("HUDWidget", true));

    private int originalSlot = -1;
    private int axeInvSlot = -1; // Inventory slot of axe if fetched from inventory

    // State machine
    private int state = 0;
    private int ticksWaited = 0;
    private class_1657 currentTarget = null;

    private final class_1799 axeStack = new class_1799(class_1802.field_22025);
    private final class_1799 maceStack = new class_1799(class_1802.field_49814);

    public ShieldBreaker() {
        super("ShieldBreaker", "Disables enemy shields with axes and follows up with mace smash combos", ModuleCategory.MACE, 10, 290, 120, 22);
        setEnabled(false); // Disabled by default
    }

    @Override
    public void onDisable() {
        reset();
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            reset();
            return;
        }

        // Handle scheduled follow-up
        if (state == 1) {
            ticksWaited++;
            if (ticksWaited >= delayTicks.getValue().intValue()) {
                handleFollowUp(client);
                reset();
            }
            return;
        }

        String triggerMode = trigger.getValue();
        boolean allowAuto = triggerMode.equals("Both") || triggerMode.equals("Auto");
        boolean allowOnHit = triggerMode.equals("Both") || triggerMode.equals("OnHit");

        // Handle OnHit trigger (under crosshair + attack key held)
        if (allowOnHit && client.field_1690.field_1886.method_1434()) {
            class_239 hitResult = client.field_1765;
            if (hitResult instanceof class_3966 entityHit && entityHit.method_17782() instanceof class_1657 targetPlayer) {
                if (targetPlayer != client.field_1724 && targetPlayer.method_5805() && targetPlayer.method_6039() &&
                        client.field_1724.method_5739(targetPlayer) <= range.getValue().doubleValue()) {
                    executeShieldBreak(client, targetPlayer);
                    return;
                }
            }
        }

        // Handle Auto trigger (blocking player in range)
        if (allowAuto) {
            class_1657 target = findBlockingPlayer(client, range.getValue().doubleValue());
            if (target != null) {
                executeShieldBreak(client, target);
            }
        }
    }

    public void executeShieldBreak(class_310 client, class_1657 target) {
        int hotbarAxe = findAxeSlot(client);
        int invAxe = -1;

        if (hotbarAxe == -1 && fromInventory.getValue()) {
            invAxe = findInventoryAxe(client);
        }

        if (hotbarAxe == -1 && invAxe == -1) {
            return; // No axe available
        }

        originalSlot = client.field_1724.method_31548().method_67532();
        currentTarget = target;
        axeInvSlot = -1;

        if (hotbarAxe != -1) {
            // Select hotbar axe immediately
            selectSlot(client, hotbarAxe);
        } else {
            // Swap inventory axe to current hotbar slot
            int syncId = client.field_1724.field_7498.field_7763;
            client.field_1761.method_2906(syncId, invAxe, originalSlot, class_1713.field_7791, client.field_1724);
            axeInvSlot = invAxe;
        }

        // Attack target immediately to disable shield
        client.field_1761.method_2918(client.field_1724, target);
        client.field_1724.method_6104(class_1268.field_5808);

        // Alert sound
        if (soundAlert.getValue()) {
            client.field_1724.method_5783(class_3417.field_15239.comp_349(), 1.0f, 1.0f);
        }

        // Schedule follow-up
        if (mode.getValue().equals("StunAndSlam")) {
            state = 1;
            ticksWaited = 0;
        } else {
            // "AxeOnly" mode executes follow-up immediately
            handleFollowUp(client);
            reset();
        }
    }

    private void handleFollowUp(class_310 client) {
        // Return inventory axe to inventory (swap back original item)
        if (axeInvSlot != -1 && originalSlot != -1) {
            int syncId = client.field_1724.field_7498.field_7763;
            client.field_1761.method_2906(syncId, axeInvSlot, originalSlot, class_1713.field_7791, client.field_1724);
            axeInvSlot = -1;
        }

        String swapMode = swapBack.getValue();
        if (swapMode.equals("Mace")) {
            int maceSlot = findHotbarSlot(client, class_1802.field_49814);
            if (maceSlot != -1) {
                selectSlot(client, maceSlot);
                if (currentTarget != null && currentTarget.method_5805() && client.field_1724.method_5739(currentTarget) <= range.getValue().doubleValue()) {
                    client.field_1761.method_2918(client.field_1724, currentTarget);
                    client.field_1724.method_6104(class_1268.field_5808);
                }
            } else if (originalSlot != -1) {
                selectSlot(client, originalSlot);
            }
        } else if (swapMode.equals("Sword")) {
            int swordSlot = findSwordSlot(client);
            if (swordSlot != -1) {
                selectSlot(client, swordSlot);
            } else if (originalSlot != -1) {
                selectSlot(client, originalSlot);
            }
        } else if (swapMode.equals("Previous")) {
            if (originalSlot != -1) {
                selectSlot(client, originalSlot);
            }
        }
    }

    private class_1657 findBlockingPlayer(class_310 client, double maxRange) {
        class_239 hitResult = client.field_1765;
        if (hitResult instanceof class_3966 entityHit && entityHit.method_17782() instanceof class_1657 targetPlayer) {
            if (targetPlayer != client.field_1724 && targetPlayer.method_5805() && targetPlayer.method_6039()) {
                if (client.field_1724.method_5739(targetPlayer) <= maxRange) {
                    return targetPlayer;
                }
            }
        }

        for (class_1657 p : client.field_1687.method_18456()) {
            if (p != client.field_1724 && p.method_5805() && p.method_6039()) {
                if (client.field_1724.method_5739(p) <= maxRange) {
                    return p;
                }
            }
        }
        return null;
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

    private int findAxeSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42612)) {
                return i;
            }
        }
        return -1;
    }

    private int findInventoryAxe(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        // Only search main storage (slots 9..35)
        for (int i = 9; i < 36; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42612)) {
                return i;
            }
        }
        return -1;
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

    private int findSwordSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42611)) {
                return i;
            }
        }
        return -1;
    }

    private void reset() {
        if (axeInvSlot != -1 && originalSlot != -1) {
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 != null && client.field_1761 != null) {
                int syncId = client.field_1724.field_7498.field_7763;
                client.field_1761.method_2906(syncId, axeInvSlot, originalSlot, class_1713.field_7791, client.field_1724);
            }
        }
        state = 0;
        ticksWaited = 0;
        currentTarget = null;
        originalSlot = -1;
        axeInvSlot = -1;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        boolean hasAxe = findAxeSlot(client) != -1 || (fromInventory.getValue() && findInventoryAxe(client) != -1);
        drawPillBox(context, x, y, width, height, isHovered(client));

        context.method_51427(hasAxe ? axeStack : maceStack, x + 3, y + 3);

        String text = "BREAKER";
        int color = hasAxe ? 0xFFF59E0B : 0xFFEF4444;
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);

        String status = hasAxe ? "READY" : "NO AXE";
        int statusWidth = client.field_1772.method_1727(status);
        context.method_51433(client.field_1772, status, x + width - statusWidth - 6, y + 7, hasAxe ? 0xFF10B981 : 0xFFEF4444, false);
    }
}
