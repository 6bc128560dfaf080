package com.velvifen.client.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.TestGame;
import com.velvifen.client.gui.HUDEditorScreen;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The movement modules' jobs in the started stand-in game. */
class MovementModulesTest extends ModuleJobTest {
    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) put(x, y, z, block);
    }

    @Test
    void autoClutchCatchesALongFallInWaterAndTakesTheWaterBack() {
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8705));
        player.method_5814(0.5, 76, 0.5);
        player.method_24830(false);
        AutoClutch clutch = enable(AutoClutch.class);
        TestGame.tick(40);
        assertTrue(player.method_24828());
        assertEquals(20.0f, player.method_6032());
        assertTrue(actions().containsAll(List.of("use water_bucket", "use bucket")));
        assertTrue(player.method_31548().method_5438(2).method_31574(class_1802.field_8705));
        assertTrue(world.method_22347(new class_2338(0, 64, 0)));
        clutch.autoSwap.setValue(false);  // the bucket is not in hand: no clutch
        actions().clear();
        player.method_5814(0.5, 76, 0.5);
        player.method_24830(false);
        TestGame.tick(40);
        assertTrue(actions().isEmpty());
        assertTrue(player.method_6032() < 20.0f);
    }

    @Test
    void autoStepClimbsAFullBlockAndGivesTheStepHeightBack() {
        fill(-2, 64, 2, 2, 64, 9, class_2246.STONE);
        AutoStep step = enable(AutoStep.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(20);
        assertEquals(65.0, player.method_23318(), 1e-6);
        assertTrue(drew("[AutoStep: 1.0]"));
        step.setEnabled(false);
        assertEquals(0.6, player.method_5996(class_5134.field_47761).method_6194());
    }

    @Test
    void fastLadderClimbsAtItsSpeed() {
        fill(0, 64, 0, 0, 75, 0, class_2246.LADDER);
        fill(0, 64, 1, 0, 75, 1, class_2246.STONE);
        enable(FastLadder.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(10);
        assertEquals(0.28, player.method_18798().field_1351, 1e-6);
        assertTrue(player.method_23318() > 66.0, "climbed to " + player.method_23318());
    }

    @Test
    void inventoryMoveWalksWithAScreenOpen() {
        InventoryMove move = enable(InventoryMove.class);
        client.method_1507(new HUDEditorScreen());
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(10);
        assertTrue(player.method_23321() > 1.0, "at " + player.method_73189());
        TestGame.hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        TestGame.tick(1);
        boolean sneakWithout = player.field_3913.field_54155.sneak();
        move.sneakInInv.setValue(true);
        TestGame.tick(1);
        boolean sneakWith = player.field_3913.field_54155.sneak();
        TestGame.hold(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertFalse(sneakWithout);
        assertTrue(sneakWith);
    }

    @Test
    void jesusFloatsUpAndStaysOnTheWater() {
        fill(-3, 59, -3, 3, 59, 3, class_2246.STONE);
        fill(-3, 60, -3, 3, 63, 3, class_2246.WATER);
        player.method_5814(0.5, 60, 0.5);
        enable(Jesus.class);
        TestGame.tick(40);
        assertTrue(player.method_23318() > 63.5, "at " + player.method_23318());
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(10);
        assertTrue(player.method_23318() > 63.5 && player.method_23321() > 1.0, "at " + player.method_73189());
    }

    @Test
    void noSlowKeepsWalkingSpeedWhileEating() {
        double slowed = eatAndWalk();
        newWorld();
        enable(NoSlow.class);
        assertTrue(eatAndWalk() > slowed * 3);
        newWorld();
        enable(NoSlow.class).items.setValue(false);
        assertEquals(slowed, eatAndWalk(), 1e-9);
    }

    private double eatAndWalk() {
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8463, 4));
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(10);
        assertTrue(player.method_6115());
        return player.method_23321() - 0.5;
    }

    @Test
    void parkourJumpsAtTheEdge() {
        player.method_5814(0.5, 64, 29.5);
        enable(Parkour.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        double top = 0;
        for (int i = 0; i < 20; i++) {
            TestGame.tick(1);
            top = Math.max(top, player.method_23318());
        }
        assertTrue(top > 64.5, "highest " + top);
    }

    @Test
    void safeWalkStopsAtTheEdge() {
        player.method_5814(0.5, 64, 29.5);
        enable(SafeWalk.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(40);
        assertEquals(64.0, player.method_23318());
        assertTrue(player.method_23321() < 32.3, "at " + player.method_23321());
    }

    @Test
    void speedDisplayShowsTheHorizontalSpeed() {
        SpeedDisplay display = enable(SpeedDisplay.class);
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        TestGame.tick(10);
        TestGame.frame();
        var v = player.method_18798();
        String bps = String.format(Locale.ROOT, "%.1f", Math.hypot(v.field_1352, v.field_1350) * 20);
        assertFalse(bps.equals("0.0"));
        assertTrue(TestGame.drawnText().contains(bps + "bps"), TestGame.drawnText());
        display.showBPS.setValue(false);
        TestGame.frame();
        assertTrue(TestGame.drawnText().contains(bps) && !TestGame.drawnText().contains("bps"), TestGame.drawnText());
    }
}
