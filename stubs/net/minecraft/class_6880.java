// Stand-in for Minecraft's registry.entry.RegistryEntry, under its intermediary name.

package net.minecraft;

public interface class_6880<T> {
    T comp_349();  // value

    /** Reference: an entry with its registry key. */
    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T comp_349() { return value; }  // value
        public class_5321<T> method_40237() { return key; }  // registryKey

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
