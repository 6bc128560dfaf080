// Stand-in for Minecraft's block.Block, under its intermediary name: an id, its default state, and whether it is
// solid (collides and stops rays), replaceable, a fluid, climbable, which tool mines it faster, and its item.

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    final String id;
    boolean solid = true, replaceable, fluid, climbable;
    String tool;
    class_1792 item;
    private class_2680 defaultState;

    public class_2248(String id) { this.id = id; }

    /** The properties of this block's states with their default values. */
    final Map<class_2769<?>, Comparable<?>> properties = new LinkedHashMap<>();

    public class_2680 method_9564() {  // getDefaultState
        if (defaultState == null) defaultState = new class_2680(this, properties);
        return defaultState;
    }

    /** asItem: the item of the same id that places this block, or air (Items first made, so each has told its block). */
    public class_1792 method_8389() {
        class_1792 air = class_1802.field_8162;
        return item != null ? item : air;
    }

    public class_5250 method_9518() { return class_2561.method_43471("block.minecraft." + id); }  // getName

    class_2248 passable() { solid = false; return this; }
    class_2248 replaceable() { solid = false; replaceable = true; return this; }
    class_2248 fluid() { solid = false; replaceable = true; fluid = true; return this; }
    class_2248 climbable() { solid = false; climbable = true; return this; }
    /**
     * Only the faster tool is named; no hardness or required-tool flag is kept, unlike Minecraft's
     * blocks.
     */
    class_2248 mined(String tool) { this.tool = tool; return this; }

    @Override
    public String toString() { return "Block{minecraft:" + id + "}"; }
}
