// Stand-in for Minecraft's client.font.TextRenderer, under its intermediary name: a fixed 6-pixel advance per
// character.

package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text == null ? 0 : text.replaceAll("\u00A7.", "").length() * 6; }  // getWidth(String)
}
