// Stand-in for Forge's BuildCreativeModeTabContentsEvent: a tab's entries, in order, as the mod bus builds them.
package net.minecraftforge.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    /** Stacks are the same entry when item and tag match. */
    private final MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries =
            new MutableHashedLinkedMap<>(ItemStack::m_150942_);

    /**
     * Entries start empty here; in Forge the event gets a map already holding the tab's vanilla
     * items.
     */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> getEntries() {
        return entries;
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        entries.put(stack, visibility);
    }

    public void accept(ItemStack stack) {
        accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
    }

    public void accept(ItemLike item) {
        accept(new ItemStack(item));
    }

    public void accept(Supplier<? extends ItemLike> item) {
        accept(item.get());
    }
}
