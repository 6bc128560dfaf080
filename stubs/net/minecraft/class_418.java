// Stand-in for Minecraft's client.gui.screen.DeathScreen, under its intermediary name: shown while the player is
// dead; Escape does not close it.

package net.minecraft;

public class class_418 extends class_437 {
    public class_418(class_2561 message, boolean isHardcore) { super(class_2561.method_43471("deathScreen.title")); }

    @Override
    public boolean method_25404(class_11908 input) { return false; }
}
