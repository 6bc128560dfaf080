// Stand-in for Minecraft's entity.effect.StatusEffect, under its intermediary name.

package net.minecraft;

public class class_1291 {
    private final String translationKey;
    private final int color;

    public class_1291(String translationKey, int color) {
        this.translationKey = translationKey;
        this.color = color;
    }

    public String method_5567() { return translationKey; }  // getTranslationKey
    public int method_5556() { return color; }  // getColor
}
