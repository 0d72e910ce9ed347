// Stand-in for the game's BiomeTags: the biome tags the mod checks, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /** IS_TAIGA */
    public static final TagKey<Biome> f_207609_ = TagKey.create(Registries.f_256952_, new ResourceLocation("is_taiga"),
            "taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga");
    /** IS_END */
    public static final TagKey<Biome> f_215818_ = TagKey.create(Registries.f_256952_, new ResourceLocation("is_end"),
            "the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");

    private BiomeTags() {
    }
}
