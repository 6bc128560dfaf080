package com.velvifen.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleManager;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.modules.combat.Hitboxes;
import com.velvifen.client.module.setting.NumberSetting;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigManagerTest {
    @Test
    void savedStateIsReadBackFromConfigJson() throws Exception {
        TestGame.client();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        ConfigManager cm = PrestigeClient.getInstance().getConfigManager();
        var reach = mm.getModule("Reach");
        var hitboxes = mm.getModule("Hitboxes");
        NumberSetting expand = ((Hitboxes) hitboxes).expand;
        ModeSetting mode = ((Hitboxes) hitboxes).antiCheat;
        HudModule coords = (HudModule) mm.getModule("Coordinates");

        reach.setEnabled(true);
        reach.setKeyBind(82);
        expand.setValue(1.25);
        mode.setValue("Grim/Vulcan");
        coords.setX(123);
        cm.save();
        assertTrue(Files.readString(TestGame.gameDir.resolve("config/prestige/config.json")).contains("\"Reach\""));

        reach.setEnabled(false);
        reach.setKeyBind(0);
        expand.setValue(0.4);
        mode.setValue("Vanilla");
        coords.setX(5);
        cm.load();
        assertTrue(reach.isEnabled());
        assertEquals(82, reach.getKeyBind());
        assertEquals(1.25, expand.getValue());
        assertEquals("Grim/Vulcan", mode.getValue());
        assertEquals(123, coords.getX());

        String json = cm.saveToJson();
        reach.setEnabled(false);
        expand.setValue(2.0);
        cm.loadFromJson(json);
        assertTrue(reach.isEnabled());
        assertEquals(1.25, expand.getValue());
        reach.setEnabled(false);
        reach.setKeyBind(0);
        assertThrows(IllegalArgumentException.class, () -> cm.loadFromJson("not json"));
        assertFalse(reach.isEnabled());
    }
}
