// Stand-in for Minecraft's util.collection.DefaultedList, under its intermediary name: a fixed-size list.

package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public class class_2371<E> extends AbstractList<E> {
    private final Object[] items;

    private class_2371(int size, E fill) {
        items = new Object[size];
        Arrays.fill(items, fill);
    }

    public static <E> class_2371<E> method_10213(int size, E fill) { return new class_2371<>(size, fill); }  // ofSize

    @SuppressWarnings("unchecked")
    public E get(int i) { return (E) items[i]; }

    /**
     * Accepts null, unlike DefaultedList, which rejects a null element.
     */
    @SuppressWarnings("unchecked")
    public E set(int i, E e) {
        E old = (E) items[i];
        items[i] = e;
        return old;
    }

    public int size() { return items.length; }
}
