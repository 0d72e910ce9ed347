/*
 * Runs a ranged attacker tick by tick. It chases the target until the target has been seen for
 * five ticks within the mob's attack radius, then stops pathing and strafes. Strafe directions
 * flip at random every 20 ticks. Each tick it re-aims at an adaptive aim point and fires when its
 * cooldown runs out. The interval and radius are read from the mob on every tick, so they can
 * change mid-fight. The cooldown, sight counter, strafe timer and aim point are all reset when the
 * goal stops.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.phys.Vec3;

/**
 * A ranged attack goal for entities that are both SteveBaseEntity and RangedAttackMob.
 * Uses Steve's own ranged attack interval and radius while strafing around the target.
 */
public class SteveCasterRangedGoal<T extends SteveBaseEntity & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    /**
     * -1 means not armed. The first tick loads the full interval, so the first shot waits one
     * interval (e.g. 20 ticks for an interval of 20).
     */
    private int attackTime = -1;
    private int seeTime;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    /**
     * -1 while approaching. Otherwise it counts strafing ticks and wraps at 20.
     */
    private int strafingTime = -1;
    private Vec3 cachedAimPoint = Vec3.f_82478_;

    public SteveCasterRangedGoal(T pMob, double pSpeedModifier) {
        this.mob = pMob;
        this.speedModifier = pSpeedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Keeps running after the target is lost or dies, until any path in progress is finished.
        return this.m_8036_() || !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        this.seeTime = 0;
        this.attackTime = -1;
        this.mob.m_21561_(false);
        this.mob.m_21573_().m_26573_();
        this.strafingTime = -1;
        this.cachedAimPoint = Vec3.f_82478_;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            this.mob.m_21561_(false);
            return;
        }

        double distanceSqr = this.mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean canSee = this.mob.m_21574_().m_148306_(target);

        if (canSee) {
            this.seeTime++;
        } else {
            this.seeTime = 0;
        }

        // Use Steve's custom ranged attack interval and radius
        int currentInterval = this.mob.getRangedAttackInterval();
        float currentRadius = this.mob.getRangedAttackRadius();

        if (this.attackTime < 0) {
            this.attackTime = currentInterval;
        }

        this.mob.m_21561_(canSee);

        // Within attack range
        float currentAttackRadiusSqr = currentRadius * currentRadius;
        // Example: radius 15 gives 225 squared. A target at 12 blocks (144) that has been seen for
        // 5 or more ticks stops pathing and starts strafing. Otherwise the mob paths toward the
        // target and strafing resets to -1.
        if (distanceSqr <= currentAttackRadiusSqr && this.seeTime >= 5) {
            this.mob.m_21573_().m_26573_();
            this.strafingTime++;
        } else {
            this.mob.m_21573_().m_5624_(target, this.speedModifier);
            this.strafingTime = -1;
        }

        // Each strafe direction flips independently with a 30% chance once every 20 strafing
        // ticks.
        if (this.strafingTime >= 20) {
            if (this.mob.m_217043_().m_188501_() < 0.3) {
                this.strafingClockwise = !this.strafingClockwise;
            }
            if (this.mob.m_217043_().m_188501_() < 0.3) {
                this.strafingBackwards = !this.strafingBackwards;
            }
            this.strafingTime = 0;
        }

        if (this.strafingTime > -1) {
            // The squared thresholds correspond to about 0.87 and 0.5 of the radius. Beyond the
            // outer one the mob strafes forward, inside the inner one it backs away, and in
            // between the last choice stands.
            if (distanceSqr > currentAttackRadiusSqr * 0.75F) {
                this.strafingBackwards = false;
            } else if (distanceSqr < currentAttackRadiusSqr * 0.25F) {
                this.strafingBackwards = true;
            }
            // A negative forward value backs off. The sign of the sideways value picks the
            // circling direction.
            this.mob.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
            this.mob.m_21391_(target, 30.0F, 30.0F);
        }

        // Aim at the target
        this.cachedAimPoint = SteveBaseEntity.getAdaptiveRangedAimPoint(this.mob, target, distanceSqr);
        this.mob.m_21563_().m_24950_(this.cachedAimPoint.f_82479_, this.cachedAimPoint.f_82480_, this.cachedAimPoint.f_82481_, 30.0F, 30.0F);

        // The timer is held at zero while out of sight or range, so a shot fires on the first
        // tick conditions allow.
        if (--this.attackTime <= 0) {
            // Example: radius 15 allows shots out to 1.2 × 225 = 270 squared, about 16.4 blocks,
            // which is slightly past the strafing radius.
            if (!canSee || distanceSqr > currentAttackRadiusSqr * 1.2000000476837158) {
                this.attackTime = 0;
                return;
            }

            // Attack using the entity's ranged attack
            float distanceFactor = (float)Math.sqrt(distanceSqr) / currentRadius;
            this.mob.m_6504_(target, distanceFactor);

            // Reset attack cooldown to use Steve's custom interval
            this.attackTime = currentInterval;
        }
    }
}
