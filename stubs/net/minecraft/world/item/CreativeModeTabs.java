// Stand-in for the game's CreativeModeTabs: the keys of the tabs the mod fills, and those tabs.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    private static final List<CreativeModeTab> TABS = new ArrayList<>();

    /** (the tab holding the player head, Items.f_42680_: id kept as the field name) */
    public static final ResourceKey<CreativeModeTab> f_256791_ = tab("f_256791_", Items.f_42680_);
    /** SPAWN_EGGS: where the mod puts its spawn eggs */
    public static final ResourceKey<CreativeModeTab> f_256731_ = tab("spawn_eggs");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String id, ItemLike... vanillaItems) {
        ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
        TABS.add(new CreativeModeTab(key, vanillaItems));
        return key;
    }

    /** Every tab, in order. */
    public static List<CreativeModeTab> allTabs() {
        return List.copyOf(TABS);
    }

    /** The tab of a key, null when there is none. */
    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.stream().filter(tab -> tab.getKey().equals(key)).findFirst().orElse(null);
    }
}
