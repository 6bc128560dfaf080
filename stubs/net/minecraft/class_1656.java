// Stand-in for Minecraft's entity.player.PlayerAbilities, under its intermediary name.

package net.minecraft;

public class class_1656 {
    public boolean field_7479;  // flying
}
