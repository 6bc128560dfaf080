// Stand-in for Minecraft's registry.tag.TagKey, under its intermediary name: a named set of entries.

package net.minecraft;

import java.util.Set;

public class class_6862<T> {
    private final String id;
    private final Set<T> entries;

    @SafeVarargs
    public class_6862(String id, T... entries) {
        this.id = id;
        this.entries = Set.of(entries);
    }

    /**
     * The game's TagKey holds no entries; its registry answers membership.
     */
    public boolean contains(T entry) { return entries.contains(entry); }

    @Override
    public String toString() { return "#" + id; }
}
