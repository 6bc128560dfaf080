/*
 * Keeps a camera position and orientation apart from the player, in static fields shared by every
 * caller. onEnable copies the player's position and rotation into them. onTick first saves the
 * current values as the previous ones, then moves the position from the movement keys, and onLook
 * turns it from cursor deltas. The static getters pass tickDelta with each previous and current
 * pair to class_3532, so callers can read values between ticks. The state outlives onDisable and
 * is only replaced on the next onEnable with a player present.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_310;
import net.minecraft.class_3532;

public class Freecam extends Module {
    /**
     * Set by the most recent constructor; isEnabledStatic is false until one has run.
     */
    private static Freecam INSTANCE;

    public final NumberSetting speed = addSetting(new NumberSetting("Speed", 1.0, 0.1, 5.0, 0.1));
    public final NumberSetting boost = addSetting(new NumberSetting("Boost", 2.5, 1.0, 8.0, 0.5));
    public final NumberSetting verticalSpeed = addSetting(new NumberSetting("Vertical", 0.8, 0.1, 4.0, 0.1));
    public final BooleanSetting freezePlayer = addSetting(new BooleanSetting("FreezePlayer", true));

    /**
     * Static so the getters work without an instance; after disable they keep returning the last
     * session's values.
     */
    private static double x, y, z;
    private static double prevX, prevY, prevZ;
    private static float yaw, pitch;
    private static float prevYaw, prevPitch;

    public Freecam() {
        super("Freecam", "Detaches camera from player to fly freely through blocks and terrain", ModuleCategory.VISUAL);
        INSTANCE = this;
    }

    public static Freecam getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabledStatic() {
        return INSTANCE != null && INSTANCE.isEnabled();
    }

    public static double getX(float tickDelta) {
        return class_3532.method_16436(tickDelta, prevX, x);
    }

    public static double getY(float tickDelta) {
        return class_3532.method_16436(tickDelta, prevY, y);
    }

    public static double getZ(float tickDelta) {
        return class_3532.method_16436(tickDelta, prevZ, z);
    }

    public static float getYaw(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevYaw, yaw);
    }

    public static float getPitch(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevPitch, pitch);
    }

    /**
     * onLook changes yaw and pitch but not prevYaw or prevPitch, so look changes made between
     * ticks enter the getters' interpolation until onTick copies them over. A cursor delta of 100
     * turns yaw by 15.
     */
    public static void onLook(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) (cursorDeltaX * 0.15);
        pitch += (float) (cursorDeltaY * 0.15);
        pitch = class_3532.method_15363(pitch, -90.0f, 90.0f);
    }

    @Override
    public void onEnable() {
        class_310 client = class_310.method_1551();
        // Without a player the fields keep whatever they held before.
        if (client != null && client.field_1724 != null) {
            x = client.field_1724.method_23317();
            y = client.field_1724.method_23320();
            z = client.field_1724.method_23321();

            prevX = x;
            prevY = y;
            prevZ = z;

            yaw = client.field_1724.method_36454();
            pitch = client.field_1724.method_36455();

            prevYaw = yaw;
            prevPitch = pitch;
        }
    }

    @Override
    public void onDisable() {}

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        // Previous values are copied before the screen check, so while a screen is open both pairs
        // are equal and the getters return a still camera.
        prevX = x;
        prevY = y;
        prevZ = z;
        prevYaw = yaw;
        prevPitch = pitch;

        // Skip movement while a screen is open
        if (client.field_1755 != null) return;

        double fwd = 0.0;
        double strafe = 0.0;
        double vert = 0.0;

        if (client.field_1690.field_1894.method_1434()) fwd += 1.0;
        if (client.field_1690.field_1881.method_1434()) fwd -= 1.0;
        if (client.field_1690.field_1913.method_1434()) strafe += 1.0;
        if (client.field_1690.field_1849.method_1434()) strafe -= 1.0;
        if (client.field_1690.field_1903.method_1434()) vert += 1.0;
        if (client.field_1690.field_1832.method_1434()) vert -= 1.0;

        double moveSpeed = speed.getValue();
        if (client.field_1690.field_1867.method_1434()) {
            moveSpeed *= boost.getValue();
        }

        double dist;
        // Normalising keeps diagonals from moving faster. With forward and strafe both 1, hypot is
        // about 1.414, each becomes about 0.707, and the horizontal step length equals moveSpeed.
        // With no keys held the division is skipped.
        if ((dist = Math.hypot(fwd, strafe)) > 0.0) {
            fwd /= dist;
            strafe /= dist;
        }

        double yawRad = Math.toRadians(yaw);
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);

        // Input is rotated by yaw. At yaw 0, forward adds moveSpeed to z and strafe adds it to x;
        // at yaw 90, forward gives dX = -moveSpeed.
        double dX = (fwd * -sin + strafe * cos) * moveSpeed;
        double dZ = (fwd * cos + strafe * sin) * moveSpeed;
        // Vertical movement uses its own setting and ignores both boost and normalisation.
        double dY = vert * verticalSpeed.getValue();

        x += dX;
        y += dY;
        z += dZ;
    }
}
