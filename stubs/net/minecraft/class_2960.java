// Stand-in for Minecraft's util.Identifier, under its intermediary name: namespace and path.

package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }  // of
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }  // ofVanilla

    /** tryParse: "namespace:path" or a plain path (minecraft), null when a character is not allowed. */
    public static class_2960 method_12829(String id) {
        int c = id.indexOf(':');
        String ns = c < 0 ? "minecraft" : id.substring(0, c), path = id.substring(c + 1);
        // An empty namespace, as in ":stone", gives null here; Identifier.tryParse reads it as
        // minecraft.
        return ns.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new class_2960(ns, path) : null;
    }

    public String method_12832() { return path; }  // getPath

    @Override
    public String toString() { return namespace + ":" + path; }
}
