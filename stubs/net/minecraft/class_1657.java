// Stand-in for Minecraft's entity.player.PlayerEntity, under its intermediary name: inventory (which its held and worn
// stacks come from), hunger, item cooldowns, the attack cooldown, reach, and sneaking's clip at ledges.

package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    public final class_1723 field_7498 = new class_1723(inventory);  // playerScreenHandler
    public int field_7520;  // experienceLevel
    private int lastAttackedTicks = 100;

    protected class_1657(class_1937 world) { super(world, 0.6f, 1.8f); }

    @Override
    protected float eyeHeight() { return method_5715() ? 1.27f : 1.62f; }

    public class_1661 method_31548() { return inventory; }  // getInventory
    public class_1656 method_31549() { return abilities; }  // getAbilities
    public class_1702 method_7344() { return hungerManager; }  // getHungerManager
    public class_1796 method_7357() { return itemCooldownManager; }  // getItemCooldownManager
    /**
     * The game also returns true for a player with the invulnerable ability; this stub does not.
     */
    public boolean method_7332(boolean ignoreHunger) { return ignoreHunger || hungerManager.method_7587(); }  // canConsume

    private static int inventoryIndex(class_1304 slot) {
        return switch (slot) {
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
            case field_6171 -> 40;
            default -> -1;
        };
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {  // getEquippedStack
        return slot == class_1304.field_6173 ? inventory.method_7391() : inventory.method_5438(inventoryIndex(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {  // equipStack
        inventory.method_5447(slot == class_1304.field_6173 ? inventory.method_67532() : inventoryIndex(slot), stack);
    }

    /** getAttackCooldownProgressPerTick: ticks for a full swing with the held weapon. */
    public float method_7279() { return 20.0f / method_6047().method_7909().attackSpeed; }

    public float method_7261(float baseTime) {  // getAttackCooldownProgress
        return class_3532.method_15363((lastAttackedTicks + baseTime) / method_7279(), 0.0f, 1.0f);
    }

    public void method_7350() { lastAttackedTicks = 0; }  // resetLastAttackedTicks

    public void method_7331() {}  // requestRespawn

    /**
     * The message is dropped; the game shows it in chat or above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {}  // sendMessage

    public void method_23669() { setGliding(true); }  // startGliding

    public abstract boolean method_68878();  // isCreative

    protected boolean method_21825() { return method_5715(); }  // clipAtLedge

    /**
     * Both ranges are fixed here; the game reads the interaction-range attributes.
     */
    public double method_55755() { return 3.0; }  // getEntityInteractionRange
    public double method_55754() { return 4.5; }  // getBlockInteractionRange

    @Override
    protected void eat(class_1799 stack, class_4174 food) {
        hungerManager.method_7579(food.comp_2491(), food.comp_2492());
        if (stack.method_31574(class_1802.field_8463) || stack.method_31574(class_1802.field_8367)) method_6073(4.0f);
        super.eat(stack, food);
    }

    @Override
    public void method_5773() {  // tick
        lastAttackedTicks++;
        itemCooldownManager.method_7903();
        super.method_5773();
    }

    /** adjustMovementForSneaking: while clipping at ledges on the ground, no step is taken that would leave no floor. */
    @Override
    protected class_243 adjustMovementForSneaking(class_243 m) {
        if (abilities.field_7479 || m.field_1351 > 0 || !method_21825() || !method_24828()) return m;
        double dx = m.field_1352, dz = m.field_1350, step = 0.05, down = -stepHeight();
        class_238 box = method_5829();
        while (dx != 0 && world.method_8587(this, box.method_989(dx, down, 0))) dx = Math.abs(dx) < step ? 0 : dx - Math.signum(dx) * step;
        while (dz != 0 && world.method_8587(this, box.method_989(0, down, dz))) dz = Math.abs(dz) < step ? 0 : dz - Math.signum(dz) * step;
        while (dx != 0 && dz != 0 && world.method_8587(this, box.method_989(dx, down, dz))) {
            dx = Math.abs(dx) < step ? 0 : dx - Math.signum(dx) * step;
            dz = Math.abs(dz) < step ? 0 : dz - Math.signum(dz) * step;
        }
        return new class_243(dx, m.field_1351, dz);
    }
}
