package com.velvifen.client;

import com.velvifen.client.gui.util.AtlasRenderer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.linux.X11;
import org.lwjgl.system.linux.XEvent;

/**
 * The stand-in game started once per test run (hidden window, a fresh game folder), driven as the start drives it:
 * ticks, frames, and key, char and mouse events through the game's own Keyboard and Mouse.
 */
public final class TestGame {
    private static class_310 client;
    /** Every module's state, key and settings as the game started. */
    private static String defaults;
    private static long xTime;
    public static Path gameDir;

    private TestGame() {}

    public static synchronized class_310 client() {
        if (client == null) {
            try {
                gameDir = Files.createTempDirectory("prestige-game");
                // the update check at start goes to this machine (nothing listens there) unless a test set a server
                System.getProperties().putIfAbsent("prestige.updateServer", "http://127.0.0.1:9");
                client = Main.start(gameDir, false);
                defaults = PrestigeClient.getInstance().getConfigManager().saveToJson();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return client;
    }

    /** The text the last frame drew with the client's atlas font (glyphs read back from their atlas cells), in order. */
    public static String drawnText() { return drawnText(op -> true); }

    /** The same, of the glyphs drawn that pass a filter (a colour, a place). */
    @SuppressWarnings("unchecked")
    public static String drawnText(Predicate<class_332.Op> filter) {
        try {
            Field f = AtlasRenderer.class.getDeclaredField("fontGlyphs");
            f.setAccessible(true);
            Map<Object, Map<Character, AtlasRenderer.Glyph>> fonts = (Map<Object, Map<Character, AtlasRenderer.Glyph>>) f.get(null);
            StringBuilder out = new StringBuilder();
            for (class_332.Op op : client().lastFrame.ops) {
                if (!AtlasRenderer.ATLAS_ID.equals(op.texture()) || !filter.test(op)) continue;
                for (Map<Character, AtlasRenderer.Glyph> glyphs : fonts.values())
                    glyphs.forEach((c, g) -> { if (g.u1 * 1024 == op.u() && g.v1 * 1024 == op.v()) out.append(c); });
            }
            return out.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new flat world and player (nothing of an earlier test's world is left), no screen open, and every module as
     * the game started (enabled or not, its key and its settings). */
    public static class_310 reset() {
        client().method_1507(null);
        PrestigeClient.getInstance().getConfigManager().loadFromJson(defaults);
        Main.joinFlatWorld(client);
        return client;
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) client().method_1574();
    }

    public static void frame() { client().method_1523(1.0f); }

    public static void key(int key) {
        long h = client().method_22683().method_4490();
        client().field_1774.method_1466(h, GLFW.GLFW_PRESS, new class_11908(key, 0, 0));
        client().field_1774.method_1466(h, GLFW.GLFW_RELEASE, new class_11908(key, 0, 0));
    }

    /**
     * Holds a key down (or lets it go) on the window as the X server reports a real key: GLFW's key state
     * (glfwGetKey) and the game's key callback both get it.
     */
    public static void hold(int key, boolean down) {
        long h = client().method_22683().method_4490(), display = GLFWNativeX11.glfwGetX11Display();
        int state = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        if (GLFW.glfwGetKey(h, key) == state) return;
        try (XEvent e = XEvent.calloc()) {
            e.xkey().type(down ? X11.KeyPress : X11.KeyRelease).display(display).window(GLFWNativeX11.glfwGetX11Window(h))
                    .keycode(GLFW.glfwGetKeyScancode(key)).time(xTime += 100).same_screen(true);
            X11.XSendEvent(display, e.xkey().window(), false, down ? X11.KeyPressMask : X11.KeyReleaseMask, e);
        }
        for (int i = 0; i < 100 && GLFW.glfwGetKey(h, key) != state; i++) GLFW.glfwWaitEventsTimeout(0.01);
    }

    public static void type(String text) {
        long h = client().method_22683().method_4490();
        text.codePoints().forEach(cp -> client().field_1774.method_1457(h, new class_11905(cp, 0)));
    }

    /** Presses or releases the left mouse button in the window as the X server would, and waits until GLFW has it. */
    public static void leftButton(boolean pressed) {
        long h = client().method_22683().method_4490();
        long dpy = GLFWNativeX11.glfwGetX11Display(), win = GLFWNativeX11.glfwGetX11Window(h);
        try (XEvent e = XEvent.calloc()) {
            e.xbutton().type(pressed ? X11.ButtonPress : X11.ButtonRelease).display(dpy).window(win).button(X11.Button1).same_screen(true);
            X11.XSendEvent(dpy, win, false, 0, e);
        }
        int want = pressed ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        for (int i = 0; i < 100 && GLFW.glfwGetMouseButton(h, GLFW.GLFW_MOUSE_BUTTON_LEFT) != want; i++) GLFW.glfwWaitEventsTimeout(0.01);
    }

    /** A click at window pixels (x, y) with a button, pressed then released. */
    public static void click(double x, double y, int button) {
        long h = client().method_22683().method_4490();
        client().field_1729.method_1600(h, x, y);
        client().field_1729.method_1601(h, new class_11910(button, 0), GLFW.GLFW_PRESS);
        client().field_1729.method_1601(h, new class_11910(button, 0), GLFW.GLFW_RELEASE);
    }

    /** A press at (x1, y1), moved to (x2, y2) and released there (window pixels). */
    public static void drag(double x1, double y1, double x2, double y2) {
        long h = client().method_22683().method_4490();
        client().field_1729.method_1600(h, x1, y1);
        client().field_1729.method_1601(h, new class_11910(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_PRESS);
        client().field_1729.method_1600(h, x2, y2);
        client().field_1729.method_1601(h, new class_11910(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_RELEASE);
    }

    /** The wheel turned by amount notches (positive: up) with the cursor at window pixels (x, y). */
    public static void scroll(double x, double y, double amount) {
        long h = client().method_22683().method_4490();
        client().field_1729.method_1600(h, x, y);
        client().field_1729.method_1598(h, 0, amount);
    }
}
