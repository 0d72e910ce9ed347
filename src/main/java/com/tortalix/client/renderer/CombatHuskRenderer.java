/*
 * Draws husks with the inherited husk renderer, but swaps in a CombatZombieModel built from the
 * context's baked layer. The m_7392_ override hands off to render, which calls the parent's
 * m_7392_, so this class adds no drawing of its own.
 */
package com.tortalix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Renders husk mobs with the combat zombie model.
 * 使用战斗僵尸模型渲染尸壳。
 */
public class CombatHuskRenderer extends net.minecraft.client.renderer.entity.HuskRenderer {

    public CombatHuskRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_115290_ = new CombatZombieModel<>(ctx.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171188_));
    }

    /**
     * Calls super.m_7392_ directly, because calling this.m_7392_ here would loop back into render
     * without end.
     */
    public void render(Zombie husk, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(husk, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void m_7392_(Zombie husk, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        render(husk, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
