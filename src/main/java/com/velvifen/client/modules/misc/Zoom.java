/*
 * Provides a zoom factor through static methods. isZooming reads the bound key directly from GLFW.
 * getSmoothZoomFactor moves the shared currentZoom toward ZoomFactor while the key is held, and
 * back toward 1.0 otherwise. The constructor sets instance, so the statics return neutral values
 * until a Zoom exists and is enabled. currentZoom and lastFrameTime advance on every call, so the
 * easing assumes one call per frame.
 */
package com.velvifen.client.modules.misc;

import com.velvifen.client.module.Module;
import com.velvifen.client.module.ModuleCategory;
import com.velvifen.client.module.setting.BooleanSetting;
import com.velvifen.client.module.setting.NumberSetting;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Zoom — Smooth camera zoom module similar to OptiFine's zoom.
 * Features:
 * - Smooth acceleration + deceleration
 * - Frame-rate independent movement
 */
public class Zoom extends Module {

    private static Zoom instance;
    private final NumberSetting zoomFactor = addSetting(new NumberSetting("ZoomFactor", 4.0, 1.5, 10.0, 0.5));
    private final BooleanSetting smooth = addSetting(new BooleanSetting("Smooth", true));

    // Internal smooth zoom state
    private static double currentZoom = 1.0;
    private static long lastFrameTime = System.nanoTime();

    public Zoom() {
        super("Zoom", "OptiFine-style zoom with smooth camera control", ModuleCategory.MISC);
        instance = this;
        setEnabled(false);
    }

    /**
     * Checks if the zoom key is pressed (GLFW).
     */
    public static boolean isZooming() {
        if (instance == null || !instance.isEnabled()) return false;
        // A bind of 0 or below counts as no key, and an open field_1755 screen also blocks zoom.
        if (instance.getKeyBind() <= 0) return false;

        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null) return false;
        if (client.field_1755 != null) return false;

        long handle = client.method_22683().method_4490();
        int key = instance.getKeyBind();

        return GLFW.glfwGetKey(handle, key) == GLFW.GLFW_PRESS;
    }

    /**
     * Returns the smoothed zoom factor (1x → target zoom).
     * Movement is frame-rate independent and eases in/out.
     */
    public static double getSmoothZoomFactor() {
        // Re-enabling starts again from 1x. lastFrameTime is not reset, so the first delta after a
        // long gap falls into the 0.016 clamp.
        if (instance == null || !instance.isEnabled()) {
            // Reset internal state if module disabled
            currentZoom = 1.0;
            return 1.0;
        }

        long now = System.nanoTime();
        double delta = (now - lastFrameTime) / 1_000_000_000.0;
        lastFrameTime = now;

        // Deltas that are not positive or exceed 0.1 s become 0.016 s, so a long pause cannot
        // close the whole gap in one step.
        if (delta <= 0 || delta > 0.1) {
            // Prevent weird deltas after pause/lag spikes
            delta = 0.016;
        }

        boolean active = isZooming();
        double targetZoom = active ? instance.zoomFactor.getValue().doubleValue() : 1.0;

        if (instance.smooth.getValue().booleanValue()) {
            // Smooth exponential easing — fast start, slow end
            double speed = 18.0; // higher = faster transition
            // alpha is the fraction of the remaining gap closed on this call. With delta 0.016,
            // alpha is 1 - e^-0.288, about 0.25, so moving from 1.0 toward 4.0 the first step
            // reaches about 1.75.
            double alpha = 1.0 - Math.exp(-speed * delta);
            currentZoom += (targetZoom - currentZoom) * alpha;
        } else {
            currentZoom = targetZoom;
        }

        return currentZoom;
    }

    /** Same as getSmoothZoomFactor() */
    public static double getZoomFactor() {
        return getSmoothZoomFactor();
    }

    public static Zoom getInstance() {
        return instance;
    }
}
