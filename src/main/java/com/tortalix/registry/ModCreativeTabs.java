/*
 * Adds the mod's items to two vanilla creative tabs when Forge builds tab contents. A Steve head
 * stack is slotted after a chosen vanilla item in one tab, and all spawn eggs are appended to
 * another tab.
 */
package com.tortalix.registry;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The class is registered on the mod event bus, which is where BuildCreativeModeTabContentsEvent
 * is posted. On the game bus this handler would not be called.
 */
@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }

    @SubscribeEvent
    public static void buildTabs(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab being built, so each block checks the key and runs only for
        // its own tab.
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            // putAfter anchors on an existing entry and places the head stack right after it,
            // visible both in the tab and in search. ModItems builds a new head stack each time
            // this event runs.
            event.getEntries().putAfter(new ItemStack(Items.f_42680_), ModItems.createSteveHeadStack(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            // Steve spawn eggs
            event.accept(ModItems.STEVE_PAYSAN_SPAWN_EGG);
            event.accept(ModItems.STEVE_MINEUR_SPAWN_EGG);
            event.accept(ModItems.STEVE_NINJA_SPAWN_EGG);
            event.accept(ModItems.STEVE_PATROUILLEUR_SPAWN_EGG);
            event.accept(ModItems.STEVE_PATROUILLEUR_ELITE_SPAWN_EGG);
            event.accept(ModItems.STEVE_ARCHER_SPAWN_EGG);
            event.accept(ModItems.STEVE_ARCHER_ELITE_SPAWN_EGG);
            event.accept(ModItems.STEVE_INVOCATEUR_SPAWN_EGG);
            event.accept(ModItems.STEVE_INVOQUE_SPAWN_EGG);
            event.accept(ModItems.STEVE_PYROMANCIEN_SPAWN_EGG);
            event.accept(ModItems.STEVE_NECROMANCIEN_SPAWN_EGG);
            event.accept(ModItems.STEVE_PAYSAN_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_NINJA_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_PATROUILLEUR_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_MEDECIN_SPAWN_EGG);
            event.accept(ModItems.STEVE_PATROUILLEUR_ELITE_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_ARCHER_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_ARCHER_ELITE_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_INVOQUE_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_INVOCATEUR_TOMBEAU_SPAWN_EGG);
            event.accept(ModItems.STEVE_NOEL_SPAWN_EGG);
            event.accept(ModItems.STEVE_RADIOACTIF_SPAWN_EGG);
            event.accept(ModItems.STEVE_ARCHER_CHEVAL_SPAWN_EGG);
            event.accept(ModItems.STEVE_AVENTURIER_SPAWN_EGG);
            
            // Tamed Zombie spawn eggs
            event.accept(ModItems.TAMED_ZOMBIE_SPAWN_EGG);
            event.accept(ModItems.TAMED_HUSK_SPAWN_EGG);
            event.accept(ModItems.TAMED_DROWNED_SPAWN_EGG);
            event.accept(ModItems.TAMED_ZOMBIE_VILLAGER_SPAWN_EGG);
        }
    }
}
