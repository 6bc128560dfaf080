// Stand-in for Minecraft's network.packet.c2s.play.UpdateSelectedSlotC2SPacket, under its intermediary name.

package net.minecraft;

public record class_2868(int selectedSlot) implements class_2596<Object> {}
