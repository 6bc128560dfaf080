package com.velvifen.client.mixin;

import com.velvifen.client.modules.combat.Hitboxes;
import com.velvifen.client.modules.combat.Reach;
import com.velvifen.client.modules.movement.SafeWalk;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1657.class, remap = false)
public class PlayerEntityMixin {
    
    @Inject(method = "method_21825", at = @At("HEAD"), cancellable = true)
    private void onClipAtLedge(CallbackInfoReturnable<Boolean> cir) {
        if (SafeWalk.isSafeWalkEnabled()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_55755", at = @At("RETURN"), cancellable = true)
    private void onGetEntityInteractionRange(CallbackInfoReturnable<Double> cir) {
        if (Reach.isEnabledStatic()) {
            cir.setReturnValue(Reach.getAttackReachStatic());
        } else if (Hitboxes.isEnabledStatic()) {
            double extra = Hitboxes.getExtraReachStatic();
            if (extra > 0.0) {
                cir.setReturnValue(cir.getReturnValue() + extra);
            }
        }
    }

    @Inject(method = "method_55754", at = @At("RETURN"), cancellable = true)
    private void onGetBlockInteractionRange(CallbackInfoReturnable<Double> cir) {
        if (Reach.isEnabledStatic()) {
            cir.setReturnValue(Reach.getBlockReachStatic());
        }
    }
}
