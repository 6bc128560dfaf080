// Stand-in for Minecraft's block.KelpBlock, under its intermediary name: AGE 0..25.

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2393 extends class_2248 {
    public static final class_2758 field_22509 = class_2758.method_11867("age", 0, 25);  // AGE (declared in AbstractPlantStemBlock)

    public class_2393(String id) { super(id); }

    @Override
    protected Map<class_2769<?>, Comparable<?>> properties() {
        Map<class_2769<?>, Comparable<?>> p = new LinkedHashMap<>();
        p.put(field_22509, 0);
        return p;
    }
}
