package dev.lorbetro.prestige.ui.mc;

import dev.lorbetro.prestige.ui.Data;
import dev.lorbetro.prestige.ui.Input;
import dev.lorbetro.prestige.ui.KeybindsPage;
import dev.lorbetro.prestige.ui.Lib;
import dev.lorbetro.prestige.ui.ModulesPage;
import dev.lorbetro.prestige.ui.Ui;
import dev.lorbetro.prestige.ui.bridge.Bridge;

import imgui.ImFontAtlas;
import imgui.ImFontConfig;
import imgui.ImGui;
import imgui.gl3.ImGuiImplGl3;

import java.io.IOException;
import java.util.Arrays;

import net.minecraft.class_11909;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Hosts the menu in the game's window: an ImGui context drawn with the GL3 backend at the end of every frame, the
 * 1100x700 design space fitted to the window, the game's keys and chars (from KeyboardMixin) and its mouse (through
 * a blank screen that frees the cursor and keeps the game from acting on clicks) fed to Input.
 */
public final class Overlay {
    private Overlay() {}

    public static boolean visible;
    private static ImGuiImplGl3 gl3;
    private static boolean loaded;
    private static float baked;
    private static long lastFrame;
    private static double dragX, dragY, lastX, lastY;

    /** Open while the menu is: the mouse comes to the menu through it. */
    private static final class_437 SCREEN = new class_437(class_2561.method_43470("Prestige")) {
        @Override public boolean method_25421() { return false; }
        @Override public boolean method_25402(class_11909 click, boolean doubled) {
            mouse();
            if (click.method_74245() == 0) Input.down = true;
            Input.mouseDown(click.method_74245());
            return true;
        }
        @Override public boolean method_25406(class_11909 click) { mouse(); Input.mouseUp(click.method_74245()); return true; }
        @Override public boolean method_25401(double x, double y, double horizontal, double vertical) { mouse(); Input.scroll(vertical); return true; }
    };

    /** Fills the menu from the client once the Bridge binds; the gamemode bits come from each module's own category. */
    private static boolean load() {
        if (!loaded && Bridge.bind()) {
            try { Data.load(null, null); } catch (IOException e) { return false; }
            Ui.initEntries(null);
            for (Bridge.LiveModule m : Bridge.modules()) {
                int i = Arrays.asList(ModulesPage.GAMEMODES).indexOf(m.handle.getCategory().getName());
                if (i >= 0) Input.setGamemodes(m.name, 1 << i);
            }
            loaded = true;
        }
        return loaded;
    }

    public static void open() {
        class_310 mc = class_310.method_1551();
        if (!load()) return;
        if (gl3 == null) {
            ImGui.createContext();
            ImGui.getIO().setIniFilename(null);
            gl3 = new ImGuiImplGl3();
            gl3.init("#version 150");
            long window = mc.method_22683().method_4490();
            Input.clipboard = () -> GLFW.glfwGetClipboardString(window);
        }
        mouse();
        visible = true;
        Input.close = false;
        mc.method_1507(SCREEN);
    }

    public static void close() {
        visible = false;
        Input.close = false;
        Input.down = false;
        KeybindsPage.reset();
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 == SCREEN) mc.method_1507(null);
    }

    /** Every key action while the menu is open is the menu's; Escape first closes what is open inside it. */
    public static boolean onKey(int key, int action) {
        if (key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL) Input.ctrlDown = action != GLFW.GLFW_RELEASE;
        if (action != GLFW.GLFW_RELEASE) Input.key(key);
        return true;
    }

    public static boolean onChar(int codepoint) {
        Input.typed(codepoint);
        return true;
    }

    public static void tick(class_310 mc) {
        load();
        // The menu asks to close through Input.close; another screen taking over closes it too.
        if (visible && (Input.close || mc.field_1755 != SCREEN)) close();
    }

    public static void render() {
        if (!visible) return;
        class_310 mc = class_310.method_1551();
        class_1041 w = mc.method_22683();
        mouse();
        long now = System.nanoTime();
        float dt = lastFrame == 0 ? 1 / 60f : Math.max(1e-4f, Math.min(.1f, (now - lastFrame) / 1e9f));
        lastFrame = now;
        ImGui.getIO().setDisplaySize(w.method_4480(), w.method_4507());
        ImGui.getIO().setDeltaTime(dt);
        gl3.newFrame();
        ImGui.newFrame();
        Lib.dl = ImGui.getForegroundDrawList();
        Input.update(dt);
        Ui.frame();
        ImGui.render();
        gl3.renderDrawData(ImGui.getDrawData());
    }

    /** Fits the design space to the window, centred, and bakes the fonts at the pixel size they are drawn at. */
    private static void fit(class_1041 w) {
        float s = Math.min(w.method_4480() / 1100f, w.method_4507() / 700f);
        Lib.scale = s;
        Lib.ox = (float) ((w.method_4480() - 1100 * s) / 2 + dragX);
        Lib.oy = (float) ((w.method_4507() - 700 * s) / 2 + dragY);
        if (s == baked) return;
        baked = s;
        // No font files: ImGui's default font at each size.
        ImFontAtlas atlas = ImGui.getIO().getFonts();
        atlas.clear();
        for (int i = 0; i < Lib.FONT.length; i++) {
            ImFontConfig config = new ImFontConfig();
            config.setSizePixels(Lib.BAKED[i] = Math.max(6, (int) (Lib.FONT_SIZE[i] * s)));
            Lib.FONT[i] = atlas.addFontDefault(config);
            config.destroy();
        }
        atlas.build();
        // after the first frame the backend holds a texture of the old atlas
        if (Lib.dl != null) { gl3.destroyFontsTexture(); gl3.createFontsTexture(); }
    }

    /** The cursor in design units; dragging the top strip moves the menu with it. */
    private static void mouse() {
        class_310 mc = class_310.method_1551();
        double x = mc.field_1729.method_1603(), y = mc.field_1729.method_1604();
        if (Input.windowDragging && Input.down) { dragX += x - lastX; dragY += y - lastY; }
        lastX = x;
        lastY = y;
        fit(mc.method_22683());
        Input.mx = (float) ((x - Lib.ox) / Lib.scale);
        Input.my = (float) ((y - Lib.oy) / Lib.scale);
    }
}
