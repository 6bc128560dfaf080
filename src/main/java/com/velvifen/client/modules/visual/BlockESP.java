/*
 * Finds blocks of one chosen kind near the player and keeps the nearest ones so they can be drawn
 * as lines and boxes. onTick resolves the Block setting into a set of registry blocks with colors
 * (rebuildTargetCache). It then hands a scan to a single background thread through
 * triggerAsyncScan, at most once every 2.5 seconds unless the target changed. runScan walks chunks
 * and sections outward from the player, keeps the closest Limit matches in a max-heap, and
 * publishes them sorted into the shared foundBlocks list under its lock. renderWorldTracers copies
 * that list under the same lock and draws from the copy.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class BlockESP extends com.velvifen.client.module.Module {

    /**
     * Set by the constructor, so the most recently built instance wins. The static helpers treat
     * null as disabled.
     */
    private static BlockESP INSTANCE;

    /**
     * Built once at class initialization, before any instance exists, so it is ready as the option
     * list for targetBlock.
     */
    public static final List<String> ALL_BLOCKS = buildBlockList();

    /**
     * Returns the featured names first, in their fixed order, followed by every other name in
     * alphabetical order. The LinkedHashSet drops duplicates, so a featured name found again later
     * keeps its early position.
     */
    public static List<String> buildBlockList() {
        // Featured blocks come first, in this order
        LinkedHashSet<String> allSet = new LinkedHashSet<>();

        String[] topPicks = {
                "diamond_ore", "deepslate_diamond_ore", "ancient_debris", "diamond_block",
                "emerald_ore", "deepslate_emerald_ore", "emerald_block",
                "gold_ore", "deepslate_gold_ore", "gold_block", "nether_gold_ore",
                "iron_ore", "deepslate_iron_ore", "iron_block", "netherite_block",
                "obsidian", "crying_obsidian", "chest", "trapped_chest", "barrel", "ender_chest", "shulker_box",
                "spawner", "trial_spawner", "vault", "heavy_core",
                "crafter", "beacon", "conduit",
                "sponge", "wet_sponge", "tnt", "hopper", "dispenser", "dropper",
                "brewing_stand", "anvil", "chipped_anvil", "damaged_anvil", "enchanting_table",
                "respawn_anchor", "lodestone", "decorated_pot", "dragon_egg", "bell",
                "nether_portal", "end_portal", "end_portal_frame", "sculk_sensor", "sculk_shrieker",
                "sculk_catalyst"
        };
        for (String s : topPicks) allSet.add(s);

        // Collect block field names from class_2246 via reflection
        List<String> rawBlocks = new ArrayList<>();
        try {
            // Only public static fields whose type is class_2248 or a subtype count. Names are
            // lowercased with Locale.ROOT so the default locale cannot change letters. The three
            // names excluded are the air variants.
            for (java.lang.reflect.Field f : net.minecraft.class_2246.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && net.minecraft.class_2248.class.isAssignableFrom(f.getType())) {
                    String name = f.getName().toLowerCase(java.util.Locale.ROOT);
                    if (!name.equals("air") && !name.equals("void_air") && !name.equals("cave_air")) {
                        rawBlocks.add(name);
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Also add every non-air block from the block registry
        try {
            // Adds registry entries whose default state fails method_26215. Each path is taken
            // from the registry id and skipped if the reflection pass already added it. If either
            // pass throws, the names gathered so far are still used.
            for (net.minecraft.class_2248 b : net.minecraft.class_7923.field_41175) {
                if (!b.method_9564().method_26215()) {
                    String path = net.minecraft.class_7923.field_41175.method_10221(b).method_12832().toLowerCase(java.util.Locale.ROOT);
                    if (!path.isEmpty() && !rawBlocks.contains(path)) {
                        rawBlocks.add(path);
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Sorting before the merge puts the non-featured names in alphabetical order after the
        // featured ones.
        java.util.Collections.sort(rawBlocks);

        // Add remaining modes
        allSet.addAll(rawBlocks);

        return new ArrayList<>(allSet);
    }

    /**
     * Appends to targetBlock every registry path its modes do not contain yet, sorted, in one
     * addModes call. The call is made only when at least one path is new, and any failure leaves
     * the modes unchanged.
     */
    public void ensureAllBlocksLoaded() {
        try {
            List<String> modes = targetBlock.getModes();
            java.util.ArrayList<String> toAdd = new java.util.ArrayList<>();
            for (net.minecraft.class_2248 b : net.minecraft.class_7923.field_41175) {
                if (!b.method_9564().method_26215()) {
                    String path = net.minecraft.class_7923.field_41175.method_10221(b).method_12832().toLowerCase(java.util.Locale.ROOT);
                    // Checking toAdd as well as modes keeps a path that two registry entries share
                    // from being added twice.
                    if (!path.isEmpty() && !modes.contains(path) && !toAdd.contains(path)) {
                        toAdd.add(path);
                    }
                }
            }
            if (!toAdd.isEmpty()) {
                java.util.Collections.sort(toAdd);
                targetBlock.addModes(toAdd);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Instance field initializers run in textual order before the constructor body, so these
     * settings exist by the time any method is called. The default is "diamond_ore", and the
     * options come from ALL_BLOCKS.
     */
    public final ModeSetting targetBlock = addSetting(new ModeSetting("Block", "diamond_ore", ALL_BLOCKS));
    public final BooleanSetting tracers = addSetting(new BooleanSetting("Tracers", true));
    public final BooleanSetting boxes = addSetting(new BooleanSetting("Boxes", true));

    /**
     * A radius in chunks, not blocks. For example, 5 gives an 11 by 11 square, which is 121 chunk
     * columns.
     */
    public final NumberSetting range = addSetting(new NumberSetting("Range", 5.0, 1.0, 8.0, 1.0));
    /**
     * The maximum number of matches runScan keeps and publishes.
     */
    public final NumberSetting limit = addSetting(new NumberSetting("Limit", 120.0, 10.0, 500.0, 10.0));

    /**
     * One published match: its position, ARGB color and distSq from the scan origin. The list is
     * ordered by distSq, nearest first.
     */
    public static class FoundBlock {
        public final net.minecraft.class_2338 pos;
        public final int color;
        public final double distSq;

        public FoundBlock(net.minecraft.class_2338 pos, int color, double distSq) {
            this.pos = pos;
            this.color = color;
            this.distSq = distSq;
        }
    }

    /**
     * Always read and written while synchronized on itself. The scanner thread writes it, and the
     * tick and render callers read it.
     */
    private static final List<FoundBlock> foundBlocks = new ArrayList<>();

    // Cached target blocks and colors (rebuilt when the target changes)
    private static volatile java.util.Set<net.minecraft.class_2248> targetBlockCache = java.util.Collections.emptySet();
    /**
     * Both caches are replaced with new objects rather than changed in place, so the scanner
     * thread, reading through volatile, never sees a map that is half filled.
     */
    private static volatile Map<net.minecraft.class_2248, Integer> blockColorCache = java.util.Collections.emptyMap();

    /**
     * distSq is measured in chunk units (dx² + dz²) and is used only to order the chunk visits.
     */
    private static class ChunkOffset {
        final int dx, dz, distSq;
        ChunkOffset(int dx, int dz, int distSq) { this.dx = dx; this.dz = dz; this.distSq = distSq; }
    }

    /**
     * With one thread, at most one scan runs at a time. The thread is a daemon so it does not keep
     * the JVM alive, and it runs at minimum priority to compete less with the game threads.
     */
    private static final java.util.concurrent.ExecutorService SCAN_EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Prestige-BlockESP-Scanner");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });
    /**
     * Claimed with compareAndSet in triggerAsyncScan and cleared in the task's finally block. A
     * trigger that arrives while a scan is running is dropped, not queued.
     */
    private static final java.util.concurrent.atomic.AtomicBoolean isScanning = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Wall-clock milliseconds of the last submitted scan. 0 makes the next eligible tick scan at
     * once.
     */
    private long lastScanTime = 0L;
    /**
     * Starts empty, so the first tick always counts as a target change.
     */
    private String lastTarget = "";

    public BlockESP() {
        super("BlockESP", "Detects and outlines selected blocks through walls with tracers and 3D boxes", ModuleCategory.VISUAL);
        INSTANCE = this;
    }

    public static BlockESP getInstance() { return INSTANCE; }

    public static boolean isEnabledStatic() {
        return INSTANCE != null && INSTANCE.isEnabled();
    }

    /**
     * True only when the module is enabled, at least one of Tracers or Boxes is on, and results
     * exist.
     */
    public static boolean shouldRenderWorldTracers() {
        if (INSTANCE == null || !INSTANCE.isEnabled()) return false;
        if (!INSTANCE.tracers.getValue() && !INSTANCE.boxes.getValue()) return false;
        synchronized (foundBlocks) {
            return !foundBlocks.isEmpty();
        }
    }

    @Override
    public void onEnable() {
        // If this rebuild yields an empty cache, onTick rebuilds it again, because it also
        // rebuilds whenever the cache is empty.
        lastScanTime = 0L;
        rebuildTargetCache();
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client != null && client.field_1687 != null) {
            triggerAsyncScan(client);
        }
    }

    @Override
    public void onDisable() {
        synchronized (foundBlocks) {
            // Clearing the results stops the last scan from being drawn once the module is off.
            foundBlocks.clear();
        }
    }

    @Override
    public void onTick(net.minecraft.class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;

        // Lazily add registry blocks missing from the mode list
        if (targetBlock.getModes().size() < 200) {
            // This runs on every tick while the mode list has fewer than 200 entries, and stops
            // once it reaches 200.
            ensureAllBlocksLoaded();
        }

        // Rebuild cache when the target changes
        boolean targetChanged = false;
        // A plain string comparison. Choosing the same option again does not count as a change.
        if (!targetBlock.getValue().equals(lastTarget)) {
            lastTarget = targetBlock.getValue();
            targetChanged = true;
            lastScanTime = 0L;  // rescan as soon as no scan runs, even if one runs now
        }

        // An empty cache is rebuilt on every tick, so a target that matches nothing repeats the
        // registry walks each tick.
        if (targetChanged || targetBlockCache.isEmpty()) {
            rebuildTargetCache();
        }

        long now = System.currentTimeMillis();
        // Rescan at most every 2.5 seconds unless the target changed
        if ((targetChanged || now - lastScanTime > 2500L) && !isScanning.get()) {
            // The timestamp is set before submission. For example, a scan at 10000 ms makes the
            // next one eligible only once now exceeds 12500.
            lastScanTime = now;
            triggerAsyncScan(client);
        }
    }

    /**
     * Rebuilds the cache and bypasses the 2.5-second interval. The scan is still dropped if one is
     * already running.
     */
    public void performScan(net.minecraft.class_310 client) {
        rebuildTargetCache();
        triggerAsyncScan(client);
    }

    public void triggerAsyncScan(net.minecraft.class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;
        // Only the caller that flips the flag from false to true submits a task.
        if (isScanning.compareAndSet(false, true)) {
            // Get parameters on the main thread to be handed off safely
            net.minecraft.class_2338 playerPos = client.field_1724.method_24515();
            int chunkRadius = range.getValue().intValue();
            int maxLimit = limit.getValue().intValue();
            net.minecraft.class_638 world = client.field_1687;

            SCAN_EXECUTOR.submit(() -> {
                try {
                    runScan(world, playerPos, chunkRadius, maxLimit);
                } catch (Throwable ignored) {
                } finally {
                    // Clearing the flag in finally means a scan that throws still lets later scans
                    // start. Without it, scanning would stop for good.
                    isScanning.set(false);
                }
            });
        }
    }

    private void runScan(net.minecraft.class_638 world, net.minecraft.class_2338 playerPos, int chunkRadius, int maxLimit) {
        // An arithmetic shift is floor division by 16, so negative coordinates land correctly. For
        // example, -1 gives -1 and -17 gives -2.
        int playerChunkX = playerPos.method_10263() >> 4;
        int playerChunkZ = playerPos.method_10260() >> 4;
        int playerSectionY = playerPos.method_10264() >> 4;

        List<ChunkOffset> offsets = new ArrayList<>();
        // Produces (2r+1)² offsets. For example, r = 5 gives 121.
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                offsets.add(new ChunkOffset(dx, dz, dx * dx + dz * dz));
            }
        }
        // Visit the nearest chunks first
        offsets.sort(Comparator.comparingInt(c -> c.distSq));

        // Max-heap queue to store the closest maxLimit blocks
        PriorityQueue<FoundBlock> nearestHeap = new PriorityQueue<>((a, b) -> Double.compare(b.distSq, a.distSq));

        for (ChunkOffset offset : offsets) {
            // Skip a chunk too far away to matter (a later one in this order can still be nearer)
            if (nearestHeap.size() >= maxLimit) {
                // A lower bound, per axis, on how far any block in this chunk can be from the
                // player, allowing for the player being anywhere inside their own chunk. For
                // example, dx = 3 and dz = 0 give 32 and 0, so the bound is 1024. If even that
                // exceeds the farthest kept distSq, the chunk cannot improve the heap and is
                // skipped. Y is ignored, which only lowers the bound.
                int minBlockDistX = Math.max(0, Math.abs(offset.dx * 16) - 16);
                int minBlockDistZ = Math.max(0, Math.abs(offset.dz * 16) - 16);
                double minChunkDistSq = (double) minBlockDistX * minBlockDistX + (double) minBlockDistZ * minBlockDistZ;
                if (minChunkDistSq > nearestHeap.peek().distSq) {
                    continue;
                }
            }

            // Chunks that method_8497 returns as null are skipped.
            net.minecraft.class_2818 chunk = world.method_8497(playerChunkX + offset.dx, playerChunkZ + offset.dz);
            if (chunk == null) continue;

            net.minecraft.class_2826[] sections = chunk.method_12006();
            if (sections == null || sections.length == 0) continue;

            // Boxed Integer indices are used because Arrays.sort takes a comparator only for
            // object arrays. Sections are ordered by how far their method_31604 index is from the
            // player's section. For example, with the player in section 4, sections 4, 3 and 5
            // come first.
            Integer[] sIndices = new Integer[sections.length];
            for (int i = 0; i < sections.length; i++) sIndices[i] = i;
            Arrays.sort(sIndices, Comparator.comparingInt(sIdx -> Math.abs(chunk.method_31604(sIdx) - playerSectionY)));

            for (int sIdx : sIndices) {
                net.minecraft.class_2826 section = sections[sIdx];
                // Null sections and those for which method_38292 is true are skipped without
                // reading any cell.
                if (section == null || section.method_38292()) continue;

                net.minecraft.class_2841<net.minecraft.class_2680> container = section.method_12265();

                // A quick check on the whole container with the same predicate. When it finds
                // nothing, the 4096-cell loop below is skipped.
                boolean hasAnyTarget = container.method_19526(BlockESP::isTargetBlock);
                if (!hasAnyTarget) continue;

                // Shifting left by 4 turns section and chunk indices back into block origins. For
                // example, an index of -4 gives -64.
                int baseY = chunk.method_31604(sIdx) << 4;
                int baseChunkX = chunk.method_12004().field_9181 << 4;
                int baseChunkZ = chunk.method_12004().field_9180 << 4;

                // Visits all 16 × 16 × 16 = 4096 cells of the section.
                for (int bx = 0; bx < 16; bx++) {
                    for (int by = 0; by < 16; by++) {
                        for (int bz = 0; bz < 16; bz++) {
                            net.minecraft.class_2680 state = section.method_12254(bx, by, bz);
                            if (!state.method_26215() && isTargetBlock(state)) {
                                net.minecraft.class_2338 pos = new net.minecraft.class_2338(baseChunkX + bx, baseY + by, baseChunkZ + bz);
                                double dSq = pos.method_10262(playerPos);

                                // Until the heap holds maxLimit entries, every match is added.
                                // After that, a match replaces the farthest entry only if it is
                                // strictly nearer, so ties keep the older block. For example, with
                                // a farthest distSq of 400, a match at 399 evicts it and one at
                                // 400 does not. The color is looked up only for blocks that are
                                // kept.
                                if (nearestHeap.size() < maxLimit) {
                                    int color = getBlockColor(state);
                                    nearestHeap.add(new FoundBlock(pos, color, dSq));
                                } else if (dSq < nearestHeap.peek().distSq) {
                                    nearestHeap.poll(); // Remove furthest
                                    int color = getBlockColor(state);
                                    nearestHeap.add(new FoundBlock(pos, color, dSq));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Convert heap to sorted list (closest to furthest)
        ArrayList<FoundBlock> sortedResult = new ArrayList<>(nearestHeap);
        // A PriorityQueue iterates in no sorted order, so the copy is sorted ascending by distSq.
        sortedResult.sort(Comparator.comparingDouble(fb -> fb.distSq));

        // Publish results under the list lock
        synchronized (foundBlocks) {
            // Clearing and refilling inside one lock means a reader never sees a partial list.
            foundBlocks.clear();
            foundBlocks.addAll(sortedResult);
        }
    }

    // Rebuilds the target block sets and colors caches based on UI input
    public synchronized void rebuildTargetCache() {
        HashSet<net.minecraft.class_2248> newTargets = new HashSet<>();
        HashMap<net.minecraft.class_2248, Integer> newColors = new HashMap<>();

        if (INSTANCE == null || !INSTANCE.isEnabled()) {
            targetBlockCache = newTargets;
            blockColorCache = newColors;
            return;
        }

        // The value is trimmed, then lowercased with Locale.ROOT, to match the lowercased paths.
        String target = INSTANCE.targetBlock.getValue().trim();
        String query = target.toLowerCase(java.util.Locale.ROOT);

        // Scan dynamically through registry block list
        for (net.minecraft.class_2248 b : net.minecraft.class_7923.field_41175) {
            if (!b.method_9564().method_26215()) {
                String path = net.minecraft.class_7923.field_41175.method_10221(b).method_12832().toLowerCase(java.util.Locale.ROOT);
                // Match exact name (e.g. "diamond_block")
                if (path.equals(query)) {
                    newTargets.add(b);
                    newColors.put(b, getDistinctColor(path));
                }
            }
        }

        // Match generic blocks if exact name is missing (e.g. "diamond")
        if (newTargets.isEmpty()) {
            // A path matches if it equals the query with all underscores removed, or if it
            // contains the query. For example, "diamondblock" matches "diamond_block" by the first
            // test, and "diamond" matches "deepslate_diamond_ore" by the second.
            String cleanQuery = query.replace("_", "");
            for (net.minecraft.class_2248 b : net.minecraft.class_7923.field_41175) {
                if (!b.method_9564().method_26215()) {
                    String path = net.minecraft.class_7923.field_41175.method_10221(b).method_12832().toLowerCase(java.util.Locale.ROOT);
                    String bName = path.replace("_", "");
                    if (bName.equals(cleanQuery) || path.contains(query)) {
                        newTargets.add(b);
                        newColors.put(b, getDistinctColor(path));
                    }
                }
            }
        }

        // Fall back to reflection over the static fields of class_2246
        if (newTargets.isEmpty()) {
            try {
                // Uses the same exact or underscore-free comparison as the earlier stages, but
                // against lowercased field names.
                for (java.lang.reflect.Field f : net.minecraft.class_2246.class.getFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && net.minecraft.class_2248.class.isAssignableFrom(f.getType())) {
                        String name = f.getName().toLowerCase(java.util.Locale.ROOT);
                        if (name.equals(query) || name.replace("_", "").equals(query.replace("_", ""))) {
                            // Static fields are read with a null receiver. A null value is
                            // skipped.
                            net.minecraft.class_2248 b = (net.minecraft.class_2248) f.get(null);
                            if (b != null) {
                                newTargets.add(b);
                                newColors.put(b, getDistinctColor(name));
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }

        // Swap caches cleanly
        targetBlockCache = newTargets;
        // Each field is given a new object, so neither set nor map changes after a reader has
        // obtained it.
        blockColorCache = newColors;
    }

    private static boolean isDiamondBlock(net.minecraft.class_2248 b) {
        return b == net.minecraft.class_2246.field_10442 || b == net.minecraft.class_2246.field_29029
                || b == net.minecraft.class_2246.field_10201;
    }
    private static boolean isEmeraldBlock(net.minecraft.class_2248 b) {
        return b == net.minecraft.class_2246.field_10013 || b == net.minecraft.class_2246.field_29220
                || b == net.minecraft.class_2246.field_10234;
    }
    private static boolean isGoldBlock(net.minecraft.class_2248 b) {
        return b == net.minecraft.class_2246.field_10571 || b == net.minecraft.class_2246.field_29026
                || b == net.minecraft.class_2246.field_23077 || b == net.minecraft.class_2246.field_10205;
    }
    private static boolean isIronBlock(net.minecraft.class_2248 b) {
        return b == net.minecraft.class_2246.field_10212 || b == net.minecraft.class_2246.field_29027
                || b == net.minecraft.class_2246.field_10085;
    }
    private static boolean isChestBlock(net.minecraft.class_2248 b) {
        return b == net.minecraft.class_2246.field_10034 || b == net.minecraft.class_2246.field_10380
                || b == net.minecraft.class_2246.field_16328 || b == net.minecraft.class_2246.field_10443
                || b instanceof net.minecraft.class_2480;
    }
    private static boolean isAnyOre(net.minecraft.class_2248 b) {
        return isDiamondBlock(b) || isEmeraldBlock(b) || isGoldBlock(b) || isIronBlock(b)
                || b == net.minecraft.class_2246.field_22109 // Ancient debris
                || b == net.minecraft.class_2246.field_10418
                || b == net.minecraft.class_2246.field_29219
                || b == net.minecraft.class_2246.field_27120
                || b == net.minecraft.class_2246.field_29221
                || b == net.minecraft.class_2246.field_10090
                || b == net.minecraft.class_2246.field_29028
                || b == net.minecraft.class_2246.field_10080
                || b == net.minecraft.class_2246.field_29030
                || b == net.minecraft.class_2246.field_10213;
    }

    private static int getOreColor(net.minecraft.class_2248 b) {
        if (isDiamondBlock(b)) return 0xFF00E5FF; // Cyan
        if (b == net.minecraft.class_2246.field_22109) return 0xFFCD7F32; // Bronze
        if (isEmeraldBlock(b)) return 0xFF00E676; // Emerald Green
        if (isGoldBlock(b)) return 0xFFFFD700; // Gold Yellow
        if (isIronBlock(b)) return 0xFFD1D5DB; // Pale gray
        if (b == net.minecraft.class_2246.field_10090 || b == net.minecraft.class_2246.field_29028) return 0xFF2563EB; // Blue
        if (b == net.minecraft.class_2246.field_10080 || b == net.minecraft.class_2246.field_29030) return 0xFFEF4444; // Red
        if (b == net.minecraft.class_2246.field_27120 || b == net.minecraft.class_2246.field_29221) return 0xFFF97316; // Orange
        if (b == net.minecraft.class_2246.field_10418 || b == net.minecraft.class_2246.field_29219) return 0xFF475569; // Slate
        return 0xFFFFFFFF;
    }

    // Picks a color from keywords in the block path
    private static int getDistinctColor(String path) {
        if (path.contains("diamond")) return 0xFF00E5FF; // Cyan
        if (path.contains("debris")) return 0xFFCD7F32;  // Bronze
        if (path.contains("emerald")) return 0xFF00E676; // Green
        if (path.contains("gold")) return 0xFFFFD700;    // Gold
        if (path.contains("iron")) return 0xFFD1D5DB;    // Pale gray
        if (path.contains("netherite")) return 0xFF4A4E69; // Dark slate
        if (path.contains("chest") || path.contains("barrel") || path.contains("hopper")) return 0xFFF59E0B; // Amber
        if (path.contains("spawner")) return 0xFFA855F7;  // Purple
        if (path.contains("portal")) return 0xFFEC4899;   // Pink
        if (path.contains("bed")) return 0xFFEF4444;      // Red
        if (path.contains("obsidian")) return 0xFF8B5CF6; // Violet
        if (path.contains("sponge")) return 0xFFFACC15;   // Yellow
        if (path.contains("tnt")) return 0xFFEF4444;      // Red
        if (path.contains("beacon") || path.contains("conduit")) return 0xFF38BDF8; // Sky blue
        if (path.contains("vault") || path.contains("core")) return 0xFFA855F7;

        // The same sky blue that getBlockColor returns for a block with no cached color.
        return 0xFF38BDF8;
    }

    // Checks a block state against the cached target set
    public static boolean isTargetBlock(net.minecraft.class_2680 state) {
        // Air states never match, even if the cache holds their block.
        if (state.method_26215()) return false;
        return targetBlockCache.contains(state.method_26204());
    }

    public static int getBlockColor(net.minecraft.class_2680 state) {
        // A block missing from the color map falls back to sky blue. This can happen if a position
        // was found with a target cache that has since been swapped.
        Integer col = blockColorCache.get(state.method_26204());
        return col != null ? col : 0xFF38BDF8; // Default sky blue
    }

    public static void renderWorldTracers() {
        if (INSTANCE == null || !INSTANCE.isEnabled()) return;
        if (!INSTANCE.tracers.getValue() && !INSTANCE.boxes.getValue()) return;

        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        // Computed once per call and used as the start of every line drawn below.
        net.minecraft.class_243 cameraPos = client.field_1724.method_5836(1.0f);

        ArrayList<FoundBlock> blocks;
        synchronized (foundBlocks) {
            if (foundBlocks.isEmpty()) return;
            // Copying under the lock and drawing outside it keeps the scanner thread from waiting
            // on rendering.
            blocks = new ArrayList<>(foundBlocks);
        }

        for (FoundBlock fb : blocks) {
            net.minecraft.class_2338 pos = fb.pos;
            // Adding 0.5 aims each line at the center of the block rather than its corner.
            double cx = pos.method_10263() + 0.5;
            double cy = pos.method_10264() + 0.5;
            double cz = pos.method_10260() + 0.5;
            net.minecraft.class_243 targetVec = new net.minecraft.class_243(cx, cy, cz);

            if (INSTANCE.tracers.getValue()) {
                // Built from the camera point, the block center and the block's color, then
                // method_75533 is called on the result.
                var shape = net.minecraft.class_12180.method_75545(
                        cameraPos,
                        targetVec,
                        fb.color
                );
                shape.method_75533();
            }

            if (INSTANCE.boxes.getValue()) {
                // Spans exactly one block, from the block's minimum corner to that corner plus 1.0
                // on every axis. The outline uses the block's color and 2.0f.
                net.minecraft.class_238 box = new net.minecraft.class_238(
                        pos.method_10263(), pos.method_10264(), pos.method_10260(),
                        pos.method_10263() + 1.0, pos.method_10264() + 1.0, pos.method_10260() + 1.0
                );
                var outline = net.minecraft.class_12180.method_75541(
                        box,
                        net.minecraft.class_12179.method_75536(fb.color, 2.0f)
                );
                outline.method_75533();
            }
        }
    }
}
