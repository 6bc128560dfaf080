// Stand-in for Minecraft's entity.player.PlayerInventory, under its intermediary name: 36 main slots (0-8 the hotbar),
// then feet, legs, chest and head (36-39) and the offhand (40), and the selected hotbar slot.

package net.minecraft;

public class class_1661 {
    private final class_2371<class_1799> main = class_2371.method_10213(36, class_1799.field_8037);
    private final class_1799[] equipment = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
    private int selectedSlot;

    public int method_67532() { return selectedSlot; }  // getSelectedSlot
    public void method_61496(int slot) { if (slot >= 0 && slot < 9) selectedSlot = slot; }  // setSelectedSlot
    public class_1799 method_5438(int slot) { return slot < 36 ? main.get(slot) : equipment[slot - 36]; }  // getStack

    public void method_5447(int slot, class_1799 stack) {  // setStack
        if (slot < 36) main.set(slot, stack);
        else equipment[slot - 36] = stack;
    }

    public class_2371<class_1799> method_67533() { return main; }  // getMainStacks
    public class_1799 method_7391() { return main.get(selectedSlot); }  // getSelectedStack
}
