/*
 * Each tick, while CustomTime is on and both the client and its field_1687 exist, the Time setting
 * is passed as a long to field_1687.method_29089 as both of its first two arguments. Time ranges
 * from 0 to 24000 in steps of 100, with a default of 6000.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_310;

public class Ambience extends com.velvifen.client.module.Module {
    private final NumberSetting time = addSetting(new NumberSetting("Time", 6000.0, 0.0, 24000.0, 100.0));
    private final BooleanSetting customTime = addSetting(new BooleanSetting("CustomTime", true));

    public Ambience() {
        super("Ambience", "Customizes the game time for visual effects", ModuleCategory.VISUAL);
    }

    @Override
    public void onTick(class_310 client) {
        if (customTime.getValue() && client != null && client.field_1687 != null) {
            // The cast truncates toward zero, so 6000.0 becomes 6000. With a step of 100, whole
            // values are expected.
            long t = (long) time.getValue().doubleValue();
            client.field_1687.method_29089(t, t, false);
        }
    }
}
