package com.velvifen.client.mixin;

import com.velvifen.client.modules.hud.BaseFinderHud;
import com.velvifen.client.modules.visual.BlockESP;
import com.velvifen.client.modules.visual.TrajectoryESP;

import net.minecraft.class_12180;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_761.class, remap = false)
public abstract class WorldRendererMixin {

    @Shadow
    public abstract class_12180.class_12181 method_75414();

    @Inject(method = "method_76647", at = @At("HEAD"), cancellable = true)
    private void onCollectGizmos(CallbackInfo ci) {
        boolean renderBase = BaseFinderHud.shouldRenderWorldTracers();
        boolean renderBlock = BlockESP.shouldRenderWorldTracers();
        boolean renderTraj = TrajectoryESP.shouldRender();

        // Only open a gizmo scope if something needs to render.
        if (renderBase || renderBlock || renderTraj) {
            // 1. Open the gizmo scope
            try (class_12180.class_12181 scope = method_75414()) {
                // 2. Call the 3D world rendering methods
                if (renderBase) BaseFinderHud.renderWorldTracers();
                if (renderBlock) BlockESP.renderWorldTracers();
                if (renderTraj) TrajectoryESP.renderWorldTracers();
                
                // 3. Scope closes here.
            }
        }
    }
}
