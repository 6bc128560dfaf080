/*
 * Shows a HUD panel naming the projectile item in hand and, when a block is targeted, its
 * distance. It reads the main-hand stack and falls back to the offhand only when the main hand is
 * empty. It classifies the item against the three settings, then draws the panel, a three-step
 * icon and the text. The distance is the straight line from method_5836(1f) to the hit position,
 * not a computed flight path.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;

import java.util.Locale;

import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;

public class Trajectories extends HudModule {
    public final BooleanSetting pearls = addSetting(new BooleanSetting("Pearls", true));
    public final BooleanSetting bows = addSetting(new BooleanSetting("Bows", true));
    public final BooleanSetting windCharges = addSetting(new BooleanSetting("WindCharges", true));

    public Trajectories() {
        super("Trajectories", "Calculates and predicts projectile impact point and distance", ModuleCategory.VISUAL, 10, 210, 110, 20);
        setEnabled(false);
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        if (client == null || client.field_1724 == null) {
            return;
        }

        class_1799 stack = client.field_1724.method_6047();
        if (stack.method_7960()) {
            // A non-empty main hand that holds no projectile hides the offhand, so the panel stays
            // hidden.
            stack = client.field_1724.method_6079();
        }

        class_1792 item = stack.method_7909();
        boolean isPearl = pearls.getValue() && item == class_1802.field_8634;
        boolean isBow = bows.getValue() && (item instanceof class_1753 || item instanceof class_1764);
        boolean isWind = windCharges.getValue() && item == class_1802.field_49098;

        // class_1802.field_8543 and class_1802.field_8436 count regardless of settings and are
        // labelled "Projectile". A bow with Bows off is not counted.
        boolean isThrowable = isPearl || isBow || isWind || item == class_1802.field_8543 || item == class_1802.field_8436;
        // With client.field_1755 set, the panel draws even for an empty hand, labelled
        // "Projectile".
        if (!isThrowable && client.field_1755 == null) {
            return;
        }

        drawPillBox(context, x, y, width, height, isHovered(client));

        int ix = x + 6;
        int iy = y + 5;

        // Draw trajectory arc symbol
        context.method_25294(ix, iy + 6, ix + 2, iy + 9, 0xFF38BDF8);
        context.method_25294(ix + 2, iy + 3, ix + 4, iy + 6, 0xFF818CF8);
        context.method_25294(ix + 4, iy, ix + 6, iy + 3, 0xFFA78BFA);

        // Flags are tested in order, so the first match among Pearl, Arrow and Wind names the
        // item.
        String name = isPearl ? "Pearl" : (isBow ? "Arrow" : (isWind ? "Wind" : "Projectile"));
        double dist = 0.0;
        // Only a target of type field_1332 gives a distance; anything else leaves it at 0.
        if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) client.field_1765;
            dist = client.field_1724.method_5836(1f).method_1022(blockHit.method_17784());
        }

        // Distances of 0.1 or less show "Ready": 0.05 gives "Pearl Ready", while 12.34 gives
        // "Pearl ~12.3m" with a dot separator from Locale.ROOT.
        String text = dist > 0.1 ? String.format(java.util.Locale.ROOT, "%s ~%.1fm", name, dist) : name + " Ready";
        context.method_51433(client.field_1772, text, x + 16, y + 6, 0xFFE0E0FF, false);
    }
}
