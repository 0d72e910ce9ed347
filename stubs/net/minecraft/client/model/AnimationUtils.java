// Stand-in for the game's AnimationUtils: plain arm poses for zombies and crossbows (angles in
// radians, negative pitch raises an arm forward).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public final class AnimationUtils {
    private static final float CROSSBOW_CHARGE_TICKS = 25.0F;

    private AnimationUtils() {
    }

    /** animateCrossbowCharge(rightArm, leftArm, entity, rightHanded): the off arm draws back as the use ticks rise */
    public static void m_102086_(ModelPart rightArm, ModelPart leftArm, LivingEntity entity, boolean rightHanded) {
        ModelPart main = rightHanded ? rightArm : leftArm;
        ModelPart off = rightHanded ? leftArm : rightArm;
        float side = rightHanded ? -1.0F : 1.0F;
        float progress = Math.min(entity.m_21252_() / CROSSBOW_CHARGE_TICKS, 1.0F);
        main.f_104204_ = side * 0.8F;
        main.f_104203_ = -0.97079635F;
        off.f_104204_ = -side * (0.4F + 0.45F * progress);
        off.f_104203_ = main.f_104203_;
    }

    /** animateCrossbowHold(rightArm, leftArm, head, rightHanded): both arms aim along the head */
    public static void m_102097_(ModelPart rightArm, ModelPart leftArm, ModelPart head, boolean rightHanded) {
        ModelPart main = rightHanded ? rightArm : leftArm;
        ModelPart off = rightHanded ? leftArm : rightArm;
        float side = rightHanded ? -1.0F : 1.0F;
        main.f_104204_ = head.f_104204_ + side * 0.3F;
        off.f_104204_ = head.f_104204_ - side * 0.6F;
        main.f_104203_ = head.f_104203_ - 1.5707964F + 0.1F;
        off.f_104203_ = head.f_104203_ - 1.5F;
    }

    /** animateZombieArms(leftArm, rightArm, aggressive, attackTime, ageInTicks): both arms reach forward, a little higher when aggressive, lifted by the swing */
    public static void m_102102_(ModelPart leftArm, ModelPart rightArm, boolean aggressive, float attackTime, float ageInTicks) {
        // ageInTicks is ignored here; the game's zombie arms also sway with it.
        float swing = (float) Math.sin(attackTime * Math.PI);
        float pitch = (aggressive ? -1.7707963F : -1.5707964F) - swing * 0.6F;
        for (ModelPart arm : new ModelPart[] {leftArm, rightArm}) {
            arm.f_104203_ = pitch;
            arm.f_104204_ = 0.0F;
            arm.f_104205_ = 0.0F;
        }
    }
}
