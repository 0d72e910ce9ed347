package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.entity.SteveAventurierEntity;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.SteveNinjaBaseEntity;
import com.tortalix.registry.ModEntities;
import com.tortalix.world.VillageGarrisonSavedData;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerFormDeathSound(LivingDeathEvent event) {
        if (!CommonConfig.PLAYER_FORM_TRANSITION_SOUNDS_ENABLED.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Sound is played only on the logical server so it is broadcast once rather than also
        // played locally.
        if (player.m_9236_().m_5776_()) {
            return;
        }

        int form = PlayerZombieForm.getForm(player);
        SoundEvent sound = getFormDeathSound(form);
        player.m_9236_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                sound,
                player.m_5720_(),
                1.0f,
                0.95f + player.m_217043_().m_188501_() * 0.1f
        );
    }

    @SubscribeEvent
    public static void onOwnerAttackAssist(LivingHurtEvent event) {
        Player attacker = getPlayerAttacker(event.getSource());
        if (!(attacker instanceof ServerPlayer owner)) {
            return;
        }
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (!target.m_6084_() || target == owner) {
            return;
        }
        // Hitting one of the attacker's own tamed zombies must not send the rest of the pack after
        // it.
        if (target instanceof Zombie targetZombie && isTamedBy(targetZombie, attacker)) {
            return;
        }

        // The player-attack path uses mode filtering and a 36-block range; the false flag and the
        // priority of 50 set it apart from defend and command assists, which pass true and 80.
        assignAssistTargetToNearbyTamedZombies(
                level,
                owner,
                target,
                false,
                50,
                CommonEvents::isModeEnabledForPlayerAttackAssist,
                36.0
        );
    }

    @SubscribeEvent
    public static void onOwnerDefendAssist(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Entity sourceEntity = event.getSource().m_7639_();
        Entity directEntity = event.getSource().m_7640_();
        LivingEntity attacker = sourceEntity instanceof LivingEntity living
                ? living
                : (directEntity instanceof LivingEntity livingDirect ? livingDirect : null);

        // Self-inflicted damage and damage with no living source never trigger a defend assist.
        if (attacker == null || attacker == owner) {
            return;
        }

        assignAssistTargetToNearbyTamedZombies(level, owner, attacker, true, 80);
    }

    @SubscribeEvent
    public static void onSameOwnerZombieDefendAssist(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Zombie victim) || !isTamedZombie(victim)) {
            return;
        }
        if (!(victim.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        LivingEntity attacker = getLivingAttacker(event.getSource());
        if (attacker == null || attacker == victim || !attacker.m_6084_()) {
            return;
        }

        UUID ownerUuid = getTamedOwnerUuid(victim);
        if (ownerUuid == null) {
            return;
        }

        // Friendly-fire prevention: tamed zombie should not defend against
        // other tamed zombies from the same owner.
        if (attacker instanceof Zombie attackerZombie && isTamedZombie(attackerZombie)) {
            // The victim and attacker share an owner, so they must not start fighting each other.
            if (ownerUuid.equals(getTamedOwnerUuid(attackerZombie))) {
                return;
            }
        }

        // Assist needs the owner online and alive; an offline owner leaves the pack idle.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUuid);
        if (owner == null || !owner.m_6084_()) {
            return;
        }
        if (!canTamedZombieAttackTarget(victim, owner, attacker)) {
            return;
        }

        // Let all same-owner tamed zombies around the victim join focus-fire.
        assignAssistTargetToNearbyTamedZombiesAround(
                level,
                owner,
                victim,
                attacker,
                true,
                80,
                30.0
        );
    }

    public static void onOwnerCommandAssist(ServerPlayer owner, LivingEntity target) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!target.m_6084_()) {
            return;
        }
        if (!canOwnerIssueAttackCommand(owner, target)) {
            return;
        }
        applyCommandHighlight(owner, target);
        // The command range never goes below 8 blocks, whatever the config holds.
        double commandRange = Math.max(8.0, CommonConfig.V_COMMAND_RANGE.get());
        assignAssistTargetToNearbyTamedZombies(
                level,
                owner,
                target,
                true,
                80,
                CommonEvents::isModeEnabledForVCommand,
                commandRange
        );
    }

    @SubscribeEvent
    public static void onPlayerEatRottenFlesh(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (event.getItem().m_150930_(Items.f_42583_)) {
            // Clear the Hunger effect after eating.
            player.m_21195_(MobEffects.f_19612_);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerDrinkPotionTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }

        // Acts only on the last use tick, so the potion's effect is queued once, just as drinking
        // finishes.
        if (event.getDuration() > 1) {
            return;
        }

        ItemStack stack = event.getItem();
        if (!stack.m_150930_(Items.f_42589_)) {
            return;
        }

        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
        if (effects.isEmpty()) {
            return;
        }

        for (MobEffectInstance effect : effects) {
            // Instant healing and instant harm are routed through pending handlers instead of
            // being applied here.
            if (effect.m_19544_() == MobEffects.f_19601_) {
                addPendingUndeadPotionHeal(
                        player,
                        getInstantHealAmount(effect.m_19564_()),
                        null
                );
                continue;
            }

            if (effect.m_19544_() == MobEffects.f_19602_) {
                addPendingUndeadPotionHarm(
                        player,
                        getInstantHarmAmount(effect.m_19564_())
                );
                continue;
            }

            if (effect.m_19544_() == MobEffects.f_19614_) {
                player.m_21195_(MobEffects.f_19614_);
            }
        }
    }

    @SubscribeEvent
    public static void onTamedZombieDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie) || !isTamedZombie(zombie)) {
            return;
        }

        // Drop the main-hand item that was saved before auto-feeding
        CompoundTag data = zombie.getPersistentData();
        // Both the flag and a compound tag (type 10) must be present before the saved item is
        // read, so a half-written entry is ignored.
        if (data.m_128471_("tortalix_tamed_auto_feed_has_saved_main_hand")
                && data.m_128425_("tortalix_tamed_auto_feed_saved_main_hand", 10)) {
            ItemStack saved = ItemStack.m_41712_(data.m_128469_("tortalix_tamed_auto_feed_saved_main_hand"));
            if (!saved.m_41619_()) {
                zombie.m_19983_(saved);
            }
        }

        // Remove temporary auto-feed items from drops
        event.getDrops().removeIf(item -> {
            ItemStack stack = item.m_32055_();
            return stack.m_41782_() && stack.m_41783_().m_128471_("tortalix_tamed_auto_feed_temp_item");
        });

        List<ItemStack> storedItems = getStoredTamedZombieItems(zombie);
        for (ItemStack stack : storedItems) {
            if (!stack.m_41619_()) {
                zombie.m_19983_(stack);
            }
        }
    }

    @SubscribeEvent
    public static void onShieldBlockSound(LivingHurtEvent event) {
        LivingEntity defender = event.getEntity();
        boolean supportedDefender = defender instanceof SteveBaseEntity
                || (defender instanceof Zombie zombie && isShieldRangedCapableZombie(zombie));
        if (!supportedDefender) {
            return;
        }

        if (!isShieldBlockingAttack(defender, event.getSource())) {
            return;
        }

        // Apply the block manually when vanilla does not block this source itself
        if (!defender.m_21275_(event.getSource())) {
            damageShieldOnBlock(defender, event.getAmount());

            if (defender instanceof SteveBaseEntity steve) {
                disableSteveShieldIfNeeded(steve, event.getSource());
            } else if (defender instanceof Zombie shieldZombie) {
                disableZombieShieldIfNeeded(shieldZombie, event.getSource());
            }

            Entity attacker = event.getSource().m_7640_();
            // Projectile damage is excluded, so knockback only pushes melee attackers.
            if (attacker instanceof LivingEntity livingAttacker
                    && !event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                // Knockback for melee
                double x = livingAttacker.m_20185_() - defender.m_20185_();
                double z = livingAttacker.m_20189_() - defender.m_20189_();
                livingAttacker.m_147240_(0.5, x, z);
            }
            // Cancelling the event means the blocked hit deals no damage at all.
            event.setCanceled(true);
        }

        defender.m_9236_().m_6263_(
                null,
                defender.m_20185_(),
                defender.m_20186_(),
                defender.m_20189_(),
                SoundEvents.f_12346_,
                defender.m_5720_(),
                1.0f, // volume
                0.8f + defender.m_217043_().m_188501_() * 0.4f // pitch: 0.8 to 1.2
        );
    }

    @SubscribeEvent
    public static void onCombatDurabilityWear(LivingDamageEvent event) {
        // Zero or negative damage causes no wear on either side.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        LivingEntity defender = event.getEntity();
        if (isDurabilityManagedEntity(defender)) {
            applyDefenderDurabilityWear(defender, event.getAmount());
        }

        LivingEntity attacker = getLivingAttacker(event.getSource());
        // Self-damage does not wear the attacker's gear a second time.
        if (attacker != null && attacker != defender && isDurabilityManagedEntity(attacker)) {
            applyAttackerDurabilityWear(attacker, event.getSource());
        }
    }

    @SubscribeEvent
    public static void onSteveShieldKnockback(LivingKnockBackEvent event) {
        if (!(event.getEntity() instanceof SteveBaseEntity steve)) {
            return;
        }

        // 1. Is Steve using an item?
        if (steve.m_6117_()) {
            // 2. Is a shield used in the OFF_HAND?
            if (steve.m_7655_() == InteractionHand.OFF_HAND && steve.m_21206_().m_150930_(Items.f_42740_)) {
                // 3. Cancel knockback entirely
                event.setCanceled(true);

                // Drop any upward motion
                Vec3 motion = steve.m_20184_();
                // Only upward motion is removed; horizontal motion and falling are kept so a
                // blocking Steve stays on the ground.
                if (motion.f_82480_ > 0) {
                    steve.m_20334_(motion.f_82479_, 0, motion.f_82481_);
                }
            }
        }
    }

    private static void trySpawnInitialVillageGarrison(ServerLevel level) {
        VillageGarrisonSavedData data = VillageGarrisonSavedData.get(level);
        Set<String> visitedVillages = new HashSet<>();

        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }

            List<Villager> nearby = level.m_6443_(
                    Villager.class,
                    player.m_20191_().m_82400_(96.0),
                    CommonEvents::isEligibleVillager
            );

            // Cheap first check on the wider 96-block box around the player before the cluster
            // search around a random villager.
            if (nearby.size() < SpawnConfig.getVillageMinVillagersForSpawnSafe()) {
                continue;
            }

            // A random seed villager makes the 48-block cluster centre shift between calls, so a
            // village may give a slightly different center and key each time.
            Villager seed = nearby.get(level.f_46441_.m_188503_(nearby.size()));
            List<Villager> villageCluster = level.m_6443_(
                    Villager.class,
                    seed.m_20191_().m_82400_(48.0),
                    CommonEvents::isEligibleVillager
            );
            if (villageCluster.size() < SpawnConfig.getVillageMinVillagersForSpawnSafe()) {
                continue;
            }

            BlockPos center = computeVillageCenter(villageCluster);
            if (SpawnConfig.getVillageSpawnRequiresStructureSafe()
                    && !level.m_215010_().m_220491_(center, StructureTags.f_215889_).m_73603_()) {
                continue;
            }

            String villageKey = getVillageKey(center);
            // visitedVillages stops two nearby players from each spawning a garrison for the same
            // village in one pass; the saved data stops it across passes.
            if (!visitedVillages.add(villageKey) || data.isInitialized(villageKey)) {
                continue;
            }

            int min = getInitialVillageGarrisonMin();
            int max = getInitialVillageGarrisonMax();
            // A non-positive max turns garrisons off; the village is still marked so it is not
            // scanned again.
            if (max <= 0) {
                data.markInitialized(villageKey);
                continue;
            }
            int villagerCount = villageCluster.size();
            // Target scales with village size: 8 villagers gives 2 + 4 = 6, raised to min if lower
            // and then capped at max.
            int target = Math.max(min, 2 + villagerCount / 2);
            target = Math.min(target, max);
            int spawnedCount = spawnInitialVillageGarrison(level, villageCluster, center, target);
            // The village is marked only if enough guards really spawned (at least 1, or min when
            // min is higher); otherwise a later pass tries it again.
            int minRequirementToMarkInitialized = Math.max(1, min);
            if (spawnedCount >= minRequirementToMarkInitialized) {
                data.markInitialized(villageKey);
            }
        }
    }

    private static void trySpawnAdventurerSteve(ServerLevel level) {
        if (!CommonConfig.isAdventurerSteveSpawnEnabledSafe()) {
            return;
        }

        long dayTime = level.m_46468_();
        long currentDay = dayTime / 24000L;

        int configuredSpawnDay = CommonConfig.getAdventurerSteveSpawnMinDaySafe();
        // configuredSpawnDay is 1-based while currentDay is 0-based, so currentDay + 1 is the
        // in-game day number; with a configured day of 3, spawning is blocked while currentDay is
        // 0 or 1 (dayTime below 48000).
        if (configuredSpawnDay > 1 && currentDay + 1 < configuredSpawnDay) {
            return;
        }

        ServerPlayer player = pickRandomPlayer(level);
        // Shorter player-join delay when spawning starts from day one.
        int requiredLoginTicks = configuredSpawnDay <= 1 ? 100 : 200;
        if (player == null) {
            return;
        }

        if (player.m_5833_()) {
            return;
        }

        if (player.f_19797_ < requiredLoginTicks) {
            return;
        }

        // The primary day always gets a spawn attempt; when the config is 1 or less, day index 0
        // counts as primary, so the first day is not left to the random roll.
        boolean isPrimarySpawnDay = currentDay + 1 == configuredSpawnDay
                || (configuredSpawnDay <= 1 && currentDay == 0);

        // The stored value is the day index, not the tick time, so a spawn at dayTime 23999 and
        // another at 24000 fall on different days and both pass this check.
        boolean alreadySpawnedToday = player.getPersistentData().m_128441_("LastAdventurerSteveSpawnDay")
                && player.getPersistentData().m_128454_("LastAdventurerSteveSpawnDay") == currentDay;
        if (alreadySpawnedToday) {
            return;
        }

        // Outside the primary spawn day, spawn only with a 35% chance.
        if (!isPrimarySpawnDay && level.f_46441_.m_188501_() > 0.35F) {
            return;
        }

        // Cap the number of adventurers already near the player.
        AABB worldCheckArea = player.m_20191_().m_82400_(64.0);
        List<SteveAventurierEntity> existingSteves = level.m_6443_(
                SteveAventurierEntity.class, worldCheckArea, Entity::m_6084_);
        if (existingSteves.size() >= CommonConfig.getAdventurerSteveSpawnMaxCountSafe()) {
            return;
        }
        int configuredMin = CommonConfig.getAdventurerSteveSpawnMinCountSafe();
        int configuredMax = CommonConfig.getAdventurerSteveSpawnMaxCountSafe();
        // With min 2 and max 4 this picks 2, 3 or 4 uniformly; when min is at or above max, min is
        // used as it stands, and the next line then caps it by max.
        int targetSpawnCount = configuredMin >= configuredMax
                ? configuredMin
                : configuredMin + level.f_46441_.m_188503_(configuredMax - configuredMin + 1);
        // Caps the new spawns so nearby adventurers plus new ones never go past the configured
        // max; with max 4 and 3 already near, at most 1 is spawned.
        targetSpawnCount = Math.min(targetSpawnCount, configuredMax - existingSteves.size());
        if (targetSpawnCount <= 0) {
            return;
        }

        boolean spawned = false;
        // A failed position search or entity creation just skips that attempt, so fewer than
        // targetSpawnCount may appear, and nothing is retried.
        for (int i = 0; i < targetSpawnCount; i++) {
            BlockPos spawnPos = findSpawnPosNear(
                    level,
                    player.m_20183_(),
                    20,
                    24,
                    48
            );
            if (spawnPos == null) {
                continue;
            }

            SteveAventurierEntity adventurer = ModEntities.STEVE_AVENTURIER.get().m_20615_(level);
            if (adventurer == null) {
                continue;
            }

            adventurer.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0f, 0.0f);
            adventurer.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
            adventurer.m_6710_(player);
            level.m_7967_(adventurer);
            spawned = true;
        }
        // The day is stamped only if at least one entity spawned, so a tick where every position
        // search failed can try again later the same day.
        if (spawned) {
            player.getPersistentData().m_128356_("LastAdventurerSteveSpawnDay", currentDay);
        }
    }

    private static void trySpawnNinjaSteve(ServerLevel level) {
        if (!CommonConfig.isNinjaSteveSpawnEnabledSafe()) {
            return;
        }

        long dayTime = level.m_46468_();
        long currentDay = dayTime / 24000L;

        int configuredSpawnDay = CommonConfig.getNinjaSteveSpawnMinDaySafe();
        if (configuredSpawnDay > 1 && currentDay + 1 < configuredSpawnDay) {
            return;
        }

        ServerPlayer player = pickRandomPlayer(level);
        // Shorter player-join delay when ninja spawning starts from day one.
        int requiredLoginTicks = configuredSpawnDay <= 1 ? 100 : 200;
        if (player == null) {
            return;
        }

        if (player.m_5833_()) {
            return;
        }

        if (player.f_19797_ < requiredLoginTicks) {
            return;
        }

        boolean isPrimarySpawnDay = currentDay + 1 == configuredSpawnDay
                || (configuredSpawnDay <= 1 && currentDay == 0);

        boolean alreadySpawnedToday = player.getPersistentData().m_128441_("LastNinjaSteveSpawnDay")
                && player.getPersistentData().m_128454_("LastNinjaSteveSpawnDay") == currentDay;
        if (alreadySpawnedToday) {
            return;
        }

        // Outside the primary spawn day, spawn only with a 25% chance.
        if (!isPrimarySpawnDay && level.f_46441_.m_188501_() > 0.25F) {
            return;
        }

        // Cap the number of ninjas already near the player.
        AABB worldCheckArea = player.m_20191_().m_82400_(48.0);
        List<SteveNinjaBaseEntity> existingSteves = level.m_6443_(
                SteveNinjaBaseEntity.class, worldCheckArea, Entity::m_6084_);

        if (existingSteves.size() >= CommonConfig.getNinjaSteveSpawnMaxCountSafe()) {
            return;
        }
        int configuredMin = CommonConfig.getNinjaSteveSpawnMinCountSafe();
        int configuredMax = CommonConfig.getNinjaSteveSpawnMaxCountSafe();
        // Same range rule as for adventurers: a uniform pick in [min, max] when min is below max,
        // otherwise min.
        int targetSpawnCount = configuredMin >= configuredMax
                ? configuredMin
                : configuredMin + level.f_46441_.m_188503_(configuredMax - configuredMin + 1);
        // Keeps live nearby ninjas plus new ones at or below the configured max.
        targetSpawnCount = Math.min(targetSpawnCount, configuredMax - existingSteves.size());
        if (targetSpawnCount <= 0) {
            return;
        }

        boolean spawned = false;
        for (int i = 0; i < targetSpawnCount; i++) {
            BlockPos spawnPos = findSpawnPosNear(
                    level,
                    player.m_20183_(),
                    20,
                    16,
                    32
            );
            if (spawnPos == null) {
                continue;
            }

            SteveNinjaBaseEntity ninja = ModEntities.STEVE_NINJA.get().m_20615_(level);
            if (ninja == null) {
                continue;
            }

            ninja.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0f, 0.0f);
            ninja.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
            ninja.m_6710_(player);
            level.m_7967_(ninja);
            spawned = true;

            // Spawn particle effect to indicate ninja spawning
            level.m_8767_(ParticleTypes.f_123755_,
                spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5,
                10, 0.2, 0.5, 0.2, 0.05);
        }
        // Stamped only after a real spawn, so failed position searches do not use up the day.
        if (spawned) {
            player.getPersistentData().m_128356_("LastNinjaSteveSpawnDay", currentDay);
        }
    }

}
