// Stand-in for the game's ChestMenu: rows of nine container slots, then the player's 27 main and 9 hotbar slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.containerRows = rows;
        for (int i = 0; i < rows * 9; i++) {
            addSlot(new Slot(container, i));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(playerInventory, i));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInventory, i));
        }
    }

    /**
     * Always true, unlike the game, which asks the container's stillValid (a chest checks reach),
     * so Player.m_8119_ never closes this menu.
     */
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Chest slots go to the player's slots (last first), the player's slots to the chest. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= slots.size() || !slots.get(index).hasItem()) {
            return ItemStack.f_41583_;
        }
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack original = stack.m_41777_();
        int chestSlots = containerRows * 9;
        boolean moved = index < chestSlots
                ? moveItemStackTo(stack, chestSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, chestSlots, false);
        slot.set(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return moved ? original : ItemStack.f_41583_;
    }
}
