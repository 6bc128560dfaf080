// Stand-in for Minecraft's client.util.InputUtil, under its intermediary name: key types and keys.

package net.minecraft;

public class class_3675 {

    public static enum class_307 {
        field_1668,  // KEYSYM
        field_1672;  // MOUSE

        public class_306 method_1447(int code) { return new class_306(this, code); }  // createFromCode
    }

    public static record class_306(class_307 type, int code) {}  // Key
}
