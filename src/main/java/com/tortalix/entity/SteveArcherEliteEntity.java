/*
 * Defines a ranged elite archer that picks between two MAINHAND items using the configured
 * crossbow chance, sometimes enchants that weapon at level 2, and sets a fixed armor set over what
 * SteveBaseEntity equips. It turns on iron-golem targeting and pairs a 40.0F radius with an
 * interval of 20.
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

/**
 * Steve Archer Elite - Version améliorée de l'archer avec des stats plus élevées.
 */
public class SteveArcherEliteEntity extends SteveBaseEntity implements RangedAttackMob {
	public SteveArcherEliteEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 20;
	}
	
	public static AttributeSupplier.Builder createAttributes() {
		// The fourth argument, 40.0D, matches getRangedAttackRadius below.
		return SteveBaseEntity.createAttributes(20.0D, 6.0D, 0.23D, 40.0D);
	}

	@Override
	protected boolean usesIronGolemTargeting() {
		return true;
	}

	@Override
	public float getRangedAttackRadius() {
		return 40.0F;
	}

	@Override
	public int getRangedAttackInterval() {
		return 20;

	}

	@Override
	protected boolean isRanged() {
		return true;
	}

	@Override
	protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
		// Super first, so these stacks overwrite the base's choices in the same slots.
		super.m_213945_(random, difficulty);
		
		double crossbowChance = CommonConfig.ARCHER_CROSSBOW_CHANCE.get();
		// With ARCHER_CROSSBOW_CHANCE at 0.3, a draw of 0.25 selects f_42717_ and a draw of 0.5
		// selects f_42411_.
		boolean useCrossbow = random.m_188501_() < crossbowChance;
		
		ItemStack rangedWeapon = useCrossbow ? new ItemStack(Items.f_42717_) : new ItemStack(Items.f_42411_);
		// Only a m_188503_(20) result of 1 enchants, and the enchantment used follows the weapon
		// picked above.
		if (random.m_188503_(20) == 1) {
			if (useCrossbow) addEnchantment(rangedWeapon, Enchantments.f_44960_, 2);
			else addEnchantment(rangedWeapon, Enchantments.f_44990_, 2);
		}
		this.m_8061_(EquipmentSlot.MAINHAND, rangedWeapon);
		
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42476_));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42477_));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42478_));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42479_));
	}

	@Override
	public void m_6504_(LivingEntity target, float velocity) {
		super.m_6504_(target, velocity);
	}
}
