// Stand-in for Minecraft's item.Items, under its intermediary name: the items the code names, and the few the
// stand-in world needs.

package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air");  // AIR
    public static final class_1792 field_20391 = new class_1747("stone", class_2246.STONE);  // STONE
    public static final class_1792 SHIELD = new class_1792("shield").durability(336);
    public static final class_1792 BOW = new class_1753("bow").durability(384);
    public static final class_1792 CROSSBOW = new class_1764("crossbow").durability(465);
    public static final class_1792 BREAD = new class_1792("bread").food(5, 6.0f, false);
    public static final class_1792 field_8463 = new class_1792("golden_apple").food(4, 9.6f, true);  // GOLDEN_APPLE
    public static final class_1792 field_8367 = new class_1792("enchanted_golden_apple").food(4, 9.6f, true);  // ENCHANTED_GOLDEN_APPLE
    public static final class_1792 field_8288 = new class_1792("totem_of_undying");  // TOTEM_OF_UNDYING
    public static final class_1792 field_8301 = new class_1792("end_crystal");  // END_CRYSTAL
    public static final class_1792 field_8287 = new class_1792("experience_bottle");  // EXPERIENCE_BOTTLE
    public static final class_1792 field_8634 = new class_1792("ender_pearl");  // ENDER_PEARL
    public static final class_1792 field_49098 = new class_1792("wind_charge");  // WIND_CHARGE
    public static final class_1792 field_49814 = new class_1792("mace").durability(500).damage(6).speed(0.6f);  // MACE
    public static final class_1792 field_8833 = new class_1792("elytra").durability(432).armor(class_1304.field_6174, 0);  // ELYTRA
    public static final class_1792 field_8639 = new class_1792("firework_rocket");  // FIREWORK_ROCKET
    public static final class_1792 field_8802 = new class_1792("diamond_sword").durability(1561).damage(7).speed(1.6f).tool("cobweb", 15);  // DIAMOND_SWORD
    public static final class_1792 field_22025 = new class_1792("netherite_axe").durability(2031).damage(10).speed(1.0f).tool("axe", 9);  // NETHERITE_AXE
    public static final class_1792 DIAMOND_PICKAXE = new class_1792("diamond_pickaxe").durability(1561).damage(5).speed(1.2f).tool("pickaxe", 8);
    /**
     * Armour toughness, which Minecraft gives diamond and netherite pieces, is not kept; only the
     * armour points are.
     */
    public static final class_1792 field_22028 = new class_1792("netherite_chestplate").durability(592).armor(class_1304.field_6174, 8);  // NETHERITE_CHESTPLATE
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate").durability(528).armor(class_1304.field_6174, 8);  // DIAMOND_CHESTPLATE
    public static final class_1792 DIAMOND_HELMET = new class_1792("diamond_helmet").durability(363).armor(class_1304.field_6169, 3);
    public static final class_1792 DIAMOND_BOOTS = new class_1792("diamond_boots").durability(429).armor(class_1304.field_6166, 3);
    public static final class_1792 field_8547 = new class_1792("trident").durability(250).damage(9).speed(1.1f);  // TRIDENT
    public static final class_1792 field_8550 = new class_1792("bucket");  // BUCKET
    public static final class_1792 field_8705 = new class_1792("water_bucket").places(class_2246.WATER);  // WATER_BUCKET
    public static final class_1792 field_8786 = new class_1747("cobweb", class_2246.COBWEB);  // COBWEB
    public static final class_1792 field_8828 = new class_1747("slime_block", class_2246.SLIME_BLOCK);  // SLIME_BLOCK
    public static final class_1792 field_17528 = new class_1747("hay_block", class_2246.HAY_BLOCK);  // HAY_BLOCK
    public static final class_1792 field_8281 = new class_1747("obsidian", class_2246.field_10540);  // OBSIDIAN
    public static final class_1792 field_8801 = new class_1747("glowstone", class_2246.GLOWSTONE);  // GLOWSTONE
    public static final class_1792 field_23141 = new class_1747("respawn_anchor", class_2246.field_23152);  // RESPAWN_ANCHOR
    public static final class_1792 field_8543 = new class_1792("snowball");  // SNOWBALL
    public static final class_1792 field_8436 = new class_1792("splash_potion");  // SPLASH_POTION
}
