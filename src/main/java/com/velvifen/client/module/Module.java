/*
 * Holds a module's identity, enabled flag, bind code and ordered settings; subclasses register
 * settings with addSetting and override the empty hooks. setEnabled is the only path that runs
 * onEnable and onDisable, and toggle goes through it.
 */
package com.velvifen.client.module;

import com.velvifen.client.module.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Base of every module: name, description, category, enabled state, key bind and settings.
 */
public abstract class Module {
    private final String name;
    private final String description;
    private final ModuleCategory category;
    /**
     * The order of addSetting calls is the display order; ClickGUI indexes rows by position in
     * this list.
     */
    private final List<Setting<?>> settings = new ArrayList<>();
    private boolean enabled;
    /**
     * Starts at 0, meaning no bind.
     */
    private int keyBind;

    public Module(String name, String description, ModuleCategory category) {
        this.name = name;
        this.description = description;
        this.category = category;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public ModuleCategory getCategory() { return category; }

    public boolean isEnabled() { return enabled; }

    /** Sets the flag first, then runs the matching hook (only on a change). */
    public void setEnabled(boolean enabled) {
        // Setting the current state again is a no-op, so a hook never runs twice in a row.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public void toggle() { setEnabled(!enabled); }

    /** GLFW key code, 0 = none. */
    public int getKeyBind() { return keyBind; }
    public void setKeyBind(int keyBind) { this.keyBind = keyBind; }

    /**
     * Returns the live list, not a copy, so changes to it change the module.
     */
    public List<Setting<?>> getSettings() { return settings; }

    /**
     * Returns its argument with its own type, so a subclass can store and keep a typed field in
     * one step.
     */
    protected <T extends Setting<?>> T addSetting(T setting) {
        settings.add(setting);
        return setting;
    }

    public void onEnable() {}
    public void onDisable() {}
    public void onTick(class_310 client) {}
    public void onRender(class_332 context, class_310 client) {}
}
