// Stand-in for Minecraft's block.entity.ShulkerBoxBlockEntity, under its intermediary name.

package net.minecraft;

public class class_2627 extends class_2586 {
    public class_2627(class_2338 pos) { super(pos); }
}
