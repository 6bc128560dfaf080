/*
 * Registers the module with a single Items setting, on by default, and overrides no hooks.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

public class NoSlow extends com.velvifen.client.module.Module {
    public final BooleanSetting items = addSetting(new BooleanSetting("Items", true));

    public NoSlow() {
        super("NoSlow", "Prevents movement slowdown while eating, drinking, or using items", ModuleCategory.MOVEMENT);
    }
}
