package com.velvifen.client.modules.mace;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3966;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public class AutoMace extends com.velvifen.client.module.Module {

    public final NumberSetting  minFall     = addSetting(new NumberSetting("MinFall", 2.0, 1.0, 10.0, 0.5));
    public final NumberSetting  range       = addSetting(new NumberSetting("Range", 3.8, 2.0, 6.0, 0.1));
    public final BooleanSetting autoSwap    = addSetting(new BooleanSetting("AutoSwap", true));
    public final BooleanSetting swapBack    = addSetting(new BooleanSetting("SwapBack", true)); 
    public final NumberSetting  delayMs     = addSetting(new NumberSetting("DelayMs", 50.0, 0.0, 500.0, 10.0));
    public final BooleanSetting playersOnly = addSetting(new BooleanSetting("PlayersOnly", true));
    public final BooleanSetting onlyFalling = addSetting(new BooleanSetting("OnlyFalling", true));
    public final BooleanSetting breachCheck = addSetting(new BooleanSetting("BreachCheck", true));
    public final BooleanSetting stunSlam    = addSetting(new BooleanSetting("StunSlam", true));
    public final NumberSetting  axeHoldDelay= addSetting(new NumberSetting("AxeDelay", 1.0, 0.0, 5.0, 1.0));
    public final BooleanSetting takeoffElytra = addSetting(new BooleanSetting("TakeoffElytra", true));
    public final BooleanSetting predictLead = addSetting(new BooleanSetting("PredictLead", true));

    private long    lastAttackTime  = 0;
    private boolean pendingStunSlam = false;
    private int     stunSlamTick    = 0;
    private class_1297 stunTarget   = null;
    private int     savedSlot       = -1;


    public AutoMace() {
        super("AutoMace", "Automatically executes smash attacks with a Mace when falling on targets", ModuleCategory.MACE);
    }

    @Override
    public void onDisable() {
        resetState();
    }

    private void resetState() {
        pendingStunSlam = false;
        stunSlamTick    = 0;
        stunTarget      = null;
        savedSlot       = -1;
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            resetState();
            return;
        }

        if (client.field_1755 != null) return;

        long now = System.currentTimeMillis();

        if (pendingStunSlam) {
            stunSlamTick++;
            if (stunSlamTick >= axeHoldDelay.getValue().intValue()) {
                int bestMace = findBestMaceSlot(client, stunTarget);
                if (bestMace != -1) {
                    selectSlot(client, bestMace);

                    if (stunTarget != null && stunTarget.method_5805() &&
                        client.field_1724.method_5739(stunTarget) <= range.getValue().doubleValue()) {
                        client.field_1761.method_2918(client.field_1724, stunTarget);
                        client.field_1724.method_6104(class_1268.field_5808);
                        lastAttackTime = now;
                    }
                }
                if (swapBack.getValue() && savedSlot != -1) {
                    selectSlot(client, savedSlot);
                }
                resetState();
            }
            return;
        }

        if (now - lastAttackTime < delayMs.getValue().longValue()) return;

        double fall        = client.field_1724.field_6017;
        boolean isFallingFast = client.field_1724.method_18798().field_1351 < -0.3;

        if (onlyFalling.getValue() && fall < minFall.getValue().doubleValue() && !isFallingFast) return;

        class_1297 target = findTarget(client, range.getValue().doubleValue(), playersOnly.getValue());
        if (target == null) return;

        int prevSlot = client.field_1724.method_31548().method_67532();
        savedSlot = prevSlot;

        // Elytra Takeoff Logic
        if (takeoffElytra.getValue() && client.field_1724.method_6128()) {
            swapElytraForChestplate(client);
        }

        // Stun Slam Logic (Target BLOCKING)
        if (stunSlam.getValue() && target instanceof class_1657 targetPlayer && targetPlayer.method_6039()) {
            int axeSlot = findAxeSlot(client);
            if (axeSlot != -1) {
                selectSlot(client, axeSlot);
                client.field_1761.method_2918(client.field_1724, target);
                client.field_1724.method_6104(class_1268.field_5808);
                pendingStunSlam = true;
                stunSlamTick    = 0;
                stunTarget      = target;
                return;
            }
        }

        boolean holdingMace = isHoldingMace(client);
        int maceSlot = findBestMaceSlot(client, target);

        if (!holdingMace) {
            if (!autoSwap.getValue()) return;
            if (maceSlot == -1) return;
            selectSlot(client, maceSlot);
        }

        client.field_1761.method_2918(client.field_1724, target);
        client.field_1724.method_6104(class_1268.field_5808);
        lastAttackTime = now;

        if (swapBack.getValue() && !holdingMace && maceSlot != -1) {
            if (prevSlot != maceSlot) selectSlot(client, prevSlot);
        }
    }

    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null) return;
        if (slot < 0 || slot > 8) return;
        if (client.field_1724.method_31548().method_67532() == slot) return;

        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    private boolean swapElytraForChestplate(class_310 client) {
        class_1799 chestStack = client.field_1724.method_6118(class_1304.field_6174);
        if (!chestStack.method_31574(class_1802.field_8833)) return false;

        // 1. Try hotbar (0-8)
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_22028) || stack.method_31574(class_1802.field_8058)) {
                selectSlot(client, i);
                client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                return true;
            }
        }

        // 2. Try main inventory (9-35)
        for (int i = 9; i < 36; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_22028) || stack.method_31574(class_1802.field_8058)) {
                // Click sequence: Pick up chest, click chest slot, put down old chest
                int syncId = client.field_1724.field_7498.field_7763;
                client.field_1761.method_2906(syncId, i, 0, class_1713.field_7790, client.field_1724);
                client.field_1761.method_2906(syncId, 6, 0, class_1713.field_7790, client.field_1724);
                client.field_1761.method_2906(syncId, i, 0, class_1713.field_7790, client.field_1724);
                return true;
            }
        }
        return false;
    }

    private class_1297 findTarget(class_310 client, double maxRange, boolean onlyPlayers) {
        class_239 hitResult = client.field_1765;
        if (hitResult instanceof class_3966 entityHit) {
            class_1297 e = entityHit.method_17782();
            if (isValidTarget(client, e, onlyPlayers) && client.field_1724.method_5739(e) <= maxRange) {
                return e;
            }
        }

        class_1297 best = null;
        double bestDist = maxRange;
        class_238 box = client.field_1724.method_5829().method_1014(maxRange);

        for (class_1297 e : client.field_1687.method_8335(client.field_1724, box)) {
            if (!isValidTarget(client, e, onlyPlayers)) continue;
            double dist = client.field_1724.method_5739(e);
            if (dist > maxRange) continue;
            
            // Predictive target tracking
            if (predictLead.getValue()) {
                class_243 targetVel = e.method_18798();
                class_243 predictedPos = e.method_73189().method_1019(targetVel.method_1021(2.0)); // 2 ticks prediction
                dist = client.field_1724.method_33571().method_1022(predictedPos);
            }
            
            if (dist < bestDist) { bestDist = dist; best = e; }
        }
        return best;
    }

    private boolean isValidTarget(class_310 client, class_1297 e, boolean onlyPlayers) {
        if (!(e instanceof class_1309) || !e.method_5805() || e == client.field_1724) return false;
        if (onlyPlayers) return e instanceof class_1657;
        return true;
    }

    private boolean isHoldingMace(class_310 client) {
        return client.field_1724.method_6047().method_31574(class_1802.field_49814);
    }

    public int findBestMaceSlot(class_310 client, class_1297 target) {
        if (client == null || client.field_1724 == null) return -1;

        List<Integer> maces = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (client.field_1724.method_31548().method_5438(i).method_31574(class_1802.field_49814)) {
                maces.add(i);
            }
        }
        if (maces.isEmpty()) return -1;
        if (maces.size() == 1) return maces.get(0);

        boolean useBreach = breachCheck.getValue() &&
            (client.field_1724.field_6017 <= 7.0 || (target instanceof class_1657 targetPlayer && targetPlayer.method_6096() > 10));

        int bestSlot  = maces.get(0);
        int bestScore = -1;

        for (int slot : maces) {
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            int breach  = getEnchantLevel(client, stack, class_1893.field_50158);
            int density = getEnchantLevel(client, stack, class_1893.field_50157);
            int score = useBreach ? breach * 10 + density : density * 10 + breach;

            if (score > bestScore) {
                bestScore = score;
                bestSlot  = slot;
            }
        }
        return bestSlot;
    }

    private int findAxeSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42612)) return i;
        }
        return -1;
    }

    private int getEnchantLevel(class_310 client, class_1799 stack, class_5321<class_1887> key) {
        if (client.field_1687 == null || stack == null || stack.method_7960()) return 0;
        try {
            class_2378<class_1887> registry = client.field_1687.method_30349().method_30530(class_7924.field_41265);
            Optional<class_6880.class_6883<class_1887>> opt = registry.method_10223(key.method_29177());
            if (opt.isEmpty()) return 0;
            return class_1890.method_8225(opt.get(), stack);
        } catch (Exception e) {
            return 0;
        }
    }
}
