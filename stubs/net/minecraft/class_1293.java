// Stand-in for Minecraft's entity.effect.StatusEffectInstance, under its intermediary name: an effect, its amplifier
// and the ticks left (-1 = infinite).

package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return type; }  // getEffectType
    public int method_5578() { return amplifier; }  // getAmplifier
    public int method_5584() { return duration; }  // getDuration
    public boolean method_48559() { return duration == -1; }  // isInfinite

    /** update: counts one tick down; false once it ran out. */
    boolean tick() { return method_48559() || --duration > 0; }
}
