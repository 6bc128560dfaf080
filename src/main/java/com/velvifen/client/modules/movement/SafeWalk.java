/*
 * Holds no movement logic of its own: the constructor stores itself in a static field so that
 * isSafeWalkEnabled can be called without an instance. The last instance constructed wins.
 */
package com.velvifen.client.modules.movement;

import com.velvifen.client.module.ModuleCategory;

/**
 * SafeWalk — prevents the player from walking off the edge of blocks.
 */
public class SafeWalk extends com.velvifen.client.module.Module {

    // Static instance so other code can check whether the module is enabled
    private static SafeWalk instance;

    public SafeWalk() {
        super("SafeWalk", "Prevents you from walking off edges", ModuleCategory.MOVEMENT);
        instance = this;
    }

    /** Whether the module exists and is enabled. */
    public static boolean isSafeWalkEnabled() {
        return instance != null && instance.isEnabled();
    }
}
