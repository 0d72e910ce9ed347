/*
 * Defines a high-stat SteveBaseEntity that answers each accepted hit by calling in one entity
 * drawn from ModEntities' Tombeau types. m_6469_ walks a tree of random draws to choose the type.
 * spawn places the new entity at this one's position and yaw, links it with setSummoner, passes on
 * a live target, runs m_6518_ with MOB_SUMMONED on a ServerLevel and adds it with m_7967_. m_6336_
 * reports MobType.f_21641_.
 */
package com.tortalix.entity;

import com.tortalix.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SteveNecromancienEntity extends SteveBaseEntity {
    public SteveNecromancienEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
    }
    /**
     * Far above the other entities here: 100.0 and 10.0 with 0.3, and 25 where the others pass 16.
     */
    public static AttributeSupplier.Builder createAttributes() { return SteveBaseEntity.createAttributes(100.0, 10.0, 0.3, 25); }
    @Override public boolean m_6469_(DamageSource source, float amount) {
        boolean result = super.m_6469_(source, amount);
        // Every hit accepted by super while f_46443_ is false makes exactly one summon attempt;
        // there is no cooldown.
        if (result && !this.m_9236_().f_46443_) {
            // Odds per hit: paysan 1/2, ninja 1/8, invocateur 1/8, patrouilleur 1/12, elite
            // patrouilleur 1/24, archer 1/12, elite archer 1/24; m_188503_(3) == 1 hits one value
            // in three, so elites are a third of their branch.
            if (this.f_19796_.m_188503_(2) == 1) {
                if (this.f_19796_.m_188503_(2) == 1) {
                    if (this.f_19796_.m_188503_(2) == 1) {
                        if (this.f_19796_.m_188503_(3) == 1) {
                            spawn(ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU.get().m_20615_(this.m_9236_()));
                        } else {
                            spawn(ModEntities.STEVE_PATROUILLEUR_TOMBEAU.get().m_20615_(this.m_9236_()));
                        }
                    } else {
                        if (this.f_19796_.m_188503_(3) == 1) {
                            spawn(ModEntities.STEVE_ARCHER_ELITE_TOMBEAU.get().m_20615_(this.m_9236_()));
                        } else {
                            spawn(ModEntities.STEVE_ARCHER_TOMBEAU.get().m_20615_(this.m_9236_()));
                        }
                    }
                } else {
                    if (this.f_19796_.m_188503_(2) == 1) {
                        spawn(ModEntities.STEVE_NINJA_TOMBEAU.get().m_20615_(this.m_9236_()));
                    } else {
                        spawn(ModEntities.STEVE_INVOCATEUR_TOMBEAU.get().m_20615_(this.m_9236_()));
                    }
                }
            } else {
                spawn(ModEntities.STEVE_PAYSAN_TOMBEAU.get().m_20615_(this.m_9236_()));
            }
        }
        return result;
    }
    private void spawn(SteveBaseEntity entity) {
        // m_20615_ may give null; that hit then yields no summon.
        if (entity == null) return;
        entity.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
        entity.setSummoner(this);
        LivingEntity currentTarget = this.m_5448_();
        // Only a target passing m_6084_ is handed to the summon.
        if (currentTarget != null && currentTarget.m_6084_()) {
            entity.m_6710_(currentTarget);
        }
        if (this.m_9236_() instanceof ServerLevel server) {
            // Difficulty is read at the summon's block position, and setup finishes before m_7967_
            // adds it.
            entity.m_6518_(server, server.m_6436_(entity.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        }
        this.m_9236_().m_7967_(entity);
    }
    /**
     * Being MobType.f_21641_, a SteveMedecinEntity aiming at this entity picks Potions.f_43581_.
     */
    @Override public MobType m_6336_() { return MobType.f_21641_; }
}
