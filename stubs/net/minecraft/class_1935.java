// Stand-in for Minecraft's item.ItemConvertible, under its intermediary name.

package net.minecraft;

/**
 * Declares no asItem here, unlike Minecraft's interface.
 */
public interface class_1935 {
}
