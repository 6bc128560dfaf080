package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;

import dev.lorbetro.prestige.ui.Input;
import dev.lorbetro.prestige.ui.mc.Overlay;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_309.class, remap = false)
public class KeyboardMixin {
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true, remap = false)
    private void onKeyInject(long window, int action, class_11908 keyInput, CallbackInfo ci) {
        if (Overlay.visible) {
            if (action == GLFW.GLFW_PRESS && Input.toVk(keyInput.comp_4795()) == Input.menuKey) {
                Overlay.close(); ci.cancel(); return;
            }
            if (Overlay.onKey(keyInput.comp_4795(), action)) { ci.cancel(); return; }
        }
        if (action == GLFW.GLFW_PRESS) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 == null && mc.field_1687 != null) {
                if (Input.toVk(keyInput.comp_4795()) == Input.menuKey) {
                    if (Overlay.visible) Overlay.close();
                    else Overlay.open();
                    ci.cancel(); return;
                }
                if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getModuleManager() != null) {
                    PrestigeClient.getInstance().getModuleManager().handleKeyPress(keyInput.comp_4795());
                }
            }
        }
    }
    @Inject(method = "method_1457", at = @At("HEAD"), cancellable = true, remap = false)
    private void onCharInject(long window, class_11905 charInput, CallbackInfo ci) {
        if (Overlay.visible && Overlay.onChar(charInput.comp_4793())) ci.cancel();
    }
}
