// Stand-in for the game's ZombieAttackGoal: the melee attack goal for zombies.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Zombie;

/**
 * Never raises the zombie's arms, unlike the game's.
 */
public class ZombieAttackGoal extends MeleeAttackGoal {
    public ZombieAttackGoal(Zombie zombie, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(zombie, speedModifier, followingTargetEvenIfNotSeen);
    }
}
