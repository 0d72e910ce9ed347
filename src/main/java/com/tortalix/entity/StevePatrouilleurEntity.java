/*
 * The basic patrol enemy: no iron-golem targeting and no custom melee goal, and it keeps the base
 * class's shield timings. At spawn it gets Items.f_42383_ in the main hand, with a 1-in-20 chance
 * of Enchantments.f_44980_ at level 2, and a fixed four-piece armor set. The off hand gets a
 * shield on a config-driven roll; failing that, it gets one of two other items.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class StevePatrouilleurEntity extends SteveBaseEntity {
    public StevePatrouilleurEntity(net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.monster.Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 7; 
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createAttributes(20.0D, 7.0D, 0.23D, 16.0D);
    }

    @Override
    protected boolean canUseShieldInCombat() { return CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get(); }

    @Override
    protected void m_213945_(net.minecraft.util.RandomSource random, net.minecraft.world.DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        ItemStack weapon = new ItemStack(Items.f_42383_); 
        // A draw of 1 out of 0..19 is a 1-in-20 chance; the enchantment is applied to the stack
        // before it goes into the main hand.
        if (random.m_188503_(20) == 1) this.addEnchantment(weapon, Enchantments.f_44980_, 2);
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));

        if (CommonConfig.PATROL_STEVE_SHIELD_ENABLED.get() &&
                random.m_188501_() < CommonConfig.PATROL_STEVE_SHIELD_CHANCE.get()) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        } else if (random.m_188501_() < 0.4F) {
            // m_188499_ gives an even split between the two off-hand items.
            this.m_8061_(EquipmentSlot.OFFHAND, random.m_188499_() ? new ItemStack(Items.f_42411_) : new ItemStack(Items.f_42717_));
        }
    }
}
