/*
 * Declares only the public delay setting (0 to 4 in steps of 1) and BlocksOnly. It overrides no
 * tick or render method, so these fields are all it provides.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

public class FastPlace extends Module {
    public final NumberSetting delay = addSetting(new NumberSetting("Delay", 0.0, 0.0, 4.0, 1.0));
    public final BooleanSetting blocksOnly = addSetting(new BooleanSetting("BlocksOnly", false));

    public FastPlace() {
        super("FastPlace", "Removes right-click delay for fast placing, crystals, and fireworks", ModuleCategory.MISC);
    }
}
