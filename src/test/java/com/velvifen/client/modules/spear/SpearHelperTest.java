package com.velvifen.client.modules.spear;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvifen.client.modules.ModuleJobTest;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;

class SpearHelperTest extends ModuleJobTest {
    @Test
    void spearHelperShowsWhetherRiptideIsReady() {
        enable(SpearHelper.class);
        assertTrue(drew("No Trident"));
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8547));
        assertTrue(drew("Trident"));
        put(0, 64, 0, class_2246.WATER);
        assertTrue(drew("Riptide Ready"));
    }
}
