// Stand-in for Minecraft's entity.LivingEntity, under its intermediary name: health, hurt time, equipment, status
// effects, attributes, item use, and the game's walking, jumping, swimming and climbing movement.

package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0f, absorption;
    public int field_6235;  // hurtTime
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private class_1268 activeHand;
    private int itemUseTicks;
    private boolean gliding;
    protected boolean jumping;
    protected float sidewaysSpeed, forwardSpeed;

    protected class_1309(class_1937 world, float width, float height) { super(world, width, height); }

    public float method_6032() { return health; }  // getHealth
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }  // setHealth
    /**
     * Fixed at 20 here; the game reads the max-health attribute.
     */
    public float method_6063() { return 20.0f; }  // getMaxHealth
    public float method_6067() { return absorption; }  // getAbsorptionAmount
    public void method_6073(float v) { absorption = Math.max(0, v); }  // setAbsorptionAmount

    /** damage: absorption first, then health; starts the hurt animation. */
    public boolean damage(float amount) {
        // Unlike the game, armor, effects and the invulnerability ticks after a hit never reduce
        // or block damage here; only absorption soaks it up.
        if (amount <= 0 || method_29504()) return false;
        float fromAbsorption = Math.min(absorption, amount);
        absorption -= fromAbsorption;
        method_6033(health - (amount - fromAbsorption));
        field_6235 = 10;
        return true;
    }

    /**
     * The game reads the armor attribute; this stub sums the worn items' armor values.
     */
    public int method_6096() {  // getArmor
        int armor = 0;
        for (class_1304 s : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166})
            armor += method_6118(s).method_7909().armor;
        return armor;
    }

    public boolean method_6039() {  // isBlocking: raising a shield for at least 5 ticks
        return method_6115() && method_6030().method_31574(class_1802.SHIELD) && itemUseTicks >= 5;
    }

    public void method_6043() {  // jump
        class_243 v = method_18798();
        // The 0.42 is fixed here; the game scales it by the block's jump factor and by Jump Boost.
        method_18800(v.field_1352, 0.42, v.field_1350);
        if (method_5624()) {
            float r = (float) Math.toRadians(method_36454());
            method_18800(v.field_1352 - Math.sin(r) * 0.2, 0.42, v.field_1350 + Math.cos(r) * 0.2);
        }
    }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }  // getMainHandStack
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }  // getOffHandStack
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }  // getEquippedStack
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }  // equipStack
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }  // getStackInHand

    public class_1799 method_6030() { return activeHand == null ? class_1799.field_8037 : method_5998(activeHand); }  // getActiveItem
    public int method_6048() { return activeHand == null ? 0 : itemUseTicks; }  // getItemUseTime
    public boolean method_6115() { return activeHand != null; }  // isUsingItem

    public void method_6019(class_1268 hand) {  // setCurrentHand: starts using the item in that hand
        activeHand = hand;
        itemUseTicks = 0;
    }

    public void method_6021() { activeHand = null; }  // clearActiveItem

    /** Eating: food is eaten after 32 ticks of use. */
    protected void tickItemUse() {
        if (activeHand == null) return;
        class_1799 stack = method_6030();
        if (stack.method_7960()) { method_6021(); return; }
        itemUseTicks++;
        class_4174 food = stack.method_58694(class_9334.field_50075);
        if (food != null && itemUseTicks >= 32) {
            eat(stack, food);
            method_6021();
        }
    }

    protected void eat(class_1799 stack, class_4174 food) { stack.method_7934(1); }

    public boolean method_6101() {  // isClimbing
        return world.method_8320(method_24515()).method_26204().climbable;
    }

    public boolean method_6128() { return gliding; }  // isGliding
    protected void setGliding(boolean gliding) { this.gliding = gliding; }
    public boolean method_29504() { return health <= 0; }  // isDead

    @Override
    public boolean method_5805() { return super.method_5805() && !method_29504(); }  // isAlive

    public void method_6104(class_1268 hand) {}  // swingHand
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }  // hasStatusEffect
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }  // getStatusEffect
    public Collection<class_1293> method_6026() { return effects.values(); }  // getStatusEffects
    /**
     * Replaces any effect of the same type outright; the game merges it with the one present and
     * can refuse it.
     */
    public void method_6092(class_1293 effect) { effects.put(effect.method_5579(), effect); }  // addStatusEffect

    public class_1324 method_5996(class_6880<class_1320> attribute) {  // getAttributeInstance
        // Creates a missing instance on demand; the game gives null for an attribute the entity
        // does not have.
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    @Override
    protected double stepHeight() { return method_5996(class_5134.field_47761).method_6194(); }

    @Override
    protected void onLanding(double fallDistance) {
        class_2248 below = world.method_8320(method_24515()).method_26204();
        // Hay and slime cancel all fall damage here; in the game, hay cuts it to a fifth and slime
        // spares only entities that are not sneaking.
        if (below != class_2246.WATER && below != class_2246.SLIME_BLOCK && below != class_2246.HAY_BLOCK)
            damage((float) Math.max(0, Math.ceil(fallDistance - 3.0)));
    }

    @Override
    public void method_5773() {  // tick
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        effects.values().removeIf(e -> !e.tick());
        tickItemUse();
        if (method_24828()) gliding = false;
        tickMovement();
    }

    /** tickMovement: jumps when asked on the ground, then travels along the movement input. */
    protected void tickMovement() {
        if (jumping && method_24828()) method_6043();
        travel(sidewaysSpeed, forwardSpeed);
    }

    /** movementSpeed: 0.1, 30% more when sprinting. */
    protected float movementSpeed() { return method_5624() ? 0.13f : 0.1f; }

    protected void travel(float sideways, float forward) {
        class_243 v = method_18798();
        if (method_5799() || method_5771()) {
            v = v.method_1019(input(sideways, forward, 0.02f));
            if (jumping) v = v.method_1031(0, 0.04, 0);
            method_18799(v);
            move(v);
            double drag = method_5799() ? 0.8 : 0.5;
            v = method_18798();
            method_18800(v.field_1352 * drag, v.field_1351 * 0.8 - 0.02, v.field_1350 * drag);
            return;
        }
        float slip = method_24828() ? 0.6f : 1.0f;
        float speed = method_24828() ? movementSpeed() * (0.21600002f / (slip * slip * slip)) : (method_5624() ? 0.026f : 0.02f);
        v = v.method_1019(input(sideways, forward, speed));
        if (method_6101()) {
            v = new class_243(class_3532.method_15350(v.field_1352, -0.15, 0.15), Math.max(v.field_1351, -0.15), class_3532.method_15350(v.field_1350, -0.15, 0.15));
        }
        method_18799(v);
        move(v);
        v = method_18798();
        if ((field_5976 || jumping) && method_6101()) v = new class_243(v.field_1352, 0.2, v.field_1350);
        double gravity = gliding ? 0.01 : 0.08;
        method_18800(v.field_1352 * slip * 0.91, (v.field_1351 - gravity) * 0.98, v.field_1350 * slip * 0.91);
    }

    /** movementInputToVelocity: the input turned by the yaw and scaled by speed. */
    private class_243 input(float sideways, float forward, float speed) {
        double len = sideways * sideways + forward * forward;
        if (len < 1.0E-7) return class_243.field_1353;
        double s = sideways * speed, f = forward * speed;
        if (len > 1) { s /= Math.sqrt(len); f /= Math.sqrt(len); }
        double sin = Math.sin(Math.toRadians(method_36454())), cos = Math.cos(Math.toRadians(method_36454()));
        return new class_243(s * cos - f * sin, 0, f * cos + s * sin);
    }
}
