/*
 * The entity that SteveInvocateurTombeauEntity calls in: a SteveBaseEntity with higher stats than
 * SteveInvoqueEntity and the same four fixed armour pieces. Its m_6785_ override returns true for
 * any distance.
 */
package com.tortalix.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SteveInvoqueTombeauEntity extends SteveBaseEntity {
    public SteveInvoqueTombeauEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 4;
    }
    /**
     * Twice the first value and three times the second of SteveInvoqueEntity (10.0 and 3.0 against
     * 5.0 and 1.0), with 0.23 instead of 0.2.
     */
    public static AttributeSupplier.Builder createAttributes() { return SteveBaseEntity.createAttributes(10.0, 3.0, 0.23, 16); }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // Main hand is left to super; only the four armour slots are forced.
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42467_));
    }
    /**
     * Returns true regardless of distanceToClosestPlayer, so the base m_6785_ logic never applies.
     */
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return true; }
}
