// Stand-in for Minecraft's client.Keyboard, under its intermediary name: GLFW key and char events go to the open
// screen, or, with none open, to the key bindings.

package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) { this.client = client; }

    public void method_1466(long window, int action, class_11908 input) {  // onKey
        class_437 screen = client.field_1755;
        if (screen != null) {
            // Releases are dropped while a screen is open; Keyboard passes them to the screen's
            // keyReleased.
            if (action != GLFW.GLFW_RELEASE) screen.method_25404(input);
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(input.comp_4795());
        class_304.method_1416(key, action != GLFW.GLFW_RELEASE);
        if (action == GLFW.GLFW_PRESS) class_304.method_1420(key);
    }

    public void method_1457(long window, class_11905 input) {  // onChar
        if (client.field_1755 != null) client.field_1755.method_25400(input);
    }
}
