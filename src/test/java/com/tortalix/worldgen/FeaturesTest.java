/*
 * Runs the mod's three world-generation features through m_142674_ on levels made for each check.
 * level() builds a new ServerLevel over the temp game directory's features folder, floor() lays
 * the ground block a feature looks for, and place() wraps the call in a FeaturePlaceContext with
 * NoneFeatureConfiguration. When placement goes through a WorldGenRegion, the tests expect no mob
 * in the level until finish() is called. Levels passed straight in are inspected at once. The
 * shared RANDOM keeps its state across calls, so looped placements are checked by ranges and
 * counts, not exact positions.
 */
package com.tortalix.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.StevePyromancienEntity;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each feature's place method called as the game calls it, on a level set up for it. */
class FeaturesTest {
    @TempDir
    static Path gameDir;

    /**
     * Booted once in boot. The tests work on their own levels from level(), not on the host's
     * level.
     */
    static ExampleHost host;

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
    }

    private static ServerLevel level() {
        // Every call builds a new ServerLevel over the same features folder, giving each check its
        // own level to place into.
        return new ServerLevel(gameDir.resolve("features").toFile());
    }

    /** A 15x15 floor of the block at y = 63, around x = z = 0. */
    private static void floor(ServerLevel level, Block block) {
        // From -7 to 7 inclusive is 15 blocks on each axis. Flag 2 is passed on every set.
        for (int x = -7; x <= 7; x++) {
            for (int z = -7; z <= 7; z++) {
                level.m_7731_(new BlockPos(x, 63, z), block.m_49966_(), 2);
            }
        }
    }

    /** One random for a whole run: nearby seeds give nearby first draws. */
    private static final RandomSource RANDOM = RandomSource.m_216335_(42L);

    private static boolean place(Feature<NoneFeatureConfiguration> feature, WorldGenLevel level, BlockPos origin) {
        // Draws from the shared RANDOM, so repeated calls in a loop get different rolls.
        return place(feature, level, RANDOM, origin);
    }

    private static boolean place(Feature<NoneFeatureConfiguration> feature, WorldGenLevel level, RandomSource random, BlockPos origin) {
        // The seeded form lets the saloon test pick a seed whose first draw decides the outcome.
        return feature.m_142674_(new FeaturePlaceContext<>(level, random, origin, NoneFeatureConfiguration.INSTANCE));
    }

    @Test
    void featuresAreRegisteredUnderTheirIds() {
        assertSame(ModFeatures.PYROMANCIEN.get(), ForgeRegistries.FEATURES.getValue(new ResourceLocation("tortalix", "pyromancien")));
        assertSame(ModFeatures.NINJA_CHEST.get(), ForgeRegistries.FEATURES.getValue(new ResourceLocation("tortalix", "ninja_chest")));
        assertSame(ModFeatures.MOB_SALOON.get(), ForgeRegistries.FEATURES.getValue(new ResourceLocation("tortalix", "mob_saloon")));
    }

    @Test
    void pyromancerPlacesMarkersOnNetherrackAndSpawnsThere() {
        // A pyromancer is accepted on any of these four block kinds, whichever the feature chose.
        Set<Block> markers = Set.of(Blocks.f_50090_, Blocks.f_50268_, Blocks.f_50074_, Blocks.f_50075_);
        ServerLevel level = level();
        floor(level, Blocks.f_50134_);
        // Placed as chunk generation places it: its mobs join the level once the chunk is done.
        WorldGenRegion region = new WorldGenRegion(level, 0, 0);
        // 40 attempts at the same origin, because a single call may place nothing on its roll.
        for (int i = 0; i < 40; i++) {
            place(ModFeatures.PYROMANCIEN.get(), region, new BlockPos(0, 64, 0));
        }
        assertTrue(level.getEntities().isEmpty(), "nothing joins the level while its chunk generates");
        region.finish();
        List<StevePyromancienEntity> pyromancers = level.getEntities().stream()
                .filter(StevePyromancienEntity.class::isInstance).map(StevePyromancienEntity.class::cast).toList();
        assertFalse(pyromancers.isEmpty());
        for (StevePyromancienEntity pyromancer : pyromancers) {
            // The marker is the block under the pyromancer's feet. A marker y minus 1 of 63 puts
            // the marker at 64, on the floor, and the pyromancer at 65.
            BlockPos marker = pyromancer.m_20183_().m_7495_();
            assertTrue(markers.contains(level.m_8055_(marker).m_60734_()), "stands on a marker block");
            assertEquals(63, marker.m_123342_() - 1, "the marker sits on the netherrack floor");
        }

        // No netherrack, no placement; a multiplier of 0 places nothing either.
        ServerLevel stone = level();
        floor(stone, Blocks.f_50069_);
        for (int i = 0; i < 40; i++) {
            // place returns true on a floor with no netherrack, yet no pyromancer appears, so the
            // return value alone does not show that something was placed.
            assertTrue(place(ModFeatures.PYROMANCIEN.get(), stone, new BlockPos(0, 64, 0)));
        }
        assertTrue(stone.getEntities().isEmpty());
        SpawnConfig.PYROMANCIEN_SPAWN_MULTIPLIER.set(0.0D);
        ServerLevel off = level();
        floor(off, Blocks.f_50134_);
        for (int i = 0; i < 40; i++) {
            place(ModFeatures.PYROMANCIEN.get(), off, new BlockPos(0, 64, 0));
        }
        assertTrue(off.getEntities().isEmpty());
        // With the multiplier at 0, the block at the origin stays Blocks.f_50016_, so no marker is
        // laid either.
        assertSame(Blocks.f_50016_, off.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        // Set back to 1.0 so that other tests placing pyromancers are not affected.
        SpawnConfig.PYROMANCIEN_SPAWN_MULTIPLIER.set(1.0D);
    }

    @Test
    void ninjaChestsStandOnGrassTaggedWithSparseLoot() {
        ServerLevel level = level();
        floor(level, Blocks.f_50440_);
        int chests = 0;
        int filled = 0;
        int slots = 0;
        for (int i = 0; i < 40; i++) {
            place(ModFeatures.NINJA_CHEST.get(), level, new BlockPos(0, 64, 0));
        }
        // The scan covers a 7 by 7 by 7 box around the origin at (0, 64, 0), from y 61 to 67,
        // where the feature's chests are looked for.
        for (int x = -3; x <= 3; x++) {
            for (int y = 61; y <= 67; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
                        chests++;
                        assertSame(Blocks.f_50440_, level.m_8055_(pos.m_7495_()).m_60734_());
                        assertTrue(chest.getPersistentData().m_128471_("AsTheZombie_NinjaChest"));
                        for (int slot = 0; slot < chest.m_6643_(); slot++) {
                            slots++;
                            if (!chest.m_8020_(slot).m_41619_()) {
                                filled++;
                                assertSame(Items.f_42415_, chest.m_8020_(slot).m_41720_());
                            }
                        }
                    }
                }
            }
        }
        assertTrue(chests > 0);
        // Fewer than a quarter of all slots may be filled. For example, 54 slots in all allow at
        // most 13, since 54 / 4 = 13 with integer division, and every filled slot must hold
        // Items.f_42415_.
        assertTrue(filled > 0 && filled < slots / 4, "sparse loot: " + filled + " of " + slots);

        ServerLevel stone = level();
        floor(stone, Blocks.f_50069_);
        assertFalse(place(ModFeatures.NINJA_CHEST.get(), stone, new BlockPos(0, 64, 0)), "no grass, no chest");
    }

    @Test
    void mobSaloonBuildsItsRoomChestAndNamedMobs() {
        ServerLevel level = level();
        BlockPos origin = new BlockPos(0, 20, 0);
        // Fills x and z from -2 to 26 and y from 19 to 25 with Blocks.f_50069_, so the saloon has
        // solid stone around the origin at y = 20.
        for (int x = -2; x < 27; x++) {
            for (int z = -2; z < 27; z++) {
                for (int y = 19; y <= 25; y++) {
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 2);
                }
            }
        }
        long seed = 0;
        // Finds the first seed whose first m_188503_(88) draw is 0, the one roll in 88 that lets
        // the saloon proceed. The next loop finds the first seed that fails it.
        while (RandomSource.m_216335_(seed).m_188503_(88) != 0) {
            seed++;
        }
        long miss = 0;
        while (RandomSource.m_216335_(miss).m_188503_(88) == 0) {
            miss++;
        }
        // The passing seed is used, so the refusal at y = 50, above the filled stone, comes from
        // the height and not from the roll.
        assertFalse(place(ModFeatures.MOB_SALOON.get(), level, RandomSource.m_216335_(seed), new BlockPos(0, 50, 0)), "too high");
        assertFalse(place(ModFeatures.MOB_SALOON.get(), level, RandomSource.m_216335_(miss), origin), "87 in 88 go no further");
        WorldGenRegion region = new WorldGenRegion(level, 0, 0);
        // Placed through a region, so the test can first check that no mob has joined before
        // finish().
        assertTrue(place(ModFeatures.MOB_SALOON.get(), region, RandomSource.m_216335_(seed), origin));
        assertTrue(level.getEntities().isEmpty(), "nothing joins the level while its chunk generates");
        region.finish();

        // (12, 22, 12) lies inside the filled stone, so air there shows that the room was dug out.
        assertTrue(level.m_46859_(new BlockPos(12, 22, 12)), "the room is cleared");
        BlockPos chestPos = new BlockPos(20, 20, 0);
        assertTrue(level.m_7702_(chestPos) instanceof ChestBlockEntity);
        // The chest at (20, 20, 0) holds only the loot table id in its m_187480_ tag, not items.
        assertEquals("tortalix:chests/mob_saloon", level.m_7702_(chestPos).m_187480_().m_128461_("LootTable"));
        assertSame(Blocks.f_50078_, level.m_8055_(new BlockPos(0, 20, 5)).m_60734_());

        List<Entity> mobs = level.getEntities();
        assertTrue(mobs.stream().filter(Zombie.class::isInstance).count() >= 4);
        assertTrue(mobs.stream().filter(EnderMan.class::isInstance).count() >= 4);
        assertTrue(mobs.stream().filter(Creeper.class::isInstance).count() >= 2);
        // The cue player is the one zombie holding Items.f_42398_. Both the zombie's name and the
        // item's hover name are checked.
        Zombie cuePlayer = mobs.stream().filter(Zombie.class::isInstance).map(Zombie.class::cast)
                .filter(z -> z.m_6844_(EquipmentSlot.MAINHAND).m_41720_() == Items.f_42398_).findFirst().orElseThrow();
        assertEquals("Zombilliard Player", cuePlayer.m_7770_().getString());
        assertEquals("Zombilliard Cue", cuePlayer.m_21205_().getHoverName().getString());

        ServerLevel dirt = level();
        // The new level has nothing laid at the origin, and the same passing seed still yields
        // false and no mobs.
        assertFalse(place(ModFeatures.MOB_SALOON.get(), dirt, RandomSource.m_216335_(seed), origin), "the origin must be stone");
        assertTrue(dirt.getEntities().isEmpty());
    }
}
