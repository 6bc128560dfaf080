// Stand-in for Minecraft's util.math.ChunkPos, under its intermediary name.

package net.minecraft;

public class class_1923 {
    public final int field_9181;  // x
    public final int field_9180;  // z

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_2338 method_33943(int y) { return new class_2338((field_9181 << 4) + 8, y, (field_9180 << 4) + 8); }  // getCenterAtY
}
