// Stand-in for Fabric API's KeyBindingHelper: a binding made is already known by its key (see the KeyBinding
// stand-in), so it gets key presses like the game's own.

package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /**
     * Performs no check, unlike Fabric API, which throws when the same binding is registered
     * twice.
     */
    public static class_304 registerKeyBinding(class_304 binding) { return binding; }
}
