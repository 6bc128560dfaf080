// Stand-in for Minecraft's network.packet.c2s.play.ClientCommandC2SPacket, under its intermediary name.

package net.minecraft;

public record class_2848(class_1297 entity, class_2848.class_2849 mode) implements class_2596<Object> {
    public static enum class_2849 {
        field_12982;  // START_FALL_FLYING
    }
}
