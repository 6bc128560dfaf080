// Stand-in for Minecraft's entity.Entity, under its intermediary name: position, rotation, velocity, a box of its
// size, and movement that collides with the world's solid blocks (stepping up and clipping at ledges as the game does).

package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1297 {
    private static int nextId;
    protected final class_1937 world;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final float width, height;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround, sneaking, sprinting, glowing, removed;
    public double field_6017;  // fallDistance
    public boolean field_5976;  // horizontalCollision
    /** The sounds this entity played (as the game would have played them), oldest first. */
    public final List<class_3414> sounds = new ArrayList<>();

    protected class_1297(class_1937 world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
    }

    public class_1937 method_37908() { return world; }  // getWorld

    public void method_5814(double x, double y, double z) {  // setPosition
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }  // getX
    public double method_23318() { return y; }  // getY
    public double method_23321() { return z; }  // getZ
    protected float eyeHeight() { return height * 0.85f; }
    public double method_23320() { return y + eyeHeight(); }  // getEyeY
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }  // getEyePos
    /**
     * tickDelta is ignored and the current eye position is returned; the game interpolates between
     * the previous and current tick's positions.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }  // getCameraPosVec
    public class_243 method_73189() { return new class_243(x, y, z); }  // getEntityPos
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }  // getBlockPos

    public class_238 method_5829() {  // getBoundingBox
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float method_17682() { return height; }  // getHeight
    public float method_36454() { return yaw; }  // getYaw
    public float method_36455() { return pitch; }  // getPitch
    public void method_36456(float yaw) { this.yaw = yaw; }  // setYaw
    public void method_36457(float pitch) { this.pitch = pitch; }  // setPitch

    /** getRotationVector: the unit vector this entity looks along. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; the game uses the pitch and yaw interpolated by it.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }  // getVelocity
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }  // setVelocity
    public void method_18799(class_243 v) { velocity = v; }  // setVelocity(Vec3d)
    public boolean method_24828() { return onGround; }  // isOnGround
    public void method_24830(boolean onGround) { this.onGround = onGround; }  // setOnGround
    public boolean method_5715() { return sneaking; }  // isSneaking
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }  // setSneaking
    public boolean method_5624() { return sprinting; }  // isSprinting
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }  // setSprinting
    public boolean method_5799() { return touches(class_2246.WATER); }  // isTouchingWater
    public boolean method_5771() { return touches(class_2246.LAVA); }  // isInLava
    public boolean method_5721() { return method_5799(); }  // isTouchingWaterOrRain (it never rains here)

    private boolean touches(class_2248 fluid) {
        class_238 b = method_5829().method_1014(-0.001);
        for (int bx = (int) Math.floor(b.field_1323); bx <= (int) Math.floor(b.field_1320); bx++)
            for (int by = (int) Math.floor(b.field_1322); by <= (int) Math.floor(b.field_1325); by++)
                for (int bz = (int) Math.floor(b.field_1321); bz <= (int) Math.floor(b.field_1324); bz++)
                    if (world.method_8320(new class_2338(bx, by, bz)).method_27852(fluid)) return true;
        return false;
    }

    public boolean method_5805() { return !removed; }  // isAlive
    public boolean method_31481() { return removed; }  // isRemoved
    public boolean method_7325() { return false; }  // isSpectator
    public boolean method_5851() { return glowing; }  // isGlowing
    public void method_5834(boolean glowing) { this.glowing = glowing; }  // setGlowing
    public int method_5628() { return id; }  // getId
    public UUID method_5667() { return uuid; }  // getUuid

    public float method_5739(class_1297 other) {  // distanceTo
        return (float) Math.sqrt(method_5649(other.x, other.y, other.z));
    }

    public double method_5649(double x, double y, double z) {  // squaredDistanceTo
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Only records the sound: volume and pitch are dropped and nothing plays in the world, as it
     * would in the game.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) { sounds.add(sound); }  // playSound

    public void method_31472() {  // discard
        removed = true;
        world.removeEntity(this);
    }

    /**
     * Empty here; the game's entity tick runs its base tick, which handles fire, portals, water
     * state and more.
     */
    public void method_5773() {}  // tick

    public float method_5871() { return 0.0f; }  // getTargetingMargin

    public void method_5872(double cursorDeltaX, double cursorDeltaY) {  // changeLookDirection
        yaw += (float) cursorDeltaX * 0.15f;
        pitch = class_3532.method_15363(pitch + (float) cursorDeltaY * 0.15f, -90.0f, 90.0f);
    }

    protected double stepHeight() { return 0.0; }

    protected class_243 adjustMovementForSneaking(class_243 movement) { return movement; }

    /** Hook for landing: called with the fall distance before it is reset. */
    protected void onLanding(double fallDistance) {}

    /** move(MovementType.SELF, movement): collides with solid blocks, then updates ground, collision and fall state. */
    public void move(class_243 movement) {
        movement = adjustMovementForSneaking(movement);
        class_243 moved = collide(movement);
        method_5814(x + moved.field_1352, y + moved.field_1351, z + moved.field_1350);
        if (method_5799()) field_6017 = 0;  // water ends a fall (checkWaterState)
        boolean xHit = moved.field_1352 != movement.field_1352, zHit = moved.field_1350 != movement.field_1350;
        boolean yHit = moved.field_1351 != movement.field_1351;
        field_5976 = xHit || zHit;
        onGround = yHit && movement.field_1351 < 0;
        if (onGround) {
            if (field_6017 > 0) onLanding(field_6017);
            field_6017 = 0;
        } else if (moved.field_1351 < 0) {
            field_6017 -= moved.field_1351;
        }
        velocity = new class_243(xHit ? 0 : velocity.field_1352, yHit ? 0 : velocity.field_1351, zHit ? 0 : velocity.field_1350);
    }

    private class_243 collide(class_243 m) {
        class_238 box = method_5829();
        List<class_238> solids = world.collisionBoxes(box.method_1009(Math.abs(m.field_1352) + 1, Math.abs(m.field_1351) + 1 + stepHeight(), Math.abs(m.field_1350) + 1));
        class_243 plain = clip(box, m, solids);
        boolean blockedSideways = plain.field_1352 != m.field_1352 || plain.field_1350 != m.field_1350;
        boolean grounded = onGround || (plain.field_1351 != m.field_1351 && m.field_1351 < 0);
        if (stepHeight() > 0 && grounded && blockedSideways) {
            double up = clipAxis(1, box, stepHeight(), solids);
            class_243 stepped = clip(box.method_989(0, up, 0), new class_243(m.field_1352, 0, m.field_1350), solids);
            class_238 after = box.method_989(stepped.field_1352, up, stepped.field_1350);
            double down = clipAxis(1, after, -up + Math.min(0, m.field_1351), solids);
            if (horizontal(stepped) > horizontal(plain)) return new class_243(stepped.field_1352, up + down, stepped.field_1350);
        }
        return plain;
    }

    private static double horizontal(class_243 v) { return v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350; }

    private static class_243 clip(class_238 box, class_243 m, List<class_238> solids) {
        double dy = clipAxis(1, box, m.field_1351, solids);
        box = box.method_989(0, dy, 0);
        double dx = clipAxis(0, box, m.field_1352, solids);
        box = box.method_989(dx, 0, 0);
        double dz = clipAxis(2, box, m.field_1350, solids);
        return new class_243(dx, dy, dz);
    }

    private static double clipAxis(int axis, class_238 box, double d, List<class_238> solids) {
        for (class_238 s : solids) {
            if (axis != 0 && (s.field_1320 <= box.field_1323 || s.field_1323 >= box.field_1320)) continue;
            if (axis != 1 && (s.field_1325 <= box.field_1322 || s.field_1322 >= box.field_1325)) continue;
            if (axis != 2 && (s.field_1324 <= box.field_1321 || s.field_1321 >= box.field_1324)) continue;
            double bMin = axis == 0 ? box.field_1323 : axis == 1 ? box.field_1322 : box.field_1321;
            double bMax = axis == 0 ? box.field_1320 : axis == 1 ? box.field_1325 : box.field_1324;
            double sMin = axis == 0 ? s.field_1323 : axis == 1 ? s.field_1322 : s.field_1321;
            double sMax = axis == 0 ? s.field_1320 : axis == 1 ? s.field_1325 : s.field_1324;
            if (d > 0 && bMax <= sMin + 1e-7) d = Math.min(d, sMin - bMax);
            else if (d < 0 && bMin >= sMax - 1e-7) d = Math.max(d, sMax - bMin);
        }
        return d;
    }
}
