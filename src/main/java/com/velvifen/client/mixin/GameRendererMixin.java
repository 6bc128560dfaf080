package com.velvifen.client.mixin;

import com.velvifen.client.modules.misc.Zoom;
import com.velvifen.client.modules.visual.Freecam;
import com.velvifen.client.modules.visual.FullBright;

import net.minecraft.class_1309;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_757.class, remap = false)
public class GameRendererMixin {
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void onGetFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir) {
        float factor = (float) Zoom.getSmoothZoomFactor();
        if (factor > 1.01f) {
            cir.setReturnValue(cir.getReturnValue() / factor);
        }
    }

    @Inject(method = "method_3174", at = @At("HEAD"), cancellable = true)
    private static void onGetNightVisionStrength(class_1309 entity, float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (FullBright.isFullBrightEnabled()) {
            cir.setReturnValue(1.0f);
        }
    }

    @Inject(method = "method_3172", at = @At("HEAD"), cancellable = true)
    private void onRenderHand(float tickDelta, boolean isSleeping, Matrix4f positionMatrix, CallbackInfo ci) {
        if (Freecam.isEnabledStatic()) {
            ci.cancel();
        }
    }
}
