// Stand-in for Minecraft's world.RaycastContext, under its intermediary name: a segment and whether fluids stop it.

package net.minecraft;

public class class_3959 {
    final class_243 start, end;
    final class_242 fluidHandling;

    /**
     * shapeType and entity are dropped in this stub; Minecraft uses both to choose block shapes.
     */
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.fluidHandling = fluidHandling;
    }

    public static enum class_3960 {
        field_17558,  // COLLIDER
        field_17559;  // OUTLINE
    }

    public static enum class_242 {
        field_1348,  // NONE
        field_1347;  // ANY
    }
}
