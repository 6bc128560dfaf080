// Stand-in for Minecraft's component.type.FoodComponent, under its intermediary name.

package net.minecraft;

public record class_4174(int comp_2491, float comp_2492, boolean comp_2493) {}  // nutrition, saturation, canAlwaysEat
