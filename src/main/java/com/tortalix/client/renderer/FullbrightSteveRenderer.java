package com.tortalix.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Special version of SteveRenderer that ignores light sources.
 * 忽略光源的特殊版本SteveRenderer。
 */
public class FullbrightSteveRenderer<T extends Mob> extends SteveRenderer<T> {
    
    /**
     * Uses the two-argument SteveRenderer constructor, so dynamicKey is null: no cape layer and no
     * dynamic skin lookup.
     */
    public FullbrightSteveRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx, texture);
    }
    
    /**
     * 15 is the top of the 0–15 light scale. This mob is lit fully even in darkness.
     */
    @Override
    protected int m_6086_(T entity, BlockPos pos) {
        // Maximum block light level
        return 15;
    }
    
    /**
     * Returning 15 for both block and sky light keeps the brightness independent of time and
     * surroundings.
     */
    @Override
    protected int m_114508_(T entity, BlockPos pos) {
        // Maximum sky light level
        return 15;
    }
}
