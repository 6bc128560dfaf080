// Stand-in for Minecraft's entity.mob.ZombieEntity (its HostileEntity chain folded in), under its intermediary name:
// a hostile mob.

package net.minecraft;

public class class_1642 extends class_1309 implements class_1569 {
    public class_1642(class_1937 world) { super(world, 0.6f, 1.95f); }
}
