/*
 * Renders drowned mobs through the inherited drowned renderer, with a CombatDrownedModel installed
 * in the model field. The overridden m_7392_ forwards to the public render method, which calls the
 * superclass m_7392_, so all drawing stays with the parent.
 */
package com.tortalix.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Drowned;

/**
 * Renders drowned mobs with the combat drowned model.
 * 使用战斗溺尸模型渲染溺尸。
 */
public class CombatDrownedRenderer extends net.minecraft.client.renderer.entity.DrownedRenderer {

    public CombatDrownedRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Assigned after super(ctx), so it overwrites whatever the parent constructor left in
        // f_115290_.
        this.f_115290_ = new CombatDrownedModel<>(ctx.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171136_));
    }

    public void render(Drowned drowned, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(drowned, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void m_7392_(Drowned drowned, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        render(drowned, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
