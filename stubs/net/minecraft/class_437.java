// Stand-in for Minecraft's client.gui.screen.Screen, under its intermediary name: the size it is opened at, and the
// input it is handed; Escape closes it by default.

package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected class_310 field_22787;  // client
    public int field_22789;  // width
    public int field_22790;  // height

    /**
     * The title is not kept in this stub; Minecraft stores it for getTitle.
     */
    protected class_437(class_2561 title) {}

    /** init(client, width, height): called by setScreen. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}  // init
    public void method_25432() {}  // removed
    public void method_25419() { field_22787.method_1507(null); }  // close
    public boolean method_25421() { return true; }  // shouldPause
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {}  // render

    public boolean method_25404(class_11908 input) {  // keyPressed(KeyInput)
        // Only Escape is handled in this stub; Minecraft also moves focus with Tab.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(class_11905 input) { return false; }  // charTyped(CharInput)
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }  // mouseClicked(Click, boolean)
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }  // mouseDragged(Click, double, double)
    public boolean method_25406(class_11909 click) { return false; }  // mouseReleased(Click)
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }  // mouseScrolled
}
