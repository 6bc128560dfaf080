// Stand-in for Minecraft's world.Difficulty, under its intermediary name.

package net.minecraft;

public enum class_1267 {
    field_5801,  // PEACEFUL
    field_5805,  // EASY
    field_5802,  // NORMAL
    field_5807;  // HARD
}
