// Stand-in for Minecraft's util.math.Vec2f, under its intermediary name.

package net.minecraft;

public class class_241 {
    public static final class_241 field_1340 = new class_241(0, 0);  // ZERO
    public final float field_1343;  // x
    public final float field_1342;  // y

    public class_241(float x, float y) {
        this.field_1343 = x;
        this.field_1342 = y;
    }

    public class_241 method_35581() {  // normalize
        float len = (float) Math.sqrt(field_1343 * field_1343 + field_1342 * field_1342);
        return len < 1.0E-4f ? field_1340 : new class_241(field_1343 / len, field_1342 / len);
    }
}
