// Stand-in for Minecraft's client.input.KeyInput, under its intermediary name.

package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
}
