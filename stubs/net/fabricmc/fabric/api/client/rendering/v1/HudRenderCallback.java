// Stand-in for Fabric API's HudRenderCallback: runs each frame while the HUD is drawn.

package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (ctx, tick) -> {
        for (HudRenderCallback l : listeners) l.onHudRender(ctx, tick);
    });

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
