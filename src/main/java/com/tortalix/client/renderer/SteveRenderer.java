/*
 * Renders Steve-style mobs as humanoids. At construction it reads STEVE_ZOMBIE_MODEL_ENABLED to
 * choose between a zombie-shaped model and a player model, and it picks matching armor layers.
 * m_5478_ maps a SteveBaseEntity's skin variant to a numbered steve texture and, when a dynamic
 * key is set, passes that texture to DynamicSkinManager.getSkin. Before each draw, the model's arm
 * poses are set through MobCombatPoseHelper.
 */
package com.tortalix.client.renderer;

import com.tortalix.client.config.ClientConfig;
import com.tortalix.client.renderer.layer.SteveCapeLayer;
import com.tortalix.client.texture.DynamicSkinManager;
import com.tortalix.entity.SteveBaseEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class SteveRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
    
    /**
     * Besides serving as the static texture, its path suffix decides in m_5478_ whether the
     * variant lookup applies.
     */
    private final ResourceLocation texture;
    /**
     * Null turns off both the downloaded skin lookup and the cape layer.
     */
    @Nullable
    private final String dynamicKey;
    /**
     * Captured once at construction, like createModel's own read, so the model and armor layers
     * keep the setting they were built with.
     */
    private final boolean zombieModel;
    
    public SteveRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        this(ctx, texture, null);
    }
    
    public SteveRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture, @Nullable String dynamicKey) {
        super(ctx, createModel(ctx), 0.5F);
        this.texture = texture;
        this.dynamicKey = dynamicKey;
        this.zombieModel = ClientConfig.STEVE_ZOMBIE_MODEL_ENABLED.get();
        // 根据配置选择护甲模型 / Choose armor model based on config
        this.m_115326_(new HumanoidArmorLayer<>(this,
            new HumanoidArmorModel<>(ctx.m_174023_(zombieModel ? ModelLayers.f_171226_ : ModelLayers.f_171164_)),
            new HumanoidArmorModel<>(ctx.m_174023_(zombieModel ? ModelLayers.f_171227_ : ModelLayers.f_171165_)),
            ctx.m_266367_()));

        // The cape needs a PlayerModel. With the zombie model setting on, createModel returns a
        // plain HumanoidModel, so no cape layer is added even when a key is given.
        if (dynamicKey != null && this.m_7200_() instanceof PlayerModel) {
            RenderLayer<T, HumanoidModel<T>> capeLayer = new SteveCapeLayer(this, dynamicKey);
            this.m_115326_(capeLayer);
        }
    }
    
    private static <T extends Mob> HumanoidModel<T> createModel(EntityRendererProvider.Context ctx) {
        // 根据配置选择模型 / Choose model based on config
        if (ClientConfig.STEVE_ZOMBIE_MODEL_ENABLED.get()) {
            return new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_));
        } else {
            return new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false);
        }
    }
    
    @Override
    public ResourceLocation m_5478_(T entity) {
        // 基础史蒂夫根据皮肤变体选择纹理
        // Base Steve picks its texture from the skin variant
        if (entity instanceof SteveBaseEntity steve && isBaseSteveTexture(texture)) {
            // Variant 0 maps to steve1.png, so variant 2 gives steve3.png. With a dynamicKey the
            // downloaded skin is asked for, and the variant texture is its fallback.
            int variant = steve.getSkinVariant();
            String name = String.valueOf(variant + 1);
            ResourceLocation variantTexture = new ResourceLocation("tortalix", "textures/entity/steve" + name + ".png");
            return dynamicKey != null ? DynamicSkinManager.getSkin(dynamicKey, variantTexture) : variantTexture;
        }
        // Reached for non-base textures or for entities that are not SteveBaseEntity. The static
        // texture is passed along with the key.
        if (dynamicKey != null) {
            return DynamicSkinManager.getSkin(dynamicKey, texture);
        }
        return texture;
    }
    
    private boolean isBaseSteveTexture(ResourceLocation loc) {
        if (loc == null) return false;
        String path = loc.m_135815_();
        // This is a suffix match, so any namespace or folder counts: "textures/entity/steve2.png"
        // matches, while "steve4.png" does not and falls through to the static texture path.
        return path.endsWith("steve1.png") || path.endsWith("steve2.png") || 
               path.endsWith("steve3.png") || path.endsWith("steve.png");
    }
    
    /**
     * The poses are written before super.m_7392_ so the parent draws with them. The false flag
     * makes crossbow charging follow the mob's m_6117_() state instead of being inferred from an
     * unloaded crossbow.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 先设置 ArmPose / Set ArmPose first
        setArmPoses(entity);
        // 调用父类渲染 / Call parent render
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
    
    private void setArmPoses(T entity) {
        HumanoidModel<T> model = this.m_7200_();
        MobCombatPoseHelper.applyMobCombatPose(model, entity, false);
    }
}
