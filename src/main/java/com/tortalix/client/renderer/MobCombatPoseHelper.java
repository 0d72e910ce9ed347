/*
 * Poses humanoid mob arms for combat. Both methods look at the held items and at whether the mob
 * has a target. applyMobCombatPose writes only the model's two ArmPose slots.
 * applyCombatPoseOverrides writes rotation values on the arm parts directly and derives the bow
 * and loaded-crossbow angles from the f_102808_ part. SteveRenderer calls the first before each
 * render.
 */
package com.tortalix.client.renderer;

import net.minecraft.client.model.AnimationUtils;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Shared combat-pose logic for rendering humanoid mobs.
 *
 * <ul>
 *   <li>{@link #applyMobCombatPose} – Sets {@link HumanoidModel.ArmPose} enum values, consumed by
 *       vanilla {@code setupAnim}.</li>
 *   <li>{@link #applyCombatPoseOverrides} – Directly sets joint angles on model parts.</li>
 * </ul>
 */
public final class MobCombatPoseHelper {

    private MobCombatPoseHelper() {
        // Utility class / 工具类
    }

    /**
     * Applies the arm pose (shield, bow, crossbow, held item) to the {@link HumanoidModel}
     * before rendering.
     * <p>
     * 在渲染之前将手臂姿态（盾牌、弓、弩、手持物品）应用到{@link HumanoidModel}。
     */
    public static void applyMobCombatPose(HumanoidModel<?> model, Mob entity,
                                          boolean combatDrivenCrossbowCharge) {
        // Both slots are reset first because the model is reused from mob to mob; without the
        // reset, a block or bow pose from the previous mob would remain.
        model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        model.f_102815_ = HumanoidModel.ArmPose.EMPTY;

        ItemStack mainItem = entity.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offItem = entity.m_21120_(InteractionHand.OFF_HAND);
        // 战斗目标检测 / Combat target detection
        boolean combatTarget = entity.m_5912_() || entity.m_5448_() != null;

        // Shield blocking / 盾牌格挡
        if (entity.m_6117_() && entity.m_7655_() == InteractionHand.OFF_HAND
                && offItem.m_150930_(Items.f_42740_)) {
            // The block pose goes to the off side: f_102815_ when the main arm is RIGHT, f_102816_
            // otherwise. There is no return here, so a bow or crossbow below can still fill the
            // other slot.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                model.f_102815_ = HumanoidModel.ArmPose.BLOCK;
            } else {
                model.f_102816_ = HumanoidModel.ArmPose.BLOCK;
            }
        }

        // Bow / 弓
        if (mainItem.m_150930_(Items.f_42411_) && combatTarget) {
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                model.f_102816_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            } else {
                model.f_102815_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            }
            return;
        }

        // Crossbow / 弩
        if (mainItem.m_150930_(Items.f_42717_) && combatTarget) {
            // Counts as loaded if CrossbowItem.m_40932_ says so, or if the stack's tag holds a
            // true "Charged" boolean; m_41783_ is read only after m_41782_ returns true.
            boolean loaded = CrossbowItem.m_40932_(mainItem)
                    || mainItem.m_41782_() && mainItem.m_41783_().m_128471_("Charged");
            // With the flag set, charging means not loaded, so an unloaded crossbow always shows
            // CROSSBOW_CHARGE. Without the flag, charging follows m_6117_(). Example with the flag
            // false: m_6117_() false and unloaded gives ITEM, while loaded gives CROSSBOW_HOLD.
            boolean charging = combatDrivenCrossbowCharge ? !loaded : entity.m_6117_();
            HumanoidModel.ArmPose pose = charging ? HumanoidModel.ArmPose.CROSSBOW_CHARGE
                    : loaded ? HumanoidModel.ArmPose.CROSSBOW_HOLD
                             : HumanoidModel.ArmPose.ITEM;
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                model.f_102816_ = pose;
            } else {
                model.f_102815_ = pose;
            }
            return;
        }

        // Other held items / 其他手持物品
        if ((mainItem.m_150930_(Items.f_42736_)
                || mainItem.m_150930_(Items.f_42589_)
                || mainItem.m_150930_(Items.f_42613_)
                || mainItem.m_150930_(Items.f_42585_))
                && combatTarget) {
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                model.f_102816_ = HumanoidModel.ArmPose.ITEM;
            } else {
                model.f_102815_ = HumanoidModel.ArmPose.ITEM;
            }
        }
    }

    /**
     * Applies combat pose angles directly to a model's limb parts.
     * <p>
     * 将战斗姿态角度直接应用到模型的肢体部件。
     */
    public static void applyCombatPoseOverrides(HumanoidModel<?> model, Mob entity,
                                                boolean combatDrivenCrossbowCharge) {
        ItemStack mainItem = entity.m_21205_();
        ItemStack offItem = entity.m_21206_();
        boolean combatTarget = entity.m_5912_() || entity.m_5448_() != null;
        boolean rightMain = entity.m_5737_() == HumanoidArm.RIGHT;

        // Shield blocking / 盾牌格挡
        if (entity.m_6117_() && entity.m_7655_() == InteractionHand.OFF_HAND
                && offItem.m_150930_(Items.f_42740_)) {
            // These angles are written before the target check, so a blocking mob keeps them even
            // with no target. The 0.5235988 value changes sign with the side to mirror the pose.
            if (rightMain) {
                model.f_102812_.f_104203_ = -0.9424779F;
                model.f_102812_.f_104204_ = 0.5235988F;
            } else {
                model.f_102811_.f_104203_ = -0.9424779F;
                model.f_102811_.f_104204_ = -0.5235988F;
            }
        }

        // With no target, no bow or crossbow angles are written, and the arm parts keep the values
        // they already had.
        if (!combatTarget) {
            return;
        }

        // Bow / 弓
        if (mainItem.m_150930_(Items.f_42411_)) {
            if (rightMain) {
                // Both arms get f_104203_ = -1.5707964 plus f_102808_'s f_104203_. The f_104204_
                // values are f_102808_'s plus or minus 0.1, and a further 0.4 is added away from
                // the main side. Example with right main and f_102808_ at 0.2: f_102811_ gets 0.1
                // and f_102812_ gets 0.7.
                model.f_102811_.f_104204_ = -0.1F + model.f_102808_.f_104204_;
                model.f_102812_.f_104204_ = 0.1F + model.f_102808_.f_104204_ + 0.4F;
                model.f_102811_.f_104203_ = -1.5707964F + model.f_102808_.f_104203_;
                model.f_102812_.f_104203_ = -1.5707964F + model.f_102808_.f_104203_;
            } else {
                model.f_102811_.f_104204_ = -0.1F + model.f_102808_.f_104204_ - 0.4F;
                model.f_102812_.f_104204_ = 0.1F + model.f_102808_.f_104204_;
                model.f_102811_.f_104203_ = -1.5707964F + model.f_102808_.f_104203_;
                model.f_102812_.f_104203_ = -1.5707964F + model.f_102808_.f_104203_;
            }
            return;
        }

        // Crossbow / 弩
        if (mainItem.m_150930_(Items.f_42717_)) {
            boolean loaded = CrossbowItem.m_40932_(mainItem)
                    || mainItem.m_41782_() && mainItem.m_41783_().m_128471_("Charged");
            ModelPart rightArm = model.f_102811_;
            ModelPart leftArm = model.f_102812_;
            // Unloaded and in main-hand use calls m_102086_ with the entity. Loaded calls
            // m_102097_ with f_102808_. An unloaded crossbow that is not in use is left untouched.
            if (!loaded && entity.m_6117_() && entity.m_7655_() == InteractionHand.MAIN_HAND) {
                AnimationUtils.m_102086_(rightArm, leftArm, entity, rightMain);
            } else if (loaded) {
                AnimationUtils.m_102097_(rightArm, leftArm, model.f_102808_, rightMain);
            }
        }
    }
}
