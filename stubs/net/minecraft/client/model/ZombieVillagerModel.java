// Stand-in for the game's ZombieVillagerModel: a humanoid model whose arms reach forward as a
// zombie's do.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieVillagerModel<T extends Zombie> extends HumanoidModel<T> {
    public ZombieVillagerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        AnimationUtils.m_102102_(f_102812_, f_102811_, entity.m_5912_(), f_102608_, ageInTicks);
    }
}
