// Stand-in for the game's SimpleContainer: a fixed number of slots kept in a list.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // This stub stores a null stack as EMPTY, while the game's SimpleContainer keeps its slots
        // in a NonNullList, which rejects null.
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        if (items[slot].m_41613_() > 64) {
            items[slot].m_41764_(64);
        }
        m_6596_();
    }

    /** addItem(stack): merges into matching stacks, then empty slots; returns what did not fit */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            ItemStack here = items[i];
            if (!here.m_41619_() && ItemStack.m_150942_(here, rest)) {
                int moved = Math.min(rest.m_41613_(), here.m_41741_() - here.m_41613_());
                if (moved > 0) {
                    here.m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest.split(Math.min(rest.m_41613_(), rest.m_41741_()));
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    // Plain-named aliases, as some mod lines call them.
    public ItemStack getItem(int slot) { return m_8020_(slot); }
    public void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }
}
