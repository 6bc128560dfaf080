// Stand-in for Minecraft's world.dimension.DimensionType, under its intermediary name: its ambient light.

package net.minecraft;

public record class_2874(float ambientLight) {}
