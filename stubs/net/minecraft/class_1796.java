// Stand-in for Minecraft's entity.player.ItemCooldownManager, under its intermediary name: ticks left per item.

package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> cooldowns = new HashMap<>();

    public boolean method_7904(class_1799 stack) { return cooldowns.containsKey(stack.method_7909()); }  // isCoolingDown(ItemStack)
    public void method_62835(class_1799 stack, int ticks) { cooldowns.put(stack.method_7909(), ticks); }  // set

    /** update: one tick passes. */
    public void method_7903() { cooldowns.replaceAll((k, v) -> v - 1); cooldowns.values().removeIf(v -> v <= 0); }
}
