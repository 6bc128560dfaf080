/*
 * Each tick it calls method_5728(true) when field_3913.method_20622 holds, method_5715 and
 * method_6115 are false, and the method_7344 level is above 6 or method_68878 holds. It never
 * passes false.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;

public class AutoSprint extends Module {
    public AutoSprint() {
        super("AutoSprint", "Automatically sprints when moving forward", ModuleCategory.MISC);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1724.field_3913 == null) return;

        if (client.field_1724.field_3913.method_20622() && !client.field_1724.method_5715() && !client.field_1724.method_6115() && (client.field_1724.method_7344().method_7586() > 6 || client.field_1724.method_68878())) {
            client.field_1724.method_5728(true);
        }
    }
}
