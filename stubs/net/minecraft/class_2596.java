// Stand-in for Minecraft's network.packet.Packet, under its intermediary name.

package net.minecraft;

public interface class_2596<T> {
}
