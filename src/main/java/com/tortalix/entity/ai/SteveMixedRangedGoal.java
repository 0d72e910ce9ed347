/*
 * Drives a ranged mob that holds a bow or a crossbow in its main hand. Each tick it counts how
 * long the target has been in sight and walks toward the target until it is within the weapon's
 * radius and has been seen for five ticks; then it halts and strafes. The aim point from
 * SteveBaseEntity is cached so that the shot uses the point the head was turned toward. A
 * countdown, attackTime, gates the shots: a finished bow draw or a charged crossbow cuts it to two
 * ticks, and each shot reloads it with the interval.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class SteveMixedRangedGoal<T extends SteveBaseEntity & RangedAttackMob> extends Goal {
    /**
     * Cap put on attackTime once a bow has been drawn 20 ticks; after the decrements that follow,
     * the shot lands on the next tick.
     */
    private static final int BOW_RELEASE_DELAY_TICKS = 2;
    private static final int CROSSBOW_RELEASE_DELAY_TICKS = 2;
    private final T mob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadius;
    private final float crossbowAttackRadius;
    private final int crossbowHoldTicks;
    /**
     * -1 means not started: the first tick loads it with attackInterval, and the stop method sets
     * it back to -1.
     */
    private int attackTime = -1;
    /**
     * Counts ticks of unbroken sight and drops to zero on any tick without sight, so five fresh
     * ticks are needed before the mob halts again.
     */
    private int seeTime;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    private int strafingTime = -1;
    private Vec3 cachedAimPoint = Vec3.f_82478_;

    public SteveMixedRangedGoal(T mob, double speedModifier, int attackInterval, float attackRadius) {
        // The crossbow radius defaults to 8 more than the bow radius (15 gives 23), and the
        // crossbow hold window defaults to 10 ticks.
        this(mob, speedModifier, attackInterval, attackRadius, attackRadius + 8.0F, 10);
    }

    public SteveMixedRangedGoal(T mob, double speedModifier, int attackInterval, float attackRadius,
                                int crossbowHoldTicks) {
        this(mob, speedModifier, attackInterval, attackRadius, attackRadius + 8.0F, crossbowHoldTicks);
    }

    public SteveMixedRangedGoal(T mob, double speedModifier, int attackInterval, float attackRadius,
                                float crossbowAttackRadius, int crossbowHoldTicks) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.attackRadius = attackRadius;
        // The crossbow radius is never allowed below the bow radius (20 and 12 give 20), and the
        // hold window is at least 1 tick.
        this.crossbowAttackRadius = Math.max(this.attackRadius, crossbowAttackRadius);
        this.crossbowHoldTicks = Math.max(1, crossbowHoldTicks);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        ItemStack weapon = mob.m_21205_();
        return weapon.m_150930_(Items.f_42411_) || weapon.m_150930_(Items.f_42717_);
    }

    @Override
    public boolean m_8045_() {
        // The goal stays active after the start conditions fail for as long as the navigation's
        // m_26571_ returns false.
        return m_8036_() || !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        // Putting attackTime back to -1 makes a later run wait a full interval before its first
        // shot; the crossbow visual and the cached aim are cleared with it.
        this.seeTime = 0;
        this.attackTime = -1;
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        if (mob.m_6117_()) mob.m_5810_();
        SteveBaseEntity.setCrossbowVisualState(mob, false);
        cachedAimPoint = Vec3.f_82478_;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            mob.m_21561_(false);
            SteveBaseEntity.setCrossbowVisualState(mob, false);
            return;
        }

        double distanceSqr = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean canSee = mob.m_21574_().m_148306_(target);

        if (canSee) {
            ++seeTime;
        } else {
            seeTime = 0;
        }

        if (attackTime < 0) {
            attackTime = attackInterval;
        }

        mob.m_21561_(canSee);
        ItemStack weapon = mob.m_21205_();
        boolean usesCrossbow = weapon.m_150930_(Items.f_42717_);
        boolean usesBow = weapon.m_150930_(Items.f_42411_);
        float currentAttackRadius = usesCrossbow ? crossbowAttackRadius : attackRadius;
        float currentAttackRadiusSqr = currentAttackRadius * currentAttackRadius;

        // Halting needs both range and five ticks of sight; otherwise the mob paths to the target
        // and strafing is cancelled.
        if (distanceSqr <= currentAttackRadiusSqr && seeTime >= 5) {
            mob.m_21573_().m_26573_();
            ++strafingTime;
        } else {
            mob.m_21573_().m_5624_(target, speedModifier);
            strafingTime = -1;
        }

        if (strafingTime >= 20) {
            // Each check flips a direction with a 30% chance, so every 20 ticks of strafing the
            // mob may reverse its orbit or its back-and-forth.
            if (mob.m_217043_().m_188501_() < 0.3) {
                strafingClockwise = !strafingClockwise;
            }
            if (mob.m_217043_().m_188501_() < 0.3) {
                strafingBackwards = !strafingBackwards;
            }
            strafingTime = 0;
        }

        if (strafingTime > -1) {
            // Holds distance in a band: beyond 75% of the squared radius the mob moves forward,
            // and under 25% it moves back. For radius 20 (400 squared) that means above 300 or
            // below 100.
            if (distanceSqr > currentAttackRadiusSqr * 0.75F) {
                strafingBackwards = false;
            } else if (distanceSqr < currentAttackRadiusSqr * 0.25F) {
                strafingBackwards = true;
            }
            mob.m_21566_().m_24988_(strafingBackwards ? -0.5F : 0.5F, strafingClockwise ? 0.5F : -0.5F);
            mob.m_21391_(target, 30.0F, 30.0F);
        }

        cachedAimPoint = SteveBaseEntity.getAdaptiveRangedAimPoint(mob, target, distanceSqr);
        mob.m_21563_().m_24950_(cachedAimPoint.f_82479_, cachedAimPoint.f_82480_, cachedAimPoint.f_82481_, 30.0F, 30.0F);

        if (canSee) {
            if (usesCrossbow) {
                boolean crossbowCharged = SteveBaseEntity.isCrossbowVisualCharged(weapon);
                // A draw starts only when the crossbow is not charged and the timer is above the
                // hold window or already expired, so a nearly ready shot does not start a new draw;
                // a draw already under way goes on through the window until the crossbow is charged.
                if (!crossbowCharged && (attackTime > crossbowHoldTicks || attackTime <= 0 || mob.m_6117_())) {
                    SteveBaseEntity.setCrossbowVisualState(mob, false);
                    if (!mob.m_6117_()) {
                        mob.m_6672_(InteractionHand.MAIN_HAND);
                    }
                    // The draw ends and the visual charge is set only when the draw time reaches
                    // the weapon's charge duration. crossbowCharged was read before this step, so
                    // the timer cut below waits for a later tick.
                    if (mob.m_6117_() && mob.m_21252_() >= SteveBaseEntity.getCrossbowChargeDurationTicks(weapon)) {
                        mob.m_5810_();
                        SteveBaseEntity.setCrossbowVisualState(mob, true);
                    }
                } else if (mob.m_6117_()) {
                    mob.m_5810_();
                }
                if (crossbowCharged) {
                    attackTime = Math.min(attackTime, CROSSBOW_RELEASE_DELAY_TICKS);
                }
            } else if (usesBow) {
                if (!mob.m_6117_()) {
                    mob.m_6672_(InteractionHand.MAIN_HAND);
                } else if (mob.m_21252_() >= 20) {
                    attackTime = Math.min(attackTime, BOW_RELEASE_DELAY_TICKS);
                }
            }
        } else if (mob.m_6117_()) {
            mob.m_5810_();
        }

        if (--attackTime <= 0) {
            // Without sight or range the timer is held at zero, so the shot fires on the first
            // later tick that has sight and is within 1.2 times the squared radius.
            if (!canSee || distanceSqr > currentAttackRadiusSqr * 1.2F) {
                attackTime = 0;
                return;
            }
            if (mob.m_6117_()) {
                mob.m_5810_();
            }

            if (usesCrossbow) {
                if (!SteveBaseEntity.isCrossbowVisualCharged(weapon)) {
                    return;
                }
                SteveBaseEntity.setCrossbowVisualState(mob, false);
            }

            // The distance factor uses the cached aim point and the radius of the weapon in hand;
            // after the shot the timer is reloaded with the full interval.
            float distanceFactor = SteveBaseEntity.getAdaptiveRangedDistanceFactor(mob, cachedAimPoint, currentAttackRadius);
            mob.m_6504_(target, distanceFactor);
            attackTime = attackInterval;
        }
    }
}
