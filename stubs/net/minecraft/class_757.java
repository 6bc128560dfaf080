// Stand-in for Minecraft's client.render.GameRenderer, under its intermediary name: each frame it updates the camera,
// works out the field of view and the night-vision strength, and "renders" the hand (counted), as the game does
// before drawing the world; nothing is drawn.

package net.minecraft;

import org.joml.Matrix4f;

public class class_757 {
    private final class_310 client;
    public final class_4184 camera = new class_4184();
    /** The field of view and night-vision strength of the last frame, and the hands rendered so far. */
    public float lastFov, lastNightVision;
    public int handsRendered;

    public class_757(class_310 client) { this.client = client; }

    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {  // getFov
        // Only the FOV option here; the game also applies movement effects and submersion.
        return client.field_1690.method_41808().method_41753().floatValue();
    }

    public static float method_3174(class_1309 entity, float tickDelta) {  // getNightVisionStrength
        // Fixed zero here; the game derives it from the night-vision effect's remaining duration.
        return 0.0f;
    }

    public void method_3172(float tickDelta, boolean sleeping, Matrix4f positionMatrix) { handsRendered++; }  // renderHand

    /** render: the world part of a frame. */
    public void method_3192(float tickDelta) {
        if (client.field_1724 == null || client.field_1687 == null) return;
        camera.method_19321(client.field_1687, client.field_1724, false, false, tickDelta);
        lastFov = method_3196(camera, tickDelta, true);
        lastNightVision = method_3174(client.field_1724, tickDelta);
        client.lightmap.update();
        client.worldRenderer.method_76647();
        method_3172(tickDelta, false, new Matrix4f());
    }
}
