// Stand-in for Minecraft's state.property.Property, under its intermediary name.

package net.minecraft;

public abstract class class_2769<T> {
    private final String name;

    protected class_2769(String name) { this.name = name; }

    /**
     * Gives just the name; Property's toString also lists type and values.
     */
    @Override
    public String toString() { return name; }
}
