// Stand-in for Minecraft's block.ShulkerBoxBlock, under its intermediary name.

package net.minecraft;

public class class_2480 extends class_2248 {
    public class_2480(String id) { super(id); }
}
