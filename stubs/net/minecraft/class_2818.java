// Stand-in for Minecraft's world.chunk.WorldChunk, under its intermediary name: a 16x16 column of the world from
// y -64 to 319, as 24 sections.

package net.minecraft;

import java.util.Map;

public class class_2818 {
    private static final int BOTTOM_SECTION = -4, SECTIONS = 24;
    private final class_1937 world;
    private final class_1923 pos;

    public class_2818(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    public Map<class_2338, class_2586> method_12214() { return world.blockEntitiesIn(pos.field_9181, pos.field_9180); }  // getBlockEntities

    /**
     * Builds fresh sections on each call, where WorldChunk returns its own stored array.
     */
    public class_2826[] method_12006() {  // getSectionArray
        class_2826[] out = new class_2826[SECTIONS];
        for (int i = 0; i < SECTIONS; i++) out[i] = new class_2826(world, pos.field_9181, BOTTOM_SECTION + i, pos.field_9180);
        return out;
    }

    public int method_31604(int sectionIndex) { return BOTTOM_SECTION + sectionIndex; }  // sectionIndexToCoord
    public class_1923 method_12004() { return pos; }  // getPos
}
