package com.velvifen.client.modules.combat;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.modules.mace.WindBoost;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2848;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class BotPlayer extends HudModule {

    public enum BotState {
        IDLE("IDLE", 0xFF94A3B8),
        SEARCHING("SEARCHING", 0xFFFBBF24),
        CHASING("CHASING", 0xFF38BDF8),
        ELYTRA_DIVE("ELYTRA DIVE", 0xFF38BDF8),
        IPC_LAUNCH("IPC LAUNCH", 0xFFA855F7),
        AIR_SMASH("AIR SMASH", 0xFFEF4444),
        SHIELD_BREAK("SHIELD BREAK", 0xFFF97316),
        GROUND_COMBAT("COMBAT", 0xFF10B981),
        UNSTUCK("UNSTUCK", 0xFFEAB308);

        public final String label;
        public final int color;

        BotState(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    // Settings
    public final NumberSetting range = addSetting(new NumberSetting("Range", 35.0, 10.0, 60.0, 2.0));
    public final ModeSetting targetMode = addSetting(new ModeSetting("TargetMode", "Closest", "Closest", "LowestHP"));
    public final BooleanSetting useElytra = addSetting(new BooleanSetting("UseElytra", true));
    public final BooleanSetting autoIPC = addSetting(new BooleanSetting("AutoIPC", true));
    public final BooleanSetting maceSmash = addSetting(new BooleanSetting("MaceSmash", true));
    public final BooleanSetting axeShieldBreak = addSetting(new BooleanSetting("ShieldBreak", true));
    public final BooleanSetting swordCombo = addSetting(new BooleanSetting("SwordCombo", true));
    public final BooleanSetting autoJump = addSetting(new BooleanSetting("AutoJump", true));
    public final BooleanSetting smoothAim = addSetting(new BooleanSetting("SmoothAim", true));
    public final NumberSetting aimSpeed = addSetting(new NumberSetting("AimSpeed", 75.0, 20.0, 180.0, 5.0));
    public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    private static BotPlayer instance;
    private BotState currentState = BotState.IDLE;
    private class_1657 currentTarget = null;
    private int attackCooldown = 0;
    private int ipcCooldown = 0;
    private int fireworkCooldown = 0;

    // Anti-Stuck tracking
    private int stuckTicks = 0;
    private class_243 lastPos = class_243.field_1353;

    // IPC execution tracking
    private int ipcStep = 0;
    private float ipcGoalYaw = 0;
    private float ipcGoalPitch = 0;

    // HUD accent
    private final class_1799 maceStack = new class_1799(class_1802.field_49814);

    // Interceptor Tracking
    private class_243 lastTargetPos = null;
    private UUID lastTargetId = null;

    public BotPlayer() {
        super("BotPlayer", "Pro autonomous AI combat bot with Elytra divebomb, IPC combo, predictive aim & anti-stuck", ModuleCategory.COMBAT, 10, 365, 130, 22);
        instance = this;
        setEnabled(false);
    }

    public static BotPlayer getInstance() { return instance; }

    @Override
    public void onEnable() {
        currentState = BotState.SEARCHING;
        stuckTicks = 0;
        sendChat("§8[§bPrestige§8] §aBotPlayer aktiviert! Spielt jetzt vollautomatisch.");
    }

    @Override
    public void onDisable() {
        releaseControls();
        currentState = BotState.IDLE;
        currentTarget = null;
        stuckTicks = 0;
        ipcStep = 0;
        sendChat("§8[§bPrestige§8] §cBotPlayer deaktiviert. Steuerung zurückgegeben.");
    }

    private void releaseControls() {
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1690 != null) {
            mc.field_1690.field_1894.method_23481(false); // Forward (W)
            mc.field_1690.field_1881.method_23481(false); // Back (S)
            mc.field_1690.field_1913.method_23481(false); // Left (A)
            mc.field_1690.field_1849.method_23481(false); // Right (D)
            mc.field_1690.field_1903.method_23481(false); // Jump (Space)
            mc.field_1690.field_1867.method_23481(false); // Sneak (Shift)
        }
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            releaseControls();
            return;
        }

        if (attackCooldown > 0) attackCooldown--;
        if (ipcCooldown > 0) ipcCooldown--;
        if (fireworkCooldown > 0) fireworkCooldown--;

        // Priority 1: Running IPC execution sequence (locks look-direction while it runs)
        if (ipcStep > 0) {
            handleBotIPC(client);
            return;
        }

        // Dynamic Target selection if none or current out of range
        if (currentTarget == null || !currentTarget.method_5805() || client.field_1724.method_5739(currentTarget) > range.getValue().doubleValue()) {
            currentTarget = findTarget(client);
            if (currentTarget == null) {
                releaseControls();
                currentState = BotState.SEARCHING;
                return;
            }
        }

        double dist = client.field_1724.method_5739(currentTarget);
        double heightDiff = client.field_1724.method_23318() - currentTarget.method_23318();
        boolean isAirborne = !client.field_1724.method_24828() && (client.field_1724.method_18798().field_1351 < 0.0 || heightDiff > 2.0);

        // Priority 2: Elytra Flight logic & Divebomb
        if (handleElytra(client, dist)) return;

        // Priority 3: Mid-Air Mace Smash while falling or above the target
        if (maceSmash.getValue() && isAirborne && (client.field_1724.field_6017 > 0.5 || heightDiff > 1.2)) {
            currentState = BotState.AIR_SMASH;
            aimAtEntity(client, currentTarget, true, true);
            client.field_1690.field_1894.method_23481(true); // always run forward
            client.field_1724.method_5728(true);
            
            int maceSlot = findHotbarSlot(client, class_1802.field_49814);
            if (maceSlot != -1) selectSlot(client, maceSlot);
            
            float cdProgress = client.field_1724.method_7261(0.5F);
            if (dist <= 4.4 && cdProgress >= 0.88F && attackCooldown <= 0) {
                client.field_1761.method_2918(client.field_1724, currentTarget);
                client.field_1724.method_6104(class_1268.field_5808);
                attackCooldown = 5;
                if (soundAlert.getValue()) client.field_1724.method_5783(class_3417.field_49924, 1.0F, 1.0F);
            }
            return;
        }

        // Priority 4: Auto IPC (if enemy is 5.5–24 blocks away and we are grounded or barely falling)
        if (autoIPC.getValue() && dist >= 5.5 && dist <= 24.0 && (client.field_1724.method_24828() || client.field_1724.field_6017 < 1.0) && ipcCooldown <= 0) {
            boolean pearlCd = client.field_1724.method_7357().method_7904(new class_1799(class_1802.field_8634));
            boolean windCd = client.field_1724.method_7357().method_7904(new class_1799(class_1802.field_49098));
            if (!pearlCd && !windCd) {
                int pearlSlot = findOrRefillSlot(client, class_1802.field_8634);
                int windSlot = findOrRefillSlot(client, class_1802.field_49098);
                if (pearlSlot != -1 && windSlot != -1) {
                    startBotIPC(client, dist);
                    return;
                }
            }
        }

        // Priority 5: Grounded tactical combat (sword/mace hits, axe shield breaks)
        if (dist <= 4.2) {
            float cdProgress = client.field_1724.method_7261(0.5F);
            // Let go of the chase's jump and unstuck strafe; a jump-hit below presses space again
            client.field_1690.field_1903.method_23481(false);
            client.field_1690.field_1913.method_23481(false);
            client.field_1690.field_1849.method_23481(false);
            
            // Is target blocking with a shield?
            if (axeShieldBreak.getValue() && currentTarget.method_6039()) {
                currentState = BotState.SHIELD_BREAK;
                aimAtEntity(client, currentTarget, false, true);
                int axeSlot = findAxeSlot(client);
                if (axeSlot != -1) {
                    selectSlot(client, axeSlot);
                    if (cdProgress >= 0.9F && attackCooldown <= 0) {
                        client.field_1761.method_2918(client.field_1724, currentTarget);
                        client.field_1724.method_6104(class_1268.field_5808);
                        attackCooldown = 5;
                    }
                }
                return;
            }

            currentState = BotState.GROUND_COMBAT;
            aimAtEntity(client, currentTarget, false, true);

            // Select standard bot combat weapon
            if (swordCombo.getValue()) {
                int swordSlot = findSwordSlot(client);
                if (swordSlot != -1) selectSlot(client, swordSlot);
            } else {
                int maceSlot = findHotbarSlot(client, class_1802.field_49814);
                if (maceSlot != -1) selectSlot(client, maceSlot);
            }

            // Jump before a charged hit so it lands as a jump-hit
            if (autoJump.getValue() && client.field_1724.method_24828() && dist <= 3.5 && cdProgress >= 0.85F && attackCooldown <= 0) {
                client.field_1690.field_1903.method_23481(true); // press space to jump-hit!
            }

            if (cdProgress >= 0.92F && attackCooldown <= 0 && dist <= 3.8) {
                client.field_1761.method_2918(client.field_1724, currentTarget);
                client.field_1724.method_6104(class_1268.field_5808);
                attackCooldown = 4;
            }

            // Hold or release forward depending on spacing
            if (dist <= 2.2) {
                client.field_1690.field_1894.method_23481(false); // Let go of W when right on top of the target
            } else {
                client.field_1690.field_1894.method_23481(true);
            }
            return;
        }

        // Priority 6: Horizontal Chasing & Anti-Stuck execution
        currentState = BotState.CHASING;
        aimAtEntity(client, currentTarget, false, false);
        handleMovementAndUnstuck(client, dist);
    }

    // ─── Elytra Logic ──────────────────────────────────────────────
    private boolean handleElytra(class_310 client, double dist) {
        if (!useElytra.getValue() || client.field_1724 == null) return false;

        class_1799 chest = client.field_1724.method_6118(class_1304.field_6174);
        boolean wearingElytra = chest.method_31574(class_1802.field_8833);
        if (!wearingElytra) return false;

        if (client.field_1724.method_6128()) {
            // Currently flying!
            currentState = BotState.ELYTRA_DIVE;

            // Boost speed using Firework Rockets if traveling slow and far away
            if (dist > 14.0 && client.field_1724.method_18798().method_1033() < 0.9 && fireworkCooldown <= 0) {
                int fwSlot = findHotbarSlot(client, class_1802.field_8639);
                if (fwSlot != -1) {
                    int prev = client.field_1724.method_31548().method_67532();
                    selectSlot(client, fwSlot);
                    client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                    client.field_1724.method_6104(class_1268.field_5808);
                    selectSlot(client, prev);
                    fireworkCooldown = 35;
                }
            }

            // Point nose at the target's predicted head position
            aimAtEntity(client, currentTarget, true, true);
            client.field_1690.field_1894.method_23481(true); // always run forward
            
            // Auto swap to Mace for divebomb so it is ready upon landing!
            int maceSlot = findHotbarSlot(client, class_1802.field_49814);
            if (maceSlot != -1) selectSlot(client, maceSlot);

            // Automatically perform high-velocity divebomb Mace shot on approach!
            float cdProgress = client.field_1724.method_7261(0.5F);
            if (dist <= 4.5 && cdProgress >= 0.90F && attackCooldown <= 0) {
                client.field_1761.method_2918(client.field_1724, currentTarget);
                client.field_1724.method_6104(class_1268.field_5808);
                attackCooldown = 5;
                if (soundAlert.getValue()) client.field_1724.method_5783(class_3417.field_49924, 1.0F, 1.0F);
            }
            return true;
        } else {
            // Elytra equipped but not flying
            if (!client.field_1724.method_24828() && client.field_1724.method_18798().field_1351 < -0.1) {
                // Falling rapidly -> Deploy wings!
                if (dist > 5.5 || client.field_1724.field_6017 > 1.2) {
                    client.method_1562().method_52787(new class_2848(client.field_1724, class_2848.class_2849.field_12982));
                    client.field_1724.method_23669();
                    return true;
                }
            }
        }
        return false;
    }

    // ─── Anti-Stuck & Pursuit Logic ─────────────────────────────────────
    private void handleMovementAndUnstuck(class_310 client, double dist) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Detect if the bot is stuck
        class_243 currentPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        double moved = currentPos.method_1022(lastPos);
        lastPos = currentPos;

        if (client.field_1724.method_24828() && client.field_1690.field_1894.method_1434() && moved < 0.06) {
            stuckTicks++;
        } else if (stuckTicks > 0) {
            stuckTicks--;
        }

        // If a block is ahead, Jump!
        if (client.field_1724.method_24828()) {
            // Raycast forward at foot level
            float yawRad = (float) Math.toRadians(client.field_1724.method_36454());
            class_243 forwardDir = new class_243(-Math.sin(yawRad), 0, Math.cos(yawRad));
            class_243 feetPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318() + 0.6, client.field_1724.method_23321());
            class_243 aheadPos = feetPos.method_1019(forwardDir.method_1021(1.3));

            class_3965 blockHit = client.field_1687.method_17742(new class_3959(feetPos, aheadPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
            if (autoJump.getValue() && ((blockHit != null && blockHit.method_17783() == class_239.class_240.field_1332) || client.field_1724.field_5976)) {
                // Hit a wall or horizontal collision -> JUMP!
                client.field_1690.field_1903.method_23481(true);
            } else if (stuckTicks == 0) {
                // Let go of space if path is clear
                client.field_1690.field_1903.method_23481(false);
            }
        }

        // 1. Stuck for 3+ ticks => Run Multi-Direction unstuck sequence
        if (stuckTicks >= 3) {
            currentState = BotState.UNSTUCK;
            client.field_1690.field_1903.method_23481(true); // Jump!
            
            // Alternate strafing left/right every 7 ticks to bypass 1-block ledges
            boolean strafeLeft = (stuckTicks % 14) < 7;
            client.field_1690.field_1913.method_23481(strafeLeft);
            client.field_1690.field_1849.method_23481(!strafeLeft);
        } else {
            // Not stuck -> let go of strafe
            client.field_1690.field_1913.method_23481(false);
            client.field_1690.field_1849.method_23481(false);
        }

        // 2. Extreme stuck (16+ ticks) => fire Wind Charge stuck breaker!
        if (stuckTicks >= 16) {
            WindBoost wb = WindBoost.getInstance();
            if (wb != null && findHotbarSlot(client, class_1802.field_49098) != -1) {
                wb.triggerBoost();
                stuckTicks = 0;
            }
        }

        // Keep walking forward if not right on top of player
        if (dist > 2.4) {
            client.field_1690.field_1894.method_23481(true);
            client.field_1724.method_5728(true); // Auto sprint!
        } else {
            client.field_1690.field_1894.method_23481(false); // release forward when close
        }
    }

    // ─── Predictive Geometry & Precision Aim Helper ────────────────────
    private void aimAtEntity(class_310 client, class_1657 target, boolean aimAtHead, boolean isCombatAttack) {
        if (client.field_1724 == null || target == null) return;

        // Interceptor Prediction: derive tick velocity from real delta displacement
        double velX = 0.0;
        double velZ = 0.0;
        
        if (lastTargetId != null && lastTargetId.equals(target.method_5667()) && lastTargetPos != null) {
            velX = target.method_23317() - lastTargetPos.field_1352;
            velZ = target.method_23321() - lastTargetPos.field_1350;
        }

        // Fall back to the entity's velocity if displacement reads zero
        class_243 fallback = target.method_18798();
        if (Math.abs(velX) < 0.001 && Math.abs(velZ) < 0.001 && fallback != null) {
            velX = fallback.field_1352;
            velZ = fallback.field_1350;
        }

        // Cache current tracking to compute next tick displacement
        lastTargetPos = new class_243(target.method_23317(), target.method_23318(), target.method_23321());
        lastTargetId = target.method_5667();

        // Predict ahead by 1.3 ticks
        double leadX = velX * 1.3;
        double leadZ = velZ * 1.3;

        double tx = target.method_23317() + leadX;
        double tz = target.method_23321() + leadZ;
        double ty = aimAtHead ? target.method_23318() + target.method_17682() * 0.8 : target.method_23318() + target.method_17682() * 0.5;

        double dx = tx - client.field_1724.method_23317();
        double dy = ty - client.field_1724.method_23320();
        double dz = tz - client.field_1724.method_23321();
        double distH = Math.sqrt(dx * dx + dz * dz);

        float goalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float goalPitch = (float) -Math.toDegrees(Math.atan2(dy, distH));

        // Smooth aim only applies outside of combat attacks
        if (smoothAim.getValue() && !isCombatAttack) {
            float curYaw = client.field_1724.method_36454();
            float curPitch = client.field_1724.method_36455();

            float yawDiff = class_3532.method_15393(goalYaw - curYaw);
            float pitchDiff = class_3532.method_15363(goalPitch - curPitch, -89.0f, 89.0f);

            float speed = aimSpeed.getValue().floatValue();
            float stepYaw = Math.signum(yawDiff) * Math.min(Math.abs(yawDiff), speed);
            float stepPitch = Math.signum(pitchDiff) * Math.min(Math.abs(pitchDiff), speed);

            client.field_1724.method_36456(curYaw + stepYaw);
            client.field_1724.method_36457(Math.max(-89.9f, Math.min(89.9f, curPitch + stepPitch)));
        } else {
            // Instantly lock camera on combat hits for zero targeting delay!
            client.field_1724.method_36456(goalYaw);
            client.field_1724.method_36457(Math.max(-89.9f, Math.min(89.9f, goalPitch)));
        }
    }

    private class_1657 findTarget(class_310 client) {
        class_1657 best = null;
        double bestScore = Double.MAX_VALUE;

        for (class_1657 p : client.field_1687.method_18456()) {
            if (p == client.field_1724 || !p.method_5805() || p.method_68878() || p.method_7325()) continue;

            double dist = client.field_1724.method_5739(p);
            if (dist > range.getValue().doubleValue()) continue;

            double score = targetMode.getValue().equals("LowestHP") ? p.method_6032() : dist;

            if (score < bestScore) {
                bestScore = score;
                best = p;
            }
        }

        return best;
    }

    private void selectSlot(class_310 client, int slot) {
        if (client == null || client.field_1724 == null || slot < 0 || slot > 8) {
            return;
        }
        int current = client.field_1724.method_31548().method_67532();
        if (current == slot) return;

        client.field_1724.method_31548().method_61496(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    // ─── Automated IPC Sequence Execution ───────────────────
    private void startBotIPC(class_310 client, double dist) {
        if (currentTarget == null || client.field_1724 == null || client.field_1761 == null) return;

        // Wind charge first: a refill goes into the held slot, so the pearl's, made last, stays there for its throw
        int windSlot = findOrRefillSlot(client, class_1802.field_49098);
        int pearlSlot = findOrRefillSlot(client, class_1802.field_8634);
        if (pearlSlot == -1 || windSlot == -1) return;

        currentState = BotState.IPC_LAUNCH;
        ipcStep = 1;

        // Face the target horizontally for the pearl throw
        double dx = currentTarget.method_23317() - client.field_1724.method_23317();
        double dz = currentTarget.method_23321() - client.field_1724.method_23321();
        ipcGoalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        
        // Upward arc angle depending on distance
        ipcGoalPitch = dist > 13.0 ? -58.0f : (dist > 8.0 ? -67.0f : -76.0f);

        // Tick 1: Look along the arc and throw Ender Pearl
        client.field_1724.method_36456(ipcGoalYaw);
        client.field_1724.method_36457(ipcGoalPitch);
        client.field_1690.field_1894.method_23481(true); // Run forward
        client.field_1724.method_5728(true);

        selectSlot(client, pearlSlot);
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        client.field_1724.method_6104(class_1268.field_5808);
    }

    private void handleBotIPC(class_310 client) {
        if (client.field_1724 == null || client.field_1761 == null) {
            ipcStep = 0;
            return;
        }

        if (ipcStep == 1) {
            // Tick 2: Throw a wind charge while keeping the pearl's look direction
            int windSlot = findOrRefillSlot(client, class_1802.field_49098);
            if (windSlot != -1) {
                client.field_1724.method_36456(ipcGoalYaw);
                client.field_1724.method_36457(ipcGoalPitch);
                
                client.field_1690.field_1894.method_23481(true); // Holding forward
                client.field_1724.method_5728(true);

                selectSlot(client, windSlot);
                client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                client.field_1724.method_6104(class_1268.field_5808);

                if (soundAlert.getValue()) {
                    client.field_1724.method_5783(class_3417.field_49045, 1.0F, 1.25F); // IPC pop sound
                }
            }
            ipcStep = 2;
        } else if (ipcStep == 2) {
            // Tick 3: Swap to Mace
            int maceSlot = findHotbarSlot(client, class_1802.field_49814);
            if (maceSlot != -1) selectSlot(client, maceSlot);

            // Reset sequence
            ipcStep = 0;
            ipcCooldown = 45; // Cooldown for the combo so it doesn't get re-triggered too quickly
            
            // Aim at the target and keep moving toward it
            if (currentTarget != null) {
                aimAtEntity(client, currentTarget, true, true);
                client.field_1690.field_1894.method_23481(true);
                client.field_1724.method_5728(true);
            }
        }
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

    private int findHotbarSlot(class_310 client, class_1792 item) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) return i;
        }
        return -1;
    }

    private int findAxeSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42612)) return i;
        }
        return -1;
    }

    private int findSwordSlot(class_310 client) {
        if (client == null || client.field_1724 == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31573(class_3489.field_42611)) return i;
        }
        return -1;
    }

    private static void sendChat(String text) {
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(text), false);
        }
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        drawPillBox(context, x, y, width, height, isHovered(client));

        context.method_51427(maceStack, x + 3, y + 3);

        String text = isEnabled() ? "BOT: ACTIVE" : "BOT: OFF";
        int color = isEnabled() ? 0xFF10B981 : 0xFFEF4444;
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);

        String stateStr = currentState.label;
        int sw = client.field_1772.method_1727(stateStr);
        context.method_51433(client.field_1772, stateStr, x + width - sw - 6, y + 7, currentState.color, false);
    }
}
