package com.velvifen.client.modules.crystal;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class CrystalAura extends HudModule {

    // ── Settings ──────────────────────────────────────────────────────────────
    public final ModeSetting    mode          = addSetting(new ModeSetting("Mode",        "Legit", "Legit", "Unlegit"));
    public final BooleanSetting place         = addSetting(new BooleanSetting("Place",     true));
    public final BooleanSetting detonate      = addSetting(new BooleanSetting("Break",     true));
    public final NumberSetting  placeRange    = addSetting(new NumberSetting("PlaceRange", 4.5, 1, 6, 0.1));
    public final NumberSetting  breakRange    = addSetting(new NumberSetting("BreakRange", 4.5, 1, 6, 0.1));
    public final NumberSetting  targetRange   = addSetting(new NumberSetting("TargetRange", 10, 4, 20, 1));
    public final NumberSetting  minDamage     = addSetting(new NumberSetting("MinDamage",  5.0, 1, 20, 0.5));
    public final NumberSetting  maxSelfDamage = addSetting(new NumberSetting("MaxSelfDamage", 7.0, 1, 20, 0.5));
    public final BooleanSetting antiSuicide   = addSetting(new BooleanSetting("AntiSuicide", true));
    public final BooleanSetting autoSwitch    = addSetting(new BooleanSetting("AutoSwitch", true));
    public final BooleanSetting switchBack    = addSetting(new BooleanSetting("SwitchBack", true));

    // Rotations — shared by both modes, explicit none option is available
    public final ModeSetting    rotations     = addSetting(new ModeSetting("Rotations", "Smooth", "Smooth", "Instant", "None"));
    public final NumberSetting  smoothSpeed   = addSetting(new NumberSetting("SmoothSpeed", 65, 15, 180, 5));
    public final BooleanSetting gcdFix        = addSetting(new BooleanSetting("GCDFix", true));
    public final BooleanSetting raytrace      = addSetting(new BooleanSetting("Raytrace", true));

    public final NumberSetting  placeDelay   = addSetting(new NumberSetting("PlaceDelay", 1, 0, 8, 1));
    public final NumberSetting  breakDelay   = addSetting(new NumberSetting("BreakDelay", 1, 0, 8, 1));
    public final BooleanSetting fastBreak    = addSetting(new BooleanSetting("FastBreak", true)); // Unlegit only
    public final BooleanSetting soundAlert   = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget    = addSetting(new BooleanSetting("HUDWidget", true));

    // ── State ─────────────────────────────────────────────────────────────────
    private static CrystalAura instance;
    private int placeTimer = 0;
    private int breakTimer = 0;
    private class_1657 currentTarget = null;
    private class_2338 currentTargetPos = null;

    // HUD icon
    private final class_1799 crystalStack = new class_1799(class_1802.field_8301);

    public CrystalAura() {
        super("CrystalAura", "Automates placing and detonating End Crystals with Legit and Unlegit modes",
              ModuleCategory.CRYSTAL, 10, 390, 130, 22);
        instance = this;
        setEnabled(false);
    }

    public static CrystalAura getInstance() { return instance; }

    @Override public void onEnable() {
        placeTimer = 0; breakTimer = 0; currentTarget = null; currentTargetPos = null;
    }
    @Override public void onDisable() { currentTarget = null; currentTargetPos = null; }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) return;
        if (placeTimer > 0) placeTimer--;
        if (breakTimer > 0) breakTimer--;

        currentTarget = findTarget(client);
        if (currentTarget == null) { currentTargetPos = null; return; }

        boolean isUnlegit = mode.getValue().equals("Unlegit");

        // ── DETONATE FIRST ────────────────────────────────────────────────────
        if (detonate.getValue() && breakTimer <= 0) {
            class_1511 crystal = CrystalUtil.findBestCrystal(
                    client.field_1687, client.field_1724, currentTarget,
                    breakRange.getValue().doubleValue(), maxSelfDamage.getValue().doubleValue(), minDamage.getValue().doubleValue(),
                    antiSuicide.getValue()
            );
            if (crystal != null) {
                boolean canAttack = true;
                if (!isUnlegit) {
                    if (raytrace.getValue() && !canSeeEntity(client, crystal)) canAttack = false;
                    if (canAttack && rotations.getValue().equals("Smooth")) {
                        boolean aimed = aimTowards(client, crystal.method_5829().method_1005(), smoothSpeed.getValue().floatValue());
                        if (!aimed) canAttack = false;
                    } else if (canAttack && rotations.getValue().equals("Instant")) {
                        snapTowards(client, crystal.method_5829().method_1005());
                    }
                } else if (!rotations.getValue().equals("None")) {
                    snapTowards(client, crystal.method_5829().method_1005());
                }

                if (canAttack) {
                    client.field_1761.method_2918(client.field_1724, crystal);
                    client.field_1724.method_6104(class_1268.field_5808);
                    
                    if (isUnlegit && fastBreak.getValue()) {
                        crystal.method_31472();
                    }

                    breakTimer = isUnlegit ? breakDelay.getValue().intValue() : Math.max(1, breakDelay.getValue().intValue());
                    if (soundAlert.getValue()) {
                        client.field_1724.method_5783(class_3417.field_14627, 0.8f, 1.6f);
                    }
                }
            }
        }

        // ── PLACE SECOND ──────────────────────────────────────────────────────
        if (place.getValue() && placeTimer <= 0) {
            class_2338 bestPos = CrystalUtil.findBestPlacement(
                    client.field_1687, client.field_1724, currentTarget,
                    placeRange.getValue().doubleValue(), maxSelfDamage.getValue().doubleValue(), minDamage.getValue().doubleValue(),
                    antiSuicide.getValue()
            );
            currentTargetPos = bestPos;

            if (bestPos != null) {
                class_243 targetBlockCenter = new class_243(bestPos.method_10263() + 0.5, bestPos.method_10264() + 1.0, bestPos.method_10260() + 0.5);
                boolean canPlace = true;

                if (!isUnlegit) {
                    if (raytrace.getValue() && !canSeeBlock(client, bestPos)) canPlace = false;
                    if (canPlace && rotations.getValue().equals("Smooth")) {
                        boolean aimed = aimTowards(client, targetBlockCenter, smoothSpeed.getValue().floatValue());
                        if (!aimed) canPlace = false;
                    } else if (canPlace && rotations.getValue().equals("Instant")) {
                        snapTowards(client, targetBlockCenter);
                    }
                } else if (!rotations.getValue().equals("None")) {
                    snapTowards(client, targetBlockCenter);
                }

                if (canPlace) {
                    int crystalSlot = findOrRefillSlot(client, class_1802.field_8301);
                    if (crystalSlot != -1) {
                        int prevSlot = client.field_1724.method_31548().method_67532();
                        if (autoSwitch.getValue()) selectSlot(client, crystalSlot);
                        else if (prevSlot != crystalSlot) return;

                        class_3965 hit = new class_3965(targetBlockCenter, class_2350.field_11036, bestPos, false);
                        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                        client.field_1724.method_6104(class_1268.field_5808);

                        if (switchBack.getValue() && prevSlot != crystalSlot) selectSlot(client, prevSlot);

                        placeTimer = isUnlegit ? 0 : Math.max(1, placeDelay.getValue().intValue());
                        
                        if (soundAlert.getValue()) {
                            client.field_1724.method_5783(class_3417.field_15204.comp_349(), 0.6f, 1.8f);
                        }
                    }
                }
            }
        }
    }

    // ── Rotation Helpers ──────────────────────────────────────────────────────

    private boolean aimTowards(class_310 client, class_243 targetVec, float speed) {
        if (client.field_1724 == null) return false;
        double dx = targetVec.field_1352 - client.field_1724.method_23317();
        double dy = targetVec.field_1351 - client.field_1724.method_23320();
        double dz = targetVec.field_1350 - client.field_1724.method_23321();
        
        double distH = Math.sqrt(dx * dx + dz * dz);
        float goalYaw   = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

        float curYaw   = client.field_1724.method_36454();
        float curPitch = client.field_1724.method_36455();

        float yawDiff   = class_3532.method_15393(goalYaw - curYaw);
        float pitchDiff = class_3532.method_15363(goalPitch - curPitch, -89.0f, 89.0f);

        // Apply smoothing speed
        float stepYaw   = Math.signum(yawDiff) * Math.min(Math.abs(yawDiff), speed);
        float stepPitch = Math.signum(pitchDiff) * Math.min(Math.abs(pitchDiff), speed);

        if (gcdFix.getValue()) {
            stepYaw = applyGCD(client, stepYaw);
            stepPitch = applyGCD(client, stepPitch);
        }

        client.field_1724.method_36456(curYaw + stepYaw);
        client.field_1724.method_36457(Math.max(-89.9f, Math.min(89.9f, curPitch + stepPitch)));

        return Math.abs(yawDiff) <= 32.0f && Math.abs(pitchDiff) <= 32.0f;
    }

    private void snapTowards(class_310 client, class_243 targetVec) {
        if (client.field_1724 == null) return;
        double dx = targetVec.field_1352 - client.field_1724.method_23317();
        double dy = targetVec.field_1351 - client.field_1724.method_23320();
        double dz = targetVec.field_1350 - client.field_1724.method_23321();
        
        double distH = Math.sqrt(dx * dx + dz * dz);
        float goalYaw   = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

        client.field_1724.method_36456(goalYaw);
        client.field_1724.method_36457(Math.max(-89.9f, Math.min(89.9f, goalPitch)));

        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2828.class_2831(
                    goalYaw, goalPitch, client.field_1724.method_24828(), client.field_1724.field_5976));
        }
    }

    private boolean canSeeEntity(class_310 client, class_1511 crystal) {
        if (client.field_1687 == null || client.field_1724 == null || crystal == null) return false;
        class_3965 hit = client.field_1687.method_17742(new class_3959(
                client.field_1724.method_33571(),
                crystal.method_5829().method_1005(),
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                client.field_1724
        ));
        return hit == null || hit.method_17783() == class_239.class_240.field_1333;
    }

    private boolean canSeeBlock(class_310 client, class_2338 pos) {
        if (client.field_1687 == null || client.field_1724 == null || pos == null) return false;
        class_243 target = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
        class_3965 hit = client.field_1687.method_17742(new class_3959(
                client.field_1724.method_33571(),
                target,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                client.field_1724
        ));
        return hit == null || hit.method_17783() == class_239.class_240.field_1333 ||
               hit.method_17777().equals(pos) || hit.method_17777().equals(pos.method_10084());
    }

    private float applyGCD(class_310 client, float delta) {
        if (client.field_1690 == null) return delta;
        double sens = client.field_1690.method_42495().method_41753();
        double f    = sens * 0.6 + 0.2;
        double gcd  = f * f * f * 8.0 * 0.15;
        return (float)(Math.round(delta / gcd) * gcd);
    }

    // ── Inventory Handling ────────────────────────────────────────────────────
    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null || slot < 0 || slot > 8) return;
        int cur = client.field_1724.method_31548().method_67532();
        if (cur == slot) return;

        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) client.method_1562().method_52787(new class_2868(slot));
    }

    private int findHotbarSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) return i;
        }
        return -1;
    }

    private int findOrRefillSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        int hotbar = findHotbarSlot(client, item);
        if (hotbar != -1) return hotbar;

        if (client.field_1761 != null) {
            for (int i = 9; i < 36; i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                if (!stack.method_7960() && stack.method_31574(item)) {
                    int targetHotbar = client.field_1724.method_31548().method_67532();
                    client.field_1761.method_2906(client.field_1724.field_7498.field_7763, i, targetHotbar, class_1713.field_7791, client.field_1724);
                    return targetHotbar;
                }
            }
        }
        return -1;
    }

    // ── Target Search ─────────────────────────────────────────────────────────
    private class_1657 findTarget(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) return null;
        class_1657 best = null; double bestDist = Double.MAX_VALUE;
        for (class_1657 p : client.field_1687.method_18456()) {
            if (p == client.field_1724 || !p.method_5805() || p.method_68878() || p.method_7325()) continue;
            double dist = client.field_1724.method_5739(p);
            if (dist > targetRange.getValue().doubleValue()) continue;
            if (dist < bestDist) { bestDist = dist; best = p; }
        }
        return best;
    }

    public class_2338 getCurrentTargetPos() { return currentTargetPos; }

    // ── HUD rendering ─────────────────────────────────────────────────────────
    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        drawPillBox(context, x, y, width, height, isHovered(client));
        context.method_51427(crystalStack, x + 3, y + 3);

        boolean isUnlegit = mode.getValue().equals("Unlegit");
        String text = isEnabled() ? (isUnlegit ? "CRYSTAL: BLATANT" : "CRYSTAL: LEGIT") : "CRYSTAL: OFF";
        int color = isEnabled() ? (isUnlegit ? 0xFFEF4444 : 0xFF10B981) : 0xFF64748B;

        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);
    }
}
