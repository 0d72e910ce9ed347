/*
 * Melee attack goal for zombies that stays idle while the main hand holds either of two ranged
 * items (Items.f_42411_ or Items.f_42717_). Before each start or continue check it calls
 * SteveBaseEntity.handleWeaponSwitching with the current target, so shouldUseMelee reads the main
 * hand after any switch.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ZombieWeaponAwareMeleeGoal extends ZombieAttackGoal {
    private final Zombie zombie;

    public ZombieWeaponAwareMeleeGoal(Zombie zombie, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(zombie, speedModifier, followingTargetEvenIfNotSeen);
        this.zombie = zombie;
    }

    @Override
    public boolean m_8036_() {
        // Switching runs before the check so the decision uses the item just equipped.
        SteveBaseEntity.handleWeaponSwitching(zombie, zombie.m_5448_());
        return shouldUseMelee() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        SteveBaseEntity.handleWeaponSwitching(zombie, zombie.m_5448_());
        // Re-run on every continue check, so switching to a ranged item mid-fight ends this melee
        // goal.
        return shouldUseMelee() && super.m_8045_();
    }

    private boolean shouldUseMelee() {
        ItemStack weapon = zombie.m_21205_();
        // Any other main-hand stack, an empty one included, allows melee.
        boolean hasRangedWeapon = weapon.m_150930_(Items.f_42411_) || weapon.m_150930_(Items.f_42717_);
        if (hasRangedWeapon) {
            return false;
        }
        return true;
    }
}
