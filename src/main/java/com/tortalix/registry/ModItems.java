/*
 * Registers the mod's items through one deferred register under the tortalix namespace. The items
 * are a Steve head, one Forge spawn egg for each Steve entity type sharing a single colour pair,
 * and four TamedZombieSpawnEggItem eggs for vanilla Zombie-family types with their own colours.
 * Each field holds a RegistryObject whose supplier creates the item only when Forge fires item
 * registration. That happens only after register has attached ITEMS to the mod event bus. Fields
 * are initialised top to bottom at class load, so ITEMS must stay declared before anything that
 * registers into it.
 */
package com.tortalix.registry;

import com.tortalix.item.SteveHeadItem;
import com.tortalix.item.TamedZombieSpawnEggItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * Static-only holder; no instances are made.
     */
    private ModItems() {
    }

    /**
     * This is declared ahead of every entry because static fields initialise in source order. If
     * it were moved below them, ITEMS would still be null when the first register call runs and
     * class loading would fail.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tortalix");
    /**
     * Every Steve spawn egg below shares this primary colour and the secondary one on the next
     * line, so those eggs cannot be told apart by colour; an egg that needs its own look must pass
     * other values.
     */
    private static final int EGG_PRIMARY = 0x4B8B3B;
    private static final int EGG_SECONDARY = 0xE0C090;

    /**
     * The two vanilla blocks f_50316_ and f_50317_ are passed to SteveHeadItem in that order. The
     * lambda delays those lookups and the item's construction until item registration runs.
     */
    public static final RegistryObject<Item> STEVE_HEAD = ITEMS.register(
            "steve_head",
            () -> new SteveHeadItem(Blocks.f_50316_, Blocks.f_50317_, new Item.Properties()));

    /**
     * Returns a new one-item stack of the head on each call. STEVE_HEAD.get() only has a value
     * once item registration has run, so this must not be called during class loading or mod
     * construction.
     */
    public static ItemStack createSteveHeadStack() {
        return new ItemStack(STEVE_HEAD.get());
    }

    /**
     * ForgeSpawnEggItem gets the RegistryObject itself rather than its get() value, so the entity
     * type need not exist yet when the egg item is built. Each id string must be unique within
     * ITEMS.
     */
    public static final RegistryObject<Item> STEVE_PAYSAN_SPAWN_EGG = ITEMS.register(
            "steve_paysan_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PAYSAN, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_MINEUR_SPAWN_EGG = ITEMS.register(
            "steve_mineur_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_MINEUR, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_NINJA_SPAWN_EGG = ITEMS.register(
            "steve_ninja_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_NINJA, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_PATROUILLEUR_SPAWN_EGG = ITEMS.register(
            "steve_patrouilleur_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PATROUILLEUR, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_PATROUILLEUR_ELITE_SPAWN_EGG = ITEMS.register(
            "steve_patrouilleur_elite_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PATROUILLEUR_ELITE, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_ARCHER_SPAWN_EGG = ITEMS.register(
            "steve_archer_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_ARCHER, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_ARCHER_ELITE_SPAWN_EGG = ITEMS.register(
            "steve_archer_elite_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_ARCHER_ELITE, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_INVOCATEUR_SPAWN_EGG = ITEMS.register(
            "steve_invocateur_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_INVOCATEUR, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_INVOQUE_SPAWN_EGG = ITEMS.register(
            "steve_invoque_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_INVOQUE, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));
    public static final RegistryObject<Item> STEVE_PYROMANCIEN_SPAWN_EGG = ITEMS.register(
            "steve_pyromancien_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PYROMANCIEN, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_NECROMANCIEN_SPAWN_EGG = ITEMS.register(
            "steve_necromancien_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_NECROMANCIEN, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    /**
     * The _tombeau entries follow the same pattern with their own entity types. Every Steve egg id
     * is the entity name plus _spawn_egg, and item resources are looked up by these ids.
     */
    public static final RegistryObject<Item> STEVE_PAYSAN_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_paysan_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PAYSAN_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_NINJA_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_ninja_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_NINJA_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_PATROUILLEUR_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_patrouilleur_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PATROUILLEUR_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_MEDECIN_SPAWN_EGG = ITEMS.register(
            "steve_medecin_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_MEDECIN, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_PATROUILLEUR_ELITE_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_patrouilleur_elite_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_ARCHER_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_archer_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_ARCHER_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_ARCHER_ELITE_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_archer_elite_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_ARCHER_ELITE_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_INVOQUE_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_invoque_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_INVOQUE_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_INVOCATEUR_TOMBEAU_SPAWN_EGG = ITEMS.register(
            "steve_invocateur_tombeau_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_INVOCATEUR_TOMBEAU, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_NOEL_SPAWN_EGG = ITEMS.register(
            "steve_noel_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_NOEL, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_RADIOACTIF_SPAWN_EGG = ITEMS.register(
            "steve_radioactif_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_RADIOACTIF, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_ARCHER_CHEVAL_SPAWN_EGG = ITEMS.register(
            "steve_archer_cheval_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_ARCHER_CHEVAL, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    public static final RegistryObject<Item> STEVE_AVENTURIER_SPAWN_EGG = ITEMS.register(
            "steve_aventurier_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STEVE_AVENTURIER, EGG_PRIMARY, EGG_SECONDARY, new Item.Properties()));

    /**
     * Unlike the Steve eggs, these four pass vanilla entity types directly, since those already
     * exist when items are created. Each also sets its own colour pair.
     */
    public static final RegistryObject<Item> TAMED_ZOMBIE_SPAWN_EGG = registerTamedZombieEgg(
            "tamed_zombie_spawn_egg", EntityType.f_20501_, 0x00A7A7, 0x799C65);

    public static final RegistryObject<Item> TAMED_HUSK_SPAWN_EGG = registerTamedZombieEgg(
            "tamed_husk_spawn_egg", EntityType.f_20458_, 0xC1AE7C, 0x8A6C52);

    public static final RegistryObject<Item> TAMED_DROWNED_SPAWN_EGG = registerTamedZombieEgg(
            "tamed_drowned_spawn_egg", EntityType.f_20562_, 0x4A8E8F, 0x5B6D57);

    public static final RegistryObject<Item> TAMED_ZOMBIE_VILLAGER_SPAWN_EGG = registerTamedZombieEgg(
            "tamed_zombie_villager_spawn_egg", EntityType.f_20530_, 0x5A7C41, 0x6D5137);

    /**
     * Shared helper for the tamed eggs; the bound T extends Zombie limits entityType to Zombie
     * subclasses at compile time. It runs during static initialisation, after ITEMS is set, and
     * returns the RegistryObject so each field can hold its entry.
     */
    private static <T extends Zombie> RegistryObject<Item> registerTamedZombieEgg(
            String id,
            EntityType<T> entityType,
            int primaryColor,
            int secondaryColor) {
        // The lambda captures the arguments, so the TamedZombieSpawnEggItem is only constructed
        // when registration calls the supplier.
        return ITEMS.register(id, () -> new TamedZombieSpawnEggItem(
                entityType,
                primaryColor,
                secondaryColor,
                new Item.Properties()));
    }

    /**
     * Attaches ITEMS to the mod event bus so its entries are created during Forge's item
     * registration. Call it once while the mod is being constructed; if it is never called, every
     * RegistryObject here stays empty and get() fails.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
