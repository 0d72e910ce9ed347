// Stand-in for the game's AbstractContainerMenu: an open menu's slots and carried stack; clicks and closing.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** stillValid(player) */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack(player, index): a shift-click on a slot; EMPTY when nothing moved */
    public abstract ItemStack m_7648_(Player player, int index);

    /**
     * clicked(slotId, button, clickType, player): PICKUP takes, places, merges or swaps with the
     * carried stack (button 1 takes half or places one; slot -999 drops it), QUICK_MOVE
     * shift-clicks, THROW drops from the slot.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.PICKUP && slotId == -999) {
            if (!carried.m_41619_()) {
                player.m_19983_(button == 0 ? carried : carried.split(1));
                if (button == 0 || carried.m_41619_()) {
                    carried = ItemStack.f_41583_;
                }
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        // Runs once here; the game repeats the quick move while the same item keeps moving.
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (clickType == ClickType.THROW) {
            if (carried.m_41619_() && slot.hasItem()) {
                player.m_19983_(slot.remove(button == 0 ? 1 : slot.getItem().m_41613_()));
            }
        } else if (clickType == ClickType.PICKUP) {
            pickup(slot, button);
        }
    }

    private void pickup(Slot slot, int button) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                slot.set(button == 0 ? carried : carried.split(1));
                if (button == 0 || carried.m_41619_()) {
                    carried = ItemStack.f_41583_;
                }
            }
        } else if (carried.m_41619_()) {
            carried = slot.remove(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
        } else if (ItemStack.m_150942_(inSlot, carried)) {
            int moved = Math.min(button == 0 ? carried.m_41613_() : 1, inSlot.m_41741_() - inSlot.m_41613_());
            inSlot.m_41769_(moved);
            carried.m_41774_(moved);
            if (carried.m_41619_()) {
                carried = ItemStack.f_41583_;
            }
            slot.set(inSlot);
        } else {
            // The swap ignores whether the slot accepts the stack; the game checks the slot first.
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** removed(player): the menu closes; the carried stack is dropped at the player */
    public void m_6877_(Player player) {
        // Always dropped here; the game puts the stack back into a living player's inventory and
        // drops it only otherwise.
        if (!carried.m_41619_()) {
            player.m_19983_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** Moves the stack into slots [start, end): first onto matching stacks, then into empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                    int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                    here.m_41769_(moved);
                    stack.m_41774_(moved);
                    slot.set(here);
                } else if (pass == 1 && here.m_41619_()) {
                    slot.set(stack.split(stack.m_41741_()));
                }
            }
        }
        return stack.m_41613_() != before;
    }
}
