/*
 * Draws a crosshair at the center of the virtual screen on every render call. It has four arms
 * separated from the center by a gap, an optional center dot, and optional translucent boxes
 * behind each part. The color comes from the Color setting or the current theme. It is blended
 * toward red by hitAnimation, which moves toward 1 while the aimed class_1309's field_6235 is
 * positive and toward 0 otherwise. hitAnimation and lastFrameTime persist between calls, so the
 * easing step depends on the real time between frames.
 */
package com.velvifen.client.modules.visual;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.hud.HudStyle;
import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.ModeSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;

public class CustomCrosshair extends Module {
    private final NumberSetting size = addSetting(new NumberSetting("Size", 4.0, 1.0, 20.0, 0.5));
    private final NumberSetting gap = addSetting(new NumberSetting("Gap", 3.0, 0.0, 10.0, 0.5));
    private final NumberSetting thickness = addSetting(new NumberSetting("Thickness", 1.0, 1.0, 5.0, 0.5));
    private final BooleanSetting dot = addSetting(new BooleanSetting("Dot", true));
    private final BooleanSetting outline = addSetting(new BooleanSetting("Outline", true));
    private final ModeSetting color = addSetting(new ModeSetting("Color", "Theme", "Theme", "White", "Red", "Green", "Blue"));

    /**
     * Red blend weight; it only moves toward the targets 0 and 1 through HudStyle.approach.
     */
    private float hitAnimation = 0f;
    /**
     * Zero means no frame has been drawn yet; onRender then uses a fixed step of 0.05.
     */
    private long lastFrameTime = 0L;

    public CustomCrosshair() {
        super("CustomCrosshair", "Renders custom crosshair overlay with native target hit animation", ModuleCategory.VISUAL);
    }

    @Override
    public void onRender(class_332 context, class_310 client) {
        if (client == null || client.method_22683() == null) return;

        long now = System.currentTimeMillis();
        // Elapsed milliseconds times 0.005 give the step, so 20 ms between frames gives 0.1, and a
        // long pause between frames gives a proportionally large step.
        float frameDelta = lastFrameTime == 0L ? 0.05f : (now - lastFrameTime) * 0.005f;
        lastFrameTime = now;

        // Track native cursor hurt feedback (red tint when hovering hurt entity)
        boolean targetHurt = false;
        if (client.field_1765 instanceof class_3966) {
            class_3966 hit = (class_3966) client.field_1765;
            if (hit.method_17782() instanceof class_1309) {
                targetHurt = ((class_1309) hit.method_17782()).field_6235 > 0;
            }
        }
        // While the target is hurt, the step passed is three times larger, so the tint rises
        // faster than it fades; with frameDelta 0.1 that is 0.3 up against 0.1 down.
        hitAnimation = HudStyle.approach(hitAnimation, targetHurt ? 1f : 0f, frameDelta * (targetHurt ? 3f : 1f));

        int centerX = PrestigeClient.getVirtualWidth() / 2;
        int centerY = PrestigeClient.getVirtualHeight() / 2;

        int baseColor = getColorInt(color.getValue());
        int crosshairColor = baseColor;

        // Smooth red-tint transition on hit
        if (hitAnimation > 0.01f) {
            int r = (baseColor >> 16) & 0xFF;
            int g = (baseColor >> 8) & 0xFF;
            int b = baseColor & 0xFF;
            // Red moves toward 255 by hitAnimation, while green and blue lose up to 60%. For Blue
            // (0x44, 0x88, 0xFF) at 0.5, red becomes 68 + 93 = 161, green 136 * 0.7 = 95 and blue
            // 255 * 0.7 = 178.
            r = Math.min(255, r + (int)((255 - r) * hitAnimation));
            g = (int)(g * (1f - hitAnimation * 0.6f));
            b = (int)(b * (1f - hitAnimation * 0.6f));
            // Alpha is forced to full whatever the base color carried.
            crosshairColor = 0xFF000000 | (r << 16) | (g << 8) | b;
        }

        // Settings are rounded to whole pixels, and thickness is kept at least 1, so an arm is
        // never zero pixels wide.
        int arm = (int) Math.round(size.getValue());
        int gapPx = (int) Math.round(gap.getValue());
        int thick = Math.max(1, (int) Math.round(thickness.getValue()));
        // Starting at center minus halfThickness centers odd widths: thick 3 spans centerX-1 to
        // centerX+2, while thick 2 spans centerX-1 to centerX+1.
        int halfThickness = thick / 2;
        boolean drawOutline = outline.getValue();
        int outlineColor = 0xA0000000; // Subtle translucent black drop-shadow outline

        // 1. Draw Outlines if enabled
        if (drawOutline) {
            // Top Arm Outline
            context.method_25294(centerX - halfThickness - 1, centerY - gapPx - arm - 1, centerX - halfThickness + thick + 1, centerY - gapPx + 1, outlineColor);
            // Bottom Arm Outline
            context.method_25294(centerX - halfThickness - 1, centerY + gapPx - 1, centerX - halfThickness + thick + 1, centerY + gapPx + arm + 1, outlineColor);
            // Left Arm Outline
            context.method_25294(centerX - gapPx - arm - 1, centerY - halfThickness - 1, centerX - gapPx + 1, centerY - halfThickness + thick + 1, outlineColor);
            // Right Arm Outline
            context.method_25294(centerX + gapPx - 1, centerY - halfThickness - 1, centerX + gapPx + arm + 1, centerY - halfThickness + thick + 1, outlineColor);
        }

        // 2. Draw core crosshair color lines
        // Top arm
        context.method_25294(centerX - halfThickness, centerY - gapPx - arm, centerX - halfThickness + thick, centerY - gapPx, crosshairColor);
        // Bottom arm
        context.method_25294(centerX - halfThickness, centerY + gapPx, centerX - halfThickness + thick, centerY + gapPx + arm, crosshairColor);
        // Left arm
        context.method_25294(centerX - gapPx - arm, centerY - halfThickness, centerX - gapPx, centerY - halfThickness + thick, crosshairColor);
        // Right arm
        context.method_25294(centerX + gapPx, centerY - halfThickness, centerX + gapPx + arm, centerY - halfThickness + thick, crosshairColor);

        // 3. Draw center dot
        if (dot.getValue()) {
            // The dot's backing box is drawn before the dot and grows one pixel on every side, the
            // same as the arm outlines above, so only a one-pixel border shows around it.
            if (drawOutline) {
                context.method_25294(centerX - halfThickness - 1, centerY - halfThickness - 1, centerX - halfThickness + thick + 1, centerY - halfThickness + thick + 1, outlineColor);
            }
            context.method_25294(centerX - halfThickness, centerY - halfThickness, centerX - halfThickness + thick, centerY - halfThickness + thick, crosshairColor);
        }
    }

    /**
     * Modes match case-insensitively. Theme keeps only the primary RGB and forces alpha to 0xFF.
     * An unknown mode, or Theme with no instance or theme manager, returns 0xFF6352FF.
     */
    private int getColorInt(String mode) {
        if ("Theme".equalsIgnoreCase(mode)) {
            if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getThemeManager() != null) {
                // Theme RGB with full alpha
                return 0xFF000000 | (PrestigeClient.getInstance().getThemeManager().getCurrentTheme().getPrimaryRgb() & 0x00FFFFFF);
            }
            return 0xFF6352FF;
        }
        if ("White".equalsIgnoreCase(mode)) return 0xFFFFFFFF;
        if ("Red".equalsIgnoreCase(mode)) return 0xFFFF4444;
        if ("Green".equalsIgnoreCase(mode)) return 0xFF22C55E;
        if ("Blue".equalsIgnoreCase(mode)) return 0xFF4488FF;
        return 0xFF6352FF;
    }
}
