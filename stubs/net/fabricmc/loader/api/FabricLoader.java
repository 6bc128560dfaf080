// Stand-in for Fabric Loader's FabricLoader: the game and config folders, fabric.mod.json, and the call of the
// "client" entrypoints it lists.

package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    public JsonObject modJson() {
        try (Reader r = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("fabric.mod.json is not on the class path", e);
        }
    }

    public void invokeClientEntrypoints() throws ReflectiveOperationException {
        // Reads each entry only as a plain class name, whereas Fabric Loader also accepts objects
        // with an adapter and a value.
        for (JsonElement e : modJson().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }
}
