// Stand-in for Minecraft's world.World, under its intermediary name: a map of blocks (air elsewhere), its block
// entities, the entities in it, rays through the blocks, and the queries the game makes of them.

package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");  // OVERWORLD
    public static final class_5321<class_1937> field_25180 = key("the_nether");  // NETHER

    private static class_5321<class_1937> key(String id) { return class_5321.method_29179(class_7924.field_41223, class_2960.method_60656(id)); }

    final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    /** The positions of the blocks set in each 16-cube section, by section key. */
    final Map<Long, Map<class_2338, class_2680>> sections = new ConcurrentHashMap<>();
    final Map<class_2338, class_2586> blockEntities = new ConcurrentHashMap<>();
    protected final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final class_2370<class_1887> enchantments = new class_2370<>(class_7924.field_41265);
    public class_1267 difficulty = class_1267.field_5802;
    public class_5321<class_1937> dimension = field_25179;

    protected class_1937() {
        enchantments.add(class_1893.field_50157.method_29177(), new class_1887("density"));
        enchantments.add(class_1893.field_50158.method_29177(), new class_1887("breach"));
    }

    static long sectionKey(int sx, int sy, int sz) { return ((long) sx & 0x3FFFFF) << 42 | ((long) sy & 0xFFFFF) << 22 | ((long) sz & 0x3FFFFF); }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.AIR.method_9564()); }  // getBlockState

    /**
     * Always returns true and only stores the state; Minecraft returns false when nothing changes
     * or the position is outside the world's height, and runs neighbour updates.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {  // setBlockState
        long key = sectionKey(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4);
        if (state.method_26215()) {
            blocks.remove(pos);
            Map<class_2338, class_2680> s = sections.get(key);
            if (s != null) s.remove(pos);
        } else {
            blocks.put(pos, state);
            sections.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(pos, state);
        }
        return true;
    }

    public void addBlockEntity(class_2586 be) { blockEntities.put(be.method_11016(), be); }

    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }  // isAir

    /** raycast: walks the blocks the segment passes (DDA); solid blocks stop it, and fluids when asked. */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 s = ctx.start, e = ctx.end;
        double dx = e.field_1352 - s.field_1352, dy = e.field_1351 - s.field_1351, dz = e.field_1350 - s.field_1350;
        int x = (int) Math.floor(s.field_1352), y = (int) Math.floor(s.field_1351), z = (int) Math.floor(s.field_1350);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tdx = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = stepX == 0 ? Double.MAX_VALUE : tdx * (stepX > 0 ? x + 1 - s.field_1352 : s.field_1352 - x);
        double ty = stepY == 0 ? Double.MAX_VALUE : tdy * (stepY > 0 ? y + 1 - s.field_1351 : s.field_1351 - y);
        double tz = stepZ == 0 ? Double.MAX_VALUE : tdz * (stepZ > 0 ? z + 1 - s.field_1350 : s.field_1350 - z);
        double t = 0;
        class_2350 side = class_2350.field_11036;
        while (t <= 1) {
            class_2338 pos = new class_2338(x, y, z);
            class_2248 b = method_8320(pos).method_26204();
            // Each block is a full cube or nothing here: solid blocks stop the ray and others
            // never do, whereas Minecraft tests each block's own shape.
            if (b.solid || b.fluid && ctx.fluidHandling == class_3959.class_242.field_1347) {
                return new class_3965(new class_243(s.field_1352 + dx * t, s.field_1351 + dy * t, s.field_1350 + dz * t), side, pos, false);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += stepX; side = stepX > 0 ? class_2350.field_11039 : class_2350.field_11034; }
            else if (ty <= tz) { t = ty; ty += tdy; y += stepY; side = stepY > 0 ? class_2350.field_11033 : class_2350.field_11036; }
            else { t = tz; tz += tdz; z += stepZ; side = stepZ > 0 ? class_2350.field_11043 : class_2350.field_11035; }
        }
        // A miss always reports the UP side here; Minecraft reports the face pointing back along
        // the ray.
        return class_3965.method_17778(e, class_2350.field_11036, class_2338.method_49637(e.field_1352, e.field_1351, e.field_1350));
    }

    /** The boxes of the solid blocks that reach into box. */
    public List<class_238> collisionBoxes(class_238 box) {
        List<class_238> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.field_1323); x <= (int) Math.floor(box.field_1320); x++)
            for (int y = (int) Math.floor(box.field_1322); y <= (int) Math.floor(box.field_1325); y++)
                for (int z = (int) Math.floor(box.field_1321); z <= (int) Math.floor(box.field_1324); z++) {
                    class_2338 p = new class_2338(x, y, z);
                    // Every solid block counts as a full cube; Minecraft uses each block's
                    // collision shape.
                    if (method_8320(p).method_26204().solid) out.add(new class_238(p));
                }
        return out;
    }

    /**
     * The entity argument is ignored and only block boxes count here; Minecraft also checks the
     * world border and collidable entities such as boats.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {  // isSpaceEmpty
        for (class_238 b : collisionBoxes(box)) if (b.method_994(box)) return false;
        return true;
    }

    public void addEntity(class_1297 e) { if (!entities.contains(e)) entities.add(e); }
    public void removeEntity(class_1297 e) { entities.remove(e); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {  // getOtherEntities
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        return out;
    }

    /**
     * This two-argument form keeps spectators here; Minecraft's drops them.
     */
    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }  // getOtherEntities

    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> predicate) {  // getEntitiesByClass
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) if (cls.isInstance(e) && e.method_5829().method_994(box) && predicate.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }

    public List<? extends class_1657> method_18456() {  // getPlayers
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    public class_1267 method_8407() { return difficulty; }  // getDifficulty

    public class_1297 method_8469(int id) {  // getEntityById
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    /**
     * A new chunk object is built on every call here, while Minecraft hands back the loaded chunk.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) { return new class_2818(this, new class_1923(chunkX, chunkZ)); }  // getChunk
    public class_5321<class_1937> method_27983() { return dimension; }  // getRegistryKey

    public class_5455 method_30349() {  // getRegistryManager
        return new class_5455() {
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                if (key.equals(class_7924.field_41265)) return (class_2378<E>) enchantments;
                // Only the enchantment registry exists here, so any other key throws; Minecraft's
                // manager holds every registry.
                throw new IllegalStateException("Missing registry: " + key);
            }
        };
    }

    /** The block entities by position, for the chunks. */
    Map<class_2338, class_2586> blockEntitiesIn(int chunkX, int chunkZ) {
        Map<class_2338, class_2586> out = new HashMap<>();
        blockEntities.forEach((p, be) -> { if (p.method_10263() >> 4 == chunkX && p.method_10260() >> 4 == chunkZ) out.put(p, be); });
        return out;
    }
}
