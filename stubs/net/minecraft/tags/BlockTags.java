// Stand-in for the game's BlockTags: the block tags the mod checks, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** BEDS */
    public static final TagKey<Block> f_13038_ = TagKey.create(ResourceKey.m_135788_(new ResourceLocation("block")), new ResourceLocation("beds"),
            "white_bed", "orange_bed", "magenta_bed", "light_blue_bed", "yellow_bed", "lime_bed", "pink_bed", "gray_bed",
            "light_gray_bed", "cyan_bed", "purple_bed", "blue_bed", "brown_bed", "green_bed", "red_bed", "black_bed");

    private BlockTags() {
    }
}
