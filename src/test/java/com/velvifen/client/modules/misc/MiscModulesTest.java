package com.velvifen.client.modules.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.TestGame;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.setting.Setting;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2868;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The Misc modules' jobs in the started stand-in game. */
class MiscModulesTest extends ModuleJobTest {
    @SuppressWarnings("unchecked")
    static <T> Setting<T> setting(Module m, String name) {
        return (Setting<T>) m.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void antiAfkTurnsAndJumpsEveryInterval() throws Exception {
        TestGame.tick(2);  // standing on the ground
        AntiAFK afk = (AntiAFK) enable("AntiAFK");
        afk.action.setValue("Both");
        afk.interval.setValue(3.0);
        float yaw = player.method_36454();
        live(() -> player.method_36454() != yaw, 3500);
        assertEquals(yaw + 15, player.method_36454());
        assertEquals(0.42, player.method_18798().field_1351, 1e-9);
        long waited = live(() -> player.method_36454() != yaw + 15, 3500);
        assertEquals(yaw + 30, player.method_36454());
        assertTrue(waited >= 2900, "turned again after " + waited + " ms");
    }

    @Test
    void autoEatEatsAGappleAtLowHealthHoldingUseThenSwapsBack() {
        var inventory = player.method_31548();
        inventory.method_5447(6, new class_1799(class_1802.field_8463));
        player.method_6033(10);
        enable("AutoEat");
        TestGame.tick(1);
        assertEquals(6, inventory.method_67532());
        assertTrue(client.field_1690.field_1904.method_1434());
        TestGame.frame();
        assertTrue(texts().containsAll(List.of("EATING", "10 HP")));
        TestGame.tick(31);
        assertTrue(player.method_6115());
        TestGame.tick(1);
        assertEquals(4.0f, player.method_6067());
        assertTrue(inventory.method_5438(6).method_7960());
        assertEquals(0, inventory.method_67532());
        assertFalse(client.field_1690.field_1904.method_1434());
    }

    @Test
    void autoEatLetsGoOfUseAndSwapsBackWhenDisabledWhileEating() {
        player.method_31548().method_5447(6, new class_1799(class_1802.field_8463));
        player.method_6033(10);
        Module autoEat = enable("AutoEat");
        TestGame.tick(1);
        autoEat.setEnabled(false);
        assertFalse(client.field_1690.field_1904.method_1434());
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void autoEatLeavesFoodThatCannotBeEatenOnAFullHungerBar() {
        var inventory = player.method_31548();
        inventory.method_5447(3, new class_1799(class_1802.BREAD));
        player.method_6033(10);
        enable("AutoEat");
        TestGame.tick(3);
        assertTrue(actions().isEmpty());
        assertFalse(client.method_1562().sent.stream().anyMatch(p -> p instanceof class_2868));
        player.method_7344().method_7580(10);
        TestGame.tick(1);
        assertEquals(List.of("use bread"), actions());
    }

    @Test
    void autoRespawnRespawnsAtOnceOnDeath() {
        enable("AutoRespawn");
        player.damage(100);
        TestGame.tick(1);
        assertEquals(20.0f, player.method_6032());
        assertEquals(null, client.field_1755);
        assertTrue(client.method_1562().sent.contains("respawn"));
    }

    @Test
    void autoSprintSprintsWhileMovingForward() {
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(2);
        assertFalse(player.method_5624());
        enable("AutoSprint");
        TestGame.tick(2);
        assertTrue(player.method_5624());
    }

    @Test
    void autoToolPicksTheFastestToolWhileMiningAndSwitchesBack() throws Exception {
        put(0, 65, 2, class_2246.STONE);
        player.method_31548().method_5447(4, new class_1799(class_1802.DIAMOND_PICKAXE));
        enable("AutoTool");
        mouse(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
        live(() -> player.method_31548().method_67532() == 4, 500);
        assertEquals(4, player.method_31548().method_67532());
        mouse(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
        TestGame.tick(1);
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void fastPlaceUsesTheHeldItemEveryTickWhileUseIsHeld() {
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8543, 16));
        player.method_36457(-90);
        assertEquals(2, usesIn8Ticks("use snowball"));
        FastPlace fastPlace = enable(FastPlace.class);
        assertEquals(8, usesIn8Ticks("use snowball"));
        fastPlace.delay.setValue(2.0);
        assertEquals(4, usesIn8Ticks("use snowball"));
        fastPlace.delay.setValue(0.0);
        fastPlace.blocksOnly.setValue(true);
        assertEquals(2, usesIn8Ticks("use snowball"));
        player.method_31548().method_5447(0, new class_1799(class_1802.field_20391, 16));
        assertEquals(8, usesIn8Ticks("use stone"));
    }

    private long usesIn8Ticks(String use) {
        actions().clear();
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
        TestGame.tick(8);
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, false);
        return actions().stream().filter(use::equals).count();
    }

    @Test
    void toggleSprintKeepsSprintingForwardAndSaysSo() {
        enable("ToggleSprint");
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(2);
        assertTrue(player.method_5624());
        TestGame.frame();
        assertTrue(texts().contains("[Sprinting]"));
    }

    @Test
    void zoomDividesTheFovWhileItsKeyIsHeldOnEveryPress() {
        Zoom zoom = Zoom.getInstance();
        setting(zoom, "Smooth").setValue(false);
        zoom.setKeyBind(GLFW.GLFW_KEY_C);
        enable("Zoom");
        try {
            for (int press = 0; press < 2; press++) {
                TestGame.hold(GLFW.GLFW_KEY_C, true);
                TestGame.frame();
                assertEquals(17.5f, client.gameRenderer.lastFov);
                TestGame.hold(GLFW.GLFW_KEY_C, false);
                TestGame.frame();
                assertEquals(70.0f, client.gameRenderer.lastFov);
            }
        } finally {
            TestGame.hold(GLFW.GLFW_KEY_C, false);
            zoom.setKeyBind(0);
            setting(zoom, "Smooth").setValue(true);
        }
    }
}
