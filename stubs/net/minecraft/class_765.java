// Stand-in for Minecraft's client.render.LightmapTextureManager, under its intermediary name: the brightness of each
// of the 16 light levels, worked out each frame.

package net.minecraft;

public class class_765 {
    private static final class_2874 OVERWORLD = new class_2874(0.0f);
    /** The brightness of light levels 0-15 in the last frame. */
    public final float[] brightness = new float[16];

    public static float method_23284(class_2874 type, int lightLevel) {  // getBrightness(DimensionType,int)
        return method_62226(type.ambientLight(), lightLevel);
    }

    public static float method_62226(float ambientLight, int lightLevel) {  // getBrightness(float,int)
        float f = lightLevel / 15.0f;
        float g = f / (4.0f - 3.0f * f);
        return class_3532.method_16439(ambientLight, g, 1.0f);
    }

    /** update */
    public void update() {
        // Only the overworld brightness curve here; the game builds a texture from sky and block
        // light.
        for (int i = 0; i < 16; i++) brightness[i] = method_23284(OVERWORLD, i);
    }
}
