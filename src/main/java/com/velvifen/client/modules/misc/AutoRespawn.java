/*
 * On any tick where method_29504 holds or the open screen is a class_418, it calls method_7331 and
 * then method_1507(null). With no state, it repeats on every tick those conditions hold.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;
import net.minecraft.class_418;

public class AutoRespawn extends Module {
    public AutoRespawn() {
        super("AutoRespawn", "Automatically respawns immediately upon death", ModuleCategory.MISC);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        if (client.field_1724.method_29504() || client.field_1755 instanceof class_418) {
            client.field_1724.method_7331();
            client.method_1507(null);
        }
    }
}
