/*
 * Defines an abstract hostile mob that mixes melee and ranged combat and adds its own targeting,
 * patrol, summoner and equipment rules on top of the parent's. Server-side work runs in the
 * overridden m_8119_. It spaces out its periodic jobs with stored next-run values of f_19797_, and
 * these jobs refresh the configured follow range bonus, keep the mob inside its village patrol
 * area, scan for targets, copy the summoner's aggro, run sprint bursts and swap weapons between
 * hands. Equipment is rolled once and then given randomized enchantments scaled by difficulty.
 * Public static helpers compute aim points, arcs, speeds, spread and damage for arrows. Protected
 * hooks let subclasses turn on shields, stricter player targeting, long chases or a different
 * melee goal.
 */
package com.tortalix.entity;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.SteveAvoidExplosionGoal;
import com.tortalix.entity.ai.SteveMeleeAttackGoal;
import com.tortalix.entity.ai.SteveMixedRangedGoal;
import com.tortalix.entity.ai.SteveShieldBlockGoal;
import com.tortalix.registry.ModSounds;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Subclasses pass their entity type to the constructor and build attributes with createAttributes.
 * The protected hooks default to no shield goal, no player restriction and no long chase. They are
 * read by m_8099_, isValidEliteCombatTarget and enforceVillagePatrolBounds.
 */
public abstract class SteveBaseEntity extends Monster implements RangedAttackMob {
    /**
     * Keys in the getPersistentData compound, not in the m_7380_ and m_7378_ keys below.
     * setVillagePatrolAnchor and setSummoner write them, and enforceVillagePatrolBounds and
     * getSummonerUuid read them back.
     */
    private static final String KEY_VILLAGE_PATROL_ANCHOR = "tortalix_village_patrol_anchor";
    private static final String KEY_VILLAGE_PATROL_CENTER_X = "tortalix_village_patrol_center_x";
    private static final String KEY_VILLAGE_PATROL_CENTER_Y = "tortalix_village_patrol_center_y";
    private static final String KEY_VILLAGE_PATROL_CENTER_Z = "tortalix_village_patrol_center_z";
    private static final String KEY_VILLAGE_PATROL_RADIUS = "tortalix_village_patrol_radius";
    private static final String KEY_SUMMONER_UUID = "tortalix_summoner_uuid";
    /**
     * Extra blocks past the patrol radius. Past the radius the mob only walks home. Past radius
     * plus 8 it also clears m_6703_, and a target farther than that from the center is dropped.
     */
    private static final double VILLAGE_PATROL_RETURN_BUFFER = 8.0D;
    /**
     * Gaps in f_19797_ units between patrol checks and between summoner syncs. The target scan
     * picks its own gap of 5 or 10 inline.
     */
    private static final int VILLAGE_PATROL_CHECK_INTERVAL_TICKS = 10;
    private static final int SUMMONER_AGGRO_SYNC_INTERVAL_TICKS = 5;
    /**
     * A fixed UUID lets handleSprintingLogic test for the exact modifier and remove it by id.
     * MULTIPLY_TOTAL with 0.3 scales the final speed by 1.3, so 0.25 becomes 0.325.
     */
    private static final UUID SPRINTING_MODIFIER_UUID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private static final AttributeModifier SPRINTING_MODIFIER = new AttributeModifier(SPRINTING_MODIFIER_UUID, "Steve sprinting speed boost", 0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * Synced int read by getSkinVariant. It starts at 0 in m_8097_, is rolled to 0..2 in m_6518_,
     * and is saved as SkinVariant.
     */
    private static final EntityDataAccessor<Integer> DATA_SKIN_VARIANT = SynchedEntityData.m_135353_(SteveBaseEntity.class, EntityDataSerializers.f_135028_);
    /**
     * enchantArmorSlot picks one entry from this pool only when a piece has none of the four, so
     * that step never stacks two of them.
     */
    private static final Enchantment[] ARMOR_PROTECTION_POOL = new Enchantment[] {
            Enchantments.f_44965_,
            Enchantments.f_44966_,
            Enchantments.f_44968_,
            Enchantments.f_44969_
    };
    /**
     * enchantSword and enchantAxe add one of these three only when the item carries none of them
     * yet.
     */
    private static final Enchantment[] SWORD_AXE_DAMAGE_POOL = new Enchantment[] {
            Enchantments.f_44977_,
            Enchantments.f_44978_,
            Enchantments.f_44979_
    };

    /**
     * Set by ensureEquipment and saved as EquipmentInitialized, so a reloaded mob keeps its gear.
     * It stays false for mobs that never went through m_6518_, and m_8119_ then equips them with
     * force off.
     */
    private boolean equipmentInitialized = false;
    /**
     * Lowered by one per server call of m_8119_ down to 0. setShieldDisableCooldownTicks can only
     * raise it.
     */
    private int shieldDisableCooldownTicks = 0;
    
    // Cached base follow range before the configured bonus is applied
    private Double baseFollowRange = null;
    /**
     * Next f_19797_ value at which each job runs. All three start at 0, so every job runs on the
     * first server call.
     */
    private int nextManualTargetScanTick = 0;
    private int nextVillagePatrolCheckTick = 0;
    private int nextSummonerAggroSyncTick = 0;
    
    // Movement and Combat state
    private int sprintTicks = 0;
    /**
     * sprintTicks counts down the current burst. sprintCooldown blocks new start rolls. Only
     * handleSprintingLogic touches either one.
     */
    private int sprintCooldown = 0;
    /**
     * Count of back-to-back extra hits in m_7327_. It never passes 2 and goes back to 0 when a
     * roll fails or the cap is hit.
     */
    private int comboCount = 0;
    
    protected SteveBaseEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        
        // Extra ground navigation flags
        if (this.m_21573_() instanceof GroundPathNavigation groundNav) {
            groundNav.m_7008_(true);
            groundNav.m_26477_(true);
            groundNav.m_148214_(true);
        }
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Must be registered in m_8097_ so getSkinVariant has a value before m_6518_ or m_7378_
        // sets one. The default is 0.
        this.f_19804_.m_135372_(DATA_SKIN_VARIANT, 0);
    }

    public int getSkinVariant() {
        return this.f_19804_.m_135370_(DATA_SKIN_VARIANT);
    }

    /**
     * No range check here. Only m_6518_ keeps the value in 0..2, and a loaded SkinVariant is
     * stored as it is.
     */
    public void setSkinVariant(int variant) {
        this.f_19804_.m_135381_(DATA_SKIN_VARIANT, variant);
    }
    
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        // Super runs first so spawn data exists. Then force=true re-rolls gear even if
        // equipmentInitialized is set. The bonus call also captures baseFollowRange from the fresh
        // attribute.
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnData, tag);
        this.ensureEquipment(difficulty, true);
        this.applyConfiguredFollowRangeBonus();
        // Random skin variant out of three
        this.setSkinVariant(this.f_19796_.m_188503_(3));
        return data;
    }

    /**
     * Adds three keys after the parent's data. BaseFollowRange is left out while baseFollowRange
     * is still null, and m_7378_ then keeps it null.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SkinVariant", getSkinVariant());
        tag.m_128379_("EquipmentInitialized", this.equipmentInitialized);
        // The saved follow range base already holds the bonus, so the base before it is kept too.
        if (this.baseFollowRange != null) {
            tag.m_128347_("BaseFollowRange", this.baseFollowRange);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Each key is read only when present with the expected tag type, so saves without it keep
        // the defaults. A missing EquipmentInitialized reads as false, so m_8119_ runs
        // ensureEquipment without force.
        super.m_7378_(tag);
        if (tag.m_128425_("SkinVariant", 3)) {
            setSkinVariant(tag.m_128451_("SkinVariant"));
        }
        this.equipmentInitialized = tag.m_128471_("EquipmentInitialized");
        // Restoring the pre-bonus base stops the bonus from compounding. With base 32 and bonus 8
        // the saved attribute is 40. Without this key, 40 would be captured as the base and 48
        // would result, then 56 after the next reload.
        if (tag.m_128425_("BaseFollowRange", 6)) {
            this.baseFollowRange = tag.m_128459_("BaseFollowRange");
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All of the following runs only where f_46443_ is false. Client copies just run the
        // parent's logic.
        if (!this.m_9236_().f_46443_) {
            if (this.m_6117_() && this.m_21211_().m_41614_()) {
                // When m_6117_ holds and the m_21211_ stack passes m_41614_, f_20936_ drops one
                // extra step per call, clamped at 0.
                this.f_20936_ = Math.max(0, this.f_20936_ - 1);
            }
            
            // Periodically refresh dynamic follow range based on config
            if (this.f_19797_ % 20 == 0) {
                this.applyConfiguredFollowRangeBonus();
            }

            // Each job stores its own next-run value instead of using modulo, so the phases stay
            // independent. The value moves forward before the job runs, so a job that changes
            // state does not run twice.
            if (this.f_19797_ >= this.nextVillagePatrolCheckTick) {
                this.nextVillagePatrolCheckTick = this.f_19797_ + VILLAGE_PATROL_CHECK_INTERVAL_TICKS;
                this.enforceVillagePatrolBounds();
            }

            // Keep normal vanilla detection and add a configurable "smarter + range" scan.
            if (this.f_19797_ >= this.nextManualTargetScanTick) {
                // If we already have a valid target, we can slow down our own scanning
                int interval = (this.m_5448_() != null && this.m_5448_().m_6084_()) ? 10 : 5;
                // At f_19797_ 40 with a live target the next scan is at 50. With no target or a
                // dead one it is at 45.
                this.nextManualTargetScanTick = this.f_19797_ + interval;
                this.scanConfiguredRangeForTarget();
            }

            if (this.f_19797_ >= this.nextSummonerAggroSyncTick) {
                this.nextSummonerAggroSyncTick = this.f_19797_ + SUMMONER_AGGRO_SYNC_INTERVAL_TICKS;
                this.syncSummonerAggro();
            }
            
            // Both read m_5448_ after the scan and summoner sync above, so they see any target
            // chosen earlier in the same call.
            handleSprintingLogic();
            handleWeaponSwitching();

            // The countdown stops at 0 and never goes negative.
            if (this.shieldDisableCooldownTicks > 0) {
                this.shieldDisableCooldownTicks--;
            }
            
            // Equip mobs that were not set up during spawn finalization
            if (!this.equipmentInitialized) {
                // Uses the DifficultyInstance from m_6436_ at the mob's block position. Without
                // force, gear is rolled only if all six slots are empty, but the enchantment pass
                // still runs once before the flag is set.
                ensureEquipment(this.m_9236_().m_6436_(this.m_20183_()), false);
            }

            // Checked on every server call and after the other jobs, so m_146870_ runs whenever
            // the world is on Difficulty.PEACEFUL.
            if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
                this.m_146870_();
            }
        }
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win when goals compete for the same flags. Three goals share
        // priority 1 (explosion avoidance, the optional shield block and mixed ranged), so their
        // own start conditions decide between them.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SteveAvoidExplosionGoal(this, 1.25));
        // Read only when m_8099_ runs. The shield goal is registered only if the hook returns true
        // at that moment.
        if (canUseShieldInCombat()) {
            this.f_21345_.m_25352_(1, new SteveShieldBlockGoal(
                    this,
                    getShieldBlockTicksMin(),
                    getShieldBlockTicksMax(),
                    getShieldCooldownTicksMin(),
                    getShieldCooldownTicksMax()
            ));
        }
        // The interval and radius are primitives read once here. Later changes to what
        // getRangedAttackInterval or getRangedAttackRadius return do not reach this goal.
        this.f_21345_.m_25352_(1, new SteveMixedRangedGoal<>(
                this,
                1.15D,
                this.getRangedAttackInterval(),
                this.getRangedAttackRadius()
        ));
        this.f_21345_.m_25352_(2, this.createMeleeAttackGoal());
        // The predicate allows door breaking only when it receives Difficulty.HARD.
        this.f_21345_.m_25352_(3, new BreakDoorGoal(this, diff -> diff == Difficulty.HARD));
        this.f_21345_.m_25352_(4, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(5, new MoveThroughVillageGoal(this, 1.0, false, 4, () -> true));
        this.f_21345_.m_25352_(6, new MoveTowardsRestrictionGoal(this, 1.0));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // The only target goal is retaliation. Other targets come from
        // scanConfiguredRangeForTarget and syncSummonerAggro in m_8119_.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    /**
     * Decides whether a non-player mob is a foe. Guard villager types never are. Another Steve is
     * a foe only when exactly one of the two passes isSteveZombie, so a zombie-type Steve against
     * a plain one gives true and two plain ones give false.
     */
    public static boolean isEnemyCombatant(Mob target, SteveBaseEntity self) {
        if (isGuardVillagerEntity(target)) {
            return false;
        }
        if (target instanceof SteveBaseEntity otherSteve) {
            return self.isSteveZombie() != otherSteve.isSteveZombie();
        }
        // Hostile mobs are fair game, except creepers
        return target instanceof Enemy && !(target instanceof Creeper);
    }

    /**
     * When true, isValidEliteCombatTarget accepts a player only if the player is already m_5448_,
     * is this mob's m_21188_, or has this mob as its own m_21188_.
     */
    protected boolean usesIronGolemTargeting() {
        return false;
    }

    /**
     * When true, enforceVillagePatrolBounds lets a target stay up to twice the hard limit from the
     * center, because the squared limit is multiplied by 4.
     */
    protected boolean isLongRangeChaseAllowed() {
        return false;
    }

    /**
     * The check order matters. The Steve-versus-Steve test returns before m_6779_, so a rival
     * Steve counts even if m_6779_ would refuse it. Players with m_7500_ or m_5833_ are refused.
     * Living entities that are neither players nor Mobs are refused.
     */
    public boolean isValidEliteCombatTarget(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || target.m_213877_() || target == this) {
            return false;
        }
        if (target instanceof SteveBaseEntity otherSteve) {
            return this.isSteveZombie() != otherSteve.isSteveZombie();
        }
        if (!this.m_6779_(target)) {
            return false;
        }
        if (target instanceof Player player) {
            if (player.m_7500_() || player.m_5833_()) {
                return false;
            }
            if (!this.usesIronGolemTargeting()) {
                return true;
            }
            return this.m_5448_() == player || this.m_21188_() == player || player.m_21188_() == this;
        }
        if (target instanceof Mob mob) {
            return isEnemyCombatant(mob, this);
        }
        return false;
    }

    private static boolean isGuardVillagerEntity(Mob target) {
        // Matches on the text of the entity type's registry id, not on its class.
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_());
        if (key == null) {
            return false;
        }

        String namespace = key.m_135827_();
        // An exact match on either listed namespace is enough. Otherwise the namespace must
        // contain guard and the path must contain guard or villager. For example,
        // foo_guards:village_guard matches, but foo:guard does not because its namespace lacks
        // guard.
        if ("guardvillagers".equals(namespace) || "guard_villagers".equals(namespace)) {
            return true;
        }

        String path = key.m_135815_();
        return namespace.contains("guard") && (path.contains("guard") || path.contains("villager"));
    }
    
    protected static AttributeSupplier.Builder createAttributes(double maxHealth, double attackDamage, double speed, double followRange) {
        // Starts from Mob.m_21552_ and sets health, attack damage, speed and follow range in that
        // order. A builder is returned, so callers can add more attributes before building it.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, maxHealth)
                .m_22268_(Attributes.f_22281_, attackDamage)
                .m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22277_, followRange);
    }

    /**
     * Adds the configured follow range bonus to an attack radius, with a floor of 0. A radius of
     * 20 gives 28 with bonus 8 and 0 with bonus -25.
     */
    public static float applyFollowRangeBonusToAttackRadius(float baseAttackRadius) {
        return Math.max(0.0F, baseAttackRadius + CommonConfig.getSteveFollowRangeBonusSafe());
    }

    /**
     * Falls back to 16 when the attribute value is NaN, infinite, zero or negative, so the radius
     * math below never works from a broken range.
     */
    public static float getCurrentFollowRange(LivingEntity mob) {
        double followRange = mob.m_21133_(Attributes.f_22277_);
        if (!Double.isFinite(followRange) || followRange <= 0.0D) {
            followRange = 16.0D;
        }
        return (float) followRange;
    }

    /**
     * Returns the larger of the configured radius, floored at 0, and the follow range plus at
     * least 0.01. With follow range 32 and extra 2, a configured 20 becomes 34 and a configured 40
     * stays 40.
     */
    public static float ensureAttackRadiusExceedsFollowRange(LivingEntity mob, float configuredAttackRadius, float minimumExtraRange) {
        float safeConfiguredRadius = Math.max(0.0F, configuredAttackRadius);
        float safeExtraRange = Math.max(0.01F, minimumExtraRange);
        float minimumRadius = getCurrentFollowRange(mob) + safeExtraRange;
        return Math.max(safeConfiguredRadius, minimumRadius);
    }

    /**
     * Builds the arrow target point from the target's x and z, a size-based y and a lead along its
     * motion. With distanceSqr below 1 or non-finite it aims at mid-height instead. At 30 blocks
     * the prediction is 10 ticks. A 1.8-tall target uses lead scale 0.6, which gives 6 ticks, so a
     * target moving 0.2 per tick on x shifts the aim by 1.2 blocks. Vertical motion counts only 20
     * percent of that.
     */
    public static Vec3 getAdaptiveRangedAimPoint(LivingEntity shooter, LivingEntity target, double distanceSqr) {
        if (!Double.isFinite(distanceSqr) || distanceSqr < 1.0D) {
            return target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        }
        
        double aimX = target.m_20185_();
        double aimY = getAdaptiveArrowTargetY(target);
        double aimZ = target.m_20189_();
        Vec3 targetMotion = target.m_20184_();

        // Squared speed at or below 0.01, about 0.1 blocks per tick, gets no lead. Slow or
        // standing targets are aimed at directly.
        if (Double.isFinite(targetMotion.f_82479_) && Double.isFinite(targetMotion.f_82480_) && Double.isFinite(targetMotion.f_82481_) && targetMotion.m_82556_() > 0.01D) {
            double distance = Math.sqrt(Math.max(0.0D, distanceSqr));
            float targetHeight = target.m_20206_();
            // Ticks to be in air (assuming ~3 blocks per tick for arrows)
            double predictionTicks = Mth.m_14008_(distance / 3.0D, 0.0D, 12.0D);
            // Lead shrinks with target height: 0.10 up to 0.8, 0.25 up to 1.2, and 0.60 above
            // that.
            double leadScale = targetHeight <= 0.8F ? 0.10D : targetHeight <= 1.2F ? 0.25D : 0.60D;
            double leadTicks = predictionTicks * leadScale;
            aimX += targetMotion.f_82479_ * leadTicks;
            aimY += targetMotion.f_82480_ * leadTicks * 0.20D;
            aimZ += targetMotion.f_82481_ * leadTicks;
        }

        // Height correction: if we are aiming at something way higher/lower than us, 
        // don't let the aim point be weirdly skewed.
        double shooterEyeY = shooter.m_20186_() + shooter.m_20192_();
        double deltaY = aimY - shooterEyeY;
        // The shift moves in the same direction as deltaY. An aim point 6 above the eye rises 0.3
        // more, and one within 2 blocks of eye level is unchanged.
        if (Math.abs(deltaY) > 2.0D) {
            // Blend vertical aiming to avoid extreme arcs
            aimY += (deltaY / 10.0D) * 0.5D;
        }

        // Final guard so NaN from motion or positions never reaches a shot. It falls back to the
        // same mid-height point as the close-range case.
        if (!Double.isFinite(aimX) || !Double.isFinite(aimY) || !Double.isFinite(aimZ)) {
            return target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        }
        return new Vec3(aimX, aimY, aimZ);
    }

    /**
     * Horizontal distance divided by the attack radius, plus 0.1 for every 5 blocks of height,
     * clamped to 0.1..1.5. At 15 blocks with radius 20 and 5 blocks higher it gives 0.75 + 0.1 =
     * 0.85. The radius floor of 0.01 avoids dividing by zero, and non-finite deltas return 1.0.
     */
    public static float getAdaptiveRangedDistanceFactor(LivingEntity shooter, Vec3 aimPoint, float attackRadius) {
        float safeAttackRadius = Math.max(0.01F, attackRadius);
        double shooterX = shooter.m_20185_();
        double shooterY = shooter.m_20186_() + shooter.m_20192_();
        double shooterZ = shooter.m_20189_();
        double dx = aimPoint.f_82479_ - shooterX;
        double dy = aimPoint.f_82480_ - shooterY;
        double dz = aimPoint.f_82481_ - shooterZ;
        
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) {
            return 1.0F;
        }

        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        double verticalDistance = Math.abs(dy);
        float baseFactor = (float) (horizontalDistance / safeAttackRadius);
        
        // Small penalty for height difference
        float heightPenalty = (float) (verticalDistance / 5.0D * 0.1D);
        return Mth.m_14036_(baseFactor + heightPenalty, 0.1F, 1.5F);
    }

    public static double getAdaptiveArrowTargetY(LivingEntity target) {
        float height = target.m_20206_();
        // Aim point as a fraction of the target's height, by size class
        if (height <= 0.8F) return target.m_20227_(0.42D);
        if (height <= 1.2F) return target.m_20227_(0.44D);
        if (height <= 1.8F) return target.m_20227_(0.38D); // Chest for standard humanoids
        return target.m_20227_(0.45D);
    }

    /**
     * Lift grows linearly with horizontal distance. Past 24 blocks an extra factor ramps in fully
     * over the next 48. For a 1.8-tall target at 48 blocks the progress is 0.5 and the bonus 0.06,
     * so the lift is 48 × 0.28 = 13.44.
     */
    public static double getAdaptiveArrowArcLift(LivingEntity target, double horizontalDistance) {
        float height = target.m_20206_();
        double baseLiftFactor;
        
        // Taller targets get more lift
        if (height <= 0.8F) baseLiftFactor = 0.06D;
        else if (height <= 1.2F) baseLiftFactor = 0.10D;
        else baseLiftFactor = 0.22D;

        // Long range compensation
        double longRangeProgress = Mth.m_14008_((horizontalDistance - 24.0D) / 48.0D, 0.0D, 1.0D);
        double maxLongRangeBonus = height <= 0.8F ? 0.03D : height <= 1.2F ? 0.07D : 0.12D;
        double longRangeBonus = longRangeProgress * maxLongRangeBonus;

        return horizontalDistance * (baseLiftFactor + longRangeBonus);
    }

    /**
     * Speed blends from base to max between 28 and 64 blocks. A bow at 46 blocks gets boost 0.5,
     * which gives 1.825. Below 28 blocks a crossbow stays at 1.9.
     */
    public static float getAdaptiveArrowVelocity(boolean usesCrossbow, double horizontalDistance) {
        float baseVelocity = usesCrossbow ? 1.9F : 1.6F;
        float maxVelocity = usesCrossbow ? 2.3F : 2.05F;
        float boost = (float) Mth.m_14008_((horizontalDistance - 28.0D) / 36.0D, 0.0D, 1.0D);
        return Mth.m_14179_(boost, baseVelocity, maxVelocity);
    }

    /**
     * Fires straight at aimPoint with zero spread and a fixed high speed: 5.2 for a bow, 5.8 for a
     * crossbow, plus 0.5 for small targets. An upward lift of horizontal distance times a
     * per-block factor is added. For a bow against a normal target at 40 blocks, rangeFactor is
     * about 0.54, liftPerBlock about 0.0284 and lift about 1.14.
     */
    public static void shootGuaranteedHitArrow(AbstractArrow arrow, LivingEntity shooter, LivingEntity target, Vec3 aimPoint, boolean usesCrossbow) {
        double dx = aimPoint.f_82479_ - arrow.m_20185_();
        double dy = aimPoint.f_82480_ - arrow.m_20186_();
        double dz = aimPoint.f_82481_ - arrow.m_20189_();
        
        // A non-finite aim point is replaced by the target's center height at m_20227_(0.5),
        // measured from the arrow's own position.
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) {
            dx = target.m_20185_() - arrow.m_20185_();
            dy = target.m_20227_(0.5D) - arrow.m_20186_();
            dz = target.m_20189_() - arrow.m_20189_();
        }
        
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float velocity = (usesCrossbow ? 5.8F : 5.2F);
        
        // Help with small/fast targets
        boolean smallTarget = target.m_20205_() <= 0.8F || target.m_20206_() <= 1.0F;
        if (smallTarget) velocity += 0.5F;

        arrow.m_20242_(false);
        
        // Lift more for distance
        double rangeFactor = Double.isFinite(horizontal) ? Mth.m_14008_((horizontal - 12.0D) / 52.0D, 0.0D, 1.0D) : 0.0D;
        double liftPerBlock = (usesCrossbow ? 0.020D : 0.023D) + (rangeFactor * 0.010D);
        if (smallTarget) liftPerBlock += 0.005D;
        
        double lift = Double.isFinite(horizontal) ? horizontal * liftPerBlock : 0.0D;
        
        if (Double.isFinite(horizontal)) {
            // Close shots get less lift. A bow shot at 10 blocks has rangeFactor 0 and lift 10 ×
            // 0.023 × 0.75 ≈ 0.17.
            if (horizontal < 8.0D) lift *= 0.55D;
            else if (horizontal < 16.0D) lift *= 0.75D;
        }

        // Arrow.shoot(x, y, z, velocity, inaccuracy)
        arrow.m_6686_(dx, dy + lift, dz, velocity, 0.0F);
    }

    public static int getAdaptiveArrowInaccuracy(LivingEntity shooter, LivingEntity target, boolean usesCrossbow) {
        // Inaccuracy computed from difficulty
        int difficultyId = shooter.m_9236_().m_46791_().m_19028_();
        // Starts at 10 for a bow or 8 for a crossbow, minus twice the difficulty id. A bow at id 2
        // gets 6.
        int inaccuracy = (usesCrossbow ? 8 : 10) - (difficultyId * 2);

        float width = target.m_20205_();
        float height = target.m_20206_();
        
        // Tighten spread for small targets
        if ((width <= 0.6F) || (height <= 0.7F)) {
            // Small targets cap the spread: for a bow, 1 if very small and 2 if small. The floor
            // at 0 then catches results that went negative at high ids.
            inaccuracy = Math.min(inaccuracy, usesCrossbow ? 0 : 1);
        } else if ((width <= 0.8F) || (height <= 1.0F)) {
            inaccuracy = Math.min(inaccuracy, usesCrossbow ? 1 : 2);
        }
        
        return Math.max(0, inaccuracy);
    }

    /**
     * Each of these three getters only chooses between a crossbow and a bow config value. No
     * clamping happens here.
     */
    public static double getConfiguredSteveRangedDamageCoefficient(boolean usesCrossbow) {
        return usesCrossbow
                ? CommonConfig.getSteveRangedCrossbowDamageCoefficientSafe()
                : CommonConfig.getSteveRangedBowDamageCoefficientSafe();
    }

    public static double getConfiguredEliteSteveRangedDamageCoefficient(boolean usesCrossbow) {
        return usesCrossbow
                ? CommonConfig.getEliteSteveRangedCrossbowDamageCoefficientSafe()
                : CommonConfig.getEliteSteveRangedBowDamageCoefficientSafe();
    }

    public static double getConfiguredZombieRangedDamageCoefficient(boolean usesCrossbow) {
        return usesCrossbow
                ? CommonConfig.getZombieRangedCrossbowDamageCoefficientSafe()
                : CommonConfig.getZombieRangedBowDamageCoefficientSafe();
    }

    /**
     * Damage floor of 1.0 for bows and 1.2 for crossbows. Higher values pass through unchanged.
     */
    public static double ensureArrowMinimumDamage(double baseDamage, boolean usesCrossbow) {
        double minimumDamage = usesCrossbow ? 1.2D : 1.0D;
        return Math.max(minimumDamage, baseDamage);
    }

    /**
     * Stores the anchor in persistent data and also applies it at once through m_21446_, then
     * calls m_21530_. The radius is at least 8, so a requested 5 is stored and applied as 8.
     */
    public void setVillagePatrolAnchor(BlockPos center, int radius) {
        int safeRadius = Math.max(8, radius);
        CompoundTag data = this.getPersistentData();
        data.m_128379_(KEY_VILLAGE_PATROL_ANCHOR, true);
        data.m_128405_(KEY_VILLAGE_PATROL_CENTER_X, center.m_123341_());
        data.m_128405_(KEY_VILLAGE_PATROL_CENTER_Y, center.m_123342_());
        data.m_128405_(KEY_VILLAGE_PATROL_CENTER_Z, center.m_123343_());
        data.m_128405_(KEY_VILLAGE_PATROL_RADIUS, safeRadius);
        this.m_21446_(center, safeRadius);
        this.m_21530_();
    }

    private void enforceVillagePatrolBounds() {
        CompoundTag data = this.getPersistentData();
        // If no anchor is stored but m_21536_ reports a restriction, the current m_21534_ center
        // and rounded m_21535_ radius become the anchor. Restrictions set by other code are
        // adopted this way.
        if (!data.m_128471_(KEY_VILLAGE_PATROL_ANCHOR) && this.m_21536_()) {
            this.setVillagePatrolAnchor(this.m_21534_(), Math.round(this.m_21535_()));
            data = this.getPersistentData();
        }
        if (!data.m_128471_(KEY_VILLAGE_PATROL_ANCHOR)) {
            return;
        }

        BlockPos center = new BlockPos(
                data.m_128451_(KEY_VILLAGE_PATROL_CENTER_X),
                data.m_128451_(KEY_VILLAGE_PATROL_CENTER_Y),
                data.m_128451_(KEY_VILLAGE_PATROL_CENTER_Z)
        );
        int radius = Math.max(8, data.m_128451_(KEY_VILLAGE_PATROL_RADIUS));
        // Puts the stored restriction back whenever it is missing or its center or radius has
        // changed, so the stored anchor wins.
        if (!this.m_21536_() || !center.equals(this.m_21534_()) || this.m_21535_() != radius) {
            this.m_21446_(center, radius);
        }

        // The center is the middle of the block's x and z at its floor y. All comparisons use
        // squared distances.
        double centerX = center.m_123341_() + 0.5D;
        double centerY = center.m_123342_();
        double centerZ = center.m_123343_() + 0.5D;
        double distanceToCenterSqr = this.m_20275_(centerX, centerY, centerZ);
        double softLimit = radius;
        double hardLimit = radius + VILLAGE_PATROL_RETURN_BUFFER;
        // Inside the radius nothing happens. With radius 16, up to 16 blocks is free, 16 to 24
        // walks home while keeping the attacker, and beyond 24 m_6703_ is also cleared.
        if (distanceToCenterSqr <= softLimit * softLimit) {
            return;
        }

        // The target is judged by its own distance to the center, not the mob's. It is dropped
        // past radius plus 8, or past twice that when isLongRangeChaseAllowed is true.
        LivingEntity target = this.m_5448_();
        if (target != null) {
            double targetDistanceToCenterSqr = target.m_20275_(centerX, centerY, centerZ);
            double limit = hardLimit * hardLimit;
            if (isLongRangeChaseAllowed()) {
                limit *= 4.0D;
            }
            if (targetDistanceToCenterSqr > limit) {
                this.m_6710_(null);
            }
        }
        if (distanceToCenterSqr > hardLimit * hardLimit) {
            this.m_6703_(null);
        }
        // Runs on every patrol check while outside the radius and asks for a path to the center at
        // speed 1.1.
        this.m_21573_().m_26519_(centerX, centerY, centerZ, 1.1D);
    }

    /**
     * Sets the follow range base to the captured base plus the config bonus, floored at 0. It
     * writes only when the value differs by more than 1e-6, so the call every 20 counts costs
     * little and a config change takes effect within that period. Base 32 with bonus 8 gives 40,
     * and a later bonus of -40 gives 0.
     */
    private void applyConfiguredFollowRangeBonus() {
        AttributeInstance followRangeAttr = this.m_21051_(Attributes.f_22277_);
        if (followRangeAttr == null) {
            return;
        }
        if (this.baseFollowRange == null) {
            // Capture base follow range from entity attributes
            this.baseFollowRange = followRangeAttr.m_22115_();
        }

        double adjustedFollowRange = Math.max(0.0D, this.baseFollowRange + CommonConfig.getSteveFollowRangeBonusSafe());
        if (Math.abs(followRangeAttr.m_22115_() - adjustedFollowRange) > 1.0E-6D) {
            followRangeAttr.m_22100_(adjustedFollowRange);
        }
    }

    /**
     * Looks for the best target within the configured range and switches to it. The range is the
     * base follow range plus the bonus, computed without reading the boosted attribute.
     */
    private void scanConfiguredRangeForTarget() {
        double scanRange = getConfiguredFollowRange();
        if (scanRange <= 0.0D) {
            return;
        }

        // Stability check: don't switch target too often if current one is okay
        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget != null && isValidEliteCombatTarget(currentTarget)) {
            double distSqr = this.m_20280_(currentTarget);
            // 1.44 is 1.2 squared, so a current player or attacker is kept without scanning while
            // within 1.2 times the range. With range 40 that is up to 48 blocks.
            if (distSqr < scanRange * scanRange * 1.44D && (currentTarget == this.m_21188_() || currentTarget instanceof Player)) {
                return; // Keep current player or attacker if they are close
            }
        }

        // The search box is a cube grown by the range on each side. Candidates must also pass
        // m_142582_ and isValidEliteCombatTarget.
        AABB scanBox = this.m_20191_().m_82400_(scanRange);
        List<LivingEntity> nearbyEntities = this.m_9236_().m_6443_(LivingEntity.class, scanBox, e ->
                e != this
                        && e.m_6084_()
                        && !e.m_213877_()
                        && this.m_142582_(e)
                        && isValidEliteCombatTarget(e));

        LivingEntity bestTarget = null;
        double minEffectiveDistSqr = Double.MAX_VALUE;
        
        for (LivingEntity entity : nearbyEntities) {
            double distSqr = this.m_20280_(entity);
            
            // Priority weight: lower is preferred; current target and attacker are favored to avoid jitter
            double weight = 1.0D;
            if (entity == currentTarget) weight *= 0.05D; // Significant bonus to stay on target
            if (entity == this.m_21188_()) weight *= 0.15D; // Very high priority on attacker
            if (entity instanceof Player) weight *= 0.5D; // Priority on players
            
            // The weights multiply. A current mob target at 10 blocks scores 100 × 0.05 = 5, so a
            // new player at 4 blocks, scoring 16 × 0.5 = 8, does not replace it, but a player at 3
            // blocks, scoring 4.5, does.
            double effectiveDistSqr = distSqr * weight;
            
            if (effectiveDistSqr < minEffectiveDistSqr) {
                minEffectiveDistSqr = effectiveDistSqr;
                bestTarget = entity;
            }
        }

        // An empty result leaves the current target untouched. m_6710_ is only called when a
        // different entity wins.
        if (bestTarget != null && bestTarget != currentTarget) {
            this.m_6710_(bestTarget);
        }
    }

    /**
     * Swaps main and off hand when one holds a bow or crossbow and the other a sword or axe. It
     * only checks when f_19797_ is a multiple of 10. Under 4.5 blocks a ranged main hand gives way
     * to melee. Beyond 6.5 blocks (42.25 squared), with line of sight, melee gives way to ranged.
     * Between the two distances nothing changes, so the hands do not flip every check.
     */
    public static void handleWeaponSwitching(Mob mob, @Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || mob.f_19797_ % 10 != 0) return;
        
        ItemStack main = mob.m_21205_();
        ItemStack off = mob.m_21206_();
        
        boolean mainRanged = main.m_150930_(Items.f_42411_) || main.m_150930_(Items.f_42717_);
        boolean offRanged = off.m_150930_(Items.f_42411_) || off.m_150930_(Items.f_42717_);
        
        boolean mainMelee = main.m_41720_() instanceof SwordItem || main.m_41720_() instanceof AxeItem;
        boolean offMelee = off.m_41720_() instanceof SwordItem || off.m_41720_() instanceof AxeItem;
        
        if ((mainRanged && offMelee) || (mainMelee && offRanged)) {
            double distSqr = mob.m_20280_(target);
            
            // Switch to melee if close
            if (mainRanged && distSqr < 20.25D) { // 4.5 blocks
                // Both stacks were read before either slot is written, so the two items trade
                // places and neither is lost.
                mob.m_8061_(EquipmentSlot.MAINHAND, off);
                mob.m_8061_(EquipmentSlot.OFFHAND, main);
                mob.m_21561_(true);
            }
            // Switch to ranged if far (and has line of sight)
            else if (mainMelee && distSqr > 42.25D && mob.m_21574_().m_148306_(target)) {
                mob.m_8061_(EquipmentSlot.MAINHAND, off);
                mob.m_8061_(EquipmentSlot.OFFHAND, main);
            }
        }
    }
    
    /**
     * Instance form called from m_8119_ with the current m_5448_.
     */
    private void handleWeaponSwitching() {
        handleWeaponSwitching(this, this.m_5448_());
    }
    
    /**
     * Runs sprint bursts only while m_5912_ holds and the target is alive. The cooldown counts
     * down on every call, including calls that stop or start a sprint.
     */
    protected void handleSprintingLogic() {
        if (this.sprintCooldown > 0) {
            this.sprintCooldown--;
        }
        
        LivingEntity target = this.m_5448_();
        if (this.m_5912_() && target != null && target.m_6084_()) {
            if (this.m_20142_()) {
                this.sprintTicks--;
                // A burst ends when its time runs out, on f_19862_, or when m_6069_ holds. It then
                // waits 20..49 calls before the next start roll.
                if (this.sprintTicks <= 0 || this.f_19862_ || this.m_6069_()) {
                    this.m_6858_(false);
                    this.sprintCooldown = 20 + this.f_19796_.m_188503_(30);
                }
            } else if (this.sprintCooldown <= 0 && !this.m_6069_()) {
                double sprintChance = CommonConfig.getSteveSprintChanceSafe() * 2.5D; 
                // The start roll uses the config chance times 2.5 per call and needs more than 3
                // blocks of distance. A config value of 0.02 gives 5 percent per call, and a burst
                // lasts 60..159 calls.
                if (this.m_20280_(target) > 9.0D && this.f_19796_.m_188500_() < sprintChance) {
                    this.m_6858_(true);
                    this.sprintTicks = 60 + this.f_19796_.m_188503_(100);
                }
            }
        } else {
            // Without an active, live target any sprint stops at once. The modifier below is then
            // removed in the same call.
            if (this.m_20142_()) {
                this.m_6858_(false);
            }
        }
        
        // Apply modifier
        AttributeInstance speedAttr = this.m_21051_(Attributes.f_22279_);
        // The modifier follows m_20142_ both ways, so the speed boost is present exactly while
        // sprinting, even when the sprint flag was set by other code.
        if (speedAttr != null) {
            boolean hasModifier = speedAttr.m_22109_(SPRINTING_MODIFIER);
            if (this.m_20142_() && !hasModifier) {
                speedAttr.m_22118_(SPRINTING_MODIFIER);
            } else if (!this.m_20142_() && hasModifier) {
                speedAttr.m_22120_(SPRINTING_MODIFIER_UUID);
            }
        }
    }
    
    /**
     * Same sum as applyConfiguredFollowRangeBonus but without writing the attribute. If nothing
     * was captured yet, it captures the attribute's base, or 16 when the attribute is absent.
     */
    private double getConfiguredFollowRange() {
        if (this.baseFollowRange == null) {
            AttributeInstance attr = this.m_21051_(Attributes.f_22277_);
            this.baseFollowRange = attr != null ? attr.m_22115_() : 16.0D;
        }
        return Math.max(0.0D, this.baseFollowRange + CommonConfig.getSteveFollowRangeBonusSafe());
    }
    
    /**
     * True for a bow or crossbow in the main hand. m_7327_ skips combos when this holds.
     */
    protected boolean isRanged() {
        ItemStack item = this.m_21205_();
        return item.m_150930_(Items.f_42411_) || item.m_150930_(Items.f_42717_);
    }

    /**
     * Builds the arrow with ProjectileUtil.m_37300_, sets its damage, aims it and adds it to the
     * level. Damage is factor × coefficient × 0.85 plus a gaussian × 0.2 plus difficulty id × 0.1,
     * then floored. With factor 1, coefficient 2.5, gaussian 0 and id 2 that gives 2.125 + 0.2 =
     * 2.325.
     */
    public static AbstractArrow performStandardRangedAttack(Mob shooter, LivingEntity target, ItemStack weapon, float distanceFactor, double damageCoefficient) {
        boolean useCrossbow = weapon.m_150930_(Items.f_42717_);
        AbstractArrow arrow = ProjectileUtil.m_37300_(shooter, weapon, distanceFactor);
        
        // Damage calculation
        double safeDistanceFactor = Double.isFinite(distanceFactor) ? distanceFactor : 1.0D;
        double baseDamage = (safeDistanceFactor * damageCoefficient * 0.85D) + shooter.m_217043_().m_188583_() * 0.2D + shooter.m_9236_().m_46791_().m_19028_() * 0.1D;
        arrow.m_36781_(ensureArrowMinimumDamage(baseDamage, useCrossbow));

        // Advanced ballistics aim point
        double distSqr = shooter.m_20280_(target);
        Vec3 aimPoint = getAdaptiveRangedAimPoint(shooter, target, distSqr);

        // Inaccuracy
        int inaccuracy = 2 + (int)(shooter.m_217043_().m_188501_() * 4.0F);
        if (useCrossbow) inaccuracy += 1;

        // Aim at the refined aim point
        double dx = aimPoint.f_82479_ - shooter.m_20185_();
        double dy = aimPoint.f_82480_ - arrow.m_20186_();
        double dz = aimPoint.f_82481_ - shooter.m_20189_();
        
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) {
             dx = target.m_20185_() - shooter.m_20185_();
             dy = target.m_20227_(0.5D) - arrow.m_20186_();
             dz = target.m_20189_() - shooter.m_20189_();
        }
        
        // Lift is 0.2 per horizontal block at a fixed speed of 1.6, so a target 20 blocks away is
        // aimed 4 blocks higher.
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Calculate the rotation and trajectory
        arrow.m_6686_(dx, dy + horizontal * 0.2F, dz, 1.6F, inaccuracy);

        // The pitch is 1 divided by a value in 0.8..1.2, so it ranges from about 0.83 to 1.25.
        shooter.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (shooter.m_217043_().m_188501_() * 0.4F + 0.8F));
        shooter.m_9236_().m_7967_(arrow);
        return arrow;
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // The main-hand item is the weapon. Its kind picks the crossbow or bow coefficient from
        // the plain Steve config pair.
        ItemStack bow = this.m_21120_(net.minecraft.world.InteractionHand.MAIN_HAND);
        boolean useCrossbow = bow.m_150930_(Items.f_42717_);
        double damageCoefficient = getConfiguredSteveRangedDamageCoefficient(useCrossbow);
        performStandardRangedAttack(this, target, bow, distanceFactor, damageCoefficient);
    }
    
    /**
     * Registered at priority 2 by m_8099_. Override it to supply a different melee goal.
     */
    protected Goal createMeleeAttackGoal() {
        return new SteveMeleeAttackGoal(this, 1.25D, true);
    }
    
    /**
     * Default radius and interval, read once by m_8099_ when it builds the mixed ranged goal.
     */
    public float getRangedAttackRadius() {
        return 20.0F;
    }
    
    public int getRangedAttackInterval() {
        return 35;
    }

    /**
     * True when m_6336_ is MobType.f_21641_ or the runtime class's simple name contains Tombeau.
     * Both targeting checks use it to split Steves into two sides.
     */
    public boolean isSteveZombie() {
        return this.m_6336_() == MobType.f_21641_ || getClass().getSimpleName().contains("Tombeau");
    }

    /**
     * When false, m_8099_ adds no shield goal. The four tick bounds below are passed to that goal
     * as minimum and maximum block and cooldown lengths.
     */
    protected boolean canUseShieldInCombat() {
        return false;
    }

    protected int getShieldBlockTicksMin() {
        return 18;
    }

    protected int getShieldBlockTicksMax() {
        return 36;
    }

    protected int getShieldCooldownTicksMin() {
        return 14;
    }

    protected int getShieldCooldownTicksMax() {
        return 30;
    }

    @Override
    public boolean m_21275_(DamageSource damageSource) {
        // Blocks only when m_21254_ holds and the source lacks the f_276146_ tag.
        if (!this.m_21254_()) {
            return false;
        }
        if (damageSource.m_269533_(DamageTypeTags.f_276146_)) {
            return false;
        }

        // Uses m_7270_, or failing that the position of m_7640_. With no finite position nothing
        // is blocked.
        Vec3 sourcePos = damageSource.m_7270_();
        if (sourcePos == null && damageSource.m_7640_() != null) {
            sourcePos = damageSource.m_7640_().m_20182_();
        }
        if (sourcePos == null || !Double.isFinite(sourcePos.f_82479_) || !Double.isFinite(sourcePos.f_82480_) || !Double.isFinite(sourcePos.f_82481_)) {
            return false;
        }

        Vec3 facing = this.m_20252_(1.0F);
        // The vector from source to mob is flattened to the horizontal plane. A negative dot with
        // the view vector means the source is in front, so a hit from straight ahead is blocked
        // and one from behind is not.
        Vec3 fromSource = sourcePos.m_82505_(this.m_20182_()).m_82541_();
        fromSource = new Vec3(fromSource.f_82479_, 0.0D, fromSource.f_82481_);
        double dot = fromSource.m_82526_(facing);
        return Double.isFinite(dot) && dot < 0.0D;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        // Custom hurt and death sounds come from ModSounds when the config enables them. Otherwise
        // the parent's sounds are used.
        if (CommonConfig.isSteveCustomSoundsEnabledSafe()) {
            return ModSounds.STEVE_HURT.get();
        }
        return super.m_7975_(damageSource);
    }

    @Override
    protected SoundEvent m_5592_() {
        if (CommonConfig.isSteveCustomSoundsEnabledSafe()) {
            return ModSounds.STEVE_DEATH.get();
        }
        return super.m_5592_();
    }
    
    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Combos happen only after a successful hit on the server with a non-ranged main hand.
        // Each success rolls the config chance for one extra swing and a second parent hit. With
        // chance 1.0 the pattern is extra, extra, then a reset with no extra, and it repeats,
        // because the count must stay below 2.
        if (hit && !this.m_9236_().f_46443_ && !isRanged()) {
            // Combo logic: small chance to attack again immediately
            double comboChance = CommonConfig.getSteveComboAttackChanceSafe();
            
            if (this.f_19796_.m_188500_() < comboChance && this.comboCount < 2) {
                this.comboCount++;
                // Fast attack follow-up
                if (target instanceof LivingEntity livingTarget) {
                    this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
                    super.m_7327_(target);
                }
            } else {
                this.comboCount = 0;
            }
        }
        return hit;
    }

    public int getShieldDisableCooldownTicks() {
        return this.shieldDisableCooldownTicks;
    }

    /**
     * Only raises the value. With 10 left, a request for 4 keeps 10, and negative requests count
     * as 0.
     */
    public void setShieldDisableCooldownTicks(int ticks) {
        this.shieldDisableCooldownTicks = Math.max(this.shieldDisableCooldownTicks, Math.max(0, ticks));
    }

    /**
     * Never lowers a level: an item at level 3 asked for 2 stays at 3. Empty stacks are skipped.
     * Otherwise the whole enchantment map is rewritten with this entry added or raised.
     */
    protected static void addEnchantment(ItemStack stack, Enchantment enchantment, int level) {
        if (stack.m_41619_()) {
            return;
        }
        int current = EnchantmentHelper.m_44843_(enchantment, stack);
        if (current >= level) {
            return;
        }
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        enchantments.put(enchantment, level);
        EnchantmentHelper.m_44865_(enchantments, stack);
    }

    private void applyModernEnchantments(RandomSource random, DifficultyInstance difficulty) {
        // The overall gate is 0.45 plus 0.2 per point of m_19057_ above 1, capped at +0.25. A
        // value of 1.5 gives 0.55, and 2.5 gives 0.70.
        double overallChance = 0.45D + Math.min(0.25D, Math.max(0.0D, difficulty.m_19057_() - 1.0D) * 0.20D);
        if (random.m_188500_() >= overallChance) {
            return;
        }

        // The budget starts at 1..2 and can gain 1, 1 and 2 from later rolls, for a maximum of 6.
        // It counts slots that gain an enchantment, not levels.
        int budget = 1 + random.m_188503_(2);
        if (random.m_188501_() < 0.35F) {
            budget++;
        }
        if (difficulty.m_19057_() > 1.2F && random.m_188501_() < 0.25F) {
            budget++;
        }
        if (difficulty.m_19057_() > 1.8F && random.m_188501_() < 0.15F) {
            budget += 2;
        }

        // Fisher–Yates shuffle of a fresh values() array, so a different subset of slots gets
        // enchanted each time. Empty or unsupported slots cost no budget.
        EquipmentSlot[] slots = EquipmentSlot.values();
        for (int i = slots.length - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            EquipmentSlot tmp = slots[i];
            slots[i] = slots[j];
            slots[j] = tmp;
        }

        for (EquipmentSlot slot : slots) {
            if (budget <= 0) {
                break;
            }
            if (tryEnchantSlot(random, slot, difficulty)) {
                budget--;
            }
        }
    }

    /**
     * Success means the number of distinct enchantments went up. Raising an existing level, or a
     * slot with no matching item kind, uses no budget.
     */
    private boolean tryEnchantSlot(RandomSource random, EquipmentSlot slot, DifficultyInstance difficulty) {
        ItemStack stack = this.m_6844_(slot);
        if (stack.m_41619_()) {
            return false;
        }

        int before = EnchantmentHelper.m_44831_(stack).size();

        if (stack.m_41720_() instanceof ArmorItem) {
            // Only the head piece allows the first optional extra and only the feet the second.
            // Chest and legs use the plain roll.
            if (slot == EquipmentSlot.HEAD) {
                enchantArmorSlot(random, slot, true, false);
            } else if (slot == EquipmentSlot.CHEST) {
                enchantArmorSlot(random, slot, false, false);
            } else if (slot == EquipmentSlot.LEGS) {
                enchantArmorSlot(random, slot, false, false);
            } else if (slot == EquipmentSlot.FEET) {
                enchantArmorSlot(random, slot, false, true);
            }
        } else if (stack.m_41720_() instanceof SwordItem) {
            enchantSword(random, stack, difficulty);
        } else if (stack.m_41720_() instanceof AxeItem) {
            enchantAxe(random, stack, difficulty);
        } else if (stack.m_150930_(Items.f_42411_)) {
            enchantBow(random, stack, difficulty);
        } else if (stack.m_150930_(Items.f_42717_)) {
            enchantCrossbow(random, stack, difficulty);
        } else if (stack.m_150930_(Items.f_42740_)) {
            enchantShieldSlot(random, slot);
        }

        int after = EnchantmentHelper.m_44831_(stack).size();
        return after > before;
    }

    /**
     * Guarantees one pool enchantment at level 1..3 if the piece has none. It then makes
     * independent rolls: 20 percent for the head extra, 25 percent at level 2..4 for the feet
     * extra, and 15, 10 and 5 percent for three more. The last two rolls run even if those
     * enchantments are already present.
     */
    private void enchantArmorSlot(RandomSource random, EquipmentSlot slot, boolean allowRespiration, boolean allowFeatherFalling) {
        ItemStack stack = this.m_6844_(slot);
        if (stack.m_41619_() || !(stack.m_41720_() instanceof ArmorItem)) {
            return;
        }

        if (!hasAnyEnchantment(stack, ARMOR_PROTECTION_POOL)) {
            Enchantment protection = ARMOR_PROTECTION_POOL[random.m_188503_(ARMOR_PROTECTION_POOL.length)];
            addEnchantment(stack, protection, 1 + random.m_188503_(3));
        }

        if (allowRespiration && !hasEnchantment(stack, Enchantments.f_44970_) && random.m_188501_() < 0.20F) {
            addEnchantment(stack, Enchantments.f_44970_, 1 + random.m_188503_(3));
        }
        if (allowFeatherFalling && !hasEnchantment(stack, Enchantments.f_44967_) && random.m_188501_() < 0.25F) {
            addEnchantment(stack, Enchantments.f_44967_, 2 + random.m_188503_(3));
        }

        if (!hasEnchantment(stack, Enchantments.f_44972_) && random.m_188501_() < 0.15F) {
            addEnchantment(stack, Enchantments.f_44972_, 1 + random.m_188503_(3));
        }
        if (random.m_188501_() < 0.10F) {
            addEnchantment(stack, Enchantments.f_44986_, 1 + random.m_188503_(3));
        }
        if (random.m_188501_() < 0.05F) {
            addEnchantment(stack, Enchantments.f_44962_, 1);
        }
    }

    /**
     * Guarantees one damage enchantment at 1..4, possibly raised by difficulty. It then adds
     * others on independent rolls of 20, 18, 12, 15 and 10 percent.
     */
    private void enchantSword(RandomSource random, ItemStack stack, DifficultyInstance difficulty) {
        if (!hasAnyEnchantment(stack, SWORD_AXE_DAMAGE_POOL)) {
            Enchantment damage = SWORD_AXE_DAMAGE_POOL[random.m_188503_(SWORD_AXE_DAMAGE_POOL.length)];
            addEnchantment(stack, damage, enchantLevelByDifficulty(random, difficulty, 1, 4));
        }
        if (!hasEnchantment(stack, Enchantments.f_44980_) && random.m_188501_() < 0.20F) {
            addEnchantment(stack, Enchantments.f_44980_, random.m_188501_() < 0.35F ? 2 : 1);
        }
        if (!hasEnchantment(stack, Enchantments.f_44981_) && random.m_188501_() < 0.18F) {
            addEnchantment(stack, Enchantments.f_44981_, random.m_188501_() < 0.25F ? 2 : 1);
        }
        if (!hasEnchantment(stack, Enchantments.f_44982_) && random.m_188501_() < 0.12F) {
            addEnchantment(stack, Enchantments.f_44982_, enchantLevelByDifficulty(random, difficulty, 1, 3));
        }
        if (random.m_188501_() < 0.15F) {
            addEnchantment(stack, Enchantments.f_44986_, 1 + random.m_188503_(3));
        }
        if (random.m_188501_() < 0.10F) {
            addEnchantment(stack, Enchantments.f_44983_, 1 + random.m_188503_(3));
        }
    }

    /**
     * Adds only a damage enchantment at 1..3. An axe that already has one gets nothing, so
     * tryEnchantSlot reports no success.
     */
    private void enchantAxe(RandomSource random, ItemStack stack, DifficultyInstance difficulty) {
        if (hasAnyEnchantment(stack, SWORD_AXE_DAMAGE_POOL)) {
            return;
        }
        Enchantment damage = SWORD_AXE_DAMAGE_POOL[random.m_188503_(SWORD_AXE_DAMAGE_POOL.length)];
        addEnchantment(stack, damage, enchantLevelByDifficulty(random, difficulty, 1, 3));
    }

    /**
     * With none of the three bow enchantments it adds exactly one: the first with 62 percent, the
     * second with 26 and the third with 12. Otherwise it makes small rolls of 6, 5 and 3 percent
     * for the missing ones.
     */
    private void enchantBow(RandomSource random, ItemStack stack, DifficultyInstance difficulty) {
        if (!hasEnchantment(stack, Enchantments.f_44988_) && !hasEnchantment(stack, Enchantments.f_44990_) && !hasEnchantment(stack, Enchantments.f_44989_)) {
            float roll = random.m_188501_();
            if (roll < 0.62F) {
                addEnchantment(stack, Enchantments.f_44988_, enchantLevelByDifficulty(random, difficulty, 1, 3));
            } else if (roll < 0.88F) {
                addEnchantment(stack, Enchantments.f_44989_, enchantLevelByDifficulty(random, difficulty, 1, 2));
            } else {
                addEnchantment(stack, Enchantments.f_44990_, 1);
            }
            return;
        }

        if (!hasEnchantment(stack, Enchantments.f_44988_) && random.m_188501_() < 0.06F) {
            addEnchantment(stack, Enchantments.f_44988_, enchantLevelByDifficulty(random, difficulty, 1, 2));
        }
        if (!hasEnchantment(stack, Enchantments.f_44989_) && random.m_188501_() < 0.05F) {
            addEnchantment(stack, Enchantments.f_44989_, 1);
        }
        if (!hasEnchantment(stack, Enchantments.f_44990_) && random.m_188501_() < 0.03F) {
            addEnchantment(stack, Enchantments.f_44990_, 1);
        }
    }

    /**
     * 40 percent chance of f_44986_ at level 1..3 when it is absent.
     */
    private void enchantShieldSlot(RandomSource random, EquipmentSlot slot) {
        ItemStack stack = this.m_6844_(slot);
        if (!stack.m_150930_(Items.f_42740_)) {
            return;
        }
        if (!hasEnchantment(stack, Enchantments.f_44986_) && random.m_188501_() < 0.40F) {
            addEnchantment(stack, Enchantments.f_44986_, 1 + random.m_188503_(3));
        }
    }

    /**
     * With none of the three it adds one: 46 percent for f_44960_, 30 for f_44961_, 24 for
     * f_44959_. If any is present, a 6 percent roll can add f_44960_, and a 5 percent roll adds
     * one of the other two only while both are missing, so this code never puts both on one
     * crossbow.
     */
    private void enchantCrossbow(RandomSource random, ItemStack stack, DifficultyInstance difficulty) {
        boolean hasPiercing = hasEnchantment(stack, Enchantments.f_44961_);
        boolean hasMultishot = hasEnchantment(stack, Enchantments.f_44959_);
        boolean hasQuickCharge = hasEnchantment(stack, Enchantments.f_44960_);

        if (hasQuickCharge || hasPiercing || hasMultishot) {
            if (!hasQuickCharge && random.m_188501_() < 0.06F) {
                addEnchantment(stack, Enchantments.f_44960_, 1);
            }
            if (!hasPiercing && !hasMultishot && random.m_188501_() < 0.05F) {
                if (random.m_188501_() < 0.60F) {
                    addEnchantment(stack, Enchantments.f_44961_, 1);
                } else {
                    addEnchantment(stack, Enchantments.f_44959_, 1);
                }
            }
            return;
        }

        float roll = random.m_188501_();
        if (roll < 0.46F) {
            addEnchantment(stack, Enchantments.f_44960_, enchantLevelByDifficulty(random, difficulty, 1, 2));
        } else if (roll < 0.76F) {
            addEnchantment(stack, Enchantments.f_44961_, enchantLevelByDifficulty(random, difficulty, 1, 3));
        } else {
            addEnchantment(stack, Enchantments.f_44959_, 1);
        }
    }

    /**
     * Any level above 0 counts as present.
     */
    private static boolean hasEnchantment(ItemStack stack, Enchantment enchantment) {
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    private static boolean hasAnyEnchantment(ItemStack stack, Enchantment... enchantments) {
        for (Enchantment enchantment : enchantments) {
            if (hasEnchantment(stack, enchantment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a level from min to max uniformly, then adds 1 with 45 percent chance, capped at max,
     * when m_19057_ exceeds 1. For 1..3, a roll of 2 may become 3 and a roll of 3 stays 3. The
     * bound is raised to at least 1, so m_188503_ never receives 0.
     */
    private static int enchantLevelByDifficulty(RandomSource random, DifficultyInstance difficulty, int min, int max) {
        int level = min + random.m_188503_(Math.max(1, max - min + 1));
        if (difficulty.m_19057_() > 1.0F && random.m_188501_() < 0.45F) {
            level = Math.min(max, level + 1);
        }
        return level;
    }

    /**
     * Changes a copy of the main-hand crossbow's tag and writes it back to the slot. Charged sets
     * the flag and a one-entry projectile list holding an f_42412_ stack. Not charged clears the
     * flag and removes the list. When both already match the request it returns without writing
     * the slot.
     */
    public static void setCrossbowVisualState(Mob mob, boolean charged) {
        ItemStack stack = mob.m_21205_();
        if (!stack.m_150930_(Items.f_42717_)) {
            return;
        }

        CompoundTag currentTag = stack.m_41783_();
        boolean currentCharged = currentTag != null && currentTag.m_128471_("Charged");
        boolean currentHasProjectile = currentTag != null
                && currentTag.m_128425_("ChargedProjectiles", 9)
                && !currentTag.m_128437_("ChargedProjectiles", 10).isEmpty();

        if (currentCharged == charged && currentHasProjectile == charged) {
            return;
        }

        ItemStack updated = stack.m_41777_();
        CompoundTag tag = updated.m_41784_();
        tag.m_128379_("Charged", charged);

        if (charged) {
            ListTag projectiles = new ListTag();
            projectiles.add(new ItemStack(Items.f_42412_).m_41739_(new CompoundTag()));
            tag.m_128365_("ChargedProjectiles", projectiles);
        } else {
            tag.m_128473_("ChargedProjectiles");
        }

        mob.m_8061_(EquipmentSlot.MAINHAND, updated);
    }

    /**
     * Counts as charged if CrossbowItem.m_40932_ says so or the raw Charged flag is set. Anything
     * that is not a crossbow gives false.
     */
    public static boolean isCrossbowVisualCharged(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42717_)) {
            return false;
        }
        return CrossbowItem.m_40932_(stack)
                || (stack.m_41782_() && stack.m_41783_().m_128471_("Charged"));
    }

    /**
     * 25 minus 5 per f_44960_ level, with a floor of 5. Level 1 gives 20, level 3 gives 10, and
     * level 5 or more gives 5.
     */
    public static int getCrossbowChargeDurationTicks(ItemStack stack) {
        int quickChargeLevel = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        return Math.max(5, 25 - quickChargeLevel * 5);
    }

    /**
     * Null clears the link. Otherwise the UUID goes into persistent data. If the summoner is a Mob
     * with a valid target, that target is adopted at once instead of waiting for
     * syncSummonerAggro.
     */
    public void setSummoner(@Nullable LivingEntity summoner) {
        if (summoner == null) {
            clearSummoner();
            return;
        }
        this.getPersistentData().m_128362_(KEY_SUMMONER_UUID, summoner.m_20148_());
        if (summoner instanceof Mob summonerMob) {
            LivingEntity summonerTarget = summonerMob.m_5448_();
            if (isValidSummonerSharedTarget(summonerTarget)) {
                this.m_6710_(summonerTarget);
            }
        }
    }

    public void clearSummoner() {
        this.getPersistentData().m_128473_(KEY_SUMMONER_UUID);
    }

    @Nullable
    public LivingEntity getSummoner() {
        // Resolved again by UUID through ServerLevel.m_8791_ on every call. Returns null off the
        // server level, for an unknown id, or when the entity is not a living, alive entity.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        UUID summonerUuid = this.getSummonerUuid();
        if (summonerUuid == null) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(summonerUuid);
        if (entity instanceof LivingEntity living && living.m_6084_()) {
            return living;
        }
        return null;
    }

    @Nullable
    private UUID getSummonerUuid() {
        CompoundTag data = this.getPersistentData();
        // m_128403_ checks that the key holds a UUID, so a missing key yields null instead of a
        // read.
        return data.m_128403_(KEY_SUMMONER_UUID) ? data.m_128342_(KEY_SUMMONER_UUID) : null;
    }

    /**
     * Runs every 5 counts. It removes the stored link as soon as getSummoner returns null, so a
     * lost summoner is not looked up again.
     */
    private void syncSummonerAggro() {
        UUID summonerUuid = this.getSummonerUuid();
        if (summonerUuid == null) {
            return;
        }

        LivingEntity summoner = this.getSummoner();
        if (summoner == null) {
            this.clearSummoner();
            return;
        }

        LivingEntity sharedTarget = null;
        LivingEntity summonerAttacker = summoner.m_21188_();
        // The summoner's attacker wins over the summoner's own target. The target is consulted
        // only when the summoner is a Mob. If neither is valid, the current target is kept.
        if (isValidSummonerSharedTarget(summonerAttacker)) {
            sharedTarget = summonerAttacker;
        } else if (summoner instanceof Mob summonerMob) {
            LivingEntity summonerTarget = summonerMob.m_5448_();
            if (isValidSummonerSharedTarget(summonerTarget)) {
                sharedTarget = summonerTarget;
            }
        }

        if (sharedTarget == null) {
            return;
        }

        // m_6710_ is called only on a change, so the same target is not set again every 5 counts.
        if (this.m_5448_() != sharedTarget) {
            this.m_6710_(sharedTarget);
        }
    }

    /**
     * Stricter than the rival rule in one way and looser in another. Every Steve is refused, even
     * a rival. Other entities need only pass m_6779_ and not be a player with m_7500_ or m_5833_,
     * with no isEnemyCombatant check.
     */
    private boolean isValidSummonerSharedTarget(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || target.m_213877_() || target == this) {
            return false;
        }
        if (target instanceof SteveBaseEntity) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return this.m_6779_(target);
    }
    
    private void ensureEquipment(DifficultyInstance difficulty, boolean force) {
        // Never runs on the client. Once initialized it runs again only when forced.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.equipmentInitialized && !force) {
            return;
        }
        // Gear is regenerated by m_213945_ and then thinned only when forced or when all six slots
        // are empty. Enchantments are rolled on every pass through here, so a forced call on an
        // already equipped mob can add to its existing enchantments.
        if (force || isEquipmentEmpty()) {
            this.m_213945_(this.m_217043_(), difficulty);
            this.applyArmorSpawnChances(this.m_217043_());
        }
        applyModernEnchantments(this.m_217043_(), difficulty);
        this.equipmentInitialized = true;
    }
    
    /**
     * Each armor slot stays filled with a probability equal to its config chance. A helmet chance
     * of 0.7 empties the head whenever the roll exceeds 0.7, about 30 percent of the time. A
     * chance of 1.0 or more never empties the slot.
     */
    protected void applyArmorSpawnChances(RandomSource random) {
        // Randomly empty armor slots based on config
        if (random.m_188500_() > CommonConfig.getSteveArmorHelmetChanceSafe()) this.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        if (random.m_188500_() > CommonConfig.getSteveArmorChestplateChanceSafe()) this.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        if (random.m_188500_() > CommonConfig.getSteveArmorLeggingsChanceSafe()) this.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        if (random.m_188500_() > CommonConfig.getSteveArmorBootsChanceSafe()) this.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
    }

    /**
     * True only when both hands and all four armor slots are empty.
     */
    private boolean isEquipmentEmpty() {
        return this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()
                && this.m_6844_(EquipmentSlot.OFFHAND).m_41619_()
                && this.m_6844_(EquipmentSlot.HEAD).m_41619_()
                && this.m_6844_(EquipmentSlot.CHEST).m_41619_()
                && this.m_6844_(EquipmentSlot.LEGS).m_41619_()
                && this.m_6844_(EquipmentSlot.FEET).m_41619_();
    }

    @Override
    public double m_6049_() {
        return -0.45D; // Riding offset
    }
}
