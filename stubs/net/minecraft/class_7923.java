// Stand-in for Minecraft's registry.Registries, under its intermediary name: every block of the stand-in.

package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = blocks();  // BLOCK

    private static class_2378<class_2248> blocks() {
        class_2370<class_2248> r = new class_2370<>(class_7924.field_41254);
        for (class_2248 b : class_2246.ALL) r.add(class_2960.method_60656(b.id), b);
        return r;
    }
}
