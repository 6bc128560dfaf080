package com.velvifen.client.modules.combat;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_465;

/**
 * AutoTotem Module
 * Automatically equips a Totem of Undying when the player is in danger.
 * Features:
 *   - Legit Mode: Selects a hotbar totem and swaps it to the offhand; falls back to a slot swap for inventory totems.
 *   - Packet Mode: Fast packet-based swap.
 *   - Predictive detection: AntiMace, FallPredict, ExplosionPredict.
 */
public class AutoTotem extends com.velvifen.client.module.Module {

    // ── Settings ──────────────────────────────────────────────────────────────
    public final ModeSetting    mode             = addSetting(new ModeSetting("Mode", "Legit", "Legit", "Packet"));
    public final NumberSetting  minDelay         = addSetting(new NumberSetting("MinDelay", 80, 0, 1000, 10));
    public final NumberSetting  maxDelay         = addSetting(new NumberSetting("MaxDelay", 180, 0, 1000, 10));
    public final NumberSetting  healthThreshold  = addSetting(new NumberSetting("Health", 12, 1, 20, 1));
    public final BooleanSetting always           = addSetting(new BooleanSetting("Always", true));
    public final BooleanSetting hotbarOnly       = addSetting(new BooleanSetting("HotbarOnly", false));
    public final BooleanSetting antiMace         = addSetting(new BooleanSetting("AntiMace", true));
    public final BooleanSetting fallPredict      = addSetting(new BooleanSetting("FallPredict", true));
    public final BooleanSetting explosionPredict = addSetting(new BooleanSetting("ExplosionPredict", true));

    // ── State ─────────────────────────────────────────────────────────────────
    private long    popTime             = 0;
    private long    currentTargetDelay  = 0;
    private boolean waitingForEquip     = false;
    private long    equipSentTime       = 0;
    private long    lastSwapTime        = 0;
    private double  lastEnemyY          = Double.NaN;

    public AutoTotem() {
        super("AutoTotem",
            "Automatically equips a Totem of Undying with predictive threat detection and Legit/Packet modes",
            ModuleCategory.COMBAT);
    }

    @Override
    public void onEnable()  { resetState(); }
    @Override
    public void onDisable() { resetState(); }

    private void resetState() {
        popTime            = 0;
        currentTargetDelay = 0;
        waitingForEquip    = false;
        equipSentTime      = 0;
        lastSwapTime       = 0;
        lastEnemyY         = Double.NaN;
    }

    // ── Main Tick ─────────────────────────────────────────────────────────────
    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1761 == null || client.field_1687 == null) {
            resetState(); return;
        }
        if (client.field_1755 instanceof class_465) return;

        boolean hasTotem = client.field_1724.method_6079().method_31574(class_1802.field_8288);
        long now = System.currentTimeMillis();

        if (hasTotem) {
            popTime = 0; currentTargetDelay = 0; waitingForEquip = false; return;
        }

        if (waitingForEquip) {
            if (now - equipSentTime < 300) return;
            waitingForEquip = false;
        }

        boolean threatDetected = false;

        // AntiMace: enemy above the player dropping quickly
        if (antiMace.getValue()) {
            class_1657 closest = findClosestEnemyPlayer(client, 8.0);
            if (closest != null) {
                if (!Double.isNaN(lastEnemyY)) {
                    double deltaY = closest.method_23318() - lastEnemyY;
                    if (deltaY <= -0.35 && closest.method_23318() > client.field_1724.method_23318()) {
                        threatDetected = true;
                    }
                }
                lastEnemyY = closest.method_23318();
            } else {
                lastEnemyY = Double.NaN;
            }
        }

        // FallPredict: lethal fall imminent
        if (!threatDetected && fallPredict.getValue()) {
            double lethalThreshold = client.field_1724.method_6032() + 3.0;
            if (client.field_1724.field_6017 >= lethalThreshold
                    && client.field_1724.method_18798().field_1351 < -0.5) {
                threatDetected = true;
            }
        }

        // ExplosionPredict: anchor / crystal nearby while low HP
        if (!threatDetected && explosionPredict.getValue() && client.field_1724.method_6032() <= 14.0f) {
            for (class_1297 e : client.field_1687.method_8335(client.field_1724,
                    client.field_1724.method_5829().method_1014(5.0))) {
                if (e instanceof class_1511) { threatDetected = true; break; }
            }
            if (!threatDetected) {
                class_2338 playerPos = client.field_1724.method_24515();
                search:
                for (int dx = -4; dx <= 4; dx++)
                    for (int dy = -2; dy <= 2; dy++)
                        for (int dz = -4; dz <= 4; dz++) {
                            class_2338 p = playerPos.method_10069(dx, dy, dz);
                            if (client.field_1687.method_8320(p).method_27852(class_2246.field_23152)) {
                                threatDetected = true; break search;
                            }
                        }
            }
        }

        if (!threatDetected && !always.getValue()
                && client.field_1724.method_6032() > healthThreshold.getValue().floatValue()) {
            popTime = 0; currentTargetDelay = 0; return;
        }

        // Compute equip delay once per cycle
        if (!threatDetected) {
            if (popTime == 0) {
                popTime = now;
                long min = Math.min(minDelay.getValue().longValue(), maxDelay.getValue().longValue());
                long max = Math.max(minDelay.getValue().longValue(), maxDelay.getValue().longValue());
                currentTargetDelay = (min >= max) ? min : min + ThreadLocalRandom.current().nextLong(max - min + 1);
            }
            if ((now - popTime) < currentTargetDelay) return;
        }

        if ((now - lastSwapTime) < 80) return;

        boolean isLegit = "Legit".equalsIgnoreCase(mode.getValue());

        if (isLegit) {
            // ── Legit Mode ────────────────────────────────────────────────────
            // Stage 1: find totem in hotbar
            int hotbarTotem = findTotemSlot(client, 0, 9);
            if (hotbarTotem != -1) {
                equipLegitHotbar(client, hotbarTotem, now);
                return;
            }

            // Stage 2: find totem in main inventory (if HotbarOnly is off)
            if (!hotbarOnly.getValue()) {
                int invTotem = findTotemSlot(client, 9, 36);
                if (invTotem != -1) {
                    equipPacketSlot(client, invTotem, now);
                }
            }
        } else {
            // ── Packet Mode ───────────────────────────────────────────────────
            int totemSlot = findTotemSlot(client, 0, 36);
            if (totemSlot != -1) {
                int handlerSlot = (totemSlot < 9) ? (36 + totemSlot) : totemSlot;
                equipPacketSlot(client, handlerSlot, now);
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private class_1657 findClosestEnemyPlayer(class_310 client, double maxDist) {
        class_1657 closest = null;
        double closestDist = maxDist;
        for (class_1657 p : client.field_1687.method_18456()) {
            if (p == client.field_1724 || !p.method_5805()) continue;
            double d = client.field_1724.method_5739(p);
            if (d < closestDist) { closestDist = d; closest = p; }
        }
        return closest;
    }

    /**
     * Legit Mode: select the hotbar slot holding the totem, send a
     * swap-with-offhand action, then restore the previously held slot.
     */
    private void equipLegitHotbar(class_310 client, int hotbarSlot, long now) {
        int prevSlot = client.field_1724.method_31548().method_67532();

        // 1. Switch to totem slot (skip if already on it)
        if (hotbarSlot != prevSlot) {
            client.field_1724.method_31548().method_61496(hotbarSlot);
            if (client.method_1562() != null)
                client.method_1562().method_52787(new class_2868(hotbarSlot));
        }

        // 2. Swap the held item into the offhand
        if (client.method_1562() != null)
            client.method_1562().method_52787(
                new class_2846(
                    class_2846.class_2847.field_12969,
                    class_2338.field_10980,
                    class_2350.field_11033));

        // 3. Switch back to previous slot
        if (hotbarSlot != prevSlot) {
            client.field_1724.method_31548().method_61496(prevSlot);
            if (client.method_1562() != null)
                client.method_1562().method_52787(new class_2868(prevSlot));
        }

        lastSwapTime       = now;
        equipSentTime      = now;
        waitingForEquip    = true;
        popTime            = 0;
        currentTargetDelay = 0;
    }

    /**
     * Packet Mode: SWAP click of the given slot with the offhand (button 40)
     * in the player's own screen handler.
     */
    private void equipPacketSlot(class_310 client, int handlerSlot, long now) {
        int syncId = client.field_1724.field_7498.field_7763;
        client.field_1761.method_2906(
            syncId,
            handlerSlot,
            40, // 40 = offhand
            class_1713.field_7791,
            client.field_1724
        );
        lastSwapTime       = now;
        equipSentTime      = now;
        waitingForEquip    = true;
        popTime            = 0;
        currentTargetDelay = 0;
    }

    private int findTotemSlot(class_310 client, int start, int end) {
        for (int i = start; i < end; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack != null && stack.method_31574(class_1802.field_8288)) return i;
        }
        return -1;
    }
}
