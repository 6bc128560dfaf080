// Stand-in for Minecraft's world.chunk.ChunkSection, under its intermediary name: a 16-cube of the world.

package net.minecraft;

import java.util.Map;

public class class_2826 {
    private final class_1937 world;
    private final int baseX, baseY, baseZ;
    private final Map<class_2338, class_2680> set;

    class_2826(class_1937 world, int chunkX, int sectionY, int chunkZ) {
        this.world = world;
        this.baseX = chunkX << 4;
        this.baseY = sectionY << 4;
        this.baseZ = chunkZ << 4;
        this.set = world.sections.getOrDefault(class_1937.sectionKey(chunkX, sectionY, chunkZ), Map.of());
    }

    public boolean method_38292() { return set.isEmpty(); }  // isEmpty

    public class_2841<class_2680> method_12265() {  // getBlockStateContainer
        return new class_2841<>(set.values(), set.size() < 4096 ? class_2246.AIR.method_9564() : null);
    }

    public class_2680 method_12254(int x, int y, int z) { return world.method_8320(new class_2338(baseX + x, baseY + y, baseZ + z)); }  // getBlockState
}
