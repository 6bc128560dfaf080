// Stand-in for Minecraft's item.BlockItem, under its intermediary name: an item that places its block.

package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(String id, class_2248 block) { super(id); places(block); }
}
