package com.tortalix.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Renders zombie villagers with the combat zombie villager model.
 * 使用战斗僵尸村民模型渲染僵尸村民。
 */
public class CombatZombieVillagerRenderer extends net.minecraft.client.renderer.entity.ZombieVillagerRenderer {

    public CombatZombieVillagerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Must follow super(), which assigns f_115290_. Every zombie villager is then drawn with
        // the combat model from layer f_171228_.
        this.f_115290_ = new CombatZombieVillagerModel<>(ctx.m_174023_(net.minecraft.client.model.geom.ModelLayers.f_171228_));
    }
}
