/*
 * Pushes the Height setting onto the player every tick and writes 0.6 back on disable, and draws
 * the current height as centered text near the bottom of the screen. applyStepHeight tries the
 * living-entity attribute first and reaches the reflective field search only when that returns no
 * attribute or throws.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.NumberSetting;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5134;

/**
 * AutoStep — raises the player's step height so blocks are stepped up automatically.
 */
public class AutoStep extends com.velvifen.client.module.Module {

    private final NumberSetting height;

    public AutoStep() {
        super("AutoStep", "Automatically steps up blocks", ModuleCategory.MOVEMENT);
        this.height = addSetting(new NumberSetting("Height", 1.0, 0.6, 2.5, 0.1));
    }

    @Override
    public void onTick(class_310 client) {
        // Reapplied every tick, so a new Height value takes effect on the next tick without
        // toggling the module.
        if (client == null || client.field_1724 == null) return;
        // Raise the step height to the configured value
        applyStepHeight(client.field_1724, height.getValue());
    }

    @Override
    public void onDisable() {
        // Restore default step height (0.6) when the module is turned off
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            applyStepHeight(client.field_1724, 0.6);
        }
    }

    @Override
    public void onRender(class_332 context, class_310 client) {
        if (client == null || client.method_22683() == null || client.field_1772 == null) return;
        // Locale.ROOT fixes the decimal point, so 1.5 always prints as [AutoStep: 1.5].
        String text = String.format(Locale.ROOT, "[AutoStep: %.1f]", height.getValue());
        int textWidth = client.field_1772.method_1727(text);
        // Centers on the virtual width: a width of 480 and a 60-pixel string give x 210.
        int x = (PrestigeClient.getVirtualWidth() - textWidth) / 2;
        int y = PrestigeClient.getVirtualHeight() - 27;
        context.method_51439(client.field_1772, class_2561.method_43470(text), x, y, 0xFF6352FF, true);
    }

    private void applyStepHeight(Object player, double value) {
        // Try the step height attribute first
        if (player instanceof class_1309 living) {
            try {
                // The early return means a successful attribute write skips the reflection
                // fallback entirely.
                class_1324 attr = living.method_5996(class_5134.field_47761);
                if (attr != null) {
                    attr.method_6192(value);
                    return;
                }
            } catch (Throwable ignored) {}
        }
        // Fallback: walk the class hierarchy for the field
        try {
            Field field = null;
            Class<?> c = player.getClass();
            // Climbs from the runtime class toward Object until some class declares stepHeight; if
            // none does, field stays null and nothing is written.
            while (c != null && field == null) {
                try { field = c.getDeclaredField("stepHeight"); }
                catch (NoSuchFieldException e) { c = c.getSuperclass(); }
            }
            if (field != null) {
                field.setAccessible(true);
                // Any failure here is swallowed, so when neither path works the call silently
                // leaves the player unchanged.
                field.setFloat(player, (float) value);
            }
        } catch (Throwable ignored) {}
    }
}
