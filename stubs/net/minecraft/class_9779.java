// Stand-in for Minecraft's client.render.RenderTickCounter, under its intermediary name.

package net.minecraft;

/**
 * Empty here; the game's counter gives the tick progress and delta.
 */
public interface class_9779 {
}
