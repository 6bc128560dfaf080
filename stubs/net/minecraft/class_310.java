// Stand-in for Minecraft's client.MinecraftClient, under its intermediary name: the window and its input, the world
// and the local player, the open screen, 20 ticks a second (input handling, the player and the world, queued tasks,
// then Fabric's END_CLIENT_TICK) and a frame between ticks (camera and world gizmos, the HUD callback, the screen).

package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 implements Executor {
    private static class_310 instance;
    public class_746 field_1724;  // player
    public class_638 field_1687;  // world
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public class_239 field_1765;  // crosshairTarget
    public final class_327 field_1772 = new class_327();  // textRenderer
    public final class_315 field_1690 = new class_315();  // options
    public final class_312 field_1729;  // mouse
    public final File field_1697;  // runDirectory
    private int field_1752;  // itemUseCooldown
    private final class_1041 window;
    public final class_309 field_1774;  // keyboard
    public final class_757 gameRenderer = new class_757(this);
    public final class_761 worldRenderer = new class_761();
    public final class_765 lightmap = new class_765();
    private final class_1060 textureManager = new class_1060();
    private class_634 networkHandler;
    /** The chat lines shown, and the action-bar message. */
    public final class_338 chatHud = new class_338();
    public String overlayMessage;
    /** What the last frame drew. */
    public class_332 lastFrame = new class_332();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int fps, framesThisSecond;
    public volatile boolean running = true;
    private long secondStart = System.nanoTime();

    public class_310(class_1041 window, File runDirectory) {
        instance = this;
        this.window = window;
        this.field_1697 = runDirectory;
        this.field_1729 = new class_312(this);
        this.field_1774 = new class_309(this);
        long h = window.method_4490();
        GLFW.glfwSetKeyCallback(h, (w, key, scancode, action, mods) -> field_1774.method_1466(w, action, new class_11908(key, scancode, mods)));
        GLFW.glfwSetCharModsCallback(h, (w, cp, mods) -> field_1774.method_1457(w, new class_11905(cp, mods)));
        GLFW.glfwSetCursorPosCallback(h, field_1729::method_1600);
        GLFW.glfwSetMouseButtonCallback(h, (w, button, action, mods) -> field_1729.method_1601(w, new class_11910(button, mods), action));
        GLFW.glfwSetScrollCallback(h, field_1729::method_1598);
    }

    public static class_310 method_1551() { return instance; }  // getInstance

    /** joinWorld: the world, the local player in it, and the connection to the (stand-in) server. */
    public void method_1481(class_638 world) {
        this.field_1687 = world;
        this.networkHandler = new class_634(this);
        this.field_1761 = new class_636(this);
        this.field_1724 = new class_746(this, world);
        world.addEntity(field_1724);
    }

    public class_1041 method_22683() { return window; }  // getWindow
    public class_634 method_1562() { return networkHandler; }  // getNetworkHandler
    public int method_47599() { return fps; }  // getCurrentFps
    public class_1060 method_1531() { return textureManager; }  // getTextureManager

    public void method_1507(class_437 screen) {  // setScreen
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1724 != null && field_1724.method_29504()) screen = new class_418(null, false);
        field_1755 = screen;
        if (screen != null) {
            // Unpresses only these nine bindings, where MinecraftClient.setScreen releases every
            // binding.
            for (class_304 k : new class_304[]{field_1690.field_1894, field_1690.field_1881, field_1690.field_1913, field_1690.field_1849,
                    field_1690.field_1903, field_1690.field_1832, field_1690.field_1867, field_1690.field_1886, field_1690.field_1904})
                k.method_23481(false);
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void method_1574() {  // tick
        if (field_1752 > 0) field_1752--;
        if (field_1724 != null && field_1687 != null) {
            field_1724.method_76763();
            if (field_1755 == null) method_1508();
            field_1724.method_5773();
            field_1687.method_18116();
            if (field_1724.method_29504() && !(field_1755 instanceof class_418)) method_1507(new class_418(null, false));
        }
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** handleInputEvents: chat, attack and use keys (use repeats while held, after its cooldown). */
    private void method_1508() {
        while (field_1690.field_1890.method_1436()) method_1507(new class_408(""));
        // No hotbar, inventory, drop or swap-hand keys are read, unlike the game's
        // handleInputEvents.
        if (field_1755 != null) return;
        while (field_1690.field_1886.method_1436()) method_1536();
        while (field_1690.field_1904.method_1436()) method_1583();
        if (field_1690.field_1904.method_1434()) {
            if (field_1752 == 0 && !field_1724.method_6115()) method_1583();
        } else if (field_1724.method_6115()) {
            field_1724.method_6021();
        }
    }

    private boolean method_1536() {  // doAttack
        if (field_1765 == null || field_1724 == null) return false;
        boolean hit = false;
        if (field_1765 instanceof class_3966 e) {
            field_1761.method_2918(field_1724, e.method_17782());
            hit = true;
        } else if (field_1765 instanceof class_3965 b && b.method_17783() == class_239.class_240.field_1332) {
            hit = field_1761.method_2910(b.method_17777(), b.method_17780());
        }
        field_1724.method_6104(class_1268.field_5808);
        return hit;
    }

    private void method_1583() {  // doItemUse
        field_1752 = 4;
        for (class_1268 hand : class_1268.values()) {
            // Only a block under the crosshair is used; the game also interacts with an entity
            // there.
            if (field_1765 instanceof class_3965 b && b.method_17783() == class_239.class_240.field_1332) {
                class_1269 r = field_1761.method_2896(field_1724, hand, b);
                if (r == class_1269.field_5812) { field_1724.method_6104(hand); return; }
            }
            if (!field_1724.method_5998(hand).method_7960()) {
                class_1269 r = field_1761.method_2919(field_1724, hand);
                if (r == class_1269.field_5812 || r == class_1269.field_21466) return;
            }
        }
    }

    /** render: one frame. */
    public void method_1523(float tickDelta) {
        GL11.glClearColor(0.47f, 0.65f, 1.0f, 1.0f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        gameRenderer.method_3192(tickDelta);
        class_332 ctx = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, new class_9779() {});
        if (field_1755 != null) {
            int mx = (int) (field_1729.method_1603() * window.method_4486() / window.method_4480());
            int my = (int) (field_1729.method_1604() * window.method_4502() / window.method_4507());
            field_1755.method_25394(ctx, mx, my, tickDelta);
        }
        lastFrame = ctx;
        RenderSystem.flipFrame(window.method_4490());
        framesThisSecond++;
        if (System.nanoTime() - secondStart >= 1_000_000_000L) {
            fps = framesThisSecond;
            framesThisSecond = 0;
            secondStart = System.nanoTime();
        }
    }

    public void method_1592() { running = false; }  // scheduleStop

    /** run: ticks at 20 a second and frames in between, until the window is closed or a stop is scheduled. */
    public void run() {
        long last = System.nanoTime();
        double pending = 0;
        while (running && !window.method_22092()) {
            long now = System.nanoTime();
            pending += (now - last) / 50_000_000.0;
            last = now;
            // Ticks beyond ten stay pending and run in later frames, where the game's loop drops
            // them.
            for (int i = 0; i < 10 && pending >= 1; i++, pending--) method_1574();
            method_1523((float) Math.min(pending, 1));
        }
    }
}
