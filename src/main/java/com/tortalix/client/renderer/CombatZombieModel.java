package com.tortalix.client.renderer;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Zombie model that keeps combat arm poses (bow, crossbow, raised shield) instead of the plain
 * zombie reach.
 * 保持战斗手臂姿态（弓、弩、举盾）的僵尸模型。
 */
public class CombatZombieModel<T extends Zombie> extends ZombieModel<T> {

    public CombatZombieModel(ModelPart root) {
        super(root);
    }

    /**
     * The parent stretches both arms forward as every zombie does; the combat angles are written
     * after it so they win. Arms the helper leaves alone keep the zombie reach.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Keep the super call first: if the helper ran before it, the zombie reach would overwrite
        // the combat arms every frame.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // false: zombies charge a crossbow through item use, so charging follows m_6117_().
        MobCombatPoseHelper.applyCombatPoseOverrides(this, entity, false);
    }
}
