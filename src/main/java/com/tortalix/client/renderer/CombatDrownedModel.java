package com.tortalix.client.renderer;

import net.minecraft.client.model.DrownedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Drowned model that keeps combat arm poses (bow, crossbow, raised shield) instead of the plain
 * zombie reach.
 * 保持战斗手臂姿态（弓、弩、举盾）的溺尸模型。
 */
public class CombatDrownedModel<T extends Zombie> extends DrownedModel<T> {

    public CombatDrownedModel(ModelPart root) {
        super(root);
    }

    /**
     * Runs the drowned pose first, then overwrites the arm angles with the combat pose, so the
     * override is the last word on the arms.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Keep the super call first: if the helper ran before it, the drowned pose would overwrite
        // the combat arm angles.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // false: charging follows m_6117_(), as drowned start using the crossbow to charge it.
        MobCombatPoseHelper.applyCombatPoseOverrides(this, entity, false);
    }
}
