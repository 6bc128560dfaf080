// Stand-in for Minecraft's client.Mouse, under its intermediary name: the cursor position (window pixels) and the
// buttons, handed to the open screen in scaled coordinates, or to the key bindings and the player's view otherwise.

package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    private double x, y;
    private int heldButton = -1;

    public class_312(class_310 client) { this.client = client; }

    public double method_1603() { return x; }  // getX
    public double method_1604() { return y; }  // getY

    private double scaledX() { return x * client.method_22683().method_4486() / client.method_22683().method_4480(); }
    private double scaledY() { return y * client.method_22683().method_4502() / client.method_22683().method_4507(); }

    /** onCursorPos: a held button drags in the open screen; with no screen the cursor turns the player. */
    public void method_1600(long window, double nx, double ny) {
        double dx = nx - x, dy = ny - y;
        x = nx;
        y = ny;
        class_437 screen = client.field_1755;
        double scale = (double) client.method_22683().method_4486() / client.method_22683().method_4480();
        if (screen != null) {
            if (heldButton >= 0) screen.method_25403(click(heldButton), dx * scale, dy * scale);
        } else if (client.field_1724 != null) {
            double sens = client.field_1690.method_42495().method_41753() * 0.6 + 0.2;
            double f = sens * sens * sens * 8.0;
            // The turn is applied at once in the cursor callback and ignores the inverted-mouse
            // option and the smooth camera in this stub; Minecraft applies the turn in its
            // per-frame mouse update and honours both.
            client.field_1724.method_5872(dx * f, dy * f);
        }
    }

    private class_11909 click(int button) {
        return new class_11909(scaledX(), scaledY(), new class_11910(button, 0));
    }

    /** onMouseButton (1.21.9+: the button and modifiers come as a MouseInput) */
    public void method_1601(long window, class_11910 input, int action) {
        int button = input.comp_4801();
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == GLFW.GLFW_PRESS) {
                heldButton = button;
                // Never reports a double click in this stub; Minecraft flags a second press that
                // comes soon after the first.
                screen.method_25402(click(button), false);
            } else if (action == GLFW.GLFW_RELEASE) {
                heldButton = -1;
                screen.method_25406(click(button));
            }
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
        class_304.method_1416(key, action == GLFW.GLFW_PRESS);
        if (action == GLFW.GLFW_PRESS) class_304.method_1420(key);
    }

    /** onMouseScroll */
    public void method_1598(long window, double horizontal, double vertical) {
        // With no screen open the scroll is dropped in this stub; Minecraft moves the hotbar
        // selection instead.
        if (client.field_1755 != null) client.field_1755.method_25401(scaledX(), scaledY(), horizontal, vertical);
    }
}
