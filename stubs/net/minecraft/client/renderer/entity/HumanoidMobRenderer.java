// Stand-in for the game's HumanoidMobRenderer: a mob renderer with a humanoid model and the head
// and held-item layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends LivingEntityRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        m_115326_(new CustomHeadLayer<>(this, context.m_174027_(), context.m_234598_()));
        // The game adds an ElytraLayer before this one.
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }
}
