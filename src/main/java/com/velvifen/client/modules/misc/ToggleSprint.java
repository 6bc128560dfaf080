/*
 * Keeps a sprinting flag that follows the module's enable state. While the flag is set, each tick
 * calls method_5728(true) when method_20622 holds and method_5715 does not. When ShowHUD is on,
 * onRender draws a fixed "[Sprinting]" label near the bottom-left.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class ToggleSprint extends Module {
    private final BooleanSetting showHUD = addSetting(new BooleanSetting("ShowHUD", true));
    private boolean sprinting = false;

    public ToggleSprint() {
        super("ToggleSprint", "Makes sprint a toggle instead of hold", ModuleCategory.MISC);
    }

    @Override
    public void onEnable() {
        // Only onEnable and onDisable change the flag, so it tracks the enabled state and nothing
        // here toggles it from input.
        sprinting = true;
    }

    @Override
    public void onDisable() {
        sprinting = false;
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1724.field_3913 == null) return;

        // If sprinting and moving forward, keep setting sprint
        if (sprinting && client.field_1724.field_3913.method_20622() && !client.field_1724.method_5715()) {
            client.field_1724.method_5728(true);
        }
    }

    @Override
    public void onRender(class_332 context, class_310 client) {
        if (!showHUD.getValue().booleanValue()) return;
        if (client != null && client.method_22683() != null && client.field_1772 != null) {
            int x = 4;
            // The label is placed 15 units above PrestigeClient.getVirtualHeight() at a fixed x of
            // 4.
            int y = PrestigeClient.getVirtualHeight() - 15;
            context.method_51439(client.field_1772, class_2561.method_43470("[Sprinting]"), x, y, 0xFF22C55E, true);
        }
    }
}
