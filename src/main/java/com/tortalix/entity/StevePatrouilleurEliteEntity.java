/*
 * An elite patrol enemy that turns on iron-golem targeting and fights through
 * ElitePatrolCombatGoal at speed 1.25. Shield use follows a config flag that is read on every
 * call, and the base class receives minimum and maximum values of 20/40 for blocking and 8/18 for
 * cooldown. At spawn it gets a fixed main-hand weapon, with a 1-in-20 chance of
 * Enchantments.f_44981_ at level 2, plus a fixed four-piece armor set. When the flag is on, a
 * config-driven roll may add a shield to the off hand.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class StevePatrouilleurEliteEntity extends SteveBaseEntity {
    public StevePatrouilleurEliteEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 18; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(18.0D, 8.0D, 0.24D, 18.0D);
    }

    @Override
    protected boolean usesIronGolemTargeting() { return true; }

    @Override
    protected net.minecraft.world.entity.ai.goal.Goal createMeleeAttackGoal() { return new com.tortalix.entity.ai.ElitePatrolCombatGoal(this, 1.25D, true); }

    @Override
    protected boolean canUseShieldInCombat() { return CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get(); }

    @Override
    protected int getShieldBlockTicksMin() { return 20; }

    @Override
    protected int getShieldBlockTicksMax() { return 40; }

    @Override
    protected int getShieldCooldownTicksMin() { return 8; }

    @Override
    protected int getShieldCooldownTicksMax() { return 18; }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        ItemStack weapon = new ItemStack(Items.f_42388_); 
        // m_188503_(20) yields 0..19, so matching 1 is a 1-in-20 chance; the enchantment is added
        // before the stack is equipped.
        if (random.m_188503_(20) == 1) this.addEnchantment(weapon, Enchantments.f_44981_, 2);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42473_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42474_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));

        // The flag is checked before the roll, so with shields off no random value is drawn and
        // the off hand stays as super left it.
        if (CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get() &&
                random.m_188501_() < CommonConfig.PATROL_STEVE_SHIELD_CHANCE.get()) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        }
    }
}
