package com.velvifen.client.modules.mace;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import java.util.Locale;

import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class MaceDamage extends HudModule {

    public MaceDamage() {
        super("MaceDamage", "Calculates smash burst bonus damage while holding a mace", ModuleCategory.MACE, 10, 162, 96, 20);
        this.setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client.field_1724 == null) return;

        // Check if holding a mace in either hand
        boolean holdingMace = client.field_1724.method_6047().method_31574(class_1802.field_49814)
                || client.field_1724.method_6079().method_31574(class_1802.field_49814);

        double fall = client.field_1724.field_6017;
        // Smash bonus: +4.0 damage per block for the first 3 blocks, +2.0 for the next 5, +1.0 beyond
        double bonusDmg = fall > 1.5 ? (fall <= 3.0 ? fall * 4.0 : fall <= 8.0 ? 12.0 + (fall - 3.0) * 2.0 : 22.0 + (fall - 8.0)) : 0.0;

        boolean hovered = isHovered(client);
        drawPillBox(context, x, y, width, height, hovered);
        int ix = x + 6, iy = y + 5;
        
        // Mace icon
        context.method_25294(ix + 1, iy, ix + 4, iy + 3, 0xFF94A3B8);
        context.method_25294(ix + 2, iy + 3, ix + 3, iy + 10, 0xFF818CF8);

        String text;
        int col;

        if (!holdingMace) {
            text = "No Mace";
            col = 0xFF7A81A8; // Gray
        } else if (fall > 1.5) {
            // Display hearts (bonusDmg / 2)
            text = String.format(Locale.ROOT, "Mace +%.1f❤", bonusDmg / 2.0);
            col = 0xFFF59E0B;
        } else {
            text = "Mace Ready";
            col = 0xFFE0E0FF;
        }

        context.method_51433(client.field_1772, text, x + 14, y + 6, col, false);
    }
}
