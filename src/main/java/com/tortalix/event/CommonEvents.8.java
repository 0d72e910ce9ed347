package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "tortalix",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class CommonEvents {

    /**
     * Item sets are immutable; an item in neither set gets type 0 and is never auto-fed. Cooked
     * items are checked first, so an item in both sets counts as cooked (type 5).
     */
    private static final Set<Item> VANILLA_RAW_FEED_ITEMS = Set.of(Items.f_42579_, Items.f_42485_, Items.f_42581_, Items.f_42658_, Items.f_42697_, Items.f_42526_, Items.f_42527_, Items.f_42528_, Items.f_42529_, Items.f_42620_, Items.f_41910_

    );

    private static final Set<Item> VANILLA_COOKED_FEED_ITEMS = Set.of(Items.f_42580_, Items.f_42486_, Items.f_42582_, Items.f_42659_, Items.f_42698_, Items.f_42530_, Items.f_42531_, Items.f_42674_, Items.f_42576_);

    // 一次自动进食的选择结果
    private static final class TamedAutoFeedChoice {

        private final int slot;
        private final int itemType;
        private final int useTicks;
        private final int retreatTicks;
        private final ItemStack sourceItem;

        private TamedAutoFeedChoice(int slot, int itemType, int useTicks, int retreatTicks, ItemStack sourceItem) {
            this.slot = slot;
            this.itemType = itemType;
            this.useTicks = useTicks;
            this.retreatTicks = retreatTicks;
            this.sourceItem = sourceItem;
        }
    }

    // follow 跟随模式
    private static void tickFollowMode(Zombie zombie, ServerPlayer owner) {
        // A living target takes priority, so follow movement never overrides combat pathing.
        if (zombie.m_5448_() != null && zombie.m_5448_().m_6084_()) {
            return;
        }

        // This is a squared distance, so 1024 means 32 blocks, 9 means 3 blocks and 4 means 2
        // blocks.
        double distance = zombie.m_20280_(owner);

        // 太远直接传送回来
        if (distance > 1024.0D) {
            zombie.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            zombie.f_19789_ = 0.0F;
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, false, false, true));
            zombie.m_21573_().m_26573_();
            return;
        }

        // 跟随和停止之间有缓冲距离，僵尸就不会来回抖
        if (distance > 9.0D) {
            // Between 2 and 3 blocks the current path is left alone, which gives the dead band.
            zombie.m_21573_().m_5624_(owner, 1.15D);
        } else if (distance < 4.0D && zombie.m_21573_().m_26572_()) {
            zombie.m_21573_().m_26573_();
        }
    }

    // stay 驻守模式
    private static void keepTamedZombieAtStayPosWhenIdle(Zombie zombie, BlockPos stayPos, double stayMoveSpeed) {
        LivingEntity target = zombie.m_5448_();
        // A dead target is dropped first so the zombie can walk back to its post on this same
        // tick.
        if (target != null && !target.m_6084_()) {
            zombie.m_6710_(null);
            target = null;
        }
        if (target != null && target.m_6084_()) {
            return;
        }

        // Aim at the block centre horizontally; y stays on the block's base.
        double x = (double) stayPos.m_123341_() + 0.5D;
        double y = stayPos.m_123342_();
        double z = (double) stayPos.m_123343_() + 0.5D;

        double distSqr = zombie.m_20275_(x, y, z);

        // 2.25 is 1.5 squared, so the zombie only repaths when it is more than 1.5 blocks from the
        // centre.
        if (distSqr > 2.25D) {
            zombie.m_21573_().m_26519_(x, y, z, stayMoveSpeed);
        } else if (zombie.m_21573_().m_26572_()) {
            zombie.m_21573_().m_26573_();
        }

        // 驻守空闲时取消攻击姿态
        zombie.m_21561_(false);
    }

    // 驯服僵尸自动进食回血
    private static boolean tickTamedZombieAutoFeed(ServerLevel level, Zombie zombie) {
        // All feeding state lives in persistent data under the tortalix_tamed_auto_feed_*
        // keys, so a feed in progress carries across ticks. Returns true when this tick's movement
        // was taken over by feeding or retreat.
        CompoundTag tag = zombie.getPersistentData();
        // 主手物品已被保存，说明正处于一次进食过程中
        boolean wasFeedingSession = tag.m_128471_("tortalix_tamed_auto_feed_has_saved_main_hand");

        // Both counters are clamped at 0 and tick down once per call, before any early return, so
        // they always expire.
        int cooldown = Math.max(0, tag.m_128451_("tortalix_tamed_auto_feed_cooldown"));
        if (cooldown > 0) {
            tag.m_128405_("tortalix_tamed_auto_feed_cooldown", cooldown - 1);
        }

        int interruptTicks = Math.max(0, tag.m_128451_("tortalix_tamed_auto_feed_interrupt_ticks"));
        if (interruptTicks > 0) {
            tag.m_128405_("tortalix_tamed_auto_feed_interrupt_ticks", interruptTicks - 1);
        }

        int useTicks = Math.max(0, tag.m_128451_("tortalix_tamed_auto_feed_use_ticks"));
        int retreatTicks = Math.max(0, tag.m_128451_("tortalix_tamed_auto_feed_retreat_ticks"));
        int itemType = tag.m_128451_("tortalix_tamed_auto_feed_item_type");

        // 先找仇恨目标或攻击者
        LivingEntity autoFeedThreat = getTamedZombieAutoFeedThreat(zombie);
        // MAX_VALUE with no threat makes every "far enough" test pass and every "close" test fail.
        double threatDistanceSqr = autoFeedThreat != null ? zombie.m_20280_(autoFeedThreat) : Double.MAX_VALUE;

        // 威胁进入武器范围时中断进食，优先攻击
        boolean threatWithinWeaponRange = autoFeedThreat != null && threatDistanceSqr <= 9.0D;
        boolean threatFarEnoughToEat = autoFeedThreat == null || threatDistanceSqr >= 16.0D;

        // The divisor is floored at 1 to avoid dividing by zero. For example, 5 of 20 health gives
        // 0.25, which is under the 0.30 emergency line.
        float healthRatio = zombie.m_21223_() / Math.max(1.0F, zombie.m_21233_());
        float missingHealth = zombie.m_21233_() - zombie.m_21223_();
        boolean inCombat = isTamedZombieInCombat(zombie);

        // 残血且威胁很近时，要主动拉开距离
        TamedAutoFeedChoice emergencyRetreatChoice = null;
        // 36 is 6 blocks squared. An emergency only applies in combat with a threat inside that
        // radius.
        if (autoFeedThreat != null && inCombat && healthRatio <= 0.30F && threatDistanceSqr <= 36.0D) {
            emergencyRetreatChoice = pickTamedAutoFeedChoice(zombie, healthRatio, missingHealth, true, false);
        }
        boolean shouldEmergencyRetreat = emergencyRetreatChoice != null;
        // Falls back to the type of the feed in progress, then to 5. Type 5 gets the default
        // retreat speed.
        int retreatItemType = emergencyRetreatChoice != null ? emergencyRetreatChoice.itemType
                : itemType != 0 ? itemType : 5;
        boolean shouldForceRetreat = autoFeedThreat != null && shouldEmergencyRetreat;

        // This check runs before the use-tick branch, so a close threat always cuts a feed short,
        // even mid-use.
        if (wasFeedingSession && threatWithinWeaponRange) {
            // Use is stopped only when it is in the main hand. That is where the temporary feed
            // item sits.
            if (zombie.m_6117_() && zombie.m_7655_() == InteractionHand.MAIN_HAND) {
                zombie.m_5810_();
            }
            // The order matters: cooldown is set first, then the saved main hand is restored, then
            // the runtime keys are wiped.
            markTamedZombieAutoFeedInterrupted(zombie, itemType);
            restoreTamedZombieMainHandAfterAutoFeed(zombie);
            clearTamedZombieAutoFeedRuntimeData(zombie);

            if (shouldForceRetreat) {
                steerTamedZombieAwayForLowHealth(zombie, autoFeedThreat, retreatItemType);
                return true;
            }
            return false;
        }

        // 正在进食：检查状态、后撤并推进进食计时
        if (useTicks > 0) {
            // Any break in the use state (death, a hand swap, or a temporary tag that was removed)
            // cancels the feed.
            if (!isValidAutoFeedUseState(zombie, itemType)) {
                markTamedZombieAutoFeedInterrupted(zombie, itemType);
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
                return false;
            }

            int vanillaRemainingUseTicks = zombie.m_21212_();

            int nextUseTicks = useTicks - 1;
            // The engine's own remaining use count wins when it is positive; otherwise this
            // counter counts down by one.
            if (vanillaRemainingUseTicks > 0) {
                nextUseTicks = vanillaRemainingUseTicks;
            }

            tag.m_128405_("tortalix_tamed_auto_feed_use_ticks", Math.max(0, nextUseTicks));

            if (retreatTicks > 0) {
                tag.m_128405_("tortalix_tamed_auto_feed_retreat_ticks", retreatTicks - 1);
            }

            // 已经拉开安全距离就停止后撤
            if (autoFeedThreat != null && retreatTicks > 0) {
                // Retreat ends early once the threat is at least 8 blocks away, or 10 for type 3.
                double safeDistance = getTamedZombieAutoFeedSafeDistanceSqr(itemType);

                if (threatDistanceSqr >= safeDistance) {
                    retreatTicks = 0;
                    tag.m_128405_("tortalix_tamed_auto_feed_retreat_ticks", 0);
                }
            }

            steerTamedZombieAwayWhileFeeding(zombie, retreatTicks, itemType);

            // The feed finishes at 1 rather than 0, so it completes before the use counter runs
            // out.
            if (nextUseTicks <= 1) {
                finishTamedZombieAutoFeed(level, zombie);
            }

            return true;
        }

        // At full health, leftover session data is cleaned up so the saved main hand is not kept
        // forever.
        if (zombie.m_21223_() >= zombie.m_21233_()) {
            if (wasFeedingSession) {
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
            }
            return false;
        }

        // 冷却中：进食过程中继续后撤，残血时强制后撤
        if (tag.m_128451_("tortalix_tamed_auto_feed_cooldown") > 0) {
            if (wasFeedingSession) {
                steerTamedZombieAwayWhileFeeding(zombie, Math.max(0, retreatTicks), itemType);
                return true;
            }
            if (shouldForceRetreat) {
                steerTamedZombieAwayForLowHealth(zombie, autoFeedThreat, retreatItemType);
                return true;
            }
            return false;
        }

        // 威胁还没拉开距离时不开始进食
        if (!threatFarEnoughToEat) {
            if (shouldForceRetreat) {
                steerTamedZombieAwayForLowHealth(zombie, autoFeedThreat, retreatItemType);
                return true;
            }
            return false;
        }

        // A session that was interrupted and is still missing more than half a heart skips the
        // start thresholds.
        boolean forceContinue = wasFeedingSession && missingHealth > 0.5F;
        if (!forceContinue && !shouldStartTamedZombieAutoFeed(zombie, inCombat, healthRatio, missingHealth)) {
            if (wasFeedingSession) {
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
            }
            return false;
        }

        TamedAutoFeedChoice choice = pickTamedAutoFeedChoice(zombie, healthRatio, missingHealth, inCombat, forceContinue);
        if (choice == null) {
            if (wasFeedingSession) {
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
            }
            return false;
        }

        return startTamedZombieAutoFeed(zombie, choice);
    }

    private static boolean isTamedZombieInCombat(Zombie zombie) {
        LivingEntity target = zombie.m_5448_();
        if (target != null && target.m_6084_()) {
            return true;
        }

        // A positive value here counts as combat even without a target.
        if (zombie.f_20916_ > 0) {
            return true;
        }

        LivingEntity lastHurtBy = zombie.m_21188_();
        // An attacker counts only while alive and within 20 blocks (400 squared).
        return lastHurtBy != null && lastHurtBy.m_6084_() && zombie.m_20280_(lastHurtBy) <= 20.0D * 20.0D;
    }

    @Nullable
    private static LivingEntity getTamedZombieAutoFeedThreat(Zombie zombie) {
        // The current target is preferred over the last attacker.
        LivingEntity target = zombie.m_5448_();
        if (isValidTamedZombieAutoFeedThreat(zombie, target)) {
            return target;
        }

        LivingEntity lastHurtBy = zombie.m_21188_();
        if (isValidTamedZombieAutoFeedThreat(zombie, lastHurtBy)) {
            return lastHurtBy;
        }

        return null;
    }

    private static boolean isValidTamedZombieAutoFeedThreat(Zombie zombie, @Nullable LivingEntity candidate) {
        if (candidate == null || !candidate.m_6084_() || candidate == zombie) {
            return false;
        }

        // Allies, the owner, and entities with the same owner tag are never threats.
        if (candidate.m_7307_(zombie)) {
            return false;
        }

        if (candidate instanceof Player player && isTamedBy(zombie, player)) {
            return false;
        }

        UUID ownerUuid = getTamedOwnerUuid(zombie);
        if (ownerUuid == null) {
            // With no owner, an entity beyond 20 blocks is rejected and anything nearer is
            // accepted by the final return.
            if (zombie.m_20280_(candidate) > 20.0D * 20.0D) {
                return false;
            }

        } else {
            if (ownerUuid.equals(candidate.m_20148_())) {
                return false;
            }
            if (hasSameOwnerTag(candidate, ownerUuid)) {
                return false;
            }

            return zombie.m_20280_(candidate) <= 20.0D * 20.0D;
        }

        return true;
    }

    private static boolean shouldStartTamedZombieAutoFeed(Zombie zombie, boolean inCombat, float healthRatio, float missingHealth) {
        int interruptTicks = Math.max(0, zombie.getPersistentData().m_128451_("tortalix_tamed_auto_feed_interrupt_ticks"));

        // After an interruption, restarting takes at least 6 missing health and a lower ratio:
        // 0.45 in combat, 0.7 otherwise.
        if (interruptTicks > 0) {
            if (missingHealth < 6.0F) {
                return false;
            }

            float resumedThreshold = inCombat ? 0.45F : 0.7F;

            if (healthRatio > resumedThreshold) {
                return false;
            }
        }

        if (missingHealth < 3.0F) {
            return false;
        }

        if (inCombat) {
            // While recently hurt, the zombie only eats at 40% health or below. It has to wait for
            // 55% otherwise.
            if (zombie.f_20916_ > 0 && healthRatio > 0.4F) {
                return false;
            }
            return healthRatio <= 0.55F;
        }

        return healthRatio <= 0.8F;
    }

    private static void steerTamedZombieAwayWhileFeeding(Zombie zombie, int retreatTicks, int itemType) {
        // Every branch that does not retreat clears the flag and stops the path, so there is no
        // stale fleeing movement.
        if (retreatTicks <= 0) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        LivingEntity target = getTamedZombieAutoFeedThreat(zombie);
        if (target == null) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        float healthRatio = zombie.m_21223_() / Math.max(1.0F, zombie.m_21233_());
        // Type 1 skips retreating above half health.
        if (itemType == 1 && healthRatio > 0.5F) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        double distanceSqr = zombie.m_20280_(target);

        double safeRetreatDistance = getTamedZombieAutoFeedSafeDistanceSqr(itemType);
        boolean targetFarEnough = distanceSqr >= safeRetreatDistance;

        if (targetFarEnough) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        double retreatSpeed;
        switch (itemType) {
            case 3 -> retreatSpeed = 1.75D;
            case 2 -> retreatSpeed = 1.65D;
            default -> retreatSpeed = 1.45D;
        }
        double retreatDistance = itemType == 3 ? 10.0D : 8.0D;

        Vec3 away = zombie.m_20182_().m_82546_(target.m_20182_());
        Vec3 direction = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        // When the two positions overlap horizontally, a random direction avoids normalising a
        // zero vector.
        if (direction.m_82556_() <= 0.0000001D) {
            direction = new Vec3(zombie.m_217043_().m_188500_() - 0.5D, 0.0D, zombie.m_217043_().m_188500_() - 0.5D);
        }

        Vec3 retreatTarget = zombie.m_20182_().m_82549_(direction.m_82541_().m_82490_(retreatDistance));

        zombie.m_21561_(false);
        zombie.m_6858_(true);

        // 距离过近或没有路径时重新寻路后撤
        if (distanceSqr < safeRetreatDistance * 0.70D || !zombie.m_21573_().m_26572_()) {
            zombie.m_21573_().m_26519_(retreatTarget.f_82479_, retreatTarget.f_82480_, retreatTarget.f_82481_, retreatSpeed);
        }

        // 威胁贴身时额外推开，并限制水平速度
        if (zombie.m_20280_(target) <= 3.5D * 3.5D) {
            Vec3 boost = direction.m_82541_().m_82490_(itemType == 3 ? 0.70D : 0.55D);

            Vec3 motion = zombie.m_20184_();

            double maxFeedingHorizontalSpeed = itemType == 3 ? 0.95D : 0.80D;

            double newX = motion.f_82479_ + boost.f_82479_;
            double newZ = motion.f_82481_ + boost.f_82481_;

            double horizontalSpeed = Math.sqrt(newX * newX + newZ * newZ);
            // The horizontal speed is scaled down to the cap. For example, (0.6, 0.8) has a speed
            // of 1.0 and becomes (0.48, 0.64) at the 0.80 cap. The epsilon check guards against
            // division by zero.
            if (horizontalSpeed > maxFeedingHorizontalSpeed && horizontalSpeed > 0.0000001D) {
                newX = newX / horizontalSpeed * maxFeedingHorizontalSpeed;
                newZ = newZ / horizontalSpeed * maxFeedingHorizontalSpeed;
            }

            zombie.m_20334_(newX, motion.f_82480_, newZ);
            // Marked so the changed motion is sent to clients.
            zombie.f_19812_ = true;
        }
    }

    private static double getTamedZombieAutoFeedSafeDistanceSqr(int itemType) {
        // Returns a squared value: 100 for type 3 and 64 for the others.
        double distance = itemType == 3 ? 10.0D : 8.0D;
        return distance * distance;
    }

    /**
     * Unlike the feeding retreat, this always repaths and ignores distance.
     */
    private static void steerTamedZombieAwayForLowHealth(Zombie zombie, LivingEntity threat, int itemType) {
        double retreatSpeed;
        double retreatDistance;

        switch (itemType) {
            case 3 -> {
                retreatSpeed = 1.70D;
                retreatDistance = 10.0D;
            }
            case 2 -> {
                retreatSpeed = 1.60D;
                retreatDistance = 8.5D;
            }
            default -> {
                retreatSpeed = 1.45D;
                retreatDistance = 8.5D;
            }
        }

        Vec3 away = zombie.m_20182_().m_82546_(threat.m_20182_());
        Vec3 direction = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (direction.m_82556_() <= 0.0000001D) {
            direction = new Vec3(zombie.m_217043_().m_188500_() - 0.5D, 0.0D, zombie.m_217043_().m_188500_() - 0.5D);
        }

        Vec3 retreatTarget = zombie.m_20182_().m_82549_(direction.m_82541_().m_82490_(retreatDistance));

        zombie.m_21561_(false);
        zombie.m_6858_(true);

        zombie.m_21573_().m_26519_(retreatTarget.f_82479_, retreatTarget.f_82480_, retreatTarget.f_82481_, retreatSpeed);
    }

    private static boolean isValidAutoFeedUseState(Zombie zombie, int itemType) {
        if (!zombie.m_6084_()) {
            return false;
        }

        if (!zombie.m_6117_() || zombie.m_7655_() != InteractionHand.MAIN_HAND) {
            return false;
        }

        ItemStack mainHand = zombie.m_21205_();

        if (mainHand.m_41619_()) {
            return false;
        }

        // Only a stack carrying the temporary tag counts, so a real item the player handed over
        // cannot be eaten.
        if (!mainHand.m_41782_() || !mainHand.m_41783_().m_128471_("tortalix_tamed_auto_feed_temp_item")) {
            return false;
        }

        return isAutoFeedItemType(mainHand, itemType);
    }

    private static void clearTamedZombieAutoFeedRuntimeData(Zombie zombie) {
        CompoundTag tag = zombie.getPersistentData();
        tag.m_128405_("tortalix_tamed_auto_feed_item_type", 0);
        // The slot is -1 when none is chosen.
        tag.m_128405_("tortalix_tamed_auto_feed_item_slot", -1);
        tag.m_128405_("tortalix_tamed_auto_feed_use_ticks", 0);
        tag.m_128405_("tortalix_tamed_auto_feed_retreat_ticks", 0);
    }

    private static void markTamedZombieAutoFeedInterrupted(Zombie zombie, int itemType) {
        CompoundTag tag = zombie.getPersistentData();

        int cooldownTicks;
        switch (itemType) {
            case 1 -> cooldownTicks = 12;
            // Type 1 gets 12 ticks, types 4 and 5 get 14, and the rest get 16. Math.max keeps the
            // value from ever shortening a longer cooldown that is already running.
            case 4, 5 -> cooldownTicks = 14;
            default -> cooldownTicks = 16;
        }

        tag.m_128405_("tortalix_tamed_auto_feed_cooldown", Math.max(tag.m_128451_("tortalix_tamed_auto_feed_cooldown"), cooldownTicks));
        tag.m_128405_("tortalix_tamed_auto_feed_interrupt_ticks", Math.max(tag.m_128451_("tortalix_tamed_auto_feed_interrupt_ticks"), cooldownTicks));
    }

    private static boolean isAutoFeedItemType(ItemStack stack, int itemType) {
        return getAutoFeedItemType(stack) == itemType;
    }

    /**
     * Only types 1, 4 and 5 pass through; types 2 and 3 map to 0.
     */
    private static int getDirectFeedItemType(ItemStack stack) {
        int itemType = getAutoFeedItemType(stack);

        return switch (itemType) {
            case 1, 4, 5 -> itemType;
            default -> 0;
        };
    }

    private static int getAutoFeedItemType(ItemStack stack) {
        // The order decides overlaps: the three single items come first, then cooked, then raw.
        if (stack.m_150930_(Items.f_42583_)) {
            return 1;
        }
        if (stack.m_150930_(Items.f_42436_)) {
            return 2;
        }

        if (stack.m_150930_(Items.f_42437_)) {
            return 3;
        }

        if (VANILLA_COOKED_FEED_ITEMS.contains(stack.m_41720_())) {
            return 5;
        }

        if (VANILLA_RAW_FEED_ITEMS.contains(stack.m_41720_())) {
            return 4;
        }

        return 0;
    }

    private static float getTamedZombieFeedHealAmount(int itemType) {
        return switch (itemType) {
            case 1 ->
                    Math.max(0.0F, CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.get().floatValue());

            case 4 -> 4.0F;

            case 5 -> 6.0F;

            default -> 0.0F;
        };
    }

    private static boolean isTemporaryAutoFeedItem(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("tortalix_tamed_auto_feed_temp_item");
    }

    private static ItemStack createAutoFeedDisplayItem(ItemStack sourceItem, int itemType) {
        ItemStack stack;

        // The source is copied with a count of 1 so its own stack is left unchanged; a mismatched
        // or empty source falls back to a default item for that type.
        if (!sourceItem.m_41619_() && getAutoFeedItemType(sourceItem) == itemType) {
            stack = sourceItem.m_41777_();
            stack.m_41764_(1);
        } else {
            stack = switch (itemType) {
                case 2 -> new ItemStack(Items.f_42436_);
                case 3 -> new ItemStack(Items.f_42437_);
                case 4 -> new ItemStack(Items.f_42579_);
                case 5 -> new ItemStack(Items.f_42580_);
                default -> new ItemStack(Items.f_42583_);
            };
        }

        // This tag is what isValidAutoFeedUseState and isTemporaryAutoFeedItem look for.
        stack.m_41784_().m_128379_("tortalix_tamed_auto_feed_temp_item", true);
        return stack;
    }

}
