// Stand-in for Minecraft's client main class: opens the window, creates the client, calls the mod's client entrypoints
// (as Fabric Loader does), loads the options, joins a small flat world with the local player in it, and runs until the
// window closes; leaving runs the shutdown hooks.

package net.minecraft.client.main;

import java.nio.file.Path;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;

public class Main {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        class_310 client = start(gameDir, true);
        client.run();
        GLFW.glfwDestroyWindow(client.method_22683().method_4490());
        System.exit(0);
    }

    /** The client with its entrypoints called, in a new flat world. */
    public static class_310 start(Path gameDir, boolean visible) throws ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        gameDir.toFile().mkdirs();
        class_310 client = new class_310(new class_1041(854, 480, "Minecraft* 1.21.11", visible), gameDir.toFile());
        FabricLoader.getInstance().invokeClientEntrypoints();
        client.field_1690.method_1636(gameDir.toFile());
        joinFlatWorld(client);
        return client;
    }

    /** Joins a new flat world (grass at y 63, 64 blocks square) with the player standing at its centre. */
    public static void joinFlatWorld(class_310 client) {
        class_638 world = new class_638();
        for (int x = -32; x < 32; x++)
            for (int z = -32; z < 32; z++) world.method_8501(new class_2338(x, 63, z), class_2246.GRASS_BLOCK.method_9564());
        client.method_1481(world);
        client.field_1724.method_5814(0.5, 64, 0.5);
        client.field_1724.method_24830(true);
    }
}
