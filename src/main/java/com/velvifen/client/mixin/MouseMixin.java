/*
 * Injects at the head of class_312's method_1601, so every mouse event reaches this code before
 * the game handles it. A press while the Overlay is hidden, with no field_1755 set and field_1687
 * present, passes a code derived from the button to the module manager's handleKeyPress, so mouse
 * buttons can fire module binds.
 */
package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;

import dev.lorbetro.prestige.ui.mc.Overlay;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_312.class, remap = false)
public class MouseMixin {
    // Mouse buttons are bound as 9999 - button (LMB 9999 .. MB5 9995); the click still goes on to the game.
    @Inject(method = "method_1601", at = @At("HEAD"), remap = false)
    private void onMouseButtonInject(long window, class_11910 mouseInput, int action, CallbackInfo ci) {
        // Only presses count; other action values are ignored.
        if (action == GLFW.GLFW_PRESS && !Overlay.visible) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 == null && mc.field_1687 != null
                    && PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getModuleManager() != null) {
                // E.g. button 0 becomes 9999 and button 4 becomes 9995, far above GLFW's key
                // codes.
                PrestigeClient.getInstance().getModuleManager().handleKeyPress(9999 - mouseInput.comp_4801());
            }
        }
    }
}
