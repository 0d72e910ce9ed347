// Stand-in for the game's PlayerModel: the humanoid model with a cape part; wide and slim arms
// are the same parts here.
package net.minecraft.client.model;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart cloak = new ModelPart(Map.of());

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
    }

    /** renderCloak(poseStack, consumer, light, overlay): draws nothing */
    public void m_103411_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        cloak.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
