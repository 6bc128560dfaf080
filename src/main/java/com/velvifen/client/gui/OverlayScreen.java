/*
 * Opens a non-pausing screen with a light backdrop that tells the web bridge when it opens and
 * closes and starts the Electron overlay on open. Closing by Escape, right Shift or the normal
 * close path all go through one close method, so the "close" action is always sent.
 */
package com.velvifen.client.gui;

import com.velvifen.client.web.WebBridge;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Web-based UI overlay screen.
 * Notifies the web bridge on open/close and launches the Electron overlay.
 */
public class OverlayScreen extends class_437 {

    public OverlayScreen() {
        super(class_2561.method_43470("Prestige Overlay"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The "open" action is sent before the overlay process is launched.
        WebBridge.sendAction("open");
        WebBridge.launchElectronOverlay();
    }

    @Override
    public void method_25419() {
        // Sent before the default close handling so the bridge is notified first.
        WebBridge.sendAction("close");
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Semi-transparent backdrop
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000);

        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // Close on ESC or right shift
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            // Routes through the close method rather than closing directly, so the bridge receives
            // "close".
            method_25419();
            return true;
        }

        return super.method_25404(input);
    }
}
