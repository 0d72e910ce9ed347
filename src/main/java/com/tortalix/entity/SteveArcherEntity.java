/*
 * Defines the basic ranged archer. After SteveBaseEntity equips it, it picks bow or crossbow from
 * ARCHER_CROSSBOW_CHANCE, may enchant that weapon, may fill OFFHAND, and sets fixed armor. It
 * overrides neither radius nor interval, so a supertype supplies both.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class SteveArcherEntity extends SteveBaseEntity implements RangedAttackMob {
	public SteveArcherEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 5;
	}
	
	public static AttributeSupplier.Builder createAttributes() {
		// Same four arguments as SteveArcherChevalEntity.
		return SteveBaseEntity.createAttributes(20.0D, 4.0D, 0.23D, 26.0D);
	}

	@Override
	protected boolean isRanged() {
		return true;
	}

	@Override
	protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
		super.m_213945_(random, difficulty);
		
		double crossbowChance = CommonConfig.ARCHER_CROSSBOW_CHANCE.get();
		boolean useCrossbow = random.m_188501_() < crossbowChance;
		
		ItemStack rangedWeapon = useCrossbow ? new ItemStack(Items.f_42717_) : new ItemStack(Items.f_42411_);
		if (random.m_188503_(20) == 1) {
			// The crossbow gets level 1 here, while the other weapon gets level 2 of a different
			// enchantment.
			if (useCrossbow) addEnchantment(rangedWeapon, Enchantments.f_44960_, 1);
			else addEnchantment(rangedWeapon, Enchantments.f_44989_, 2);
		}
		this.m_8061_(EquipmentSlot.MAINHAND, rangedWeapon);
		// OFFHAND gets f_42383_ when this m_188501_() draw is below 0.6F, such as 0.4; a draw of
		// 0.7 leaves it as ItemStack.f_41583_.
		this.m_8061_(EquipmentSlot.OFFHAND, random.m_188501_() < 0.6F ? new ItemStack(Items.f_42383_) : ItemStack.f_41583_);
		
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42462_));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
	}

	@Override
	public void m_6504_(LivingEntity target, float velocity) {
		super.m_6504_(target, velocity);
	}
}
