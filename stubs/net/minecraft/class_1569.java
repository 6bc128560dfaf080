// Stand-in for Minecraft's entity.mob.Monster, under its intermediary name.

package net.minecraft;

public interface class_1569 {
}
