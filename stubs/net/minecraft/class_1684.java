// Stand-in for Minecraft's entity.projectile.thrown.EnderPearlEntity (its ThrownEntity chain folded in), under its
// intermediary name: flies with gravity and drag; where it hits a block, its owner lands and it is gone.

package net.minecraft;

public class class_1684 extends class_1297 {
    private final class_1297 owner;

    public class_1684(class_1937 world, class_1297 owner) {
        super(world, 0.25f, 0.25f);
        this.owner = owner;
    }

    @Override
    public void method_5773() {  // tick
        super.method_5773();
        class_243 from = method_73189(), v = method_18798(), to = from.method_1019(v);
        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) {
            class_243 p = hit.method_17784();
            // The owner only moves; the game also deals it fall damage, and its pearls also hit
            // entities.
            if (owner != null) owner.method_5814(p.field_1352, p.field_1351, p.field_1350);
            method_31472();
            return;
        }
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - 0.03, v.field_1350 * 0.99);
    }
}
