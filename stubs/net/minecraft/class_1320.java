// Stand-in for Minecraft's entity.attribute.EntityAttribute, under its intermediary name.

package net.minecraft;

public record class_1320(String id, double fallback) {}
