package com.velvifen.client.modules.crystal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.TestGame;
import com.velvifen.client.module.Module;
import com.velvifen.client.modules.ModuleJobTest;

import java.util.List;

import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2868;
import net.minecraft.class_4969;
import net.minecraft.class_745;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The crystal modules' jobs in the started stand-in game. The arena: an enemy at 5 blocks behind a row of obsidian,
 * and a low stone wall in front of the player that shields its lower half from blasts at the obsidian.
 */
class CrystalModulesTest extends ModuleJobTest {
    private class_745 enemy;

    @BeforeEach
    void arena() {
        for (int x = -1; x <= 1; x++) {
            put(x, 64, 1, class_2246.STONE);
            put(x, 64, 4, class_2246.field_10540);
        }
        enemy = spawn(new class_745(world), 0.5, 5.5);
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8802));
    }

    private List<class_1511> crystals() { return world.method_8390(class_1511.class, player.method_5829().method_1014(12), e -> true); }

    @Test
    void crystalAuraPlacesOnObsidianThenBreaksAndSwitchesBack() {
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8301, 64));
        CrystalAura aura = (CrystalAura) enable("CrystalAura");
        aura.maxSelfDamage.setValue(16.0);  // the wall leaves its head out: about 15 from a blast at the obsidian
        try {
            aura.autoSwitch.setValue(false);  // the held sword is no crystal
            TestGame.tick(1);
            aura.autoSwitch.setValue(true);
            assertTrue(actions().isEmpty());
            TestGame.tick(1);
            assertEquals(List.of("useOn " + new class_2338(0, 64, 4) + " field_11036 with end_crystal"), actions());
            class_1511 placed = crystals().get(0);
            assertEquals(new class_2338(0, 65, 4), placed.method_24515());  // on the obsidian in front of the enemy
            assertEquals(List.of(new class_2868(3), new class_2868(0)), client.method_1562().sent);
            TestGame.tick(1);
            assertEquals("attack " + placed.method_5628(), actions().get(1));
            assertFalse(placed.method_5805());
            assertEquals(1, crystals().size());  // and the next one is down
            assertEquals(62, player.method_31548().method_5438(3).method_7947());
            assertTrue(drew("CRYSTAL: LEGIT"));
            aura.maxSelfDamage.setValue(7.0);
            TestGame.tick(2);
            assertEquals(3, actions().size());  // too much for the player now
        } finally {
            aura.maxSelfDamage.setValue(7.0);
        }
    }

    @Test
    void anchorAuraPlacesChargesAndDetonatesOutsideTheNether() {
        player.method_31548().method_5447(1, new class_1799(class_1802.field_23141, 8));
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8801, 8));
        AnchorAura aura = (AnchorAura) enable("AnchorAura");
        aura.maxSelfDamage.setValue(16.0);
        class_2338 anchor = new class_2338(0, 65, 4);
        try {
            world.dimension = class_1937.field_25180;
            TestGame.tick(2);
            assertTrue(actions().isEmpty());
            world.dimension = class_1937.field_25179;
            aura.autoSwitch.setValue(false);  // the held sword is no anchor
            TestGame.tick(1);
            aura.autoSwitch.setValue(true);
            assertTrue(actions().isEmpty());
            TestGame.tick(1);
            assertEquals(0, world.method_8320(anchor).method_11654(class_4969.field_23153));
            TestGame.tick(1);
            assertEquals(1, world.method_8320(anchor).method_11654(class_4969.field_23153));
            assertEquals(7, player.method_31548().method_5438(2).method_7947());
            TestGame.tick(1);
            assertTrue(world.method_22347(anchor));
            assertTrue(actions().get(2).endsWith("with diamond_sword"));
            assertEquals(0, player.method_31548().method_67532());
            assertTrue(drew("ANCHOR: LEGIT"));
            for (int x = -1; x <= 1; x++) put(x, 64, 4, class_2246.AIR);  // flat ground, the enemy where the obsidian was
            enemy.method_5814(0.5, 64, 4.5);
            TestGame.tick(1);
            assertTrue(world.method_8320(new class_2338(-1, 64, 4)).method_27852(class_2246.field_23152));  // beside it, not in its feet
        } finally {
            aura.maxSelfDamage.setValue(8.0);
        }
    }

    @Test
    void autoObsidianFillsAHoleBesideTheEnemyOnce() {
        enemy.method_5814(0.5, 64, 8.5);
        class_2338 hole = new class_2338(0, 63, 7);
        world.method_8501(hole, class_2246.AIR.method_9564());
        world.method_8501(hole.method_10074(), class_2246.STONE.method_9564());
        player.method_31548().method_5447(4, new class_1799(class_1802.field_8281, 8));
        player.method_5814(0.5, 64, 6.5);
        AutoObsidian obsidian = enable(AutoObsidian.class);
        obsidian.autoSwitch.setValue(false);  // the held sword is no obsidian
        TestGame.tick(1);
        obsidian.autoSwitch.setValue(true);
        assertTrue(actions().isEmpty());
        TestGame.tick(1);
        assertTrue(world.method_8320(hole).method_27852(class_2246.field_10540));
        assertEquals(0, player.method_31548().method_67532());
        TestGame.tick(6);
        assertEquals(1, actions().size());
    }

    @Test
    void crystalEspMakesCrystalsInRangeGlowUntilDisabled() {
        class_1511 near = spawn(new class_1511(world), 10.5, 0.5), far = spawn(new class_1511(world), 0.5, -20);
        Module esp = enable("CrystalESP");
        TestGame.tick(1);
        assertTrue(near.method_5851());
        assertFalse(far.method_5851());
        esp.setEnabled(false);
        assertFalse(near.method_5851());
    }
}
