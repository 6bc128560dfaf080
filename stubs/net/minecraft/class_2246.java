// Stand-in for Minecraft's block.Blocks, under its intermediary name: the blocks the code names, and the few the
// stand-in world needs (these under plain names, as the code never names them).

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2246 {
    static final List<class_2248> ALL = new ArrayList<>();

    private static class_2248 add(class_2248 block) {
        ALL.add(block);
        return block;
    }

    public static final class_2248 AIR = add(new class_2248("air").replaceable());
    public static final class_2248 STONE = add(new class_2248("stone").mined("pickaxe"));
    public static final class_2248 GRASS_BLOCK = add(new class_2248("grass_block"));
    public static final class_2248 WATER = add(new class_2248("water").fluid());
    public static final class_2248 LAVA = add(new class_2248("lava").fluid());
    /**
     * The ladder is not solid here, so it neither blocks movement nor stops rays; Minecraft's
     * ladder has a thin collision box.
     */
    public static final class_2248 LADDER = add(new class_2248("ladder").climbable());
    public static final class_2248 GLOWSTONE = add(new class_2248("glowstone"));
    public static final class_2248 COBWEB = add(new class_2248("cobweb").passable().mined("cobweb"));
    public static final class_2248 SLIME_BLOCK = add(new class_2248("slime_block"));
    public static final class_2248 HAY_BLOCK = add(new class_2248("hay_block"));
    public static final class_2248 SHULKER_BOX = add(new class_2480("shulker_box"));
    /**
     * The bed is a full solid cube here; Minecraft's bed is lower than a block.
     */
    public static final class_2248 RED_BED = add(new class_2244("red_bed"));
    public static final class_2248 field_10540 = add(new class_2248("obsidian").mined("pickaxe"));  // OBSIDIAN
    public static final class_2248 field_9987 = add(new class_2248("bedrock"));  // BEDROCK
    /**
     * No tool is set for the respawn anchor here, though Minecraft mines it faster with a pickaxe.
     */
    public static final class_2248 field_23152 = add(new class_4969("respawn_anchor"));  // RESPAWN_ANCHOR
    public static final class_2248 field_27160 = add(new class_2248("budding_amethyst").mined("pickaxe"));  // BUDDING_AMETHYST
    public static final class_2248 field_27161 = add(new class_2248("amethyst_cluster").passable());  // AMETHYST_CLUSTER
    public static final class_2248 field_27162 = add(new class_2248("large_amethyst_bud").passable());  // LARGE_AMETHYST_BUD
    public static final class_2248 field_27163 = add(new class_2248("medium_amethyst_bud").passable());  // MEDIUM_AMETHYST_BUD
    public static final class_2248 field_27164 = add(new class_2248("small_amethyst_bud").passable());  // SMALL_AMETHYST_BUD
    public static final class_2248 field_9993 = add(new class_2393("kelp").passable());  // KELP
    public static final class_2248 field_10463 = add(new class_2248("kelp_plant").passable());  // KELP_PLANT
    public static final class_2248 field_10316 = add(new class_2248("nether_portal").passable());  // NETHER_PORTAL
    public static final class_2248 field_10333 = add(new class_2248("brewing_stand").mined("pickaxe"));  // BREWING_STAND
    public static final class_2248 field_10485 = add(new class_2248("enchanting_table").mined("pickaxe"));  // ENCHANTING_TABLE
    public static final class_2248 field_10535 = add(new class_2248("anvil").mined("pickaxe"));  // ANVIL
    /**
     * Farmland is a full cube here; Minecraft's is slightly lower than a block.
     */
    public static final class_2248 field_10362 = add(new class_2248("farmland"));  // FARMLAND
    public static final class_2248 field_10282 = add(new class_2248("observer").mined("pickaxe"));  // OBSERVER
    public static final class_2248 field_10560 = add(new class_2248("piston").mined("pickaxe"));  // PISTON
    public static final class_2248 field_10615 = add(new class_2248("sticky_piston").mined("pickaxe"));  // STICKY_PISTON
    public static final class_2248 field_10450 = add(new class_2248("repeater").passable());  // REPEATER
    public static final class_2248 field_10377 = add(new class_2248("comparator").passable());  // COMPARATOR
    public static final class_2248 field_10442 = add(new class_2248("diamond_ore").mined("pickaxe"));  // DIAMOND_ORE
    public static final class_2248 field_29029 = add(new class_2248("deepslate_diamond_ore").mined("pickaxe"));  // DEEPSLATE_DIAMOND_ORE
    public static final class_2248 field_10201 = add(new class_2248("diamond_block").mined("pickaxe"));  // DIAMOND_BLOCK
    public static final class_2248 field_10013 = add(new class_2248("emerald_ore").mined("pickaxe"));  // EMERALD_ORE
    public static final class_2248 field_29220 = add(new class_2248("deepslate_emerald_ore").mined("pickaxe"));  // DEEPSLATE_EMERALD_ORE
    public static final class_2248 field_10234 = add(new class_2248("emerald_block").mined("pickaxe"));  // EMERALD_BLOCK
    public static final class_2248 field_10571 = add(new class_2248("gold_ore").mined("pickaxe"));  // GOLD_ORE
    public static final class_2248 field_29026 = add(new class_2248("deepslate_gold_ore").mined("pickaxe"));  // DEEPSLATE_GOLD_ORE
    public static final class_2248 field_23077 = add(new class_2248("nether_gold_ore").mined("pickaxe"));  // NETHER_GOLD_ORE
    public static final class_2248 field_10205 = add(new class_2248("gold_block").mined("pickaxe"));  // GOLD_BLOCK
    public static final class_2248 field_10212 = add(new class_2248("iron_ore").mined("pickaxe"));  // IRON_ORE
    public static final class_2248 field_29027 = add(new class_2248("deepslate_iron_ore").mined("pickaxe"));  // DEEPSLATE_IRON_ORE
    public static final class_2248 field_10085 = add(new class_2248("iron_block").mined("pickaxe"));  // IRON_BLOCK
    public static final class_2248 field_10034 = add(new class_2248("chest").mined("axe"));  // CHEST
    public static final class_2248 field_10380 = add(new class_2248("trapped_chest").mined("axe"));  // TRAPPED_CHEST
    public static final class_2248 field_16328 = add(new class_2248("barrel").mined("axe"));  // BARREL
    /**
     * No tool is set for the ender chest here, though Minecraft mines it with a pickaxe.
     */
    public static final class_2248 field_10443 = add(new class_2248("ender_chest"));  // ENDER_CHEST
    public static final class_2248 field_22109 = add(new class_2248("ancient_debris").mined("pickaxe"));  // ANCIENT_DEBRIS
    public static final class_2248 field_10418 = add(new class_2248("coal_ore").mined("pickaxe"));  // COAL_ORE
    public static final class_2248 field_29219 = add(new class_2248("deepslate_coal_ore").mined("pickaxe"));  // DEEPSLATE_COAL_ORE
    public static final class_2248 field_27120 = add(new class_2248("copper_ore").mined("pickaxe"));  // COPPER_ORE
    public static final class_2248 field_29221 = add(new class_2248("deepslate_copper_ore").mined("pickaxe"));  // DEEPSLATE_COPPER_ORE
    public static final class_2248 field_10090 = add(new class_2248("lapis_ore").mined("pickaxe"));  // LAPIS_ORE
    public static final class_2248 field_29028 = add(new class_2248("deepslate_lapis_ore").mined("pickaxe"));  // DEEPSLATE_LAPIS_ORE
    public static final class_2248 field_10080 = add(new class_2248("redstone_ore").mined("pickaxe"));  // REDSTONE_ORE
    public static final class_2248 field_29030 = add(new class_2248("deepslate_redstone_ore").mined("pickaxe"));  // DEEPSLATE_REDSTONE_ORE
    public static final class_2248 field_10213 = add(new class_2248("nether_quartz_ore").mined("pickaxe"));  // NETHER_QUARTZ_ORE
}
