// Stand-in for Minecraft's client.option.GameOptions, under its intermediary name: the game's key bindings with their
// default keys, gamma and mouse sensitivity; load reads the keys a player bound (the Controls screen's choices) from
// options.txt in the game folder, as lines like key_key.prestige.clickgui:key.keyboard.g.

package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    private static final class_3675.class_307 KEY = class_3675.class_307.field_1668;
    private static final class_3675.class_307 MOUSE = class_3675.class_307.field_1672;
    private static final class_304.class_11900 CAT = class_304.class_11900.field_62556;
    public class_304 field_1894 = new class_304("key.forward", KEY, GLFW.GLFW_KEY_W, CAT);  // forwardKey
    public class_304 field_1881 = new class_304("key.back", KEY, GLFW.GLFW_KEY_S, CAT);  // backKey
    public class_304 field_1913 = new class_304("key.left", KEY, GLFW.GLFW_KEY_A, CAT);  // leftKey
    public class_304 field_1849 = new class_304("key.right", KEY, GLFW.GLFW_KEY_D, CAT);  // rightKey
    public class_304 field_1903 = new class_304("key.jump", KEY, GLFW.GLFW_KEY_SPACE, CAT);  // jumpKey
    public class_304 field_1832 = new class_304("key.sneak", KEY, GLFW.GLFW_KEY_LEFT_SHIFT, CAT);  // sneakKey
    public class_304 field_1867 = new class_304("key.sprint", KEY, GLFW.GLFW_KEY_LEFT_CONTROL, CAT);  // sprintKey
    public class_304 field_1886 = new class_304("key.attack", MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, CAT);  // attackKey
    public class_304 field_1904 = new class_304("key.use", MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, CAT);  // useKey
    public class_304 field_1890 = new class_304("key.chat", KEY, GLFW.GLFW_KEY_T, CAT);  // chatKey
    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Double> mouseSensitivity = new class_7172<>(0.5);
    private final class_7172<Integer> fov = new class_7172<>(70);

    /** load */
    public void method_1636(java.io.File gameDir) {
        java.io.File file = new java.io.File(gameDir, "options.txt");
        if (!file.isFile()) return;
        try {
            for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
                int colon = line.indexOf(':');
                // Only key_ lines are read in this stub, so gamma, sensitivity and fov keep their
                // defaults; Minecraft loads every option in the file.
                if (!line.startsWith("key_") || colon < 0) continue;
                class_3675.class_306 key = class_3675.method_15981(line.substring(colon + 1).trim());
                if (key != null) class_304.bind(line.substring(4, colon), key);
            }
        } catch (java.io.IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public class_7172<Double> method_42473() { return gamma; }  // getGamma
    public class_7172<Double> method_42495() { return mouseSensitivity; }  // getMouseSensitivity
    public class_7172<Integer> method_41808() { return fov; }  // getFov
}
