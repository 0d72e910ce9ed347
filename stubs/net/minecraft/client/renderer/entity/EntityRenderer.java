// Stand-in for the game's EntityRenderer: an entity's texture, render offset and light levels;
// drawing draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    /** getTextureLocation(entity) */
    public abstract ResourceLocation m_5478_(T entity);

    /** render(entity, yaw, partialTicks, poseStack, buffers, light): draws nothing */
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    /** getRenderOffset(entity, partialTicks) */
    public Vec3 m_7860_(T entity, float partialTicks) {
        return Vec3.f_82478_;
    }

    /** getBlockLightLevel(entity, pos): 15 when burning, else the level's block light there */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_6060_() ? 15 : entity.m_9236_().m_45517_(LightLayer.BLOCK, pos);
    }

    /** getSkyLightLevel(entity, pos) */
    protected int m_114508_(T entity, BlockPos pos) {
        return entity.m_9236_().m_45517_(LightLayer.SKY, pos);
    }

    /** The packed light the entity is drawn with: block light in bits 4-7, sky light in bits 20-23. */
    public final int getPackedLightCoords(T entity, float partialTicks) {
        // The game takes light at the light probe position for partialTicks; here it uses the
        // block position, and partialTicks is ignored.
        BlockPos pos = entity.m_20183_();
        return m_6086_(entity, pos) << 4 | m_114508_(entity, pos) << 20;
    }
}
