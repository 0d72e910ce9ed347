/*
 * Checks that VillageGarrisonSavedData keeps its initialized village keys through a save and a
 * fresh load in one new host. After the m_8895_().m_78151_() save, the data has to report
 * m_77764_() false, and marking a key that is already known has to leave it false. A new
 * ServerLevel read from the save's data folder then has to know the saved key but not an unmarked
 * one.
 */
package com.tortalix.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import example.ExampleHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillageGarrisonSavedDataTest {
    @TempDir
    static Path gameDir;

    @Test
    void villageGarrisonDataSurvivesASaveAndAFreshLoad() {
        ExampleHost host = ExampleHost.boot(gameDir, Dist.CLIENT);
        VillageGarrisonSavedData data = VillageGarrisonSavedData.get(host.level);
        assertFalse(data.isInitialized("village_1_2"));
        data.markInitialized("village_1_2");
        assertTrue(data.isInitialized("village_1_2"));
        host.level.m_8895_().m_78151_();
        assertFalse(data.m_77764_());
        data.markInitialized("village_1_2");
        assertFalse(data.m_77764_(), "marking a known key again must not mark the data dirty");

        ServerLevel reloaded = new ServerLevel(gameDir.resolve("saves/example/data").toFile());
        VillageGarrisonSavedData loaded = VillageGarrisonSavedData.get(reloaded);
        assertTrue(loaded.isInitialized("village_1_2"));
        assertFalse(loaded.isInitialized("village_3_4"));
    }
}
