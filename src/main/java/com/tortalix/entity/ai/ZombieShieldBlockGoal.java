/*
 * Lets a zombie raise the shield in its offhand against its current target for a random number of
 * ticks, then wait a random cooldown before it can do so again. m_8036_ decides whether to start,
 * m_8056_ picks the block length and starts offhand use, m_8037_ counts that length down while
 * steering and damping motion, and m_8041_ ends the use and picks the next cooldown. A separate
 * disable cooldown lives in the zombie's persistent data. Other code can raise it through
 * setShieldDisableCooldownTicks, and every m_8036_ call that finds a shield counts it down by one.
 */
package com.tortalix.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class ZombieShieldBlockGoal extends Goal {
    /**
     * Persistent-data key shared by setShieldDisableCooldownTicks and
     * tickAndGetShieldDisableCooldown; absent means no disable cooldown.
     */
    public static final String KEY_SHIELD_DISABLE_COOLDOWN = "tortalix_shield_disable_cooldown";

    private final Zombie mob;
    private final int minBlockTicks;
    private final int maxBlockTicks;
    private final int minCooldownTicks;
    private final int maxCooldownTicks;

    /**
     * Remaining block length; m_8037_ decrements it and m_8045_ stops the goal once it reaches 0.
     */
    private int blockTicks;
    /**
     * Counted down only by m_8036_ calls that get past the shield and disable checks, so it
     * measures those calls, not game ticks.
     */
    private int cooldownTicks;

    public ZombieShieldBlockGoal(Zombie mob, int minBlockTicks, int maxBlockTicks, int minCooldownTicks, int maxCooldownTicks) {
        this.mob = mob;
        // Clamps keep block length at least 1 and the maxima not below the minima, e.g. arguments
        // (0, -5, -3, 2) give a block range of 1..1 and a cooldown range of 0..2.
        this.minBlockTicks = Math.max(1, minBlockTicks);
        this.maxBlockTicks = Math.max(this.minBlockTicks, maxBlockTicks);
        this.minCooldownTicks = Math.max(0, minCooldownTicks);
        this.maxCooldownTicks = Math.max(this.minCooldownTicks, maxCooldownTicks);
        // MOVE and LOOK are declared because m_8037_ drives both navigation and the look control.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!this.hasShieldInOffhand()) {
            return false;
        }
        // The disable cooldown is ticked before the goal's own cooldown, so both can run down at
        // once; with no shield in the offhand neither is touched.
        if (tickAndGetShieldDisableCooldown(this.mob) > 0) {
            return false;
        }
        if (this.cooldownTicks > 0) {
            this.cooldownTicks--;
            return false;
        }

        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }

        double distanceSqr = this.mob.m_20280_(target);
        // Needs the m_21574_ check to accept the target and a distance value no greater than
        // 100.0.
        if (!this.mob.m_21574_().m_148306_(target) || distanceSqr > 100.0D) {
            return false;
        }

        // Declines while m_6117_ is true, the same state m_8045_ later requires to keep going.
        if (this.mob.m_6117_()) {
            return false;
        }

        // Counts as an immediate threat if f_20916_ is positive, the target is a Mob targeting
        // this zombie, or the target's m_21188_ is this zombie.
        boolean immediateThreat = this.mob.f_20916_ > 0
                || (target instanceof Mob targetMob && targetMob.m_5448_() == this.mob)
                || target.m_21188_() == this.mob;
        boolean closeThreat = distanceSqr <= 64.0D;
        // Within 64.0 an immediate threat always starts the block; otherwise it starts only when
        // the random float is below 0.75. A distance value of 81 passes the 100.0 gate above but
        // fails here.
        return closeThreat && (immediateThreat || this.mob.m_217043_().m_188501_() < 0.75F);
    }

    @Override
    public boolean m_8045_() {
        if (!this.hasShieldInOffhand()) {
            return false;
        }
        LivingEntity target = this.mob.m_5448_();
        // The 144.0 limit is looser than the 64.0 start limit, so a target stepping back a little
        // does not end the block at once.
        return target != null
                && target.m_6084_()
                && this.blockTicks > 0
                && this.mob.m_6117_()
                && this.mob.m_7655_() == InteractionHand.OFF_HAND
                && this.mob.m_20280_(target) <= 144.0D;
    }

    @Override
    public void m_8056_() {
        this.blockTicks = randomBetween(this.minBlockTicks, this.maxBlockTicks);
        this.mob.m_6672_(InteractionHand.OFF_HAND);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null) {
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

            // Beyond 6.25 the zombie keeps approaching at speed modifier 0.55; closer in,
            // navigation stops and it holds its ground.
            if (this.mob.m_20280_(target) > 6.25D) {
                this.mob.m_21573_().m_5624_(target, 0.55D);
            } else {
                this.mob.m_21573_().m_26573_();
            }
        }

        this.mob.m_6862_(false);
        Vec3 motion = this.mob.m_20184_();
        // Only upward motion is zeroed, so the zombie cannot jump while blocking but can still
        // fall.
        if (motion.f_82480_ > 0.0D) {
            motion = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);
        }
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        double maxHorizontal = 0.08D;
        // Horizontal speed is capped at 0.08 with its direction kept, e.g. (0.3, 0.4) has length
        // 0.5, scale 0.16, giving (0.048, 0.064).
        if (horizontal > maxHorizontal) {
            double scale = maxHorizontal / horizontal;
            motion = new Vec3(motion.f_82479_ * scale, motion.f_82480_, motion.f_82481_ * scale);
        }
        this.mob.m_20256_(motion);
        this.blockTicks--;
    }

    @Override
    public void m_8041_() {
        // Ends item use only when the active hand is the offhand, leaving a main-hand use alone.
        if (this.mob.m_6117_() && this.mob.m_7655_() == InteractionHand.OFF_HAND) {
            this.mob.m_5810_();
        }
        this.cooldownTicks = randomBetween(this.minCooldownTicks, this.maxCooldownTicks);
    }

    private boolean hasShieldInOffhand() {
        return this.mob.m_21206_().m_150930_(Items.f_42740_);
    }

    /**
     * Zero or negative ticks remove the key. A positive value never shortens what is stored, e.g.
     * stored 40 and a request of 10 keeps 40.
     */
    public static void setShieldDisableCooldownTicks(Zombie zombie, int ticks) {
        int clamped = Math.max(0, ticks);
        if (clamped <= 0) {
            zombie.getPersistentData().m_128473_(KEY_SHIELD_DISABLE_COOLDOWN);
            return;
        }

        int current = zombie.getPersistentData().m_128451_(KEY_SHIELD_DISABLE_COOLDOWN);
        zombie.getPersistentData().m_128405_(KEY_SHIELD_DISABLE_COOLDOWN, Math.max(current, clamped));
    }

    /**
     * Decrements the stored value and removes the key when it reaches 0, e.g. stored 1 becomes
     * absent and returns 0, so the shield may start in that same call.
     */
    private static int tickAndGetShieldDisableCooldown(Zombie zombie) {
        int current = zombie.getPersistentData().m_128451_(KEY_SHIELD_DISABLE_COOLDOWN);
        if (current <= 0) {
            return 0;
        }
        int next = current - 1;
        if (next <= 0) {
            zombie.getPersistentData().m_128473_(KEY_SHIELD_DISABLE_COOLDOWN);
            return 0;
        }
        zombie.getPersistentData().m_128405_(KEY_SHIELD_DISABLE_COOLDOWN, next);
        return next;
    }

    private int randomBetween(int min, int max) {
        if (min >= max) {
            return min;
        }
        // The bound is the inclusive span, e.g. min 20 and max 40 give m_188503_(21) added to 20.
        return min + this.mob.m_217043_().m_188503_(max - min + 1);
    }
}
