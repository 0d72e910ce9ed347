/*
 * Adds its own re-pathing toward a visible target to the standard melee goal. It re-paths more
 * often at close range, runs before the base tick, and sets the aggressive pose as an attack
 * nears. It also lengthens the squared attack reach.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public class SteveMeleeAttackGoal extends MeleeAttackGoal {
    private final SteveBaseEntity steve;
    private final double speedModifier;
    private int raiseArmTicks;
    private int pathUpdateDelay;

    public SteveMeleeAttackGoal(SteveBaseEntity steve, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(steve, speedModifier, followingTargetEvenIfNotSeen);
        this.steve = steve;
        this.speedModifier = speedModifier;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Both counters restart so the arm pose waits 5 ticks and the first tick re-paths
        // immediately.
        this.raiseArmTicks = 0;
        this.pathUpdateDelay = 0;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.steve.m_21561_(false);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.steve.m_5448_();
        if (target != null && this.steve.m_21574_().m_148306_(target)) {
            double distSqr = this.steve.m_20280_(target);
            if (this.pathUpdateDelay <= 0) {
                this.steve.m_21573_().m_5624_(target, this.speedModifier);
                // Within 4 blocks (16 squared) it re-paths every 5–9 ticks, otherwise every 10–19.
                // This runs alongside the path updates in the base tick.
                this.pathUpdateDelay = distSqr < 16.0 ? (5 + this.steve.m_217043_().m_188503_(5)) : (10 + this.steve.m_217043_().m_188503_(10));
            }
        }

        if (this.pathUpdateDelay > 0) {
            this.pathUpdateDelay--;
        }

        super.m_8037_();

        this.raiseArmTicks++;
        // Example: with an attack interval of 20, the pose turns on once fewer than 10 ticks
        // remain before the next attack, but never in the first 5 ticks.
        if (this.raiseArmTicks >= 5 && this.m_25565_() < this.m_25566_() / 2) {
            this.steve.m_21561_(true);
        } else {
            this.steve.m_21561_(false);
        }
    }

    @Override
    protected double m_6639_(LivingEntity attackTarget) {
        // Adds 0.5 to the squared reach returned by the base goal, not to the reach distance
        // itself.
        return super.m_6639_(attackTarget) + 0.5;
    }
}
