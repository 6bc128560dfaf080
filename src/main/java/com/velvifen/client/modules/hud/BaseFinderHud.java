package com.velvifen.client.modules.hud;

import com.velvifen.client.gui.HUDEditorScreen;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_12179;
import net.minecraft.class_12180;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2393;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2614;
import net.minecraft.class_2627;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3719;
import net.minecraft.class_638;

public class BaseFinderHud extends HudModule {
    private static BaseFinderHud INSTANCE;

    public final BooleanSetting tracers = addSetting(new BooleanSetting("Tracers", true));
    public final BooleanSetting boxes = addSetting(new BooleanSetting("Boxes", true));
    public final BooleanSetting amethyst = addSetting(new BooleanSetting("Amethyst", true));
    public final BooleanSetting kelp = addSetting(new BooleanSetting("Kelp", true));
    public final BooleanSetting storage = addSetting(new BooleanSetting("Storage", true));
    public final BooleanSetting infra = addSetting(new BooleanSetting("PlayerInfra", true));
    public final BooleanSetting redstone = addSetting(new BooleanSetting("Redstone", true));
    public final BooleanSetting chatAlert = addSetting(new BooleanSetting("ChatAlert", false));

    public final NumberSetting radius = addSetting(new NumberSetting("Radius", 6.0, 2.0, 12.0, 1.0));

    private long lastScanTime = 0L;

    private long lastAlertTime = 0L;

    private static class Detection {
        final String type;
        final String dir;
        final int distance;
        final int minY;
        final int maxY;
        final int confidence;
        final class_2338 center;
        final String details;

        Detection(String type, String dir, int distance, int minY, int maxY, int confidence, class_2338 center, String details) {
            this.type = type;
            this.dir = dir;
            this.distance = distance;
            this.minY = minY;
            this.maxY = maxY;
            this.confidence = confidence;
            this.center = center;
            this.details = details;
        }
    }

    private final List<Detection> detections = new ArrayList<>();
    private final Set<Long> alertedChunks = new HashSet<>();

    public BaseFinderHud() {
        super("BaseFinder", "Base radar detecting amethyst/kelp growth stages, storage, and infrastructure", ModuleCategory.DONUT, 10, 14, 205, 125);
        INSTANCE = this;
        this.setEnabled(false);
    }

    public static BaseFinderHud getInstance() {
        return INSTANCE;
    }

    public static boolean shouldRenderWorldTracers() {
        if (INSTANCE == null || !INSTANCE.isEnabled()) return false;
        if (!INSTANCE.tracers.getValue() && !INSTANCE.boxes.getValue()) return false;
        synchronized (INSTANCE.detections) {
            return !INSTANCE.detections.isEmpty();
        }
    }

    @Override
    public void onEnable() {
        this.lastScanTime = 0L;
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1687 != null) {
            this.onTick(client);
        }
    }

    @Override
    public void onDisable() {
        synchronized (detections) {
            detections.clear();
        }
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || !this.isEnabled()) return;

        long now = System.currentTimeMillis();
        if (now - lastScanTime >= 3000L) {
            if (isScanning.compareAndSet(false, true)) {
                lastScanTime = now;
                class_2338 playerPos = client.field_1724.method_24515();
                int chunkRadius = radius.getValue().intValue();
                class_638 world = client.field_1687;

                SCAN_EXECUTOR.submit(() -> {
                    try {
                        runBackgroundScan(client, world, playerPos, chunkRadius);
                    } catch (Throwable ignored) {
                    } finally {
                        isScanning.set(false);
                    }
                });
            }
        }
    }

    public static void renderWorldTracers() {
        if (INSTANCE == null || !INSTANCE.isEnabled()) return;
        if (!INSTANCE.tracers.getValue() && !INSTANCE.boxes.getValue()) return;

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        class_243 cameraPos = client.field_1724.method_5836(1.0f);

        List<Detection> currentDetections;
        synchronized (INSTANCE.detections) {
            if (INSTANCE.detections.isEmpty()) return;
            currentDetections = new ArrayList<>(INSTANCE.detections);
        }

        int limit = Math.min(10, currentDetections.size());
        for (int i = 0; i < limit; i++) {
            Detection d = currentDetections.get(i);
            int color = getColorForType(d.type);

            double targetX = d.center.method_10263() + 0.5;
            double targetY = (d.minY + d.maxY) / 2.0;
            double targetZ = d.center.method_10260() + 0.5;
            class_243 targetVec = new class_243(targetX, targetY, targetZ);

            if (INSTANCE.tracers.getValue()) {
                class_12180.method_75545(
                        cameraPos,
                        targetVec,
                        color
                ).method_75533();
            }

            if (INSTANCE.boxes.getValue()) {
                double boxMinX = d.center.method_10263() - 1.5;
                double boxMaxX = d.center.method_10263() + 2.5;
                double boxMinZ = d.center.method_10260() - 1.5;
                double boxMaxZ = d.center.method_10260() + 2.5;

                double boxMinY = Math.max(-64.0, d.minY);
                double boxMaxY = Math.min(320.0, Math.max(d.minY + 2, d.maxY + 1));

                class_238 box = new class_238(
                        boxMinX, boxMinY, boxMinZ,
                        boxMaxX, boxMaxY, boxMaxZ
                );

                class_12180.method_75541(
                        box,
                        class_12179.method_75536(color, 2.0f)
                ).method_75533();
            }
        }
    }

    private static int getColorForType(String type) {
        if (type.startsWith("Amethyst")) return 0xFFC084FC; // Purple
        if (type.contains("Kelp")) return 0xFF10B981; // Green
        if (type.contains("Shulker") || type.contains("Storage")) return 0xFFF59E0B; // Amber
        if (type.contains("Bed") || type.contains("Portal")) return 0xFFEF4444; // Red
        if (type.contains("Redstone")) return 0xFF06B6D4; // Cyan
        return 0xFF38BDF8; // Sky blue
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        boolean hovered = isHovered(client);
        drawCardBox(context, this.x, this.y, this.width, this.height, hovered);

        context.method_51433(client.field_1772, "BaseFinder", this.x + 8, this.y + 6, 0xFFFFFFFF, false);

        int totalNear;
        synchronized (detections) {
            totalNear = detections.size();
        }
        String badgeStr = totalNear + " near...";
        int bw = client.field_1772.method_1727(badgeStr) + 6;
        int bx = this.x + this.width - bw - 7;
        drawPillBox(context, bx, this.y + 4, bw, 12, false);
        context.method_51433(client.field_1772, badgeStr, bx + 3, this.y + 6, 0xFF9E92D8, false);

        context.method_25294(this.x + 5, this.y + 18, this.x + this.width - 5, this.y + 19, 0x306352FF);

        int rowY = this.y + 22;
        int rowH = 18;

        List<Detection> rowsToDraw;
        synchronized (detections) {
            rowsToDraw = new ArrayList<>(detections);
        }

        if (rowsToDraw.isEmpty()) {
            if (client.field_1755 instanceof HUDEditorScreen) renderDefaultPreview(context, client, rowY);
        } else {
            int limit = Math.min(5, rowsToDraw.size());
            for (int i = 0; i < limit; i++) {
                Detection d = rowsToDraw.get(i);

                // Row Number
                context.method_51433(client.field_1772, String.valueOf(i + 1), this.x + 8, rowY, 0xFF7A81A8, false);

                // Type Title
                context.method_51433(client.field_1772, d.type, this.x + 16, rowY, 0xFFE0E0FF, false);

                // Confidence / percentage right aligned
                String confStr = d.confidence + "%";
                int cfW = client.field_1772.method_1727(confStr);
                int confColor = d.confidence >= 75 ? 0xFF4ADE80 : (d.confidence >= 50 ? 0xFFFCD34D : 0xFF9E92D8);
                context.method_51433(client.field_1772, confStr, this.x + this.width - cfW - 8, rowY, confColor, false);

                // Details Line
                String sub = d.dir + " " + d.distance + "m / Y " + d.minY + ".." + d.maxY + " / [" + d.center.method_10263() + ", " + d.center.method_10260() + "]";
                context.method_51433(client.field_1772, sub, this.x + 16, rowY + 8, 0xFF9CA3AF, false);

                // Mini confidence bar progress bar
                int barY = rowY + 16;
                int barW = 85;
                int barColor = d.confidence >= 75 ? 0xFF22C55E : 0xFFF59E0B;
                context.method_25294(this.x + 16, barY, this.x + 16 + (int)(barW * (d.confidence / 100f)), barY + 1, barColor);

                rowY += rowH + 2;
            }
            if (rowsToDraw.size() > 5) {
                context.method_51433(client.field_1772, "+" + (rowsToDraw.size() - 5) + " more nearby", this.x + 8, this.y + this.height - 9, 0xFF7A81A8, false);
            }
        }
    }

    private void renderDefaultPreview(class_332 context, class_310 client, int rowY) {
        // Placeholder rows shown in the HUD editor while nothing has been detected
        String[][] preview = {
            {"Amethyst (94% Grown)", "SW 84m / Y -32..-18 / [1420, -320]", "94%"},
            {"Kelp (Max Age 25)", "NW 115m / Y 42..62 / [1380, -410]", "88%"},
            {"Player Bed", "NE 45m / Y 64..72 / [1530, -210]", "98%"},
            {"Storage Base (14x)", "S 153m / Y 8..67 / [1490, -180]", "85%"},
            {"Redstone Mach. (6x)", "SE 121m / Y 12..28 / [1590, -190]", "72%"}
        };

        for (int i = 0; i < preview.length; i++) {
            context.method_51433(client.field_1772, String.valueOf(i + 1), this.x + 8, rowY, 0xFF7A81A8, false);
            context.method_51433(client.field_1772, preview[i][0], this.x + 16, rowY, 0xFFE0E0FF, false);

            int cfW = client.field_1772.method_1727(preview[i][2]);
            int confColor = i < 3 ? 0xFF4ADE80 : 0xFFFCD34D;
            context.method_51433(client.field_1772, preview[i][2], this.x + this.width - cfW - 8, rowY, confColor, false);

            context.method_51433(client.field_1772, preview[i][1], this.x + 16, rowY + 8, 0xFF9CA3AF, false);

            int barY = rowY + 16;
            int barW = 85;
            int barColor = i < 3 ? 0xFF22C55E : 0xFFF59E0B;
            context.method_25294(this.x + 16, barY, this.x + 16 + (barW - i * 10), barY + 1, barColor);

            rowY += 20;
        }
    }

    private void runBackgroundScan(class_310 client, class_638 world, class_2338 playerPos, int chunkRadius) {
        int pChunkX = playerPos.method_10263() >> 4;
        int pChunkZ = playerPos.method_10260() >> 4;

        List<Detection> newDetections = new ArrayList<>();

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                class_2818 chunk = world.method_8497(pChunkX + dx, pChunkZ + dz);
                if (chunk == null) continue;

                int chests = 0;
                int hoppers = 0;
                int spawners = 0;
                int barrels = 0;
                int shulkers = 0;

                int minY = 320;
                int maxY = -64;

                for (class_2586 be : chunk.method_12214().values()) {
                    if (be instanceof class_2595) chests++;
                    else if (be instanceof class_2614) hoppers++;
                    else if (be instanceof class_2636) spawners++;
                    else if (be instanceof class_3719) barrels++;
                    else if (be instanceof class_2627) shulkers++;

                    class_2338 pos = be.method_11016();
                    if (pos.method_10264() < minY) minY = pos.method_10264();
                    if (pos.method_10264() > maxY) maxY = pos.method_10264();
                }

                int amethystClusters = 0;
                int buddingAmethyst = 0;
                int smallBuds = 0;
                int mediumBuds = 0;
                int largeBuds = 0;

                int kelpMaxAge = 0;
                int kelpTotal = 0;
                int kelpUnderground = 0;

                int beds = 0;
                int portals = 0;
                int workstations = 0;

                int redstoneDevices = 0;

                class_2826[] sections = chunk.method_12006();
                for (int sIdx = 0; sIdx < sections.length; sIdx++) {
                    class_2826 section = sections[sIdx];
                    if (section == null || section.method_38292()) continue;

                    class_2841<class_2680> container = section.method_12265();

                    boolean checkAmethyst = amethyst.getValue() && container.method_19526(state ->
                        state.method_27852(class_2246.field_27160) || state.method_27852(class_2246.field_27161) ||
                        state.method_27852(class_2246.field_27164) ||
                        state.method_27852(class_2246.field_27163) ||
                        state.method_27852(class_2246.field_27162)
                    );
                    boolean checkKelp = kelp.getValue() && container.method_19526(state ->
                        state.method_27852(class_2246.field_9993) || state.method_27852(class_2246.field_10463)
                    );
                    boolean checkInfra = infra.getValue() && container.method_19526(state ->
                        state.method_26204() instanceof class_2244 ||
                        state.method_27852(class_2246.field_10316) ||
                        state.method_27852(class_2246.field_10333) ||
                        state.method_27852(class_2246.field_10485) ||
                        state.method_27852(class_2246.field_10535) ||
                        state.method_27852(class_2246.field_10362)
                    );
                    boolean checkRedstone = redstone.getValue() && container.method_19526(state ->
                        state.method_27852(class_2246.field_10282) ||
                        state.method_27852(class_2246.field_10560) ||
                        state.method_27852(class_2246.field_10615) ||
                        state.method_27852(class_2246.field_10450) ||
                        state.method_27852(class_2246.field_10377)
                    );

                    if (!checkAmethyst && !checkKelp && !checkInfra && !checkRedstone) continue;

                    int baseY = chunk.method_31604(sIdx) << 4;
                    for (int bx = 0; bx < 16; bx++) {
                        for (int by = 0; by < 16; by++) {
                            for (int bz = 0; bz < 16; bz++) {
                                class_2680 state = section.method_12254(bx, by, bz);
                                if (state.method_26215()) continue;

                                int blockY = baseY + by;

                                if (checkAmethyst) {
                                    if (state.method_27852(class_2246.field_27161)) {
                                        amethystClusters++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    } else if (state.method_27852(class_2246.field_27160)) {
                                        buddingAmethyst++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    } else if (state.method_27852(class_2246.field_27164)) {
                                        smallBuds++;
                                    } else if (state.method_27852(class_2246.field_27163)) {
                                        mediumBuds++;
                                    } else if (state.method_27852(class_2246.field_27162)) {
                                        largeBuds++;
                                    }
                                }

                                if (checkKelp && state.method_27852(class_2246.field_9993)) {
                                    kelpTotal++;
                                    if (state.method_11654(class_2393.field_22509) == 25) {
                                        kelpMaxAge++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                        // Underground: the water above the stalk ends under a block, not in open air
                                        class_2338 above = new class_2338((chunk.method_12004().field_9181 << 4) + bx, blockY + 1, (chunk.method_12004().field_9180 << 4) + bz);
                                        class_2680 up = world.method_8320(above);
                                        while (!up.method_26215() && !up.method_26212(world, above)) up = world.method_8320(above = above.method_10084());
                                        if (!up.method_26215()) kelpUnderground++;
                                    }
                                }

                                if (checkInfra) {
                                    if (state.method_26204() instanceof class_2244) {
                                        beds++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    } else if (state.method_27852(class_2246.field_10316)) {
                                        portals++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    } else if (state.method_27852(class_2246.field_10333) || state.method_27852(class_2246.field_10485) || state.method_27852(class_2246.field_10535)) {
                                        workstations++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    }
                                }

                                if (checkRedstone) {
                                    if (state.method_27852(class_2246.field_10282) ||
                                        state.method_27852(class_2246.field_10560) ||
                                        state.method_27852(class_2246.field_10615) ||
                                        state.method_27852(class_2246.field_10450) ||
                                        state.method_27852(class_2246.field_10377)) {
                                        redstoneDevices++;
                                        minY = Math.min(minY, blockY);
                                        maxY = Math.max(maxY, blockY);
                                    }
                                }
                            }
                        }
                    }
                }

                class_2338 center = chunk.method_12004().method_33943(Math.max(-60, Math.min(250, minY == 320 ? 64 : minY)));
                double dist = Math.sqrt(playerPos.method_10262(center));
                String dir = getDirection(playerPos, center);

                // A branch is taken only for a find, so a geode or kelp that falls short leaves the later ones open
                int totalBuds = amethystClusters + smallBuds + mediumBuds + largeBuds;
                double growthRatio = totalBuds > 0 ? (double) amethystClusters / totalBuds : 0.0;
                double kelpRatio = (double) kelpMaxAge / Math.max(1, kelpTotal);

                if (shulkers > 0) {
                    addDetection(newDetections, new Detection("Shulker Base", dir, (int)dist, minY, maxY, 99, center, shulkers + " shulker box(es)"), client);
                } else if (beds > 0) {
                    addDetection(newDetections, new Detection("Player Bed", dir, (int)dist, minY, maxY, 98, center, beds + " bed(s)"), client);
                } else if (portals > 0) {
                    addDetection(newDetections, new Detection("Nether Portal", dir, (int)dist, minY, maxY, 95, center, portals + " portal blocks"), client);
                } else if (amethyst.getValue() && amethystClusters >= 5 && (growthRatio >= 0.6 || amethystClusters >= 10)) {
                    int conf = Math.min(99, 50 + (int)(growthRatio * 38) + Math.min(12, amethystClusters));
                    addDetection(newDetections, new Detection("Amethyst (" + (int)(growthRatio * 100) + "%)", dir, (int)dist, minY, maxY, conf, center, amethystClusters + " clusters (" + buddingAmethyst + " budding)"), client);
                } else if (kelp.getValue() && kelpMaxAge >= 4 && kelpUnderground > 0) {
                    addDetection(newDetections, new Detection("Underground Kelp", dir, (int)dist, minY, maxY, 96, center, kelpMaxAge + " max-age stalks underground"), client);
                } else if (kelp.getValue() && kelpRatio >= 0.7 && kelpMaxAge >= 8) {
                    int conf = Math.min(92, 50 + (int)(kelpRatio * 32) + Math.min(10, kelpMaxAge));
                    addDetection(newDetections, new Detection("Kelp (Max Age)", dir, (int)dist, minY, maxY, conf, center, kelpMaxAge + " max-age stalks"), client);
                } else if (storage.getValue() && (chests + barrels >= 3 || hoppers >= 2 || spawners > 0)) {
                    int totalContainers = chests + barrels + hoppers;
                    int conf = Math.min(98, 35 + totalContainers * 6 + spawners * 20);
                    String storageType = spawners > 0 ? "Mob Farm" : (totalContainers >= 6 ? "Storage Base" : "Storage Cache");
                    addDetection(newDetections, new Detection(storageType, dir, (int)dist, minY, maxY, conf, center, totalContainers + " containers"), client);
                } else if (workstations >= 2) {
                    addDetection(newDetections, new Detection("Workstations", dir, (int)dist, minY, maxY, 88, center, workstations + " workstations"), client);
                } else if (redstone.getValue() && redstoneDevices >= 4) {
                    int conf = Math.min(95, 35 + redstoneDevices * 5);
                    addDetection(newDetections, new Detection("Redstone (" + redstoneDevices + "x)", dir, (int)dist, minY, maxY, conf, center, redstoneDevices + " redstone devices"), client);
                }
            }
        }

        newDetections.sort(Comparator.comparingInt(d -> -d.confidence));

        synchronized (detections) {
            this.detections.clear();
            this.detections.addAll(newDetections);
        }
    }

    private void addDetection(List<Detection> targetList, Detection d, class_310 client) {
        targetList.add(d);

        if (this.chatAlert.getValue() && d.confidence >= 75) {
            long chunkKey = ((long)(d.center.method_10263() >> 4) << 32) | ((d.center.method_10260() >> 4) & 0xFFFFFFFFL);
            long now = System.currentTimeMillis();
            if (!this.alertedChunks.contains(chunkKey) && (now - this.lastAlertTime >= 3000L)) {
                this.alertedChunks.add(chunkKey);
                this.lastAlertTime = now;

                if (this.alertedChunks.size() > 500) {
                    this.alertedChunks.clear();
                }

                client.execute(() -> {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("§8[§bPrestige§8] §aBaseFinder: §7Found §f" + d.type + " §7at §b[" + d.center.method_10263() + ", " + d.center.method_10264() + ", " + d.center.method_10260() + "] §7(§e" + d.distance + "m " + d.dir + "§7) - Confidence: §a" + d.confidence + "%"), false);
                    }
                });
            }
        }
    }

    private String getDirection(class_2338 from, class_2338 to) {
        int dx = to.method_10263() - from.method_10263();
        int dz = to.method_10260() - from.method_10260();
        // Compass bearing: 0 = north (-Z), 90 = east (+X)
        double angle = Math.toDegrees(Math.atan2(dz, dx)) + 90;
        if (angle < 0) angle += 360;

        if (angle >= 337.5 || angle < 22.5) return "N";
        if (angle >= 22.5 && angle < 67.5) return "NE";
        if (angle >= 67.5 && angle < 112.5) return "E";
        if (angle >= 112.5 && angle < 157.5) return "SE";
        if (angle >= 157.5 && angle < 202.5) return "S";
        if (angle >= 202.5 && angle < 247.5) return "SW";
        if (angle >= 247.5 && angle < 292.5) return "W";
        return "NW";
    }

    private static final ExecutorService SCAN_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Prestige-BaseFinder-Scanner");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    private static final AtomicBoolean isScanning = new AtomicBoolean(false);
}
