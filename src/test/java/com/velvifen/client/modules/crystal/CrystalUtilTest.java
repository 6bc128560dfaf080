package com.velvifen.client.modules.crystal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_638;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** CrystalUtil's placement and damage rules, with the worked numbers of its comments. */
class CrystalUtilTest {
    private final class_638 world = new class_638();
    private final class_745 player = new class_745(world), enemy = new class_745(world);

    CrystalUtilTest() {
        player.method_5814(0.5, 64, 0.5);
        world.addEntity(player);
        world.addEntity(enemy);
    }

    private void set(class_2338 pos, class_2248 block) { world.method_8501(pos, block.method_9564()); }

    private void wall(int z) {
        for (int x = -2; x <= 2; x++) for (int y = 63; y <= 66; y++) set(new class_2338(x, y, z), class_2246.STONE);
    }

    private double damage(double z) { return CrystalUtil.calculateExplosionDamage(world, new class_243(0.5, 64, z), player); }

    /** The damage of a blast centred in pos, which is the same whether a respawn anchor is there (it is gone when it goes off) or not. */
    private double blastIn(class_2338 pos) {
        class_243 centre = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        double open = CrystalUtil.calculateExplosionDamage(world, centre, player);
        set(pos, class_2246.field_23152);
        assertEquals(open, CrystalUtil.calculateExplosionDamage(world, centre, player), 1e-9);
        set(pos, class_2246.AIR);
        return open;
    }

    @Test
    void crystalsGoOnlyOnObsidianOrBedrockWithAirAndNoOneAbove() {
        class_2338 pos = new class_2338(0, 63, 3);
        enemy.method_5814(0.5, 64, 3.5);
        set(pos, class_2246.field_10540);
        assertFalse(CrystalUtil.canPlace(world, pos));  // the enemy stands on it
        enemy.method_5814(0.5, 64, 6.5);
        assertTrue(CrystalUtil.canPlace(world, pos));
        set(pos, class_2246.field_9987);
        assertTrue(CrystalUtil.canPlace(world, pos));
        set(pos, class_2246.STONE);
        assertFalse(CrystalUtil.canPlace(world, pos));
        set(pos, class_2246.field_10540);
        set(pos.method_10084(), class_2246.GLOWSTONE);
        assertFalse(CrystalUtil.canPlace(world, pos));
    }

    @Test
    void blastDamageFollowsDistanceExposureDifficultyArmourAndResistance() {
        assertEquals(32.5, damage(6.5), 1e-9);  // distance 6, full exposure
        assertEquals(0.0, damage(12.6));
        world.difficulty = class_1267.field_5805;
        assertEquals(17.25, damage(6.5), 1e-9);
        world.difficulty = class_1267.field_5807;
        assertEquals(48.75, damage(6.5), 1e-9);
        world.difficulty = class_1267.field_5802;

        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));  // armour 8
        assertEquals(32.5 * (1 - 1.6 / 25), damage(6.5), 1e-9);  // clamped up to a fifth of the armour
        double openAnchor = blastIn(new class_2338(0, 64, 6));
        wall(3);  // no sample point is exposed: 0.08 of it is left
        assertTrue(blastIn(new class_2338(0, 64, 6)) < openAnchor / 10);
        double walled = (0.04 * 0.04 + 0.04) / 2 * 84 + 1;
        assertEquals(walled * (1 - (8 - walled / 2) / 25), damage(6.5), 1e-9);
        player.method_5673(class_1304.field_6174, class_1799.field_8037);
        assertEquals(walled, damage(6.5), 1e-9);
        double far = damage(11.5);
        world.difficulty = class_1267.field_5805;
        assertEquals(far, damage(11.5), 1e-9);  // Easy halves and adds 1 but never raises it
        player.method_6092(new class_1293(class_1294.field_5907, 100, 1));
        assertEquals(far * 0.6, damage(11.5), 1e-9);
        player.method_6092(new class_1293(class_1294.field_5907, 100, 4));
        assertEquals(0.0, damage(11.5));
    }

    @Test
    void placementAndBreakingTakeTheBestSpotWithinTheLimits() {
        wall(2);  // shields the player from both spots
        class_2338 near = new class_2338(0, 63, 4), farther = new class_2338(0, 63, 3);
        set(near, class_2246.field_10540);
        set(farther, class_2246.field_10540);
        enemy.method_5814(0.5, 64, 13.5);  // about 14 from the near spot, 9 from the farther one

        assertEquals(near, CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 10, true));
        assertNull(CrystalUtil.findBestPlacement(world, player, enemy, 4.0, 7, 10, true));  // its top is 4.3 from the eyes
        assertNull(CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 3, 10, true));
        assertNull(CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 15, true));
        enemy.method_6033(14);
        assertEquals(near, CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 15, true));  // lethal is enough
        player.method_6033(3);
        assertNull(CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 10, true));
        assertEquals(near, CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 10, false));
        player.method_6073(1);
        assertEquals(near, CrystalUtil.findBestPlacement(world, player, enemy, 4.5, 7, 10, true));

        class_1511 a = crystal(near), b = crystal(farther);
        assertEquals(a, CrystalUtil.findBestCrystal(world, player, enemy, 4.5, 7, 5, false));
        assertEquals(b, CrystalUtil.findBestCrystal(world, player, enemy, 4.0, 7, 5, false));
    }

    private class_1511 crystal(class_2338 on) {
        class_1511 c = new class_1511(world);
        c.method_5814(on.method_10263() + 0.5, on.method_10264() + 1, on.method_10260() + 0.5);
        world.addEntity(c);
        return c;
    }
}
