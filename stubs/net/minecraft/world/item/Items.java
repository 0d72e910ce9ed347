// Stand-in for the game's Items: the vanilla items the mod names, registered by ForgeRegistries.ITEMS as it is made.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Food values here only decide edibility, and several differ from the game's: cooked beef and
 * cooked porkchop give 8 there, 6 here. Pickaxes, shovels, and splash and lingering potions are
 * plain Items here, not the game's own classes, so pickaxes and shovels answer false to every
 * ToolAction.
 */
public final class Items {
    private static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    /** AIR: the item of an empty stack */
    public static final Item AIR = plain("air");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_41834_ = plain("f_41834_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_41835_ = plain("f_41835_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_41905_ = plain("f_41905_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_41910_ = reg("f_41910_", new Item(new Item.Properties().food(2)));
    /** CHEST */
    public static final Item f_42009_ = plain("chest");
    /** IRON_SWORD */
    public static final Item f_42383_ = reg("iron_sword", new SwordItem(new Item.Properties().durability(250)));
    /** IRON_SHOVEL */
    public static final Item f_42384_ = reg("iron_shovel", new Item(new Item.Properties().durability(250)));
    /** IRON_PICKAXE */
    public static final Item f_42385_ = reg("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    /** IRON_AXE */
    public static final Item f_42386_ = reg("iron_axe", new AxeItem(new Item.Properties().durability(250)));
    /** IRON_HOE */
    public static final Item f_42387_ = reg("iron_hoe", new HoeItem(new Item.Properties().durability(250)));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = reg("diamond_sword", new SwordItem(new Item.Properties().durability(1561)));
    /** DIAMOND_SHOVEL */
    public static final Item f_42389_ = reg("diamond_shovel", new Item(new Item.Properties().durability(1561)));
    /** DIAMOND_PICKAXE */
    public static final Item f_42390_ = reg("diamond_pickaxe", new Item(new Item.Properties().durability(1561)));
    /** DIAMOND_AXE */
    public static final Item f_42391_ = reg("diamond_axe", new AxeItem(new Item.Properties().durability(1561)));
    /** DIAMOND_HOE */
    public static final Item f_42392_ = reg("diamond_hoe", new HoeItem(new Item.Properties().durability(1561)));
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = reg("netherite_sword", new SwordItem(new Item.Properties().durability(2031)));
    /** STICK */
    public static final Item f_42398_ = plain("stick");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42401_ = plain("f_42401_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42403_ = plain("f_42403_");
    /** LEATHER_HELMET */
    public static final Item f_42407_ = armor("leather_helmet", ArmorMaterials.LEATHER, ArmorItem.Type.HELMET);
    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = armor("leather_chestplate", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE);
    /** BOW */
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().durability(384)));
    /** BOW, under its plain name */
    public static final Item BOW = f_42411_;
    /** ARROW */
    public static final Item f_42412_ = plain("arrow");
    /** DIAMOND */
    public static final Item f_42415_ = plain("diamond");
    /** IRON_INGOT */
    public static final Item f_42416_ = plain("iron_ingot");
    /** GOLD_INGOT */
    public static final Item f_42417_ = plain("gold_ingot");
    /** WOODEN_SWORD */
    public static final Item f_42420_ = reg("wooden_sword", new SwordItem(new Item.Properties().durability(59)));
    /** WOODEN_SHOVEL */
    public static final Item f_42421_ = reg("wooden_shovel", new Item(new Item.Properties().durability(59)));
    /** WOODEN_PICKAXE */
    public static final Item f_42422_ = reg("wooden_pickaxe", new Item(new Item.Properties().durability(59)));
    /** WOODEN_AXE */
    public static final Item f_42423_ = reg("wooden_axe", new AxeItem(new Item.Properties().durability(59)));
    /** WOODEN_HOE */
    public static final Item f_42424_ = reg("wooden_hoe", new HoeItem(new Item.Properties().durability(59)));
    /** STONE_SWORD */
    public static final Item f_42425_ = reg("stone_sword", new SwordItem(new Item.Properties().durability(131)));
    /** STONE_SHOVEL */
    public static final Item f_42426_ = reg("stone_shovel", new Item(new Item.Properties().durability(131)));
    /** STONE_PICKAXE */
    public static final Item f_42427_ = reg("stone_pickaxe", new Item(new Item.Properties().durability(131)));
    /** STONE_AXE */
    public static final Item f_42428_ = reg("stone_axe", new AxeItem(new Item.Properties().durability(131)));
    /** STONE_HOE */
    public static final Item f_42429_ = reg("stone_hoe", new HoeItem(new Item.Properties().durability(131)));
    /** GOLDEN_SWORD */
    public static final Item f_42430_ = reg("golden_sword", new SwordItem(new Item.Properties().durability(32)));
    /** GOLDEN_SHOVEL */
    public static final Item f_42431_ = reg("golden_shovel", new Item(new Item.Properties().durability(32)));
    /** GOLDEN_PICKAXE */
    public static final Item f_42432_ = reg("golden_pickaxe", new Item(new Item.Properties().durability(32)));
    /** GOLDEN_AXE */
    public static final Item f_42433_ = reg("golden_axe", new AxeItem(new Item.Properties().durability(32)));
    /** GOLDEN_HOE */
    public static final Item f_42434_ = reg("golden_hoe", new HoeItem(new Item.Properties().durability(32)));
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = reg("golden_apple", new Item(new Item.Properties().food(4)));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(new Item.Properties().food(4)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42450_ = plain("f_42450_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42451_ = plain("f_42451_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42452_ = plain("f_42452_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42461_ = plain("f_42461_");
    /** LEATHER_LEGGINGS */
    public static final Item f_42462_ = armor("leather_leggings", ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS);
    /** LEATHER_BOOTS */
    public static final Item f_42463_ = armor("leather_boots", ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS);
    /** CHAINMAIL_HELMET */
    public static final Item f_42464_ = armor("chainmail_helmet", ArmorMaterials.CHAIN, ArmorItem.Type.HELMET);
    /** CHAINMAIL_CHESTPLATE */
    public static final Item f_42465_ = armor("chainmail_chestplate", ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE);
    /** CHAINMAIL_LEGGINGS */
    public static final Item f_42466_ = armor("chainmail_leggings", ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS);
    /** CHAINMAIL_BOOTS */
    public static final Item f_42467_ = armor("chainmail_boots", ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS);
    /** IRON_HELMET */
    public static final Item f_42468_ = armor("iron_helmet", ArmorMaterials.IRON, ArmorItem.Type.HELMET);
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = armor("iron_chestplate", ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = armor("iron_leggings", ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    /** IRON_BOOTS */
    public static final Item f_42471_ = armor("iron_boots", ArmorMaterials.IRON, ArmorItem.Type.BOOTS);
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = armor("diamond_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = armor("diamond_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);
    /** GOLDEN_HELMET */
    public static final Item f_42476_ = armor("golden_helmet", ArmorMaterials.GOLD, ArmorItem.Type.HELMET);
    /** GOLDEN_CHESTPLATE */
    public static final Item f_42477_ = armor("golden_chestplate", ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE);
    /** GOLDEN_LEGGINGS */
    public static final Item f_42478_ = armor("golden_leggings", ArmorMaterials.GOLD, ArmorItem.Type.LEGGINGS);
    /** GOLDEN_BOOTS */
    public static final Item f_42479_ = armor("golden_boots", ArmorMaterials.GOLD, ArmorItem.Type.BOOTS);
    /** NETHERITE_HELMET */
    public static final Item f_42480_ = armor("netherite_helmet", ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET);
    /** NETHERITE_CHESTPLATE */
    public static final Item f_42481_ = armor("netherite_chestplate", ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE);
    /** NETHERITE_LEGGINGS */
    public static final Item f_42482_ = armor("netherite_leggings", ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS);
    /** NETHERITE_BOOTS */
    public static final Item f_42483_ = armor("netherite_boots", ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS);
    /** PORKCHOP */
    public static final Item f_42485_ = reg("porkchop", new Item(new Item.Properties().food(2)));
    /** COOKED_PORKCHOP */
    public static final Item f_42486_ = reg("cooked_porkchop", new Item(new Item.Properties().food(6)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42487_ = plain("f_42487_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42500_ = plain("f_42500_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42502_ = plain("f_42502_");
    /** PAPER */
    public static final Item f_42516_ = plain("paper");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42517_ = plain("f_42517_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42518_ = plain("f_42518_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42522_ = plain("f_42522_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42524_ = plain("f_42524_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42525_ = plain("f_42525_");
    /** COD */
    public static final Item f_42526_ = reg("cod", new Item(new Item.Properties().food(2)));
    /** SALMON */
    public static final Item f_42527_ = reg("salmon", new Item(new Item.Properties().food(2)));
    /** TROPICAL_FISH */
    public static final Item f_42528_ = reg("tropical_fish", new Item(new Item.Properties().food(1)));
    /** PUFFERFISH */
    public static final Item f_42529_ = reg("pufferfish", new Item(new Item.Properties().food(1)));
    /** COOKED_COD */
    public static final Item f_42530_ = reg("cooked_cod", new Item(new Item.Properties().food(6)));
    /** COOKED_SALMON */
    public static final Item f_42531_ = reg("cooked_salmon", new Item(new Item.Properties().food(6)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42542_ = plain("f_42542_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42543_ = plain("f_42543_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42544_ = plain("f_42544_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42545_ = plain("f_42545_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42546_ = plain("f_42546_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42574_ = plain("f_42574_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42576_ = reg("f_42576_", new Item(new Item.Properties().food(6)));
    /** BEEF */
    public static final Item f_42579_ = reg("beef", new Item(new Item.Properties().food(2)));
    /** COOKED_BEEF */
    public static final Item f_42580_ = reg("cooked_beef", new Item(new Item.Properties().food(6)));
    /** CHICKEN */
    public static final Item f_42581_ = reg("chicken", new Item(new Item.Properties().food(2)));
    /** COOKED_CHICKEN */
    public static final Item f_42582_ = reg("cooked_chicken", new Item(new Item.Properties().food(6)));
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = reg("rotten_flesh", new Item(new Item.Properties().food(4)));
    /** ENDER_PEARL */
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    /** BLAZE_ROD */
    public static final Item f_42585_ = plain("blaze_rod");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42586_ = plain("f_42586_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42587_ = plain("f_42587_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42588_ = plain("f_42588_");
    /** POTION */
    public static final Item f_42589_ = reg("potion", new PotionItem(new Item.Properties().stacksTo(1)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42591_ = plain("f_42591_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42592_ = plain("f_42592_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42593_ = plain("f_42593_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42612_ = plain("f_42612_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42613_ = plain("f_42613_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42614_ = plain("f_42614_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42616_ = plain("f_42616_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42617_ = plain("f_42617_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42618_ = plain("f_42618_");
    /** POTATO */
    public static final Item f_42620_ = reg("potato", new Item(new Item.Properties().food(1)));
    /** RABBIT */
    public static final Item f_42658_ = reg("rabbit", new Item(new Item.Properties().food(2)));
    /** COOKED_RABBIT */
    public static final Item f_42659_ = reg("cooked_rabbit", new Item(new Item.Properties().food(6)));
    /** BAKED_POTATO */
    public static final Item f_42674_ = reg("baked_potato", new Item(new Item.Properties().food(5)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42676_ = plain("f_42676_");
    /** PLAYER_HEAD */
    public static final Item f_42680_ = reg("player_head", new PlayerHeadItem(Blocks.f_50316_, Blocks.f_50317_, new Item.Properties()));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42684_ = plain("f_42684_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42687_ = plain("f_42687_");
    /** MUTTON */
    public static final Item f_42697_ = reg("mutton", new Item(new Item.Properties().food(2)));
    /** COOKED_MUTTON */
    public static final Item f_42698_ = reg("cooked_mutton", new Item(new Item.Properties().food(6)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42701_ = plain("f_42701_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42702_ = plain("f_42702_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42703_ = plain("f_42703_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42704_ = plain("f_42704_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42705_ = plain("f_42705_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42706_ = plain("f_42706_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42707_ = plain("f_42707_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42708_ = plain("f_42708_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42709_ = plain("f_42709_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42710_ = plain("f_42710_");
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42711_ = plain("f_42711_");
    /** CROSSBOW */
    public static final Item f_42717_ = reg("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    /** CROSSBOW, under its plain name */
    public static final Item CROSSBOW = f_42717_;
    /** SPLASH_POTION */
    public static final Item f_42736_ = reg("splash_potion", new Item(new Item.Properties().stacksTo(1)));
    /** LINGERING_POTION */
    public static final Item f_42739_ = reg("lingering_potion", new Item(new Item.Properties().stacksTo(1)));
    /** SHIELD */
    public static final Item f_42740_ = reg("shield", new ShieldItem(new Item.Properties().durability(336)));
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    /** (no hint to its name: id kept as the field name) */
    public static final Item f_42752_ = plain("f_42752_");

    private Items() {
    }

    private static <T extends Item> T reg(String path, T item) {
        VANILLA.put(path, item);
        return item;
    }

    private static Item plain(String path) {
        return reg(path, new Item(new Item.Properties()));
    }

    private static Item armor(String path, ArmorMaterials material, ArmorItem.Type type) {
        return reg(path, new ArmorItem(material, type, new Item.Properties().durability(type.baseDurability * material.durabilityMultiplier)));
    }

    /** Called once by ForgeRegistries when ITEMS is made. */
    public static void registerAll(ForgeRegistry<Item> registry) {
        VANILLA.forEach((path, item) -> registry.register(new ResourceLocation("minecraft", path), item));
    }
}
