package com.tortalix.client.renderer;

import net.minecraft.client.model.ZombieVillagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Zombie villager model that keeps combat arm poses (bow, crossbow, raised shield) instead of the
 * plain zombie reach.
 * 保持战斗手臂姿态（弓、弩、举盾）的僵尸村民模型。
 */
public class CombatZombieVillagerModel<T extends Zombie> extends ZombieVillagerModel<T> {

    public CombatZombieVillagerModel(ModelPart root) {
        super(root);
    }

    /**
     * The combat angles are applied after the parent's setupAnim, which has already raised both
     * arms; without a target only the shield pose is applied.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Must follow the parent call, because setupAnim rewrites both arms; the other order
        // leaves only the raised zombie arms.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // false: charging follows m_6117_(); the flag does not change the overrides either way.
        MobCombatPoseHelper.applyCombatPoseOverrides(this, entity, false);
    }
}
