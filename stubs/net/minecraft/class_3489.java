// Stand-in for Minecraft's registry.tag.ItemTags, under its intermediary name.

package net.minecraft;

public class class_3489 {
    public static final class_6862<class_1792> field_42611 = new class_6862<>("swords", class_1802.field_8802);  // SWORDS
    public static final class_6862<class_1792> field_42612 = new class_6862<>("axes", class_1802.field_22025);  // AXES
}
