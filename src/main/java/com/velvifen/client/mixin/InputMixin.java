package com.velvifen.client.mixin;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.modules.movement.InventoryMove;
import com.velvifen.client.modules.visual.Freecam;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_744;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_744.class, remap = false)
public class InputMixin {
    @Shadow public class_10185 field_54155;
    @Shadow protected class_241 field_55868;

    @Inject(method = "method_3129", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        if (Freecam.isEnabledStatic()) {
            field_54155 = class_10185.field_54098;
            field_55868 = class_241.field_1340;
            return;
        }

        if (PrestigeClient.getInstance() != null && 
            PrestigeClient.getInstance().getModuleManager().isModuleEnabled("InventoryMove")) {
            class_310 client = class_310.method_1551();
            if (client == null || client.method_22683() == null || client.field_1755 == null) return;
            
            if (client.field_1755 instanceof class_408) return;
            
            // Read movement keys directly from the window while a screen is open
            long handle = client.method_22683().method_4490();
            boolean forward = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
            boolean backward = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
            boolean left = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
            boolean right = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
            boolean jump = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
            boolean sneak = PrestigeClient.getInstance().getModuleManager().getModule(InventoryMove.class).sneakInInv.getValue()
                    && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
            boolean sprint = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS;

            if (forward || backward || left || right || jump || sneak || sprint) {
                field_54155 = new class_10185(forward, backward, left, right, jump, sneak, sprint);
                float sideways = (left ? 1.0f : 0.0f) - (right ? 1.0f : 0.0f);
                float ahead = (forward ? 1.0f : 0.0f) - (backward ? 1.0f : 0.0f);
                field_55868 = new class_241(sideways, ahead).method_35581();
            }
        }
    }
}
