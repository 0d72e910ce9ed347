/*
 * Drives an elite melee fighter: each update call picks or recovers a target, then either retreats
 * or runs the parent melee logic, then layers optional moves (dodges, jumps, ender pearls,
 * healing, posture buffs) gated by per-instance countdown fields. All those countdowns are
 * decremented in one place, updateAllCooldowns, at the end of each update, so any ability that
 * sets a counter is blocked until later calls count it down. Moves that need a visible item swap
 * the main hand through setTemporaryMainHand, which remembers the original weapon and mirrors that
 * state into the entity's persistent data. Each update starts with
 * loadRestoreStateFromNbtIfNeeded, so a saved weapon survives a reload and is restored when its
 * delay expires.
 */
package com.tortalix.entity.ai;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.SteveBaseEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Extends the melee goal so the parent still handles pathing and reach, while this class decides
 * when to bypass it (retreating) and adds abilities on top; the constructor's speed and follow
 * flags go straight to the parent.
 */
public class ElitePatrolCombatGoal extends MeleeAttackGoal {
    /**
     * Persistent-data keys for the temporary main-hand swap; saveRestoreStateToNbt,
     * loadRestoreStateFromNbtIfNeeded and clearRestoreStateFromNbt must all use these same three
     * keys or a saved weapon is lost across reloads.
     */
    private static final String KEY_SAVED_MAIN_HAND = "tortalix_elite_saved_main_hand";
    private static final String KEY_HAS_SAVED_MAIN_HAND = "tortalix_elite_has_saved_main_hand";
    private static final String KEY_HAND_RESTORE_DELAY = "tortalix_elite_hand_restore_delay";

    /**
     * Posture changes damage, knockback, sweep range and applied effects through switch
     * statements; BALANCED is the default branch in each, so any new value added here falls back
     * to balanced numbers unless those switches are extended.
     */
    private enum CombatPosture {
        BALANCED,
        BERSERKER,
        TANK
    }

    /**
     * Kept as SteveBaseEntity rather than the parent's mob type so isValidEliteCombatTarget and
     * getPersistentData can be called without casts.
     */
    private final SteveBaseEntity mob;

    /**
     * Every field named ...Ticks below is a countdown that updateAllCooldowns lowers by one per
     * update and stops at zero; a value of zero or less means the related action is ready.
     */
    private int jumpDelayTicks;
    private int globalJumpCooldown;
    private int pearlDelayTicks;
    private int healDelayTicks;
    private int retreatTicks;
    private int retreatRepathTicks;
    private int handRestoreDelayTicks;
    /**
     * Finite heal budget drawn once per goal instance in the constructor; stop() does not refill
     * it, so the mob can run out for the rest of this goal's life.
     */
    private int remainingGoldenApples;
    private int antiPillarTicks;
    private int targetStationaryTicks;
    /**
     * Packed block position of the target from the previous update; starts as the packed origin,
     * so the first real comparison normally resets targetStationaryTicks to zero.
     */
    private long lastTargetBlockPos = BlockPos.f_121853_.m_121878_();
    private int enemyCacheTicks;
    /**
     * Radius the cached enemy list was built with; -1 never matches a real radius, so the first
     * lookup always queries the world.
     */
    private double enemyCacheRadius = -1.0D;
    private List<LivingEntity> cachedNearbyEnemies = List.of();
    private int shieldBreakCooldownTicks;
    private int whirlwindCooldownTicks;
    private int emergencyCooldownTicks;
    private int postureDurationTicks;
    private int postureSwitchCooldownTicks;
    private int dodgeCooldownTicks;
    private int perfectDodgeStreak;
    private int executionCooldownTicks;
    private int attackCooldownTicks;
    private int sweepAttackCount;
    private int consecutiveSweepHits;
    private boolean lastAttackWasSweep;
    private boolean lastStandUsed;

    /**
     * Copy of the weapon held before a temporary swap; only meaningful while hasSavedMainHand is
     * true, otherwise reset to the empty stack.
     */
    private ItemStack savedMainHand = ItemStack.f_41583_;
    private boolean hasSavedMainHand;
    private CombatPosture posture = CombatPosture.BALANCED;
    /**
     * Last live target's UUID plus a countdown of 200 updates, letting the goal re-acquire a
     * target that briefly dropped out of the mob's target slot.
     */
    private UUID rememberedTargetUuid;
    private int rememberedTargetTicks;

    /**
     * The random delays are whole seconds times 20 via randomTimeTicks, so the first jump waits 40
     * to 80 counts, the first pearl 100 to 160 and the first heal 20 to 40.
     */
    public ElitePatrolCombatGoal(SteveBaseEntity mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(mob, speedModifier, followingTargetEvenIfNotSeen);
        this.mob = mob;
        this.jumpDelayTicks = randomTimeTicks(2, 4);
        this.pearlDelayTicks = randomTimeTicks(5, 8);
        this.healDelayTicks = randomTimeTicks(1, 2);
        this.remainingGoldenApples = Mth.m_216271_(this.mob.m_217043_(), 2, 8);
    }

    /**
     * Starts the goal not only when the parent would, but also while the mob needs fire resistance
     * or still has a remembered target, so recovery and fire handling can run with no current
     * target.
     */
    @Override
    public boolean m_8036_() {
        return super.m_8036_() || this.shouldDrinkFireResistance() || this.hasRememberedTargetHint();
    }

    /**
     * Also keeps running while retreatTicks is positive, so a retreat started by a heal or
     * emergency is not cut off when the parent would otherwise stop.
     */
    @Override
    public boolean m_8045_() {
        return super.m_8045_() || this.retreatTicks > 0 || this.shouldDrinkFireResistance() || this.hasRememberedTargetHint();
    }

    /**
     * Clears transient movement and attack counters but leaves posture, apples, the remembered
     * target and ability cooldowns as they are; forceRestoreMainHand runs here so a pearl, apple
     * or potion is never left in hand after the goal ends.
     */
    @Override
    public void m_8041_() {
        super.m_8041_();
        this.retreatTicks = 0;
        this.retreatRepathTicks = 0;
        this.antiPillarTicks = 0;
        this.targetStationaryTicks = 0;
        this.globalJumpCooldown = 0;
        this.enemyCacheTicks = 0;
        this.attackCooldownTicks = 0;
        this.consecutiveSweepHits = 0;
        this.lastAttackWasSweep = false;
        this.forceRestoreMainHand();
    }

    /**
     * Order matters: the persisted swap state is reloaded first, targets are resolved next, the
     * main movement branch runs, abilities follow, and cooldowns are decremented last so a counter
     * set this update is still full when the next one begins.
     */
    @Override
    public void m_8037_() {
        this.loadRestoreStateFromNbtIfNeeded();

        // Target fallback chain: current target, then the remembered UUID within range, then the
        // best-scoring nearby enemy; whichever succeeds is written back to the mob with m_6710_.
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            target = this.recoverRememberedTarget();
            if (target != null) {
                this.mob.m_6710_(target);
            }
        }
        if (target == null || !target.m_6084_()) {
            LivingEntity optimal = this.selectOptimalTarget();
            if (optimal != null) {
                this.mob.m_6710_(optimal);
                target = optimal;
            }
        }
        // Called even with a null target so the memory countdown keeps running and eventually
        // forgets the UUID.
        this.rememberCurrentTarget(target);

        // The retreat is triggered only once per fire episode because triggerFireResistanceRetreat
        // grants the effect that shouldDrinkFireResistance checks for.
        if (this.shouldDrinkFireResistance() && !this.isRetreating()) {
            this.triggerFireResistanceRetreat();
        }

        // While retreating the parent melee logic is skipped entirely; retreatTicks is consumed
        // here, one per update, after moveAwayFromTarget has steered.
        if (this.isRetreating()) {
            this.moveAwayFromTarget(target);
            this.retreatTicks--;
            if (target != null && target.m_6084_()) {
                this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
                double distanceSqr = this.mob.m_20280_(target);
                // Even while retreating, still strike when the target is very close.
                if (distanceSqr <= 16.0D) {
                    this.m_6739_(target, distanceSqr);
                }
            }
        } else {
            // Clears the aggressive flag set by moveAwayFromTarget before handing control back to
            // the parent melee logic.
            this.mob.m_6858_(false);
            super.m_8037_();
        }

        // Dodge and emergency recovery run even while retreating; the remaining abilities re-check
        // isRetreating, because tryEmergencyRecovery in this same update may just have started a
        // retreat of 40 counts and should suppress them immediately.
        if (target != null && target.m_6084_()) {
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            double distanceSqr = this.mob.m_20280_(target);
            this.trackTargetMovement(target);
            this.tryEmergencyRecovery(target);
            this.updateCombatPosture();
            this.tryPerfectDodge(target);
            if (!this.isRetreating()) {
                this.tryAntiPillarCounter(target, distanceSqr);
                this.tryTacticalJump(target, distanceSqr);
                this.tryEnderPearlGapClose(target, distanceSqr);
                this.tryGoldenAppleHeal(false);
            }
        } else {
            // Without a live target the pillar and stationary counters restart, so a new target
            // must build them up from zero again.
            this.antiPillarTicks = 0;
            this.targetStationaryTicks = 0;
            this.perfectDodgeStreak = 0;
        }

        this.updateAllCooldowns();
    }

    @Override
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        if (target == null || !target.m_6084_()) {
            return;
        }

        double attackReachSqr = this.m_6639_(target);
        if (distanceSqr > attackReachSqr || this.attackCooldownTicks > 0) {
            return;
        }

        // Resets the parent's own attack timer before swinging so the parent does not attempt a
        // second hit on its own.
        this.m_25563_();
        this.mob.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);

        if (this.shouldUseSweepAttack(target)) {
            this.performSweepAttack(target);
        } else {
            this.mob.m_7327_(target);
            this.consecutiveSweepHits = 0;
            this.lastAttackWasSweep = false;
        }

        this.attackCooldownTicks = Math.max(1, CommonConfig.getElitePatrolSweepCooldownTicksSafe());
    }

    private boolean shouldUseSweepAttack(LivingEntity primaryTarget) {
        // Sweep attacks are currently disabled; every hit is a standard melee attack.
        return false;
    }

    /**
     * All of these must hold: sweep enabled in config, no attack cooldown, not retreating, a sword
     * in hand, and at least two valid enemies within the sweep range.
     */
    private boolean canPerformSweepAttack() {
        if (!CommonConfig.isElitePatrolSweepEnabledSafe()) {
            return false;
        }
        if (this.attackCooldownTicks > 0) {
            return false;
        }
        if (this.isRetreating()) {
            return false;
        }
        if (!this.isSwordItem(this.mob.m_21205_())) {
            return false;
        }
        List<LivingEntity> nearbyEnemies = this.getCachedNearbyEnemies(this.calculateSweepRange());
        return nearbyEnemies.size() >= 2;
    }

    private boolean isSwordItem(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof SwordItem;
    }

    /**
     * Config range minus 0.3, floored at 0, then adjusted by posture; with a configured 3.0 the
     * base is 2.7, BERSERKER gives 2.95 and TANK gives max(1.0, 2.2) = 2.2.
     */
    private double calculateSweepRange() {
        double baseRange = Math.max(0.0D, CommonConfig.getElitePatrolSweepRangeSafe() - 0.3D);
        return switch (this.posture) {
            case BERSERKER -> baseRange + 0.25D;
            case TANK -> Math.max(1.0D, baseRange - 0.5D);
            default -> baseRange;
        };
    }

    /**
     * The primary target takes a normal melee hit; every other valid entity inside the primary's
     * bounding box grown by the sweep range horizontally and 0.25 vertically takes the reduced
     * sweep damage, a knockback and a posture effect.
     */
    private void performSweepAttack(LivingEntity primaryTarget) {
        this.mob.m_7327_(primaryTarget);
        double sweepRange = this.calculateSweepRange();
        AABB sweepArea = primaryTarget.m_20191_().m_82377_(sweepRange, 0.25D, sweepRange);
        List<LivingEntity> sweepTargets = this.mob.m_9236_().m_6443_(
                LivingEntity.class,
                sweepArea,
                entity -> entity != this.mob && entity != primaryTarget && this.isValidCombatTarget(entity)
        );

        float baseDamage = (float) this.mob.m_21133_(Attributes.f_22281_);
        float sweepDamage = this.calculateSweepDamage(baseDamage);

        for (LivingEntity target : sweepTargets) {
            target.m_6469_(this.mob.m_269291_().m_269333_(this.mob), sweepDamage);
            this.applySweepKnockback(target, primaryTarget);
            this.applyPostureSweepEffects(target);
        }

        this.spawnSweepParticles(primaryTarget, sweepRange);
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12317_, this.mob.m_5720_(), 1.0F, 1.0F);

        this.sweepAttackCount++;
        this.lastAttackWasSweep = true;
        // Counts the primary target plus each swept entity; once the running total reaches the
        // configured combo threshold (at least 1) the counter starts over from zero.
        int hits = sweepTargets.size() + 1;
        this.consecutiveSweepHits += hits;
        if (this.consecutiveSweepHits >= Math.max(1, CommonConfig.getElitePatrolSweepComboThresholdSafe())) {
            this.consecutiveSweepHits = 0;
        }
    }

    /**
     * Example with base 6, config multiplier 1.0, BERSERKER: 6 × 1.2 = 7.2, × 0.75 = 5.4;
     * Sharpness II adds 1.0 for 6.4, and Sweeping Edge III adds 6 × 3 × 0.1 = 1.8 for 8.2 total.
     */
    private float calculateSweepDamage(float baseDamage) {
        float damage = baseDamage * (float) CommonConfig.getElitePatrolSweepDamageMultiplierSafe();
        float postureMultiplier = switch (this.posture) {
            case BERSERKER -> 1.2F;
            case TANK -> 0.9F;
            default -> 1.0F;
        };
        damage *= postureMultiplier;
        // Area hits deal reduced damage.
        damage *= 0.75F;

        if (CommonConfig.isElitePatrolSweepEnchantmentSupportSafe()) {
            ItemStack weapon = this.mob.m_21205_();
            int sharpnessLevel = EnchantmentHelper.m_44843_(Enchantments.f_44977_, weapon);
            int sweepingLevel = EnchantmentHelper.m_44843_(Enchantments.f_44983_, weapon);
            if (sharpnessLevel > 0) {
                damage += 0.5F * sharpnessLevel;
            }
            if (sweepingLevel > 0) {
                damage += baseDamage * sweepingLevel * 0.1F;
            }
        }

        return damage;
    }

    /**
     * Horizontal direction from the primary target to the swept entity, normalised; if the two
     * stand on the same spot a random direction is used instead so the division by distance cannot
     * be by zero.
     */
    private void applySweepKnockback(LivingEntity target, LivingEntity primaryTarget) {
        double dx = target.m_20185_() - primaryTarget.m_20185_();
        double dz = target.m_20189_() - primaryTarget.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-7D) {
            dx = this.mob.m_217043_().m_188500_() - 0.5D;
            dz = this.mob.m_217043_().m_188500_() - 0.5D;
            distance = Math.sqrt(dx * dx + dz * dz);
        }
        dx /= distance;
        dz /= distance;

        double strength = switch (this.posture) {
            case BERSERKER -> 0.5D;
            case TANK -> 0.3D;
            default -> 0.4D;
        };

        // The unit offset is passed negated, with strength chosen by posture: 0.5 BERSERKER, 0.3
        // TANK, 0.4 otherwise.
        target.m_147240_(strength, -dx, -dz);
    }

    private void applyPostureSweepEffects(LivingEntity target) {
        switch (this.posture) {
            case BERSERKER -> {
            }
            // TANK sweeps always apply a one-second effect at level 0; the default branch applies
            // its effect only on a 30% roll.
            case TANK -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 0));
            default -> {
                if (this.mob.m_217043_().m_188501_() < 0.3F) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0));
                }
            }
        }
    }

    private void spawnSweepParticles(LivingEntity primaryTarget, double range) {
        // At least 8 particles, otherwise eight per block of range spread evenly on a circle at
        // 80% of the range; a range of 2.7 yields 21 particles.
        int count = Math.max(8, (int) (range * 8.0D));
        for (int i = 0; i < count; i++) {
            double angle = (double) i / count * Math.PI * 2.0D;
            double particleRange = range * 0.8D;
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123766_,
                    primaryTarget.m_20185_() + Math.cos(angle) * particleRange,
                    primaryTarget.m_20186_() + 0.5D,
                    primaryTarget.m_20189_() + Math.sin(angle) * particleRange,
                    0.0D, 0.0D, 0.0D
            );
        }
        if (this.posture == CombatPosture.BERSERKER) {
            for (int i = 0; i < 5; i++) {
                this.mob.m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        primaryTarget.m_20185_() + (this.mob.m_217043_().m_188500_() - 0.5D) * range,
                        primaryTarget.m_20186_() + 0.5D,
                        primaryTarget.m_20189_() + (this.mob.m_217043_().m_188500_() - 0.5D) * range,
                        0.0D, 0.05D, 0.0D
                );
            }
        }
    }

    /**
     * Self-buffs for 60 counts with two effects, then spawns a 15-particle burst with
     * Gaussian-random velocities and plays a sound at a slightly raised pitch.
     */
    private void activateSweepComboBonus() {
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 60, 1));
        for (int i = 0; i < 15; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123797_,
                    this.mob.m_20185_(),
                    this.mob.m_20186_() + 1.0D,
                    this.mob.m_20189_(),
                    this.mob.m_217043_().m_188583_() * 0.3D,
                    this.mob.m_217043_().m_188583_() * 0.3D,
                    this.mob.m_217043_().m_188583_() * 0.3D
            );
        }
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12313_, this.mob.m_5720_(), 1.0F, 1.2F);
    }

    /**
     * Compares packed block positions, so movement inside the same block still counts as
     * stationary; the counter feeds the pillar detection in tryAntiPillarCounter.
     */
    private void trackTargetMovement(LivingEntity target) {
        long packed = target.m_20183_().m_121878_();
        if (packed == this.lastTargetBlockPos) {
            this.targetStationaryTicks++;
        } else {
            this.lastTargetBlockPos = packed;
            this.targetStationaryTicks = 0;
        }
    }

    /**
     * Search radius is the mob's m_21133_ value for Attributes.f_22277_ plus 8, but never below
     * 24; a value of 32 searches 40 blocks and a value of 10 still searches 24.
     */
    private LivingEntity selectOptimalTarget() {
        double dynamicRadius = Math.max(24.0D, this.mob.m_21133_(Attributes.f_22277_) + 8.0D);
        List<LivingEntity> enemies = this.getNearbyEnemies(dynamicRadius);
        if (enemies.isEmpty()) {
            return null;
        }
        LivingEntity best = null;
        float bestScore = Float.NEGATIVE_INFINITY;
        // Strict greater-than keeps the first enemy on ties, so list order decides between equal
        // scores.
        for (LivingEntity enemy : enemies) {
            float score = this.calculateTargetScore(enemy);
            if (score > bestScore) {
                bestScore = score;
                best = enemy;
            }
        }
        return best;
    }

    /**
     * A live target refreshes the memory to 200 updates; without one the count drops by one per
     * call, and only once it has reached zero is the UUID cleared.
     */
    private void rememberCurrentTarget(LivingEntity target) {
        if (target != null && target.m_6084_()) {
            this.rememberedTargetUuid = target.m_20148_();
            this.rememberedTargetTicks = 200;
            return;
        }
        if (this.rememberedTargetTicks > 0) {
            this.rememberedTargetTicks--;
        } else {
            this.rememberedTargetUuid = null;
        }
    }

    private boolean hasRememberedTargetHint() {
        return this.rememberedTargetUuid != null && this.rememberedTargetTicks > 0;
    }

    /**
     * Only works on a server level, because the UUID lookup goes through ServerLevel.
     */
    private LivingEntity recoverRememberedTarget() {
        if (this.rememberedTargetUuid == null || this.rememberedTargetTicks <= 0) {
            return null;
        }
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        Entity entity = level.m_8791_(this.rememberedTargetUuid);
        if (!(entity instanceof LivingEntity living) || !living.m_6084_() || !this.isValidCombatTarget(living)) {
            return null;
        }
        // Distance limit is that attribute value plus 16, at least 36, compared squared; at 36
        // blocks the cutoff is 1296.
        double maxRecoverDistance = Math.max(36.0D, this.mob.m_21133_(Attributes.f_22277_) + 16.0D);
        if (this.mob.m_20280_(living) > maxRecoverDistance * maxRecoverDistance) {
            return null;
        }
        return living;
    }

    /**
     * Example: an enemy with attack 4 (12 points) at 5 blocks (15), at half health (20), targeting
     * this mob (25) and a player (30) scores 102; enemies without an attack attribute count as
     * attack 2.
     */
    private float calculateTargetScore(LivingEntity enemy) {
        float score = 0.0F;
        double attack = enemy.m_21051_(Attributes.f_22281_) != null ? enemy.m_21133_(Attributes.f_22281_) : 2.0D;
        score += (float) attack * 3.0F;

        double distance = this.mob.m_20270_(enemy);
        score += Math.max(0.0F, 20.0F - (float) distance);

        // The maximum-health divisor is floored at 1 so an entity with zero maximum health cannot
        // divide by zero.
        float healthRatio = enemy.m_21223_() / Math.max(1.0F, enemy.m_21233_());
        score += (1.0F - healthRatio) * 40.0F;

        if (enemy instanceof Mob enemyMob && enemyMob.m_5448_() == this.mob) {
            score += 25.0F;
        }
        if (enemy instanceof Player) {
            score += 30.0F;
        } else if (enemy instanceof IronGolem) {
            score += 20.0F;
        }
        return score;
    }

    private List<LivingEntity> getNearbyEnemies(double radius) {
        return this.getCachedNearbyEnemies(radius);
    }

    /**
     * Single-slot cache: a lookup with a different radius discards and rebuilds the list, so
     * alternating radii in the same update (8 for posture, 3 for jumps) each trigger a fresh world
     * query. The box is half as tall as it is wide.
     */
    private List<LivingEntity> getCachedNearbyEnemies(double radius) {
        if (this.enemyCacheTicks <= 0 || Math.abs(this.enemyCacheRadius - radius) > 1.0E-4D) {
            AABB area = this.mob.m_20191_().m_82377_(radius, radius * 0.5D, radius);
            this.cachedNearbyEnemies = this.mob.m_9236_().m_6443_(LivingEntity.class, area, this::isValidCombatTarget);
            this.enemyCacheRadius = radius;
            this.enemyCacheTicks = Math.max(1, CommonConfig.getElitePatrolEnemyCacheTicksSafe());
        }
        return this.cachedNearbyEnemies;
    }

    /**
     * The target counts as pillaring only when it is more than 3 blocks higher, either steeply
     * above (height over horizontal distance above 0.5, e.g. 5 up and 4 across is 1.25) or has
     * stayed in one block for more than 20 updates, stands on a non-air block, and more than 3 of
     * the listed blocks lie within 3 blocks of it.
     */
    private void tryAntiPillarCounter(LivingEntity target, double distanceSqr) {
        Vec3 delta = target.m_20182_().m_82546_(this.mob.m_20182_());
        double heightDiff = delta.f_82480_;
        double horizontalSqr = delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_;
        double horizontalDist = Math.sqrt(horizontalSqr);
        boolean isSteepAngle = horizontalDist > 1.0E-7D && (heightDiff / horizontalDist) > 0.5D;
        boolean targetOnBlock = !target.m_9236_().m_8055_(target.m_20183_().m_7495_()).m_60795_();
        int pillarBlocks = this.countLikelyPillarBlocks(target.m_20183_(), 3);
        boolean isPillaring = heightDiff > 3.0D && (isSteepAngle || this.targetStationaryTicks > 20) && targetOnBlock && pillarBlocks > 3;

        if (!isPillaring) {
            this.antiPillarTicks = 0;
            return;
        }

        // The counter must persist across consecutive updates; a single update without pillaring
        // resets it, so the countdown restarts whenever the target steps off.
        this.antiPillarTicks++;
        if (this.antiPillarTicks >= 10 && this.antiPillarTicks < 14) {
            this.destroyPillarBlocks(target);
        }

        if (this.antiPillarTicks < 14) {
            return;
        }

        // After 14 consecutive pillaring updates a pearl is thrown if it is off cooldown and the
        // target is within 40 blocks (1600 squared); the aim is raised 0.8 above the target's
        // feet.
        if (this.pearlDelayTicks <= 0 && distanceSqr <= 1600.0D) {
            this.setTemporaryMainHand(new ItemStack(Items.f_42584_), 15, false);
            Vec3 targetPos = target.m_20182_().m_82520_(0.0D, 0.8D, 0.0D);
            Vec3 direction = targetPos.m_82546_(this.mob.m_20182_()).m_82541_();
            // Normalising a zero-length vector can give non-finite parts when both positions
            // coincide, so straight up is used as the fallback direction.
            if (!Double.isFinite(direction.f_82479_) || !Double.isFinite(direction.f_82480_) || !Double.isFinite(direction.f_82481_)) {
                direction = new Vec3(0.0D, 1.0D, 0.0D);
            }
            ThrownEnderpearl pearl = new ThrownEnderpearl(this.mob.m_9236_(), this.mob);
            pearl.m_37446_(new ItemStack(Items.f_42584_));
            pearl.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.5F, 0.5F);
            this.mob.m_9236_().m_7967_(pearl);
            this.pearlDelayTicks = this.randomTimeTicks(8, 12);
            this.antiPillarTicks = 0;
            return;
        }

        // Without a pearl, the mob leaps toward the target when grounded, both jump timers are
        // clear and the target is within 6 blocks horizontally (36 squared).
        if (this.mob.m_20096_() && this.jumpDelayTicks <= 0 && this.globalJumpCooldown <= 0 && horizontalSqr <= 36.0D) {
            Vec3 flat = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
            if (flat.m_82556_() > 1.0E-7D) {
                Vec3 leap = flat.m_82541_().m_82490_(0.7D);
                this.mob.m_20334_(leap.f_82479_, 0.5D, leap.f_82481_);
                this.mob.f_19812_ = true;
                this.jumpDelayTicks = this.randomTimeTicks(3, 6);
                this.globalJumpCooldown = this.randomTimeTicks(2, 4);
            }
        }
    }

    /**
     * Scans the full cube around the centre, 7 × 7 × 7 = 343 positions for a radius of 3, counting
     * only the listed block types.
     */
    private int countLikelyPillarBlocks(BlockPos center, int radius) {
        int count = 0;
        BlockPos min = center.m_7918_(-radius, -radius, -radius);
        BlockPos max = center.m_7918_(radius, radius, radius);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = this.mob.m_9236_().m_8055_(pos);
            if (state.m_60713_(Blocks.f_50493_)
                    || state.m_60713_(Blocks.f_50652_)
                    || state.m_60713_(Blocks.f_50069_)
                    || state.m_60713_(Blocks.f_50134_)
                    || state.m_60713_(Blocks.f_152551_)) {
                count++;
            }
        }
        return count;
    }

    private void destroyPillarBlocks(LivingEntity target) {
    }

    /**
     * Triggers only within 4.5 blocks (20.25 squared) against a player for whom m_21254_ is true;
     * the hit is made with a temporarily swapped item, and the player's item cooldown is set for
     * 100 counts.
     */
    private void tryShieldBreak(LivingEntity target, double distanceSqr) {
        if (this.shieldBreakCooldownTicks > 0 || distanceSqr > 20.25D) {
            return;
        }
        if (target instanceof Player player && player.m_21254_()) {
            this.setTemporaryMainHand(new ItemStack(Items.f_42391_), 18, false);
            this.mob.m_7327_(player);
            player.m_36335_().m_41524_(Items.f_42740_, 100);
            this.shieldBreakCooldownTicks = this.randomTimeTicks(6, 10);
        }
    }

    private void tryWhirlwindCounter() {
        if (this.whirlwindCooldownTicks > 0) {
            return;
        }
        List<LivingEntity> enemies = this.getCachedNearbyEnemies(4.5D);
        int nearbyCount = enemies.size();
        int requiredEnemies = 3;
        if (nearbyCount < requiredEnemies) {
            return;
        }
        if (enemies.size() < requiredEnemies || !areEnemiesSurrounding(enemies)) {
            return;
        }
        float base = (float) this.mob.m_21133_(Attributes.f_22281_);
        float multiplier = switch (this.posture) {
            case BERSERKER -> 1.3F;
            case TANK -> 0.9F;
            default -> 1.0F;
        };
        // Each enemy adds 0.1 to the multiplier up to +0.5; three enemies in BERSERKER give 1.6,
        // so a base of 6 with config 1.0 deals 6 × 1.6 × 0.7 = 6.72.
        multiplier += Math.min(enemies.size() * 0.1F, 0.5F);
        float damage = base * multiplier * (float) CommonConfig.getElitePatrolWhirlwindDamageMultiplierSafe() * 0.7F;

        for (LivingEntity enemy : enemies) {
            if (this.isFriendly(enemy)) {
                continue;
            }
            enemy.m_6469_(this.mob.m_269291_().m_269333_(this.mob), damage);
            double distance = this.mob.m_20270_(enemy);
            // Knockback weakens with distance but never drops below 0.5: 3 blocks gives 0.9, 8
            // blocks would give 0.4 and is raised to 0.5.
            double knockbackStrength = Math.max(0.5D, 1.2D - distance * 0.10D);
            double dx = enemy.m_20185_() - this.mob.m_20185_();
            double dz = enemy.m_20189_() - this.mob.m_20189_();
            enemy.m_147240_(knockbackStrength, -dx, -dz);
        }

        this.spawnWhirlwindParticles();
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12317_, this.mob.m_5720_(), 1.5F, 0.8F);
        this.whirlwindCooldownTicks = this.randomTimeTicks(16, 22);
    }

    private boolean areEnemiesSurrounding(List<LivingEntity> enemies) {
        if (enemies.size() < 3) {
            return true;
        }

        // Sorts enemies into four horizontal quadrants around the mob by the signs of dx and dz
        // (an offset of exactly zero counts as positive); the mob counts as surrounded when at
        // least three quadrants are occupied.
        int[] quadrants = new int[4];
        for (LivingEntity enemy : enemies) {
            double dx = enemy.m_20185_() - this.mob.m_20185_();
            double dz = enemy.m_20189_() - this.mob.m_20189_();
            int quadrant;
            if (dx >= 0.0D && dz >= 0.0D) {
                quadrant = 0;
            } else if (dx < 0.0D && dz >= 0.0D) {
                quadrant = 1;
            } else if (dx < 0.0D) {
                quadrant = 2;
            } else {
                quadrant = 3;
            }
            quadrants[quadrant]++;
        }

        int occupied = 0;
        for (int count : quadrants) {
            if (count > 0) {
                occupied++;
            }
        }
        return occupied >= 3;
    }

    private void spawnWhirlwindParticles() {
        for (int i = 0; i < 30; i++) {
            double angle = i / 30.0D * Math.PI * 2.0D;
            double radius = 3.0D;
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123766_,
                    this.mob.m_20185_() + Math.cos(angle) * radius,
                    this.mob.m_20186_() + 1.0D,
                    this.mob.m_20189_() + Math.sin(angle) * radius,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    /**
     * At or below 35% health an apple is tried with the heal delay ignored, and that path also
     * ignores emergencyCooldownTicks; otherwise a normal heal is tried, and failing that, at or
     * below 45% the mob gains two effects (stronger in TANK) and starts a 40-count retreat.
     */
    private void tryEmergencyRecovery(LivingEntity target) {
        float healthRatio = this.mob.m_21223_() / this.mob.m_21233_();
        if (healthRatio <= 0.35F && this.tryGoldenAppleHeal(true)) {
            this.emergencyCooldownTicks = this.randomTimeTicks(1, 2);
            return;
        }
        if (this.emergencyCooldownTicks > 0) {
            return;
        }
        if (this.tryGoldenAppleHeal(false)) {
            this.emergencyCooldownTicks = this.randomTimeTicks(2, 3);
            return;
        }
        if (healthRatio <= 0.45F) {
            this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, this.posture == CombatPosture.TANK ? 2 : 1));
            this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 0));
            this.retreatTicks = Math.max(this.retreatTicks, 40);
            this.retreatRepathTicks = 0;
            this.emergencyCooldownTicks = this.randomTimeTicks(4, 6);
        }
    }

    /**
     * Only within 4 blocks (16 squared); reacts when the target's f_20921_ value exceeds 0.5 or a
     * player target's m_36403_(0.5F) exceeds 0.9.
     */
    private void tryPerfectDodge(LivingEntity target) {
        if (this.dodgeCooldownTicks > 0 || target == null) {
            return;
        }

        double distanceSqr = this.mob.m_20280_(target);
        if (distanceSqr > 16.0D) {
            return;
        }

        // 检测目标是否即将攻击（挥击、蓄力）
        if (target.f_20921_ > 0.5F || this.isTargetChargingAttack(target)) {
            this.performDodge(target);
        }
    }

    private boolean isTargetChargingAttack(LivingEntity target) {
        if (target instanceof Player player) {
            return player.m_36403_(0.5F) > 0.9F;
        }
        return false;
    }

    /**
     * Rotates the flat direction to the target by plus or minus 90 degrees at random; for a target
     * due east, (1, 0) rotated by +90 degrees becomes (0, 1), then the mob is launched 1.2
     * sideways and 0.35 up.
     */
    private void performDodge(LivingEntity target) {
        if (!this.mob.m_20096_()) {
            return;
        }

        // 计算侧移方向（垂直于目标方向）
        Vec3 toTarget = target.m_20182_().m_82546_(this.mob.m_20182_());
        Vec3 flatToTarget = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        if (flatToTarget.m_82556_() <= 1.0E-7D) {
            double fallbackAngle = this.mob.m_217043_().m_188499_() ? Math.PI / 2.0D : -Math.PI / 2.0D;
            flatToTarget = new Vec3(Math.cos(fallbackAngle), 0.0D, Math.sin(fallbackAngle));
        }
        double angle = this.mob.m_217043_().m_188499_() ? Math.PI / 2.0D : -Math.PI / 2.0D;
        Vec3 normalized = flatToTarget.m_82541_();
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        Vec3 dodgeDirection = new Vec3(
            normalized.f_82479_ * cos - normalized.f_82481_ * sin,
            0.0D,
            normalized.f_82479_ * sin + normalized.f_82481_ * cos
        );

        // 朝侧面跳跃
        this.mob.m_20334_(dodgeDirection.f_82479_ * 1.2D, 0.35D, dodgeDirection.f_82481_ * 1.2D);
        this.mob.f_19812_ = true;

        // The streak only grows on dodges and resets on reaching the configured count or on losing
        // the target, so it counts dodges made within one engagement.
        this.perfectDodgeStreak++;
        if (this.perfectDodgeStreak >= CommonConfig.getElitePatrolPerfectDodgeStreakRequiredSafe()) {
            this.grantPerfectDodgeBonus();
            this.perfectDodgeStreak = 0;
        }

        // A fixed 40-count cooldown, unlike the randomised ones used elsewhere.
        this.dodgeCooldownTicks = 40;
        this.spawnDodgeParticles();
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_11857_, this.mob.m_5720_(), 0.8F, 1.5F);
    }

    private void grantPerfectDodgeBonus() {
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 80, 1));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 1));
        // Heals 8% of maximum health, e.g. 1.6 points for a 20-health mob.
        this.mob.m_5634_(this.mob.m_21233_() * 0.08F);

        for (int i = 0; i < 20; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123808_,
                    this.mob.m_20185_(),
                    this.mob.m_20186_() + 1.0D,
                    this.mob.m_20189_(),
                    this.mob.m_217043_().m_188583_() * 0.4D,
                    this.mob.m_217043_().m_188583_() * 0.4D,
                    this.mob.m_217043_().m_188583_() * 0.4D
            );
        }

        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12275_, this.mob.m_5720_(), 1.0F, 1.5F);
    }

    private void spawnDodgeParticles() {
        for (int i = 0; i < 8; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123796_,
                    this.mob.m_20185_(),
                    this.mob.m_20186_() + 0.5D,
                    this.mob.m_20189_(),
                    this.mob.m_217043_().m_188583_() * 0.2D,
                    0.05D,
                    this.mob.m_217043_().m_188583_() * 0.2D
            );
        }
    }

    private void tryExecutionStrike(LivingEntity target) {
    }

    /**
     * Damage scales with the target's current health, so a target at 20 takes 12 and one at 5
     * takes 3.
     */
    private void performExecution(LivingEntity target) {
        float executionDamage = target.m_21223_() * 0.6F; // 造成60%当前血量的伤害
        target.m_6469_(this.mob.m_269291_().m_269333_(this.mob), executionDamage);

        // 粒子效果
        for (int i = 0; i < 40; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123766_,
                    target.m_20185_(),
                    target.m_20186_() + 1.0D,
                    target.m_20189_(),
                    this.mob.m_217043_().m_188583_() * 0.5D,
                    this.mob.m_217043_().m_188583_() * 0.5D,
                    this.mob.m_217043_().m_188583_() * 0.5D
            );
        }

        for (int i = 0; i < 15; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123747_,
                    target.m_20185_(),
                    target.m_20186_() + 1.0D,
                    target.m_20189_(),
                    0.0D, 0.0D, 0.0D
            );
        }

        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12316_, this.mob.m_5720_(), 1.5F, 0.8F);
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12313_, this.mob.m_5720_(), 1.5F, 0.8F);

        this.executionCooldownTicks = this.randomTimeTicks(15, 20);
    }

    /**
     * Sets lastStandUsed first; the heal fraction comes from config but is capped at 30% of
     * maximum health.
     */
    private void activateLastStand(LivingEntity target) {
        this.lastStandUsed = true;

        float healPercent = (float) CommonConfig.getElitePatrolLastStandHealPercentSafe();
        healPercent = Math.min(healPercent, 0.3F);
        this.mob.m_5634_(this.mob.m_21233_() * healPercent);

        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 3));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 3));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 3));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 2));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 400, 0));

        AABB area = this.mob.m_20191_().m_82377_(6.0D, 2.0D, 6.0D);
        List<LivingEntity> enemies = this.mob.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                this::isValidCombatTarget
        );

        for (LivingEntity enemy : enemies) {
            double distance = this.mob.m_20270_(enemy);
            if (distance > 6.0D) {
                continue;
            }
            // Linear falloff from 15 at the centre to 0 at 6 blocks, floored at 3: 3 blocks deals
            // 7.5 and 5.5 blocks deals 1.25, raised to 3.
            float damage = (float) (15.0D * (1.0D - distance / 6.0D));
            damage = Math.max(3.0F, damage);
            enemy.m_6469_(this.mob.m_269291_().m_269333_(this.mob), damage);

            double dx = enemy.m_20185_() - this.mob.m_20185_();
            double dz = enemy.m_20189_() - this.mob.m_20189_();
            enemy.m_147240_(2.0D, -dx, -dz);

            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        }

        this.spawnLastStandEffects();
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_11894_, this.mob.m_5720_(), 2.0F, 0.8F);
        this.mob.m_9236_().m_5594_(null, this.mob.m_20183_(), SoundEvents.f_12090_, this.mob.m_5720_(), 1.5F, 1.0F);

        if (target != null && target.m_6084_()) {
            this.mob.m_6710_(target);
        }
    }

    private void spawnLastStandEffects() {
        for (int i = 0; i < 100; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123810_,
                    this.mob.m_20185_() + (this.mob.m_217043_().m_188500_() - 0.5D) * 4.0D,
                    this.mob.m_20186_() + this.mob.m_217043_().m_188500_() * 6.0D,
                    this.mob.m_20189_() + (this.mob.m_217043_().m_188500_() - 0.5D) * 4.0D,
                    0.0D, 0.3D, 0.0D
            );
        }

        for (int ring = 1; ring <= 3; ring++) {
            double radius = ring * 2.0D;
            for (int i = 0; i < 20; i++) {
                double angle = i / 20.0D * Math.PI * 2.0D;
                this.mob.m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        this.mob.m_20185_() + Math.cos(angle) * radius,
                        this.mob.m_20186_() + 0.5D,
                        this.mob.m_20189_() + Math.sin(angle) * radius,
                        0.0D, 0.1D, 0.0D
                );
            }
        }

        for (int i = 0; i < 30; i++) {
            this.mob.m_9236_().m_7106_(
                    ParticleTypes.f_123747_,
                    this.mob.m_20185_(),
                    this.mob.m_20186_() + 1.0D,
                    this.mob.m_20189_(),
                    0.0D, 0.0D, 0.0D
            );
        }
    }

    /**
     * Re-evaluated only when f_19797_ is a multiple of 20 and the switch cooldown has expired; 3
     * or more enemies within 8 at over 45% health means BERSERKER, 2 or more at 45% or less means
     * TANK, anything else BALANCED.
     */
    private void updateCombatPosture() {
        if (this.postureSwitchCooldownTicks > 0 || this.mob.f_19797_ % 20 != 0) {
            return;
        }

        int nearbyEnemies = this.countNearbyEnemies(8.0D);
        float healthRatio = this.mob.m_21223_() / this.mob.m_21233_();
        CombatPosture next = CombatPosture.BALANCED;
        if (nearbyEnemies >= 3 && healthRatio > 0.45F) {
            next = CombatPosture.BERSERKER;
        } else if (nearbyEnemies >= 2 && healthRatio <= 0.45F) {
            next = CombatPosture.TANK;
        }

        if (next == this.posture) {
            return;
        }

        // A new posture lasts 8 to 10 seconds before updateAllCooldowns reverts it to BALANCED,
        // and cannot change again for 3 to 5 seconds.
        this.posture = next;
        this.postureDurationTicks = this.randomTimeTicks(8, 10);
        this.postureSwitchCooldownTicks = this.randomTimeTicks(3, 5);
        this.applyPostureEffects(next);
    }

    private void applyPostureEffects(CombatPosture next) {
        switch (next) {
            case BERSERKER -> {
                this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 220, 1));
                this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 0));
            }
            case TANK -> {
                this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 1));
                this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 220, 0));
                this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 220, 0));
            }
            default -> this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 80, 0));
        }
    }

    private int countNearbyEnemies(double radius) {
        return this.getCachedNearbyEnemies(radius).size();
    }

    private void updateAllCooldowns() {
        if (this.globalJumpCooldown > 0) {
            this.globalJumpCooldown--;
        }
        if (this.enemyCacheTicks > 0) {
            this.enemyCacheTicks--;
        }
        if (this.jumpDelayTicks > 0) {
            this.jumpDelayTicks--;
        }
        if (this.pearlDelayTicks > 0) {
            this.pearlDelayTicks--;
        }
        if (this.healDelayTicks > 0) {
            this.healDelayTicks--;
        }
        if (this.shieldBreakCooldownTicks > 0) {
            this.shieldBreakCooldownTicks--;
        }
        if (this.whirlwindCooldownTicks > 0) {
            this.whirlwindCooldownTicks--;
        }
        if (this.emergencyCooldownTicks > 0) {
            this.emergencyCooldownTicks--;
        }
        if (this.postureSwitchCooldownTicks > 0) {
            this.postureSwitchCooldownTicks--;
        }
        // Reverting to BALANCED here does not call applyPostureEffects, so effects from the
        // expiring posture run out on their own timers.
        if (this.postureDurationTicks > 0) {
            this.postureDurationTicks--;
            if (this.postureDurationTicks == 0) {
                this.posture = CombatPosture.BALANCED;
            }
        }
        // The remaining delay is written to persistent data on every decrement so a reload resumes
        // with the current count; reaching zero puts the saved weapon back.
        if (this.handRestoreDelayTicks > 0) {
            this.handRestoreDelayTicks--;
            this.saveRestoreStateToNbt();
            if (this.handRestoreDelayTicks == 0) {
                this.restoreMainHand();
            }
        }
        if (this.dodgeCooldownTicks > 0) {
            this.dodgeCooldownTicks--;
        }
        if (this.executionCooldownTicks > 0) {
            this.executionCooldownTicks--;
        }
        if (this.attackCooldownTicks > 0) {
            this.attackCooldownTicks--;
            // Reaching zero also clears the sweep flag, so lastAttackWasSweep only describes an
            // attack whose cooldown is still running.
            if (this.attackCooldownTicks == 0) {
                this.lastAttackWasSweep = false;
            }
        }
    }

    /**
     * Needs the mob grounded, both jump timers clear and the target within 6 blocks; a target 1.8
     * to 6 blocks higher gets a leap toward it, otherwise 4 or more enemies within 3 blocks
     * trigger a leap away.
     */
    private void tryTacticalJump(LivingEntity target, double distanceSqr) {
        if (!this.mob.m_20096_() || this.jumpDelayTicks > 0 || this.globalJumpCooldown > 0 || distanceSqr > 36.0D) {
            return;
        }

        Vec3 delta = target.m_20182_().m_82546_(this.mob.m_20182_());
        double heightDiff = delta.f_82480_;
        boolean targetHigher = heightDiff > 1.8D && heightDiff < 6.0D;
        if (targetHigher) {
            this.performTacticalJump(target);
            this.jumpDelayTicks = this.randomTimeTicks(3, 6);
            this.globalJumpCooldown = this.randomTimeTicks(2, 4);
            return;
        }

        int nearbyEnemies = this.countNearbyEnemies(3.0D);
        if (nearbyEnemies >= 4) {
            this.performEscapeJump(target);
            this.jumpDelayTicks = this.randomTimeTicks(4, 7);
            this.globalJumpCooldown = this.randomTimeTicks(2, 4);
        }
    }

    private void performTacticalJump(LivingEntity target) {
        if (!this.mob.m_20096_()) {
            return;
        }
        // The leap uses only the horizontal direction, scaled to 0.75 with a fixed 0.6 upward
        // push; a target directly overhead gives no direction, so no leap is made.
        Vec3 toward = target.m_20182_().m_82546_(this.mob.m_20182_());
        Vec3 flat = new Vec3(toward.f_82479_, 0.0D, toward.f_82481_);
        if (flat.m_82556_() <= 1.0E-7D) {
            return;
        }
        Vec3 leap = flat.m_82541_().m_82490_(0.75D);
        this.mob.m_20334_(leap.f_82479_, 0.6D, leap.f_82481_);
        this.mob.f_19812_ = true;
    }

    private void performEscapeJump(LivingEntity target) {
        if (!this.mob.m_20096_()) {
            return;
        }
        // Escaping points away from the target and falls back to a random horizontal direction
        // when the two overlap, so the escape still happens.
        Vec3 away = this.mob.m_20182_().m_82546_(target.m_20182_());
        Vec3 flat = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        if (flat.m_82556_() <= 1.0E-7D) {
            flat = new Vec3(this.mob.m_217043_().m_188500_() - 0.5D, 0.0D, this.mob.m_217043_().m_188500_() - 0.5D);
        }
        Vec3 leap = flat.m_82541_().m_82490_(0.85D);
        this.mob.m_20334_(leap.f_82479_, 0.62D, leap.f_82481_);
        this.mob.f_19812_ = true;
    }

    /**
     * Only for targets between 5 and 40 blocks away (25 and 1600 squared); the aim gets a small
     * extra upward component, and the next pearl waits 10 to 15 seconds.
     */
    private void tryEnderPearlGapClose(LivingEntity target, double distanceSqr) {
        if (this.pearlDelayTicks > 0 || distanceSqr <= 25.0D || distanceSqr >= 1600.0D) {
            return;
        }

        this.setTemporaryMainHand(new ItemStack(Items.f_42584_), 15, false);
        Vec3 direction = target.m_20182_().m_82546_(this.mob.m_20182_()).m_82541_();
        if (!Double.isFinite(direction.f_82479_) || !Double.isFinite(direction.f_82480_) || !Double.isFinite(direction.f_82481_)) {
            direction = new Vec3(0.0D, 1.0D, 0.0D);
        }
        ThrownEnderpearl pearl = new ThrownEnderpearl(this.mob.m_9236_(), this.mob);
        pearl.m_37446_(new ItemStack(Items.f_42584_));
        pearl.m_6686_(direction.f_82479_, direction.f_82480_ + 0.1D, direction.f_82481_, 1.5F, 1.0F);
        this.mob.m_9236_().m_7967_(pearl);
        this.pearlDelayTicks = this.randomTimeTicks(10, 15);
    }

    /**
     * The threshold is looser for the emergency path (below 80% instead of below 65%); for example
     * a mob at 70% eats only when ignoreHealCooldown is true. It refuses while the mob is already
     * using its main-hand item, so an apple in progress is not restarted.
     */
    private boolean tryGoldenAppleHeal(boolean ignoreHealCooldown) {
        float healthRatio = this.mob.m_21223_() / this.mob.m_21233_();
        float triggerThreshold = ignoreHealCooldown ? 0.8F : 0.65F;
        if (healthRatio >= triggerThreshold || this.remainingGoldenApples <= 0) {
            return false;
        }
        if (!ignoreHealCooldown && this.healDelayTicks > 0) {
            return false;
        }
        if (this.mob.m_6117_() && this.mob.m_7655_() == net.minecraft.world.InteractionHand.MAIN_HAND) {
            return false;
        }

        // Each successful heal spends one apple, shows the apple in hand for 36 counts while using
        // it, applies two effects directly and forces a retreat of at least 40 counts with an
        // immediate re-path.
        this.remainingGoldenApples--;
        this.healDelayTicks = ignoreHealCooldown ? this.randomTimeTicks(2, 3) : this.randomTimeTicks(4, 6);
        this.setTemporaryMainHand(new ItemStack(Items.f_42436_), 36, true);
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 2400, 0));
        this.retreatTicks = Math.max(this.retreatTicks, 40);
        this.retreatRepathTicks = 0;
        return true;
    }

    /**
     * True while the mob is on fire (m_6060_) and lacks fire resistance; it stays false once
     * triggerFireResistanceRetreat has applied the effect.
     */
    private boolean shouldDrinkFireResistance() {
        return this.mob.m_6060_() && !this.mob.m_21023_(MobEffects.f_19607_);
    }

    private void triggerFireResistanceRetreat() {
        // The potion is held only for show; the effect is granted directly for 900 counts, and the
        // 22-count retreat matches the hand delay.
        ItemStack potion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43610_);
        this.setTemporaryMainHand(potion, 22, true);
        this.mob.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 900, 0));
        this.retreatTicks = Math.max(this.retreatTicks, 22);
        this.retreatRepathTicks = 0;
    }

    /**
     * With no live target, movement is stopped instead of fleeing, since there is no point to
     * retreat from.
     */
    private void moveAwayFromTarget(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            this.mob.m_6858_(false);
            this.mob.m_21573_().m_26573_();
            return;
        }
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // The path is recomputed only every few updates (2 while eating or drinking, 3 otherwise);
        // in between, the existing path keeps running.
        if (this.retreatRepathTicks > 0) {
            this.retreatRepathTicks--;
            return;
        }

        Vec3 away = this.mob.m_20182_().m_82546_(target.m_20182_());
        Vec3 flat = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        if (flat.m_82556_() <= 1.0E-7D) {
            flat = new Vec3(this.mob.m_217043_().m_188500_() - 0.5D, 0.0D, this.mob.m_217043_().m_188500_() - 0.5D);
        }
        // While eating or drinking the mob retreats farther (8 blocks instead of 6) but more
        // slowly (1.05 instead of 1.35) and with a weaker dash.
        boolean emergencyEating = this.mob.m_6117_() && (this.mob.m_21205_().m_150930_(Items.f_42436_) || this.mob.m_21205_().m_150930_(Items.f_42589_));
        double retreatDistance = emergencyEating ? 8.0D : 6.0D;
        double retreatSpeed = emergencyEating ? 1.05D : 1.35D;
        Vec3 direction = flat.m_82541_();
        Vec3 retreatTarget = this.mob.m_20182_().m_82549_(direction.m_82490_(retreatDistance));
        this.mob.m_6858_(true);
        this.mob.m_21573_().m_26519_(retreatTarget.f_82479_, retreatTarget.f_82480_, retreatTarget.f_82481_, retreatSpeed);

        // Within 3.5 blocks (12.25 squared) a dash is added to the current velocity and the
        // horizontal result is clamped; for example 0.6 + 0.5 = 1.1 is cut to 0.85, while 0.3 +
        // 0.5 = 0.8 is left alone.
        if (this.mob.m_20280_(target) <= 12.25D) {
            Vec3 current = this.mob.m_20184_();
            Vec3 dash = direction.m_82490_(emergencyEating ? 0.35D : 0.5D);
            double nx = current.f_82479_ + dash.f_82479_;
            double nz = current.f_82481_ + dash.f_82481_;
            double maxHorizontal = emergencyEating ? 0.7D : 0.85D;
            double horizontalSpeed = Math.sqrt(nx * nx + nz * nz);
            if (horizontalSpeed > maxHorizontal && horizontalSpeed > 1.0E-7D) {
                nx = nx / horizontalSpeed * maxHorizontal;
                nz = nz / horizontalSpeed * maxHorizontal;
            }
            this.mob.m_20334_(nx, current.f_82480_, nz);
            this.mob.f_19812_ = true;
        }

        this.retreatRepathTicks = emergencyEating ? 2 : 3;
    }

    /**
     * Stores the original weapon only on the first swap, so stacked swaps (pearl, then apple)
     * still restore the real weapon; the delay can only be extended by a later swap, never
     * shortened.
     */
    private void setTemporaryMainHand(ItemStack stack, int restoreDelayTicks, boolean startUsing) {
        if (!this.hasSavedMainHand) {
            this.savedMainHand = this.mob.m_21205_().m_41777_();
            this.hasSavedMainHand = true;
        }
        this.mob.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, stack);
        if (startUsing) {
            this.mob.m_6672_(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        this.handRestoreDelayTicks = Math.max(this.handRestoreDelayTicks, restoreDelayTicks);
        this.saveRestoreStateToNbt();
    }

    /**
     * Stops any main-hand use first so an unfinished apple or potion is abandoned, and puts back a
     * copy of the saved weapon unless m_213877_ is true; the saved state is cleared either way.
     */
    private void restoreMainHand() {
        if (!this.hasSavedMainHand) {
            return;
        }
        if (this.mob.m_6117_() && this.mob.m_7655_() == net.minecraft.world.InteractionHand.MAIN_HAND) {
            this.mob.m_5810_();
        }
        if (!this.mob.m_213877_()) {
            this.mob.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, this.savedMainHand.m_41777_());
        }
        this.savedMainHand = ItemStack.f_41583_;
        this.hasSavedMainHand = false;
        this.clearRestoreStateFromNbt();
    }

    /**
     * Also zeroes the countdown so a later update cannot restore a second time.
     */
    private void forceRestoreMainHand() {
        this.restoreMainHand();
        this.handRestoreDelayTicks = 0;
        this.clearRestoreStateFromNbt();
    }

    /**
     * Runs only when this instance holds no saved weapon, for example after a reload. If the mob
     * no longer holds a pearl, apple or potion, the stored weapon is discarded so a weapon it
     * picked up meanwhile is not overwritten.
     */
    private void loadRestoreStateFromNbtIfNeeded() {
        if (this.hasSavedMainHand) {
            return;
        }
        CompoundTag data = this.mob.getPersistentData();
        // 10 is the compound tag type id
        if (!data.m_128471_(KEY_HAS_SAVED_MAIN_HAND) || !data.m_128425_(KEY_SAVED_MAIN_HAND, 10)) {
            return;
        }
        this.savedMainHand = ItemStack.m_41712_(data.m_128469_(KEY_SAVED_MAIN_HAND));
        this.hasSavedMainHand = true;
        this.handRestoreDelayTicks = Math.max(this.handRestoreDelayTicks, data.m_128451_(KEY_HAND_RESTORE_DELAY));

        ItemStack current = this.mob.m_21205_();
        if (!isTemporaryCombatItem(current)) {
            this.savedMainHand = ItemStack.f_41583_;
            this.hasSavedMainHand = false;
            this.handRestoreDelayTicks = 0;
            this.clearRestoreStateFromNbt();
            return;
        }
        // A stored delay of zero or less is raised to 1 so the next updateAllCooldowns call
        // performs the restore.
        if (this.handRestoreDelayTicks <= 0) {
            this.handRestoreDelayTicks = 1;
            this.saveRestoreStateToNbt();
        }
    }

    /**
     * Mirrors the in-memory swap state into persistent data; with nothing saved it removes the
     * keys instead of writing stale values.
     */
    private void saveRestoreStateToNbt() {
        if (!this.hasSavedMainHand) {
            this.clearRestoreStateFromNbt();
            return;
        }
        CompoundTag data = this.mob.getPersistentData();
        CompoundTag savedTag = new CompoundTag();
        this.savedMainHand.m_41739_(savedTag);
        data.m_128365_(KEY_SAVED_MAIN_HAND, savedTag);
        data.m_128379_(KEY_HAS_SAVED_MAIN_HAND, true);
        data.m_128405_(KEY_HAND_RESTORE_DELAY, this.handRestoreDelayTicks);
    }

    private void clearRestoreStateFromNbt() {
        CompoundTag data = this.mob.getPersistentData();
        data.m_128473_(KEY_SAVED_MAIN_HAND);
        data.m_128473_(KEY_HAS_SAVED_MAIN_HAND);
        data.m_128473_(KEY_HAND_RESTORE_DELAY);
    }

    /**
     * The item types setTemporaryMainHand puts in hand for pearls, apples and potions; it is used
     * to tell whether a persisted swap is still in effect.
     */
    private static boolean isTemporaryCombatItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42584_) || stack.m_150930_(Items.f_42436_) || stack.m_150930_(Items.f_42589_);
    }

    /**
     * Any SteveBaseEntity counts as friendly regardless of its own target.
     */
    private boolean isFriendly(LivingEntity entity) {
        return entity instanceof SteveBaseEntity;
    }

    /**
     * Defers to the entity's own rule, so every enemy query, the cache and target recovery follow
     * that single definition.
     */
    private boolean isValidCombatTarget(LivingEntity entity) {
        return this.mob.isValidEliteCombatTarget(entity);
    }

    private boolean isRetreating() {
        return this.retreatTicks > 0;
    }

    /**
     * Converts a random whole number of seconds to ticks at 20 per second; 3 seconds gives 60.
     */
    private int randomTimeTicks(int minSeconds, int maxSeconds) {
        return Mth.m_216271_(this.mob.m_217043_(), minSeconds, maxSeconds) * 20;
    }
}
