// Stand-in for Minecraft's item.ItemStack, under its intermediary name: an item, a count, damage, enchantments.

package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);  // EMPTY
    private final class_1792 item;
    private int count;
    private int damage;
    final Map<class_5321<class_1887>, Integer> enchantments = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? class_1802.field_8162 : ((class_1792) item);
        this.count = count;
    }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }  // isEmpty
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }  // getItem
    public int method_7947() { return method_7960() ? 0 : count; }  // getCount
    public void method_7934(int n) { count -= n; }  // decrement
    public boolean method_31574(class_1792 item) { return method_7909() == item; }  // isOf
    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(method_7909()); }  // isIn
    /**
     * No unbreakable flag is checked here; Minecraft's isDamageable is also false for unbreakable
     * stacks.
     */
    public boolean method_7963() { return item.maxDamage > 0; }  // isDamageable
    public int method_7936() { return item.maxDamage; }  // getMaxDamage
    public int method_7919() { return damage; }  // getDamage
    /**
     * Any value is stored here, while Minecraft clamps the damage between zero and the max damage.
     */
    public void method_7974(int damage) { this.damage = damage; }  // setDamage

    public float method_7924(class_2680 state) {  // getMiningSpeedMultiplier
        return item.toolFor != null && item.toolFor.equals(state.method_26204().tool) ? item.toolSpeed : 1.0f;
    }

    public boolean method_57826(class_9331<?> type) { return method_58694(type) != null; }  // contains(ComponentType)

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {  // get(ComponentType)
        // Only the food component is ever returned; any other type gives null here, unlike
        // Minecraft, where items carry default components such as max damage.
        return type == class_9334.field_50075 && !method_7960() ? (T) item.food : null;
    }

    /** addEnchantment */
    public void method_7978(class_5321<class_1887> enchantment, int level) { enchantments.put(enchantment, level); }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
