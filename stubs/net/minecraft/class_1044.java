// Stand-in for Minecraft's client.texture.AbstractTexture, under its intermediary name.

package net.minecraft;

public abstract class class_1044 {
}
