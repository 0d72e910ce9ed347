// Stand-in for the game's LivingEntityRenderer: a model and its layers; render turns the pose
// stack to the body's yaw, poses the model for the entity (look relative to the body, age), asks
// the buffers for the entity's texture and runs every layer; nothing is drawn.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, shadowRadius);
        this.f_115290_ = model;
    }

    /** addLayer(layer) */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** The layers, in the order they run. */
    public List<RenderLayer<T, M>> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    /** getModel() */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Linear, unlike the game's rotLerp: from 170 to -170 at half a tick this gives 0, not
        // 180.
        float bodyYaw = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTicks;
        float netHeadYaw = entity.m_146908_() - bodyYaw;
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTicks;
        m_7523_(entity, poseStack, ageInTicks, bodyYaw, partialTicks);
        f_115290_.m_6839_(entity, 0.0F, 0.0F, partialTicks);
        f_115290_.m_6973_(entity, 0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch);
        if (!entity.m_20145_()) {
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(m_5478_(entity)));
            f_115290_.m_7695_(poseStack, consumer, packedLight, m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, ageInTicks, netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
    }

    /** setupRotations(entity, poseStack, ageInTicks, bodyYaw, partialTicks): turns to face the body's yaw */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }

    /** getOverlayCoords(entity, whiteFlash): the white flash's strength, and the red tint while hurt */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        // The game also gives the red tint while deathTime is above 0.
        return OverlayTexture.pack((int) (whiteOverlayProgress * 15.0F), entity.f_20916_ > 0 ? 3 : 10);
    }
}
