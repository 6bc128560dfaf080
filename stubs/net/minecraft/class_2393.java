// Stand-in for Minecraft's block.KelpBlock, under its intermediary name: AGE 0..25.

package net.minecraft;

public class class_2393 extends class_2248 {
    public static final class_2758 field_22509 = class_2758.method_11867("age", 0, 25);  // AGE (declared in AbstractPlantStemBlock)

    public class_2393(String id) {
        super(id);
        properties.put(field_22509, 0);
    }
}
