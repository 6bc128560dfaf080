// Stand-in for Minecraft's network.packet.c2s.play.PlayerActionC2SPacket, under its intermediary name.

package net.minecraft;

public record class_2846(class_2846.class_2847 action, class_2338 pos, class_2350 direction) implements class_2596<Object> {
    public static enum class_2847 {
        field_12969;  // SWAP_ITEM_WITH_OFFHAND
    }
}
