// Stand-in for the game's Container: numbered slots of item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize() */
    int m_6643_();

    /** getItem(slot): the live stack, EMPTY when the slot is empty */
    ItemStack m_8020_(int slot);

    /** setItem(slot, stack) */
    void m_6836_(int slot, ItemStack stack);

    /** removeItem(slot, count): splits up to count off the slot's stack */
    default ItemStack m_7407_(int slot, int count) {
        // A default body here; the game's Container has no body for removeItem.
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.split(count);
        if (stack.m_41619_()) {
            m_6836_(slot, ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    /** setChanged() */
    default void m_6596_() {
    }
}
