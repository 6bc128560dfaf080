/*
 * Registers the module with a single AllowSneak setting, off by default, and overrides no tick or
 * render hook.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

public class InventoryMove extends com.velvifen.client.module.Module {
    public final BooleanSetting sneakInInv = addSetting(new BooleanSetting("AllowSneak", false));

    public InventoryMove() {
        super("InventoryMove", "Enables player movement while screens are open", ModuleCategory.MOVEMENT);
    }
}
