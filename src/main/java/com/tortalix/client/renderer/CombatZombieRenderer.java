/*
 * Renders zombies with the inherited zombie renderer after replacing its model with a
 * CombatZombieModel. Drawing goes from the m_7392_ override into render and then to the parent's
 * m_7392_, so anything render adds applies to every zombie drawn.
 */
package com.tortalix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Renders zombies with the combat zombie model.
 * 使用战斗僵尸模型渲染僵尸。
 */
public class CombatZombieRenderer extends net.minecraft.client.renderer.entity.ZombieRenderer {

    public CombatZombieRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Set after super(ctx), so this model takes the place of whatever the parent stored in
        // f_115290_.
        this.f_115290_ = new CombatZombieModel<>(ctx.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171223_));
    }

    public void render(Zombie zombie, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(zombie, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void m_7392_(Zombie zombie, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        render(zombie, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
