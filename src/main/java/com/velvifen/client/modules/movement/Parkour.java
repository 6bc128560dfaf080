/*
 * Each tick, while method_24828 is true, method_5715 is false and the input's method_20622 is
 * true, this tests a box beneath the player and calls method_6043 when method_8587 returns true
 * for it.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class Parkour extends com.velvifen.client.module.Module {
    public Parkour() {
        super("Parkour", "Automatically jumps when reaching the edge of a block", ModuleCategory.MOVEMENT);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) return;
        class_746 player = client.field_1724;

        if (!player.method_24828() || player.method_5715()) return;

        if (client.field_1724.field_3913 != null && client.field_1724.field_3913.method_20622()) {
            // Space just below the player, slightly shrunk horizontally
            class_238 box = player.method_5829().method_989(0.0, -0.5, 0.0).method_1009(-0.01, 0.0, -0.01);
            if (client.field_1687.method_8587(player, box)) {
                player.method_6043();
            }
        }
    }
}
