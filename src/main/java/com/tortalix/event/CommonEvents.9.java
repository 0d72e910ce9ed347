package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    @Nullable
    private static TamedAutoFeedChoice pickTamedAutoFeedChoice(
            Zombie zombie,
            float healthRatio,
            float missingHealth,
            boolean inCombat,
            boolean forceContinue
    ) {
        // The container is filled from the zombie's saved data each call, so its stacks are
        // working copies; the chosen stack is copied again so the choice does not share a stack
        // with the container.
        SimpleContainer storage = new SimpleContainer(18);
        loadStorageToContainer(zombie, storage);

        TamedAutoFeedChoice rottenPreferred = null;
        TamedAutoFeedChoice golden = null;
        TamedAutoFeedChoice notch = null;
        TamedAutoFeedChoice rawPreferred = null;
        TamedAutoFeedChoice cookedPreferred = null;

        float rottenHeal = Math.max(0.1F, CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.get().floatValue());

        // Only storage slots 15 to 17 act as the food pouch; the first stack of each type found,
        // in slot order, becomes that type's candidate.
        for (int slot = 15; slot <= 17; slot++) {
            ItemStack stack = storage.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            int type = getAutoFeedItemType(stack);
            if (type == 1 && rottenPreferred == null) {
                rottenPreferred = new TamedAutoFeedChoice(slot, 1, 32, 8, stack.copy());
                continue;
            }

            if (type == 2 && golden == null) {
                golden = new TamedAutoFeedChoice(slot, 2, 32, 24, stack.copy());
                continue;
            }

            if (type == 3 && notch == null) {
                notch = new TamedAutoFeedChoice(slot, 3, 32, 30, stack.copy());
                continue;
            }

            if (type == 4 && rawPreferred == null) {
                rawPreferred = new TamedAutoFeedChoice(slot, 4, 32, 12, stack.copy());
                continue;
            }

            if (type == 5 && cookedPreferred == null) {
                cookedPreferred = new TamedAutoFeedChoice(slot, 5, 32, 14, stack.copy());
            }
        }

        // Rotten flesh is only worth eating once at least 4 health, or the configured heal if
        // larger, is missing; with a heal of 6 and 5 missing it is dropped. forceContinue keeps
        // every candidate so a feeding chain can go on.
        if (!forceContinue && missingHealth < Math.max(4.0F, rottenHeal)) {
            rottenPreferred = null;
        }

        if (!forceContinue && missingHealth < 4.0F) {
            rawPreferred = null;
        }

        if (!forceContinue && missingHealth < 6.0F) {
            cookedPreferred = null;
        }

        boolean hasHealBuff = zombie.hasEffect(MobEffects.ABSORPTION)
                || zombie.hasEffect(MobEffects.DAMAGE_RESISTANCE)
                || zombie.hasEffect(MobEffects.REGENERATION);

        // A notch apple is spent only in combat at or below a quarter of max health, and never
        // while an absorption, resistance or regeneration buff is already active, so buffs are not
        // stacked.
        if (inCombat && healthRatio <= 0.25F && notch != null && !hasHealBuff) {
            return notch;
        }

        if (inCombat && healthRatio <= 0.35F && golden != null && !hasHealBuff) {
            return golden;
        }

        // Outside those emergencies the cheaper foods win first: rotten flesh, then raw meat, then
        // cooked meat, keeping golden apples in reserve.
        if (rottenPreferred != null) {
            return rottenPreferred;
        }

        if (rawPreferred != null) {
            return rawPreferred;
        }

        if (cookedPreferred != null && (inCombat || missingHealth >= 6.0F)) {
            return cookedPreferred;
        }

        // The later checks run only when the cheap candidates were cleared by the missing-health
        // thresholds above, so apples are a fallback; the final return yields null when nothing
        // usable is stored.
        if (missingHealth >= 14.0F && notch != null) {
            return notch;
        }

        if ((inCombat || missingHealth >= 8.0F) && golden != null) {
            return golden;
        }

        if (cookedPreferred != null) {
            return cookedPreferred;
        }

        if (rawPreferred != null) {
            return rawPreferred;
        }

        if (golden != null) {
            return golden;
        }

        return notch;
    }

    private static boolean startTamedZombieAutoFeed(Zombie zombie, TamedAutoFeedChoice choice) {
        CompoundTag data = zombie.getPersistentData();
        ItemStack currentMainHand = zombie.getMainHandItem();

        // The real main hand item is saved only when it is not a temporary feed item. If a feed
        // item is already held and no saved hand exists, the original item is lost, so feeding is
        // refused rather than saving the display item as the hand to restore.
        if (!isTemporaryAutoFeedItem(currentMainHand)) {
            ItemStack savedMainHand = currentMainHand.copy();
            CompoundTag savedTag = new CompoundTag();
            savedMainHand.save(savedTag);
            data.put("tortalix_tamed_auto_feed_saved_main_hand", savedTag);
            data.putBoolean("tortalix_tamed_auto_feed_has_saved_main_hand", true);
        } else if (!data.getBoolean("tortalix_tamed_auto_feed_has_saved_main_hand")) {
            return false;
        }

        ItemStack displayItem = createAutoFeedDisplayItem(choice.sourceItem, choice.itemType);
        zombie.setItemInHand(InteractionHand.MAIN_HAND, displayItem);
        zombie.startUsingItem(InteractionHand.MAIN_HAND);

        // The remaining use time reported after starting use comes first, then the item's own
        // duration, then the choice's fixed 32 ticks, so the stored use time is always positive.
        int useTicks = zombie.getUseItemRemainingTicks();
        if (useTicks <= 0) {
            useTicks = displayItem.getUseDuration();
        }
        if (useTicks <= 0) {
            useTicks = choice.useTicks;
        }

        data.putInt("tortalix_tamed_auto_feed_item_type", choice.itemType);
        data.putInt("tortalix_tamed_auto_feed_item_slot", choice.slot);
        data.putInt("tortalix_tamed_auto_feed_use_ticks", useTicks);
        data.putInt("tortalix_tamed_auto_feed_retreat_ticks", choice.retreatTicks);
        return true;
    }

    private static void finishTamedZombieAutoFeed(ServerLevel level, Zombie zombie) {
        CompoundTag data = zombie.getPersistentData();
        int itemType = data.getInt("tortalix_tamed_auto_feed_item_type");
        int preferredSlot = data.getInt("tortalix_tamed_auto_feed_item_slot");

        // If the eating state no longer matches the stored type, the feed is abandoned without
        // consuming food or healing, but the hand is still restored and runtime data cleared.
        if (!isValidAutoFeedUseState(zombie, itemType)) {
            zombie.setSprinting(false);
            restoreTamedZombieMainHandAfterAutoFeed(zombie);
            clearTamedZombieAutoFeedRuntimeData(zombie);
            return;
        }

        if (zombie.isUsingItem() && zombie.getUsedItemHand() == InteractionHand.MAIN_HAND) {
            zombie.stopUsingItem();
        }

        zombie.setSprinting(false);

        // The food is consumed before any healing. If no matching stack remains, a short 10 tick
        // cooldown stops an instant retry loop.
        if (!consumeStoredTamedZombieItem(zombie, preferredSlot, itemType)) {
            restoreTamedZombieMainHandAfterAutoFeed(zombie);
            clearTamedZombieAutoFeedRuntimeData(zombie);
            data.putInt("tortalix_tamed_auto_feed_cooldown", 10);
            return;
        }

        int cooldownTicks = 10;
        // Missing health is measured once before healing. Fixed heals are capped by it, so with 3
        // missing a cooked meal heals 3, not 6, and a negative gap heals 0.
        float missing = zombie.getMaxHealth() - zombie.getHealth();

        if (itemType == 1) {
            float heal = getTamedZombieFeedHealAmount(1);
            if (heal > 0.0F) {
                zombie.heal(heal);
            }
            cooldownTicks = 20;
        } else if (itemType == 4) {
            zombie.heal(Math.min(4.0F, Math.max(0.0F, missing)));
            cooldownTicks = 24;
        } else if (itemType == 5) {
            zombie.heal(Math.min(6.0F, Math.max(0.0F, missing)));
            cooldownTicks = 26;
        } else if (itemType == 2) {
            zombie.heal(Math.min(8.0F, Math.max(0.0F, missing)));
            zombie.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            zombie.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0));
            cooldownTicks = 30;
        } else if (itemType == 3) {
            zombie.heal(Math.min(16.0F, Math.max(0.0F, missing)));
            zombie.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 400, 1));
            zombie.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3));
            zombie.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 6000, 0));
            zombie.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0));
            cooldownTicks = 40;
        }

        level.playSound(
                null,
                zombie.getX(),
                zombie.getY(),
                zombie.getZ(),
                SoundEvents.GENERIC_EAT,
                zombie.getSoundSource(),
                0.9F,
                0.9F + zombie.getRandom().nextFloat() * 0.2F
        );

        // Cooldown is written after the runtime data is cleared, so the clear does not remove it.
        data.putInt("tortalix_tamed_auto_feed_cooldown", cooldownTicks);
        clearTamedZombieAutoFeedRuntimeData(zombie);
        restoreTamedZombieMainHandAfterAutoFeed(zombie);
    }

    private static void restoreTamedZombieMainHandAfterAutoFeed(Zombie zombie) {
        CompoundTag data = zombie.getPersistentData();
        if (!data.getBoolean("tortalix_tamed_auto_feed_has_saved_main_hand")) {
            return;
        }

        ItemStack saved = ItemStack.EMPTY;
        // Tag type 10 is a compound tag. A saved empty hand restores nothing, and then only a
        // leftover temporary feed item is removed, so a real item never gets wiped.
        if (data.contains("tortalix_tamed_auto_feed_saved_main_hand", 10)) {
            saved = ItemStack.of(data.getCompound("tortalix_tamed_auto_feed_saved_main_hand"));
        }

        // Use is stopped before the hand is swapped, so the eating animation does not carry over
        // onto the restored item.
        if (zombie.isUsingItem() && zombie.getUsedItemHand() == InteractionHand.MAIN_HAND) {
            zombie.stopUsingItem();
        }

        ItemStack current = zombie.getMainHandItem();
        if (!saved.isEmpty()) {
            zombie.setItemInHand(InteractionHand.MAIN_HAND, saved.copy());
        } else if (isTemporaryAutoFeedItem(current)) {
            zombie.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }

        data.remove("tortalix_tamed_auto_feed_saved_main_hand");
        data.remove("tortalix_tamed_auto_feed_has_saved_main_hand");
    }

    private static boolean consumeStoredTamedZombieItem(Zombie zombie, int preferredSlot, int itemType) {
        SimpleContainer storage = new SimpleContainer(18);
        loadStorageToContainer(zombie, storage);

        if (consumeStoredTamedZombieItemAtSlot(storage, preferredSlot, itemType)) {
            saveStorageFromContainer(zombie, storage);
            return true;
        }

        // The preferred slot is tried first. Otherwise the other two pouch slots are searched in
        // order, in case the stack moved or ran out during the eating delay.
        for (int slot = 15; slot <= 17; slot++) {
            if (slot == preferredSlot) {
                continue;
            }
            if (!consumeStoredTamedZombieItemAtSlot(storage, slot, itemType)) {
                continue;
            }
            saveStorageFromContainer(zombie, storage);
            return true;
        }

        return false;
    }

    private static boolean consumeStoredTamedZombieItemAtSlot(SimpleContainer container, int slot, int itemType) {
        // Slots outside the pouch range 15 to 17 are never consumed from, even if they hold food.
        if (slot < 15 || slot > 17) {
            return false;
        }

        ItemStack stack = container.getItem(slot);
        if (stack.isEmpty() || !isAutoFeedItemType(stack, itemType)) {
            return false;
        }

        // An emptied stack is replaced with the shared empty stack, so the container and the saved
        // data hold no zero-count stack.
        stack.shrink(1);
        if (stack.isEmpty()) {
            container.setItem(slot, ItemStack.EMPTY);
        }
        return true;
    }

    /**
     * Holds an auto-feed candidate: storage slot, food type, fallback use ticks, retreat ticks,
     * and a copy of the stack used to build the held display item.
     */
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

    private static void assignAssistTargetToNearbyTamedZombies(
            ServerLevel level,
            ServerPlayer owner,
            LivingEntity target,
            boolean force,
            int lockTicks
    ) {
        // Defaults to every mode within 36 blocks of the owner.
        assignAssistTargetToNearbyTamedZombies(level, owner, target, force, lockTicks, null, 36.0D);
    }

    private static void assignAssistTargetToNearbyTamedZombies(
            ServerLevel level,
            ServerPlayer owner,
            LivingEntity target,
            boolean force,
            int lockTicks,
            @Nullable IntPredicate modeFilter,
            double range
    ) {
        if (!target.isAlive()) {
            return;
        }

        // Range is clamped to at least 1 block, so a zero or negative range still covers the
        // owner's surroundings.
        AABB area = owner.getBoundingBox().inflate(Math.max(1.0D, range));
        List<Zombie> companions = level.getEntitiesOfClass(
                Zombie.class,
                area,
                zombie -> zombie.isAlive() && isTamedBy(zombie, owner)
        );

        for (Zombie zombie : companions) {
            if (modeFilter != null && !modeFilter.test(getTamedZombieMode(zombie))) {
                continue;
            }
            assignAssistTarget(level, zombie, owner, target, force, lockTicks);
        }
    }

    private static void assignAssistTargetToNearbyTamedZombiesAround(
            ServerLevel level,
            ServerPlayer owner,
            LivingEntity origin,
            LivingEntity target,
            boolean force,
            int lockTicks,
            double range
    ) {
        if (!target.isAlive()) {
            return;
        }

        // Same as the owner-centred search, but centred on origin, for example a companion that
        // was hit, while still only picking zombies tamed by this owner.
        AABB area = origin.getBoundingBox().inflate(Math.max(1.0D, range));
        List<Zombie> companions = level.getEntitiesOfClass(
                Zombie.class,
                area,
                zombie -> zombie.isAlive() && isTamedBy(zombie, owner)
        );

        for (Zombie zombie : companions) {
            assignAssistTarget(level, zombie, owner, target, force, lockTicks);
        }
    }

    private static void assignAssistTarget(
            ServerLevel level,
            Zombie zombie,
            ServerPlayer owner,
            LivingEntity target,
            boolean force,
            int lockTicks
    ) {
        if (!canTamedZombieAttackTarget(zombie, owner, target)) {
            return;
        }

        CompoundTag data = zombie.getPersistentData();
        LivingEntity current = zombie.getTarget();
        long now = level.getGameTime();
        long lockUntil = data.getLong("tortalix_tamed_assist_lock_until");

        // An unforced request does not pull a zombie off a different valid target while its lock
        // is active. Forced requests, or the same target, always refresh the lock.
        if (!force
                && lockUntil > now
                && current != null
                && current.isAlive()
                && canTamedZombieAttackTarget(zombie, owner, current)
                && !current.getUUID().equals(target.getUUID())) {
            return;
        }

        data.putString("tortalix_tamed_assist_target", target.getUUID().toString());
        // Locks last at least 10 ticks, whatever lockTicks is given.
        data.putLong("tortalix_tamed_assist_lock_until", now + Math.max(10, lockTicks));
        zombie.setTarget(target);
        zombie.setAggressive(true);
        zombie.getNavigation().moveTo(target, 1.25D);
    }

    private static void tickTamedCombatAssist(ServerLevel level, Zombie zombie, ServerPlayer owner) {
        LivingEntity current = zombie.getTarget();
        // A target that became invalid, such as a player, an ally or one outside the stay range,
        // is dropped first so it cannot block retargeting.
        if (current != null && !canTamedZombieAttackTarget(zombie, owner, current)) {
            zombie.setTarget(null);
            current = null;
        }

        if (current != null && current.isAlive()) {
            return;
        }

        CompoundTag data = zombie.getPersistentData();
        long now = level.getGameTime();
        long lockUntil = data.getLong("tortalix_tamed_assist_lock_until");

        // While the lock holds, the zombie returns to the locked entity by UUID, even after losing
        // its target for a moment. Once it expires or the entity is invalid, the lock keys are
        // cleared and a new target is chosen.
        if (lockUntil > now) {
            UUID lockedId = readUuid(data.getString("tortalix_tamed_assist_target"));
            Entity lockedEntity = lockedId == null ? null : level.getEntity(lockedId);
            if (lockedEntity instanceof LivingEntity living && canTamedZombieAttackTarget(zombie, owner, living)) {
                zombie.setTarget(living);
                zombie.setAggressive(true);
                zombie.getNavigation().moveTo(living, 1.25D);
                return;
            }
        }

        data.remove("tortalix_tamed_assist_target");
        data.remove("tortalix_tamed_assist_lock_until");

        LivingEntity fallbackTarget = findPriorityAssistTarget(level, zombie, owner, getTamedZombieMode(zombie));
        if (fallbackTarget != null) {
            // Fallback targets are not forced and get a 50 tick lock.
            assignAssistTarget(level, zombie, owner, fallbackTarget, false, 50);
        }
    }

    @Nullable
    private static LivingEntity findPriorityAssistTarget(ServerLevel level, Zombie zombie, ServerPlayer owner, int mode) {
        // Priority order: what the owner last hit, only in modes that allow it; then what last hit
        // the owner; then the nearest mob within 24 blocks of the owner that is fighting them.
        if (isModeEnabledForPlayerAttackAssist(mode)) {
            LivingEntity ownerAttackTarget = owner.getLastHurtMob();
            if (canTamedZombieAttackTarget(zombie, owner, ownerAttackTarget)) {
                return ownerAttackTarget;
            }
        }

        LivingEntity ownerDefendTarget = owner.getLastHurtByMob();
        if (canTamedZombieAttackTarget(zombie, owner, ownerDefendTarget)) {
            return ownerDefendTarget;
        }

        AABB threatArea = owner.getBoundingBox().inflate(24.0D);
        List<Mob> threats = level.getEntitiesOfClass(
                Mob.class,
                threatArea,
                mob -> mob.isAlive() && isHostileToOwner(mob, owner)
        );

        Mob closestThreat = null;
        double bestDistanceSq = Double.MAX_VALUE;
        for (Mob mob : threats) {
            if (!canTamedZombieAttackTarget(zombie, owner, mob)) {
                continue;
            }

            // Distance is measured from the zombie, not the owner, so each companion picks the
            // threat closest to itself.
            double distanceSq = zombie.distanceToSqr(mob);
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                closestThreat = mob;
            }
        }
        return closestThreat;
    }

    private static boolean isHostileToOwner(Mob mob, ServerPlayer owner) {
        return mob.getTarget() == owner
                || owner.getLastHurtByMob() == mob
                || mob.getLastHurtByMob() == owner;
    }

    private static boolean canTamedZombieAttackTarget(Zombie zombie, ServerPlayer owner, @Nullable LivingEntity target) {
        if (target == null || !target.isAlive() || target == owner) {
            return false;
        }

        // Players are never valid targets, the owner included. Allies, things with the same owner
        // tag and zombies tamed by this owner are excluded as well.
        if (target instanceof Player) {
            return false;
        }

        if (target.isAlliedTo(owner) || hasSameOwnerTag(target, owner.getUUID())) {
            return false;
        }

        if (target instanceof Zombie zombieTarget) {
            if (isTamedBy(zombieTarget, owner)) {
                return false;
            }
            // With the config option on, zombie-type targets are skipped, except zombified
            // piglins.
            if (CommonConfig.TAMED_ZOMBIE_IGNORE_ZOMBIE_CLASS_TARGETS.get()
                    && !(zombieTarget instanceof ZombifiedPiglin)) {
                return false;
            }
        }

        int mode = getTamedZombieMode(zombie);
        // Modes 1 and 2 keep targets within range of the stay position
        if (mode == 1 || mode == 2) {
            BlockPos stayPos = getOrInitStayPos(zombie);
            // The block position is centred on X and Z only; Y stays at the block's base.
            double centerX = stayPos.getX() + 0.5D;
            double centerY = stayPos.getY();
            double centerZ = stayPos.getZ() + 0.5D;
            double maxDistSq;
            if (mode == 1) {
                maxDistSq = 12.0D * 12.0D;
            } else {
                int patrolRadius = Math.max(2, CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.get());
                // The patrol leash is the configured radius, at least 2, plus 4 blocks; radius 8
                // gives 12 blocks, a squared distance of 144.
                maxDistSq = Math.pow(patrolRadius + 4.0D, 2.0D);
            }
            if (target.distanceToSqr(centerX, centerY, centerZ) > maxDistSq) {
                return false;
            }
        }

        return true;
    }

    private static boolean isRangedWeapon(ItemStack mainHand) {
        return mainHand.is(Items.BOW) || mainHand.is(Items.CROSSBOW);
    }

    private static double getZombieMinRangedDistanceSqr(boolean usingCrossbow) {
        float minDist = usingCrossbow ? 8.0F : 6.0F;
        return minDist * minDist;
    }

    private static void steerZombieAwayForRangedCombat(Zombie zombie, LivingEntity target, boolean usingCrossbow) {
        // The crossbow flees further (18 blocks) than the bow (14) to match its larger minimum
        // range of 8 blocks against 6.
        Vec3 retreatPos = DefaultRandomPos.getPosAway(zombie, usingCrossbow ? 18 : 14, 7, target.position());
        if (retreatPos != null) {
            zombie.getNavigation().moveTo(retreatPos.x, retreatPos.y, retreatPos.z, 1.2D);
            return;
        }

        Vec3 awayVec = zombie.position().subtract(target.position());
        // The direct-away fallback needs a nonzero offset; if the zombie stands on the target,
        // normalizing would be undefined, so navigation just stops.
        if (awayVec.lengthSqr() > 1.0E-6D) {
            Vec3 fallback = zombie.position().add(awayVec.normalize().scale(6.0D));
            zombie.getNavigation().moveTo(fallback.x, fallback.y, fallback.z, 1.2D);
            return;
        }

        zombie.getNavigation().stop();
    }

    private static void feedZombieForTaming(ServerPlayer player, Zombie zombie, ItemStack held, int feedType) {
        boolean tamed = isTamedZombie(zombie);
        float heal = getTamedZombieFeedHealAmount(feedType);
        boolean shouldHeal = heal > 0.0F && zombie.getHealth() < zombie.getMaxHealth();

        // 已驯服僵尸再喂食物：
        // - 血量未满：允许恢复
        // - 血量已满：直接跳过喂食行为（既不消耗物品，也不触发后续逻辑）
        if (tamed && !shouldHeal) {
            return;
        }

        // Creative players do not lose the item.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }

        if (shouldHeal) {
            zombie.heal(heal);
        }

        if (tamed) {
            spawnTameParticles((ServerLevel) zombie.level(), zombie, true);
            return;
        }

        CompoundTag data = zombie.getPersistentData();
        int required = data.getInt("tortalix_tamed_feed_required");
        // The required count is rolled once and stored, so it stays fixed across feedings and
        // reloads.
        if (required <= 0) {
            required = getRandomTamingRequiredRottenFlesh(zombie);
            data.putInt("tortalix_tamed_feed_required", required);
        }

        int progress = data.getInt("tortalix_tamed_feed_progress") + 1;
        data.putInt("tortalix_tamed_feed_progress", progress);

        if (progress >= required) {
            setZombieTamed(player, zombie);
            return;
        }

        spawnTameParticles((ServerLevel) zombie.level(), zombie, false);
    }

    private static int getRandomTamingRequiredRottenFlesh(Zombie zombie) {
        int min = Math.max(1, CommonConfig.getTamedZombieMinRottenFleshSafe());
        int max = Math.max(1, CommonConfig.getTamedZombieMaxRottenFleshSafe());
        // The configured bounds are clamped to at least 1 and reordered, so a min above max still
        // gives a valid inclusive range; min 5 and max 3 roll from 3 to 5.
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        if (low == high) {
            return low;
        }
        return Mth.randomBetweenInclusive(zombie.getRandom(), low, high);
    }

}
