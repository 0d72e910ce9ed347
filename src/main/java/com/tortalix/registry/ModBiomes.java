/*
 * Declares two biome keys for the mod and adds them to Forge's overworld biome lists through
 * BiomeManager.
 */
package com.tortalix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.BiomeManager;

public final class ModBiomes {
    /**
     * Keys into the biome registry; the paths must match the biome data files under the
     * tortalix namespace.
     */
    public static final ResourceKey<Biome> ADI = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("tortalix", "adi"));
    public static final ResourceKey<Biome> ADJ = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("tortalix", "adj"));

    private ModBiomes() {
    }

    public static void addOverworldBiomes() {
        // ADI goes in the ICY list with weight 10 and ADJ goes in the COOL list with weight 8.
        // Each weight counts only relative to the other entries in the same list.
        BiomeManager.addBiome(BiomeManager.BiomeType.ICY, new BiomeManager.BiomeEntry(ADI, 10));
        BiomeManager.addBiome(BiomeManager.BiomeType.COOL, new BiomeManager.BiomeEntry(ADJ, 8));
    }
}
