package com.velvifen.client.modules.crystal;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_310;

public class CrystalESP extends Module {

    public final BooleanSetting glow = addSetting(new BooleanSetting("Glow", true));
    public final NumberSetting  range = addSetting(new NumberSetting("Range", 16, 6, 32, 2));

    // Ids of crystals this module made glow
    private final Set<Integer> glowingCrystals = new HashSet<>();

    public CrystalESP() {
        super("CrystalESP", "Highlights End Crystals and placement positions with glow outlines",
              ModuleCategory.CRYSTAL);
        setEnabled(false);
    }

    @Override
    public void onTick(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) return;

        double r = range.getValue().doubleValue();
        
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof class_1511 crystal) {
                // Out of range: undo our own glow
                if (client.field_1724.method_5739(crystal) > r) {
                    if (glowingCrystals.contains(crystal.method_5628())) {
                        crystal.method_5834(false);
                        glowingCrystals.remove(crystal.method_5628());
                    }
                    continue;
                }

                if (glow.getValue()) {
                    if (!crystal.method_5851()) {
                        crystal.method_5834(true);
                        glowingCrystals.add(crystal.method_5628());
                    }
                } else {
                    if (glowingCrystals.contains(crystal.method_5628())) {
                        crystal.method_5834(false);
                        glowingCrystals.remove(crystal.method_5628());
                    }
                }
            }
        }
    }

    @Override
    public void onDisable() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1687 != null) {
            for (int id : glowingCrystals) {
                class_1297 e = client.field_1687.method_8469(id);
                if (e != null) e.method_5834(false);
            }
        }
        glowingCrystals.clear();
    }
}
