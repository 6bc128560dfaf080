// Stand-in for Minecraft's client.input.CharInput, under its intermediary name.

package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {
}
