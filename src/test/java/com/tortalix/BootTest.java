/*
 * Checks one boot of the mod through ExampleHost. Before it, a registry object and a config value
 * throw while the Safe getters give their defaults. After it, sounds resolve under the tortalix
 * namespace, the three toml files exist with defaults and comments, and two biomes are in
 * BiomeManager. A spawn file edit and reload then shows values read back and clamped. The
 * before-start checks need this to be the first boot in the JVM, since boot starts only once.
 */
package com.tortalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.tortalix.client.config.ClientConfig;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.registry.ModBiomes;
import com.tortalix.registry.ModSounds;

import example.ExampleHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One start of the game: what holds before the host boots the mod, and after. */
class BootTest {
    /**
     * One game directory for the class; the boot writes its config folder with the three toml
     * files.
     */
    @TempDir
    static Path gameDir;

    @Test
    void startLoadsConfigsRegistersSoundsAndBiomes() throws Exception {
        // Before the start: registry objects are empty and the Safe getters give their fallbacks.
        assertThrows(NullPointerException.class, ModSounds.STEVE_HURT::get);
        assertThrows(IllegalStateException.class, SpawnConfig.VILLAGE_PAYSAN_WEIGHT::get);
        // 45.0 is also the value later read from the written file, so the Safe fallback matches
        // the file default.
        assertEquals(45.0D, SpawnConfig.getVillagePaysanWeightSafe());
        assertEquals(CommonConfig.DEFAULT_STEVE_FOLLOW_RANGE_BONUS, CommonConfig.getSteveFollowRangeBonusSafe());

        ExampleHost host = ExampleHost.boot(gameDir, Dist.CLIENT);

        assertEquals(new ResourceLocation("tortalix", "steve_hurt"), ModSounds.STEVE_HURT.get().m_11660_());
        assertEquals(ModSounds.STEVE_DEATH.get(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("tortalix", "steve_death")));

        Path config = gameDir.resolve("config");
        String common = Files.readString(config.resolve("tortalix-common.toml"));
        String spawn = Files.readString(config.resolve("tortalix-spawn.toml"));
        assertTrue(Files.exists(config.resolve("tortalix-client.toml")));
        assertTrue(spawn.contains("#Weight for Farmer Steve in village random selection."));
        assertTrue(spawn.contains("village_paysan_weight = 45.0"));
        assertTrue(common.contains("[ninja_chest_spawning]"));
        assertEquals(45.0D, SpawnConfig.VILLAGE_PAYSAN_WEIGHT.get());
        assertTrue(ClientConfig.PLAYER_ZOMBIE_MODEL_ENABLED.get());

        // BiomeEntry is compared by value, so the biome and its weight, 10 for ICY and 8 for COOL,
        // must both match.
        assertTrue(BiomeManager.getBiomes(BiomeManager.BiomeType.ICY).contains(new BiomeManager.BiomeEntry(ModBiomes.ADI, 10)));
        assertTrue(BiomeManager.getBiomes(BiomeManager.BiomeType.COOL).contains(new BiomeManager.BiomeEntry(ModBiomes.ADJ, 8)));

        // An edited value is read at the next load; an out-of-range one is clamped to its range.
        Path spawnFile = config.resolve("tortalix-spawn.toml");
        // The replacements only take effect if the file holds the exact default lines written at
        // boot; 0.0 is inside the multiplier's range and 5000.0 is above the weight's range.
        Files.writeString(spawnFile, spawn.replace("village_spawn_multiplier = 1.0", "village_spawn_multiplier = 0.0")
                .replace("village_paysan_weight = 45.0", "village_paysan_weight = 5000.0"));
        host.loadConfigs();
        assertEquals(0.0D, SpawnConfig.getVillageSpawnMultiplierSafe());
        // 5000.0 comes back as 100.0, the top of its range, and the clamped value is written back
        // to the file too.
        assertEquals(100.0D, SpawnConfig.VILLAGE_PAYSAN_WEIGHT.get());
        assertTrue(Files.readString(spawnFile).contains("village_paysan_weight = 100.0"));
    }
}
