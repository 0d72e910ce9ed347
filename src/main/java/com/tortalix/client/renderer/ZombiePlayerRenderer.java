/*
 * Draws a client player as a zombie, husk or drowned instead of the player model. resolveForm
 * picks the form each frame from the synced client state, falling back to local checks. m_7392_
 * swaps the inherited f_115290_ between two shared model instances, sets the crouch, swim and
 * arm-pose values on it, then hands off to the parent render, which runs the armor, head,
 * drowned-outer and held-item layers added in the constructor. renderFirstPersonArm reuses the
 * same instances, so each entry point sets every field it relies on before drawing and turns
 * m_8009_ back on afterwards.
 */
package com.tortalix.client.renderer;

import com.tortalix.client.ClientPlayerFormState;
import com.tortalix.client.config.ClientConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.AnimationUtils;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.phys.Vec3;

/**
 * 玩家进入僵尸外观后的渲染器：
 * - 视觉上按照僵尸（模型 + 纹理 + 举手动画）输出；
 * - 渲染层级上仍然是 LivingEntityRenderer。
 */
public class ZombiePlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
    /**
     * Chosen per form by m_5478_; the outer-layer texture below is never a body texture and is
     * only drawn over drowned, both by DrownedOuterLayer and by renderFirstPersonArm.
     */
    private static final ResourceLocation ZOMBIE_TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");
    private static final ResourceLocation HUSK_TEXTURE = new ResourceLocation("textures/entity/zombie/husk.png");
    private static final ResourceLocation DROWNED_TEXTURE = new ResourceLocation("textures/entity/zombie/drowned.png");
    private static final ResourceLocation DROWNED_OUTER_LAYER_TEXTURE = new ResourceLocation("textures/entity/zombie/drowned_outer_layer.png");

    /**
     * Keeps the model that was handed to super so m_7392_ can put it back into f_115290_ after a
     * frame that used the drowned model.
     */
    private final HumanoidModel<AbstractClientPlayer> zombieModel;
    /**
     * Built from a different baked layer; when the form is drowned, m_7392_ and
     * renderFirstPersonArm both swap this into f_115290_.
     */
    private final HumanoidModel<AbstractClientPlayer> drownedModel;
    /**
     * One instance shared by DrownedOuterLayer and renderFirstPersonArm, so whichever runs must
     * set its state first and restore visibility after.
     */
    private final HumanoidModel<AbstractClientPlayer> drownedOuterModel;

    public ZombiePlayerRenderer(EntityRendererProvider.Context context) {
        // 使用僵尸模型
        super(context, new ZombiePlayerModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
        // Captured straight after super so it is the exact ZombiePlayerModel instance built in the
        // super call.
        this.zombieModel = this.m_7200_();
        this.drownedModel = new ZombiePlayerModel<>(context.m_174023_(ModelLayers.f_171136_));
        this.drownedOuterModel = new ZombiePlayerModel<>(context.m_174023_(ModelLayers.f_171139_));

        // 添加标准渲染层：
        // - 盔甲层
        // - 头颅/饰品层
        // - 溺尸外层
        // - 手持物品层
        this.m_115326_(new HumanoidArmorLayer<>(
                this,
                new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
        this.m_115326_(new CustomHeadLayer<>(this, context.m_174027_(), context.m_234598_()));
        // Added for every form; the layer itself checks the form and draws nothing unless it
        // resolves to drowned.
        this.m_115326_(new DrownedOuterLayer(this, drownedOuterModel));
        // The held-item layer is only added when m_234598_ is non-null, while CustomHeadLayer
        // above receives it without this check.
        if (context.m_234598_() != null) {
            this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        }
    }

    /**
     * Adds the zombie reaching pose on top of the standard humanoid animation.
     */
    private static class ZombiePlayerModel<T extends AbstractClientPlayer> extends HumanoidModel<T> {
        public ZombiePlayerModel(ModelPart root) {
            super(root);
        }

        @Override
        public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // The config value is read on every animation call, so toggling it takes effect on the
            // next frame without rebuilding the renderer.
            if (ClientConfig.PLAYER_ZOMBIE_RAISE_ARMS.get()) {
                // A projectile weapon in either hand skips the reach, so the bow and crossbow
                // poses from setArmPoses are kept.
                boolean isRanged = entity.m_21205_().m_41720_() instanceof ProjectileWeaponItem
                        || entity.m_21206_().m_41720_() instanceof ProjectileWeaponItem;
                // f_102818_ comes from m_20998_ in m_7392_, so any nonzero swim amount suppresses
                // the reach; first person forces it to 0.
                if (!isRanged && this.f_102818_ <= 0.0F) {
                    // 近战：双臂一起前伸
                    AnimationUtils.m_102102_(this.f_102812_, this.f_102811_, true, this.f_102608_, ageInTicks);
                }
            }
        }
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer entity) {
        // Any form value other than drowned or husk, including unknown ones, falls through to the
        // plain zombie texture.
        int form = resolveForm(entity);
        if (form == PlayerZombieForm.FORM_DROWNED) return DROWNED_TEXTURE;
        if (form == PlayerZombieForm.FORM_HUSK) return HUSK_TEXTURE;
        return ZOMBIE_TEXTURE;
    }

    @Override
    public void m_7392_(AbstractClientPlayer entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // 按形态选择模型
        this.f_115290_ = resolveForm(entity) == PlayerZombieForm.FORM_DROWNED ? drownedModel : zombieModel;
        // Set on whichever model was just chosen, because the other instance may still hold a
        // value from an earlier frame or player.
        this.f_115290_.f_102817_ = isCrouchingPose(entity);
        this.f_115290_.f_102818_ = entity.m_20998_(partialTicks); // 供 setupAnim 计算游泳姿态

        // 设置手部姿势
        setArmPoses(entity);
        // Runs last so the parent's animation setup and every layer see the model, crouch, swim
        // and arm poses set above.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public Vec3 m_7860_(AbstractClientPlayer entity, float partialTicks) {
        // Crouching uses a fixed offset of 0.125 downward; all other poses use the parent's
        // offset.
        if (isCrouchingPose(entity)) {
            return new Vec3(0.0D, -0.125D, 0.0D);
        }
        return super.m_7860_(entity, partialTicks);
    }

    @Override
    protected void m_7523_(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // The swim pitch is applied on top of the parent's rotations, not in place of them.
        super.m_7523_(player, poseStack, ageInTicks, rotationYaw, partialTicks);

        float swimAmount = player.m_20998_(partialTicks);
        // No extra rotation when not swimming at all or when m_21255_ is true.
        if (swimAmount <= 0.0F || player.m_21255_()) {
            return;
        }

        // In water the target follows the view pitch: m_146909_ of 30 gives -90 - 30 = -120; out
        // of water it is always -90.
        float targetXRot = player.m_20069_() ? -90.0F - player.m_146909_() : -90.0F;
        // swimAmount blends the rotation from 0 toward targetXRot, so a partly started swim tilts
        // only part of the way.
        float rotation = Mth.m_14179_(swimAmount, 0.0F, targetXRot);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation));
        // This translation comes after the rotation, so its offsets apply in the rotated frame.
        if (player.m_6067_()) {
            poseStack.m_252880_(0.0F, -1.0F, 0.3F);
        }
    }

    /**
     * 第一人称手臂渲染：直接渲染僵尸模型的 leftArm/rightArm 部件。
     */
    public void renderFirstPersonArm(AbstractClientPlayer player, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Shares f_115290_ with the third-person path, so the state left by the last m_7392_ call
        // is reset below before drawing.
        boolean drowned = resolveForm(player) == PlayerZombieForm.FORM_DROWNED;
        this.f_115290_ = drowned ? drownedModel : zombieModel;

        // 第一人称下仅显示手臂：重置攻击、潜行与游泳状态
        this.f_115290_.f_102608_ = 0.0F;
        this.f_115290_.f_102817_ = false;
        this.f_115290_.f_102818_ = 0.0F;
        // Hides all parts and then shows only the requested arm; m_8009_(true) at the end turns
        // them back on so the next third-person frame renders the whole body.
        this.f_115290_.m_8009_(false);
        if (arm == HumanoidArm.RIGHT) {
            this.f_115290_.f_102811_.f_104207_ = true;
            // Only the x rotation field f_104203_ is zeroed; the arm's other rotation fields keep
            // whatever they last held.
            this.f_115290_.f_102811_.f_104203_ = 0.0F;
        } else {
            this.f_115290_.f_102812_.f_104207_ = true;
            this.f_115290_.f_102812_.f_104203_ = 0.0F;
        }

        // Uses m_5478_, so the arm carries the same per-form texture as the body.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(m_5478_(player)));
        if (arm == HumanoidArm.RIGHT) {
            this.f_115290_.f_102811_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        } else {
            this.f_115290_.f_102812_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        }

        if (drowned) {
            // These copies run after the zeroing above, so the outer model receives 0, false and
            // 0.
            drownedOuterModel.f_102608_ = f_115290_.f_102608_;
            drownedOuterModel.f_102817_ = f_115290_.f_102817_;
            drownedOuterModel.f_102818_ = f_115290_.f_102818_;
            drownedOuterModel.m_8009_(false);
            if (arm == HumanoidArm.RIGHT) {
                drownedOuterModel.f_102811_.f_104207_ = true;
                // All three rotation fields of the arm are copied so the outer sleeve lines up
                // with the arm drawn beneath it.
                drownedOuterModel.f_102811_.f_104203_ = f_115290_.f_102811_.f_104203_;
                drownedOuterModel.f_102811_.f_104204_ = f_115290_.f_102811_.f_104204_;
                drownedOuterModel.f_102811_.f_104205_ = f_115290_.f_102811_.f_104205_;
            } else {
                drownedOuterModel.f_102812_.f_104207_ = true;
                drownedOuterModel.f_102812_.f_104203_ = f_115290_.f_102812_.f_104203_;
                drownedOuterModel.f_102812_.f_104204_ = f_115290_.f_102812_.f_104204_;
                drownedOuterModel.f_102812_.f_104205_ = f_115290_.f_102812_.f_104205_;
            }
            VertexConsumer outerVc = buffer.m_6299_(RenderType.m_110458_(DROWNED_OUTER_LAYER_TEXTURE));
            if (arm == HumanoidArm.RIGHT) {
                drownedOuterModel.f_102811_.m_104301_(poseStack, outerVc, packedLight, OverlayTexture.f_118083_);
            } else {
                drownedOuterModel.f_102812_.m_104301_(poseStack, outerVc, packedLight, OverlayTexture.f_118083_);
            }
            // Restored because DrownedOuterLayer draws this same instance in third person.
            drownedOuterModel.m_8009_(true);
        }
        this.f_115290_.m_8009_(true);
    }

    private void setArmPoses(AbstractClientPlayer entity) {
        // Both poses start at EMPTY on each call; the checks below only overwrite them, and later
        // checks win over earlier ones.
        this.f_115290_.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        this.f_115290_.f_102815_ = HumanoidModel.ArmPose.EMPTY;
        ItemStack mainHand = entity.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = entity.m_21120_(InteractionHand.OFF_HAND);

        // The main hand maps to f_102816_ when m_5737_ is RIGHT and to f_102815_ otherwise, the
        // same mapping the bow and crossbow branches use.
        if (!mainHand.m_41619_()) {
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                this.f_115290_.f_102816_ = HumanoidModel.ArmPose.ITEM;
            } else {
                this.f_115290_.f_102815_ = HumanoidModel.ArmPose.ITEM;
            }
        }

        // 防御：副手持盾使用时，副手臂设为格挡姿势
        if (entity.m_6117_() && entity.m_7655_() == InteractionHand.OFF_HAND && offHand.m_150930_(Items.f_42740_)) {
            // The shield pose goes to the arm opposite the main arm, so it never overwrites the
            // ITEM pose set above.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                this.f_115290_.f_102815_ = HumanoidModel.ArmPose.BLOCK;
            } else {
                this.f_115290_.f_102816_ = HumanoidModel.ArmPose.BLOCK;
            }
        }

        // 远程：将主手/主臂设置为拉弓
        if (mainHand.m_150930_(Items.f_42411_) && entity.m_6117_() && entity.m_7655_() == InteractionHand.MAIN_HAND) {
            // The early return keeps the bow pose and skips the crossbow branch.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                this.f_115290_.f_102816_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            } else {
                this.f_115290_.f_102815_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            }
            return;
        }

        // 弩：使用中为蓄力，已装填为持弩，否则为普通持物
        if (mainHand.m_150930_(Items.f_42717_)) {
            // Loaded if CrossbowItem.m_40932_ says so or the stack's tag has a true "Charged"
            // boolean.
            boolean charged = CrossbowItem.m_40932_(mainHand)
                    || (mainHand.m_41782_() && mainHand.m_41783_().m_128471_("Charged"));
            // In use with the main hand gives CROSSBOW_CHARGE first; otherwise a loaded crossbow
            // gives CROSSBOW_HOLD and an unloaded one plain ITEM, e.g. a loaded crossbow held idle
            // shows CROSSBOW_HOLD.
            HumanoidModel.ArmPose pose = entity.m_6117_() && entity.m_7655_() == InteractionHand.MAIN_HAND
                    ? HumanoidModel.ArmPose.CROSSBOW_CHARGE
                    : (charged
                        ? HumanoidModel.ArmPose.CROSSBOW_HOLD
                        : HumanoidModel.ArmPose.ITEM);

            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                this.f_115290_.f_102816_ = pose;
            } else {
                this.f_115290_.f_102815_ = pose;
            }
        }
    }

    // 形态：0 = 普通僵尸，1 = 尸壳，2 = 溺尸
    private int resolveForm(AbstractClientPlayer player) {
        // A synced form other than FORM_ZOMBIE wins outright; only FORM_ZOMBIE falls back to the
        // local checks, where drowned is tested before husk and so wins if both hold.
        int syncedForm = ClientPlayerFormState.getForm(player);
        if (syncedForm != PlayerZombieForm.FORM_ZOMBIE) {
            return syncedForm;
        }
        if (PlayerZombieForm.isDrowned(player)) {
            return PlayerZombieForm.FORM_DROWNED;
        }
        if (PlayerZombieForm.isHusk(player)) {
            return PlayerZombieForm.FORM_HUSK;
        }
        return PlayerZombieForm.FORM_ZOMBIE;
    }

    private boolean isCrouchingPose(AbstractClientPlayer player) {
        // Either the pose or m_6047_ counts, so crouching is shown if just one of them is set.
        return player.m_20089_() == Pose.CROUCHING || player.m_6047_();
    }

    /**
     * Draws the drowned outer layer over the body in third person, using the outer model the
     * renderer owns.
     */
    private static class DrownedOuterLayer extends RenderLayer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
        private final HumanoidModel<AbstractClientPlayer> outerModel;

        private DrownedOuterLayer(RenderLayerParent<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> renderer, HumanoidModel<AbstractClientPlayer> outerModel) {
            super(renderer);
            this.outerModel = outerModel;
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                           float limbSwing, float limbSwingAmount, float partialTicks,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            // This layer runs for every form, so it bails out unless the form is drowned as
            // resolveForm takes it: a nonzero synced form wins, else the local drowned check.
            int syncedForm = ClientPlayerFormState.getForm(player);
            if (syncedForm == PlayerZombieForm.FORM_ZOMBIE ? !PlayerZombieForm.isDrowned(player) : syncedForm != PlayerZombieForm.FORM_DROWNED) {
                return;
            }
            // Called on every drawn frame before rendering, since renderFirstPersonArm also writes
            // to this same outerModel.
            this.m_117386_().m_102872_(outerModel);
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(DROWNED_OUTER_LAYER_TEXTURE));
            // Drawn with full color and alpha, with the overlay from m_115338_ for this player.
            outerModel.m_7695_(poseStack, vc, packedLight,
                    LivingEntityRenderer.m_115338_(player, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
