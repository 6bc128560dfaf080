// Stand-in for Minecraft's client.option.KeyBinding, under its intermediary name: every binding made is known by its
// key, so key presses reach it (pressed state and a count of presses that wasPressed consumes).

package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final List<class_304> ALL = new CopyOnWriteArrayList<>();
    private final String translationKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    /**
     * The category is ignored; KeyBinding keeps it.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_304.class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        ALL.add(this);
    }

    public boolean method_1436() {  // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() { return pressed; }  // isPressed
    public void method_23481(boolean pressed) { this.pressed = pressed; }  // setPressed
    public void method_1422(class_3675.class_306 key) { this.boundKey = key; }  // setBoundKey

    /** Binds the binding with this translation key (the options file's entry) to a key. */
    static void bind(String translationKey, class_3675.class_306 key) {
        for (class_304 b : ALL) if (b.translationKey.equals(translationKey)) b.method_1422(key);
    }

    /** setKeyPressed: sets the state of every binding on this key. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 b : ALL) if (b.boundKey.equals(key)) b.pressed = pressed;
    }

    /** onKeyPressed: counts a press for every binding on this key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 b : ALL) if (b.boundKey.equals(key)) b.timesPressed++;
    }

    public static record class_11900(class_2960 comp_4879) {
        public static final class_304.class_11900 field_62556 = new class_11900(class_2960.method_60655("minecraft", "misc"));  // MISC
    }
}
