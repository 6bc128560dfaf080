package com.velvifen.client.modules.spear;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.TestGame;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class SpearHelperTest {
    private final class_310 client = TestGame.reset();

    private boolean drew(String text) {
        TestGame.frame();
        return client.lastFrame.ops.stream().map(class_332.Op::text).anyMatch(text::equals);
    }

    @Test
    void spearHelperShowsWhetherRiptideIsReady() {
        SpearHelper helper = PrestigeClient.getInstance().getModuleManager().getModule(SpearHelper.class);
        helper.setEnabled(true);
        try {
            assertTrue(drew("No Trident"));
            client.field_1724.method_31548().method_5447(0, new class_1799(class_1802.field_8547));
            assertTrue(drew("Trident"));
            client.field_1687.method_8501(new class_2338(0, 64, 0), class_2246.WATER.method_9564());
            assertTrue(drew("Riptide Ready"));
        } finally {
            helper.setEnabled(false);
        }
    }
}
