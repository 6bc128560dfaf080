// Stand-in for Minecraft's util.math.Direction, under its intermediary name.

package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0),  // DOWN
    field_11036(0, 1, 0),  // UP
    field_11043(0, 0, -1),  // NORTH
    field_11035(0, 0, 1),  // SOUTH
    field_11039(-1, 0, 0),  // WEST
    field_11034(1, 0, 0);  // EAST

    final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
