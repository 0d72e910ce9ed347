// Stand-in for the game's RangedAttackMob: a mob with a ranged attack.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    /** performRangedAttack(target, distanceFactor) */
    void m_6504_(LivingEntity target, float distanceFactor);
}
