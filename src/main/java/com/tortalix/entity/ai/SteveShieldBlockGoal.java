/*
 * Raises an offhand shield against a target that is close but still outside melee reach. The start
 * check refuses without a shield, while either cooldown runs, for a missing or dead target, at
 * melee range, without sight, beyond 10 blocks, or while an item is in use. Within 6 blocks it
 * starts at once on a threat, and otherwise with a 35% chance per check. While blocking, the mob
 * faces the target and edges closer for a random span, and stopping draws a random cooldown.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Items;

public class SteveShieldBlockGoal extends Goal {
    private final SteveBaseEntity mob;
    private final int minBlockTicks;
    private final int maxBlockTicks;
    private final int minCooldownTicks;
    private final int maxCooldownTicks;

    private int blockTicks;
    private int cooldownTicks;

    public SteveShieldBlockGoal(SteveBaseEntity mob, int minBlockTicks, int maxBlockTicks, int minCooldownTicks, int maxCooldownTicks) {
        this.mob = mob;
        // The clamps keep spans at least one tick and each maximum at least its minimum, so
        // randomBetween always gets a valid range.
        this.minBlockTicks = Math.max(1, minBlockTicks);
        this.maxBlockTicks = Math.max(this.minBlockTicks, maxBlockTicks);
        this.minCooldownTicks = Math.max(0, minCooldownTicks);
        this.maxCooldownTicks = Math.max(this.minCooldownTicks, maxCooldownTicks);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!this.hasShieldInOffhand()) {
            return false;
        }
        if (this.mob.getShieldDisableCooldownTicks() > 0) {
            return false;
        }
        // The cooldown counts down only when the start check is polled and reaches this point, so
        // it measures polls rather than ticks.
        if (this.cooldownTicks > 0) {
            --this.cooldownTicks;
            return false;
        }

        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (this.isWithinMeleeRange(target)) {
            return false;
        }
        // 100 here and 36 below are squared distances, so the limits are 10 and 6 blocks.
        double distanceSqr = this.mob.m_20280_(target);
        if (!this.mob.m_21574_().m_148306_(target) || distanceSqr > 100.0) {
            return false;
        }
        if (this.mob.m_6117_()) {
            return false;
        }
        // A threat is any of these: the mob's f_20916_ is above zero, the target is a Mob that
        // targets this mob, or the target's m_21188_ is this mob.
        boolean immediateThreat = this.mob.f_20916_ > 0
                || (target instanceof Mob targetMob && targetMob.m_5448_() == this.mob)
                || target.m_21188_() == this.mob;
        boolean closeThreat = distanceSqr <= 36.0;
        return closeThreat && (immediateThreat || this.mob.m_217043_().m_188501_() < 0.35F);
    }

    @Override
    public boolean m_8045_() {
        if (!this.hasShieldInOffhand()) {
            return false;
        }
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (this.isWithinMeleeRange(target)) {
            return false;
        }
        // Blocking goes on while ticks remain, the offhand is still in use and the target is
        // within 12 blocks (144 squared), which is wider than the 6 blocks needed to start.
        return this.blockTicks > 0
                && this.mob.m_6117_()
                && this.mob.m_7655_() == InteractionHand.OFF_HAND
                && this.mob.m_20280_(target) <= 144.0;
    }

    @Override
    public void m_8056_() {
        this.blockTicks = this.randomBetween(this.minBlockTicks, this.maxBlockTicks);
        this.mob.m_6672_(InteractionHand.OFF_HAND);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null) {
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            // Closes in at 0.45 speed while shielded; with no target the path is stopped.
            this.mob.m_21573_().m_5624_(target, 0.45);
        } else {
            this.mob.m_21573_().m_26573_();
        }
        --this.blockTicks;
    }

    @Override
    public void m_8041_() {
        // Only an offhand use is ended, so a main-hand use is left running.
        if (this.mob.m_6117_() && this.mob.m_7655_() == InteractionHand.OFF_HAND) {
            this.mob.m_5810_();
        }
        this.cooldownTicks = this.randomBetween(this.minCooldownTicks, this.maxCooldownTicks);
    }

    private boolean hasShieldInOffhand() {
        return this.mob.m_21206_().m_150930_(Items.f_42740_);
    }

    private boolean isWithinMeleeRange(LivingEntity target) {
        // Reach is twice the mob's width, squared, plus the target's width unsquared; widths of
        // 0.6 give 1.2 squared plus 0.6, or 2.04.
        double reach = this.mob.m_20205_() * 2.0F;
        double attackReachSqr = reach * reach + target.m_20205_();
        return this.mob.m_20280_(target) <= attackReachSqr;
    }

    private int randomBetween(int min, int max) {
        // Both ends are inclusive: 20 and 40 draw one of 21 offsets (0 to 20), giving 20 to 40.
        // Equal or swapped bounds return min.
        if (min >= max) {
            return min;
        }
        return min + this.mob.m_217043_().m_188503_(max - min + 1);
    }
}
