// Stand-in for the game's Inventory: a player's 36 main slots; armour and off hand are the
// player's equipment slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        // The game's Inventory holds 41 slots, counting armour and off hand; this one holds 36.
        super(36);
        this.player = player;
    }
}
