// Stand-in for Minecraft's client.gui.widget.TextFieldWidget, under its intermediary name: a line of text and a cursor.

package net.minecraft;

public class class_342 {
    private String text = "";
    private int cursor;

    public String method_1882() { return text; }  // getText
    public int method_1881() { return cursor; }  // getCursor

    public void method_1852(String text) {  // setText
        this.text = text;
        this.cursor = text.length();
    }

    public void method_1867(String s) {  // write
        // There is no length cap or selection in this stub; Minecraft's field trims text to its
        // maximum length.
        text = text.substring(0, cursor) + s + text.substring(cursor);
        cursor += s.length();
    }

    public void method_1878(int n) {  // eraseCharacters (negative: before the cursor)
        int from = Math.max(0, Math.min(cursor, cursor + n)), to = Math.min(text.length(), Math.max(cursor, cursor + n));
        text = text.substring(0, from) + text.substring(to);
        cursor = from;
    }
}
