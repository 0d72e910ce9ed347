/*
 * A tougher elite patrol variant with the same iron-golem targeting, ElitePatrolCombatGoal at
 * speed 1.25, config-driven shield use and the same spawn equipment as
 * StevePatrouilleurEliteEntity. Its differences are builder values of 24, 8, 0.26 and 22, an
 * f_21364_ of 36, and shield block bounds of 22 to 42 ticks instead of 20 to 40, with the same 8
 * to 18 cooldown bounds.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class StevePatrouilleurEliteTombeauEntity extends SteveBaseEntity {
    public StevePatrouilleurEliteTombeauEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 36; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(24.0D, 8.0D, 0.26D, 22.0D);
    }

    @Override
    protected boolean usesIronGolemTargeting() { return true; }

    @Override
    protected net.minecraft.world.entity.ai.goal.Goal createMeleeAttackGoal() { return new com.tortalix.entity.ai.ElitePatrolCombatGoal(this, 1.25D, true); }

    @Override
    protected boolean canUseShieldInCombat() { return CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get(); }

    @Override
    protected int getShieldBlockTicksMin() { return 22; }

    @Override
    protected int getShieldBlockTicksMax() { return 42; }

    @Override
    protected int getShieldCooldownTicksMin() { return 8; }

    @Override
    protected int getShieldCooldownTicksMax() { return 18; }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        ItemStack weapon = new ItemStack(Items.f_42388_);
        // A draw of 1 out of 0..19 gives a 1-in-20 chance of Enchantments.f_44981_ at level 2 on
        // the weapon before it is equipped.
        if (random.m_188503_(20) == 1) this.addEnchantment(weapon, Enchantments.f_44981_, 2);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42473_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42474_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));

        // With shields off, the second condition is never evaluated, so no random value is drawn
        // and the off hand keeps whatever super gave it.
        if (CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get() &&
                random.m_188501_() < CommonConfig.PATROL_STEVE_SHIELD_CHANCE.get()) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        }
    }
}
