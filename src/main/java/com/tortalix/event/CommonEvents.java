package com.tortalix.event;

import com.tortalix.AsTheZombieMod;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.SteveBaseEntity;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private static final int BIOME_SPAWN_INTERVAL_TICKS = 200;
    private static final int UNDERGROUND_MINEUR_SPAWN_INTERVAL_TICKS = 60;
    private static final int VILLAGE_SPAWN_INTERVAL_TICKS = 80;
    private static final int ADVENTURER_STEVE_SPAWN_INTERVAL_TICKS = 400;
    private static final int NINJA_STEVE_SPAWN_INTERVAL_TICKS = 400;
    private static final int INITIAL_VILLAGE_GARRISON_CHECK_INTERVAL_TICKS = 40;
    private static final int BIOME_SPAWN_ATTEMPTS = 18;
    private static final int NOEL_SPAWN_ATTEMPTS = 36;
    private static final int NOEL_SPAWN_CHANCE_DIVISOR = 4;
    private static final int UNDERGROUND_MINEUR_SPAWN_ATTEMPT_MULTIPLIER = 8;
    private static final int VILLAGE_SPAWN_ATTEMPTS = 12;
    private static final int VILLAGE_PER_TYPE_CAP = 4;
    private static final int VILLAGE_RESTRICT_RADIUS = 48;
    private static final int INITIAL_VILLAGE_SCAN_RADIUS = 96;
    private static final int INITIAL_VILLAGE_CLUSTER_RADIUS = 48;
    private static final int UNDERGROUND_MINEUR_NEARBY_CAP = 8;
    private static final int UNDERGROUND_MINEUR_GLOBAL_CAP = 96;
    private static final String TAG_IRON_GOLEM_PLAYER_TARGET = "tortalix_iron_golem_player_target_goal";
    private static final String TAG_SNOW_GOLEM_PLAYER_TARGET = "tortalix_snow_golem_player_target_goal";
    private static final String TAG_VILLAGER_AVOID_PLAYER = "tortalix_villager_avoid_player_goal";
    private static final String TAG_ZOMBIE_SHIELD_GOAL = "tortalix_zombie_shield_block_goal";
    private static final String TAG_ZOMBIE_MIXED_RANGED_GOAL = "tortalix_zombie_mixed_ranged_goal";
    private static final String TAG_ZOMBIE_WEAPON_AWARE_MELEE_GOAL = "tortalix_zombie_weapon_aware_melee_goal";
    private static final String TAG_ZOMBIE_TARGET_STEVE_GOAL = "tortalix_zombie_target_steve_goal";
    private static final String TAG_HOSTILE_TARGET_STEVE_GOAL = "tortalix_hostile_target_steve_goal";
    private static final String TAG_TAMED_ZOMBIE = "tortalix_tamed_zombie";
    private static final String TAG_TAMED_ZOMBIE_OWNER = "tortalix_tamed_zombie_owner";
    private static final String KEY_HUSK_CONVERSION_TIMER = "tortalix_player_husk_conversion_timer";
    private static final String KEY_DROWNED_CONVERSION_TIMER = "tortalix_player_drowned_conversion_timer";
    private static final String KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER = "tortalix_player_husk_to_zombie_in_water_timer";
    private static final String KEY_HUSK_REVERSION_TIMER = "tortalix_player_husk_reversion_timer";
    private static final String KEY_DROWNED_REVERSION_TIMER = "tortalix_player_drowned_reversion_timer";
    private static final String KEY_TAMED_ZOMBIE = "tortalix_tamed_zombie";
    private static final String KEY_TAMED_ZOMBIE_OWNER = "tortalix_tamed_zombie_owner";
    private static final String KEY_TAMED_FEED_PROGRESS = "tortalix_tamed_feed_progress";
    private static final String KEY_TAMED_FEED_REQUIRED = "tortalix_tamed_feed_required";
    private static final String KEY_TAMED_MODE = "tortalix_tamed_mode";
    private static final String KEY_TAMED_STAY_X = "tortalix_tamed_stay_x";
    private static final String KEY_TAMED_STAY_Y = "tortalix_tamed_stay_y";
    private static final String KEY_TAMED_STAY_Z = "tortalix_tamed_stay_z";
    private static final String KEY_TAMED_STORAGE_ITEMS = "tortalix_tamed_storage_items";
    private static final String KEY_TAMED_AUTO_FEED_COOLDOWN = "tortalix_tamed_auto_feed_cooldown";
    private static final String KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS = "tortalix_tamed_auto_feed_interrupt_ticks";
    private static final String KEY_TAMED_AUTO_FEED_USE_TICKS = "tortalix_tamed_auto_feed_use_ticks";
    private static final String KEY_TAMED_AUTO_FEED_RETREAT_TICKS = "tortalix_tamed_auto_feed_retreat_ticks";
    private static final String KEY_TAMED_AUTO_FEED_ITEM_TYPE = "tortalix_tamed_auto_feed_item_type";
    private static final String KEY_TAMED_AUTO_FEED_ITEM_SLOT = "tortalix_tamed_auto_feed_item_slot";
    private static final String KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND = "tortalix_tamed_auto_feed_saved_main_hand";
    private static final String KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND = "tortalix_tamed_auto_feed_has_saved_main_hand";
    private static final String KEY_TAMED_AUTO_FEED_TEMP_ITEM = "tortalix_tamed_auto_feed_temp_item";
    private static final String KEY_TAMED_ASSIST_TARGET = "tortalix_tamed_assist_target";
    private static final String KEY_TAMED_ASSIST_LOCK_UNTIL = "tortalix_tamed_assist_lock_until";
    private static final String KEY_TAMED_PROJECTILE_OWNER = "tortalix_tamed_projectile_owner";
    private static final String KEY_TAMED_PROJECTILE_SHOT = "tortalix_tamed_projectile_shot";
    private static final String KEY_LAST_COMMAND_TARGET = "tortalix_last_command_target";
    private static final String KEY_RECENT_INFECTION_PROTECT_UNTIL = "tortalix_recent_infection_protect_until";
    private static final String KEY_STEVE_RETARGET_PLAYER_UUID = "tortalix_steve_retarget_player_uuid";
    private static final String KEY_STEVE_RETARGET_LOCK_UNTIL = "tortalix_steve_retarget_lock_until";
    private static final String KEY_ZOMBIE_RETARGET_ENTITY_UUID = "tortalix_zombie_retarget_entity_uuid";
    private static final String KEY_ZOMBIE_RETARGET_LOCK_UNTIL = "tortalix_zombie_retarget_lock_until";
    private static final String KEY_UNDEAD_POTION_CONVERSION = "tortalix_undead_potion_conversion";
    private static final String KEY_PENDING_UNDEAD_POTION_HEAL = "tortalix_pending_undead_potion_heal";
    private static final String KEY_PENDING_UNDEAD_POTION_HARM = "tortalix_pending_undead_potion_harm";
    private static final String KEY_PENDING_UNDEAD_POTION_EXPIRE = "tortalix_pending_undead_potion_expire";
    private static final String KEY_PENDING_UNDEAD_HEAL_PUSH_X = "tortalix_pending_undead_heal_push_x";
    private static final String KEY_PENDING_UNDEAD_HEAL_PUSH_Z = "tortalix_pending_undead_heal_push_z";

    private static final int TAMED_MODE_FOLLOW = 0;
    private static final int TAMED_MODE_STAY = 1;
    private static final int TAMED_MODE_PATROL = 2;
    private static final double TAMED_STAY_RETURN_DISTANCE_SQR = 1.5 * 1.5;
    private static final double TAMED_STAY_GUARD_RANGE_SQR = 12.0 * 12.0;
    private static final int TAMED_AUTO_FEED_NONE = 0;
    private static final int TAMED_AUTO_FEED_ROTTEN_FLESH = 1;
    private static final int TAMED_AUTO_FEED_GOLDEN_APPLE = 2;
    private static final int TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE = 3;
    private static final int TAMED_AUTO_FEED_RAW_FOOD = 4;
    private static final int TAMED_AUTO_FEED_COOKED_FOOD = 5;
    private static final float TAMED_RAW_FOOD_HEAL = 4.0F;
    private static final float TAMED_COOKED_FOOD_HEAL = 6.0F;
    private static final float TAMED_AUTO_FEED_SAFE_HEALTH_THRESHOLD = 0.80F;
    private static final float TAMED_AUTO_FEED_COMBAT_HEALTH_THRESHOLD = 0.55F;
    private static final float TAMED_AUTO_FEED_CRITICAL_HEALTH_THRESHOLD = 0.40F;
    private static final float TAMED_AUTO_FEED_MIN_MISSING_HEALTH = 3.0F;
    private static final float TAMED_AUTO_FEED_EMERGENCY_RETREAT_HEALTH_THRESHOLD = 0.30F;
    private static final double TAMED_AUTO_FEED_EMERGENCY_RETREAT_TRIGGER_DISTANCE = 6.0;
    private static final double TAMED_AUTO_FEED_WEAPON_DISTANCE = 3.0;
    private static final double TAMED_AUTO_FEED_EAT_RESUME_DISTANCE = 4.0;
    private static final int TAMED_ASSIST_ATTACK_LOCK_TICKS = 50;
    private static final int TAMED_ASSIST_DEFEND_LOCK_TICKS = 80;
    private static final int RECENT_INFECTION_PROTECT_TICKS = 8;
    private static final int COMMAND_HIGHLIGHT_DURATION_TICKS = 100;
    private static final int STEVE_SHIELD_DISABLE_TICKS = 100;
    private static final int STEVE_PLAYER_RETARGET_LOCK_TICKS = 80;
    private static final int ZOMBIE_RETARGET_LOCK_TICKS = 60;
    private static final float BASE_SKIN_STEVE_HEAD_DROP_CHANCE = 0.10F;
    private static final float BASE_SKIN_STEVE_HEAD_DROP_LOOTING_BONUS = 0.02F;
    private static final double STEVE_HEAD_DECOY_MIN_DISTANCE = 12.0;
    private static final double STEVE_HEAD_DECOY_MIN_DISTANCE_SQR = STEVE_HEAD_DECOY_MIN_DISTANCE * STEVE_HEAD_DECOY_MIN_DISTANCE;
    private static final float ZOMBIE_BOW_MIN_RANGED_DISTANCE = 6.0F;
    private static final float ZOMBIE_CROSSBOW_MIN_RANGED_DISTANCE = 8.0F;
    private static final UUID PLAYER_ZOMBIE_ARMOR_BONUS_ID = UUID.fromString("644acaf1-2e53-49fc-b0ee-f27eec073f95");
    private static final AttributeModifier PLAYER_ZOMBIE_ARMOR_BONUS = new AttributeModifier(
            PLAYER_ZOMBIE_ARMOR_BONUS_ID,
            "tortalix_player_form_armor_bonus",
            2.0,
            AttributeModifier.Operation.ADDITION
    );
    private static final Set<Item> VANILLA_RAW_FEED_ITEMS = Set.of(
            Items.f_42579_,
            Items.f_42485_,
            Items.f_42581_,
            Items.f_42658_,
            Items.f_42697_,
            Items.f_42526_,
            Items.f_42527_,
            Items.f_42528_,
            Items.f_42529_,
            Items.f_42620_,
            Items.f_41910_
    );
    private static final Set<Item> VANILLA_COOKED_FEED_ITEMS = Set.of(
            Items.f_42580_,
            Items.f_42486_,
            Items.f_42582_,
            Items.f_42659_,
            Items.f_42698_,
            Items.f_42530_,
            Items.f_42531_,
            Items.f_42674_,
            Items.f_42576_
    );
    private static final EquipmentSlot[] INFECTION_EQUIPMENT_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    };

    private CommonEvents() {
    }

    /**
     * Outside the day a Steve type first becomes eligible, the interval falls back to
     * defaultInterval; a shorter one applies only on that day. A config value of 1 or lower also
     * counts day zero as eligible.
     */
    private static long getDynamicSpawnInterval(ServerLevel level, int configMinDay, int defaultInterval) {
        long dayTime = level.m_46468_();
        // A Minecraft day is 24000 ticks, so a day time of 30000 is day 1, the game's second day,
        // which matches a configMinDay of 2.
        long currentDay = dayTime / 24000L;
        boolean canSpawnToday = (currentDay + 1 == configMinDay || (configMinDay <= 1 && currentDay == 0L));
        // Returning 100 on the eligible day makes spawn attempts four times as frequent as the
        // default 400-tick interval, so the first appearance comes sooner.
        return canSpawnToday ? 100L : defaultInterval;
    }

    @SubscribeEvent
    public static void onServerLevelTick(TickEvent.LevelTickEvent event) {
        if (event.level.m_5776_()) {
            return;
        }
        if (!(event.level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            // Hurt-by goals are patched at tick start, before mobs run their AI this tick, so a
            // mob that became eligible since the last end phase gets the safe goal before it can
            // react to damage.
            preemptivelyPatchHurtByGoals(serverLevel);
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Game time, not day time, drives the spawn cadence below; it only increases and does not
        // move when the clock is set, so modulo checks stay regular.
        long gameTime = serverLevel.m_46467_();
        // At game time 0 every modulo check below would pass at once, which would fire all the
        // periodic syncs and spawn attempts together on the first tick.
        if (gameTime <= 0L) {
            return;
        }
        // These per-tick updates run every end phase, ahead of the 20-tick syncs, so the syncs see
        // forms and tamed state already updated this tick.
        updatePlayerZombieForms(serverLevel);
        tickTamedZombies(serverLevel);
        tickRottenFleshLure(serverLevel);
        clearZombieClassInfightingTargets(serverLevel);
        // Target and behaviour syncs run once a second (every 20 ticks) rather than every tick to
        // limit the cost of scanning mobs.
        if (gameTime % 20L == 0L) {
            syncJusticeAndVillagerBehaviors(serverLevel);
            syncHostileMobTargets(serverLevel);
            syncNeutralUndeadTargets(serverLevel);
            syncSteveHeadDecoyTargets(serverLevel);
            syncPlayerForms(serverLevel);
            syncRaiderNeutralTargets(serverLevel);
        }
        // Noel spawns only in the overworld and Necromancien only in the End, both on the same
        // 200-tick cadence; other dimensions get neither.
        if (gameTime % BIOME_SPAWN_INTERVAL_TICKS == 0L) {
            if (serverLevel.m_46472_() == Level.f_46428_) {
                trySpawnNoelInTaiga(serverLevel);
            } else if (serverLevel.m_46472_() == Level.f_46430_) {
                trySpawnNecromancienInEnd(serverLevel);
            }
        }
        // The underground, village and garrison spawns are overworld-only, each with its own
        // cadence, so they can fall on the same tick as each other.
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % UNDERGROUND_MINEUR_SPAWN_INTERVAL_TICKS == 0L) {
            trySpawnMineurUnderground(serverLevel);
        }
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % VILLAGE_SPAWN_INTERVAL_TICKS == 0L) {
            trySpawnVillageSteve(serverLevel);
        }
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % INITIAL_VILLAGE_GARRISON_CHECK_INTERVAL_TICKS == 0L) {
            trySpawnInitialVillageGarrison(serverLevel);
        }
        if (serverLevel.m_46472_() == Level.f_46428_) {
            // The interval is recomputed every tick because the day can change, so the modulo
            // cadence switches as soon as the eligible day starts or ends.
            long adventurerInterval = getDynamicSpawnInterval(serverLevel, CommonConfig.getAdventurerSteveSpawnMinDaySafe(), ADVENTURER_STEVE_SPAWN_INTERVAL_TICKS);
            if (gameTime % adventurerInterval == 0L) {
                // A failure in one Steve spawn is logged and swallowed so it cannot stop the ninja
                // spawn or later level ticks.
                try {
                    trySpawnAdventurerSteve(serverLevel);
                } catch (Exception e) {
                    AsTheZombieMod.LOGGER.error("Error in trySpawnAdventurerSteve", e);
                }
            }

            long ninjaInterval = getDynamicSpawnInterval(serverLevel, CommonConfig.getNinjaSteveSpawnMinDaySafe(), NINJA_STEVE_SPAWN_INTERVAL_TICKS);
            if (gameTime % ninjaInterval == 0L) {
                try {
                    trySpawnNinjaSteve(serverLevel);
                } catch (Exception e) {
                    AsTheZombieMod.LOGGER.error("Error in trySpawnNinjaSteve", e);
                }
            }
        }
    }

    private static void preemptivelyPatchHurtByGoals(ServerLevel serverLevel) {
        // A mob near several players is found once per player's box; the set keeps it from being
        // patched more than once in the same tick.
        Set<Mob> patchedMobs = new HashSet<>();
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // Dead and spectating players are skipped, so mobs only near them are left unpatched
            // this tick.
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }
            // The box is the player's bounding box grown by 160 blocks on every axis, so vertical
            // distance counts too.
            AABB searchBox = player.m_20191_().m_82400_(160.0D);
            for (Mob mob : serverLevel.m_6443_(Mob.class, searchBox, LivingEntity::m_6084_)) {
                if (!patchedMobs.add(mob)) {
                    continue;
                }
                ensureGlobalSafeHurtByGoal(mob);
            }
        }
    }

    @SubscribeEvent
    public static void onZombieSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Zombie zombie)) {
            return;
        }
        // The safe hurt-by goal is added to every zombie, zombified piglins included; only the
        // combat and Steve-targeting goals below are limited to other zombies.
        ensureGlobalSafeHurtByGoal(zombie);
        if (zombie instanceof ZombifiedPiglin) {
            return;
        }
        ensureZombieWeaponAwareMeleeGoal(zombie);
        ensureZombieShieldGoal(zombie);
        ensureZombieMixedRangedGoal(zombie);
        ensureZombieTargetsSteves(zombie);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Goals and persistence are server-side only; client copies of entities are ignored.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            // Any mob joining the level is patched, which covers mobs loaded from chunks or saves
            // that never fire a finalize-spawn event.
            ensureGlobalSafeHurtByGoal(mob);
        }
        if (!(event.getEntity() instanceof Zombie zombie)) {
            return;
        }
        // Only zombies that are both of a tameable kind and already tamed get their goals restored
        // here. Goals are not saved with the entity, so they are added again on every load.
        if (!isTameableZombie(zombie)) {
            return;
        }
        if (!isTamedZombie(zombie)) {
            return;
        }
        ensureZombieWeaponAwareMeleeGoal(zombie);
        ensureZombieMixedRangedGoal(zombie);
        reinforceTamedZombiePersistence(zombie);
    }

    @SubscribeEvent
    public static void onSlimeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Slime slime)) {
            return;
        }

        // 添加专门针对SteveBaseEntity的攻击目标
        slime.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                slime,
                SteveBaseEntity.class,
                true
        ));
    }

    @SubscribeEvent
    public static void onHostileMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        Mob mob = event.getEntity();
        // Every finalized mob passes through here, not only hostile ones; which mobs get a Steve
        // target goal is decided inside the helper.
        ensureHostileMobTargetsSteves(mob);
        ensureGlobalSafeHurtByGoal(mob);
    }

    @SubscribeEvent
    public static void onJusticeMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // An iron golem returns early, so a mob is handled as at most one kind of golem.
        if (event.getEntity() instanceof IronGolem ironGolem) {
            ensureIronGolemTargetsPlayers(ironGolem);
            return;
        }
        if (event.getEntity() instanceof SnowGolem snowGolem) {
            ensureSnowGolemTargetsPlayers(snowGolem);
        }
    }

    @SubscribeEvent
    public static void onVillagerSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }
        ensureVillagerAvoidsPlayers(villager);
    }

    @SubscribeEvent
    public static void onVillagerLethalDamage(LivingDamageEvent event) {
        if (!CommonConfig.PLAYER_INFECTS_VILLAGERS.get()) {
            return;
        }
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }
        if (!(villager.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!isPlayerDamageSource(event.getSource())) {
            return;
        }
        float finalDamage = event.getAmount();
        // Conversion is considered only when this hit would be lethal. Damage equal to current
        // health counts as lethal, while a non-lethal hit lets normal damage apply.
        if (finalDamage < villager.m_21223_()) {
            return;
        }
        if (!passesVillagerInfectionRoll(serverLevel, villager.m_217043_())) {
            return;
        }
        // If conversion returns null, the event is left alone and the villager takes the lethal
        // damage normally.
        ZombieVillager zombieVillager = villager.m_21406_(EntityType.f_20530_, false);
        if (zombieVillager == null) {
            return;
        }

        // 成功转换，取消原事件并完成转换
        event.setCanceled(true);
        // Protection is set before finalizeSpawn and the data copies, so the new zombie villager
        // is covered from the first step of its setup.
        markRecentInfectionProtection(zombieVillager, serverLevel);
        // Group data with a false baby flag and a true second flag is passed in place of a random
        // roll, so finalization does not reroll those traits for the converted villager.
        zombieVillager.m_6518_(
                serverLevel,
                serverLevel.m_6436_(zombieVillager.m_20183_()),
                MobSpawnType.CONVERSION,
                new Zombie.ZombieGroupData(false, true),
                null
        );
        // Villager data, gossip, trade offers and experience are copied after finalizeSpawn so its
        // own initialisation cannot overwrite the carried-over values.
        zombieVillager.m_34375_(villager.m_7141_());
        // Gossip is serialised through the NBT ops so the zombie villager stores it in the same
        // form used for saving.
        zombieVillager.m_34391_(villager.m_35517_().m_262795_(NbtOps.f_128958_));
        zombieVillager.m_34411_(villager.m_6616_().m_45388_());
        zombieVillager.m_34373_(villager.m_7809_());
        // Level event 1026 is broadcast with no source player, so every nearby client plays the
        // effect.
        serverLevel.m_5898_(null, 1026, zombieVillager.m_20183_(), 0);
    }

}
