// Stand-in for Minecraft's text.Text, under its intermediary name: plain strings; a translatable text reads as its
// English name where the stand-ins give one, else as its key.

package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message {
    /** English names (en_us) by translation key. */
    java.util.Map<String, String> EN_US = new java.util.concurrent.ConcurrentHashMap<>();

    static class_5250 method_43470(String text) { return new class_5250(text); }  // literal
    static class_5250 method_43471(String key) { return new class_5250(EN_US.getOrDefault(key, key)); }  // translatable
    String getString();
}
