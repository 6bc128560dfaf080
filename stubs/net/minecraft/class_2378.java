// Stand-in for Minecraft's registry.Registry, under its intermediary name.

package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);  // getId
    Optional<class_6880.class_6883<T>> method_10223(class_2960 id);  // getEntry(Identifier)
}
