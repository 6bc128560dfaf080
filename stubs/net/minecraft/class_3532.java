// Stand-in for Minecraft's util.math.MathHelper, under its intermediary name.

package net.minecraft;

public class class_3532 {
    public static float method_15393(float degrees) {  // wrapDegrees
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }  // clamp(float)
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }  // clamp(double)
    /**
     * Exact Math.cos in this stub; Minecraft reads a lookup table, so its results differ slightly.
     */
    public static float method_15362(float value) { return (float) Math.cos(value); }  // cos
    public static float method_15374(float value) { return (float) Math.sin(value); }  // sin
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }  // lerp(double)
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }  // lerp(float)
}
