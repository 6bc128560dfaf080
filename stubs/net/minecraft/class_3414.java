// Stand-in for Minecraft's sound.SoundEvent, under its intermediary name.

package net.minecraft;

public record class_3414(class_2960 id) {}
