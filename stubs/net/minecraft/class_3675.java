// Stand-in for Minecraft's client.util.InputUtil, under its intermediary name: key types and keys.

package net.minecraft;

public class class_3675 {

    public static enum class_307 {
        field_1668,  // KEYSYM
        field_1672;  // MOUSE

        public class_306 method_1447(int code) { return new class_306(this, code); }  // createFromCode
    }

    public static record class_306(class_307 type, int code) {}  // Key

    /** fromTranslationKey: "key.keyboard.g", "key.keyboard.right.shift", "key.mouse.left"; null for an unknown key. */
    public static class_306 method_15981(String name) {
        String[] mouse = {"key.mouse.left", "key.mouse.right", "key.mouse.middle"};
        // An unknown name gives null in this stub, and numbered mouse buttons are not parsed;
        // Minecraft accepts names such as key.mouse.4 and throws on an unknown name.
        for (int i = 0; i < mouse.length; i++) if (mouse[i].equals(name)) return class_307.field_1672.method_1447(i);
        if (!name.startsWith("key.keyboard.")) return null;
        try {
            String glfw = "GLFW_KEY_" + name.substring(13).replace('.', '_').toUpperCase(java.util.Locale.ROOT);
            return class_307.field_1668.method_1447(org.lwjgl.glfw.GLFW.class.getField(glfw).getInt(null));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
