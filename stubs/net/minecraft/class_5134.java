// Stand-in for Minecraft's entity.attribute.EntityAttributes, under its intermediary name.

package net.minecraft;

public class class_5134 {
    private static class_6880<class_1320> of(String id, double fallback) {
        class_5321<class_1320> key = new class_5321<>(class_2960.method_60656("attribute"), class_2960.method_60656(id));
        return new class_6880.class_6883<>(key, new class_1320(id, fallback));
    }

    public static final class_6880<class_1320> field_23725 = of("armor_toughness", 0.0);  // ARMOR_TOUGHNESS
    public static final class_6880<class_1320> field_47761 = of("step_height", 0.6);  // STEP_HEIGHT
}
