package com.velvifen.client.modules.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;

import net.minecraft.class_12180;
import net.minecraft.class_1642;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_745;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The Visual modules' jobs in the started stand-in game. */
class VisualModulesTest extends ModuleJobTest {
    private List<class_12180.Gizmo> gizmos(String kind, int color) {
        return client.worldRenderer.gizmos.stream().filter(g -> g.kind.equals(kind) && g.color == color).toList();
    }

    @Test
    void ambienceHoldsTheWorldTimeAtItsSetting() {
        enable("Ambience");
        TestGame.tick(3);
        assertEquals(6000, world.timeOfDay);
    }

    @Test
    void blockEspListsTheRegistryAndFindsTheChosenBlockInTheBackgroundDrawnThroughWalls() throws Exception {
        for (class_2248 b : class_7923.field_41175)
            if (b != class_2246.AIR) assertTrue(BlockESP.getInstance().targetBlock.getModes().contains(class_7923.field_41175.method_10221(b).method_12832()));
        put(12, 40, -7, class_2246.field_10442);
        enable("BlockESP");
        for (int i = 0; i < 100 && !BlockESP.shouldRenderWorldTracers(); i++) Thread.sleep(20);
        TestGame.frame();
        class_12180.Gizmo box = gizmos("box", 0xFF00E5FF).get(0);
        assertEquals(new class_243(12, 40, -7), new class_243(box.box.field_1323, box.box.field_1322, box.box.field_1321));
        class_12180.Gizmo line = gizmos("line", 0xFF00E5FF).get(0);
        assertEquals(player.method_33571(), line.from);
        assertEquals(new class_243(12.5, 40.5, -6.5), line.to);
        assertTrue(box.throughWalls && line.throughWalls);
    }

    @Test
    void blockOutlineNamesTheBlockUnderTheCrosshairAndItsDistance() {
        put(0, 65, 3, class_2246.STONE);
        enable("BlockOutline");
        TestGame.tick(1);
        TestGame.frame();
        assertTrue(texts().contains("Stone (2.5m)"), texts().toString());
    }

    @Test
    void customCrosshairDrawsAtTheCentreAndTurnsRedWhileTheTargetIsHurt() throws Exception {
        enable("CustomCrosshair");
        TestGame.frame();
        int cx = PrestigeClient.getVirtualWidth() / 2, cy = PrestigeClient.getVirtualHeight() / 2;
        var topArm = client.lastFrame.ops.stream().filter(op -> op.kind().equals("fill") && op.x() == cx && op.y() == cy - 7 && op.x2() == cx + 1 && op.y2() == cy - 3);
        assertEquals(0xFF000000 | PrestigeClient.getInstance().getThemeManager().getCurrentTheme().getPrimaryRgb() & 0xFFFFFF, topArm.findFirst().orElseThrow().color());
        spawn(new class_1642(world), 0.5, 2.5).damage(1);
        TestGame.tick(1);
        TestGame.frame();
        Thread.sleep(80);
        TestGame.frame();
        int hurt = client.lastFrame.ops.stream().filter(op -> op.kind().equals("fill") && op.x() == cx && op.y() == cy - 7).findFirst().orElseThrow().color();
        assertEquals(0xFF, hurt >> 16 & 0xFF);
    }

    @Test
    void freecamFliesTheCameraWhileThePlayerStaysStillAndCanNeitherHitNorUse() {
        spawn(new class_1642(world), 0.5, 2.5);
        long h = client.method_22683().method_4490();
        TestGame.hold(GLFW.GLFW_KEY_W, true);
        class_243 at;
        try {
            TestGame.tick(3);
            enable("Freecam");
            at = player.method_73189();
            TestGame.tick(3);
        } finally {
            TestGame.hold(GLFW.GLFW_KEY_W, false);
        }
        client.field_1729.method_1600(h, client.field_1729.method_1603() + 100, client.field_1729.method_1604());
        int hands = client.gameRenderer.handsRendered;
        TestGame.frame();
        var camera = client.gameRenderer.camera;
        assertEquals(new class_243(at.field_1352, player.method_23320(), at.field_1350 + 3), camera.method_71156());
        assertEquals(15.0f, camera.method_19330());
        assertTrue(camera.method_19333());
        assertEquals(hands, client.gameRenderer.handsRendered);
        assertEquals(at, player.method_73189());
        assertEquals(0.0f, player.method_36454());
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8634, 4));
        click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        TestGame.tick(1);
        assertTrue(actions().isEmpty());
        player.method_18800(0.3, 0, 0);  // a push
        TestGame.tick(1);
        assertEquals(at, player.method_73189());
        Freecam.getInstance().freezePlayer.setValue(false);
        player.method_18800(0.3, 0, 0);
        TestGame.tick(1);
        assertTrue(player.method_23317() > at.field_1352);
    }

    @Test
    void fullBrightReadsEveryLightLevelFullWhileEnabled() {
        var lightmap = client.lightmap;
        enable("FullBright");
        TestGame.frame();
        assertEquals(1.0f, lightmap.brightness[0]);
        assertEquals(1.0f, client.gameRenderer.lastNightVision);
        enabled.get(0).setEnabled(false);
        TestGame.frame();
        assertTrue(lightmap.brightness[0] < 0.1f);
    }

    @Test
    void playerEspMakesOtherPlayersAndIfSetMobsGlowUntilDisabled() {
        class_745 other = spawn(new class_745(world), 6, 6);
        class_1642 zombie = spawn(new class_1642(world), -6, 6);
        PlayerESP esp = (PlayerESP) enable("PlayerESP");
        TestGame.tick(1);
        assertTrue(other.method_5851());
        assertFalse(zombie.method_5851() || player.method_5851());
        esp.mobs.setValue(true);
        TestGame.tick(1);
        assertTrue(zombie.method_5851());
        esp.setEnabled(false);
        esp.mobs.setValue(false);
        assertFalse(other.method_5851() || zombie.method_5851());
    }

    @Test
    void trajectoriesShowsTheHeldProjectileAndTheDistanceToTheTargetedBlock() {
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8634, 16));
        put(0, 65, 3, class_2246.STONE);
        enable("Trajectories");
        TestGame.tick(1);
        TestGame.frame();
        assertTrue(texts().contains("Pearl ~2.5m"), texts().toString());
    }

    @Test
    void trajectoryEspDrawsTheHeldPearlsPathAndLandingAndAThrownPearlsFlight() {
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8634, 16));
        player.method_36457(30);
        enable("TrajectoryESP");
        TestGame.tick(1);
        TestGame.frame();
        List<class_12180.Gizmo> path = gizmos("line", 0xFF38BDF8);
        assertEquals(player.method_33571().method_1031(0, -0.1, 0), path.get(0).from);
        class_12180.Gizmo landing = gizmos("box", 0xFF38BDF8).get(0);
        assertEquals(path.get(path.size() - 1).to, landing.box.method_1005());
        assertEquals(64.0, landing.box.method_1005().field_1351, 1e-9);
        assertTrue(texts().contains("AIM"));
        assertTrue(gizmos("line", 0xFFF43F5E).isEmpty());
        click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        TestGame.tick(1);
        assertTrue(world.method_8390(class_1684.class, player.method_5829().method_1014(8), e -> true).size() == 1);
        TestGame.frame();
        assertNotEquals(0, gizmos("line", 0xFFF43F5E).size());
        assertEquals(1, gizmos("box", 0xFFF43F5E).size());
        TestGame.tick(10);
        assertEquals(0.0, landing.box.method_1005().method_1022(player.method_73189()), 1e-6);  // the thrown pearl lands where the aim path ends
    }
}
