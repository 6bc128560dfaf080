// Stand-in for Minecraft's component.ComponentType, under its intermediary name: a named key.

package net.minecraft;

public record class_9331<T>(String id) {}
