// Stand-in for Minecraft's enchantment.EnchantmentHelper, under its intermediary name.

package net.minecraft;

public class class_1890 {
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {  // getLevel
        if (!(enchantment instanceof class_6880.class_6883<class_1887> ref)) return 0;
        return stack.enchantments.getOrDefault(ref.method_40237(), 0);
    }
}
