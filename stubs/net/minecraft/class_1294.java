// Stand-in for Minecraft's entity.effect.StatusEffects, under its intermediary name.

package net.minecraft;

public class class_1294 {
    static class_6880<class_1291> of(String id, int color) {
        class_5321<class_1291> key = new class_5321<>(class_2960.method_60656("mob_effect"), class_2960.method_60656(id));
        return new class_6880.class_6883<>(key, new class_1291("effect.minecraft." + id, color));
    }

    public static final class_6880<class_1291> field_5907 = of("resistance", 0x9146F0);  // RESISTANCE
    public static final class_6880<class_1291> SPEED = of("speed", 0x33EBFF);
    public static final class_6880<class_1291> STRENGTH = of("strength", 0xFFC700);
}
