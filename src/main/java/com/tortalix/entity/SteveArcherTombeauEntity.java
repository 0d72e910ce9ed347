/*
 * Defines an archer whose weapon roll matches SteveArcherEntity's but with no OFFHAND roll. It has
 * higher attribute values and its own m_6336_ override. Radius and interval are left to a
 * supertype.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class SteveArcherTombeauEntity extends SteveBaseEntity implements RangedAttackMob {
	public SteveArcherTombeauEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 10;
	}
	
	public static AttributeSupplier.Builder createAttributes() {
		// The fourth argument stays at 26.0D while the first three rise above SteveArcherEntity's
		// 20.0D, 4.0D and 0.23D.
		return SteveBaseEntity.createAttributes(30.0D, 6.0D, 0.25D, 26.0D);
	}

	@Override
	protected boolean isRanged() {
		return true;
	}

	@Override
	protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
		super.m_213945_(random, difficulty);
		
		double crossbowChance = CommonConfig.ARCHER_CROSSBOW_CHANCE.get();
		// For example, a chance of 0.5 and a draw of 0.2 pick f_42717_, which then can only
		// receive f_44960_ at level 1.
		boolean useCrossbow = random.m_188501_() < crossbowChance;
		
		ItemStack rangedWeapon = useCrossbow ? new ItemStack(Items.f_42717_) : new ItemStack(Items.f_42411_);
		if (random.m_188503_(20) == 1) {
			if (useCrossbow) addEnchantment(rangedWeapon, Enchantments.f_44960_, 1);
			else addEnchantment(rangedWeapon, Enchantments.f_44989_, 2);
		}
		this.m_8061_(EquipmentSlot.MAINHAND, rangedWeapon);
		
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42462_));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
	}

	@Override
	public void m_6504_(LivingEntity target, float velocity) {
		super.m_6504_(target, velocity);
	}

	/**
	 * Returns a fixed MobType constant regardless of the entity's state.
	 */
	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}
}
