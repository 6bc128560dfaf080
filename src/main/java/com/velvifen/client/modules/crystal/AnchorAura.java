package com.velvifen.client.modules.crystal;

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
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2828;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4969;

public class AnchorAura extends HudModule {

    // --- Settings ---
    public final ModeSetting mode = addSetting(new ModeSetting("Mode", "Legit", "Legit", "Unlegit"));
    public final BooleanSetting place = addSetting(new BooleanSetting("Place", true));
    public final BooleanSetting charge = addSetting(new BooleanSetting("Charge", true));
    public final BooleanSetting detonate = addSetting(new BooleanSetting("Detonate", true));
    public final NumberSetting placeRange = addSetting(new NumberSetting("PlaceRange", 4.5, 1.0, 6.0, 0.1));
    public final NumberSetting breakRange = addSetting(new NumberSetting("BreakRange", 4.5, 1.0, 6.0, 0.1));
    public final NumberSetting targetRange = addSetting(new NumberSetting("TargetRange", 10.0, 4.0, 20.0, 1.0));
    public final NumberSetting minDamage = addSetting(new NumberSetting("MinDamage", 6.0, 1.0, 25.0, 0.5));
    public final NumberSetting maxSelfDamage = addSetting(new NumberSetting("MaxSelfDamage", 8.0, 1.0, 25.0, 0.5));
    public final BooleanSetting antiSuicide = addSetting(new BooleanSetting("AntiSuicide", true));
    public final BooleanSetting autoSwitch = addSetting(new BooleanSetting("AutoSwitch", true));
    public final BooleanSetting switchBack = addSetting(new BooleanSetting("SwitchBack", true));
    public final ModeSetting rotations = addSetting(new ModeSetting("Rotations", "Smooth", "Smooth", "Instant", "None"));
    public final NumberSetting smoothSpeed = addSetting(new NumberSetting("SmoothSpeed", 65.0, 15.0, 180.0, 5.0));
    public final BooleanSetting gcdFix = addSetting(new BooleanSetting("GCDFix", true));
    public final BooleanSetting raytrace = addSetting(new BooleanSetting("Raytrace", true));
    public final NumberSetting placeDelay = addSetting(new NumberSetting("PlaceDelay", 1.0, 0.0, 8.0, 1.0));
    public final NumberSetting chargeDelay = addSetting(new NumberSetting("ChargeDelay", 1.0, 0.0, 8.0, 1.0));
    public final NumberSetting breakDelay = addSetting(new NumberSetting("BreakDelay", 1.0, 0.0, 8.0, 1.0));
    public final BooleanSetting fastBurst = addSetting(new BooleanSetting("FastBurst", true));
    public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    private static AnchorAura instance;

    // --- State ---
    private int placeTimer = 0;
    private int chargeTimer = 0;
    private int breakTimer = 0;

    private class_1657 currentTarget = null;
    private class_2338 currentAnchorPos = null;

    // Items
    private final class_1799 anchorStack = new class_1799(class_1802.field_23141);

    public AnchorAura() {
        super("AnchorAura", "Automates placing, charging, and detonating Respawn Anchors with Legit and Unlegit modes", ModuleCategory.CRYSTAL, 10, 415, 130, 22);
        instance = this;
        setEnabled(false);
    }

    public static AnchorAura getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        placeTimer = 0;
        chargeTimer = 0;
        breakTimer = 0;
        currentTarget = null;
        currentAnchorPos = null;
    }

    @Override
    public void onDisable() {
        currentTarget = null;
        currentAnchorPos = null;
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) return;
        if (client.field_1687.method_27983() == class_1937.field_25180) return;

        // Countdown timers
        if (placeTimer > 0) placeTimer--;
        if (chargeTimer > 0) chargeTimer--;
        if (breakTimer > 0) breakTimer--;

        // Identify target
        currentTarget = findTarget(client);
        if (currentTarget == null) {
            currentAnchorPos = null;
            return;
        }

        boolean isUnlegit = mode.getValue().equals("Unlegit");

        // --- Detonate Anchor ---
        currentAnchorPos = findNearbyAnchor(client, currentTarget);

        if (currentAnchorPos != null) {
            class_2680 anchorState = client.field_1687.method_8320(currentAnchorPos);
            if (anchorState.method_27852(class_2246.field_23152)) {
                int charges = anchorState.method_28498(class_4969.field_23153) ? anchorState.method_11654(class_4969.field_23153) : 0;

                // Safety first
                class_243 anchorCenter = new class_243(currentAnchorPos.method_10263() + 0.5, currentAnchorPos.method_10264() + 0.5, currentAnchorPos.method_10260() + 0.5);
                double enemyDmg = CrystalUtil.calculateExplosionDamage(client.field_1687, anchorCenter, currentTarget);
                double selfDmg = CrystalUtil.calculateExplosionDamage(client.field_1687, anchorCenter, client.field_1724);

                boolean safe = selfDmg <= maxSelfDamage.getValue();
                if (safe && antiSuicide.getValue()) {
                    safe = selfDmg < client.field_1724.method_6032() + client.field_1724.method_6067();
                }
                if (safe) safe = enemyDmg >= minDamage.getValue() || currentTarget.method_6032() <= enemyDmg;

                if (safe) {
                    if (charges > 0 && detonate.getValue() && breakTimer <= 0) {
                        // Look at anchor block center
                        boolean canDetonate = true;
                        if (!isUnlegit) {
                            if (raytrace.getValue() && !canSeeBlock(client, currentAnchorPos)) {
                                canDetonate = false;
                            }
                            if (canDetonate && rotations.getValue().equals("Smooth")) {
                                boolean aiming = aimTowards(client, anchorCenter, smoothSpeed.getValue().floatValue());
                                if (!aiming) canDetonate = false;
                            } else if (canDetonate && rotations.getValue().equals("Instant")) {
                                snapTowards(client, anchorCenter);
                            }
                        } else {
                            if (!rotations.getValue().equals("None")) {
                                snapTowards(client, anchorCenter);
                            }
                        }

                        if (canDetonate) {
                            // Swap away from glowstone so the interaction detonates instead of charging
                            int safeSlot = findNonGlowstoneSlot(client);
                            int prevSlot = client.field_1724.method_31548().method_67532();
                            if (safeSlot != -1 && client.field_1724.method_6047().method_31574(class_1802.field_8801)) {
                                selectSlot(client, safeSlot);
                            }

                            class_3965 hit = new class_3965(anchorCenter, class_2350.field_11036, currentAnchorPos, false);
                            client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                            client.field_1724.method_6104(class_1268.field_5808);

                            if (switchBack.getValue() && prevSlot != safeSlot && safeSlot != -1) {
                                selectSlot(client, prevSlot);
                            }

                            breakTimer = isUnlegit ? 0 : Math.max(1, breakDelay.getValue().intValue());
                            if (soundAlert.getValue()) {
                                client.field_1724.method_5783(class_3417.field_15152.comp_349(), 0.7f, 1.4f);
                            }
                            return;
                        }
                    } else {
                        // If uncharged, charge it
                        if (charges == 0 && charge.getValue() && chargeTimer <= 0) {
                            int glowSlot = findOrRefillSlot(client, class_1802.field_8801);
                            if (glowSlot != -1) {
                                boolean canCharge = true;
                                if (!isUnlegit) {
                                    if (raytrace.getValue() && !canSeeBlock(client, currentAnchorPos)) {
                                        canCharge = false;
                                    }
                                    if (canCharge && rotations.getValue().equals("Smooth")) {
                                        boolean aiming = aimTowards(client, anchorCenter, smoothSpeed.getValue().floatValue());
                                        if (!aiming) canCharge = false;
                                    } else if (canCharge && rotations.getValue().equals("Instant")) {
                                        snapTowards(client, anchorCenter);
                                    }
                                } else {
                                    if (!rotations.getValue().equals("None")) {
                                        snapTowards(client, anchorCenter);
                                    }
                                }

                                if (canCharge) {
                                    int prevSlot = client.field_1724.method_31548().method_67532();
                                    selectSlot(client, glowSlot);

                                    class_3965 hit = new class_3965(anchorCenter, class_2350.field_11036, currentAnchorPos, false);
                                    client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                                    client.field_1724.method_6104(class_1268.field_5808);

                                    // Unlegit FastBurst: Instant consecutive detonation interaction
                                    if (isUnlegit && fastBurst.getValue() && detonate.getValue()) {
                                        int nonGlowSlot = findNonGlowstoneSlot(client);
                                        if (nonGlowSlot != -1) {
                                            selectSlot(client, nonGlowSlot);
                                            client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                                            client.field_1724.method_6104(class_1268.field_5808);
                                        }
                                    }

                                    if (switchBack.getValue()) {
                                        selectSlot(client, prevSlot);
                                    }

                                    chargeTimer = isUnlegit ? 0 : Math.max(1, chargeDelay.getValue().intValue());
                                    if (soundAlert.getValue()) {
                                        client.field_1724.method_5783(class_3417.field_23116, 0.8f, 1.2f);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // --- Place Anchor ---
        if (place.getValue() && placeTimer <= 0) {
            class_2338 bestPos = findBestAnchorPlacement(client, currentTarget);
            if (bestPos != null) {
                int anchorSlot = findOrRefillSlot(client, class_1802.field_23141);
                if (anchorSlot != -1) {
                    class_243 hitVec = new class_243(bestPos.method_10263() + 0.5, bestPos.method_10264() + 1.0, bestPos.method_10260() + 0.5);

                    boolean canPlace = true;
                    if (!isUnlegit) {
                        if (raytrace.getValue() && !canSeeBlock(client, bestPos.method_10084())) {
                            canPlace = false;
                        }
                        if (canPlace && rotations.getValue().equals("Smooth")) {
                            boolean aiming = aimTowards(client, hitVec, smoothSpeed.getValue().floatValue());
                            if (!aiming) canPlace = false;
                        } else if (canPlace && rotations.getValue().equals("Instant")) {
                            snapTowards(client, hitVec);
                        }
                    } else {
                        if (!rotations.getValue().equals("None")) {
                            snapTowards(client, hitVec);
                        }
                    }

                    if (canPlace) {
                        int prevSlot = client.field_1724.method_31548().method_67532();
                        if (autoSwitch.getValue()) {
                            selectSlot(client, anchorSlot);
                        } else if (prevSlot != anchorSlot) {
                            return;
                        }

                        class_3965 hit = new class_3965(hitVec, class_2350.field_11036, bestPos, false);
                        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                        client.field_1724.method_6104(class_1268.field_5808);

                        // The anchor sits on the block above the base block
                        currentAnchorPos = bestPos.method_10084();

                        // Unlegit FastBurst: Interact right after placement to charge
                        if (isUnlegit && fastBurst.getValue()) {
                            int glowSlot = findOrRefillSlot(client, class_1802.field_8801);
                            if (glowSlot != -1) {
                                selectSlot(client, glowSlot);
                                class_3965 chargeHit = new class_3965(new class_243(currentAnchorPos.method_10263() + 0.5, currentAnchorPos.method_10264() + 0.5, currentAnchorPos.method_10260() + 0.5), class_2350.field_11036, currentAnchorPos, false);
                                client.field_1761.method_2896(client.field_1724, class_1268.field_5808, chargeHit);
                                client.field_1724.method_6104(class_1268.field_5808);

                                // Instantly trigger detonate as well!
                                int safeSlot = findNonGlowstoneSlot(client);
                                if (safeSlot != -1) {
                                    selectSlot(client, safeSlot);
                                    client.field_1761.method_2896(client.field_1724, class_1268.field_5808, chargeHit);
                                    client.field_1724.method_6104(class_1268.field_5808);
                                }
                            }
                        }

                        if (switchBack.getValue()) {
                            selectSlot(client, prevSlot);
                        }

                        placeTimer = isUnlegit ? 0 : Math.max(1, placeDelay.getValue().intValue());
                        if (soundAlert.getValue()) {
                            client.field_1724.method_5783(class_3417.field_23117.comp_349(), 0.8f, 1.5f);
                        }
                    }
                }
            }
        }
    }

    // --- Helpers ---

    private class_2338 findNearbyAnchor(class_310 client, class_1657 target) {
        if (client.field_1687 == null || client.field_1724 == null) return null;
        class_2338 playerPos = client.field_1724.method_24515();
        int r = (int) Math.ceil(breakRange.getValue());
        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    class_2338 p = playerPos.method_10069(x, y, z);
                    if (client.field_1724.method_33571().method_1022(new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5)) > breakRange.getValue()) continue;
                    class_2680 st = client.field_1687.method_8320(p);
                    if (st.method_27852(class_2246.field_23152)) {
                        double d = target.method_5649(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
                        if (d < bestDist) {
                            bestDist = d;
                            best = p;
                        }
                    }
                }
            }
        }
        return best;
    }

    private class_2338 findBestAnchorPlacement(class_310 client, class_1657 target) {
        if (client.field_1687 == null || client.field_1724 == null || target == null) return null;
        class_2338 playerPos = client.field_1724.method_24515();
        int r = (int) Math.ceil(placeRange.getValue());
        class_2338 best = null;
        double bestScore = -1.0;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    class_2338 base = playerPos.method_10069(x, y, z);
                    class_243 hitVec = new class_243(base.method_10263() + 0.5, base.method_10264() + 1.0, base.method_10260() + 0.5);
                    if (client.field_1724.method_33571().method_1022(hitVec) > placeRange.getValue()) continue;

                    class_2680 st = client.field_1687.method_8320(base);
                    if (!st.method_26212(client.field_1687, base)) continue;

                    class_2338 anchorPos = base.method_10084();
                    if (!client.field_1687.method_22347(anchorPos) && !client.field_1687.method_8320(anchorPos).method_45474()) continue;
                    if (!client.field_1687.method_8333(null, new class_238(anchorPos), e -> e.method_5805() && !e.method_7325()).isEmpty()) continue;

                    class_243 anchorCenter = new class_243(anchorPos.method_10263() + 0.5, anchorPos.method_10264() + 0.5, anchorPos.method_10260() + 0.5);
                    double enemyDmg = CrystalUtil.calculateExplosionDamage(client.field_1687, anchorCenter, target);
                    if (enemyDmg < minDamage.getValue() && target.method_6032() > enemyDmg) continue;

                    double selfDmg = CrystalUtil.calculateExplosionDamage(client.field_1687, anchorCenter, client.field_1724);
                    if (selfDmg > maxSelfDamage.getValue()) continue;
                    if (antiSuicide.getValue() && selfDmg >= client.field_1724.method_6032() + client.field_1724.method_6067()) continue;

                    double score = enemyDmg - (selfDmg * 0.7);
                    if (score > bestScore) {
                        bestScore = score;
                        best = base;
                    }
                }
            }
        }
        return best;
    }

    private boolean aimTowards(class_310 client, class_243 targetVec, float speed) {
        if (client.field_1724 == null) return false;
        double dx = targetVec.field_1352 - client.field_1724.method_23317();
        double dy = targetVec.field_1351 - client.field_1724.method_23320();
        double dz = targetVec.field_1350 - client.field_1724.method_23321();
        double distH = Math.sqrt(dx * dx + dz * dz);

        float goalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

        float curYaw = client.field_1724.method_36454();
        float curPitch = client.field_1724.method_36455();

        float yawDiff = class_3532.method_15393(goalYaw - curYaw);
        float pitchDiff = class_3532.method_15363(goalPitch - curPitch, -89.0f, 89.0f);

        float stepYaw = Math.signum(yawDiff) * Math.min(Math.abs(yawDiff), speed);
        float stepPitch = Math.signum(pitchDiff) * Math.min(Math.abs(pitchDiff), speed);

        if (gcdFix.getValue()) {
            stepYaw = applyGCD(client, stepYaw);
            stepPitch = applyGCD(client, stepPitch);
        }

        client.field_1724.method_36456(curYaw + stepYaw);
        client.field_1724.method_36457(class_3532.method_15363(curPitch + stepPitch, -89.9f, 89.9f));

        return Math.abs(yawDiff) <= 32.0f && Math.abs(pitchDiff) <= 32.0f;
    }

    private void snapTowards(class_310 client, class_243 targetVec) {
        if (client.field_1724 == null) return;
        double dx = targetVec.field_1352 - client.field_1724.method_23317();
        double dy = targetVec.field_1351 - client.field_1724.method_23320();
        double dz = targetVec.field_1350 - client.field_1724.method_23321();
        double distH = Math.sqrt(dx * dx + dz * dz);

        float goalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

        client.field_1724.method_36456(goalYaw);
        client.field_1724.method_36457(class_3532.method_15363(goalPitch, -89.9f, 89.9f));

        if (client.method_1562() != null) {
            client.method_1562().method_52787(
                new class_2828.class_2831(
                    goalYaw,
                    goalPitch,
                    client.field_1724.method_24828(),
                    client.field_1724.field_5976
                )
            );
        }
    }

    private boolean canSeeBlock(class_310 client, class_2338 pos) {
        if (client.field_1687 == null || client.field_1724 == null || pos == null) return false;
        class_243 target = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        class_3965 hit = client.field_1687.method_17742(new class_3959(
            client.field_1724.method_33571(),
            target,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            client.field_1724
        ));
        return hit == null || hit.method_17783() == class_239.class_240.field_1333 || hit.method_17777().equals(pos);
    }

    private float applyGCD(class_310 client, float delta) {
        if (client.field_1690 == null) return delta;
        double sens = client.field_1690.method_42495().method_41753();
        double f = sens * 0.6 + 0.2;
        double gcd = f * f * f * 8.0 * 0.15;
        return (float) (Math.round(delta / gcd) * gcd);
    }

    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null || slot < 0 || slot > 8) return;
        int cur = client.field_1724.method_31548().method_67532();
        if (cur == slot) return;

        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    private int findNonGlowstoneSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_7960() || !stack.method_31574(class_1802.field_8801)) {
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

    private int findOrRefillSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        int hotbar = findHotbarSlot(client, item);
        if (hotbar != -1) return hotbar;

        if (client.field_1761 == null) return -1;
        for (int i = 9; i < 36; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) {
                int targetHotbar = client.field_1724.method_31548().method_67532();
                client.field_1761.method_2906(client.field_1724.field_7498.field_7763, i, targetHotbar, class_1713.field_7791, client.field_1724);
                return targetHotbar;
            }
        }
        return -1;
    }

    private class_1657 findTarget(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) return null;
        class_1657 best = null;
        double bestDist = Double.MAX_VALUE;

        for (class_1657 p : client.field_1687.method_18456()) {
            if (p == client.field_1724 || !p.method_5805() || p.method_68878() || p.method_7325()) continue;
            double dist = client.field_1724.method_5739(p);
            if (dist > targetRange.getValue()) continue;
            if (dist < bestDist) {
                bestDist = dist;
                best = p;
            }
        }
        return best;
    }

    public class_2338 getCurrentAnchorPos() {
        return currentAnchorPos;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        drawPillBox(context, x, y, width, height, isHovered(client));
        context.method_51427(anchorStack, x + 3, y + 3);

        boolean isUnlegit = mode.getValue().equals("Unlegit");
        String text = isEnabled() ? (isUnlegit ? "ANCHOR: BLATANT" : "ANCHOR: LEGIT") : "ANCHOR: OFF";
        int color = isEnabled() ? (isUnlegit ? 0xFFEF4444 : 0xFF10B981) : 0xFF64748B;
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);
    }
}
