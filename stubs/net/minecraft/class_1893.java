// Stand-in for Minecraft's enchantment.Enchantments, under its intermediary name: keys.

package net.minecraft;

public class class_1893 {
    /**
     * Only these two keys exist here; Minecraft's class has one per enchantment.
     */
    public static final class_5321<class_1887> field_50157 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("density"));  // DENSITY
    public static final class_5321<class_1887> field_50158 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("breach"));  // BREACH
}
