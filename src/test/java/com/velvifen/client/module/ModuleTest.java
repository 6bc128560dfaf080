package com.velvifen.client.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleTest {
    @Test
    void enablingThenDisablingRunsTheHooksInOrderOnceEach() {
        List<String> calls = new ArrayList<>();
        Module m = new Module("Probe", "", ModuleCategory.MISC) {
            @Override public void onEnable() { calls.add("enable " + isEnabled()); }
            @Override public void onDisable() { calls.add("disable " + isEnabled()); }
        };
        m.setEnabled(true);
        m.setEnabled(true);
        m.toggle();
        assertEquals(List.of("enable true", "disable false"), calls);
    }

    @Test
    void findModuleResolvesNamesAliasesPrefixesAndSubstrings() {
        TestGame.client();
        ModuleManager mm = PrestigeClient.getInstance().getModuleManager();
        assertEquals("AutoTotem", mm.findModule("auto_totem").getName());
        assertEquals("CrystalAura", mm.findModule("CA").getName());
        assertEquals("AnchorAura", mm.findModule("autoanchor").getName());
        assertEquals("Reach", mm.findModule("reach").getName());
        assertEquals("ReachDisplay", mm.findModule("reachd").getName());
        assertEquals("PearlCatcher", mm.findModule("catcher").getName());
        assertNull(mm.findModule("nothing like it"));
    }
}
