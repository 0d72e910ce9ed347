/*
 * Drives the mod's natural spawns, village garrisons and ninja chests on one shared ExampleHost
 * level and counts the Steves they leave. The player stands at (0.5, 64, 0.5) on a stone floor,
 * and the ring distances in the tests are measured from that point. Before each test, quiet()
 * clears every non-player entity and turns each spawn source off, so a test enables only what it
 * checks. quiet() does not reset village weights or chance multipliers, so tests that change them
 * set them back at the end. A FinalizeSpawn listener, registered once, makes adventurer spawns
 * throw while failAdventurerSpawn is set.
 */
package com.tortalix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveAventurierEntity;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.SteveMedecinEntity;
import com.tortalix.entity.SteveMineurEntity;
import com.tortalix.entity.SteveNecromancienEntity;
import com.tortalix.entity.SteveNinjaEntity;
import com.tortalix.entity.SteveNoelEntity;
import com.tortalix.registry.ModEntities;
import com.tortalix.world.VillageGarrisonSavedData;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Natural spawns and village garrisons, as the level ticks (onServerLevelTick on host.runTicks). */
class NaturalSpawnsTest {
    /**
     * Shared by every test; the restart test reads the level's saved data back from
     * saves/example/data under it.
     */
    @TempDir
    static Path gameDir;

    /**
     * One host for the whole class; its level field is swapped only inside the restart test and
     * restored in a finally block.
     */
    static ExampleHost host;
    /**
     * Built here for villagers(); 0.6 by 1.95 is the villager's hitbox width and height.
     */
    static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, MobCategory.MISC, 0.6F, 1.95F, "villager");
    /**
     * Read by the listener on every finalize-spawn, so it is raised only around one runTo call and
     * lowered in finally; left set, it would break adventurer spawns in later tests.
     */
    static boolean failAdventurerSpawn;

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        ground(host.level);
        // Creative, so the spawned Steves leave him alone; he still anchors every spawn.
        host.player.setCreative(true);
        host.player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // Another mod's handler failing on an adventurer's finalize-spawn, when a test asks.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, MobSpawnEvent.FinalizeSpawn.class, event -> {
            if (failAdventurerSpawn && event.getEntity() instanceof SteveAventurierEntity) {
                throw new IllegalStateException("broken spawn");
            }
        });
    }

    /** Stone ground at y 63 (stand at 64) for 80 blocks around the origin. */
    static void ground(ServerLevel level) {
        // 161 by 161 columns (-80 to 80) hold the rings of up to 72 blocks around the player and
        // the villages at ±43 with their guards up to 25 blocks away; the chest at (500, 64, 500)
        // lies deliberately off this floor.
        for (int x = -80; x <= 80; x++) {
            for (int z = -80; z <= 80; z++) {
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
    }

    /** Every spawn off, no garrison, clean level, overworld plains at day 1. */
    @BeforeEach
    void quiet() {
        // Walks a copy of the entity list so that removing entities does not change the list being
        // iterated; players are kept because every spawn is placed around one.
        for (Entity entity : List.copyOf(host.level.getEntities())) {
            if (!(entity instanceof Player)) {
                entity.m_146870_();
            }
        }
        // Each multiplier at 0 and each switch off, so no source spawns unless a test sets it.
        SpawnConfig.NOEL_SPAWN_MULTIPLIER.set(0.0D);
        SpawnConfig.NECROMANCER_SPAWN_MULTIPLIER.set(0.0D);
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        SpawnConfig.VILLAGE_SPAWN_MULTIPLIER.set(0.0D);
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        // Garrison min and max at 0 keep the village garrison from spawning in tests that build
        // villages for other reasons.
        CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.set(0);
        CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.set(0);
        host.level.setDimension(Level.f_46428_);
        host.level.setDefaultBiome(biome("plains"));
        // Time 0 is day 1; the adventurer test counts days from 24000-tick steps.
        host.level.setDayTime(0L);
    }

    static ResourceKey<Biome> biome(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(name));
    }

    /** Runs the level up to the next game time that is a multiple of the interval. */
    static void runTo(int interval) {
        // Example: interval 40 at game time 95 gives 95 % 40 = 15 and runs 25 ticks to 120. At a
        // multiple, such as 120, it runs a full 40 ticks, never 0.
        host.runTicks((int) (interval - host.level.m_46467_() % interval));
    }

    static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        // The second filter drops entities for which m_213877_ is true, so a count reflects what
        // remains after a tick.
        return level.getEntities().stream().filter(type::isInstance).filter(e -> !e.m_213877_()).map(type::cast).toList();
    }

    static List<Villager> village(ServerLevel level, int cx, int cz, VillagerProfession... professions) {
        // The village_plains box runs from (cx-2, 60, cz-2) to (cx+2, 70, cz+2) and encloses the
        // villagers placed at y 64.
        level.m_215010_().addStructure(new ResourceLocation("village_plains"), new BlockPos(cx - 2, 60, cz - 2), new BlockPos(cx + 2, 70, cz + 2));
        // Returns every villager in the level, not only the new ones, so callers that index into
        // it clear older villagers first.
        return villagers(level, cx, cz, professions);
    }

    /** Villagers on the ground in a 2-block square around (cx, cz): their centre is (cx, 64, cz). */
    static List<Villager> villagers(ServerLevel level, int cx, int cz, VillagerProfession... professions) {
        for (int i = 0; i < professions.length; i++) {
            Villager villager = VILLAGER.m_20615_(level);
            villager.m_34375_(new VillagerData(professions[i], 1));
            // Worked example: i=0 gives (cx-0.5, cz-0.5), i=1 (cx+1.5, cz-0.5), i=2 (cx-0.5,
            // cz+1.5) and i=3 (cx+1.5, cz+1.5). Because i / 2 % 2 wraps, i=4 and i=5 stand on the
            // spots of i=0 and i=1.
            villager.m_7678_(cx - 1 + 2 * (i % 2) + 0.5D, 64.0D, cz - 1 + 2 * (i / 2 % 2) + 0.5D, 0.0F, 0.0F);
            level.m_7967_(villager);
        }
        return all(level, Villager.class);
    }

    static void assertStandsOnGround(Entity entity) {
        BlockPos feet = entity.m_20183_();
        assertTrue(host.level.m_8055_(feet.m_7495_()).m_60804_(host.level, feet.m_7495_()), "solid below " + feet);
        // Both the feet block and the block above must pass, so a spawn squeezed under a ceiling
        // fails.
        assertTrue(host.level.m_46859_(feet) && host.level.m_46859_(feet.m_7494_()), "room at " + feet);
    }

    @Test
    void aVillageGetsOneGarrisonOnceKeptInTheSavedDataAcrossARestart() {
        // Min 1 and max 10 leave room for the size formula, 2 + villagers / 2, to decide the
        // count.
        CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.set(1);
        CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.set(10);
        SpawnConfig.VILLAGE_MEDECIN_CHANCE_MULTIPLIER.set(1.0D);
        VillagerProfession cleric = VillagerProfession.f_35589_;
        village(host.level, 11, 11, cleric, cleric, cleric, cleric);

        // One 40-tick boundary is enough for the garrison to appear.
        runTo(40);
        // 4 villagers: max(min 1, 2 + 4 / 2) = 4 guards, each a doctor for a cleric, around the centre (11, 64, 11).
        List<SteveBaseEntity> garrison = all(host.level, SteveBaseEntity.class);
        assertEquals(4, garrison.size());
        for (SteveBaseEntity steve : garrison) {
            assertTrue(steve instanceof SteveMedecinEntity, steve.toString());
            // The four villagers stand at 10.5 and 12.5 on each axis, which averages to (11.5, 64,
            // 11.5), inside block (11, 64, 11).
            assertEquals(new BlockPos(11, 64, 11), steve.m_21534_());
            assertEquals(48.0F, steve.m_21535_());
            assertTrue(Math.abs(steve.m_20185_() - 11) <= 25 && Math.abs(steve.m_20189_() - 11) <= 25);
            assertStandsOnGround(steve);
        }
        // Key: the centre's 32-block cell.
        assertTrue(VillageGarrisonSavedData.get(host.level).isInitialized("0:0"));

        // The village is still present, so only the saved mark keeps a second garrison from coming
        // in the next two 40-tick boundaries.
        garrison.forEach(Entity::m_146870_);
        host.runTicks(80);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty(), "no second garrison");

        // The same village in the level loaded again from its saved data gets none either.
        host.level.m_8895_().m_78151_();
        ServerLevel running = host.level;
        ServerLevel restarted = new ServerLevel(gameDir.resolve("saves/example/data").toFile());
        ground(restarted);
        // Same centre (11, 11), so the same cell 0:0 is looked up.
        village(restarted, 11, 11, cleric, cleric, cleric, cleric);
        // A creative player is added because spawns are placed around a player, and without one
        // the empty result would prove nothing.
        ServerPlayer player = new ServerPlayer(restarted);
        player.setCreative(true);
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        restarted.m_7967_(player);
        // runTicks drives host.level, so the new level is swapped in and the running one restored
        // in finally, even when the assertion fails.
        host.level = restarted;
        try {
            host.runTicks(80);
            assertTrue(all(restarted, SteveBaseEntity.class).isEmpty());
        } finally {
            host.level = running;
        }
    }

    @Test
    void garrisonCountsEligibleVillagersInAVillageStructureAndSmithsBringMiners() {
        // Min equal to max pins the count at 3 whatever the village size.
        CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.set(3);
        CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.set(3);
        SpawnConfig.VILLAGE_SPAWN_REQUIRES_STRUCTURE.set(true);
        SpawnConfig.VILLAGE_ONLY_NATURAL_VILLAGERS.set(true);
        SpawnConfig.VILLAGE_MINEUR_CHANCE_MULTIPLIER.set(1.0D);
        VillagerProfession[] smiths = {VillagerProfession.f_35586_, VillagerProfession.f_35598_, VillagerProfession.f_35599_, VillagerProfession.f_35586_};

        // Four smiths outside any village structure: nothing.
        villagers(host.level, 43, 11, smiths);
        runTo(40);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());

        // Inside one, but one of the four is an unemployed baby, who does not count when only natural villagers do.
        all(host.level, Villager.class).forEach(Entity::m_146870_);
        List<Villager> inVillage = village(host.level, 43, 11, smiths);
        inVillage.get(3).m_34375_(new VillagerData(VillagerProfession.f_35585_, 1));
        // With only natural villagers counting, 3 eligible smiths are not enough here, and no
        // guard comes.
        inVillage.get(3).m_6863_(true);
        runTo(40);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());

        // Grown up into a smith, it counts: 3 guards (min = max = 3), a miner for each smith.
        inVillage.get(3).m_6863_(false);
        inVillage.get(3).m_34375_(new VillagerData(VillagerProfession.f_35586_, 1));
        runTo(40);
        List<SteveBaseEntity> garrison = all(host.level, SteveBaseEntity.class);
        assertEquals(3, garrison.size());
        garrison.forEach(steve -> assertTrue(steve instanceof SteveMineurEntity, steve.toString()));
        // Cell key: 43 / 32 = 1 and 11 / 32 = 0.
        assertTrue(VillageGarrisonSavedData.get(host.level).isInitialized("1:0"));

        // When every villager counts, the baby does; with the smith multiplier at 0 the smiths' guards
        // come from the weights too. A negative x centre (-21) has the cell -1.
        all(host.level, Entity.class).stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        SpawnConfig.VILLAGE_ONLY_NATURAL_VILLAGERS.set(false);
        SpawnConfig.VILLAGE_MINEUR_CHANCE_MULTIPLIER.set(0.0D);
        // Only the patrouilleur weight is non-zero, so every weighted pick is a patrouilleur.
        setWeights(0, 1, 0, 0, 0, 0);
        // In Java, -21 / 32 truncates to 0, yet the expected key is -1:0, so the cell index rounds
        // down: -21 lies in the cell from -32 to -1.
        Villager baby = village(host.level, -21, 11, smiths).get(3);
        baby.m_34375_(new VillagerData(VillagerProfession.f_35585_, 1));
        baby.m_6863_(true);
        runTo(40);
        garrison = all(host.level, SteveBaseEntity.class);
        assertEquals(3, garrison.size());
        garrison.forEach(steve -> assertSame(ModEntities.STEVE_PATROUILLEUR.get(), steve.m_6095_()));
        assertTrue(VillageGarrisonSavedData.get(host.level).isInitialized("-1:0"));
        // Puts back the values the other tests expect, since quiet() resets neither these nor the
        // weights.
        SpawnConfig.VILLAGE_MINEUR_CHANCE_MULTIPLIER.set(1.0D);
        SpawnConfig.VILLAGE_ONLY_NATURAL_VILLAGERS.set(true);
        setWeights(45, 25, 12, 8, 8, 2);
    }

    /**
     * Arguments follow the config order paysan, patrouilleur, archer, patrouilleur elite, archer
     * elite, archer cheval; the defaults restored elsewhere are 45, 25, 12, 8, 8, 2.
     */
    static void setWeights(double paysan, double patrouilleur, double archer, double elite, double archerElite, double cheval) {
        SpawnConfig.VILLAGE_PAYSAN_WEIGHT.set(paysan);
        SpawnConfig.VILLAGE_PATROUILLEUR_WEIGHT.set(patrouilleur);
        SpawnConfig.VILLAGE_ARCHER_WEIGHT.set(archer);
        SpawnConfig.VILLAGE_PATROUILLEUR_ELITE_WEIGHT.set(elite);
        SpawnConfig.VILLAGE_ARCHER_ELITE_WEIGHT.set(archerElite);
        SpawnConfig.VILLAGE_ARCHER_CHEVAL_WEIGHT.set(cheval);
    }

    @Test
    void villageStevesComeByWeightUpToTheVillageSizeAndStayInItsRadius() {
        VillagerProfession cleric = VillagerProfession.f_35589_;
        village(host.level, 11, 43, cleric, cleric, cleric, cleric, cleric, cleric);
        // A high multiplier, so each 80-tick pass has a good chance of spawning and the caps, not
        // luck, decide the counts.
        SpawnConfig.VILLAGE_SPAWN_MULTIPLIER.set(10.0D);

        // All weights 0 and the cleric's doctor switched off: no Steve is picked.
        setWeights(0, 0, 0, 0, 0, 0);
        SpawnConfig.VILLAGE_MEDECIN_CHANCE_MULTIPLIER.set(0.0D);
        // Ten 80-tick passes with nothing to pick must leave the level empty.
        for (int pass = 0; pass < 10; pass++) {
            runTo(80);
        }
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());

        // Clerics bring doctors, at most one a pass and at most 4 of a kind, though the village
        // of 6 aims for 2 + 6 / 2 = 5 Steves.
        SpawnConfig.VILLAGE_MEDECIN_CHANCE_MULTIPLIER.set(1.0D);
        int before = 0;
        for (int pass = 0; pass < 30; pass++) {
            runTo(80);
            int now = all(host.level, SteveBaseEntity.class).size();
            // At most one Steve per pass, checked after every pass.
            assertTrue(now - before <= 1);
            before = now;
        }
        // The doctor cap of 4 stops the count below the village target of 5.
        assertEquals(4, all(host.level, SteveMedecinEntity.class).size());
        assertEquals(4, before);

        // The weighted pool fills the fifth place, and no more.
        SpawnConfig.VILLAGE_MEDECIN_CHANCE_MULTIPLIER.set(0.0D);
        // Only the archer elite weight is non-zero, so the one free place can only go to that
        // type.
        setWeights(0, 0, 0, 0, 5, 0);
        for (int pass = 0; pass < 30; pass++) {
            runTo(80);
        }
        assertEquals(5, all(host.level, SteveBaseEntity.class).size());
        assertEquals(1, all(host.level, SteveBaseEntity.class).stream().filter(s -> s.m_6095_() == ModEntities.STEVE_ARCHER_ELITE.get()).count());
        // Each is anchored at the villagers' centre, with radius 48.
        for (SteveBaseEntity steve : all(host.level, SteveBaseEntity.class)) {
            // The six villagers average to (11.5, 64, 43.17), because the fifth and sixth stand on
            // the first two. The anchor is therefore allowed a small distance from block (11, 64,
            // 43), and the next check requires every Steve to share the same anchor.
            assertTrue(steve.m_21534_().m_123331_(new BlockPos(11, 64, 43)) <= 2.0D);
            assertEquals(all(host.level, SteveBaseEntity.class).get(0).m_21534_(), steve.m_21534_());
            assertEquals(48.0F, steve.m_21535_());
        }
        SpawnConfig.VILLAGE_MEDECIN_CHANCE_MULTIPLIER.set(1.0D);
        setWeights(45, 25, 12, 8, 8, 2);
    }

    @Test
    void noelInTaigaNecromancerInTheEndMinerUnderground() {
        // Taiga around: one Christmas Steve on the ground, 24 to 72 blocks out, and only one within 128.
        host.level.setDefaultBiome(biome("taiga"));
        // Two 200-tick passes at multiplier 4 must still give exactly one, because of the single
        // Christmas Steve allowed within 128 blocks.
        SpawnConfig.NOEL_SPAWN_MULTIPLIER.set(4.0D);
        runTo(200);
        runTo(200);
        List<SteveNoelEntity> noels = all(host.level, SteveNoelEntity.class);
        assertEquals(1, noels.size());
        SteveNoelEntity noel = noels.get(0);
        // 23.5 is the 24-block minimum less the player's 0.5 offset, measured as the larger of the
        // x and z distances.
        assertTrue(Math.max(Math.abs(noel.m_20185_() - 0.5D), Math.abs(noel.m_20189_() - 0.5D)) >= 23.5D);
        assertStandsOnGround(noel);
        // Removed so that the plains pass starts with none.
        noel.m_146870_();
        // Plains: none.
        host.level.setDefaultBiome(biome("plains"));
        runTo(200);
        assertTrue(all(host.level, SteveNoelEntity.class).isEmpty());

        // The End: a necromancer on End ground.
        host.level.setDimension(Level.f_46430_);
        host.level.setDefaultBiome(biome("the_end"));
        SpawnConfig.NECROMANCER_SPAWN_MULTIPLIER.set(6.0D);
        runTo(200);
        assertEquals(1, all(host.level, SteveNecromancienEntity.class).size());
        assertStandsOnGround(all(host.level, SteveNecromancienEntity.class).get(0));
        // Back in the overworld before the miner part, which needs surface ground above caves.
        host.level.setDimension(Level.f_46428_);

        // Caves under the ground: one miner a pass, deep under it, until 8 are near the player.
        for (int x = -80; x <= 80; x++) {
            for (int z = -80; z <= 80; z++) {
                for (int y = 20; y <= 50; y += 10) {
                    host.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(10.0D);
        runTo(60);
        List<SteveMineurEntity> miners = all(host.level, SteveMineurEntity.class);
        assertEquals(1, miners.size());
        // Below 61 means under the stone floor at 63, in one of the caves.
        assertTrue(miners.get(0).m_20186_() < 61.0D);
        assertStandsOnGround(miners.get(0));
        // Seven placed by hand plus the one spawned makes 8, the cap near the player, so the next
        // 60-tick pass adds none.
        for (int i = 0; i < 7; i++) {
            host.spawn(ModEntities.STEVE_MINEUR.get(), 5.5D, 64.0D, 5.5D);
        }
        runTo(60);
        assertEquals(8, all(host.level, SteveMineurEntity.class).size());
    }

    @Test
    void aMultiplierOfZeroOrTheSwitchOffStopsEachSpawn() {
        host.level.setDefaultBiome(biome("taiga"));
        VillagerProfession none = VillagerProfession.f_35585_;
        village(host.level, -21, 43, none, none, none, none);
        // Day limits of 1 would allow adventurers and ninjas from day 1, so only their switches
        // keep them away.
        CommonConfig.ADVENTURER_STEVE_SPAWN_MIN_DAY.set(1);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_DAY.set(1);
        // Each spawn's multiplier or switch at 0, garrison max 0 (see quiet()); taiga, a village, day 1: nothing.
        host.runTicks(400);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());
        host.level.setDimension(Level.f_46430_);
        host.level.setDefaultBiome(biome("the_end"));
        runTo(200);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());
    }

    @Test
    void adventurersAndNinjasComeFromTheirDayInTheirCountsOncePerDay() {
        // Runs enough ticks for host.player.f_19797_ to reach at least 200, or none when it
        // already has.
        host.runTicks(200 - Math.min(200, host.player.f_19797_));
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(true);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(true);
        CommonConfig.ADVENTURER_STEVE_SPAWN_MIN_DAY.set(3);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_DAY.set(3);
        CommonConfig.ADVENTURER_STEVE_SPAWN_MIN_COUNT.set(2);
        CommonConfig.ADVENTURER_STEVE_SPAWN_MAX_COUNT.set(2);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_COUNT.set(3);
        CommonConfig.NINJA_STEVE_SPAWN_MAX_COUNT.set(3);

        // Days 1 and 2: none.
        runTo(400);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());

        // Day 3, the first day: 2 adventurers 24 to 48 blocks out and 3 ninjas 16 to 32 out, after the player.
        host.level.setDayTime(48000L);
        runTo(100);
        List<SteveAventurierEntity> adventurers = all(host.level, SteveAventurierEntity.class);
        List<SteveNinjaEntity> ninjas = all(host.level, SteveNinjaEntity.class);
        assertEquals(2, adventurers.size());
        assertEquals(3, ninjas.size());
        for (SteveBaseEntity steve : List.of(adventurers.get(0), adventurers.get(1), ninjas.get(0), ninjas.get(1), ninjas.get(2))) {
            double ring = Math.max(Math.abs(steve.m_20185_() - 0.5D), Math.abs(steve.m_20189_() - 0.5D));
            // The lower bounds are the 16 and 24 block minimums less the player's 0.5 offset, and
            // 48.5 allows for the adventurers' 48-block maximum.
            assertTrue(ring >= (steve instanceof SteveNinjaEntity ? 15.5D : 23.5D) && ring <= 48.5D, steve + " at " + ring);
            assertSame(host.player, steve.m_5448_());
            assertStandsOnGround(steve);
        }
        // Once that day, and not past the count with the ones near.
        all(host.level, SteveBaseEntity.class).forEach(Entity::m_146870_);
        // Still day 3, so nothing comes again even with the level cleared.
        runTo(100);
        assertTrue(all(host.level, SteveBaseEntity.class).isEmpty());
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_DAY.set(4);
        // 72000 = 3 × 24000 is day 4, which meets the new ninja minimum and starts a new day.
        host.level.setDayTime(3 * 24000L);
        host.spawn(ModEntities.STEVE_NINJA.get(), 10.5D, 64.0D, 10.5D);
        host.spawn(ModEntities.STEVE_NINJA.get(), 10.5D, 64.0D, 12.5D);
        runTo(100);
        // The two ninjas already near count toward the 3, so only one more comes.
        assertEquals(3, all(host.level, SteveNinjaEntity.class).size());
    }

    @Test
    void anErrorInOneSpawnIsLoggedAndTheTickGoesOn() {
        host.runTicks(200 - Math.min(200, host.player.f_19797_));
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(true);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(true);
        CommonConfig.ADVENTURER_STEVE_SPAWN_MIN_DAY.set(1);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_DAY.set(1);
        CommonConfig.NINJA_STEVE_SPAWN_MIN_COUNT.set(1);
        CommonConfig.NINJA_STEVE_SPAWN_MAX_COUNT.set(1);
        // System.err is saved and restored in finally, so later tests print normally even if the
        // tick throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        failAdventurerSpawn = true;
        try {
            System.setErr(new PrintStream(log, true));
            runTo(100);
        } finally {
            failAdventurerSpawn = false;
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Error in trySpawnAdventurerSteve"), log.toString());
        // The ninja spawn in the same tick still happened after the adventurer failed.
        assertEquals(1, all(host.level, SteveNinjaEntity.class).size());
        // A further tick with the flag lowered shows that the level keeps ticking after the error.
        host.runTicks(1);
    }

    @Test
    void openingANinjaChestSpawnsItsNinjasOnce() {
        CommonConfig.NINJA_CHEST_SPAWN_MIN_COUNT.set(3);
        CommonConfig.NINJA_CHEST_SPAWN_MAX_COUNT.set(3);
        // Chance 0, so only the mark can bring ninjas from this chest.
        CommonConfig.NINJA_STEVE_CHEST_SPAWN_CHANCE.set(0.0D);
        BlockPos pos = new BlockPos(-30, 64, -30);
        host.level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) host.level.m_7702_(pos);
        chest.getPersistentData().m_128379_("AsTheZombie_NinjaChest", true);

        // The off hand's click does nothing; the main hand's brings 3 ninjas 2 to 5 blocks out, after the player.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.OFF_HAND, pos, Direction.UP));
        assertTrue(all(host.level, SteveNinjaEntity.class).isEmpty());
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.MAIN_HAND, pos, Direction.UP));
        List<SteveNinjaEntity> ninjas = all(host.level, SteveNinjaEntity.class);
        assertEquals(3, ninjas.size());
        for (SteveNinjaEntity ninja : ninjas) {
            // The chest block spans -30 to -29, so its centre is -29.5, and +29.5 gives the
            // distance on each axis.
            double ring = Math.max(Math.abs(ninja.m_20185_() + 29.5D), Math.abs(ninja.m_20189_() + 29.5D));
            assertTrue(ring >= 2.0D && ring <= 5.0D, "ring " + ring);
            assertSame(host.player, ninja.m_5448_());
        }
        // The mark is removed on the first spawn, which is why the next opening brings none.
        assertFalse(chest.getPersistentData().m_128441_("AsTheZombie_NinjaChest"));

        // Once: opened again, an unmarked chest without a loot table brings none.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertEquals(3, all(host.level, SteveNinjaEntity.class).size());

        // An unopened loot chest rolls the chance; with no room around, the ninja stands on the chest.
        BlockPos far = new BlockPos(500, 64, 500);
        host.level.m_7731_(far, Blocks.f_50087_.m_49966_(), 3);
        ((ChestBlockEntity) host.level.m_7702_(far)).m_59626_(new ResourceLocation("chests/simple_dungeon"), 0L);
        // Chance 0 at first: the loot chest brings none until the chance is raised to 1.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.MAIN_HAND, far, Direction.UP));
        assertEquals(3, all(host.level, SteveNinjaEntity.class).size());
        CommonConfig.NINJA_STEVE_CHEST_SPAWN_CHANCE.set(1.0D);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, InteractionHand.MAIN_HAND, far, Direction.UP));
        assertEquals(6, all(host.level, SteveNinjaEntity.class).size());
        // Only the new ninjas lie past x 400, and each stands in the block directly above the
        // chest.
        all(host.level, SteveNinjaEntity.class).stream().filter(n -> n.m_20185_() > 400)
                .forEach(n -> assertEquals(far.m_7494_(), n.m_20183_()));
    }
}
