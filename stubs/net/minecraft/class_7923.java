// Stand-in for Minecraft's registry.Registries, under its intermediary name: every block and item of the stand-in.

package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = blocks();  // BLOCK
    public static final class_2378<class_1792> field_41178 = items();  // ITEM

    private static class_2378<class_2248> blocks() {
        class_2370<class_2248> r = new class_2370<>(class_7924.field_41254);
        for (class_2248 b : class_2246.ALL) r.add(class_2960.method_60656(b.id), b);
        return r;
    }

    private static class_2378<class_1792> items() {
        class_2370<class_1792> r = new class_2370<>(class_7924.field_41197);
        for (class_1792 i : class_1802.ALL) r.add(class_2960.method_60656(i.id), i);
        return r;
    }
}
