// Stand-in for Minecraft's item.CrossbowItem, under its intermediary name.

package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(String id) { super(id); }
}
