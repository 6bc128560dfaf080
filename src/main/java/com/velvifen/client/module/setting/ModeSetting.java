/*
 * A String setting whose choices come from a growable list of modes; the constructor copies the
 * given list, so later changes to the caller's list do not reach it.
 */
package com.velvifen.client.module.setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * One of a list of modes.
 */
public class ModeSetting extends Setting<String> {
    private final List<String> modes;

    public ModeSetting(String name, String value, String... modes) {
        this(name, value, Arrays.asList(modes));
    }

    public ModeSetting(String name, String value, List<String> modes) {
        super(name, value);
        // Copied into an ArrayList because Arrays.asList from the varargs path is fixed-size, and
        // addModes needs to append.
        this.modes = new ArrayList<>(modes);
    }

    public List<String> getModes() { return modes; }

    public void addModes(Collection<String> more) {
        // Skips modes already present, so duplicates in more are added once, in order of first
        // appearance.
        for (String m : more) if (!modes.contains(m)) modes.add(m);
    }
}
