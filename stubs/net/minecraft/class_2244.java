// Stand-in for Minecraft's block.BedBlock, under its intermediary name.

package net.minecraft;

public class class_2244 extends class_2248 {
    public class_2244(String id) { super(id); }
}
