package com.velvifen.client.modules.combat;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class DamageIndicator extends com.velvifen.client.module.Module {

    public final BooleanSetting showHearts = addSetting(new BooleanSetting("ShowHearts", true));

    private final Map<Integer, Float> lastHealthMap = new HashMap<>();
    private float lastDealtDamage = 0;
    private long lastDamageTime = 0;

    public DamageIndicator() {
        super("DamageIndicator", "Renders floating damage indicators above damaged entities", ModuleCategory.COMBAT);
    }

    @Override
    public void onTick(class_310 mc) {
        if (mc.field_1687 == null || mc.field_1724 == null) {
            lastHealthMap.clear();
            return;
        }
        for (class_1297 e : mc.field_1687.method_18112()) {
            if (!(e instanceof class_1309 living) || e == mc.field_1724) continue;
            float currentHealth = living.method_6032();
            Float prev = lastHealthMap.get(living.method_5628());
            if (prev != null && prev > currentHealth) {
                float diff = prev - currentHealth;
                if (diff >= 0.5f && mc.field_1724.method_5739(living) < 8.0f) {
                    lastDealtDamage = diff;
                    lastDamageTime = System.currentTimeMillis();
                }
            }
            lastHealthMap.put(living.method_5628(), currentHealth);
        }
        if (lastHealthMap.size() > 200) lastHealthMap.clear();
    }

    @Override
    public void onRender(class_332 context, class_310 mc) {
        if (System.currentTimeMillis() - lastDamageTime < 1500 && mc.method_22683() != null) {
            int cx = PrestigeClient.getVirtualWidth() / 2;
            int cy = PrestigeClient.getVirtualHeight() / 2 - 18;
            long elapsed = System.currentTimeMillis() - lastDamageTime;
            int alpha = (int) (255 * (1 - elapsed / 1500f));
            int color = (alpha << 24) | 0xEF4444;
            String text = String.format("-%.1f%s", lastDealtDamage, showHearts.getValue() ? " \u2764" : "");
            int tw = mc.field_1772.method_1727(text);
            context.method_51433(mc.field_1772, text, cx - tw / 2, cy - (int)(elapsed / 100f), color, true);
        }
    }
}
