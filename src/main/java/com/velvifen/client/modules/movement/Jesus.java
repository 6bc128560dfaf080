/*
 * Each tick, when the player is in water with Water enabled or in lava with Lava enabled, and
 * method_5715 is false, this holds them on the liquid. The two checks are gated separately, so
 * turning off one liquid leaves the other working.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class Jesus extends com.velvifen.client.module.Module {
    public final BooleanSetting water = addSetting(new BooleanSetting("Water", true));
    public final BooleanSetting lava = addSetting(new BooleanSetting("Lava", true));

    public Jesus() {
        super("Jesus", "Allows you to walk and run on water and lava surfaces", ModuleCategory.MOVEMENT);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;
        class_746 player = client.field_1724;

        boolean inWater = water.getValue() && player.method_5799();
        boolean inLava = lava.getValue() && player.method_5771();

        if (inWater || inLava) {
            // When method_5715 is true the tick changes nothing, so velocity and ground state are
            // left to normal handling.
            if (!player.method_5715()) {
                // Set vertical velocity to a slight upward float so player is held on top of the liquid surface
                class_243 v = player.method_18798();
                player.method_18800(v.field_1352, 0.12, v.field_1350);
                // Treat the player as standing on the surface
                player.method_24830(true);
            }
        }
    }
}
