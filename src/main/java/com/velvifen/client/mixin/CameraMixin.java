package com.velvifen.client.mixin;

import com.velvifen.client.modules.visual.Freecam;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_4184.class, remap = false)
public abstract class CameraMixin {
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);
    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Inject(method = "method_19321", at = @At("TAIL"), remap = false)
    private void onUpdateCamera(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (Freecam.isEnabledStatic()) {
            method_19325(Freecam.getYaw(tickDelta), Freecam.getPitch(tickDelta));
            method_19327(Freecam.getX(tickDelta), Freecam.getY(tickDelta), Freecam.getZ(tickDelta));
        }
    }

    @Inject(method = "method_19333", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsThirdPerson(CallbackInfoReturnable<Boolean> cir) {
        if (Freecam.isEnabledStatic()) {
            cir.setReturnValue(true);
        }
    }
}
