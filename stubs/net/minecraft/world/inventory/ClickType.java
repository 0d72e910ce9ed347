// Stand-in for the game's ClickType: how a slot of a menu was clicked.
package net.minecraft.world.inventory;

/**
 * The game also has SWAP, CLONE, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    THROW
}
