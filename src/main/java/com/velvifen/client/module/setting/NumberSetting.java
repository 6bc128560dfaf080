/*
 * A Double setting with fixed bounds and a step; setValue itself does not enforce them, and
 * ClickGUI's slider math does.
 */
package com.velvifen.client.module.setting;

/**
 * A number between min and max; the slider keeps it to its step.
 */
public class NumberSetting extends Setting<Double> {
    /**
     * Fixed at construction.
     */
    private final double min, max, step;

    public NumberSetting(String name, double value, double min, double max, double step) {
        super(name, value);
        this.min = min; this.max = max; this.step = step;
    }

    public double getMin() { return min; }
    public double getMax() { return max; }
    public double getStep() { return step; }
}
