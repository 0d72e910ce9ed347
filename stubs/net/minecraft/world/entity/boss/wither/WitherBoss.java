// Stand-in for the game's WitherBoss: an undead boss with a main target and the entity ids of its
// two side heads' targets (0 for none); it does not shoot here.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster implements RangedAttackMob {
    private final int[] alternativeTargets = new int[3];

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /** getAlternativeTarget(head): the entity id a head aims at, 0 for none */
    public int m_31512_(int head) {
        return alternativeTargets[head];
    }

    /** setAlternativeTarget(head, entityId) */
    public void m_31454_(int head, int entityId) {
        alternativeTargets[head] = entityId;
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
    }
}
