// Stand-in for Minecraft's entity.player.HungerManager, under its intermediary name.

package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() { return foodLevel; }  // getFoodLevel
    public void method_7580(int foodLevel) { this.foodLevel = Math.max(0, Math.min(20, foodLevel)); }  // setFoodLevel
    public boolean method_7587() { return foodLevel < 20; }  // isNotFull
    /**
     * Saturation is ignored; the game raises it too.
     */
    public void method_7579(int nutrition, float saturation) { method_7580(foodLevel + nutrition); }  // add
}
