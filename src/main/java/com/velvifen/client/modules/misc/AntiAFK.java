/*
 * Once every Interval seconds, measured from construction, it runs the chosen action on
 * client.field_1724. The rotate action writes the value of method_36454 plus 15 back through
 * method_36456. The jump action calls method_6043, but only when method_24828 holds. Both runs the
 * two in that order. lastActionTime is the only state, so the first action waits one full
 * interval.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_310;

public class AntiAFK extends Module {
    public final ModeSetting action = addSetting(new ModeSetting("Action", "Rotate", "Rotate", "Jump", "Both"));
    public final NumberSetting interval = addSetting(new NumberSetting("Interval", 10.0, 3.0, 60.0, 1.0));
    
    private long lastActionTime = System.currentTimeMillis();

    public AntiAFK() {
        super("AntiAFK", "Prevents getting kicked for AFK by rotating or jumping", ModuleCategory.MISC);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        long now = System.currentTimeMillis();
        // Interval is in seconds, so 10.0 becomes a 10000 ms wait; with the 3 to 60 range the wait
        // is 3000 to 60000 ms, and the cast truncates any fraction.
        if (now - lastActionTime >= (long)(interval.getValue().doubleValue() * 1000.0)) {
            lastActionTime = now;
            
            String act = action.getValue();
            if ("Rotate".equalsIgnoreCase(act) || "Both".equalsIgnoreCase(act)) {
                // rotate yaw by 15 degrees
                client.field_1724.method_36456(client.field_1724.method_36454() + 15f);
            }
            
            if ("Jump".equalsIgnoreCase(act) || "Both".equalsIgnoreCase(act)) {
                // Jump if on ground
                if (client.field_1724.method_24828()) {
                    client.field_1724.method_6043();
                }
            }
        }
    }
}
