// Stand-in for Minecraft's screen.ScreenHandler, under its intermediary name: a sync id and the cursor stack.

package net.minecraft;

public abstract class class_1703 {
    public int field_7763;  // syncId
    private class_1799 cursorStack = class_1799.field_8037;

    public class_1799 method_34255() { return cursorStack; }  // getCursorStack
    public void method_34254(class_1799 stack) { cursorStack = stack; }  // setCursorStack

    /** onSlotClick */
    public abstract void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player);
}
