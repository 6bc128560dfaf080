// Stand-in for Minecraft's util.Identifier, under its intermediary name: namespace and path.

package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }  // of
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }  // ofVanilla
    public String method_12832() { return path; }  // getPath

    @Override
    public String toString() { return namespace + ":" + path; }
}
