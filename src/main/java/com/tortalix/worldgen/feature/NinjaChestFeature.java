/*
 * Places chests at random spots near the context origin during world generation, with the number
 * of tries set by SpawnConfig.scaleAttempts from a base of one and the ninja spawn multiplier. A
 * try sets a chest only where level.m_46859_ holds at the spot and the state at pos.m_7495_()
 * matches Blocks.f_50440_. The chest is then tagged and given scattered items, and the method
 * reports whether any try succeeded.
 */
package com.tortalix.worldgen.feature;

import com.tortalix.config.SpawnConfig;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NinjaChestFeature extends Feature<NoneFeatureConfiguration> {

    public NinjaChestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // The context's random source feeds the attempt count, the offsets, the facing and the
        // loot, so every draw here shifts all the draws after it.
        int attempts = SpawnConfig.scaleAttempts(context.m_225041_(), 1, SpawnConfig.getNinjaSpawnMultiplierSafe());
        // With zero or fewer attempts nothing is tried and false is returned at once.
        if (attempts <= 0) return false;
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        boolean placed = false;

        for (int i = 0; i < attempts; i++) {
            // Each axis offset is the difference of two draws with the same bound, so it is
            // centred on the origin.
            int dx = context.m_225041_().m_188503_(4) - context.m_225041_().m_188503_(4);
            int dy = context.m_225041_().m_188503_(4) - context.m_225041_().m_188503_(4);
            int dz = context.m_225041_().m_188503_(4) - context.m_225041_().m_188503_(4);
            BlockPos pos = origin.m_7918_(dx, dy, dz);
            if (level.m_46859_(pos) && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_)) {
                // generate a chest facing a random horizontal direction
                BlockState chestState = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.Plane.HORIZONTAL.m_235690_(context.m_225041_()));
                level.m_7731_(pos, chestState, 2);
                // If the block entity is not a ChestBlockEntity, the tag and items are skipped,
                // yet placed still becomes true below.
                if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
                    chest.getPersistentData().m_128379_("AsTheZombie_NinjaChest", true);
                    // Fill small amount of loot
                    RandomSource random = context.m_225041_();
                    for (int slot = 0; slot < chest.m_6643_(); slot++) {
                        // Each slot is tested on its own, so the number of filled slots varies
                        // from chest to chest and can be zero.
                        if (random.m_188503_(10) == 1) {
                            chest.m_6836_(slot, new ItemStack(Items.f_42415_));
                        }
                    }
                }
                placed = true;
            }
        }

        return placed;
    }
}
