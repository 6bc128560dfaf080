/*
 * Each tick, while method_6101 is true, method_5715 is false and the input's method_20622 is true,
 * this replaces the player's vertical velocity with Speed.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_243;
import net.minecraft.class_310;

public class FastLadder extends com.velvifen.client.module.Module {
    public final NumberSetting speed = addSetting(new NumberSetting("Speed", 0.28, 0.15, 0.50, 0.05));

    public FastLadder() {
        super("FastLadder", "Climbs ladders and vines significantly faster", ModuleCategory.MOVEMENT);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;
        if (client.field_1724.method_6101() && !client.field_1724.method_5715() && client.field_1724.field_3913 != null && client.field_1724.field_3913.method_20622()) {
            class_243 vel = client.field_1724.method_18798();
            // Only the Y component changes; X and Z are copied from the current velocity, so
            // horizontal motion is untouched.
            client.field_1724.method_18800(vel.field_1352, speed.getValue(), vel.field_1350);
        }
    }
}
