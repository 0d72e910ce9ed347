/*
 * Draws a cape behind a mob that uses the player model. The texture for the layer's cacheKey comes
 * from DynamicSkinManager, and nothing is drawn when no cape is available or entity.m_20145_() is
 * true. The cape is tilted by a fixed 6 plus lift and walk sway, then turned so it trails the
 * body. Every pose change is placed between m_85836_ and m_85849_.
 */
package com.tortalix.client.renderer.layer;

import com.tortalix.client.texture.DynamicSkinManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SteveCapeLayer<T extends Mob> extends RenderLayer<T, PlayerModel<T>> {
    /**
     * Key looked up in DynamicSkinManager on every render call; the manager caches per sanitized
     * key, so only the first lookup registers a download.
     */
    private final String cacheKey;

    public SteveCapeLayer(RenderLayerParent<T, PlayerModel<T>> parent, String cacheKey) {
        super(parent);
        this.cacheKey = cacheKey;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTicks,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        ResourceLocation capeTexture = DynamicSkinManager.getCape(this.cacheKey);
        // getCape returns null when dynamic skins are off or the cape name or URL is blank, so the
        // layer draws nothing in those cases.
        if (capeTexture == null || entity.m_20145_()) {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.0F, 0.125F);
        // The renderer has already turned the model to the interpolated body yaw, so only the
        // body's turn since the last tick is taken here.
        float bodyTurn = Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_) - entity.f_20884_;
        float walk = Mth.m_14179_(partialTicks, entity.f_19867_, entity.f_19787_);
        float sway = Mth.m_14031_(walk * 6.0F) * 5.0F;
        // Lift is m_20186_() minus f_19855_, scaled by 20 and passed to m_14036_ with -6 and 32; a
        // difference of 0.5 gives 10.
        float lift = Mth.m_14036_((float)(entity.m_20186_() - entity.f_19855_) * 20.0F, -6.0F, 32.0F);
        if (entity.m_6047_()) {
            poseStack.m_252880_(0.0F, 0.2F, 0.0F);
            lift += 25.0F;
        }
        // Tilt angle is 6 plus lift plus sway: lift 10 and sway 2 give 18, and when m_6047_() is
        // true the added 25 makes it 43.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(6.0F + lift + sway));
        // Turns the cape to face backwards, trailing by half the body's turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F + bodyTurn * 0.5F));

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110446_(capeTexture));
        this.m_117386_().m_103411_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
