// Stand-in for the game's CreativeModeTab: its vanilla items, and the items it and the search tab show once built.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class CreativeModeTab {
    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    private final ResourceKey<CreativeModeTab> key;
    private final List<ItemLike> vanillaItems;
    private final List<ItemStack> displayItems = new ArrayList<>();
    private final List<ItemStack> searchTabDisplayItems = new ArrayList<>();

    CreativeModeTab(ResourceKey<CreativeModeTab> key, ItemLike... vanillaItems) {
        this.key = key;
        this.vanillaItems = List.of(vanillaItems);
    }

    public ResourceKey<CreativeModeTab> getKey() {
        return key;
    }

    /**
     * Builds the contents as the game does: the vanilla items, then a
     * BuildCreativeModeTabContentsEvent posted on the mod bus; what it holds after, in order,
     * is shown in this tab and in the search tab as its visibility says.
     */
    public void buildContents(IEventBus modBus) {
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
        for (ItemLike item : vanillaItems) {
            event.accept(item);
        }
        modBus.post(event);
        displayItems.clear();
        searchTabDisplayItems.clear();
        for (Map.Entry<ItemStack, TabVisibility> entry : event.getEntries()) {
            if (entry.getValue() != TabVisibility.SEARCH_TAB_ONLY) {
                displayItems.add(entry.getKey());
            }
            if (entry.getValue() != TabVisibility.PARENT_TAB_ONLY) {
                searchTabDisplayItems.add(entry.getKey());
            }
        }
    }

    public List<ItemStack> getDisplayItems() {
        return List.copyOf(displayItems);
    }

    public List<ItemStack> getSearchTabDisplayItems() {
        return List.copyOf(searchTabDisplayItems);
    }
}
