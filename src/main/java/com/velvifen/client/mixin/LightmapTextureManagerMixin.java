package com.velvifen.client.mixin;

import com.velvifen.client.modules.visual.FullBright;

import net.minecraft.class_2874;
import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_765.class, remap = false)
public class LightmapTextureManagerMixin {
    
    @Inject(method = "method_23284", at = @At("HEAD"), cancellable = true)
    private static void onGetBrightnessDim(class_2874 type, int lightLevel, CallbackInfoReturnable<Float> cir) {
        if (FullBright.isFullBrightEnabled()) {
            cir.setReturnValue(1.0f);
        }
    }

    @Inject(method = "method_62226", at = @At("HEAD"), cancellable = true)
    private static void onGetBrightnessAmbient(float ambientLight, int lightLevel, CallbackInfoReturnable<Float> cir) {
        if (FullBright.isFullBrightEnabled()) {
            cir.setReturnValue(1.0f);
        }
    }
}
