/*
 * Checks the mod's item registrations and creative tabs against the expected lists, then uses
 * spawn eggs by calling m_6225_ as a click on a block's top face. One host, booted in boot, serves
 * every test. Its player gets m_6021_(0, 64, 0) there, and the tamed-egg test later compares that
 * player's z with the stored anchor. STEVES and TAMED set both the egg ids the spawn-egg tab has
 * to list, Steve eggs first, and the order the egg tests walk through.
 */
package com.tortalix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.registry.ModItems;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's items and creative tabs, from the example's boot, used by the host's server player. */
class ItemsAndTabsTest {
    /**
     * JUnit supplies one temporary game directory for the whole class, which boot passes to the
     * host.
     */
    @TempDir
    static Path gameDir;

    static ExampleHost host;

    /** The Steve kinds whose eggs the spawn-egg tab lists, in the code's order. */
    private static final List<String> STEVES = List.of("paysan", "mineur", "ninja", "patrouilleur", "patrouilleur_elite",
            "archer", "archer_elite", "invocateur", "invoque", "pyromancien", "necromancien", "paysan_tombeau",
            "ninja_tombeau", "patrouilleur_tombeau", "medecin", "patrouilleur_elite_tombeau", "archer_tombeau",
            "archer_elite_tombeau", "invoque_tombeau", "invocateur_tombeau", "noel", "radioactif", "archer_cheval",
            "aventurier");
    /**
     * Also indexes the expected classes in
     * aTamedEggSpawnsItsKindTamedToThePlayerInTheConfiguredMode, so the two lists have to stay in
     * the same order.
     */
    private static final List<String> TAMED = List.of("zombie", "husk", "drowned", "zombie_villager");

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        host.player.m_6021_(0, 64, 0);
    }

    private static Item item(String path) {
        // Looks the path up under the "tortalix" namespace in the Forge item registry.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("tortalix", path));
    }

    private static String id(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    private static ItemStack use(Item egg, BlockPos pos) {
        // A stack of 2 is used so that the caller can see one egg consumed, with 1 left, instead
        // of an empty stack.
        ItemStack stack = new ItemStack(egg, 2);
        host.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        egg.m_6225_(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, stack, pos, Direction.UP));
        return stack;
    }

    private static List<Entity> at(BlockPos pos) {
        // Matches on exact block position, so an entity spawned in any other block is not found.
        return host.level.getEntities().stream().filter(e -> e.m_20183_().equals(pos)).toList();
    }

    @Test
    void itemsAreRegisteredAndTheTabsListThemInTheCodesOrder() {
        List<String> eggs = new ArrayList<>();
        STEVES.forEach(kind -> eggs.add("tortalix:steve_" + kind + "_spawn_egg"));
        TAMED.forEach(kind -> eggs.add("tortalix:tamed_" + kind + "_spawn_egg"));
        List<ItemStack> shown = CreativeModeTabs.tab(CreativeModeTabs.f_256731_).getDisplayItems();
        // The tab f_256731_ has to list exactly the expected eggs in this order: 24 Steve eggs,
        // then 4 tamed eggs, with nothing else in between.
        assertEquals(eggs, shown.stream().map(ItemsAndTabsTest::id).toList());
        for (String kind : STEVES) {
            SpawnEggItem egg = (SpawnEggItem) item("steve_" + kind + "_spawn_egg");
            assertEquals("tortalix:steve_" + kind, ForgeRegistries.ENTITY_TYPES.getKey(egg.m_43228_(null)).toString());
        }
        assertTrue(TAMED.stream().allMatch(kind -> item("tamed_" + kind + "_spawn_egg") instanceof TamedZombieSpawnEggItem));

        Item head = item("steve_head");
        assertSame(ModItems.STEVE_HEAD.get(), head);
        assertEquals("item.tortalix.steve_head", head.m_5524_());
        List<Item> heads = CreativeModeTabs.tab(CreativeModeTabs.f_256791_).getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        // The head has to come right after Items.f_42680_ in tab f_256791_. If f_42680_ were
        // missing, indexOf would give -1 and the head would have to be first, at index 0.
        assertEquals(heads.indexOf(Items.f_42680_) + 1, heads.indexOf(head));
    }

    @Test
    void aSteveEggUsedOnABlockSpawnsThatSteveThere() {
        for (int i = 0; i < STEVES.size(); i++) {
            // Each egg is clicked 4 blocks further along x at z = 40. The Steve is looked for in
            // the block above the clicked one.
            BlockPos clicked = new BlockPos(4 * i, 63, 40);
            ItemStack stack = use(item("steve_" + STEVES.get(i) + "_spawn_egg"), clicked);
            String type = "tortalix:steve_" + STEVES.get(i);
            assertEquals(1, at(clicked.m_7494_()).stream()
                    .filter(e -> type.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))).count(), type);
            assertEquals(1, stack.m_41613_(), "one egg used");
        }
    }

    @Test
    void aTamedEggSpawnsItsKindTamedToThePlayerInTheConfiguredMode() {
        List<Class<?>> kinds = List.of(Zombie.class, Husk.class, Drowned.class, ZombieVillager.class);
        // A zombie spawned before any egg is used, at (2.5, 64, -40), outside every clicked
        // block's upper neighbour. It shows that an egg does not tame zombies that are already
        // present.
        Zombie bystander = host.spawn(EntityType.f_20501_, 2.5, 64, -40);
        for (int i = 0; i < TAMED.size(); i++) {
            // i % 3 gives modes 0, 1, 2, 0 for the four eggs, which covers each mode at least
            // once.
            CommonConfig.TAMED_SPAWN_EGG_DEFAULT_MODE.set(i % 3);
            BlockPos clicked = new BlockPos(0, 63, -40 - 20 * i);
            use(item("tamed_" + TAMED.get(i) + "_spawn_egg"), clicked);
            // get(0) takes the first entity in the block above the click at (0, 63, -40 - 20 × i).
            // The clicks are 20 blocks apart, so no earlier egg's zombie is there.
            Zombie zombie = (Zombie) at(clicked.m_7494_()).get(0);
            assertSame(kinds.get(i), zombie.getClass());
            assertTrue(zombie.getPersistentData().m_128471_("tortalix_tamed_zombie"));
            assertEquals(host.player.m_20148_().toString(), zombie.getPersistentData().m_128461_("tortalix_tamed_zombie_owner"));
            assertEquals(i % 3, zombie.getPersistentData().m_128451_("tortalix_tamed_mode"));
            assertTrue(zombie.isPersistenceRequired());
            if (i % 3 != 0) {
                // Stay and patrol are anchored at the player who used the egg.
                assertEquals(host.player.m_20183_().m_123343_(), zombie.getPersistentData().m_128451_("tortalix_tamed_stay_z"));
            }
        }
        assertFalse(bystander.getPersistentData().m_128471_("tortalix_tamed_zombie"), "a zombie that was already there stays wild");
    }
}
