package com.velvifen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.gui.HUDEditorScreen;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_745;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's core jobs in the started stand-in game, driven as a player drives them. */
class ClientJobsTest {
    private final class_310 client = TestGame.client();
    private final ModuleManager modules = PrestigeClient.getInstance().getModuleManager();
    private final Path config = TestGame.gameDir.resolve("config/prestige/config.json");

    @AfterEach
    void closeScreen() { client.method_1507(null); }

    private List<String> chat() { return client.chatHud.field_2061; }

    private void say(String line) {
        TestGame.key(GLFW.GLFW_KEY_T);
        TestGame.tick(1);
        assertTrue(client.field_1755 instanceof class_408);
        TestGame.type(line);
        TestGame.key(GLFW.GLFW_KEY_ENTER);
    }

    @Test
    void aBoundKeyTogglesItsModuleOnlyWithNoScreenOpenAndSaves() throws Exception {
        Module jesus = modules.getModule("Jesus");
        jesus.setKeyBind(GLFW.GLFW_KEY_J);
        TestGame.key(GLFW.GLFW_KEY_J);
        assertTrue(jesus.isEnabled());
        assertTrue(Files.readString(config).contains("\"keyBind\": 74"));
        client.method_1507(new class_408(""));
        TestGame.key(GLFW.GLFW_KEY_J);
        assertTrue(jesus.isEnabled());
        client.method_1507(null);
        TestGame.key(GLFW.GLFW_KEY_J);
        assertFalse(jesus.isEnabled());
        jesus.setKeyBind(0);
    }

    @Test
    void aModuleBoundToTheMiddleButtonTogglesOnItsPressOnlyWithNoScreenOpen() {
        Module jesus = modules.getModule("Jesus");
        jesus.setKeyBind(9997);  // the menu's code for the middle button
        double x = client.field_1729.method_1603(), y = client.field_1729.method_1604();
        TestGame.click(x, y, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        assertTrue(jesus.isEnabled());
        client.method_1507(new class_408(""));
        TestGame.click(x, y, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        assertTrue(jesus.isEnabled());
        client.method_1507(null);
        TestGame.click(x, y, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        assertFalse(jesus.isEnabled());
        jesus.setKeyBind(0);
    }

    @Test
    void chatCommandsChangeModulesAnswerInGermanAndStayOffTheServer() {
        Module parkour = modules.getModule("Parkour");
        var sent = client.method_1562().sent;
        int before = sent.size();
        say("@toggle parkour");
        assertTrue(parkour.isEnabled());
        assertTrue(chat().get(chat().size() - 1).contains("ist jetzt \u00A7aaktiviert"));
        say(".toggle parkour");
        assertFalse(parkour.isEnabled());
        say("@bind parkour k");
        assertEquals(GLFW.GLFW_KEY_K, parkour.getKeyBind());
        assertTrue(chat().get(chat().size() - 1).contains("gebunden"));
        say(".unbind parkour");
        assertEquals(0, parkour.getKeyBind());
        say("@bind parkour");
        assertTrue(chat().get(chat().size() - 1).contains("Benutzung"));
        say("@t nosuchthing");
        assertTrue(chat().get(chat().size() - 1).contains("nicht gefunden"));
        say("@t");
        assertTrue(chat().get(chat().size() - 1).contains("@toggle <Modul>"));
        assertEquals(before, sent.size());
        say("hello there");
        assertEquals("hello there", sent.get(sent.size() - 1));
    }

    @Test
    void chatSuggestsCommandsThenModulesThenKeys() {
        TestGame.key(GLFW.GLFW_KEY_T);
        TestGame.tick(1);
        class_408 chatScreen = (class_408) client.field_1755;
        TestGame.type("@");
        assertEquals(List.of("@toggle ", "@bind ", "@unbind "), chatScreen.field_21616.shown());
        TestGame.type("toggle rea");
        assertEquals(List.of("Reach", "ReachDisplay"), chatScreen.field_21616.shown());
        TestGame.key(GLFW.GLFW_KEY_TAB);
        assertEquals("@toggle Reach", chatScreen.field_2382.method_1882());
        chatScreen.field_2382.method_1852("");
        TestGame.type("@bind reach ");
        assertTrue(chatScreen.field_21616.shown().containsAll(List.of("V", "TAB", "NONE")));
    }

    @Test
    void hudModulesDrawEachFrameAtTheClientScaleAndNotUnderAScreen() {
        TestGame.frame();
        float scale = PrestigeClient.getClientScale();
        assertTrue(TestGame.drawnText().contains("PrestigeClient"));
        assertTrue(client.lastFrame.ops.stream().allMatch(op -> op.scale() == scale));
        client.method_1507(new class_408(""));
        TestGame.frame();
        assertTrue(client.lastFrame.ops.stream().noneMatch(op -> op.scale() == scale));
    }

    @Test
    void reachDisplayShowsTheDistanceOfTheLastHit() {
        TestGame.reset();
        class_745 target = new class_745(client.field_1687);
        target.method_5814(0.5, 64, 3.0);
        client.field_1687.addEntity(target);
        client.field_1724.method_36456(0);
        client.field_1724.method_36457(0);
        modules.getModule("ReachDisplay").setEnabled(true);
        try {
            TestGame.tick(1);
            long h = client.method_22683().method_4490();
            client.field_1729.method_1601(h, new class_11910(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_PRESS);
            client.field_1729.method_1601(h, new class_11910(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_RELEASE);
            TestGame.tick(1);
            TestGame.frame();
            assertTrue(TestGame.drawnText().contains("2.50m"));
        } finally {
            modules.getModule("ReachDisplay").setEnabled(false);
            target.method_31472();
        }
    }

    @Test
    void hudEditorDragsSnapsTogglesResetsAndSavesOnEscape() throws Exception {
        HudModule coords = (HudModule) modules.getModule("Coordinates");
        client.method_1507(new HUDEditorScreen(null));
        float px = PrestigeClient.getClientScale() * 2;
        long h = client.method_22683().method_4490();
        double sx = (coords.getX() + 5.5) * px, sy = (coords.getY() + 5.5) * px;
        client.field_1729.method_1600(h, sx, sy);
        client.field_1729.method_1601(h, new class_11910(0, 0), GLFW.GLFW_PRESS);
        client.field_1729.method_1600(h, sx + 40 * px, sy - 30 * px);
        assertEquals(coords.getDefaultY() - 30, coords.getY());
        client.field_1729.method_1600(h, 9 * px, sy - 30 * px);
        assertEquals(6, coords.getX());
        client.field_1729.method_1601(h, new class_11910(0, 0), GLFW.GLFW_RELEASE);
        TestGame.click(9 * px, sy - 30 * px, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertFalse(coords.isEnabled());
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(null, client.field_1755);
        assertTrue(Files.readString(config).contains("\"hudX\": 6"));
        coords.toggle();
        client.method_1507(new HUDEditorScreen(null));
        int bannerX = (PrestigeClient.getVirtualWidth() - 280) / 2;
        TestGame.click((bannerX + 40.5) * px, (36 + 5.5) * px, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertEquals(coords.getDefaultX(), coords.getX());
        assertNotEquals(null, client.field_1755);
    }

    @Test
    void theGameStartsTheClientAndItsConfigOutlivesARestart() throws Exception {
        Path dir = Files.createTempDirectory("prestige-start");
        String first = Game.run(dir);
        assertTrue(first.contains("Modules registered: 58"), first);
        assertTrue(first.contains("Config loaded."));
        Path saved = dir.resolve("config/prestige/config.json");
        String json = Files.readString(saved);
        assertTrue(json.contains("\"Reach\": {\n      \"enabled\": false"));
        Files.writeString(saved, json.replace("\"Reach\": {\n      \"enabled\": false", "\"Reach\": {\n      \"enabled\": true"));
        Game.run(dir);
        assertTrue(Files.readString(saved).contains("\"Reach\": {\n      \"enabled\": true"));
    }

    /** The README's start in a process of its own, stopped as a closed game is (shutdown hooks run); its update check
     * goes to this machine, as TestGame's does. */
    static final class Game {
        static String run(Path dir) throws Exception {
            String agent = java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                    .filter(a -> a.startsWith("-javaagent")).findFirst().orElseThrow();
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                    "-Dprestige.updateServer=http://127.0.0.1:9", "-cp", System.getProperty("java.class.path"),
                    "net.minecraft.client.main.Main", "--gameDir", dir.toString())
                    .redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (var r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    out.append(line).append('\n');
                    if (line.contains("initialized successfully")) break;
                }
                p.destroy();
                p.waitFor();
            }
            return out.toString();
        }
    }
}
