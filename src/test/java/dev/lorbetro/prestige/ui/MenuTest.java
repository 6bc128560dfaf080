package dev.lorbetro.prestige.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;
import com.velvifen.client.module.setting.StringSetting;
import com.velvifen.client.update.UpdateManager;
import com.velvifen.client.update.UpdateTestServer;

import dev.lorbetro.prestige.ui.bridge.Bridge;
import dev.lorbetro.prestige.ui.mc.Overlay;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.lwjgl.glfw.GLFW.*;

/** The ImGui menu in the started game: Right Shift, clicks at the menu's design coordinates, keys and typing. */
class MenuTest {
    private static ModuleManager modules;

    @BeforeAll
    static void start() {
        TestGame.client();
        TestGame.tick(1);
        modules = PrestigeClient.getInstance().getModuleManager();
    }

    @AfterEach
    void closeMenu() { if (Overlay.visible) Overlay.close(); }

    /** Points at design (x, y), draws a frame so hover-driven pages see it, then clicks there. */
    private static void click(float x, float y, int button) {
        double wx = Lib.ox + (x + .5f) * Lib.scale, wy = Lib.oy + (y + .5f) * Lib.scale;
        TestGame.client().field_1729.method_1600(TestGame.client().method_22683().method_4490(), wx, wy);
        TestGame.frame();
        TestGame.click(wx, wy, button);
        TestGame.frame();
    }

    private static void click(float x, float y) { click(x, y, 0); }

    private static void open() {
        if (!Overlay.visible) TestGame.key(GLFW_KEY_RIGHT_SHIFT);
        TestGame.frame();
    }

    /** Sidebar rows: 0-5 the categories, 6-10 Settings, Theme, Configs, Socials, Keybinds. */
    private static void page(int i) {
        if (i < 6) page(6); // through another page, so that an open detail panel closes
        click(80, i < 6 ? 150 + 44 * i : 479 + 44 * (i - 6));
    }

    /** Opens a module's detail panel by clicking its card (grid view keeps every card on screen). */
    private static void openCard(String name) {
        if (!ModulesPage.P.grid) click(1049, 116);
        List<int[]> e = Input.entries();
        Input.Layout lay = Input.layout(e);
        for (int k = 0; k < e.size(); k++)
            if (Input.mod(e.get(k)[0], e.get(k)[1]).name.equals(name)) click(lay.r[k][0] + 20, lay.r[k][1] + 60);
        assertEquals(name, DetailPage.D.mod.name);
    }

    /** Centre of a detail row's control at dx from the panel's right edge. */
    private static void row(int r, float dx, int button) {
        float[] p = Input.panel();
        click(p[0] + p[2] - 20 - dx, Input.rowY(r) + 27, button);
    }

    /** The middle of a bound module's row on the Keybinds page. */
    private static float bindRowY(String name) {
        List<String> rows = KeybindsPage.BOUND.stream().filter(b -> !KeybindsPage.vkName(b.vk).equals("None")).map(b -> b.name).toList();
        return 110 + rows.indexOf(name) * 70 + 30;
    }

    @Test
    void rightShiftOpensAndClosesTheMenu() {
        TestGame.key(GLFW_KEY_RIGHT_SHIFT);
        assertTrue(Overlay.visible);
        TestGame.frame();
        TestGame.key(GLFW_KEY_RIGHT_SHIFT);
        assertFalse(Overlay.visible);
        assertEquals(null, TestGame.client().field_1755);
    }

    @Test
    void menuKeySetInSettingsOpensAndClosesTheMenu() {
        open();
        page(6);
        click(976, 198);
        TestGame.key(GLFW_KEY_K);
        try {
            TestGame.key(GLFW_KEY_K);
            assertFalse(Overlay.visible);
            TestGame.key(GLFW_KEY_K);
            assertTrue(Overlay.visible);
        } finally {
            SettingsPage.menuKey = Input.menuKey = 161;
        }
    }

    @Test
    void categoryPagesListTheirModules() {
        open();
        page(0);
        Set<String> shown = Input.entries().stream().map(e -> Input.mod(e[0], e[1]).name).collect(Collectors.toSet());
        Set<String> combat = modules.getModules().stream()
                .filter(m -> m.getCategory() == ModuleCategory.COMBAT || m.getCategory() == ModuleCategory.CRYSTAL)
                .map(Module::getName).collect(Collectors.toSet());
        assertEquals(combat, shown);
    }

    @Test
    void aCardSwitchTogglesTheLiveModule() {
        open();
        page(0);
        Module reach = modules.getModule("Reach");
        boolean was = reach.isEnabled();
        float[] c = DevCmd.toggleCenter("Reach");
        click(c[0], c[1]);
        assertEquals(!was, reach.isEnabled());
        click(c[0], c[1]);
        assertEquals(was, reach.isEnabled());
    }

    @Test
    void theDetailPageEditsSettingsAndRebindsTheKey() throws Exception {
        open();
        page(0);
        openCard("Hitboxes");
        Module hitboxes = modules.getModule("Hitboxes");
        BooleanSetting skipShielding = (BooleanSetting) hitboxes.getSettings().get(3);
        boolean was = skipShielding.getValue();
        row(4, 22, 0);
        assertEquals(!was, skipShielding.getValue());
        NumberSetting expand = (NumberSetting) hitboxes.getSettings().get(0);
        row(1, 208, 0);  // the middle of the Expand slider (0.05 .. 2)
        assertEquals(1.025, expand.getValue(), 0.01);
        ModeSetting antiCheat = (ModeSetting) hitboxes.getSettings().get(2);
        row(3, 70, 0);
        assertEquals("Grim/Vulcan", antiCheat.getValue());
        row(0, 58, 0);
        TestGame.key(GLFW_KEY_F6);
        assertEquals(GLFW_KEY_F6, hitboxes.getKeyBind());
        hitboxes.setKeyBind(0);
        skipShielding.setValue(was);
        expand.setValue(0.4);
        antiCheat.setValue("Vanilla");

        // the client's text setting kind, on a module the menu sees
        Module notes = new Module("Notes", "Remembers a line", ModuleCategory.MISC) {
            { addSetting(new StringSetting("Text", "hi")); }
        };
        Bridge.modules().add(new Bridge.LiveModule(notes));
        Data.load(null, null);
        try {
            page(2);
            openCard("Notes");
            row(1, 120, 0);
            TestGame.type("!");
            TestGame.key(GLFW_KEY_ENTER);
            assertEquals("hi!", notes.getSettings().get(0).getValue());
        } finally {
            Bridge.modules().remove(Bridge.modules().size() - 1);
            page(6);
            Data.load(null, null);
        }
    }

    @Test
    void searchFindsAModuleAndOpensIt() {
        open();
        page(3);
        click(900, 60);
        TestGame.type("TriggerBot");
        TestGame.frame();
        TestGame.key(GLFW_KEY_ENTER);
        assertEquals(0, Ui.S.page);
        assertTrue(Input.detailOpen);
        assertEquals("TriggerBot", DetailPage.D.mod.name);

        click(900, 60);
        TestGame.type("Create config");
        TestGame.frame();
        TestGame.key(GLFW_KEY_ENTER);
        assertEquals(8, Ui.S.page);
        assertEquals(2, ConfigsPage.tab);
    }

    @Test
    void theSearchPopupScrollsDownToItsLastResult() {
        open();
        page(0);
        click(900, 60);
        TestGame.type("o");  // modules of several categories, each under its own header
        TestGame.frame();
        for (int i = 0; i < 1000 && Input.searchPopupH != Input.searchPopupTarget(); i++) TestGame.frame();
        Input.Result last = Input.results.get(Input.results.size() - 1);
        TestGame.scroll(Lib.ox + 900 * Lib.scale, Lib.oy + 300 * Lib.scale, -100);
        for (int i = 0; i < 1000 && Input.searchScrollTarget - Input.searchScrollCur > .5f; i++) TestGame.frame();
        click(900, 98 + Input.searchPopupH - 24 - 10);  // the popup's bottom row
        assertEquals(last.page, Ui.S.page);
    }

    @Test
    void theThemePageSwitchesThePalette() {
        open();
        page(7);
        click(Input.px() + 2 * 260 + 120, 170);
        assertEquals(2, Theme.active);
        TestGame.frame();
        assertFalse(Arrays.equals(Theme.slotOf(2, 9), Theme.accent()), "fading");
        for (int i = 0; i < 1000 && Input.themeFading; i++) TestGame.frame();  // the fade runs a second
        assertTrue(Arrays.equals(Theme.slotOf(2, 9), Theme.accent()));
    }

    @Test
    void theConfigsPageCreatesLoadsUpdatesAndDeletesAConfig() throws Exception {
        Module autoClicker = modules.getModule("AutoClicker");
        boolean was = autoClicker.isEnabled();
        open();
        page(8);
        click(659, 93);
        click(400, 482);  // no name yet
        assertEquals(2, WidgetsPage.dialogKind);
        click(550, 407);
        assertEquals(0, WidgetsPage.dialogKind);
        click(400, 271);
        TestGame.type("ui test");
        click(400, 345);
        TestGame.type("made by a test");
        click(400, 482);
        Path file = TestGame.gameDir.resolve("prestige/configs/" + ConfigsPage.personalCfgs.get(0).id + "_ui_test.json");
        assertEquals("ui test", ConfigsPage.personalCfgs.get(0).name);
        assertTrue(Files.exists(file));
        assertEquals("Config created", WidgetsPage.TOASTS.get(WidgetsPage.TOASTS.size() - 1).msg);

        autoClicker.setEnabled(!was);
        click(330, 279);  // Download
        assertEquals(was, autoClicker.isEnabled());
        assertEquals("Loaded ui test", WidgetsPage.TOASTS.get(WidgetsPage.TOASTS.size() - 1).msg);

        autoClicker.setEnabled(!was);
        String before = Files.readString(file);
        click(450, 279);  // Edit, then Update and confirm
        click(388, 279);
        assertEquals(1, WidgetsPage.dialogKind);
        click(640, 407);
        assertNotEquals(before, Files.readString(file));
        assertEquals("Config updated", WidgetsPage.TOASTS.get(WidgetsPage.TOASTS.size() - 1).msg);

        click(450, 279);  // Edit, then Delete and confirm
        click(466, 279);
        click(640, 407);
        assertFalse(Files.exists(file));
        assertTrue(ConfigsPage.personalCfgs.stream().noneMatch(c -> c.name.equals("ui test")));
        assertEquals("Config deleted", WidgetsPage.TOASTS.get(WidgetsPage.TOASTS.size() - 1).msg);
        autoClicker.setEnabled(was);
    }

    @Test
    void configCardsTakeClicksWhereTheScrolledGridShowsThem() {
        open();
        page(8);
        for (int i = 0; i < 10; i++) {
            CreateConfigPage.name.append("public " + i);
            CreateConfigPage.visibility = 1;
            LocalConfigs.create();
        }
        try {
            click(ConfigsPage.x0() + 75, 93);  // Public configs: the 7th card's buttons lie under the clip, by the pager
            click(330, 670);
            assertEquals(0, ConfigsPage.publicCfgs.get(6).downloads);
            click(ConfigsPage.x0() + 237, 93);  // Personal configs: the wheel brings the 10th card's Download up
            TestGame.scroll(Lib.ox + 600 * Lib.scale, Lib.oy + 400 * Lib.scale, -20);
            for (int i = 0; i < 5000 && ConfigsPage.scrollTarget - ConfigsPage.scrollCur > .5f; i++) TestGame.frame();
            click(330, 613);
            assertEquals(1, ConfigsPage.personalCfgs.get(9).downloads);
        } finally {
            for (ConfigsPage.Cfg c : List.copyOf(ConfigsPage.personalCfgs)) LocalConfigs.delete(c);
        }
    }

    @Test
    void theConfigSelfTestLeavesAUsersSelftestConfigAlone() {
        open();
        CreateConfigPage.name.append("selftest");
        LocalConfigs.create();
        ConfigsPage.Cfg mine = ConfigsPage.personalCfgs.get(0);
        try {
            LocalConfigs.selfTest();
            assertTrue(Files.exists(TestGame.gameDir.resolve("prestige/configs/" + mine.id + "_selftest.json")));
        } finally {
            WidgetsPage.dialogKind = 0;
            CreateConfigPage.name.setLength(0);
            CreateConfigPage.desc.setLength(0);
            CreateConfigPage.visibility = 0;
            LocalConfigs.delete(mine);
        }
    }

    @Test
    void theKeybindsPageEditsAndDeletesABind() {
        Module jesus = modules.getModule("Jesus");
        jesus.setKeyBind(GLFW_KEY_J);
        open();
        page(10);
        float y = bindRowY("Jesus");
        click(900, y);
        TestGame.key(GLFW_KEY_F7);
        assertEquals(GLFW_KEY_F7, jesus.getKeyBind());
        click(990, y);
        assertTrue(jesus.getKeyBind() <= 0);
    }

    @Test
    void theSettingsUpdaterButtonChecksForAnUpdate() throws Exception {
        UpdateTestServer.upToDate();
        UpdateTestServer.serve("9.9.9");
        open();
        page(6);
        click(976, 360);
        assertEquals(UpdateManager.Status.UPDATE_AVAILABLE, UpdateTestServer.await(UpdateManager.Status.CHECKING));
    }

    @Test
    void escapeClosesPopupsBeforeTheMenu() {
        open();
        WidgetsPage.dialog(1, "Delete", "Sure?", null);
        TestGame.key(GLFW_KEY_ESCAPE);
        assertEquals(0, WidgetsPage.dialogKind);
        assertTrue(Overlay.visible);
        Module jesus = modules.getModule("Jesus");
        jesus.setKeyBind(GLFW_KEY_J);
        page(10);
        click(900, bindRowY("Jesus"));
        TestGame.key(GLFW_KEY_ESCAPE);
        assertTrue(jesus.getKeyBind() <= 0);
        assertTrue(Overlay.visible);
        page(0);
        openCard("Hitboxes");
        row(3, 70, 1);  // right click: the mode list
        assertTrue(Input.ddOpen);
        TestGame.key(GLFW_KEY_ESCAPE);
        assertFalse(Input.ddOpen);
        assertTrue(Input.detailOpen);
        TestGame.key(GLFW_KEY_ESCAPE);
        assertFalse(Input.detailOpen);
        assertTrue(Overlay.visible);
        TestGame.key(GLFW_KEY_ESCAPE);
        TestGame.tick(1);
        assertFalse(Overlay.visible);
    }
}
