package com.velvifen.client.modules;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.module.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.class_11910;
import net.minecraft.class_1297;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/** A module job test: a fresh world each test; after it the modules it enabled are off and its keys and buttons up. */
public abstract class ModuleJobTest {
    protected final class_310 client = TestGame.client();
    protected final List<Module> enabled = new ArrayList<>();
    protected class_746 player;
    protected class_638 world;

    @BeforeEach
    protected void newWorld() {
        TestGame.reset();
        player = client.field_1724;
        world = client.field_1687;
    }

    @AfterEach
    protected void letGo() {
        enabled.forEach(m -> m.setEnabled(false));
        for (int key : new int[]{GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_SPACE}) TestGame.hold(key, false);
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, false);
    }

    protected Module enable(String name) { return on(PrestigeClient.getInstance().getModuleManager().getModule(name)); }

    protected <T extends Module> T enable(Class<T> type) { return on(PrestigeClient.getInstance().getModuleManager().getModule(type)); }

    private <T extends Module> T on(T m) {
        m.setEnabled(true);
        enabled.add(m);
        return m;
    }

    protected void mouse(int button, boolean down) {
        client.field_1729.method_1601(client.method_22683().method_4490(), new class_11910(button, 0), down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);
    }

    protected void click(int button) {
        mouse(button, true);
        mouse(button, false);
    }

    protected void put(int x, int y, int z, class_2248 block) { world.method_8501(new class_2338(x, y, z), block.method_9564()); }

    protected <T extends class_1297> T spawn(T e, double x, double z) {
        e.method_5814(x, 64, z);
        world.addEntity(e);
        return e;
    }

    protected List<String> actions() { return client.field_1761.actions; }

    /** The last frame's draws of a kind ("text", "fill", "item", "texture"...) that pass a filter. */
    protected List<class_332.Op> ops(String kind, Predicate<class_332.Op> filter) {
        return client.lastFrame.ops.stream().filter(op -> op.kind().equals(kind) && filter.test(op)).toList();
    }

    protected List<String> texts() { return ops("text", op -> true).stream().map(class_332.Op::text).toList(); }

    /** Whether a new frame draws the text. */
    protected boolean drew(String text) {
        TestGame.frame();
        return texts().contains(text);
    }

    /** Runs the game at its pace, a tick and a frame every 50 ms, until the condition holds or maxMs pass (input from
     * the X server and the scanner arrive between them); returns the time it took. */
    protected static long live(BooleanSupplier until, long maxMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!until.getAsBoolean() && System.currentTimeMillis() - start < maxMs) {
            TestGame.tick(1);
            TestGame.frame();
            Thread.sleep(50);
        }
        return System.currentTimeMillis() - start;
    }
}
