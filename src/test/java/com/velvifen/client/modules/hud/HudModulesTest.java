package com.velvifen.client.modules.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.gui.HUDEditorScreen;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.modules.ModuleJobTest;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2393;
import net.minecraft.class_2595;
import net.minecraft.class_2627;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Each HUD module draws its job in the started game's HUD frame; the other HUD modules are off meanwhile. */
class HudModulesTest extends ModuleJobTest {
    private final ModuleManager modules = PrestigeClient.getInstance().getModuleManager();
    private final List<Module> wereOn = new ArrayList<>();

    @BeforeEach
    void onlyTheModuleUnderTestDraws() {
        for (Module m : modules.getModules())
            if (m instanceof HudModule && m.isEnabled()) { m.setEnabled(false); wereOn.add(m); }
    }

    @AfterEach
    void restore() {
        client.method_1507(null);
        for (Module m : modules.getModules()) if (m instanceof HudModule) m.setEnabled(wereOn.contains(m));
    }

    private HudModule show(String name) {
        HudModule m = (HudModule) modules.getModule(name);
        m.setEnabled(true);
        return m;
    }

    private static String frame() {
        TestGame.frame();
        return TestGame.drawnText();
    }

    /** The widest fill of a colour: a bar's length. */
    private int barWidth(int color) {
        return ops("fill", op -> op.color() == color).stream().mapToInt(op -> op.x2() - op.x()).max().orElse(0);
    }

    private static String textOf(int color) { return TestGame.drawnText(op -> op.color() == color); }

    private static class_1799 worn(class_1792 item, int damage) {
        class_1799 s = new class_1799(item);
        s.method_7974(damage);
        return s;
    }

    @Test
    void armorStatusShowsEachPieceWithItsDurabilityInItsColour() {
        HudModule armor = show("ArmorStatus");
        client.field_1724.method_5673(class_1304.field_6169, worn(class_1802.DIAMOND_HELMET, 127));
        client.field_1724.method_5673(class_1304.field_6174, worn(class_1802.field_8058, 370));
        client.field_1724.method_5673(class_1304.field_6166, worn(class_1802.DIAMOND_BOOTS, 386));
        assertEquals("65%30%10%", frame());
        assertEquals("65%", textOf(0xFF60DC82));
        assertEquals("30%", textOf(0xFFF0C850));
        assertEquals("10%", textOf(0xFFEB4B46));
        // the empty leggings keep their row: the boots sit in the fourth
        int top = armor.getY() + 4;
        assertEquals(List.of(top - 2, top + 17 - 2, top + 51 - 2), ops("item", op -> true).stream().map(class_332.Op::y).toList());
        assertEquals(List.of(20, 9, 3), List.of(barWidth(0xFF60DC82), barWidth(0xFFF0C850), barWidth(0xFFEB4B46)));
    }

    @Test
    void coordinatesShowTheCompassDirectionAndRoundedPosition() {
        show("Coordinates");
        client.field_1724.method_5814(120.4, 64, -35.2);
        client.field_1724.method_36456(0);
        assertEquals("SXYZ:120  64  -35", frame());
        client.field_1724.method_36456(-90);
        assertTrue(frame().startsWith("EXYZ:"));
    }

    @Test
    void fpsDisplayShowsTheFrameRateInItsThresholdColourWithItsHistory() {
        HudModule fps = show("FPSDisplay");
        // frames until the rate has been measured over two whole seconds (the number eases towards it), then a little
        // longer so the history samples it
        long end = System.currentTimeMillis() + 3500;
        for (int last = client.method_47599(), changes = 0; changes < 3 && System.currentTimeMillis() < end; ) {
            TestGame.frame();
            if (client.method_47599() != last) { last = client.method_47599(); changes++; }
        }
        for (long settle = System.currentTimeMillis() + 150; System.currentTimeMillis() < settle; ) TestGame.frame();
        int rate = client.method_47599();
        assertEquals(rate + "fps", frame());
        assertEquals(String.valueOf(rate), textOf(FPSDisplay.getFpsColor(rate)));
        // the sparkline: one bar a sample along the card's foot, the newest brighter and in the current colour
        List<class_332.Op> bars = ops("fill", op -> op.y2() == fps.getY() + fps.getHeight() - 3 && op.x() >= fps.getX() + 28);
        assertTrue(bars.size() > 1);
        assertEquals(0xDC000000 | FPSDisplay.getFpsColor(rate) & 0xFFFFFF, bars.get(bars.size() - 1).color());
        assertTrue(bars.subList(0, bars.size() - 1).stream().allMatch(op -> op.color() >>> 24 == 0x6E));
    }

    @Test
    void fpsAndPingColoursChangeAtTheirThresholds() {
        assertEquals(List.of(0xFF60DC82, 0xFFF0C850, 0xFFF0C850, 0xFFF5913C, 0xFFF5913C, 0xFFEB4B46),
                List.of(120f, 119.9f, 60f, 59.9f, 30f, 29.9f).stream().map(FPSDisplay::getFpsColor).toList());
        assertEquals(List.of(0xFF60DB82, 0xFFF5CD5A, 0xFFF5CD5A, 0xFFF59646, 0xFFF59646, 0xFFF05555),
                List.of(59f, 60f, 119f, 120f, 200f, 201f).stream().map(TopBarHud::getPingColor).toList());
    }

    @Test
    void keybindsHudListsEnabledModulesThatHaveAKey() {
        HudModule keybinds = show("KeybindsHUD");
        Module parkour = modules.getModule("Parkour");
        parkour.setKeyBind(GLFW.GLFW_KEY_K);
        try {
            assertEquals("KeybindsNone", frame());
            assertEquals(20, keybinds.getHeight());
            parkour.setEnabled(true);
            assertEquals("Keybinds1KParkour", frame());
            assertEquals(40, keybinds.getHeight());
        } finally {
            parkour.setEnabled(false);
            parkour.setKeyBind(0);
        }
    }

    @Test
    void keyNamesAreNoneShortNamesTheLayoutsLetterOrTheCode() {
        assertEquals(List.of("None", "None", "Space", "RShift", "K", "K290"),
                List.of(0, -1, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_RIGHT_SHIFT, GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_F1).stream()
                        .map(KeybindsHud::getKeyName).toList());
    }

    @Test
    void keystrokesLightTheHeldKeyAndCountClicksPerSecond() throws Exception {
        HudModule keys = show("KeystrokesHUD");
        int lit = 0x55000000 | PrestigeClient.getInstance().getThemeManager().getCurrentTheme().getPrimaryRgb() & 0xFFFFFF;
        TestGame.frame();
        assertEquals(List.of("W", "A", "S", "D", "LMB", "RMB", "\u2014\u2014"), texts());
        assertTrue(ops("fill", op -> op.color() == lit).isEmpty());
        // a real key and real clicks, sent to the game window through the X server
        try {
            for (int i = 0; i < 3; i++) {
                TestGame.leftButton(true);
                TestGame.frame();
                TestGame.leftButton(false);
                TestGame.frame();
            }
            TestGame.hold(GLFW.GLFW_KEY_W, true);
            TestGame.frame();
            assertEquals(List.of("W", "A", "S", "D", "3 CPS", "RMB", "\u2014\u2014"), texts());
            int wx = keys.getX() + (keys.getWidth() - 21) / 2;
            assertEquals(List.of(wx + 1, wx), ops("fill", op -> op.color() == lit).stream().map(class_332.Op::x).toList());
        } finally {
            TestGame.hold(GLFW.GLFW_KEY_W, false);
            while (client.field_1690.field_1886.method_1436()) {}  // the clicks' attacks, which no tick took
        }
    }

    private void addEffects() {
        client.field_1724.method_6092(new class_1293(class_1294.SPEED, 1250, 0));
        client.field_1724.method_6092(new class_1293(class_1294.STRENGTH, 180, 1));
        client.field_1724.method_6092(new class_1293(class_1294.field_5907, 100, 2));
    }

    @Test
    void potionTimersListEachEffectWithTheTimeLeftInItsWarningColour() {
        HudModule timers = show("PotionTimers");
        TestGame.frame();
        assertTrue(client.lastFrame.ops.isEmpty());
        addEffects();
        assertEquals("Speed1:02Strength0:09Resistance0:05", frame());
        assertEquals(List.of("1:02", "0:09", "0:05"), List.of(textOf(0xDCC8C8C8), textOf(0xFFF0B850), textOf(0xFFEB4040)));
        assertEquals(3 * 16 + 6, timers.getHeight());
    }

    @Test
    void potionsHudShowsEachEffectWithItsLevelTimeLeftAndAMinuteBar() {
        HudModule potions = show("PotionsHUD");
        assertEquals("PotionsNone", frame());
        addEffects();
        assertEquals("Potions3SpeedI1:02StrengthII0:09ResIII0:05", frame());
        assertEquals(20 + 3 * 18 + 4, potions.getHeight());
        assertEquals("II", textOf(0xFFFFC700));
        assertEquals("0:05", TestGame.drawnText(op -> (op.color() & 0xFFFFFF) == 0xEB4040));
        // full at a minute or more: 1250 ticks fill the 104 px, 180 ticks 16 px, the last five seconds red
        assertEquals(List.of(104, 16, 9), List.of(barWidth(0xAA33EBFF), barWidth(0xAAFFC700), barWidth(0xCCEB4040)));
    }

    @Test
    void potionDurationsReadMinutesAndSecondsAndLevelsRomanUpToSix() {
        assertEquals(List.of("1:02", "0:09", "0:00", "10:00"),
                List.of(1250, 180, 19, 12000).stream().map(PotionsHud::formatDuration).toList());
        assertEquals(List.of("0", "I", "II", "III", "IV", "V", "VI", "7"),
                List.of(0, 1, 2, 3, 4, 5, 6, 7).stream().map(PotionsHud::toRomanNumeral).toList());
    }

    @Test
    void resourcesHudCountsSuppliesAndPulsesLowOnesRed() throws Exception {
        show("ResourcesHUD");
        var inventory = client.field_1724.method_31548();
        inventory.method_5447(0, new class_1799(class_1802.field_8463, 3));
        inventory.method_5447(5, new class_1799(class_1802.field_8367, 1));
        inventory.method_5447(9, new class_1799(class_1802.field_8288, 2));
        inventory.method_5447(20, new class_1799(class_1802.field_8301, 64));
        client.field_1724.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8288));
        TestGame.tick(1);
        assertEquals("ResourcesGapples4Totems3Crystals64Exp0", frame());
        assertEquals("364", textOf(0xFFFFFFFF));
        Predicate<class_332.Op> red = op -> (op.color() & 0xFFFFFF) == 0xEB4040;
        assertEquals("40", TestGame.drawnText(red));
        Set<Integer> alphas = new HashSet<>();
        assertTrue(live(() -> alphas.add(ops("texture", red).get(0).color() >>> 24) && alphas.size() > 1, 3000) < 3000,
                "timed out");
    }

    @Test
    void statusHudShowsHealthArmourFoodAndLevelAtTheBottom() {
        HudModule status = show("StatusHUD");
        var player = client.field_1724;
        player.method_6033(19.5f);
        player.method_5673(class_1304.field_6169, new class_1799(class_1802.DIAMOND_HELMET));
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
        player.method_7344().method_7580(10);
        player.field_7520 = 30;
        assertEquals("HP20ARMOR11FOOD10XPLv 30", frame());
        assertEquals("HPFOOD", TestGame.drawnText(op -> op.y() == PrestigeClient.getVirtualHeight() - 70 + 4));
        assertEquals((PrestigeClient.getVirtualWidth() - 204) / 2, status.getX());
        int primary = 0xFF000000 | PrestigeClient.getInstance().getThemeManager().getCurrentTheme().getPrimaryRgb();
        assertEquals(List.of(80, 41), List.of(barWidth(primary), barWidth(0xFFF59E0B)));
    }

    @Test
    void topBarShowsTheClockFpsAndPingInTheirPills() throws Exception {
        HudModule top = show("TopBar");
        client.method_1562().method_2871(client.field_1724.method_5667()).latency = 45;
        assertTrue(live(() -> TestGame.drawnText().contains("45ms"), 3000) < 3000, "timed out");
        int rate = client.method_47599();
        TestGame.frame();
        int x = top.getX();
        String clock = TestGame.drawnText(op -> op.x() >= x + 30 && op.x() < x + 128);
        LocalTime shown = LocalTime.parse(clock.substring(0, 5) + ":" + clock.substring(5, 7));
        LocalDateTime now = LocalDateTime.now();
        int behind = Math.floorMod(now.toLocalTime().toSecondOfDay() - shown.toSecondOfDay(), 86400);
        assertTrue(behind <= 2, clock);
        assertEquals(now.minusSeconds(behind).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), clock.substring(7));
        assertEquals(rate + "FPS", TestGame.drawnText(op -> op.x() >= x + 132 && op.x() < x + 218));
        assertEquals("45ms", TestGame.drawnText(op -> op.x() >= x + 222 && op.x() < x + 298));
        assertEquals("45", TestGame.drawnText(op -> op.color() == TopBarHud.getPingColor(45) && op.x() < x + 298));
    }

    @Test
    void watermarkSitsInTheBottomRightCorner() {
        show("WatermarkHUD");
        int right = PrestigeClient.getVirtualWidth() - 6, bottom = PrestigeClient.getVirtualHeight() - 6;
        assertEquals("PrestigeClient", frame());
        assertEquals("PrestigeClient", TestGame.drawnText(op -> op.y() == bottom - 20 + 4));
        assertEquals("P", TestGame.drawnText(op -> op.x() == right - 114 + 28));
    }

    @Test
    void baseFinderListsBaseSignsInLoadedChunksAndPointsTracersAndBoxesAtThem() throws Exception {
        put(20, 64, 3, class_2246.SHULKER_BOX);
        client.field_1687.addBlockEntity(new class_2627(new class_2338(20, 64, 3)));
        put(-20, 64, -20, class_2246.RED_BED);
        BaseFinderHud finder = BaseFinderHud.getInstance();
        finder.chatAlert.setValue(true);
        try {
            show("BaseFinder");
            assertTrue(live(() -> texts().contains("Shulker Base"), 3000) < 3000, "timed out");
            assertEquals(List.of("BaseFinder", "2 near...", "1", "Shulker Base", "99%", "E 25m / Y 64..64 / [24, 8]",
                    "2", "Player Bed", "98%", "NW 33m / Y 64..64 / [-24, -24]"), texts());
            TestGame.frame();
            var gizmos = client.worldRenderer.gizmos;
            assertEquals(4, gizmos.size());
            var tracer = gizmos.get(0);
            assertEquals("line", tracer.kind);
            var eye = client.field_1724.method_5836(1.0f);
            assertEquals(List.of(eye.field_1352, eye.field_1351, eye.field_1350), List.of(tracer.from.field_1352, tracer.from.field_1351, tracer.from.field_1350));
            assertEquals(List.of(24.5, 64.0, 8.5, 0xFFF59E0B), List.of(tracer.to.field_1352, tracer.to.field_1351, tracer.to.field_1350, tracer.color));
            assertTrue(tracer.throughWalls && gizmos.get(1).throughWalls);
            assertEquals(List.of(22.5, 64.0, 6.5, 26.5, 66.0, 10.5), List.of(gizmos.get(1).box.field_1323, gizmos.get(1).box.field_1322,
                    gizmos.get(1).box.field_1321, gizmos.get(1).box.field_1320, gizmos.get(1).box.field_1325, gizmos.get(1).box.field_1324));
            TestGame.tick(1);
            List<String> chat = client.chatHud.field_2061;
            assertTrue(chat.get(chat.size() - 1).contains("BaseFinder: \u00A77Found \u00A7fPlayer Bed \u00A77at \u00A7b[-24, 64, -24]"), chat.toString());
        } finally {
            finder.chatAlert.setValue(false);
        }
    }

    @Test
    void baseFinderShowsItsPlaceholderRowsOnlyInTheHudEditor() {
        show("BaseFinder");
        TestGame.frame();
        assertEquals(List.of("BaseFinder", "0 near..."), texts());
        client.method_1507(new HUDEditorScreen(null));
        TestGame.frame();
        assertTrue(texts().contains("Player Bed"));
    }

    private void chests(int x, int y) {
        for (int z = 0; z < 3; z++) {
            put(x, y, z, class_2246.field_10034);
            client.field_1687.addBlockEntity(new class_2595(new class_2338(x, y, z)));
        }
    }

    private void grownKelp(int x, int y, int z) { world.method_8501(new class_2338(x, y, z), class_2246.field_9993.method_9564().method_11657(class_2393.field_22509, 25)); }

    @Test
    void baseFinderFindsStorageBesideAGeodeOrKelpThatFallsShort() throws Exception {
        put(20, 64, 5, class_2246.field_27161);  // two clusters on a budding block: not a grown geode
        put(21, 64, 5, class_2246.field_27161);
        put(22, 64, 5, class_2246.field_27160);
        chests(20, 64);
        for (int x = -28; x < -24; x++) grownKelp(x, 64, 5);  // four grown stalks: fewer than a kelp farm
        chests(-28, 64);
        show("BaseFinder");
        assertTrue(live(() -> Collections.frequency(texts(), "Storage Cache") == 2, 3000) < 3000, texts().toString());
    }

    @Test
    void baseFinderCallsKelpUndergroundOnlyWhereABlockRoofsItsWater() throws Exception {
        for (int x = 0; x < 4; x++) {
            for (int at : new int[]{-28, 40}) {  // grown kelp at y 40 under water: at x -28 the grass at y 63 roofs it, at x 40 nothing
                grownKelp(at + x, 40, 5);
                for (int y = 41; y < 63; y++) world.method_8501(new class_2338(at + x, y, 5), class_2246.WATER.method_9564());
            }
            grownKelp(4 + x, 64, 5);  // and in the open air, in a chunk with chests at y 10
        }
        chests(4, 10);
        show("BaseFinder");
        assertTrue(live(() -> texts().contains("Underground Kelp"), 3000) < 3000, "timed out");
        assertEquals(1, Collections.frequency(texts(), "Underground Kelp"));
        assertTrue(texts().get(texts().indexOf("Underground Kelp") + 2).endsWith("[-24, 8]"), texts().toString());
    }

    @Test
    void donutRegionsOutlinesThePlayersCellOnTheMap() {
        HudModule map = show("DonutRegions");
        client.field_1724.method_5814(-200000.5, 64, 100000.5);
        TestGame.frame();
        assertTrue(texts().contains("X: -200000 Z: 100000"));
        assertEquals(PrestigeClient.getVirtualWidth() - 160 - 10, map.getX());
        // column A, row 7
        int cx = map.getX() + 16, cy = map.getY() + 18 + 6 * 13;
        List<class_332.Op> outline = ops("fill", op -> op.color() == 0xFFFFFFFF);
        assertEquals(4, outline.size());
        assertTrue(outline.stream().allMatch(op -> op.x() >= cx && op.x2() <= cx + 12 && op.y() >= cy && op.y2() <= cy + 12));
        // the cell's region in its colour, and its X and Z ranges
        assertEquals(List.of("Oceania"), ops("text", op -> op.color() == 0xFFF97316).stream().map(class_332.Op::text).toList());
        assertTrue(texts().contains("-250k..-194k  83k..139k"), texts().toString());
    }

    @Test
    void hudEditorDrawsEveryHudModuleWhereItSitsOnOrOff() {
        show("Coordinates");
        HudModule map = (HudModule) modules.getModule("DonutRegions");
        client.method_1507(new HUDEditorScreen(null));
        TestGame.frame();
        List<String> texts = texts();
        int off = 0;
        for (Module m : modules.getModules()) {
            if (!(m instanceof HudModule h)) continue;
            assertTrue(texts.contains(h.getName() + " [" + h.getX() + ", " + h.getY() + "]"), h.getName());
            if (!h.isEnabled()) off++;
        }
        assertEquals(off, Collections.frequency(texts, "OFF (Right-Click)"));
        String atlas = TestGame.drawnText();
        for (String s : List.of("XYZ:", "Keybinds", "Potions", "Resources", "HP", "PrestigeClient")) assertTrue(atlas.contains(s), s);
        assertTrue(ops("text", op -> "DONUT REGIONS".equals(op.text()) && op.x() == map.getX() + 8).size() == 1);
    }
}
