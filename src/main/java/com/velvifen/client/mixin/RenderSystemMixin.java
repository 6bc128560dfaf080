package com.velvifen.client.mixin;

import dev.lorbetro.prestige.ui.mc.Overlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com/mojang/blaze3d/systems/RenderSystem", remap = false)
public abstract class RenderSystemMixin {

    @Inject(method = "flipFrame", at = @At("HEAD"), remap = false)
    private static void prestigeui$overlay(CallbackInfo ci) {
        // Render prestigeui overlay at the very end of the frame
        Overlay.render();
    }

}
