package com.velvifen.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.gui.util.PrestigeCanvas;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.StringSetting;
import com.velvifen.client.modules.visual.BlockESP;
import com.velvifen.client.theme.Theme;
import com.velvifen.client.update.UpdateManager;
import com.velvifen.client.update.UpdateTestServer;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The click GUI through the game's keyboard and mouse, with its canvas drawn each frame. */
class ClickGUITest {
    private static class_310 client;
    private static ClickGUI gui;

    /** A fresh GUI, opened as a user does after binding the GUI key to G (Right Shift belongs to the ImGui menu). */
    @BeforeEach
    void open() {
        client = TestGame.client();
        client.method_1507(null);
        PrestigeClient.getInstance().getGuiKeyBind().method_1422(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_G));
        TestGame.key(GLFW.GLFW_KEY_G);
        TestGame.tick(1);
        gui = assertInstanceOf(ClickGUI.class, client.field_1755);
        TestGame.frame();
    }

    /** Closed, its key back on Right Shift, and the theme, the modules and a running game as before the test. */
    @AfterEach
    void putBack() {
        PrestigeClient.getInstance().getGuiKeyBind().method_1422(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_RIGHT_SHIFT));
        PrestigeClient.getInstance().getThemeManager().setTheme(Theme.PRESTIGE_VIOLET);
        client.running = true;
        TestGame.reset();
    }

    /** Window pixels of a point in the GUI's logical units. */
    private static double wx(int lx) { return (gui.getGuiX() + lx + 0.5) * PrestigeClient.getClientScale() * client.method_22683().method_4495(); }
    private static double wy(int ly) { return (gui.getGuiY() + ly + 0.5) * PrestigeClient.getClientScale() * client.method_22683().method_4495(); }

    private static void click(int lx, int ly) {
        TestGame.click(wx(lx), wy(ly), GLFW.GLFW_MOUSE_BUTTON_LEFT);
        TestGame.frame();
    }

    /** The canvas texture's pixel at a logical point (drawn at 2x). */
    private static int pixel(int lx, int ly) {
        return ((class_1043) client.method_1531().method_4619(PrestigeCanvas.CANVAS_TEXTURE_ID)).method_4525().method_61940(lx * 2, ly * 2);
    }

    private static String config() throws Exception {
        return Files.readString(TestGame.gameDir.resolve("config/prestige/config.json"));
    }

    /** Visual's BlockESP in the inspector, found through the search box. */
    private static BlockESP openBlockEsp() {
        click(50, 54 + 20 * ModuleCategory.VISUAL.ordinal() + 8);
        click(400, 24);
        TestGame.type("blockesp");
        click(200, 80);
        return assertInstanceOf(BlockESP.class, gui.getDetailedModule());
    }

    @Test
    void opensWithItsKeyDrawsTheCanvasAndEscapeClosesAndSaves() throws Exception {
        assertTrue(client.lastFrame.ops.stream().anyMatch(op -> PrestigeCanvas.CANVAS_TEXTURE_ID.equals(op.texture())));
        try (var icons = PrestigeCanvas.class.getResourceAsStream("/assets/prestige/fonts/MaterialSymbolsRounded.ttf")) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, icons);
            assertEquals(1, font.layoutGlyphVector(new FontRenderContext(null, true, true), "search".toCharArray(), 0, 6, Font.LAYOUT_LEFT_TO_RIGHT).getNumGlyphs(), "an icon name is one glyph");
        }
        Path file = TestGame.gameDir.resolve("config/prestige/config.json");
        Files.deleteIfExists(file);
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(client.field_1755);
        assertTrue(Files.exists(file));
    }

    @Test
    void categoryShowsItsModulesAndSearchFiltersThem() {
        click(50, 54 + 20 * ModuleCategory.VISUAL.ordinal() + 8);
        assertEquals(ModuleCategory.VISUAL, gui.getSelectedCategory());
        assertEquals(PrestigeClient.getInstance().getModuleManager().getModulesByCategory(ModuleCategory.VISUAL), gui.getFilteredModules());
        click(400, 24);
        TestGame.type("esp");
        assertEquals(List.of("PlayerESP", "TrajectoryESP", "BlockESP"), gui.getFilteredModules().stream().map(Module::getName).toList());
        TestGame.type("zzz");
        assertTrue(gui.getFilteredModules().isEmpty());
    }

    @Test
    void switchTogglesAModuleAndTheCardOpensItsSettingsUntilBack() {
        Module first = gui.getFilteredModules().get(0);
        boolean was = first.isEnabled();
        int shown = pixel(478, 68 + 17);
        click(480, 68 + 17);
        assertEquals(!was, first.isEnabled());
        assertNotEquals(shown, pixel(478, 68 + 17));
        click(480, 68 + 17);
        assertEquals(shown, pixel(478, 68 + 17), "the canvas repaints the switch though the mouse stayed");
        click(200, 80);
        assertSame(first, gui.getDetailedModule());
        click(484, 58);
        assertEquals(!was, first.isEnabled());
        first.setEnabled(was);
        click(140, 20);
        assertNull(gui.getDetailedModule());
    }

    @Test
    void booleanNumberModeAndTextSettingsChange() {
        BlockESP esp = openBlockEsp();
        StringSetting text = new StringSetting("Filter", "");
        esp.getSettings().add(text);
        try {
            boolean tracers = esp.tracers.getValue();
            click(484, 95 + 39 + 17);
            assertEquals(!tracers, esp.tracers.getValue());

            int rangeY = 95 + 39 * 3 + 17;
            TestGame.drag(wx(351), wy(rangeY), wx(470), wy(rangeY));
            assertEquals(8.0, esp.range.getValue());
            click(351 + 40, 95 + 39 * 4 + 17);
            assertEquals(220.0, esp.limit.getValue(), "10 + 40/95 of 490, kept to the step of 10");

            click(420, 95 + 17);
            assertSame(esp.targetBlock, gui.getOpenDropdown());
            TestGame.type("OBS");
            TestGame.frame();
            assertEquals(List.of("obsidian", "crying_obsidian", "observer"), gui.getFilteredDropdownModes());
            assertTrue(client.lastFrame.ops.stream().anyMatch(op -> op.item() != null && op.item().toString().endsWith("obsidian")));
            click(330, gui.getOpenDropdownY() + 32 + 10);
            assertEquals("obsidian", esp.targetBlock.getValue());
            assertNull(gui.getOpenDropdown());
            assertTrue(ClickGUI.getBlockItemStack("Mode A").method_7960());

            click(400, 95 + 39 * 5 + 17);
            TestGame.type("stone");
            TestGame.key(GLFW.GLFW_KEY_BACKSPACE);
            TestGame.key(GLFW.GLFW_KEY_ENTER);
            assertEquals("ston", text.getValue());
            assertNull(gui.getActiveStringSetting());
        } finally {
            esp.getSettings().remove(text);
        }
    }

    @Test
    void keysAreReboundFromTheBadgeAndTheKeybindsTabAndEscapeCancels() {
        BlockESP esp = openBlockEsp();
        click(430, 58);
        assertSame(esp, gui.getRebindingModule());
        TestGame.key(GLFW.GLFW_KEY_K);
        assertEquals(GLFW.GLFW_KEY_K, esp.getKeyBind());

        click(50, 235 + 20 * 4 + 8);
        click(300, 51 + 14);
        Module firstModule = PrestigeClient.getInstance().getModuleManager().getModules().get(0);
        assertSame(firstModule, gui.getRebindingModule());
        int bind = firstModule.getKeyBind();
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(bind, firstModule.getKeyBind());
        assertNull(gui.getRebindingModule());
        assertSame(gui, client.field_1755);
        esp.setKeyBind(0);
    }

    @Test
    void themeConfigsAndSettingsTabsAct() throws Exception {
        click(50, 235 + 20 + 8);
        click(460, 51 + 44 * Theme.NEON_CYAN.ordinal() + 19);
        assertEquals(Theme.NEON_CYAN, PrestigeClient.getInstance().getThemeManager().getCurrentTheme());
        assertTrue(config().contains("\"theme\": \"NEON_CYAN\""));

        Module watermark = PrestigeClient.getInstance().getModuleManager().getModule("WatermarkHUD");
        watermark.setEnabled(false);
        click(50, 235 + 40 + 8);
        click(470, 51 + 37 + 16);
        assertEquals("PvP Focus", PrestigeClient.getInstance().getConfigManager().getCurrentConfig());
        click(470, 51 + 16);
        assertEquals("Default", PrestigeClient.getInstance().getConfigManager().getCurrentConfig());
        assertTrue(watermark.isEnabled(), "the Default preset enables WatermarkHUD");

        click(50, 235 + 8);
        UpdateTestServer.upToDate();
        UpdateTestServer.serve("9.9.9");
        click(440, 51 + 68 + 11);
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.await(UpdateManager.Status.CHECKING));
        click(440, 51 + 68 + 11);
        assertEquals(UpdateManager.Status.READY_TO_RESTART, UpdateTestServer.await(UpdateManager.Status.DOWNLOADING));
        click(440, 51 + 68 + 11);
        assertFalse(client.running, "restart stops the game");
        click(440, 51 + 12 + 11);
        assertInstanceOf(HUDEditorScreen.class, client.field_1755);
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(gui, client.field_1755);
    }

    @Test
    void wheelScrollsTheListsWithinTheirBounds() {
        click(50, 54 + 20 * ModuleCategory.VISUAL.ordinal() + 8);
        TestGame.scroll(wx(300), wy(200), -100);
        assertEquals(gui.getFilteredModules().size() * 41 - 280, gui.getScrollOffset());
        TestGame.scroll(wx(300), wy(200), 100);
        assertEquals(0, gui.getScrollOffset());

        BlockESP esp = openBlockEsp();
        click(420, 95 + 17);
        TestGame.scroll(wx(400), wy(200), -1);
        assertEquals(20, gui.getDropdownScrollOffset());
        TestGame.scroll(wx(400), wy(200), -1000);
        assertEquals((esp.targetBlock.getModes().size() - 7) * 20, gui.getDropdownScrollOffset());
    }
}
