/*
 * A generic base that stores a name and one mutable value of type T; subclasses add what their
 * kind needs.
 */
package com.velvifen.client.module.setting;

/**
 * A named module setting holding one value; the UI tells kinds apart by the subclass's simple name.
 */
public class Setting<T> {
    private final String name;
    private T value;

    public Setting(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    /**
     * Always the empty string at this level.
     */
    public String getDescription() { return ""; }
    public T getValue() { return value; }
    /**
     * No checks: any value, null included, is stored as given.
     */
    public void setValue(T value) { this.value = value; }
}
