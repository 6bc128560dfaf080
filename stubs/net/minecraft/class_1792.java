// Stand-in for Minecraft's item.Item, under its intermediary name: an id and the few properties the game's rules here
// read (durability, food, the block it places, armour, tool speed, attack damage).

package net.minecraft;

/**
 * No max stack size is kept here, while Minecraft's items cap their counts (64 by default, 16 for
 * ender pearls, 1 for tools).
 */
public class class_1792 implements class_1935 {
    final String id;
    int maxDamage;
    class_4174 food;
    class_2248 block;
    class_1304 armorSlot;
    int armor;
    float toolSpeed = 1.0f;
    String toolFor;
    float attackDamage = 1.0f;
    float attackSpeed = 4.0f;

    public class_1792(String id) { this.id = id; }

    public class_1792 method_8389() { return this; }  // asItem

    public String id() { return id; }

    class_1792 durability(int v) { maxDamage = v; return this; }
    class_1792 food(int nutrition, float saturation, boolean canAlwaysEat) { food = new class_4174(nutrition, saturation, canAlwaysEat); return this; }
    class_1792 places(class_2248 b) {
        block = b;
        if (b.id.equals(id)) b.item = this;
        return this;
    }
    class_1792 armor(class_1304 slot, int points) { armorSlot = slot; armor = points; return this; }
    class_1792 tool(String mines, float speed) { toolFor = mines; toolSpeed = speed; return this; }
    class_1792 damage(float v) { attackDamage = v; return this; }
    class_1792 speed(float v) { attackSpeed = v; return this; }

    @Override
    public String toString() { return id; }
}
