package com.velvifen.client.modules.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;


import net.minecraft.class_765;

import org.junit.jupiter.api.Test;

class FullBrightTest {
    @Test
    void fullBrightMakesEveryLightLevelFullyBright() {
        FullBright fullBright = new FullBright();
        assertEquals(0.0f, class_765.method_62226(0.0f, 0));
        fullBright.setEnabled(true);
        assertEquals(1.0f, class_765.method_62226(0.0f, 0));
        fullBright.setEnabled(false);
    }
}
