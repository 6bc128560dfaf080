package com.velvifen.client.mixin;

import com.velvifen.client.modules.combat.Hitboxes;
import com.velvifen.client.modules.visual.Freecam;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1297.class, remap = false)
public abstract class EntityMixin {

    @Inject(method = "method_5871", at = @At("HEAD"), cancellable = true)
    private void onGetTargetingMargin(CallbackInfoReturnable<Float> cir) {
        if (Hitboxes.isEnabledStatic() && Hitboxes.isValidTarget((class_1297) (Object) this)) {
            cir.setReturnValue((float) Hitboxes.getExpandStatic());
        }
    }

    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void onChangeLookDirection(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client != null && (Object) this == client.field_1724 && Freecam.isEnabledStatic()) {
            Freecam.onLook(cursorDeltaX, cursorDeltaY);
            ci.cancel();
        }
    }
}
