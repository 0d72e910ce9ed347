// Stand-in for Forge's BiomeManager: the overworld biome lists, one per climate type.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class BiomeManager {
    public enum BiomeType { DESERT, WARM, COOL, ICY }

    public record BiomeEntry(ResourceKey<Biome> key, int weight) {
        public ResourceKey<Biome> getKey() {
            return key;
        }

        public int getWeight() {
            return weight;
        }
    }

    /**
     * Starts empty here, unlike Forge's lists, which start filled with the vanilla overworld
     * biomes.
     */
    private static final Map<BiomeType, List<BiomeEntry>> BIOMES = new EnumMap<>(BiomeType.class);

    public static boolean addBiome(BiomeType type, BiomeEntry entry) {
        return BIOMES.computeIfAbsent(type, t -> new ArrayList<>()).add(entry);
    }

    public static List<BiomeEntry> getBiomes(BiomeType type) {
        return List.copyOf(BIOMES.getOrDefault(type, List.of()));
    }
}
