/*
 * Simulates, once per client tick, the flight of whatever throwable or bow the player holds. It
 * publishes the resulting point list, the first block hit and the chosen colour into static fields
 * guarded by a lock on currentPath. renderWorldTracers later copies that state under the same lock
 * and draws the segments and an optional landing cube. It then separately extrapolates every live
 * class_1684 entity in the world and draws that path on the spot. renderHud draws a small status
 * pill that reads the same shared fields. The static state is tied to the single instance set by
 * the constructor, so shouldRender must be true before a renderer touches instance.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_12179;
import net.minecraft.class_12180;
import net.minecraft.class_1297;
import net.minecraft.class_1684;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class TrajectoryESP extends HudModule {
    // Configuration settings
    public final BooleanSetting pearls = addSetting(new BooleanSetting("Pearls", true));
    public final BooleanSetting windCharges = addSetting(new BooleanSetting("WindCharges", true));
    public final BooleanSetting bows = addSetting(new BooleanSetting("Bows", true));
    /**
     * Gates the world-entity extrapolation in renderWorldTracers, which covers every live
     * class_1684 entity the world lists, not only ones thrown by other players.
     */
    public final BooleanSetting otherPlayers = addSetting(new BooleanSetting("OtherPlayers", true));
    /**
     * Affects only the player's own path; pearls found in the world always get their landing box.
     */
    public final BooleanSetting landingBox = addSetting(new BooleanSetting("LandingBox", true));

    /**
     * Read by resolveColor on each tick, but the colour only reaches the shared state when a path
     * is actually computed.
     */
    public final ModeSetting colorMode = addSetting(new ModeSetting("Color", "Cyan",
            "Cyan", "Accent", "Red", "Green", "Gold"));

    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    // Singleton access
    private static TrajectoryESP instance;

    public static TrajectoryESP getInstance() {
        return instance;
    }

    /**
     * Guards both renderers' use of instance: it stays false until the constructor has run and the
     * module is enabled.
     */
    public static boolean shouldRender() {
        return instance != null && instance.isEnabled();
    }

    // Shared rendering state holders
    private static final List<class_243> currentPath = new ArrayList<>();
    /**
     * currentPath doubles as the lock object for these three fields, so write them only inside
     * synchronized (currentPath).
     */
    private static class_239 currentHit = null;
    /**
     * Overwritten only when a path is computed; clearPath leaves it alone, so the HUD title keeps
     * the last colour.
     */
    private static int currentColor = 0xFF38BDF8; // Primary Cyan accent

    // Persistent stack for rendering projectile icon
    private final class_1799 pearlStack = new class_1799(class_1802.field_8634);

    /**
     * Registers itself as the static instance, so a later construction would replace it; the
     * module starts disabled.
     */
    public TrajectoryESP() {
        super("TrajectoryESP", "Predicts and displays full 3D flight paths and landing impact boxes for projectiles",
                ModuleCategory.VISUAL, 10, 340, 120, 22);
        instance = this;
        setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        // With no player or world there is nothing to aim from, so the old path is dropped rather
        // than left on screen.
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            clearPath();
            return;
        }

        // Grab item in hand
        class_1799 stack = client.field_1724.method_6047();
        // The main hand takes priority; the off hand is checked only when the main hand is empty.
        if (stack.method_7960()) {
            stack = client.field_1724.method_6079();
        }
        class_1792 item = stack.method_7909();

        boolean isPearl = pearls.getValue() && item == class_1802.field_8634;
        boolean isWind = windCharges.getValue() && item == class_1802.field_49098;
        // Each toggle only decides whether its item counts as throwable: with Bows off, a
        // class_1764 in hand produces no path even though a branch below handles it.
        boolean isBow = bows.getValue() && (item instanceof class_1753 || item instanceof class_1764);

        // Check if player is holding a throwable
        boolean isThrowable = isPearl || isWind || isBow || item == class_1802.field_8543 || item == class_1802.field_8436;
        if (!isThrowable) {
            clearPath();
            return;
        }

        // These defaults (speed 1.5, gravity 0.03, drag 0.99) apply to isPearl and to field_8543,
        // which have no branch of their own below.
        double initialVelocity = 1.5; // Default base throwable velocity
        double gravity = 0.03;        // Standard Minecraft gravity coefficient
        double dragCoefficient = 0.99;

        // Per-item projectile parameters
        if (isWind) {
            initialVelocity = 1.5; // Wind charge velocity
            gravity = 0.0;         // No gravity
            dragCoefficient = 1.0; // No drag
        } else if (item instanceof class_1753) {
            int useTicks = client.field_1724.method_6048();
            float draw = class_1753.method_7722(useTicks);
            // A draw under 0.1, for example a bow not yet pulled, is replaced by a full draw, so
            // the preview shows speed 3.0; a half draw of 0.5 gives speed 1.5.
            if (draw < 0.1f) draw = 1.0f; // Assume theoretical fully drawn for preview if not drawn

            initialVelocity = draw * 3.0;
            gravity = 0.05;
            dragCoefficient = 0.99;
        } else if (item instanceof class_1764) {
            initialVelocity = 3.15;
            gravity = 0.05;
            dragCoefficient = 0.99;
        } else if (item == class_1802.field_8436) {
            initialVelocity = 0.5;
            gravity = 0.05;
            dragCoefficient = 0.99;
        }

        // Calculate aim direction vector
        float yaw = playerYaw(client);
        float pitch = client.field_1724.method_36455();

        float cosPitch = class_3532.method_15362(pitch * (float) (Math.PI / 180.0));
        float cosYaw = class_3532.method_15362(yaw * (float) (Math.PI / 180.0));
        float sinYaw = class_3532.method_15374(yaw * (float) (Math.PI / 180.0));

        // Yaw 0 and pitch 0 give the direction (0, 0, 1); pitch 90 gives (0, -1, 0).
        float vx = -sinYaw * cosPitch;
        // Splash potions pitch slightly up
        float vy = -class_3532.method_15374((pitch + (item == class_1802.field_8436 ? -20.0f : 0.0f)) * (float) (Math.PI / 180.0));
        float vz = cosYaw * cosPitch;

        // Initialize vector parameters
        class_243 velocity = new class_243(vx, vy, vz).method_1029().method_1021(initialVelocity);
        class_243 pos = client.field_1724.method_33571().method_1031(0, -0.1, 0); // Slightly below eye position

        List<class_243> points = new ArrayList<>();
        points.add(pos);

        class_3965 firstHit = null;

        // Trajectory simulation loop (stepping up to 150 times)
        for (int i = 0; i < 150; i++) {
            class_243 nextPos = pos.method_1019(velocity);

            // Verify collisions on steps
            class_3965 blockHit = client.field_1687.method_17742(new class_3959(
                    pos, nextPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));

            // A non-null result whose type is not class_240.field_1333 ends the path at the exact
            // hit location, which becomes the last point.
            if (blockHit != null && blockHit.method_17783() != class_239.class_240.field_1333) {
                points.add(blockHit.method_17784());
                firstHit = blockHit;
                break;
            } else {
                points.add(nextPos);
                pos = nextPos;

                // Apply physics step updates
                velocity = velocity.method_1021(dragCoefficient);
                velocity = velocity.method_1023(0.0, gravity, 0.0);
            }
        }

        // The list is built locally and swapped in under the lock, so a renderer never copies a
        // half-filled path.
        synchronized (currentPath) {
            currentPath.clear();
            currentPath.addAll(points);
            currentHit = firstHit;
            currentColor = resolveColor();
        }
    }

    private static float playerYaw(class_310 client) {
        return client.field_1724.method_36454();
    }

    private static void clearPath() {
        synchronized (currentPath) {
            currentPath.clear();
            currentHit = null;
        }
    }

    /**
     * Any mode string not listed, Cyan included, falls through to the cyan value.
     */
    private int resolveColor() {
        return switch (colorMode.getValue()) {
            case "Accent" -> 0xFF818CF8;
            case "Red" -> 0xFFEF4444;
            case "Green" -> 0xFF10B981;
            case "Gold" -> 0xFFF59E0B;
            default -> 0xFF38BDF8; // Cyan
        };
    }

    // ----------------------------------------------------------------------------------------
    // Renderers
    // ----------------------------------------------------------------------------------------

    public static void renderWorldTracers() {
        // Returning early when disabled also guarantees that instance is non-null for the reads
        // below.
        if (!shouldRender()) return;

        List<class_243> points;
        class_239 hit;
        int color;

        // Copy the shared state, then draw outside the lock
        synchronized (currentPath) {
            if (currentPath.isEmpty()) return;

            // The copy lets onTick replace the path while segments are being drawn; the lock is
            // held only for the copy itself.
            points = new ArrayList<>(currentPath);
            hit = currentHit;
            color = currentColor;
        }

        // Draw path line segments
        for (int i = 0; i < points.size() - 1; i++) {
            class_243 p1 = points.get(i);
            class_243 p2 = points.get(i + 1);

            class_12180.method_75545(p1, p2, color).method_75533();
        }

        // Draw impact box
        if (instance.landingBox.getValue() && hit instanceof class_3965 blockHit) {
            class_243 p = blockHit.method_17784();
            // The box is a cube 0.5 on each side centred on the hit location: a hit at (10, 64, 5)
            // spans 9.75 to 10.25 on x.
            class_238 landingBox = new class_238(p.field_1352 - 0.25, p.field_1351 - 0.25, p.field_1350 - 0.25,
                    p.field_1352 + 0.25, p.field_1351 + 0.25, p.field_1350 + 0.25);
            class_12180.method_75541(landingBox, class_12179.method_75536(color, 2.5f)).method_75533();
        }

        // Predict paths of ender pearl entities in the world
        class_310 client = class_310.method_1551();
        // Runs on every render call and reads the world directly, so these paths are never stored
        // in the shared state and do not depend on what the player holds.
        if (instance.otherPlayers.getValue() && client != null && client.field_1687 != null) {
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (entity instanceof class_1684 pearl && pearl.method_5805()) {
                    // Extrapolate pearl physical parameters
                    class_243 p = new class_243(pearl.method_23317(), pearl.method_23318(), pearl.method_23321());
                    class_243 v = pearl.method_18798();

                    // Pearl tracers in rose red
                    int pearlColor = 0xFFF43F5E;

                    // Uses fixed pearl physics and restarts from the entity's live position and
                    // velocity each frame; 50 steps give a shorter reach than the player's 150.
                    for (int step = 0; step < 50; step++) {
                        class_243 next = p.method_1019(v);
                        class_3965 pearlHit = client.field_1687.method_17742(new class_3959(
                                p, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, pearl));

                        // Each segment is drawn before the hit check and ends at the trace's
                        // location whenever the trace returned one.
                        class_12180.method_75545(p, pearlHit != null ? pearlHit.method_17784() : next, pearlColor)
                                .method_75533();

                        // On a block hit the box is 0.6 wide on x and z and rises 0.6 from the hit
                        // height, drawn whatever LandingBox says, and the loop then stops.
                        if (pearlHit != null && pearlHit.method_17783() != class_239.class_240.field_1333) {
                            // Landing target box
                            class_238 landing = new class_238(pearlHit.method_17784().field_1352 - 0.3,
                                    pearlHit.method_17784().field_1351, pearlHit.method_17784().field_1350 - 0.3,
                                    pearlHit.method_17784().field_1352 + 0.3, pearlHit.method_17784().field_1351 + 0.6,
                                    pearlHit.method_17784().field_1350 + 0.3);
                            class_12180.method_75541(landing, class_12179.method_75536(pearlColor, 2.0f))
                                    .method_75533();
                            break;
                        }

                        p = next;
                        // Same order as the step in onTick: scale by drag first, then subtract
                        // gravity.
                        v = v.method_1021(0.99).method_1023(0.0, 0.03, 0.0);
                    }
                }
            }
        }
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        // Turning off HUDWidget hides only this pill; the world tracers are unaffected.
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        drawPillBox(context, x, y, width, height, isHovered(client));

        // Projection icons
        context.method_51427(pearlStack, x + 3, y + 3);

        // The title uses the last computed path colour, not the current mode.
        context.method_51433(client.field_1772, "TRAJECTORY", x + 22, y + 7, currentColor, false);

        // Aim status
        String info = currentPath.isEmpty() ? "IDLE" : "AIM";
        int infoWidth = client.field_1772.method_1727(info);
        // Right-aligns the label 6 pixels from the widget's right edge: with width 120, a 20-pixel
        // label starts at x + 94.
        context.method_51433(client.field_1772, info, x + width - infoWidth - 6, y + 7,
                currentPath.isEmpty() ? 0xFF94A3B8 : 0xFF10B981, false);
    }
}
