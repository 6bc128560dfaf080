// Stand-in for Minecraft's screen.slot.SlotActionType, under its intermediary name.

package net.minecraft;

/**
 * Only three action types exist in this stub; Minecraft's enum also has CLONE, THROW, QUICK_CRAFT
 * and PICKUP_ALL.
 */
public enum class_1713 {
    field_7790,  // PICKUP
    field_7794,  // QUICK_MOVE
    field_7791;  // SWAP
}
