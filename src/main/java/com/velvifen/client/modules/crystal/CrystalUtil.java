/*
 * Static helpers for end-crystal combat that pick crystal spots and existing crystals around the
 * player, scoring each by estimated blast damage to an enemy against damage to the player.
 * findBestPlacement tests each block in a cube with canPlace, then rates it with
 * calculateExplosionDamage. findBestCrystal rates live crystals the same way.
 * calculateExplosionDamage scales a raw figure by distance, raycast exposure and world difficulty,
 * then passes it through the armor and then the resistance reductions. Nothing is stored between
 * calls, so each call reads the world afresh.
 */
package com.velvifen.client.modules.crystal;

import java.util.List;

import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5134;

/**
 * Shared utilities for end crystal combat
 * Provides: explosion damage calculation, placement validation, target selection
 */
public final class CrystalUtil {
    private CrystalUtil() {}

    /**
     * A spot is valid only when the block is one of the two listed types and the block above is
     * empty. The two-block-tall column above it must also hold no entity that passes the filter,
     * because an entity there would block the crystal.
     */
    public static boolean canPlace(class_1937 world, class_2338 pos) {
        if (world == null || pos == null) return false;

        class_2680 state = world.method_8320(pos);
        if (!state.method_27852(class_2246.field_10540) && !state.method_27852(class_2246.field_9987)) return false;

        class_2338 above = pos.method_10084();
        if (!world.method_22347(above)) return false;

        class_238 bb = new class_238(
            pos.method_10263(), pos.method_10264() + 1.0, pos.method_10260(),
            pos.method_10263() + 1.0, pos.method_10264() + 3.0, pos.method_10260() + 1.0
        );

        return world.method_8333(null, bb, e ->
            e.method_5805() && !e.method_7325()
        ).isEmpty();
    }

    public static double calculateExplosionDamage(class_1937 world, class_243 crystalPos, class_1309 target) {
        if (world == null || crystalPos == null || target == null || !target.method_5805()) return 0;

        class_243 targetPos = new class_243(target.method_23317(), target.method_23318(), target.method_23321());
        // Distance is measured to the target's position point, not its box, so a tall entity is
        // rated by its feet.
        double dist = targetPos.method_1022(crystalPos);

        if (dist > 12) return 0;

        class_238 box = target.method_5829();
        // Sample several points of the bounding box for the raycast
        class_243[] testPoints = new class_243[]{
            new class_243(box.field_1323 + 0.1, box.field_1322 + 0.1, box.field_1321 + 0.1),
            new class_243(box.field_1320 - 0.1, box.field_1322 + 0.1, box.field_1324 - 0.1),
            new class_243(target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321()),  // Center
            new class_243(box.field_1323 + 0.1, box.field_1325 - 0.1, box.field_1321 + 0.1),
            new class_243(box.field_1320 - 0.1, box.field_1325 - 0.1, box.field_1324 - 0.1),
        };

        // Five rays run from the blast to two low corners, the centre and two high corners, each
        // inset 0.1. The share that is exposed sets exposure, so three clear rays give 0.6.
        int visibleCount = 0;
        // This is the block cell holding the blast point, used to tell a hit on the blast's own
        // block from a hit on a real cover block.
        class_2338 origin = class_2338.method_49637(crystalPos.field_1352, crystalPos.field_1351, crystalPos.field_1350);
        for (class_243 point : testPoints) {
            class_3959 ctx = new class_3959(
                crystalPos,
                point,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                target
            );
            class_3965 hit = world.method_17742(ctx);
            // A blast from inside a block (a respawn anchor) is not stopped by that block, which is
            // gone when it goes off: the ray is then cast from the point back to the blast.
            if (hit != null && hit.method_17783() != class_239.class_240.field_1333 && hit.method_17777().equals(origin)) {
                hit = world.method_17742(new class_3959(point, crystalPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, target));
            }
            // A ray that reaches its sample point without a block hit, or returns null, counts
            // that point as exposed; so does one back to the blast that first meets its own block.
            if (hit == null || hit.method_17783() == class_239.class_240.field_1333 || hit.method_17777().equals(origin)) {
                visibleCount++;
            }
        }

        double exposure = (double) visibleCount / testPoints.length;
        if (exposure <= 0) {
            // With no clear ray, exposure becomes 0.08 rather than 0, so a crystal at distance 0
            // behind cover still rates about 3.9 before the later steps.
            exposure = 0.08; // Minimum damage even through walls
        }
        double impact = (1 - dist / 12) * exposure;
        // This is the vanilla explosion curve for power 6 (radius 12). For example, distance 6 at
        // full exposure gives impact 0.5, so (0.25 + 0.5) / 2 × 84 + 1 = 32.5.
        double rawDamage = ((impact * impact + impact) / 2) * 7 * 12 + 1;

        class_1267 difficulty = world.method_8407();
        if (difficulty == class_1267.field_5805) {
            // Halving plus one is capped at the raw figure, so a damage of 1 stays 1 rather than
            // rising to 1.5.
            rawDamage = Math.min(rawDamage / 2 + 1, rawDamage);
        } else if (difficulty == class_1267.field_5807) {
            rawDamage *= 1.5;
        }

        rawDamage = applyArmorReduction(target, rawDamage);
        rawDamage = applyResistanceReduction(target, rawDamage);

        return Math.max(0, rawDamage);
    }

    /**
     * Armor absorbs less as damage grows, bounded between 20% of armor and 20 points. For armor
     * 20, toughness 8 and damage 32.5, the divisor is 4 and the result is clamp(11.875, 4, 20) =
     * 11.875, so damage becomes 32.5 × 0.525 ≈ 17.06.
     */
    private static double applyArmorReduction(class_1309 entity, double damage) {
        int armor = entity.method_6096();
        if (armor <= 0) return damage;

        double toughness = 0;
        // Any exception while reading the toughness attribute leaves toughness at 0, so the armor
        // step still runs.
        try {
            class_1324 attr =
                entity.method_5996(class_5134.field_23725);
            if (attr != null) toughness = attr.method_6194();
        } catch (Exception ignored) {}

        double divisor = 2 + toughness / 4;
        double clamped = class_3532.method_15350(
            armor - damage / divisor,
            armor * 0.2,
            20.0
        );
        return damage * (1 - clamped / 25);
    }

    private static double applyResistanceReduction(class_1309 entity, double damage) {
        if (entity.method_6059(class_1294.field_5907)) {
            class_1293 eff =
                entity.method_6112(class_1294.field_5907);
            if (eff != null) {
                // The amplifier is zero-based, so level 1 cuts damage by 20% and level 5 or more
                // cuts it to zero.
                int level = eff.method_5578() + 1;
                damage *= (1 - Math.min(1, level * 0.2));
            }
        }
        return Math.max(0, damage);
    }

    public static class_2338 findBestPlacement(class_1937 world, class_1657 player, class_1657 enemy,
                                              double placeRange, double maxSelfDamage, double minEnemyDamage, boolean antiSuicide) {
        if (world == null || player == null || enemy == null) return null;

        class_2338 playerPos = player.method_24515();
        // The cube has side 2r + 1, so placeRange 4.5 scans 11³ = 1331 blocks. Each block can
        // trigger two damage estimates of up to ten raycasts, so the cost grows with the cube of
        // the range.
        int r = (int) Math.ceil(placeRange);
        class_2338 bestPos = null;
        double bestScore = -1;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);
                    // The blast point is the centre of the top face, where a crystal on this block
                    // would sit.
                    class_243 crystalPos = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);

                    if (player.method_33571().method_1022(crystalPos) > placeRange) continue;

                    if (!canPlace(world, pos)) continue;

                    double enemyDmg = calculateExplosionDamage(world, crystalPos, enemy);
                    // Spots below the minimum enemy damage are still kept when that damage reaches
                    // enemy.method_6032().
                    if (enemyDmg < minEnemyDamage && enemy.method_6032() > enemyDmg) continue;

                    double selfDmg = calculateExplosionDamage(world, crystalPos, player);
                    if (selfDmg > maxSelfDamage) continue;
                    // With antiSuicide, a spot is dropped when self damage reaches the sum of
                    // method_6032 and method_6067.
                    if (antiSuicide && selfDmg >= (player.method_6032() + player.method_6067())) continue;

                    // Self damage costs 0.7 per point here but 0.5 when breaking. Since bestScore
                    // starts at −1, a score of −1 or less is never chosen, and ties keep the first
                    // block scanned.
                    double score = enemyDmg - selfDmg * 0.7;
                    if (score > bestScore) {
                        bestScore = score;
                        bestPos = pos;
                    }
                }
            }
        }

        return bestPos;
    }

    public static class_1511 findBestCrystal(class_1937 world, class_1657 player, class_1657 enemy,
                                                    double breakRange, double maxSelfDamage, double minEnemyDamage, boolean antiSuicide) {
        if (world == null || player == null || enemy == null) return null;

        class_1511 bestCrystal = null;
        double bestScore = -1;

        // The box query is only a coarse pre-filter. The exact spherical range check against
        // method_33571 follows in the loop.
        class_238 searchBox = player.method_5829().method_1014(breakRange);
        List<class_1511> crystals = world.method_8390(
            class_1511.class,
            searchBox,
            e -> e.method_5805() && !e.method_7325()
        );

        for (class_1511 crystal : crystals) {
            class_243 crystalPos = new class_243(crystal.method_23317(), crystal.method_23318(), crystal.method_23321());

            if (player.method_33571().method_1022(crystalPos) > breakRange) continue;

            double enemyDmg = calculateExplosionDamage(world, crystalPos, enemy);
            if (enemyDmg < minEnemyDamage && enemy.method_6032() > enemyDmg) continue;

            double selfDmg = calculateExplosionDamage(world, crystalPos, player);
            if (selfDmg > maxSelfDamage) continue;
            if (antiSuicide && selfDmg >= (player.method_6032() + player.method_6067())) continue;

            double score = enemyDmg - selfDmg * 0.5;
            if (score > bestScore) {
                bestScore = score;
                bestCrystal = crystal;
            }
        }

        return bestCrystal;
    }
}
