// Stand-in for Minecraft's registry.RegistryKeys, under its intermediary name.

package net.minecraft;

public class class_7924 {
    private static <T> class_5321<class_2378<T>> of(String id) {
        return new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656(id));
    }

    public static final class_5321<class_2378<class_2248>> field_41254 = of("block");  // BLOCK
    public static final class_5321<class_2378<class_1887>> field_41265 = of("enchantment");  // ENCHANTMENT
    public static final class_5321<class_2378<class_1937>> field_41223 = of("dimension");  // WORLD
}
