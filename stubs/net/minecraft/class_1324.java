// Stand-in for Minecraft's entity.attribute.EntityAttributeInstance, under its intermediary name: a base value.

package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute) { this.baseValue = attribute.comp_349().fallback(); }

    /**
     * No modifiers apply here, unlike the game.
     */
    public double method_6194() { return baseValue; }  // getValue
    public void method_6192(double baseValue) { this.baseValue = baseValue; }  // setBaseValue
}
