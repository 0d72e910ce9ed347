/*
 * Runs one combat goal for a SteveBaseEntity. Each tick it decides whether to fight or retreat,
 * points the look and path to match, then runs the attack, movement, shield, item and anti-stuck
 * handlers in that order. The retreat flags (isRetreatingToEat, isAvoidingTNT, isWaitingToEat),
 * retreatTimer and confidenceTicks are shared by all handlers; confidenceTicks makes the mob
 * bolder while it is positive. The offhand is swapped among f_42436_/f_42437_, f_42747_ and
 * f_42740_, and savedOffhandItem holds one displaced stack until it is put back. The inventory
 * helpers only work on mobs that implement ISteveWithInventory.
 */
package com.tortalix.entity.ai;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ISteveWithInventory;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.SteveNinjaBaseEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class StevePvpAttackGoal extends Goal {
    protected final SteveBaseEntity mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    /**
     * Path found by m_8036_ and handed to navigation in m_8056_; it is not reused after that.
     */
    private Path path;
    /**
     * Target position at the last chase repath. The all-zero state is treated as "no repath yet"
     * at the chase condition.
     */
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    /**
     * gameTime of the last real m_8036_ evaluation, used to run that check at most once per 20
     * gameTime units.
     */
    private long lastCanUseCheck;
    private int strafeChangeTimer;
    private boolean strafingClockwise;
    private int jumpDelay;
    private int wTapTimer;
    private int shieldBlockTimer;
    private int pearlCooldown;
    private int tntCheckTimer;
    /**
     * Value of the target's f_20913_ on the previous tick, so a swing is seen only on its first
     * tick.
     */
    private int lastTargetSwingTime;
    /**
     * While positive, many thresholds become bolder: a lower retreat threshold, a shorter attack
     * interval, more strafe and earlier pearls.
     */
    private int confidenceTicks;
    /**
     * Holds at most one displaced offhand stack. saveToOffhandBackup only stores f_42740_ or
     * f_42747_ here; any other stack goes to the inventory.
     */
    private ItemStack savedOffhandItem = ItemStack.f_41583_;
    private boolean isWaitingToEat = false;
    private boolean isRetreatingToEat = false;
    private boolean isAvoidingTNT = false;
    private int retreatTimer = 0;
    private int stuckTimer = 0;
    /**
     * Ticks left before handleAntiStuck may run again after it places TNT.
     */
    private int tntCooldown = 0;
    private Vec3 lastStuckCheckPos = Vec3.f_82478_;

    public StevePvpAttackGoal(SteveBaseEntity pMob, double pSpeedModifier, boolean pFollowingTargetEvenIfNotSeen) {
        this.mob = pMob;
        this.speedModifier = pSpeedModifier;
        this.followingTargetEvenIfNotSeen = pFollowingTargetEvenIfNotSeen;
        // MOVE and LOOK are claimed so that other goals using these flags cannot steer the mob
        // while this one runs.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Throttled: within 20 gameTime units of the last check it returns false without looking at
     * the target. Otherwise it needs a live target and either a path or the m_148306_ check plus a
     * squared distance under 625.0, which is 25 units.
     */
    public boolean m_8036_() {
        long gameTime = this.mob.m_9236_().m_46467_();
        if (gameTime - this.lastCanUseCheck < 20L) {
            return false;
        } else {
            this.lastCanUseCheck = gameTime;
            LivingEntity target = this.mob.m_5448_();
            if (target == null) {
                return false;
            } else if (!target.m_6084_()) {
                return false;
            } else {
                // The path is stored even when this call returns true only through the fallback,
                // so m_8056_ may start with a null path.
                this.path = this.mob.m_21573_().m_6570_(target, 0);
                if (this.path != null) {
                    return true;
                } else {
                    return this.mob.m_21574_().m_148306_(target) && this.mob.m_20280_(target) < 625.0;
                }
            }
        }
    }

    /**
     * Any dead or missing target ends the goal. The remaining branches depend on
     * followingTargetEvenIfNotSeen and on the mob's m_21536_ restriction.
     */
    public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return false;
        } else if (!target.m_6084_()) {
            return false;
        } else if (!this.followingTargetEvenIfNotSeen) {
            // Without following unseen targets, the goal lasts only while m_26571_ on the
            // navigation is false.
            return !this.mob.m_21573_().m_26571_();
        } else if (this.mob.m_21536_() && !this.mob.m_21444_(target.m_20183_())) {
            // Compares against m_21535_ squared times 4, that is twice the radius. A radius of 8
            // allows a squared distance up to 256.
            return this.mob.m_20238_(Vec3.m_82512_(this.mob.m_21534_())) < this.mob.m_21535_() * this.mob.m_21535_() * 4.0;
        } else {
            // Player targets end the goal when either m_5833_ or m_7500_ holds; any other living
            // target keeps it going.
            return !(target instanceof Player) || !target.m_5833_() && !((Player)target).m_7500_();
        }
    }

    /**
     * Resets every countdown so the first tick may attack and repath at once. Strafe direction and
     * the opening confidence bonus are randomised per start.
     */
    public void m_8056_() {
        this.mob.m_21573_().m_26536_(this.path, this.speedModifier);
        this.mob.m_21561_(true);
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
        this.strafeChangeTimer = 0;
        this.strafingClockwise = this.mob.m_217043_().m_188499_();
        this.jumpDelay = 0;
        this.wTapTimer = 0;
        this.shieldBlockTimer = 0;
        this.confidenceTicks = 300 + this.mob.m_217043_().m_188503_(300);
    }

    /**
     * A target for which m_5833_ holds, or a Player with m_7500_, is dropped so the goal is not
     * picked again for it.
     */
    public void m_8041_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null && (target.m_5833_() || target instanceof Player p && p.m_7500_())) {
            this.mob.m_6710_(null);
        }

        // Puts the backed-up offhand stack into the inventory, or hands it to m_19983_, so it is
        // not lost when the goal stops.
        if (!savedOffhandItem.m_41619_()) {
            this.addToInventory(savedOffhandItem);
            savedOffhandItem = ItemStack.f_41583_;
        }

        // Zeroes the forward and strafe inputs set by handlePvpMovement; otherwise the mob would
        // keep drifting after the goal ends.
        this.mob.m_21561_(false);
        this.mob.m_21573_().m_26573_();
        this.mob.m_21564_(0.0F);
        this.mob.m_21570_(0.0F);
    }

    public boolean m_183429_() {
        return true;
    }

    /**
     * Every step reads the same distSqr, taken before this tick's movement. The retreat flags are
     * settled first because the look, path, attack and movement steps all branch on them.
     */
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;

        // Squared distance. All thresholds below are squares: 144.0 is 12, 49.0 is 7, 16.0 is 4.
        double distSqr = this.mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        float healthPercent = this.mob.m_21223_() / this.mob.m_21233_();
        
        // 每 5 游戏刻检查一次周围 TNT
        if (--tntCheckTimer <= 0) {
            // Reset to 5 so the scan runs on every fifth tick. isAvoidingTNT keeps its last value
            // in between.
            tntCheckTimer = 5;
            // Looks for primed TNT within a box grown by 6 on each side. The flee target below
            // uses a larger box grown by 8.
            AABB area = this.mob.m_20191_().m_82400_(6.0D);
            List<PrimedTnt> tnts = this.mob.m_9236_().m_45976_(PrimedTnt.class, area);
            isAvoidingTNT = !tnts.isEmpty();
        }

        // 核心状态转换逻辑：只要有任何危险，立即进入撤退模式
        float retreatThreshold = confidenceTicks > 0 ? 0.15F : 0.25F;
        
        // Counts f_42436_ and f_42437_ in the inventory and in the offhand.
        boolean hasHealingItems = this.hasItemInInventory(Items.f_42436_) || this.hasItemInInventory(Items.f_42437_) || 
                                 this.mob.m_21206_().m_150930_(Items.f_42436_) || this.mob.m_21206_().m_150930_(Items.f_42437_);
        // Distances here are squared, so 144.0 means 12 blocks. The flag is set only while it is
        // clear, so retreatTimer restarts just once per retreat. Low health alone starts a retreat
        // only with something to eat, as a retreat without it ends on the next tick.
        if (!isRetreatingToEat && ((healthPercent < retreatThreshold && hasHealingItems) || isAvoidingTNT || (isWaitingToEat && (healthPercent < 0.4F || distSqr > 144.0)))) {
            isRetreatingToEat = true;
            retreatTimer = 0;
        } else if (isRetreatingToEat && !isAvoidingTNT) {
            // 如果已经没有 TNT，但背包里还有吃的且血量未回到 65%，继续撤退洗血
            // While isWaitingToEat is set the retreat is never ended here, so an eat that has been
            // started keeps its cover. Healing items count whether they are in the inventory or
            // already in the offhand. Eating stops at 65% health, so the retreat ends there too.
            if ((healthPercent >= 0.65F || !hasHealingItems) && !isWaitingToEat) {
                isRetreatingToEat = false;
            }
        }

        // Local copy taken before the handlers run, so a retreat started by placeAndIgniteTNT
        // later this tick only takes effect on the next tick.
        boolean shouldRunAway = isRetreatingToEat;

        // The emergency f_42747_ swap runs before checkEquipShield, which returns early when
        // f_42747_ is in the offhand, so the shield check never displaces it.
        checkEmergencyTotem();
        checkEquipShield();

        if (shouldRunAway) {
            // The nearest TNT may have gone since the last scan, which can be up to four ticks
            // old; a null here leaves the look unchanged for this tick.
            Vec3 fleeFrom = isAvoidingTNT ? getNearestTNT(this.mob.m_20191_().m_82400_(8.0)) : target.m_20182_();
            if (fleeFrom != null) {
                Vec3 diff = this.mob.m_20182_().m_82546_(fleeFrom);
                // Looks 5 units straight away from the threat, at the mob's own m_20188_ height,
                // so the head turns away rather than tilting.
                Vec3 fleeLookPos = this.mob.m_20182_().m_82549_(diff.m_82541_().m_82490_(5.0D));
                this.mob.m_21563_().m_24950_(fleeLookPos.f_82479_, this.mob.m_20188_(), fleeLookPos.f_82481_, 30.0F, 30.0F);
            }
        } else {
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        // Clamped at 0 so the check below fires on the first tick after the countdown ends, then
        // the branches set a new delay.
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        if (this.ticksUntilNextPathRecalculation <= 0) {
            if (shouldRunAway) {
                Vec3 fleeFrom = isAvoidingTNT ? getNearestTNT(this.mob.m_20191_().m_82400_(8.0)) : target.m_20182_();
                // m_148407_ is asked for a random spot using 16 and 7, relative to the point being
                // fled from. On null it retries after 5 ticks instead of the usual 10 or more.
                Vec3 retreatPos = fleeFrom != null ? net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this.mob, 16, 7, fleeFrom) : null;
                if (retreatPos != null) {
                    // Flees faster from TNT (1.5×) than from the target (1.3×).
                    this.mob.m_21573_().m_26519_(retreatPos.f_82479_, retreatPos.f_82480_, retreatPos.f_82481_, this.speedModifier * (isAvoidingTNT ? 1.5 : 1.3));
                    this.ticksUntilNextPathRecalculation = 10 + this.mob.m_217043_().m_188503_(10);
                } else this.ticksUntilNextPathRecalculation = 5;
            } else if ((this.followingTargetEvenIfNotSeen || this.mob.m_21574_().m_148306_(target)) && (this.pathedTargetX == 0.0D && this.pathedTargetY == 0.0D && this.pathedTargetZ == 0.0D || target.m_20275_(this.pathedTargetX, this.pathedTargetY, this.pathedTargetZ) >= 1.0D || this.mob.m_217043_().m_188501_() < 0.05F)) {
                this.pathedTargetX = target.m_20185_(); this.pathedTargetY = target.m_20186_(); this.pathedTargetZ = target.m_20189_();
                this.ticksUntilNextPathRecalculation = 4 + this.mob.m_217043_().m_188503_(7);
                // Far targets are repathed less often: a distSqr of 400 (20 units) adds 5 to a
                // base of 4 plus m_188503_(7).
                if (distSqr > 1024.0D) this.ticksUntilNextPathRecalculation += 10;
                else if (distSqr > 256.0D) this.ticksUntilNextPathRecalculation += 5;
                // A failed m_5624_ call adds 15 more ticks before the next attempt.
                if (!this.mob.m_21573_().m_5624_(target, this.speedModifier * (confidenceTicks > 0 ? 1.25 : 1.0))) this.ticksUntilNextPathRecalculation += 15;
            }
        }

        // The countdowns all floor at 0, so a zero value means "ready" to every reader.
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.wTapTimer = Math.max(this.wTapTimer - 1, 0);
        this.shieldBlockTimer = Math.max(this.shieldBlockTimer - 1, 0);
        this.confidenceTicks = Math.max(this.confidenceTicks - 1, 0);

        // retreatTimer counts ticks of the current retreat and drops to 0 as soon as the retreat
        // ends.
        if (isRetreatingToEat) retreatTimer++; else retreatTimer = 0;

        // True only on the tick f_20913_ goes from 0 or below to positive, which is the start of a
        // swing.
        boolean targetJustStartedSwing = target.f_20913_ > 0 && this.lastTargetSwingTime <= 0;
        this.lastTargetSwingTime = target.f_20913_;

        double attackReach = this.getAttackReachSqr(target);
        // While retreating it still strikes a target that is already within reach, but it never
        // closes in to attack.
        if (!shouldRunAway || distSqr <= attackReach) this.checkAndPerformAttack(target, distSqr);

        this.handlePvpMovement(target, distSqr, targetJustStartedSwing, shouldRunAway);
        this.handleShieldLogic(target, distSqr);
        this.handleItemUsage(target, distSqr);
        this.handleAntiStuck(target, distSqr);
    }

    /**
     * Only runs when CommonConfig allows TNT. It counts how long the mob stays still near the
     * target, then places TNT and forces a retreat.
     */
    private void handleAntiStuck(LivingEntity target, double distSqr) {
        if (!CommonConfig.isAdventurerSteveUseTNTSafe()) return;
        
        if (tntCooldown > 0) { tntCooldown--; return; }

        // 每秒更新一次位置
        if (this.mob.f_19797_ % 20 == 0) {
            double movedDist = lastStuckCheckPos.m_82557_(this.mob.m_20182_());
            lastStuckCheckPos = this.mob.m_20182_();
            
            // 如果在 7 格范围内想要战斗，但是 1 秒内基本没动（比如卡在树洞）
            if (distSqr < 49.0D && movedDist < 0.25D) {
                stuckTimer += 20;
            } else {
                stuckTimer = 0;
            }
        }

        // 如果与目标足够近但高度差极其明显（Y轴差超过 1.5），说明可能在树洞、矿洞、房屋内
        boolean isCheesing = distSqr < 16.0D && Math.abs(this.mob.m_20186_() - target.m_20186_()) > 1.5D && !this.mob.m_21574_().m_148306_(target);

        // 触发条件：卡住超过 4 秒 OR 正在作弊（死角/树洞）
        if (stuckTimer > 80 || isCheesing) {
            placeAndIgniteTNT(target);
            stuckTimer = 0;
            // Waits 200 ticks plus a random bonus before another placement; handleAntiStuck does
            // nothing during that wait.
            tntCooldown = 200 + this.mob.m_217043_().m_188503_(200); // 下次触发 TNT 的冷却
        }
    }

    /**
     * Places primed TNT on the block next to the mob that lies in the direction closest to the
     * target. If that block is neither air (m_60795_) nor replaceable (m_247087_), it uses the
     * mob's own block.
     */
    private void placeAndIgniteTNT(LivingEntity target) {
        Level level = this.mob.m_9236_();
        BlockPos pos = this.mob.m_20183_();
        
        // 先尝试放在面前，若该位置既不是空气也不可替换则放在脚下
        Vec3 dir = target.m_20182_().m_82546_(this.mob.m_20182_()).m_82541_();
        BlockPos tntPos = pos.m_121945_(Direction.m_122366_(dir.f_82479_, dir.f_82480_, dir.f_82481_));
        if (!level.m_8055_(tntPos).m_60795_() && !level.m_8055_(tntPos).m_247087_()) tntPos = pos;

        // 生成激活的 TNT 实体
        PrimedTnt tnt = new PrimedTnt(level, tntPos.m_123341_() + 0.5D, tntPos.m_123342_(), tntPos.m_123343_() + 0.5D, this.mob);
        level.m_7967_(tnt);
        level.m_5594_(null, tntPos, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);

        // 强制进入逃跑状态
        this.isRetreatingToEat = true;
        this.isAvoidingTNT = true;
        this.retreatTimer = 0;
        this.ticksUntilNextPathRecalculation = 0;
    }

    /**
     * Has three parts in order: an ender pearl throw, starting to eat below 65% health, and
     * putting back the saved offhand stack once nothing is being used.
     */
    protected void handleItemUsage(LivingEntity target, double distSqr) {
        float healthPercent = this.mob.m_21223_() / this.mob.m_21233_();
        boolean needsHealing = healthPercent < 0.65F;
        boolean isUsingItem = this.mob.m_6117_();
        
        // With the cooldown over, a pearl is considered on 15% of ticks, and only when no item is
        // in use.
        if (pearlCooldown > 0) pearlCooldown--;
        else if (!isUsingItem && this.mob.m_217043_().m_188501_() < 0.15F) {
            boolean shouldPearl = false; Vec3 pearlTarget = null;
            // Escape pearl: it is retreating and either within 12 units or more than 60 ticks into
            // the retreat. It first tries a farther random spot (32, 10), then a nearer one (24,
            // 7).
            if (isRetreatingToEat && (distSqr < 144.0D || retreatTimer > 60)) {
                pearlTarget = net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this.mob, 32, 10, target.m_20182_());
                if (pearlTarget == null) pearlTarget = net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this.mob, 24, 7, target.m_20182_());
                shouldPearl = pearlTarget != null;
            } else if (!isRetreatingToEat && !isWaitingToEat && healthPercent > 0.7F && distSqr > (confidenceTicks > 0 ? 36.0D : 81.0D) && distSqr < 1600.0D && this.mob.m_21574_().m_148306_(target)) {
                pearlTarget = target.m_20182_(); shouldPearl = true;
            }
            // The throw happens only if one f_42584_ was actually removed from the inventory. The
            // cooldown is 100 after an escape, or 40 or 80 after an engage, plus a random bonus.
            if (shouldPearl && pearlTarget != null && consumeFromInventory(Items.f_42584_)) {
                throwPearl(pearlTarget);
                pearlCooldown = (isRetreatingToEat ? 100 : (confidenceTicks > 0 ? 40 : 80)) + this.mob.m_217043_().m_188503_(40);
            }
        }

        // Health at or above 65% cancels a pending eat that has not started.
        if (!needsHealing && isWaitingToEat && !isUsingItem) isWaitingToEat = false;

        if (needsHealing && !isUsingItem && !isWaitingToEat) {
            ItemStack offhand = this.mob.m_21206_();
            // Eats now when retreating and farther than 7 units, below 20% health, or more than 80
            // ticks into the retreat. It also eats when farther than 11 units, or farther than 5
            // units at below 30% health.
            boolean shouldEatNow = (isRetreatingToEat && (distSqr > 49.0D || this.mob.m_21223_() < this.mob.m_21233_() * 0.2F || retreatTimer > 80)) || (distSqr > 121.0D) || (distSqr > 25.0D && healthPercent < 0.3F);
            if (shouldEatNow) {
                // Prefers f_42437_, whether held or from the inventory, then an f_42436_ already
                // held, then an f_42436_ from the inventory. A displaced offhand copy goes through
                // saveToOffhandBackup.
                boolean hasEnchanted = offhand.m_150930_(Items.f_42437_); boolean hasNormal = offhand.m_150930_(Items.f_42436_);
                if (!hasEnchanted) {
                    ItemStack enchanted = this.extractFromInventory(Items.f_42437_);
                    if (!enchanted.m_41619_()) { this.saveToOffhandBackup(offhand.m_41777_()); this.mob.m_8061_(EquipmentSlot.OFFHAND, enchanted); isWaitingToEat = true; }
                    else if (hasNormal) isWaitingToEat = true;
                    else { ItemStack normal = this.extractFromInventory(Items.f_42436_); if (!normal.m_41619_()) { this.saveToOffhandBackup(offhand.m_41777_()); this.mob.m_8061_(EquipmentSlot.OFFHAND, normal); isWaitingToEat = true; } }
                } else isWaitingToEat = true;
                // Starts using the offhand and clears the flag at once; from then on the mob's
                // using state stands in for it.
                if (isWaitingToEat) { this.mob.m_6672_(InteractionHand.OFF_HAND); isWaitingToEat = false; }
            }
        } else if (isUsingItem && this.mob.m_7655_() == InteractionHand.OFF_HAND) { if (this.mob.m_21211_().m_41614_()) isWaitingToEat = false; }
        else if (!isUsingItem && !isWaitingToEat && !savedOffhandItem.m_41619_()) {
            ItemStack currentOffhand = this.mob.m_21206_();
            // Keeps a held f_42740_ or f_42747_, except that a held f_42747_ gives way to a saved
            // f_42740_ above 60% health. When it keeps the held item, a saved stack of another
            // kind goes to the inventory.
            if ((currentOffhand.m_150930_(Items.f_42740_) || currentOffhand.m_150930_(Items.f_42747_)) && (!currentOffhand.m_150930_(Items.f_42747_) || !(healthPercent > 0.6F) || !savedOffhandItem.m_150930_(Items.f_42740_))) {
                if (!savedOffhandItem.m_150930_(Items.f_42740_) && !savedOffhandItem.m_150930_(Items.f_42747_)) { this.addToInventory(savedOffhandItem); savedOffhandItem = ItemStack.f_41583_; }
                return;
            }
            // Putting the saved stack back ends the retreat and grants 600 confidence ticks plus a
            // random bonus.
            isRetreatingToEat = false; retreatTimer = 0; confidenceTicks = 600 + this.mob.m_217043_().m_188503_(400);
            ItemStack toRestore = savedOffhandItem;
            savedOffhandItem = ItemStack.f_41583_;
            // Below 30% health, an f_42747_ from the inventory replaces the stack being restored,
            // and that stack goes to the inventory.
            if (healthPercent < 0.3F && !toRestore.m_150930_(Items.f_42747_)) {
                ItemStack totem = this.extractFromInventory(Items.f_42747_);
                if (!totem.m_41619_()) { if (!toRestore.m_41619_()) this.addToInventory(toRestore); toRestore = totem; }
            }
            // An empty stack, or an f_42740_ whose damage has reached its maximum, is swapped for
            // a fresh f_42740_ when the inventory has one.
            if (toRestore.m_41619_() || (toRestore.m_150930_(Items.f_42740_) && toRestore.m_41773_() >= toRestore.m_41776_())) {
                ItemStack newShield = this.extractFromInventory(Items.f_42740_);
                if (!newShield.m_41619_()) { if (!toRestore.m_41619_()) this.addToInventory(toRestore); toRestore = newShield; }
            }
            // Only one stack can hold the offhand. A held f_42740_/f_42747_ is kept if the restore
            // is of another kind; otherwise the displaced stack goes to the inventory.
            if (!currentOffhand.m_41619_() && (currentOffhand.m_150930_(Items.f_42740_) || currentOffhand.m_150930_(Items.f_42747_))) {
                if (!toRestore.m_150930_(Items.f_42740_) && !toRestore.m_150930_(Items.f_42747_)) { this.addToInventory(toRestore); return; }
                else this.addToInventory(currentOffhand);
            } else if (!currentOffhand.m_41619_()) this.addToInventory(currentOffhand);
            this.mob.m_8061_(EquipmentSlot.OFFHAND, toRestore);
        }
    }

    private boolean hasItemInInventory(net.minecraft.world.item.Item item) {
        // Linear scan that stops at the first slot whose stack matches.
        if (this.mob instanceof ISteveWithInventory invMob) { net.minecraft.world.SimpleContainer inv = invMob.getInventory(); for(int i=0; i<inv.m_6643_(); ++i) if (inv.m_8020_(i).m_150930_(item)) return true; }
        return false;
    }

    private boolean consumeFromInventory(net.minecraft.world.item.Item item) {
        // Takes one item from the first matching stack in place, then calls m_6596_ so the
        // container records the change.
        if (this.mob instanceof ISteveWithInventory invMob) { net.minecraft.world.SimpleContainer inv = invMob.getInventory(); for(int i=0; i<inv.m_6643_(); ++i) { ItemStack stack = inv.m_8020_(i); if (stack.m_150930_(item)) { stack.m_41774_(1); inv.m_6596_(); return true; } } }
        return false;
    }

    private ItemStack extractFromInventory(net.minecraft.world.item.Item item) {
        // Splits one item off the first matching slot with m_7407_. It returns the empty stack
        // when nothing matches or the mob has no inventory.
        if (this.mob instanceof ISteveWithInventory invMob) { net.minecraft.world.SimpleContainer inv = invMob.getInventory(); for(int i=0; i<inv.m_6643_(); ++i) { ItemStack stack = inv.m_8020_(i); if (stack.m_150930_(item)) return inv.m_7407_(i, 1); } }
        return ItemStack.f_41583_;
    }

    private void addToInventory(ItemStack stack) {
        if (stack.m_41619_()) return;
        // Whatever the container cannot take, or the whole stack for mobs without an inventory, is
        // passed to m_19983_.
        if (this.mob instanceof ISteveWithInventory invMob) { ItemStack remaining = invMob.getInventory().m_19173_(stack); if (!remaining.m_41619_()) this.mob.m_19983_(remaining); }
        else this.mob.m_19983_(stack);
    }

    /**
     * Below 30% health, puts f_42747_ in the offhand. If the current offhand item was being eaten,
     * eating is stopped with m_5810_ before the swap.
     */
    private void checkEmergencyTotem() {
        if (this.mob.m_21223_() < this.mob.m_21233_() * 0.3F && !this.mob.m_21206_().m_150930_(Items.f_42747_)) {
            ItemStack totem = this.extractFromInventory(Items.f_42747_);
            if (!totem.m_41619_()) {
                ItemStack currentOffhand = this.mob.m_21206_();
                if (!currentOffhand.m_41619_()) {
                    if (this.isWaitingToEat || (this.mob.m_6117_() && this.mob.m_21211_().m_41614_())) { this.mob.m_5810_(); this.isWaitingToEat = false; }
                    this.saveToOffhandBackup(currentOffhand);
                }
                this.mob.m_8061_(EquipmentSlot.OFFHAND, totem);
            }
        }
    }

    /**
     * Exits early if f_42747_ is held, an item is being eaten or an eat is pending, or a held
     * f_42740_ still has durability left. Otherwise it equips a usable saved f_42740_ first, then
     * one from the inventory.
     */
    private void checkEquipShield() {
        ItemStack offhand = this.mob.m_21206_();
        if (offhand.m_150930_(Items.f_42747_)) return;
        if (this.isWaitingToEat || (this.mob.m_6117_() && this.mob.m_21211_().m_41614_())) return;
        if (offhand.m_150930_(Items.f_42740_) && offhand.m_41773_() < offhand.m_41776_()) return;
        if (!this.savedOffhandItem.m_41619_() && this.savedOffhandItem.m_150930_(Items.f_42740_) && this.savedOffhandItem.m_41773_() < this.savedOffhandItem.m_41776_()) {
            if (!offhand.m_41619_()) this.addToInventory(offhand);
            this.mob.m_8061_(EquipmentSlot.OFFHAND, this.savedOffhandItem); this.savedOffhandItem = ItemStack.f_41583_; return;
        }
        ItemStack newShield = this.extractFromInventory(Items.f_42740_);
        if (!newShield.m_41619_()) { if (!offhand.m_41619_()) this.addToInventory(offhand); this.mob.m_8061_(EquipmentSlot.OFFHAND, newShield); }
    }

    protected void handleShieldLogic(LivingEntity target, double distSqr) {
        // isTargetLooking is true when the target's m_20252_ vector and the direction from target
        // to mob have a dot product above 0.7.
        boolean isTargetLooking = target.m_20252_(1.0F).m_82526_(this.mob.m_20182_().m_82546_(target.m_20182_()).m_82541_()) > 0.7D;
        boolean isTargetAttacking = target.f_20913_ > 0 || (target instanceof Mob m && m.m_5912_());
        // A pending eat starts at once if the target is within 5 units, facing the mob and
        // attacking, rather than waiting.
        if (this.isWaitingToEat && this.mob.m_21206_().m_41614_() && !this.mob.m_6117_() && distSqr < 25.0D && isTargetLooking && isTargetAttacking) { this.mob.m_6672_(InteractionHand.OFF_HAND); this.isWaitingToEat = false; return; }
        if (!this.mob.m_21206_().m_150930_(Items.f_42740_)) return;
        if (this.mob.m_6117_() && this.mob.m_21211_().m_41614_()) return;
        // While getShieldDisableCooldownTicks is positive, a raised item is lowered and nothing
        // else happens.
        if (this.mob.getShieldDisableCooldownTicks() > 0) { if (this.mob.m_6117_()) this.mob.m_5810_(); return; }
        int attackThreshold = confidenceTicks > 0 ? 4 : 8;
        boolean canBlockDuringConfidence = confidenceTicks <= 0 || this.mob.m_217043_().m_188501_() < 0.4F;
        // Raises only when its own next attack is more than 4 (confident) or 8 ticks away, so
        // blocking never delays a swing. While confident, each tick has only a 40% chance to pass.
        if (distSqr < 100.0D && isTargetLooking && isTargetAttacking && shieldBlockTimer <= 0 && ticksUntilNextAttack > attackThreshold && canBlockDuringConfidence) {
            // The block is held for 8 ticks plus m_188503_(12), counted down in m_8037_.
            if (!this.mob.m_6117_()) { this.mob.m_6672_(InteractionHand.OFF_HAND); shieldBlockTimer = 8 + this.mob.m_217043_().m_188503_(12); }
        } else if (((shieldBlockTimer <= 0 || ticksUntilNextAttack <= 4 || distSqr > 144.0D || (!isTargetLooking && distSqr > 9.0D)) && this.mob.m_6117_() && this.mob.m_7655_() == InteractionHand.OFF_HAND && this.mob.m_21211_().m_150930_(Items.f_42740_)))
            this.mob.m_5810_();
    }

    protected void handlePvpMovement(LivingEntity target, double distSqr, boolean targetJustStartedSwing, boolean shouldRunAway) {
        boolean isEating = this.mob.m_6117_() && this.mob.m_21211_().m_41614_();
        boolean targetIsVulnerable = target.m_6117_() && target.m_21211_().m_41614_();
        float lowHealthThreshold = confidenceTicks > 0 ? 0.2F : 0.35F;
        boolean isLowHealth = this.mob.m_21223_() < this.mob.m_21233_() * lowHealthThreshold;
        // Fine movement only runs within 12 units with the m_148306_ check passing; otherwise it
        // just pushes forward.
        if (distSqr < 144.0D && this.mob.m_21574_().m_148306_(target)) {
            // Strafe side flips after 15 plus m_188503_(30) ticks.
            if (--strafeChangeTimer <= 0) { strafingClockwise = !strafingClockwise; strafeChangeTimer = 15 + this.mob.m_217043_().m_188503_(30); }
            // On 40% of the target's swing starts within 4 units, it switches sides and may jump
            // to dodge.
            if (!shouldRunAway && targetJustStartedSwing && distSqr < 16.0D && this.mob.m_217043_().m_188501_() < 0.4F) { strafingClockwise = !strafingClockwise; if (this.mob.m_20096_() && !isEating) this.mob.m_21569_().m_24901_(); }
            float strafeValue = (strafingClockwise ? 0.2F : -0.2F) * (confidenceTicks > 0 ? 1.2F : 1.0F);
            if (isEating && !shouldRunAway) strafeValue *= 0.5F;
            if (targetIsVulnerable) strafeValue = 0;
            double attackReach = this.getAttackReachSqr(target); float forwardValue = 0.0F;
            if (shouldRunAway) { forwardValue = 1.0F; strafeValue = 0; }
            else if (isEating) { if (distSqr < 36.0D) forwardValue = -0.9F; else if (distSqr > 64.0D) forwardValue = 0.3F; }
            else if (targetIsVulnerable) forwardValue = 1.0F;
            else if (isLowHealth) { if (distSqr < 16.0D) forwardValue = -0.5F; else forwardValue = 0.4F; }
            else {
                // Spacing relative to reach: with a target width of 0.6 the reach is 10.1, so it
                // backs off below 4.04 and charges above 7.07.
                if (distSqr < attackReach * 0.4D) forwardValue = -0.4F;
                else if (distSqr > attackReach * 0.7D) forwardValue = 1.0F;
                else forwardValue = confidenceTicks > 0 ? 1.0F : 0.7F;
            }
            this.mob.m_21570_(strafeValue); this.mob.m_21564_(forwardValue);
            // For 3 ticks after each hit, m_6858_(false) is forced, resetting the sprint between
            // swings.
            if (this.wTapTimer > 0) this.mob.m_6858_(false);
            else {
                boolean hasMovementInput = Math.abs(strafeValue) > 0.1F || Math.abs(forwardValue) > 0.1F;
                boolean isActuallyMoving = this.mob.m_20184_().m_165925_() > 0.001D || hasMovementInput;
                this.mob.m_6858_(isActuallyMoving && hasMovementInput && (shouldRunAway || !isEating || confidenceTicks > 0));
            }
            if (this.jumpDelay > 0) this.jumpDelay--;
            boolean isNinja = this.mob instanceof SteveNinjaBaseEntity;
            int jumpThreshold = isNinja ? 8 : 4;
            // Jumps when its attack is due within 4 ticks, or 8 for SteveNinjaBaseEntity, and the
            // target is inside twice the squared reach. jumpDelay then blocks more jumps.
            if (!shouldRunAway && !isLowHealth && !isEating && this.ticksUntilNextAttack <= jumpThreshold && this.mob.m_20096_() && distSqr < attackReach * 2.0D && this.jumpDelay <= 0 && forwardValue > 0) { this.mob.m_21569_().m_24901_(); this.jumpDelay = (isNinja ? 4 : 12) + this.mob.m_217043_().m_188503_(8); }
            // SteveNinjaBaseEntity also jumps at random on 5% of eligible ticks.
            if (isNinja && !shouldRunAway && !isEating && this.mob.m_20096_() && this.jumpDelay <= 0 && forwardValue > 0 && this.mob.m_217043_().m_188501_() < 0.05F) { this.mob.m_21569_().m_24901_(); this.jumpDelay = 10 + this.mob.m_217043_().m_188503_(10); }
        } else {
            // Out of strafing range it drops strafe and moves at full forward input.
            this.mob.m_21570_(0); this.mob.m_21564_(1.0F);
            boolean isMoving = this.mob.m_20184_().m_165925_() > 0.001D;
            this.mob.m_6858_(isMoving && (shouldRunAway || !isEating));
        }
    }

    protected void checkAndPerformAttack(LivingEntity target, double distSqr) {
        double attackReach = this.getAttackReachSqr(target);
        // Needs the target in reach, a zero attack countdown and no item in use. It restarts the
        // countdown and sets wTapTimer to 3 for the sprint reset in handlePvpMovement.
        if (distSqr <= attackReach && this.ticksUntilNextAttack <= 0 && !this.mob.m_6117_()) { this.resetAttackCooldown(); this.mob.m_6674_(InteractionHand.MAIN_HAND); this.mob.m_7327_(target); this.wTapTimer = 3; this.mob.m_6858_(false); }
    }

    public double getTicksUntilNextAttack() { return this.ticksUntilNextAttack; }
    /**
     * The base interval is 8 ticks while confident and 12 otherwise, passed through m_183277_.
     */
    public int getAttackInterval() { return this.m_183277_(confidenceTicks > 0 ? 8 : 12); }
    protected void resetAttackCooldown() { this.ticksUntilNextAttack = this.getAttackInterval(); }
    /**
     * Squared reach grows with target width: 9.5 plus 0.6 gives 10.1, about 3.18 units.
     */
    protected double getAttackReachSqr(LivingEntity pAttackTarget) { return 9.5D + pAttackTarget.m_20205_(); }

    /**
     * Returns the position of the closest primed TNT in the area, or null when there is none.
     */
    private Vec3 getNearestTNT(AABB area) {
        List<PrimedTnt> tnts = this.mob.m_9236_().m_45976_(PrimedTnt.class, area); PrimedTnt nearest = null; double minDist = Double.MAX_VALUE;
        for (PrimedTnt tnt : tnts) { double distSqr = this.mob.m_20280_(tnt); if (distSqr < minDist) { minDist = distSqr; nearest = tnt; } }
        return nearest != null ? nearest.m_20182_() : null;
    }

    private void throwPearl(Vec3 targetPos) {
        this.mob.m_6674_(InteractionHand.OFF_HAND);
        ThrownEnderpearl pearl = new ThrownEnderpearl(this.mob.m_9236_(), this.mob);
        pearl.m_37446_(new ItemStack(Items.f_42584_));
        // Aims 1 unit above the target position. A non-finite difference falls back to a
        // straight-up throw.
        double dx = targetPos.f_82479_-this.mob.m_20185_(); double dy = (targetPos.f_82480_+1.0D)-pearl.m_20186_(); double dz = targetPos.f_82481_-this.mob.m_20189_();
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) { dx = 0; dy = 1; dz = 0; }
        double horizontal = Math.sqrt(dx*dx+dz*dz);
        // Adds 20% of the horizontal distance to the vertical aim as lift, then launches with 1.6
        // and 1.0.
        pearl.m_6686_(dx, dy+(Double.isFinite(horizontal)?horizontal*0.2D:0), dz, 1.6F, 1.0F);
        this.mob.m_9236_().m_7967_(pearl);
    }

    private void saveToOffhandBackup(ItemStack stack) {
        // Only f_42740_ or f_42747_ enters the backup, and only while it is empty; any other case
        // sends a copy to the inventory. Empty stacks are ignored.
        if(stack.m_41619_())return; if(!stack.m_150930_(Items.f_42740_)&&!stack.m_150930_(Items.f_42747_)||!savedOffhandItem.m_41619_()){this.addToInventory(stack.m_41777_());return;} this.savedOffhandItem=stack.m_41777_();
    }
}
