// Stand-in for the game's DrownedRenderer: drowned with the drowned model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.DrownedModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Drowned;

public class DrownedRenderer extends HumanoidMobRenderer<Drowned, DrownedModel<Drowned>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/drowned.png");

    public DrownedRenderer(EntityRendererProvider.Context context) {
        // Unlike the game's renderer, no armour or outer drowned layer is added.
        super(context, new DrownedModel<>(context.m_174023_(ModelLayers.f_171136_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Drowned entity) {
        return TEXTURE;
    }
}
