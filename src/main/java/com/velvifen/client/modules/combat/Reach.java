package com.velvifen.client.modules.combat;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class Reach extends HudModule {

    public final NumberSetting attackReach = addSetting(new NumberSetting("CombatReach", 3.8, 3.0, 6.0, 0.1));
    public final NumberSetting blockReach = addSetting(new NumberSetting("BlockReach", 4.5, 4.5, 7.0, 0.1));
    public final BooleanSetting blocksOnly = addSetting(new BooleanSetting("BlocksOnly", false));
    public final BooleanSetting entitiesOnly = addSetting(new BooleanSetting("EntitiesOnly", false));
    public final BooleanSetting hudWidget = addSetting(new BooleanSetting("HUDWidget", true));

    private static Reach instance;

    // Cache item stack
    private final class_1799 swordStack = new class_1799(class_1802.field_8802);

    public Reach() {
        super("Reach", "Extends attack reach and block interaction distance beyond vanilla limits", ModuleCategory.COMBAT, 10, 390, 115, 22);
        instance = this;
        setEnabled(false);
    }

    public static Reach getInstance() { return instance; }

    public static boolean isEnabledStatic() {
        return instance != null && instance.isEnabled();
    }

    public static double getAttackReachStatic() {
        if (instance == null || !instance.isEnabled() || instance.blocksOnly.getValue()) return 3.0;
        return instance.attackReach.getValue();
    }

    public static double getBlockReachStatic() {
        if (instance == null || !instance.isEnabled() || instance.entitiesOnly.getValue()) return 4.5;
        return instance.blockReach.getValue();
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (!hudWidget.getValue()) return;
        if (client == null || client.field_1724 == null) return;

        boolean hovered = isHovered(client);
        drawPillBox(context, x, y, width, height, hovered);

        // Render Item
        context.method_51427(swordStack, x + 3, y + 3);

        String text = "REACH";
        int color = isEnabled() ? 0xFF10B981 : 0xFFEF4444; // Emerald Green or Red
        context.method_51433(client.field_1772, text, x + 22, y + 7, color, false);

        String reachText = String.format(Locale.ROOT, "%.1fm", attackReach.getValue());
        int rw = client.field_1772.method_1727(reachText);
        context.method_51433(client.field_1772, reachText, x + width - rw - 6, y + 7, 0xFF38BDF8, false); // Sky Blue text
    }
}
