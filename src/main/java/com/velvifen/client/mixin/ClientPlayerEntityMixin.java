package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.modules.combat.Hitboxes;
import com.velvifen.client.modules.movement.NoSlow;
import com.velvifen.client.modules.visual.Freecam;

import net.minecraft.class_238;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_746.class, remap = false)
public class ClientPlayerEntityMixin {
    @Inject(method = "method_75410", at = @At("HEAD"), cancellable = true)
    private void onGetActiveItemSpeedMultiplier(CallbackInfoReturnable<Float> cir) {
        if (PrestigeClient.getInstance() != null && 
            PrestigeClient.getInstance().getModuleManager().isModuleEnabled("NoSlow") &&
            PrestigeClient.getInstance().getModuleManager().getModule(NoSlow.class).items.getValue()) {
            cir.setReturnValue(1.0f);
        }
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTickFreecamFreeze(CallbackInfo ci) {
        if (Freecam.isEnabledStatic() && Freecam.getInstance().freezePlayer.getValue()) {
            class_746 player = (class_746) (Object) this;
            player.method_18800(0, 0, 0);
        }
    }

    @ModifyArg(
        method = "method_76763",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1675;method_18075(Lnet/minecraft/class_1297;Lnet/minecraft/class_243;Lnet/minecraft/class_243;Lnet/minecraft/class_238;Ljava/util/function/Predicate;D)Lnet/minecraft/class_3966;"
        ),
        index = 3
    )
    private static class_238 onRaycastBox(class_238 box) {
        if (Hitboxes.isEnabledStatic()) {
            float expand = (float) Hitboxes.getExpandStatic();
            if (expand > 1.0f) {
                return box.method_1014(expand - 1.0f);
            }
        }
        return box;
    }
}
