/*
 * Defines a SteveBaseEntity subtype that, at random moments during its m_8119_ update, calls in
 * one SteveInvoqueEntity at its own position and yaw. Each summon is linked back through
 * setSummoner and inherits this entity's current target when that target passes m_6084_. It then
 * goes through m_6518_ with MOB_SUMMONED before m_7967_ adds it to the level. Stats come from the
 * shared SteveBaseEntity builder, and m_213945_ adds fixed gear on top of the inherited equipment.
 */
package com.tortalix.entity;

import com.tortalix.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SteveInvocateurEntity extends SteveBaseEntity {
    public SteveInvocateurEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }
    /**
     * Arguments follow SteveBaseEntity.createAttributes: 20.0, 2.0, 0.23 and 16, which
     * SteveInvocateurTombeauEntity raises to 30.0, 4.0 and 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() { return SteveBaseEntity.createAttributes(20.0, 2.0, 0.23, 16); }
    public void m_8119_() {
        super.m_8119_();
        // The roll runs only when the level's f_46443_ is false, and only a draw of 0 from
        // m_188503_(250) summons, so summons come at random with no fixed cooldown.
        if (!this.m_9236_().f_46443_ && this.f_19796_.m_188503_(250) == 0) {
            SteveInvoqueEntity summoned = ModEntities.STEVE_INVOQUE.get().m_20615_(this.m_9236_());
            // When m_20615_ gives null, nothing is placed and this roll is simply lost.
            if (summoned != null) {
                summoned.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
                summoned.setSummoner(this);
                LivingEntity currentTarget = this.m_5448_();
                // The target is handed over only while m_6084_ holds for it, so a summon never
                // starts on a target that fails that check.
                if (currentTarget != null && currentTarget.m_6084_()) {
                    summoned.m_6710_(currentTarget);
                }
                // m_6518_ needs a ServerLevel and its m_6436_ value at the summon's block
                // position; it runs before m_7967_, so its setup is done before the level holds
                // the summon.
                if (this.m_9236_() instanceof ServerLevel server) {
                    summoned.m_6518_(server, server.m_6436_(summoned.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                }
                this.m_9236_().m_7967_(summoned);
            }
        }
    }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // super runs first, so these fixed stacks replace whatever the base class put in the same
        // five slots.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42585_));
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42467_));
    }
}
