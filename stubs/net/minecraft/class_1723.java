// Stand-in for Minecraft's screen.PlayerScreenHandler, under its intermediary name: the player screen's slots
// (5-8 armour head to feet, 9-35 the main inventory, 36-44 the hotbar, 45 the offhand) over the inventory, with
// PICKUP (take, place or exchange with the cursor), SWAP (button 0-8 a hotbar slot, 40 the offhand) and QUICK_MOVE.

package net.minecraft;

public class class_1723 extends class_1703 {
    private final class_1661 inventory;

    public class_1723(class_1661 inventory) { this.inventory = inventory; }

    /** The inventory index behind a slot id of this screen, or -1 for the crafting slots. */
    static int inventoryIndex(int slotId) {
        if (slotId >= 5 && slotId <= 8) return 39 - (slotId - 5);
        if (slotId >= 9 && slotId <= 35) return slotId;
        if (slotId >= 36 && slotId <= 44) return slotId - 36;
        return slotId == 45 ? 40 : -1;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        int idx = inventoryIndex(slotIndex);
        if (idx < 0) return;
        class_1799 inSlot = inventory.method_5438(idx);
        switch (actionType) {
            case field_7790 -> {  // PICKUP
                // PICKUP here always exchanges the whole cursor stack with the slot and ignores
                // button, while Minecraft merges like items and splits on a right click.
                inventory.method_5447(idx, method_34255());
                method_34254(inSlot);
            }
            case field_7791 -> {  // SWAP
                int other = button == 40 ? 40 : button;
                inventory.method_5447(idx, inventory.method_5438(other));
                inventory.method_5447(other, inSlot);
            }
            case field_7794 -> {  // QUICK_MOVE: hotbar <-> main inventory
                // QUICK_MOVE here only moves into the first empty slot, never merging into a like
                // stack or equipping armour as Minecraft does.
                int from = idx < 9 ? 9 : 0, to = idx < 9 ? 36 : 9;
                for (int i = from; i < to; i++) {
                    if (inventory.method_5438(i).method_7960()) {
                        inventory.method_5447(i, inSlot);
                        inventory.method_5447(idx, class_1799.field_8037);
                        return;
                    }
                }
            }
            default -> {}
        }
    }
}
