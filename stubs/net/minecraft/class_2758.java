// Stand-in for Minecraft's state.property.IntProperty, under its intermediary name: an integer from min to max.

package net.minecraft;

public class class_2758 extends class_2769<Integer> {
    final int min, max;

    private class_2758(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    /**
     * No range checks, unlike IntProperty.of.
     */
    public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); }  // of
}
