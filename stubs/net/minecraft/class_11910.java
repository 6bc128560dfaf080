// Stand-in for Minecraft's client.input.MouseInput, under its intermediary name.

package net.minecraft;

public record class_11910(int comp_4801, int comp_4797) {
}
