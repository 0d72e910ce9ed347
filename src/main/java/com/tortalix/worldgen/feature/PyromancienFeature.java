/*
 * Spawns a Steve Pyromancien on a marker block during world generation. A first gate,
 * SpawnConfig.rollChance at a base of one third, decides whether anything runs.
 * SpawnConfig.scaleAttempts then sets the number of tries from a base of five, and both use the
 * pyromancien spawn multiplier. Each try offsets from the context origin and acts only where
 * level.m_46859_ holds and the state at pos.m_7495_() matches Blocks.f_50134_.
 */
package com.tortalix.worldgen.feature;

import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.StevePyromancienEntity;
import com.tortalix.registry.ModEntities;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PyromancienFeature extends Feature<NoneFeatureConfiguration> {

    public PyromancienFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // A failed roll ends the feature before any attempts are counted.
        if (!SpawnConfig.rollChance(context.m_225041_(), 1.0 / 3.0, SpawnConfig.getPyromancienSpawnMultiplierSafe())) return true;
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();

        int attempts = SpawnConfig.scaleAttempts(context.m_225041_(), 5, SpawnConfig.getPyromancienSpawnMultiplierSafe());
        for (int i = 0; i < attempts; i++) {
            int dx = context.m_225041_().m_188503_(8) - context.m_225041_().m_188503_(8);
            int dy = context.m_225041_().m_188503_(8) - context.m_225041_().m_188503_(8);
            int dz = context.m_225041_().m_188503_(8) - context.m_225041_().m_188503_(8);

            BlockPos pos = origin.m_7918_(dx, dy, dz);
            if (level.m_46859_(pos) && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50134_)) {
                // Place one of four marker blocks, weighted 1/2, 1/4, 1/8, 1/8
                BlockState markerState;
                // For example, draws of 0, 0 and then a nonzero value pick Blocks.f_50268_, while
                // a nonzero first draw goes straight to Blocks.f_50075_.
                if (context.m_225041_().m_188503_(2) == 0) {
                    if (context.m_225041_().m_188503_(2) == 0) {
                        if (context.m_225041_().m_188503_(2) == 0) {
                            markerState = Blocks.f_50090_.m_49966_();
                        } else {
                            markerState = Blocks.f_50268_.m_49966_();
                        }
                    } else {
                        markerState = Blocks.f_50074_.m_49966_();
                    }
                } else {
                    markerState = Blocks.f_50075_.m_49966_();
                }
                level.m_7731_(pos, markerState, 2);

                // spawn Steve Pyromancien
                ServerLevel server = level.m_6018_();
                // When the entity type yields null, the marker block stays without a mob.
                StevePyromancienEntity pyro = ModEntities.STEVE_PYROMANCIEN.get().m_20615_(server);
                if (pyro != null) {
                    // Adding 0.5 to x and z centres the entity on the block column, and y + 1 sets
                    // it one block above pos, on top of the marker.
                    pyro.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 0.0F, 0.0F);
                    pyro.m_6518_(level, level.m_6436_(pyro.m_20183_()), MobSpawnType.CHUNK_GENERATION, null, null);
                    level.m_7967_(pyro);
                }
            }
        }
        // True is returned whether or not any try placed a marker or an entity.
        return true;
    }
}
