/*
 * Keeps a static reference to the last constructed instance for isFullBrightEnabled. On
 * construction, enable and disable, it lowers the value read from client.field_1690.method_42473()
 * to 1.0 when that value is above 1.0.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;

public class FullBright extends Module {
    private static FullBright instance;

    public FullBright() {
        super("FullBright", "Maximizes game brightness for full visibility", ModuleCategory.VISUAL);
        instance = this;
        resetCorruptedGamma();
    }

    public static boolean isFullBrightEnabled() {
        return instance != null && instance.isEnabled();
    }

    @Override
    public void onEnable() {
        resetCorruptedGamma();
    }

    @Override
    public void onDisable() {
        resetCorruptedGamma();
    }

    private void resetCorruptedGamma() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1690 != null && client.field_1690.method_42473() != null) {
            try {
                // Values at or below 1.0 are left alone. Any exception is swallowed, so
                // construction and toggling never fail on this step.
                if (client.field_1690.method_42473().method_41753() > 1.0) {
                    client.field_1690.method_42473().method_41748(1.0);
                }
            } catch (Exception ignored) {}
        }
    }
}
