package com.velvifen.client.modules.combat;

import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * Automatically attacks when the crosshair is on a target.
 * Combines Cooldown (wait for full attack) + Players Only.
 */
public class TriggerBot extends com.velvifen.client.module.Module {

    public final BooleanSetting cooldown  = addSetting(new BooleanSetting("Cooldown", true));
    public final BooleanSetting playersOnly = addSetting(new BooleanSetting("PlayersOnly", false));
    public final BooleanSetting mobs      = addSetting(new BooleanSetting("Mobs", true));
    public final NumberSetting  delayMs   = addSetting(new NumberSetting("DelayMs", 50, 0, 500, 10));

    private long lastAttackTime = 0;

    public TriggerBot() {
        super("TriggerBot", "Automatically attacks when crosshair is on target", ModuleCategory.COMBAT);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;
        if (client.field_1755 != null) return; // Only in-game

        long now = System.currentTimeMillis();
        if (now - lastAttackTime < delayMs.getValue().longValue()) return;

        // Wait for full cooldown if option is on
        if (cooldown.getValue() && client.field_1724.method_7261(0.5f) < 1.0f) return;

        // Check what the crosshair is pointing at
        if (client.field_1765 instanceof class_3966 hitResult) {
            class_1297 entity = hitResult.method_17782();
            if (!(entity instanceof class_1309 living) || !living.method_5805()) return;
            if (living == client.field_1724) return;

            if (playersOnly.getValue() && !(living instanceof class_1657)) return;
            if (!playersOnly.getValue() && !mobs.getValue() && !(living instanceof class_1657)) return;

            // Attack!
            client.field_1761.method_2918(client.field_1724, living);
            client.field_1724.method_6104(class_1268.field_5808);
            lastAttackTime = now;
        }
    }
}
