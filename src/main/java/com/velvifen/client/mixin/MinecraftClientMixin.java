package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.modules.misc.FastPlace;
import com.velvifen.client.modules.visual.Freecam;

import dev.lorbetro.prestige.ui.mc.Overlay;

import net.minecraft.class_1747;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_310.class, remap = false)
public class MinecraftClientMixin {

    @Shadow private int field_1752;
    @Shadow public class_746 field_1724;

    @Inject(method = "method_1574", at = @At("HEAD"))
    private void onClientTick(CallbackInfo ci) {
        Overlay.tick((class_310) (Object) this);
        // FastPlace: cut the item use cooldown to its Delay every tick while the module is enabled (BlocksOnly: holding a block).
        if (PrestigeClient.getInstance() != null && PrestigeClient.getInstance().getModuleManager() != null
                && PrestigeClient.getInstance().getModuleManager().getModule("FastPlace") instanceof FastPlace fp && fp.isEnabled()
                && (!fp.blocksOnly.getValue() || field_1724 != null && field_1724.method_6047().method_7909() instanceof class_1747)) {
            field_1752 = Math.min(field_1752, fp.delay.getValue().intValue());
        }
    }

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void onDoAttack(CallbackInfoReturnable<Boolean> cir) {
        if (Freecam.isEnabledStatic()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void onDoItemUse(CallbackInfo ci) {
        if (Freecam.isEnabledStatic()) {
            ci.cancel();
        }
    }
}
