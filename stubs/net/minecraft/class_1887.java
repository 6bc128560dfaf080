// Stand-in for Minecraft's enchantment.Enchantment, under its intermediary name.

package net.minecraft;

public record class_1887(String id) {}
