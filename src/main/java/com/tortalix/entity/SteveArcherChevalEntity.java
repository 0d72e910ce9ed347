/*
 * Defines a ranged archer that, when finalized in a ServerLevel while m_20159_ is false, spawns a
 * Horse at its own spot and ties it to itself through m_30586_ and m_7998_. Its gear comes from
 * m_213945_, which lays fixed stacks over whatever SteveBaseEntity equips first. Its range and
 * firing interval come from the RangedAttackMob overrides.
 */
package com.tortalix.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Steve Archer mounté sur un cheval.
 */
public class SteveArcherChevalEntity extends SteveBaseEntity implements RangedAttackMob {
	public SteveArcherChevalEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 5;
	}
	
	public static AttributeSupplier.Builder createAttributes() {
		// The last argument, 26.0D, matches the 26.0F radius returned by getRangedAttackRadius.
		return SteveBaseEntity.createAttributes(20.0D, 4.0D, 0.23D, 26.0D);
	}

	@Override
	public float getRangedAttackRadius() {
		return 26.0F;
	}

	@Override
	public int getRangedAttackInterval() {
		// A value of 60, three times the 20 that the elite archers return.
		return 60;
	}

	@Override
	protected boolean isRanged() {
		return true;
	}

	@Override
	protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
		// Super runs first so the stacks set below replace anything the base put in these slots.
		super.m_213945_(random, difficulty);
		ItemStack bow = new ItemStack(Items.f_42411_);
		// The enchantment is added only when m_188503_(20) returns exactly 1.
		if (random.m_188503_(20) == 1) addEnchantment(bow, Enchantments.f_44989_, 2);
		this.m_8061_(EquipmentSlot.MAINHAND, bow);
		
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42467_));
	}
	
	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag tag) {
		SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnData, tag);
		// Skipped when m_20159_ is true or the level is not a ServerLevel; the same data is
		// returned either way, and a null horse also adds nothing.
		if (level instanceof ServerLevel server && !this.m_20159_()) {
			Horse horse = EntityType.f_20457_.m_20615_(server);
			if (horse != null) {
				// Positioning comes first, so the difficulty looked up from horse.m_20183_() on
				// the next line is taken at the archer's spot; pitch is forced to 0.
				horse.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
				horse.m_6518_(server, server.m_6436_(horse.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
				horse.m_21530_();
				horse.m_30651_(true); // Tame
				horse.m_30586_(this.m_20148_()); // Owner UUID
				horse.m_5853_(SoundSource.NEUTRAL);
				
				server.m_7967_(horse);
				this.m_7998_(horse, true);
			}
		}
		return data;
	}

	@Override
	public void m_6504_(LivingEntity target, float velocity) {
		super.m_6504_(target, velocity);
	}
}
