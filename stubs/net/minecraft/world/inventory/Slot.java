// Stand-in for the game's Slot: one slot of a container, as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int index;

    public Slot(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() {
        return container.m_8020_(index);
    }

    public boolean hasItem() {
        return !getItem().m_41619_();
    }

    /**
     * The game's Slot also calls setChanged.
     */
    public void set(ItemStack stack) {
        container.m_6836_(index, stack);
    }

    public ItemStack remove(int amount) {
        return container.m_7407_(index, amount);
    }
}
