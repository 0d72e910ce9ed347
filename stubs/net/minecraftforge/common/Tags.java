// Stand-in for Forge's Tags: the Forge biome tags the mod checks, with their vanilla members.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class Tags {
    private Tags() {
    }

    public static final class Biomes {
        /**
         * Members are fixed here; in Forge a tag's members come from data pack files.
         */
        public static final TagKey<Biome> IS_DESERT = TagKey.create(Registries.f_256952_, new ResourceLocation("forge", "is_desert"),
                "desert");
        public static final TagKey<Biome> IS_HOT_OVERWORLD = TagKey.create(Registries.f_256952_, new ResourceLocation("forge", "is_hot/overworld"),
                "desert", "badlands", "eroded_badlands", "wooded_badlands", "savanna", "savanna_plateau", "windswept_savanna",
                "jungle", "sparse_jungle", "bamboo_jungle", "mangrove_swamp");

        private Biomes() {
        }
    }
}
