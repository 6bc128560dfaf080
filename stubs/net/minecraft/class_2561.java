// Stand-in for Minecraft's text.Text, under its intermediary name: plain strings; a translatable text of the game's
// own ("block.minecraft.diamond_ore") reads as English shows it ("Diamond Ore"), any other as its key.

package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message {
    static class_5250 method_43470(String text) { return new class_5250(text); }  // literal
    static class_5250 method_43471(String key) {  // translatable
        int at = key.indexOf(".minecraft.");
        if (at < 0) return new class_5250(key);
        StringBuilder name = new StringBuilder();
        for (String word : key.substring(at + 11).split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return new class_5250(name.toString());
    }
    String getString();
}
