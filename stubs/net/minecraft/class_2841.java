// Stand-in for Minecraft's world.chunk.PalettedContainer, under its intermediary name: the values present.

package net.minecraft;

import java.util.Collection;
import java.util.function.Predicate;

public class class_2841<T> {
    private final Collection<T> values;
    private final T fill;

    class_2841(Collection<T> values, T fill) {
        this.values = values;
        this.fill = fill;
    }

    public boolean method_19526(Predicate<T> predicate) {  // hasAny
        if (fill != null && predicate.test(fill)) return true;
        for (T v : values) if (predicate.test(v)) return true;
        return false;
    }
}
