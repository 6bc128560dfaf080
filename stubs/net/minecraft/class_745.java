// Stand-in for Minecraft's client.network.OtherClientPlayerEntity, under its intermediary name: another player in the
// world (a survival player that stands where it is put).

package net.minecraft;

public class class_745 extends class_1657 {
    public class_745(class_1937 world) { super(world); }

    @Override
    public boolean method_68878() { return false; }  // isCreative
}
