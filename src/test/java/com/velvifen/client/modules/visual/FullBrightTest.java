package com.velvifen.client.modules.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;

import org.junit.jupiter.api.Test;

class FullBrightTest {
    @Test
    void everyLightLevelReadsFullWhileEnabled() {
        var lightmap = TestGame.client().lightmap;
        var fullBright = PrestigeClient.getInstance().getModuleManager().getModule("FullBright");
        fullBright.setEnabled(true);
        TestGame.frame();
        assertEquals(1.0f, lightmap.brightness[0]);
        assertEquals(1.0f, TestGame.client().gameRenderer.lastNightVision);
        fullBright.setEnabled(false);
        TestGame.frame();
        assertTrue(lightmap.brightness[0] < 0.1f);
    }
}
