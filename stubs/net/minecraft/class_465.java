// Stand-in for Minecraft's client.gui.screen.ingame.HandledScreen, under its intermediary name: a screen over a
// screen handler, such as the inventory.

package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_465(class_2561 title) { super(title); }

    @Override
    public boolean method_25421() { return false; }
}
