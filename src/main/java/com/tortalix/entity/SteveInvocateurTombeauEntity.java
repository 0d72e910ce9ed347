/*
 * Does the same as SteveInvocateurEntity with higher stats: during m_8119_ it sometimes calls in a
 * SteveInvoqueTombeauEntity at its own position and yaw. The summon is tied back with setSummoner
 * and takes over a target that passes m_6084_. It is prepared through m_6518_ with MOB_SUMMONED,
 * then added with m_7967_. m_213945_ gives it the same fixed weapon and four armour pieces as the
 * non-Tombeau summoner.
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

public class SteveInvocateurTombeauEntity extends SteveBaseEntity {
    public SteveInvocateurTombeauEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }
    /**
     * Twice the attack and half again the first value of SteveInvocateurEntity (30.0 against 20.0,
     * 4.0 against 2.0), with slightly higher 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() { return SteveBaseEntity.createAttributes(30.0, 4.0, 0.25, 16); }
    public void m_8119_() {
        super.m_8119_();
        // Same odds as the other summoner: the level's f_46443_ must be false and m_188503_(250)
        // must draw 0, so there is no cooldown and two summons can come close together.
        if (!this.m_9236_().f_46443_ && this.f_19796_.m_188503_(250) == 0) {
            SteveInvoqueTombeauEntity summoned = ModEntities.STEVE_INVOQUE_TOMBEAU.get().m_20615_(this.m_9236_());
            // A null result from m_20615_ skips the summon without retrying.
            if (summoned != null) {
                summoned.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
                summoned.setSummoner(this);
                LivingEntity currentTarget = this.m_5448_();
                // A target that fails m_6084_ is not passed on, and the summon picks its own.
                if (currentTarget != null && currentTarget.m_6084_()) {
                    summoned.m_6710_(currentTarget);
                }
                // Difficulty is read at the summon's block position; m_6518_ runs before m_7967_
                // so the entity is finished before it enters the level.
                if (this.m_9236_() instanceof ServerLevel server) {
                    summoned.m_6518_(server, server.m_6436_(summoned.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                }
                this.m_9236_().m_7967_(summoned);
            }
        }
    }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // Set after super, so these stacks overwrite any base equipment in these slots.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42585_));
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42467_));
    }
}
