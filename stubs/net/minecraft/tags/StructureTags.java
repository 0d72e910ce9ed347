// Stand-in for the game's StructureTags: the structure tags the mod checks, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    /** VILLAGE */
    public static final TagKey<Structure> f_215889_ = TagKey.create(ResourceKey.m_135788_(new ResourceLocation("worldgen/structure")),
            new ResourceLocation("village"), "village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga");

    private StructureTags() {
    }
}
