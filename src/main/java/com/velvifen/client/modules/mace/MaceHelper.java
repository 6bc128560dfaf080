package com.velvifen.client.modules.mace;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.Locale;

import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

public class MaceHelper extends HudModule {

    public final NumberSetting fallDistance = addSetting(new NumberSetting("FallDistance", 3.0, 1.0, 10.0, 0.5));
    public final BooleanSetting soundAlert = addSetting(new BooleanSetting("SoundAlert", true));
    public final BooleanSetting visualAlert = addSetting(new BooleanSetting("VisualAlert", true));

    private boolean wasTriggered = false;

    public MaceHelper() {
        super("MaceHelper", "Visual & audio indicator for mace critical smash strike fall height", ModuleCategory.MACE, 10, 186, 102, 20);
        this.setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1724 == null) return;

        // Check if holding a mace in either hand
        boolean holdingMace = client.field_1724.method_6047().method_31574(class_1802.field_49814)
                || client.field_1724.method_6079().method_31574(class_1802.field_49814);

        double fall = client.field_1724.field_6017;
        double targetFall = fallDistance.getValue();

        if (holdingMace && fall >= targetFall) {
            if (!wasTriggered) {
                wasTriggered = true;
                if (soundAlert.getValue()) {
                    client.field_1724.method_5783(class_3417.field_14793.comp_349(), 1.0f, 1.5f);
                }
            }
        } else if (client.field_1724.method_24828() || fall < 0.5) {
            wasTriggered = false;
        }
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1724 == null) return;

        // Check if holding a mace in either hand
        boolean holdingMace = client.field_1724.method_6047().method_31574(class_1802.field_49814)
                || client.field_1724.method_6079().method_31574(class_1802.field_49814);

        // Stay visible while any screen is open, even without a mace
        if (!holdingMace && client.field_1755 == null) return;

        double fall = client.field_1724.field_6017;
        boolean ready = visualAlert.getValue() && fall >= fallDistance.getValue();

        drawPillBox(context, x, y, width, height, isHovered(client));
        int ix = x + 6, iy = y + 5;

        int iconColor = ready ? 0xFFF59E0B : 0xFF818CF8;
        context.method_25294(ix, iy, ix + 5, iy + 3, iconColor);
        context.method_25294(ix + 2, iy + 3, ix + 3, iy + 9, 0xFFE0E0FF);

        String text = ready ? String.format(Locale.ROOT, "SMASH! (%.1fm)", fall) : String.format(Locale.ROOT, "Mace: %.1f/%.1fm", fall, fallDistance.getValue());
        int col = ready ? 0xFFFBBF24 : 0xFFE0E0FF;

        context.method_51433(client.field_1772, text, x + 16, y + 6, col, false);
    }
}
