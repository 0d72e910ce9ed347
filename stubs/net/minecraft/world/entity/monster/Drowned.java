// Stand-in for the game's Drowned: a kind of zombie with a ranged attack, which does nothing here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Drowned extends Zombie implements RangedAttackMob {
    public Drowned(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
    }
}
