/*
 * Server-side gameplay rules for undead players, tamed zombies, Steve entities and custom
 * spawning, all driven by Forge events. The per-level tick is the main driver. START only swaps
 * hurt-by goals. END updates player zombie forms, tamed zombies, lures and zombie goals every
 * tick, runs target sync passes every 20 ticks, and runs spawn passes at their own intervals.
 * Spawn, join, damage, attack and target-change handlers patch goal selectors and apply infection,
 * friendly fire, retarget locks and shield blocking. State that must outlive a tick lives in
 * entities' persistent data under the KEY_ strings: tamed owner, mode, storage, feeding progress,
 * locks and pending potion amounts.
 */
package com.tortalix.event;

import com.tortalix.AsTheZombieMod;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.SteveBaseEntity;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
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
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.network.ModNetwork;
import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveAventurierEntity;
import com.tortalix.entity.SteveNinjaBaseEntity;
import com.tortalix.registry.ModEntities;
import com.tortalix.world.VillageGarrisonSavedData;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import com.tortalix.entity.SteveMineurEntity;
import com.tortalix.entity.SteveNecromancienEntity;
import com.tortalix.entity.SteveNinjaEntity;
import com.tortalix.entity.SteveNoelEntity;
import java.util.Collection;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import com.tortalix.entity.SteveArcherChevalEntity;
import com.tortalix.entity.SteveArcherEliteEntity;
import com.tortalix.entity.SteveArcherEntity;
import com.tortalix.entity.ai.SafeHurtByTargetGoal;
import com.tortalix.entity.ai.ZombieMixedRangedGoal;
import com.tortalix.entity.ai.ZombieShieldBlockGoal;
import com.tortalix.entity.ai.ZombieWeaponAwareMeleeGoal;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raider;
import net.minecraftforge.common.Tags;
import java.util.function.IntPredicate;
import net.minecraft.world.SimpleContainer;
import java.util.ArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import com.tortalix.registry.ModItems;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.common.ToolActions;

/**
 * Every handler is static and is registered on the Forge bus through the annotation below. The
 * class keeps no instance state, and its only mutable static is ADDED_GOALS. Anything a handler
 * must remember between events goes into persistent data on the entities involved.
 */
@SuppressWarnings("null")
@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    /**
     * Spawn passes in the level tick fire when game time is an exact multiple of these intervals,
     * so each pass runs at most once per interval. At 20 ticks a second, 200 is ten seconds and 80
     * is four.
     */
    private static final int BIOME_SPAWN_INTERVAL_TICKS = 200;
    private static final int UNDERGROUND_MINEUR_SPAWN_INTERVAL_TICKS = 60;
    private static final int VILLAGE_SPAWN_INTERVAL_TICKS = 80;
    /**
     * Default intervals for the adventurer and ninja passes. getDynamicSpawnInterval swaps them
     * for 100 on the configured first spawn day.
     */
    private static final int ADVENTURER_STEVE_SPAWN_INTERVAL_TICKS = 400;
    private static final int NINJA_STEVE_SPAWN_INTERVAL_TICKS = 400;
    /**
     * The initial garrison check runs every 40 ticks. A village key is only marked done in
     * VillageGarrisonSavedData after enough Steves were placed, so an unfinished village is
     * retried on later checks.
     */
    private static final int INITIAL_VILLAGE_GARRISON_CHECK_INTERVAL_TICKS = 40;
    /**
     * Base attempt counts handed to SpawnConfig.scaleAttempts together with a configured
     * multiplier. The Necromancien pass uses this 18, and the Noel pass uses NOEL_SPAWN_ATTEMPTS.
     */
    private static final int BIOME_SPAWN_ATTEMPTS = 18;
    private static final int NOEL_SPAWN_ATTEMPTS = 36;
    private static final int NOEL_SPAWN_CHANCE_DIVISOR = 4;
    private static final int UNDERGROUND_MINEUR_SPAWN_ATTEMPT_MULTIPLIER = 8;
    /**
     * Passed to findSpawnPosNear, which raises any count below 50 to 50. Village spawns therefore
     * actually try up to 50 positions.
     */
    private static final int VILLAGE_SPAWN_ATTEMPTS = 12;
    /**
     * When this many live Steves of the chosen entity type stand within 32 blocks of the village
     * centre, trySpawnVillageSteve drops that spawn.
     */
    private static final int VILLAGE_PER_TYPE_CAP = 4;
    /**
     * Radius handed to setVillagePatrolAnchor together with the computed village centre, for both
     * regular village spawns and the initial garrison.
     */
    private static final int VILLAGE_RESTRICT_RADIUS = 48;
    /**
     * The initial garrison first counts villagers within 96 blocks of a player. It then gathers a
     * cluster within 48 blocks of one randomly picked villager, so the centre and the count
     * describe a single group rather than everything near the player.
     */
    private static final int INITIAL_VILLAGE_SCAN_RADIUS = 96;
    private static final int INITIAL_VILLAGE_CLUSTER_RADIUS = 48;
    /**
     * Underground miners stop spawning when 8 live miners are within 128 blocks of the chosen
     * player, or when 96 are inside the 10000-block box used for the level-wide count.
     */
    private static final int UNDERGROUND_MINEUR_NEARBY_CAP = 8;
    private static final int UNDERGROUND_MINEUR_GLOBAL_CAP = 96;
    /**
     * Some TAG_ names are keys in ADDED_GOALS that record which goals a mob object already
     * received. Others are also passed to the entity through m_20049_ and m_20137_ when shield,
     * ranged, melee or tamed state is applied.
     */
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
    /**
     * KEY_ names are entries in getPersistentData on players, zombies, Steves or projectiles. The
     * form conversion and reversion timers count server ticks and go back to 0 as soon as their
     * condition breaks.
     */
    private static final String KEY_HUSK_CONVERSION_TIMER = "tortalix_player_husk_conversion_timer";
    private static final String KEY_DROWNED_CONVERSION_TIMER = "tortalix_player_drowned_conversion_timer";
    private static final String KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER = "tortalix_player_husk_to_zombie_in_water_timer";
    private static final String KEY_HUSK_REVERSION_TIMER = "tortalix_player_husk_reversion_timer";
    private static final String KEY_DROWNED_REVERSION_TIMER = "tortalix_player_drowned_reversion_timer";
    private static final String KEY_TAMED_ZOMBIE = "tortalix_tamed_zombie";
    private static final String KEY_TAMED_ZOMBIE_OWNER = "tortalix_tamed_zombie_owner";
    /**
     * The required feed count is rolled on the first feed and stored, so it stays fixed while
     * taming is in progress. applyZombieTamedState resets both progress and requirement to 0.
     */
    private static final String KEY_TAMED_FEED_PROGRESS = "tortalix_tamed_feed_progress";
    private static final String KEY_TAMED_FEED_REQUIRED = "tortalix_tamed_feed_required";
    /**
     * Mode and stay anchor. getOrInitStayPos writes the anchor lazily the first time it is needed,
     * and cycling into stay or patrol overwrites it with the zombie's current block.
     */
    private static final String KEY_TAMED_MODE = "tortalix_tamed_mode";
    private static final String KEY_TAMED_STAY_X = "tortalix_tamed_stay_x";
    private static final String KEY_TAMED_STAY_Y = "tortalix_tamed_stay_y";
    private static final String KEY_TAMED_STAY_Z = "tortalix_tamed_stay_z";
    /**
     * A list of item compounds, each with a Slot byte in 15..17, mirroring the three storage slots
     * of the equipment menu.
     */
    private static final String KEY_TAMED_STORAGE_ITEMS = "tortalix_tamed_storage_items";
    /**
     * Auto-feed bookkeeping. Cooldown and interrupt counters drop by one on every tamed tick. Use
     * and retreat ticks track the meal in progress. The saved main hand keeps the weapon that was
     * swapped out for the food.
     */
    private static final String KEY_TAMED_AUTO_FEED_COOLDOWN = "tortalix_tamed_auto_feed_cooldown";
    private static final String KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS = "tortalix_tamed_auto_feed_interrupt_ticks";
    private static final String KEY_TAMED_AUTO_FEED_USE_TICKS = "tortalix_tamed_auto_feed_use_ticks";
    private static final String KEY_TAMED_AUTO_FEED_RETREAT_TICKS = "tortalix_tamed_auto_feed_retreat_ticks";
    private static final String KEY_TAMED_AUTO_FEED_ITEM_TYPE = "tortalix_tamed_auto_feed_item_type";
    private static final String KEY_TAMED_AUTO_FEED_ITEM_SLOT = "tortalix_tamed_auto_feed_item_slot";
    private static final String KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND = "tortalix_tamed_auto_feed_saved_main_hand";
    private static final String KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND = "tortalix_tamed_auto_feed_has_saved_main_hand";
    /**
     * Boolean written into the tag of the food stack placed in a zombie's hand while it eats. It
     * lets drops, the menu and the use-state check tell borrowed food from real items.
     */
    private static final String KEY_TAMED_AUTO_FEED_TEMP_ITEM = "tortalix_tamed_auto_feed_temp_item";
    /**
     * UUID of the assist target, and the game time until which a non-forced assist may not replace
     * a different live target.
     */
    private static final String KEY_TAMED_ASSIST_TARGET = "tortalix_tamed_assist_target";
    private static final String KEY_TAMED_ASSIST_LOCK_UNTIL = "tortalix_tamed_assist_lock_until";
    /**
     * Read from projectiles by the friendly-fire handlers, linking a shot to the owner UUID of the
     * tamed zombie that fired it.
     */
    private static final String KEY_TAMED_PROJECTILE_OWNER = "tortalix_tamed_projectile_owner";
    private static final String KEY_TAMED_PROJECTILE_SHOT = "tortalix_tamed_projectile_shot";
    private static final String KEY_LAST_COMMAND_TARGET = "tortalix_last_command_target";
    /**
     * Game time until which a freshly converted zombie or zombie villager ignores damage from
     * players.
     */
    private static final String KEY_RECENT_INFECTION_PROTECT_UNTIL = "tortalix_recent_infection_protect_until";
    /**
     * Retarget locks pair a target UUID with an until-tick. An expired or unreadable lock is
     * removed the next time it is read.
     */
    private static final String KEY_STEVE_RETARGET_PLAYER_UUID = "tortalix_steve_retarget_player_uuid";
    private static final String KEY_STEVE_RETARGET_LOCK_UNTIL = "tortalix_steve_retarget_lock_until";
    private static final String KEY_ZOMBIE_RETARGET_ENTITY_UUID = "tortalix_zombie_retarget_entity_uuid";
    private static final String KEY_ZOMBIE_RETARGET_LOCK_UNTIL = "tortalix_zombie_retarget_lock_until";
    /**
     * Potion conversion state on players. The conversion flag blocks re-entry while a converted
     * heal or harm is being applied. The pending amounts, their expiry and the push direction
     * carry a potion's effect from its impact or last drink tick to the heal or hurt event that
     * follows.
     */
    private static final String KEY_UNDEAD_POTION_CONVERSION = "tortalix_undead_potion_conversion";
    private static final String KEY_PENDING_UNDEAD_POTION_HEAL = "tortalix_pending_undead_potion_heal";
    private static final String KEY_PENDING_UNDEAD_POTION_HARM = "tortalix_pending_undead_potion_harm";
    private static final String KEY_PENDING_UNDEAD_POTION_EXPIRE = "tortalix_pending_undead_potion_expire";
    private static final String KEY_PENDING_UNDEAD_HEAL_PUSH_X = "tortalix_pending_undead_heal_push_x";
    private static final String KEY_PENDING_UNDEAD_HEAL_PUSH_Z = "tortalix_pending_undead_heal_push_z";

    /**
     * Stored in KEY_TAMED_MODE and always read through a clamp to 0..2. Sneak-attacking the zombie
     * cycles through them in this order.
     */
    private static final int TAMED_MODE_FOLLOW = 0;
    private static final int TAMED_MODE_STAY = 1;
    private static final int TAMED_MODE_PATROL = 2;
    /**
     * Squared distances, so comparisons need no square root. The stay return threshold is 1.5
     * blocks and the stay guard range is 12 blocks from the anchor's block centre.
     */
    private static final double TAMED_STAY_RETURN_DISTANCE_SQR = 1.5 * 1.5;
    private static final double TAMED_STAY_GUARD_RANGE_SQR = 12.0 * 12.0;
    /**
     * Item type codes stored in KEY_TAMED_AUTO_FEED_ITEM_TYPE. getAutoFeedItemType maps stacks
     * onto them, and 0 means the stack is not food for these zombies.
     */
    private static final int TAMED_AUTO_FEED_NONE = 0;
    private static final int TAMED_AUTO_FEED_ROTTEN_FLESH = 1;
    private static final int TAMED_AUTO_FEED_GOLDEN_APPLE = 2;
    private static final int TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE = 3;
    private static final int TAMED_AUTO_FEED_RAW_FOOD = 4;
    private static final int TAMED_AUTO_FEED_COOKED_FOOD = 5;
    /**
     * Heals for raw and cooked food. Auto-feeding caps them at the health actually missing, while
     * hand feeding passes the full amount to the entity's heal.
     */
    private static final float TAMED_RAW_FOOD_HEAL = 4.0F;
    private static final float TAMED_COOKED_FOOD_HEAL = 6.0F;
    /**
     * Health-ratio thresholds for starting a meal. With 20 max health, a zombie out of combat eats
     * at 16 or less and one in combat at 11 or less. While f_20916_ is positive it waits until 8
     * or less.
     */
    private static final float TAMED_AUTO_FEED_SAFE_HEALTH_THRESHOLD = 0.80F;
    private static final float TAMED_AUTO_FEED_COMBAT_HEALTH_THRESHOLD = 0.55F;
    private static final float TAMED_AUTO_FEED_CRITICAL_HEALTH_THRESHOLD = 0.40F;
    /**
     * A meal never starts with less than 3 health missing, whatever the ratio.
     */
    private static final float TAMED_AUTO_FEED_MIN_MISSING_HEALTH = 3.0F;
    /**
     * Emergency retreat applies at 30 percent health or less with the threat within 6 blocks.
     * tickTamedZombieAutoFeed compares the squared distance against 36.
     */
    private static final float TAMED_AUTO_FEED_EMERGENCY_RETREAT_HEALTH_THRESHOLD = 0.30F;
    private static final double TAMED_AUTO_FEED_EMERGENCY_RETREAT_TRIGGER_DISTANCE = 6.0;
    private static final double TAMED_AUTO_FEED_WEAPON_DISTANCE = 3.0;
    private static final double TAMED_AUTO_FEED_EAT_RESUME_DISTANCE = 4.0;
    /**
     * Assist locks: 50 ticks when the owner's own hit chooses the target, 80 when defending the
     * owner or a sibling zombie.
     */
    private static final int TAMED_ASSIST_ATTACK_LOCK_TICKS = 50;
    private static final int TAMED_ASSIST_DEFEND_LOCK_TICKS = 80;
    private static final int RECENT_INFECTION_PROTECT_TICKS = 8;
    /**
     * The commanded target keeps the highlight effect for 100 ticks. The previous command target
     * loses it when a different one is picked.
     */
    private static final int COMMAND_HIGHLIGHT_DURATION_TICKS = 100;
    /**
     * Ticks a Steve's shield stays disabled after canDisableShield succeeds against a raised
     * shield.
     */
    private static final int STEVE_SHIELD_DISABLE_TICKS = 100;
    /**
     * Lock lengths: 80 ticks for a Steve on the player who hit it, and 60 for a zombie on a
     * non-player attacker.
     */
    private static final int STEVE_PLAYER_RETARGET_LOCK_TICKS = 80;
    private static final int ZOMBIE_RETARGET_LOCK_TICKS = 60;
    /**
     * The head drop chance is 0.10 plus 0.02 per looting level, clamped to 0..1. Looting 3 gives
     * 0.16.
     */
    private static final float BASE_SKIN_STEVE_HEAD_DROP_CHANCE = 0.10F;
    private static final float BASE_SKIN_STEVE_HEAD_DROP_LOOTING_BONUS = 0.02F;
    /**
     * A Steve ignores a head-wearing player only at 12 blocks or more. The squared form is the one
     * compared.
     */
    private static final double STEVE_HEAD_DECOY_MIN_DISTANCE = 12.0;
    private static final double STEVE_HEAD_DECOY_MIN_DISTANCE_SQR = STEVE_HEAD_DECOY_MIN_DISTANCE * STEVE_HEAD_DECOY_MIN_DISTANCE;
    /**
     * The usingCrossbow flag picks 8, otherwise 6. The melee suppression handler backs a zombie
     * off inside 1.5 times the square: 54 for a bow holder (about 7.3 blocks) and 96 for a
     * crossbow holder (about 9.8 blocks).
     */
    private static final float ZOMBIE_BOW_MIN_RANGED_DISTANCE = 6.0F;
    private static final float ZOMBIE_CROSSBOW_MIN_RANGED_DISTANCE = 8.0F;
    /**
     * Fixed modifier id. applyPlayerZombieArmorBonus looks the modifier up by this id, so the
     * bonus is added once and never stacked.
     */
    private static final UUID PLAYER_ZOMBIE_ARMOR_BONUS_ID = UUID.fromString("644acaf1-2e53-49fc-b0ee-f27eec073f95");
    /**
     * Flat +2 on the armor attribute. It is reapplied on login, respawn, clone, dimension change
     * and on every form tick, but only if it is missing.
     */
    private static final AttributeModifier PLAYER_ZOMBIE_ARMOR_BONUS = new AttributeModifier(
        PLAYER_ZOMBIE_ARMOR_BONUS_ID,
        "tortalix_player_form_armor_bonus",
        2.0D,
        AttributeModifier.Operation.ADDITION
    );
    /**
     * Items treated as raw food for tamed zombies. getAutoFeedItemType checks the cooked set
     * first, so an item in both sets counts as cooked.
     */
    private static final Set<Item> VANILLA_RAW_FEED_ITEMS = Set.of(Items.f_42579_, Items.f_42485_, Items.f_42581_, Items.f_42658_, Items.f_42697_, Items.f_42526_, Items.f_42527_, Items.f_42528_, Items.f_42529_, Items.f_42620_, Items.f_41910_

    );
    /**
     * Cooked foods heal 6 where raw foods heal 4. pickTamedAutoFeedChoice drops the cooked
     * candidate unless 6 or more health is missing or a meal is being forced on.
     */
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
    /**
     * Order matters. The Steve infection handler indexes its preserved-equipment array in parallel
     * with this array, and calculateInfectionResistance walks the same six slots.
     */
    private static final EquipmentSlot[] INFECTION_EQUIPMENT_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    };

    /**
     * Static holder. Never instantiated.
     */
    private CommonEvents() {
    }

    /**
     * Returns 100 on the one day that matches the configured minimum day, otherwise the default.
     * Days are indexed dayTime/24000 from 0, so configMinDay 3 matches day index 2, and any value
     * of 1 or less matches day index 0. Example: configMinDay 3 gives 100 ticks on index 2 and the
     * default (400 for both callers) on every other day, later days included.
     */
    private static long getDynamicSpawnInterval(ServerLevel level, int configMinDay, int defaultInterval) {
        long dayTime = level.m_46468_();
        long currentDay = dayTime / 24000L;
        boolean canSpawnToday = (currentDay + 1 == configMinDay || (configMinDay <= 1 && currentDay == 0L));
        return canSpawnToday ? 100L : defaultInterval;
    }

    /**
     * Per-level driver. START only replaces hurt-by goals and returns. END runs the per-tick
     * passes, then the once-a-second sync passes, then the spawn passes, each gated by game time
     * modulo its interval.
     */
    @SubscribeEvent
    public static void onServerLevelTick(TickEvent.LevelTickEvent event) {
        if (event.level.m_5776_()) {
            return;
        }
        // Only a ServerLevel gets past this point. Everything below relies on its player list and
        // entity searches.
        if (!(event.level instanceof ServerLevel serverLevel)) {
            return;
        }
        // At START the hurt-by goals are swapped, and the handler returns so no other work runs in
        // this phase.
        if (event.phase == TickEvent.Phase.START) {
            preemptivelyPatchHurtByGoals(serverLevel);
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        // Skips game time 0 or below, where every modulo check below would pass at once because 0
        // modulo anything is 0.
        if (gameTime <= 0L) {
            return;
        }
        updatePlayerZombieForms(serverLevel);
        tickTamedZombies(serverLevel);
        tickRottenFleshLure(serverLevel);
        clearZombieClassInfightingTargets(serverLevel);
        // Once every 20 ticks: the heavier scans that re-add goals, clear disallowed targets and
        // resend every player's form.
        if (gameTime % 20L == 0L) {
            syncJusticeAndVillagerBehaviors(serverLevel);
            syncHostileMobTargets(serverLevel);
            syncNeutralUndeadTargets(serverLevel);
            syncSteveHeadDecoyTargets(serverLevel);
            syncPlayerForms(serverLevel);
            syncRaiderNeutralTargets(serverLevel);
        }
        if (gameTime % BIOME_SPAWN_INTERVAL_TICKS == 0L) {
            // Level.f_46428_ gates the Noel pass here and the miner, village, garrison, adventurer
            // and ninja passes below. Level.f_46430_ gates only the Necromancien pass.
            if (serverLevel.m_46472_() == Level.f_46428_) {
                trySpawnNoelInTaiga(serverLevel);
            } else if (serverLevel.m_46472_() == Level.f_46430_) {
                trySpawnNecromancienInEnd(serverLevel);
            }
        }
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % UNDERGROUND_MINEUR_SPAWN_INTERVAL_TICKS == 0L) {
            trySpawnMineurUnderground(serverLevel);
        }
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % VILLAGE_SPAWN_INTERVAL_TICKS == 0L) {
            trySpawnVillageSteve(serverLevel);
        }
        if (serverLevel.m_46472_() == Level.f_46428_ && gameTime % INITIAL_VILLAGE_GARRISON_CHECK_INTERVAL_TICKS == 0L) {
            trySpawnInitialVillageGarrison(serverLevel);
        }
        // The adventurer and ninja intervals are recomputed every tick. On the configured first
        // day the pass therefore runs every 100 ticks instead of every 400. Each call is wrapped
        // so that an exception is logged and does not leave the tick handler.
        if (serverLevel.m_46472_() == Level.f_46428_) {
            long adventurerInterval = getDynamicSpawnInterval(serverLevel, CommonConfig.getAdventurerSteveSpawnMinDaySafe(), ADVENTURER_STEVE_SPAWN_INTERVAL_TICKS);
            if (gameTime % adventurerInterval == 0L) {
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

    /**
     * Runs every START tick. It visits each live mob within 160 blocks of any player that passes
     * the two checks, and patchedMobs ensures a mob inside several players' boxes is handled once.
     * ensureGlobalSafeHurtByGoal changes nothing on a mob that already has the safe goal, so the
     * set only saves repeated work.
     */
    private static void preemptivelyPatchHurtByGoals(ServerLevel serverLevel) {
        Set<Mob> patchedMobs = new HashSet<>();
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }
            AABB searchBox = player.m_20191_().m_82400_(160.0D);
            for (Mob mob : serverLevel.m_6443_(Mob.class, searchBox, LivingEntity::m_6084_)) {
                if (!patchedMobs.add(mob)) {
                    continue;
                }
                ensureGlobalSafeHurtByGoal(mob);
            }
        }
    }

    /**
     * FinalizeSpawn for zombies. Every zombie gets the safe hurt-by goal. Zombified piglins stop
     * there. Other zombies may be handed a shield and are given the weapon-aware melee, shield,
     * mixed ranged and Steve-targeting goals, each helper checking isShieldRangedCapableZombie on
     * its own.
     */
    @SubscribeEvent
    public static void onZombieSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Zombie zombie)) {
            return;
        }
        ensureGlobalSafeHurtByGoal(zombie);
        if (zombie instanceof ZombifiedPiglin) {
            return;
        }
        // The shield is placed before ensureZombieShieldGoal runs. That goal depends on config and
        // zombie kind, not on whether a shield was actually given.
        maybeEquipZombieShield(zombie, event.getSpawnType());
        ensureZombieWeaponAwareMeleeGoal(zombie);
        ensureZombieShieldGoal(zombie);
        ensureZombieMixedRangedGoal(zombie);
        ensureZombieTargetsSteves(zombie);
    }

    /**
     * Entities that join without a spawn event still get the safe hurt-by goal. Tamed zombies also
     * get their melee and ranged goals back, since goals are not saved, and their persistence is
     * reinforced. Shield and Steve-targeting goals come from the per-tick zombie pass.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            ensureGlobalSafeHurtByGoal(mob);
        }
        if (!(event.getEntity() instanceof Zombie zombie)) {
            return;
        }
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

    /**
     * Adds a Steve-targeting goal at priority 2 to every slime that passes FinalizeSpawn.
     * shouldHostileMobTargetSteves excludes slimes, so this handler is the only place slimes get
     * that goal.
     */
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

    /**
     * Runs for every mob's FinalizeSpawn. ensureHostileMobTargetsSteves decides by type whether
     * the Steve goal applies, while the hurt-by swap applies to any PathfinderMob.
     */
    @SubscribeEvent
    public static void onHostileMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        Mob mob = event.getEntity();
        ensureHostileMobTargetsSteves(mob);
        ensureGlobalSafeHurtByGoal(mob);
    }

    /**
     * Golems get a player-targeting goal at spawn. The 20-tick sync pass adds it again for golems
     * that never passed FinalizeSpawn, and then points them at the nearest qualifying player.
     */
    @SubscribeEvent
    public static void onJusticeMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof IronGolem ironGolem) {
            ensureIronGolemTargetsPlayers(ironGolem);
            return;
        }
        if (event.getEntity() instanceof SnowGolem snowGolem) {
            ensureSnowGolemTargetsPlayers(snowGolem);
        }
    }

    /**
     * Villagers get the avoid-player goal at spawn. The sync pass also covers villagers loaded
     * from disk and pushes them to flee.
     */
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

    /**
     * Turns a villager killed by a player into a zombie villager. LivingDamageEvent carries the
     * amount after reductions, and it is compared with current health: 5 damage on a villager at 5
     * health converts it, 4.9 does not. The config must allow it, and passesVillagerInfectionRoll
     * must succeed (always on hard, half the time on normal, never otherwise).
     */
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
        if (finalDamage < villager.m_21223_()) {
            return;
        }
        if (!passesVillagerInfectionRoll(serverLevel, villager.m_217043_())) {
            return;
        }
        // m_21406_ builds the zombie villager from the villager. A null result returns before the
        // damage is cancelled, so the villager then dies normally.
        ZombieVillager zombieVillager = villager.m_21406_(EntityType.f_20530_, false);
        if (zombieVillager == null) {
            return;
        }

        // 成功转换，取消原事件并完成转换
        event.setCanceled(true);
        // Protection is written before finalizing, so player hits landing within the next 8 ticks
        // are cancelled by onRecentlyInfectedProtection instead of killing the new zombie
        // villager.
        markRecentInfectionProtection(zombieVillager, serverLevel);
        // Finalized as a CONVERSION spawn with ZombieGroupData(false, true). The calls after it
        // copy onto the new entity the values read from the villager through m_7141_, m_35517_
        // (encoded with NbtOps), m_6616_ and m_7809_.
        zombieVillager.m_6518_(
                serverLevel,
                serverLevel.m_6436_(zombieVillager.m_20183_()),
                MobSpawnType.CONVERSION,
                new Zombie.ZombieGroupData(false, true),
                null
        );
        zombieVillager.m_34375_(villager.m_7141_());
        zombieVillager.m_34391_(villager.m_35517_().m_262795_(NbtOps.f_128958_));
        zombieVillager.m_34411_(villager.m_6616_().m_45388_());
        zombieVillager.m_34373_(villager.m_7809_());
        // Broadcasts level event 1026 at the zombie villager's position, the same event the Steve
        // infection path sends.
        serverLevel.m_5898_(null, 1026, zombieVillager.m_20183_(), 0);
    }

    /**
     * Converts a lethally damaged base-skin Steve into a plain zombie that keeps its equipment.
     * The source must be a player, a zombified piglin or a capable zombie. After that, the
     * difficulty roll and then the armor resistance roll must both let it through. Only a
     * player-caused infection grants the 8-tick protection.
     */
    @SubscribeEvent
    public static void onBaseSkinSteveLethalDamage(LivingDamageEvent event) {
        if (!CommonConfig.INFECT_BASE_SKIN_STEVES.get()) {
            return;
        }

        if (!(event.getEntity() instanceof SteveBaseEntity steve) || !isInfectableBaseSkinSteve(steve)) {
            return;
        }

        if (!(steve.m_9236_() instanceof ServerLevel server)) {
            return;
        }

        // Computed before the source check because the same answer later decides whether the new
        // zombie gets protection from players.
        boolean playerInfection = isPlayerDamageSource(event.getSource());
        if (!isSteveInfectionSource(event.getSource())) {
            return;
        }

        // Compares the post-reduction amount with current health, so only a blow that would kill
        // converts.
        if (event.getAmount() < steve.m_21223_()) {
            return;
        }

        if (!passesVillagerInfectionRoll(server, steve.m_217043_())) {
            return;
        }

        // 根据盔甲材质计算感染抵抗概率
        double infectionResistance = calculateInfectionResistance(steve);
        // A draw below the summed resistance means the Steve resists and dies normally instead of
        // converting.
        if (steve.m_217043_().m_188500_() < infectionResistance) {
            return; // 抵抗成功，不会转化
        }

        // Equipment is copied out before the conversion call. It is written back slot by slot
        // after m_6518_, so whatever finalizing puts in those slots is replaced by the Steve's own
        // items.
        ItemStack[] preservedEquipment = new ItemStack[INFECTION_EQUIPMENT_SLOTS.length];
        for (int i = 0; i < INFECTION_EQUIPMENT_SLOTS.length; i++) {
            EquipmentSlot slot = INFECTION_EQUIPMENT_SLOTS[i];
            preservedEquipment[i] = steve.m_6844_(slot).m_41777_();
        }

        Zombie zombie = steve.m_21406_(EntityType.f_20501_, true);
        if (zombie == null) {
            return;
        }

        event.setCanceled(true);
        if (playerInfection) {
            markRecentInfectionProtection(zombie, server);
        }
        zombie.m_6518_(server, server.m_6436_(zombie.m_20183_()), MobSpawnType.CONVERSION, new Zombie.ZombieGroupData(false, true), null);

        for (int i = 0; i < INFECTION_EQUIPMENT_SLOTS.length; i++) {
            EquipmentSlot slot = INFECTION_EQUIPMENT_SLOTS[i];
            zombie.m_8061_(slot, preservedEquipment[i]);
        }
        // Goals are attached right away. The melee replacement comes from the per-tick zombie
        // pass.
        ensureZombieShieldGoal(zombie);
        ensureZombieMixedRangedGoal(zombie);
        ensureZombieTargetsSteves(zombie);

        // When m_8077_ holds, the value from m_7770_ and the flag from m_20151_ are carried over
        // to the zombie.
        if (steve.m_8077_()) {
            zombie.m_6593_(steve.m_7770_());
            zombie.m_20340_(steve.m_20151_());
        }

        server.m_5898_(null, 1026, zombie.m_20183_(), 0);
    }

    // 计算感染抵抗概率的辅助方法
    private static double calculateInfectionResistance(SteveBaseEntity steve) {
        double totalResistance = 0.0;

        // 检查所有装备槽位
        for (EquipmentSlot slot : INFECTION_EQUIPMENT_SLOTS) {
            ItemStack item = steve.m_6844_(slot);
            if (!item.m_41619_()) {
                // 检查物品是否是盔甲
                if (item.m_41720_() instanceof ArmorItem armorItem) {
                    // 使用ArmorItem获取盔甲材质
                    ArmorMaterial material = armorItem.m_40401_();
                    
                    double baseResistance = 0.0;
                    
                    // 根据盔甲材质设置基础抵抗概率
                    if (material == ArmorMaterials.NETHERITE) {
                        baseResistance = CommonConfig.getInfectionResistanceNetheriteSafe();
                    } else if (material == ArmorMaterials.DIAMOND) {
                        baseResistance = CommonConfig.getInfectionResistanceDiamondSafe();
                    } else if (material == ArmorMaterials.IRON) {
                        baseResistance = CommonConfig.getInfectionResistanceIronSafe();
                    } else if (material == ArmorMaterials.CHAIN) {
                        baseResistance = CommonConfig.getInfectionResistanceChainmailSafe();
                    } else if (material == ArmorMaterials.GOLD) {
                        baseResistance = CommonConfig.getInfectionResistanceGoldSafe();
                    } else if (material == ArmorMaterials.LEATHER) {
                        baseResistance = CommonConfig.getInfectionResistanceLeatherSafe();
                    }
                    
                    // 每件盔甲贡献：基础概率 * 0.25
                    totalResistance += baseResistance * 0.25;
                }
            }
        }
        
        // 最终抵抗概率就是总贡献（所有盔甲的总和）
        return totalResistance;
    }

    // Player armor bonus must be applied on server players after login/respawn/clone/dimension change.
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The bonus is added only when missing, and the form is resent so the client matches
            // the server's stored form.
            applyPlayerZombieArmorBonus(player);
            ModNetwork.syncPlayerForm(player, PlayerZombieForm.getForm(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyPlayerZombieArmorBonus(player);
            ModNetwork.syncPlayerForm(player, PlayerZombieForm.getForm(player));
        }
    }

    /**
     * After cloning, only the armor bonus is restored here. The form sync for a respawn comes from
     * the respawn handler.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyPlayerZombieArmorBonus(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyPlayerZombieArmorBonus(player);
            ModNetwork.syncPlayerForm(player, PlayerZombieForm.getForm(player));
        }
    }

    /**
     * At highest priority, and only in levels whose dimension type passes f_63862_: during the day
     * with daytime sleeping enabled, the check is forced to ALLOW. Every other case is left to the
     * default rules.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSleepingTimeCheck(SleepingTimeCheckEvent event) {
        Player player = event.getEntity();
        if (!player.m_9236_().m_6042_().f_63862_()) {
            return;
        }

        if (player.m_9236_().m_46461_() && CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.get()) {
            event.setResult(Event.Result.ALLOW);
        }
    }

    /**
     * Takes over main-hand bed clicks on the server. Whether sleep is allowed depends on the day
     * or night config flag. An allowed attempt succeeds, or on NOT_SAFE sleeps anyway after
     * setting the respawn point, or shows the problem's message and fails. A disallowed night
     * click shows the fixed message and fails. A disallowed day click falls through to normal
     * handling.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerUseBedAtNight(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Only blocks in BlockTags.f_13038_ are handled, and only in levels whose dimension type
        // passes f_63862_.
        if (!event.getLevel().m_8055_(event.getPos()).m_204336_(BlockTags.f_13038_)) {
            return;
        }

        if (!event.getLevel().m_6042_().f_63862_()) {
            return;
        }

        boolean day = event.getLevel().m_46461_();
        boolean canSleepNow = day
                ? CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.get()
                : CommonConfig.PLAYER_CAN_SLEEP_DURING_NIGHT.get();

        if (canSleepNow) {
            BlockPos bedPos = event.getPos();
            // A present Right side is treated as success and consumes the click. Otherwise the
            // Left side names the problem, with OTHER_PROBLEM as the fallback.
            Either<Player.BedSleepingProblem, Unit> sleepResult = player.m_7720_(bedPos);

            if (sleepResult.right().isPresent()) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            Player.BedSleepingProblem problem = sleepResult.left().orElse(Player.BedSleepingProblem.OTHER_PROBLEM);
            if (problem == Player.BedSleepingProblem.NOT_SAFE) {
                // Ignore nearby monsters: set the respawn point and sleep anyway.
                player.m_9158_(event.getLevel().m_46472_(), bedPos, player.m_146908_(), false, true);
                player.m_5802_(bedPos);
                ((ServerLevel) event.getLevel()).m_8878_();
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            // Problems without a message component fail silently.
            if (problem.m_36423_() != null) {
                player.m_5661_(problem.m_36423_(), true);
            }
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }

        if (!day) {
            player.m_5661_(Component.m_237113_("你只能在白天入睡"), true);
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    // Sleeping through the day skips ahead to the next nightfall (tick 13000 of the day cycle).
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSleepFinishedTime(SleepFinishedTimeEvent event) {
        if (!CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level) || !level.m_46461_()) {
            return;
        }

        // setTimeAddition receives an absolute time, not a delta. At day time 30000 the day began
        // at 24000, so the target is 37000. If the current time already sits at or past 13000
        // within its day, the target moves to 13000 of the next day.
        long dayTime = level.m_46468_();
        long dayStart = dayTime - Math.floorMod(dayTime, 24000L);
        long targetNight = dayStart + 13000L;
        if (targetNight <= dayTime) {
            targetNight += 24000L;
        }
        event.setTimeAddition(targetNight);
    }

    /**
     * Denies MobEffects.f_19614_ to every Player at highest priority. tickPlayerZombieForm and the
     * drink handler also strip it if it is already present.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        MobEffectInstance effectInstance = event.getEffectInstance();
        if (effectInstance.m_19544_() == MobEffects.f_19614_) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * A heal on a player consumes the matching pending potion amount and becomes damage instead.
     * The heal is cancelled and 1.5 times the consumed amount is dealt. Heals that arrive with
     * nothing pending pass untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerInstantHealFallback(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        // While a conversion is running, the damage or heal it triggers must not be converted a
        // second time.
        if (isUndeadPotionConversion(player)) {
            return;
        }

        // Consumes at most the requested amount. With 8 pending and a heal of 4, 4 is used and 4
        // stays for the next heal inside the two-tick window.
        float amount = consumePendingUndeadPotion(player, KEY_PENDING_UNDEAD_POTION_HEAL, event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        event.setCanceled(true);
        runUndeadPotionConversion(player, () -> damageUndeadByHealPotion(player, amount));
    }

    /**
     * Damage of the two DamageTypes checked consumes pending harm and turns into healing of two
     * thirds of the consumed amount: 6 pending and 6 damage heal 4.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerInstantHarmFallback(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        if (isUndeadPotionConversion(player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268515_) && !source.m_276093_(DamageTypes.f_268530_)) {
            return;
        }

        float amount = consumePendingUndeadPotion(player, KEY_PENDING_UNDEAD_POTION_HARM, event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        event.setCanceled(true);
        runUndeadPotionConversion(player, () -> player.m_5634_(amount * 0.6666667F));
    }

    /**
     * The same conversion at the attack stage. Consuming removes the pending amount, so whichever
     * of this handler and the hurt handler runs first for a hit leaves the other less or nothing.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerInstantHarmAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        if (isUndeadPotionConversion(player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268515_) && !source.m_276093_(DamageTypes.f_268530_)) {
            return;
        }

        float amount = consumePendingUndeadPotion(player, KEY_PENDING_UNDEAD_POTION_HARM, event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        event.setCanceled(true);
        runUndeadPotionConversion(player, () -> player.m_5634_(amount * 0.6666667F));
    }

    // Records pending instant heal/harm for players near a splash potion, scaled by distance.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionProjectileImpact(ProjectileImpactEvent event) {
        // Records pending amounts for living players near a thrown potion on the server. The stack
        // kind checked with Items.f_42739_ is skipped.
        if (!(event.getProjectile() instanceof ThrownPotion thrownPotion)) {
            return;
        }
        if (thrownPotion.m_9236_().m_5776_()) {
            return;
        }

        ItemStack stack = thrownPotion.m_7846_();
        if (stack.m_150930_(Items.f_42739_)) {
            return;
        }

        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
        if (effects.isEmpty()) {
            return;
        }

        // Candidates come from a box inflated 4 horizontally and 2 vertically, then a 4-block
        // sphere: at 2 blocks the scale is 0.5. An entity hit on the player itself forces scale 1.
        AABB area = thrownPotion.m_20191_().m_82377_(4.0, 2.0, 4.0);
        for (Player player : thrownPotion.m_9236_().m_6443_(Player.class, area, LivingEntity::m_6084_)) {
            double distanceSq = thrownPotion.m_20280_(player);
            if (distanceSq >= 16.0) {
                continue;
            }

            double scale = 1.0 - Math.sqrt(distanceSq) / 4.0;
            if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() == player) {
                scale = 1.0;
            }
            if (scale <= 0.0) {
                continue;
            }

            float pendingHeal = 0.0F;
            float pendingHarm = 0.0F;
            for (MobEffectInstance effect : effects) {
                if (effect.m_19544_() == MobEffects.f_19601_) {
                    // Rounded to the nearest whole point. Amplifier 0 heal at 1 block is
                    // floor(0.75 × 4 + 0.5) = 3. Amplifier 1 harm at 2 blocks is floor(0.5 × 12 +
                    // 0.5) = 6.
                    pendingHeal += (float) Math.floor(scale * getInstantHealAmount(effect.m_19564_()) + 0.5);
                } else if (effect.m_19544_() == MobEffects.f_19602_) {
                    pendingHarm += (float) Math.floor(scale * getInstantHarmAmount(effect.m_19564_()) + 0.5);
                }
            }

            if (pendingHeal > 0.0F) {
                // The heal also stores the horizontal direction away from the impact point, which
                // the recoil uses later.
                addPendingUndeadPotionHeal(player, pendingHeal, thrownPotion.m_20182_());
            }
            if (pendingHarm > 0.0F) {
                addPendingUndeadPotionHarm(player, pendingHarm);
            }
        }
    }

    /**
     * Main-hand interactions with a tameable zombie. The client only mirrors the result. On the
     * server a sneaking owner opens the equipment menu; otherwise, holding direct feed food, the
     * player either tames the zombie by feeding or heals it.
     */
    @SubscribeEvent
    public static void onTameableZombieInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Player player = event.getEntity();
        if (!(event.getTarget() instanceof Zombie zombie)) {
            return;
        }
        if (!isTameableZombie(zombie)) {
            return;
        }

        ItemStack held = player.m_21120_(event.getHand());
        // Only rotten flesh, raw and cooked types count as direct feed. Golden apples are left to
        // auto-feeding from storage.
        int directFeedType = getDirectFeedItemType(held);
        boolean holdsDirectFeed = directFeedType != TAMED_AUTO_FEED_NONE;

        // On the client, holding direct feed food reports SUCCESS and cancels. Nothing else
        // happens on that side.
        if (event.getLevel().m_5776_()) {
            if (holdsDirectFeed) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // A sneaking owner opens the menu whatever they hold, before any feeding rule is looked
        // at.
        if (serverPlayer.m_6144_() && isTamedBy(zombie, serverPlayer)) {
            openTamedZombieEquipmentMenu(serverPlayer, zombie);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        if (!holdsDirectFeed) {
            return;
        }

        // An untamed zombie accepts only the rotten-flesh type for taming. Raw and cooked food
        // work only on zombies that are already tamed.
        boolean eligible = isTamedZombie(zombie) || directFeedType == TAMED_AUTO_FEED_ROTTEN_FLESH;
        if (!eligible) {
            event.setCancellationResult(InteractionResult.PASS);
            return;
        }
        if (isTamedZombie(zombie) && !isTamedBy(zombie, serverPlayer)) {
            event.setCancellationResult(InteractionResult.PASS);
            return;
        }
        // An owner feeding a zombie at full health gets SUCCESS without anything being consumed.
        if (isTamedBy(zombie, serverPlayer) && zombie.m_21223_() >= zombie.m_21233_()) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        feedZombieForTaming(serverPlayer, zombie, held, directFeedType);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * An owner hitting their own tamed zombie. Sneaking cycles its mode and cancels the hit.
     * Otherwise the hit is cancelled only when owner friendly-fire protection is on.
     */
    @SubscribeEvent
    public static void onTamedZombieCommand(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getTarget() instanceof Zombie zombie) || !isTamedBy(zombie, player)) {
            return;
        }

        if (player.m_6144_()) {
            cycleTamedZombieMode(player, zombie);
            event.setCanceled(true);
            return;
        }
        if (CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.get()) {
            event.setCanceled(true);
        }
    }

    // With friendly-fire protection on, owners cannot damage their tamed zombies.
    @SubscribeEvent
    public static void onOwnerFriendlyFireTamedZombieAttack(LivingAttackEvent event) {
        if (!CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.get()) {
            return;
        }
        // Checked at the attack stage. onOwnerFriendlyFireTamedZombie repeats the same test at the
        // hurt stage.
        if (!(event.getEntity() instanceof Zombie zombie) || !isTamedZombie(zombie)) {
            return;
        }

        Player player = getPlayerAttacker(event.getSource());
        if (player != null && isTamedBy(zombie, player)) {
            event.setCanceled(true);
        }
    }

    // Zombies holding a ranged weapon do not melee; if the target is too close they back away.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRangedZombieMeleeSuppression(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof Zombie zombie)) {
            return;
        }
        // A hit counts as melee only when the direct entity is the zombie itself. Projectiles have
        // a different direct entity and pass through.
        if (event.getSource().m_7640_() != zombie || !isShieldRangedCapableZombie(zombie)) {
            return;
        }

        ItemStack weapon = zombie.m_21205_();
        if (!isRangedWeapon(weapon)) {
            return;
        }

        LivingEntity victim = event.getEntity();
        event.setCanceled(true);
        // Example: a bow zombie with its victim 5 blocks away has 25 < 54 and backs off, while at
        // 8 blocks (64) it only loses the melee hit.
        double minDistanceSqr = getZombieMinRangedDistanceSqr(weapon.m_150930_(Items.f_42717_));
        if (zombie.m_20280_(victim) < minDistanceSqr * 1.5D) {
            steerZombieAwayForRangedCombat(zombie, victim, weapon.m_150930_(Items.f_42717_));
        }
    }

    // Recently infected entities are briefly immune to damage from players.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRecentlyInfectedProtection(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        // Cancels only damage from players while the protection window lasts. Other sources still
        // apply.
        if (!hasRecentInfectionProtection(victim) || !isPlayerDamageSource(event.getSource())) {
            return;
        }
        event.setCanceled(true);
    }

    /**
     * Rules run in a fixed order and most return on their first match: head decoy, Steve lock,
     * zombie lock, neutral undead and raiders, zombie against same-kind zombie, Steve against
     * Steve, guard villagers. The immediate-threat and golem rules run last.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();
        if (attacker instanceof SteveBaseEntity steve
                && newTarget instanceof Player player
                && shouldSteveIgnorePlayerByHead(steve, player)) {
            event.setNewTarget(null);
            event.setCanceled(true);
            clearAggroFrom(steve, player);
            return;
        }
        // A live Steve lock rewrites the new target to the locked player and ends the handler.
        // Without one the method returns false and the later rules run.
        if (attacker instanceof SteveBaseEntity steve
                && enforceStevePlayerRetargetLock(event, steve, newTarget)) {
            return;
        }
        if (attacker instanceof Zombie zombie
                && enforceZombieRetargetLock(event, zombie, newTarget)) {
            return;
        }
        if (newTarget instanceof Player player && attacker instanceof Mob mob) {
            if (shouldNeutralUndeadIgnorePlayerTarget(mob, player)) {
                event.setNewTarget(null);
                event.setCanceled(true);
                clearAggroFrom(mob, player);
                if (mob instanceof WitherBoss wither) {
                    clearWitherPlayerTargets(wither);
                }
                return;
            }
            // With the raider option on, a raider may take a player as target only if that player
            // is its last attacker.
            if (CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.get() && isNeutralRaiderMob(mob) && mob.m_21188_() != player) {
                event.setNewTarget(null);
                event.setCanceled(true);
                return;
            }
        }
        if (attacker instanceof Zombie attackerZombie
                && newTarget instanceof Zombie targetZombie
                && isShieldRangedCapableZombie(attackerZombie)
                && isShieldRangedCapableZombie(targetZombie)) {
            event.setNewTarget(null);
            event.setCanceled(true);
            clearAggroFrom(attackerZombie, targetZombie);
            return;
        }
        if (attacker instanceof SteveBaseEntity && newTarget instanceof SteveBaseEntity) {
            event.setNewTarget(null);
            event.setCanceled(true);
            return;
        }
        if ((attacker instanceof SteveBaseEntity && isGuardVillagerEntity(newTarget))
                || (newTarget instanceof SteveBaseEntity && isGuardVillagerEntity(attacker))) {
            event.setNewTarget(null);
            event.setCanceled(true);
            if (attacker instanceof SteveBaseEntity steve && newTarget != null) {
                clearAggroFrom(steve, newTarget);
            } else if (newTarget instanceof SteveBaseEntity steve) {
                clearAggroFrom(steve, attacker);
            }
            return;
        }
        // A hostile mob choosing a Steve makes the Steve target it back, unless the Steve's
        // current target is already such a threat. The mob's own choice is not cancelled.
        if (newTarget instanceof SteveBaseEntity steve
                && attacker instanceof Mob mob
                && isImmediateThreatToSteve(mob, steve)) {
            LivingEntity current = steve.m_5448_();
            if (!(current instanceof Mob currentMob) || !isImmediateThreatToSteve(currentMob, steve)) {
                steve.m_6710_(mob);
            }
        }
        // Golems never take a Steve as their target.
        if (newTarget instanceof SteveBaseEntity
                && (attacker instanceof IronGolem || attacker instanceof SnowGolem)) {
            event.setNewTarget(null);
            event.setCanceled(true);
        }
    }

    /**
     * receiveCanceled lets the Steve react even when another handler has already cancelled the
     * attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onSteveRetargetOnAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof SteveBaseEntity steve) || steve.m_9236_().m_5776_()) {
            return;
        }
        retargetSteveToAttacker(steve, getLivingAttacker(event.getSource()));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onSteveRetargetToRecentAttacker(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof SteveBaseEntity steve) || steve.m_9236_().m_5776_()) {
            return;
        }
        retargetSteveToAttacker(steve, getLivingAttacker(event.getSource()));
    }

    /**
     * Capable zombies turn on a non-player attacker, but only when a lock could be written.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onZombieRetargetToRecentAttacker(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie) || zombie.m_9236_().m_5776_() || !isShieldRangedCapableZombie(zombie)) {
            return;
        }
        LivingEntity attacker = getLivingAttacker(event.getSource());
        if (attacker == null || attacker == zombie || !attacker.m_6084_()) {
            return;
        }
        // Players are never retarget targets here. canZombieAggroTarget also refuses same-kind
        // zombies and entities sharing the tamed owner.
        if (attacker instanceof Player || !canZombieAggroTarget(zombie, attacker)) {
            return;
        }
        // A still-valid lock on a different target wins, and the zombie keeps chasing it.
        if (!tryLockZombieRetargetToAttacker(zombie, attacker)) {
            return;
        }
        zombie.m_6703_(attacker);
        zombie.m_6710_(attacker);
        zombie.m_21561_(true);
        zombie.m_21573_().m_5624_(attacker, 1.2D);
    }

    /**
     * Runs on the player's swing, before any damage, so the Steve turns on the player even if the
     * hit is later cancelled. The lock then holds it there for 80 ticks.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerAttackSteve(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getTarget() instanceof SteveBaseEntity steve) || steve.m_9236_().m_5776_()) {
            return;
        }
        if (player.m_5833_()) {
            return;
        }
        lockSteveRetargetToPlayer(steve, player);
        steve.m_6703_(player);
        steve.m_6710_(player);
        steve.m_21561_(true);
        steve.m_21573_().m_5624_(player, 1.2D);
    }

    /**
     * A player attacker gets the lock plus immediate targeting and pathing. A mob attacker counts
     * only if it is an Enemy, not a Creeper, not another Steve and not a guard villager, and it
     * gets no lock.
     */
    private static void retargetSteveToAttacker(SteveBaseEntity steve, @Nullable LivingEntity attacker) {
        if (attacker == null || attacker == steve || !attacker.m_6084_()) {
            return;
        }
        if (attacker instanceof Player player) {
            if (player.m_5833_()) {
                return;
            }
            lockSteveRetargetToPlayer(steve, player);
            steve.m_6703_(player);
            steve.m_6710_(player);
            steve.m_21561_(true);
            steve.m_21573_().m_5624_(player, 1.2D);
            return;
        }
        if (!(attacker instanceof Mob mob) || isGuardVillagerEntity(mob)) {
            return;
        }
        if (mob instanceof Enemy && !(mob instanceof Creeper) && !(mob instanceof SteveBaseEntity)) {
            steve.m_6703_(mob);
            steve.m_6710_(mob);
            steve.m_21561_(true);
            steve.m_21573_().m_5624_(mob, 1.2D);
        }
    }

    // Keeps Steve focused on the attacking player for 80 ticks.
    private static void lockSteveRetargetToPlayer(SteveBaseEntity steve, Player player) {
        if (!(steve.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Stored on the Steve, so each Steve keeps its own lock independent of others the same
        // player hit.
        CompoundTag data = steve.getPersistentData();
        data.m_128359_(KEY_STEVE_RETARGET_PLAYER_UUID, player.m_20148_().toString());
        data.m_128356_(KEY_STEVE_RETARGET_LOCK_UNTIL, level.m_46467_() + STEVE_PLAYER_RETARGET_LOCK_TICKS);
    }

    /**
     * Returns true only after replacing the event's new target with the locked player. Expired,
     * unreadable or stale locks (player not found, m_6084_ false or m_5833_ true) are cleared and
     * return false. A request for the locked player itself also returns false and leaves the lock
     * in place.
     */
    private static boolean enforceStevePlayerRetargetLock(
            LivingChangeTargetEvent event,
            SteveBaseEntity steve,
            @Nullable LivingEntity requestedTarget
    ) {
        if (!(steve.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        CompoundTag data = steve.getPersistentData();
        long lockUntil = data.m_128454_(KEY_STEVE_RETARGET_LOCK_UNTIL);
        // A missing long reads as 0, so a Steve that was never locked always looks expired here,
        // and clearing its absent keys changes nothing.
        if (lockUntil <= level.m_46467_()) {
            clearSteveRetargetLock(data);
            return false;
        }
        UUID lockedPlayerId = readUuid(data.m_128461_(KEY_STEVE_RETARGET_PLAYER_UUID));
        if (lockedPlayerId == null) {
            clearSteveRetargetLock(data);
            return false;
        }
        if (requestedTarget != null && lockedPlayerId.equals(requestedTarget.m_20148_())) {
            return false;
        }
        ServerPlayer lockedPlayer = level.m_7654_().m_6846_().m_11259_(lockedPlayerId);
        if (lockedPlayer == null || !lockedPlayer.m_6084_() || lockedPlayer.m_5833_()) {
            clearSteveRetargetLock(data);
            return false;
        }
        event.setNewTarget(lockedPlayer);
        return true;
    }

    /**
     * Same scheme as the Steve lock, but for capable zombies. The locked entity is found by UUID
     * through m_8791_ and must still pass canZombieAggroTarget.
     */
    private static boolean enforceZombieRetargetLock(
            LivingChangeTargetEvent event,
            Zombie zombie,
            @Nullable LivingEntity requestedTarget
    ) {
        if (!isShieldRangedCapableZombie(zombie) || !(zombie.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        CompoundTag data = zombie.getPersistentData();
        long lockUntil = data.m_128454_(KEY_ZOMBIE_RETARGET_LOCK_UNTIL);
        if (lockUntil <= level.m_46467_()) {
            clearZombieRetargetLock(data);
            return false;
        }
        UUID lockedEntityId = readUuid(data.m_128461_(KEY_ZOMBIE_RETARGET_ENTITY_UUID));
        if (lockedEntityId == null) {
            clearZombieRetargetLock(data);
            return false;
        }
        if (requestedTarget != null && lockedEntityId.equals(requestedTarget.m_20148_())) {
            return false;
        }
        Entity lockedEntity = level.m_8791_(lockedEntityId);
        if (!(lockedEntity instanceof LivingEntity lockedTarget)
                || !lockedTarget.m_6084_()
                || !canZombieAggroTarget(zombie, lockedTarget)) {
            clearZombieRetargetLock(data);
            return false;
        }
        event.setNewTarget(lockedTarget);
        return true;
    }

    // Locks the zombie onto the attacker for 60 ticks unless a still valid lock on another target exists.
    private static boolean tryLockZombieRetargetToAttacker(Zombie zombie, LivingEntity attacker) {
        if (!(zombie.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        CompoundTag data = zombie.getPersistentData();
        long now = level.m_46467_();
        long lockUntil = data.m_128454_(KEY_ZOMBIE_RETARGET_LOCK_UNTIL);
        // A lock on the same attacker is simply renewed, which pushes it 60 ticks past now.
        if (lockUntil > now) {
            UUID lockedEntityId = readUuid(data.m_128461_(KEY_ZOMBIE_RETARGET_ENTITY_UUID));
            if (lockedEntityId != null && !lockedEntityId.equals(attacker.m_20148_())) {
                Entity lockedEntity = level.m_8791_(lockedEntityId);
                if (lockedEntity instanceof LivingEntity lockedTarget
                        && lockedTarget.m_6084_()
                        && canZombieAggroTarget(zombie, lockedTarget)) {
                    return false;
                }
            }
        }
        data.m_128359_(KEY_ZOMBIE_RETARGET_ENTITY_UUID, attacker.m_20148_().toString());
        data.m_128356_(KEY_ZOMBIE_RETARGET_LOCK_UNTIL, now + ZOMBIE_RETARGET_LOCK_TICKS);
        return true;
    }

    /**
     * Refuses self, dead entities, players and other capable zombies. A tamed zombie also refuses
     * anything tagged or owned by its own owner.
     */
    private static boolean canZombieAggroTarget(Zombie zombie, LivingEntity target) {
        if (target == zombie || !target.m_6084_()) {
            return false;
        }
        if (target instanceof Player) {
            return false;
        }
        if (target instanceof Zombie targetZombie && isShieldRangedCapableZombie(targetZombie)) {
            return false;
        }
        if (isTamedZombie(zombie)) {
            UUID ownerUuid = getTamedOwnerUuid(zombie);
            if (ownerUuid != null && hasSameOwnerTag(target, ownerUuid)) {
                return false;
            }
        }
        return true;
    }

    private static void clearZombieRetargetLock(CompoundTag data) {
        data.m_128473_(KEY_ZOMBIE_RETARGET_ENTITY_UUID);
        data.m_128473_(KEY_ZOMBIE_RETARGET_LOCK_UNTIL);
    }

    private static void clearSteveRetargetLock(CompoundTag data) {
        data.m_128473_(KEY_STEVE_RETARGET_PLAYER_UUID);
        data.m_128473_(KEY_STEVE_RETARGET_LOCK_UNTIL);
    }

    /**
     * When a village archer Steve's hit lands on a villager or iron golem, that victim's target
     * and last-attacker links to the Steve are cleared. The same happens for every iron golem
     * within 48 blocks of the victim. The damage itself still applies.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!CommonConfig.FORGIVE_RANGED_STEVE_FRIENDLY_FIRE.get()) {
            return;
        }

        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Villager) && !(victim instanceof IronGolem)) {
            return;
        }

        SteveBaseEntity shooter = getRangedSteveShooter(event.getSource());
        if (shooter == null) {
            return;
        }

        // clearAggroFrom only clears links that still point at this shooter, so a victim already
        // busy with something else keeps its target.
        clearAggro(victim, shooter);
        if (victim.m_9236_() instanceof ServerLevel server) {
            double radius = 48.0D;
            AABB area = victim.m_20191_().m_82400_(radius);
            for (IronGolem golem : server.m_6443_(IronGolem.class, area, LivingEntity::m_6084_)) {
                clearAggro(golem, shooter);
            }
        }
    }

    /**
     * Player damage to a non-piglin zombie still applies, but the zombie's target and last
     * attacker are cleared so it does not retaliate. A capable zombie hit by a player who passes
     * the checks also drops aggression and stops navigating.
     */
    @SubscribeEvent
    public static void onUndeadNeutralHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie) || !isFriendlyZombieMob(zombie)) {
            return;
        }
        if (zombie.m_9236_().m_5776_() || !zombie.m_6084_() || zombie.m_213877_()) {
            return;
        }

        if (!isPlayerDamageSource(event.getSource())) {
            return;
        }

        Player player = getPlayerAttacker(event.getSource());
        if (player != null && player.m_6084_() && !player.m_5833_() && isShieldRangedCapableZombie(zombie)) {
            zombie.m_6703_(null);
            zombie.m_6710_(null);
            zombie.m_21561_(false);
            zombie.m_21573_().m_26573_();
            return;
        }
        zombie.m_6710_(null);
        zombie.m_6703_(null);
    }

    /**
     * Cancels player damage from a wither or from its skull when the neutral-undead rule would
     * have it ignore that player, then clears every player target the wither holds.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onWitherPlayerDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        WitherBoss wither = null;
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof WitherBoss witherBoss) {
            wither = witherBoss;
        } else {
            Entity direct = event.getSource().m_7640_();
            if (direct instanceof WitherSkull skull && skull.m_19749_() instanceof WitherBoss owner) {
                wither = owner;
            }
        }
        if (wither == null) {
            return;
        }

        if (shouldNeutralUndeadIgnorePlayerTarget(wither, player)) {
            event.setCanceled(true);
            clearWitherPlayerTargets(wither);
        }
    }

    /**
     * Damage between Steves and guard villagers still lands, but the victim's aggro toward the
     * attacker is cleared so neither side keeps fighting.
     */
    @SubscribeEvent
    public static void onGuardVillagerSteveFriendlyFire(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        LivingEntity attacker = getLivingAttacker(event.getSource());
        if (attacker == null) {
            return;
        }

        if (victim instanceof SteveBaseEntity steve && isGuardVillagerEntity(attacker)) {
            clearAggroFrom(steve, attacker);
            return;
        }
        if (attacker instanceof SteveBaseEntity steve && isGuardVillagerEntity(victim)) {
            clearAggroFrom(victim, steve);
        }
    }

    /**
     * The shooter's owner comes from the shooter zombie when it is tamed, otherwise from the owner
     * UUID written on the projectile. Matching owners cancel the damage, clear mutual aggro when
     * the shooter is known, and send the projectile back.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSameOwnerTamedZombieRangedFriendlyFire(LivingHurtEvent event) {
        if (!CommonConfig.TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE.get()) {
            return;
        }
        if (!(event.getEntity() instanceof Zombie victim) || !isTamedZombie(victim)) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) {
            return;
        }

        UUID victimOwner = getTamedOwnerUuid(victim);
        if (victimOwner == null) {
            return;
        }
        Zombie shooter = getZombieAttacker(event.getSource());
        UUID shooterOwner = null;
        if (shooter != null && shooter != victim && isTamedZombie(shooter)) {
            shooterOwner = getTamedOwnerUuid(shooter);
        }
        if (shooterOwner == null) {
            shooterOwner = getProjectileTamedOwnerUuid(projectile);
        }
        if (shooterOwner == null || !shooterOwner.equals(victimOwner)) {
            return;
        }

        event.setCanceled(true);
        if (shooter != null) {
            clearAggroFrom(victim, shooter);
            clearAggroFrom(shooter, victim);
        }
        bounceFriendlyProjectile(projectile, victim);
    }

    /**
     * The owner is spared when the shooter is their tamed zombie, or when the projectile carries
     * their UUID as tamed owner. The shot is then cancelled and bounced.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onOwnerRangedFriendlyFireFromTamedZombie(LivingHurtEvent event) {
        if (!CommonConfig.TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE.get()) {
            return;
        }
        if (!(event.getEntity() instanceof Player owner)) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) {
            return;
        }

        Zombie shooter = getZombieAttacker(event.getSource());
        boolean shooterIsTameByOwner = shooter != null && isTamedBy(shooter, owner);
        if (!shooterIsTameByOwner) {
            UUID projectileOwner = getProjectileTamedOwnerUuid(projectile);
            if (projectileOwner == null || !projectileOwner.equals(owner.m_20148_())) {
                return;
            }
        }

        event.setCanceled(true);
        if (shooter != null) {
            clearAggroFrom(shooter, owner);
            clearAggroFrom(owner, shooter);
        }
        bounceFriendlyProjectile(projectile, owner);
    }

    /**
     * Between capable zombies, a projectile hit is cancelled whether or not either one is tamed,
     * and mutual aggro is cleared. When no capable shooter is found, only projectiles marked as
     * tamed-zombie shots are cancelled.
     */
    @SubscribeEvent
    public static void onTamedZombieRangedFriendlyFire(LivingHurtEvent event) {
        if (!CommonConfig.FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE.get()) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) {
            return;
        }
        if (!(event.getEntity() instanceof Zombie victim) || !isShieldRangedCapableZombie(victim)) {
            return;
        }

        Zombie shooter = getZombieAttacker(event.getSource());
        if (shooter == null || shooter == victim || !isShieldRangedCapableZombie(shooter)) {
            if (!isTamedZombieProjectile(projectile)) {
                return;
            }
            event.setCanceled(true);
            return;
        }

        event.setCanceled(true);
        clearAggroFrom(victim, shooter);
        clearAggroFrom(shooter, victim);
    }

    /**
     * Hurt-stage counterpart of the attack-stage owner check, with the same config flag and
     * ownership test.
     */
    @SubscribeEvent
    public static void onOwnerFriendlyFireTamedZombie(LivingHurtEvent event) {
        if (!CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.get()) {
            return;
        }
        if (!(event.getEntity() instanceof Zombie zombie) || !isTamedZombie(zombie)) {
            return;
        }
        Player player = getPlayerAttacker(event.getSource());
        if (player == null || !isTamedBy(zombie, player)) {
            return;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onDrownedPlayerDrownDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || !PlayerZombieForm.isDrowned(player)) {
            return;
        }

        // Drowned-form players take no damage of the DamageTypes.f_268722_ type.
        if (event.getSource().m_276093_(DamageTypes.f_268722_)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onHuskPlayerAttack(LivingHurtEvent event) {
        if (!(event.getSource().m_7640_() instanceof Player player) || !PlayerZombieForm.isHusk(player)) {
            return;
        }

        LivingEntity victim = event.getEntity();
        if (victim == player) {
            return;
        }

        // Seconds by difficulty: 14 on hard, 7 on normal, none otherwise. At 20 ticks a second the
        // effect lasts 280 or 140 ticks.
        int seconds = switch (player.m_9236_().m_46791_()) {
            case HARD -> 14;
            case NORMAL -> 7;
            default -> 0;
        };

        if (seconds > 0) {
            int ticks = seconds * 20;
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19612_, ticks, 0));
        }
    }

    /**
     * Lowest priority, so it plays only for hurts that survived every other handler: Forge skips
     * cancelled events for handlers without receiveCanceled. Pitch ranges 0.95 to 1.05.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerFormHurtSound(LivingHurtEvent event) {
        if (!CommonConfig.PLAYER_FORM_TRANSITION_SOUNDS_ENABLED.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_9236_().m_5776_() || event.getAmount() <= 0.0F) {
            return;
        }

        int form = PlayerZombieForm.getForm(player);
        SoundEvent hurtSound = getFormHurtSound(form);
        player.m_9236_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                hurtSound,
                player.m_5720_(),
                0.9F,
                0.95F + (player.m_217043_().m_188501_() * 0.1F)
        );
    }

    /**
     * Form-specific death sound at full volume. It uses the form stored at the moment of death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerFormDeathSound(LivingDeathEvent event) {
        if (!CommonConfig.PLAYER_FORM_TRANSITION_SOUNDS_ENABLED.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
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

    /**
     * Fires for any hurt caused by a player. The owner's own tamed zombies are never assigned, and
     * canTamedZombieAttackTarget filters each companion's target further.
     */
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
        if (target instanceof Zombie targetZombie && isTamedBy(targetZombie, attacker)) {
            return;
        }

        // The player-attack path uses mode filtering and a 36-block range; the false flag and the
        // 50-tick lock set it apart from defend and command assists, which pass true and 80.
        assignAssistTargetToNearbyTamedZombies(
                level,
                owner,
                target,
                false,
                TAMED_ASSIST_ATTACK_LOCK_TICKS,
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
        // The attacker is the source entity if it is living, otherwise the direct entity if that
        // is living. Unlike getLivingAttacker, a projectile's owner is not consulted.
        LivingEntity attacker = sourceEntity instanceof LivingEntity living
                ? living
                : (directEntity instanceof LivingEntity livingDirect ? livingDirect : null);

        if (attacker == null || attacker == owner) {
            return;
        }

        // A forced assignment with an 80-tick lock to every tamed companion within 36 blocks of
        // the owner, with no mode filter.
        assignAssistTargetToNearbyTamedZombies(level, owner, attacker, true, TAMED_ASSIST_DEFEND_LOCK_TICKS);
    }

    /**
     * When a tamed zombie is hurt, every same-owner companion within 30 blocks of that zombie, not
     * of the owner, focuses the attacker. This needs the owner online and alive.
     */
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
            if (ownerUuid.equals(getTamedOwnerUuid(attackerZombie))) {
                return;
            }
        }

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
                TAMED_ASSIST_DEFEND_LOCK_TICKS,
                30.0
        );
    }

    /**
     * Public entry for the attack command. The range is at least 8 blocks. It limits both how far
     * the target may be from the owner (in canOwnerIssueAttackCommand) and the box searched for
     * companions, which must pass the per-mode command filter.
     */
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
        // Finishing a stack of Items.f_42583_ removes MobEffects.f_19612_ from the player.
        if (event.getItem().m_150930_(Items.f_42583_)) {
            // Clear the Hunger effect after eating.
            player.m_21195_(MobEffects.f_19612_);
        }
    }

    /**
     * Acts on the last use tick (duration 1 or less) of a stack matching Items.f_42589_. Heal and
     * harm effects become pending amounts at full strength with no impact position, and
     * MobEffects.f_19614_ is removed.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerDrinkPotionTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }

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
        if (data.m_128471_(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND)
                && data.m_128425_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, 10)) {
            ItemStack saved = ItemStack.m_41712_(data.m_128469_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND));
            if (!saved.m_41619_()) {
                zombie.m_19983_(saved);
            }
        }

        // Remove temporary auto-feed items from drops
        event.getDrops().removeIf(item -> {
            ItemStack stack = item.m_32055_();
            return stack.m_41782_() && stack.m_41783_().m_128471_(KEY_TAMED_AUTO_FEED_TEMP_ITEM);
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
        // Only Steves and capable zombies get the manual block and the block sound.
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
            // Direct living attackers whose source is outside DamageTypeTags.f_268524_ get a 0.5
            // push computed from the horizontal offset between defender and attacker.
            if (attacker instanceof LivingEntity livingAttacker
                    && !event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                // Knockback for melee
                double x = defender.m_20185_() - livingAttacker.m_20185_();
                double z = defender.m_20189_() - livingAttacker.m_20189_();
                livingAttacker.m_147240_(0.5, x, z);
            }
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

    /**
     * Gear wear for Steves and tamed zombies. The defender's armor wears by hit size, and the
     * attacker's main hand wears per hit.
     */
    @SubscribeEvent
    public static void onCombatDurabilityWear(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F) {
            return;
        }

        LivingEntity defender = event.getEntity();
        if (isDurabilityManagedEntity(defender)) {
            applyDefenderDurabilityWear(defender, event.getAmount());
        }

        LivingEntity attacker = getLivingAttacker(event.getSource());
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
                if (motion.f_82480_ > 0) {
                    steve.m_20334_(motion.f_82479_, 0, motion.f_82481_);
                }
            }
        }
    }

    /**
     * Gives each newly found village a one-time garrison. For every player a villager cluster is
     * gathered, its centre and key are computed, and the garrison is sized from the cluster. The
     * key is stored only when enough Steves were placed.
     */
    private static void trySpawnInitialVillageGarrison(ServerLevel level) {
        VillageGarrisonSavedData data = VillageGarrisonSavedData.get(level);
        Set<String> visitedVillages = new HashSet<>();

        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }

            List<Villager> nearby = level.m_6443_(
                    Villager.class,
                    player.m_20191_().m_82400_(INITIAL_VILLAGE_SCAN_RADIUS),
                    CommonEvents::isEligibleVillager
            );

            if (nearby.size() < SpawnConfig.getVillageMinVillagersForSpawnSafe()) {
                continue;
            }

            // The random seed villager makes the cluster, and so the centre, depend on which
            // villager is picked when one player stands near several groups.
            Villager seed = nearby.get(level.f_46441_.m_188503_(nearby.size()));
            List<Villager> villageCluster = level.m_6443_(
                    Villager.class,
                    seed.m_20191_().m_82400_(INITIAL_VILLAGE_CLUSTER_RADIUS),
                    CommonEvents::isEligibleVillager
            );
            if (villageCluster.size() < SpawnConfig.getVillageMinVillagersForSpawnSafe()) {
                continue;
            }

            BlockPos center = computeVillageCenter(villageCluster);
            // With the structure option on, the centre must lie inside a structure of
            // StructureTags.f_215889_.
            if (SpawnConfig.getVillageSpawnRequiresStructureSafe()
                    && !level.m_215010_().m_220491_(center, StructureTags.f_215889_).m_73603_()) {
                continue;
            }

            String villageKey = getVillageKey(center);
            // visitedVillages stops two players in one village from both spawning it in the same
            // pass. The saved data stops repeats across passes and restarts.
            if (!visitedVillages.add(villageKey) || data.isInitialized(villageKey)) {
                continue;
            }

            int min = getInitialVillageGarrisonMin();
            int max = getInitialVillageGarrisonMax();
            // With max 0 the village is marked done without spawning anything.
            if (max <= 0) {
                data.markInitialized(villageKey);
                continue;
            }
            // Example: 7 villagers, min 2, max 6 gives max(2, 2 + 3) = 5, then min(5, 6) = 5. With
            // max 4 it would be 4.
            int villagerCount = villageCluster.size();
            int target = Math.max(min, 2 + villagerCount / 2);
            target = Math.min(target, max);
            int spawnedCount = spawnInitialVillageGarrison(level, villageCluster, center, target);
            // A village where fewer than max(1, min) Steves could be placed stays unmarked and is
            // tried again on a later check.
            int minRequirementToMarkInitialized = Math.max(1, min);
            if (spawnedCount >= minRequirementToMarkInitialized) {
                data.markInitialized(villageKey);
            }
        }
    }

    /**
     * Adventurer Steves spawn around one random player: from the configured day on, once per
     * player per day, always on the first eligible day and with a 35 percent chance on later
     * passes. Spawning stops when the count nearby reaches the maximum.
     */
    private static void trySpawnAdventurerSteve(ServerLevel level) {
        if (!CommonConfig.isAdventurerSteveSpawnEnabledSafe()) {
            return;
        }

        long dayTime = level.m_46468_();
        long currentDay = dayTime / 24000L;

        int configuredSpawnDay = CommonConfig.getAdventurerSteveSpawnMinDaySafe();
        // Days before the configured one are skipped. A configured day of 1 or less never blocks.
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

        boolean isPrimarySpawnDay = currentDay + 1 == configuredSpawnDay
                || (configuredSpawnDay <= 1 && currentDay == 0);

        // The last spawn day is stored per player, so another player picked on the same day can
        // still get adventurers.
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
        // Example: min 1, max 3 and one adventurer already within 64 blocks. A random 1..3 is
        // drawn and capped at 3 − 1 = 2.
        int targetSpawnCount = configuredMin >= configuredMax
                ? configuredMin
                : configuredMin + level.f_46441_.m_188503_(configuredMax - configuredMin + 1);
        targetSpawnCount = Math.min(targetSpawnCount, configuredMax - existingSteves.size());
        if (targetSpawnCount <= 0) {
            return;
        }

        boolean spawned = false;
        for (int i = 0; i < targetSpawnCount; i++) {
            // Each spawn needs a standable surface point 24 to 48 blocks out on at least one axis.
            // findSpawnPosNear raises the 20 tries to 50.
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
        if (spawned) {
            // Stored only if at least one spawned, so a day with no valid position is tried again
            // on later passes.
            player.getPersistentData().m_128356_("LastAdventurerSteveSpawnDay", currentDay);
        }
    }

    /**
     * Same structure as the adventurer pass, with a 25 percent later-day chance, a 48-block cap
     * box, spawns 16 to 32 blocks out, and a particle burst at each ninja.
     */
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
        int targetSpawnCount = configuredMin >= configuredMax
                ? configuredMin
                : configuredMin + level.f_46441_.m_188503_(configuredMax - configuredMin + 1);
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
        if (spawned) {
            player.getPersistentData().m_128356_("LastNinjaSteveSpawnDay", currentDay);
        }
    }

    /**
     * Right-clicking a chest can release ninjas. It always does when the chest entity's persistent
     * data carries the ninja flag. Otherwise it rolls the configured chance when m_187480_ still
     * reports a LootTable key. The flag is removed before spawning, so a flagged chest fires once,
     * while loot-table chests roll on every click while the key remains.
     */
    @SubscribeEvent
    public static void onChestOpen(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.f_46443_ || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ChestBlock) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof ChestBlockEntity chest) {
                boolean isNinjaChest = chest.getPersistentData().m_128471_("AsTheZombie_NinjaChest");
                boolean hasLootTable = false;
                if (!isNinjaChest && be instanceof RandomizableContainerBlockEntity) {
                    CompoundTag tag = be.m_187480_();
                    hasLootTable = tag.m_128441_("LootTable");
                }
                boolean shouldSpawn = isNinjaChest;
                if (!shouldSpawn && hasLootTable) {
                    double chance = CommonConfig.getNinjaSteveChestSpawnChanceSafe();
                    if (level.f_46441_.m_188500_() < chance) {
                        shouldSpawn = true;
                    }
                }
                if (shouldSpawn) {
                    chest.getPersistentData().m_128473_("AsTheZombie_NinjaChest");
                    ServerLevel serverLevel = (ServerLevel) level;
                    Player player = event.getEntity();

                    int minCount = CommonConfig.getNinjaChestSpawnMinCountSafe();
                    int maxCount = CommonConfig.getNinjaChestSpawnMaxCountSafe();
                    // Count between the configured min and max inclusive. A min at or above the
                    // max always gives the min.
                    int spawnCount = minCount >= maxCount ? minCount : minCount + level.f_46441_.m_188503_((maxCount - minCount) + 1);

                    for (int i = 0; i < spawnCount; i++) {
                        // Spawn points are 2 to 5 blocks out with 50 tries. Failing that, the
                        // ninja is placed on the block above the chest.
                        BlockPos spawnPos = findSpawnPosNear(serverLevel, pos, 10, 2, 5);
                        if (spawnPos == null) {
                            spawnPos = pos.m_7494_();
                        }

                        SteveNinjaEntity ninja = ModEntities.STEVE_NINJA.get().m_20615_(serverLevel);
                        if (ninja != null) {
                            ninja.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
                            ninja.m_6518_(serverLevel, serverLevel.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
                            ninja.m_6710_(player);
                            serverLevel.m_7967_(ninja);

                            serverLevel.m_8767_(ParticleTypes.f_123755_,
                                    spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5,
                                    10, 0.2, 0.5, 0.2, 0.05);
                        }
                    }

                    level.m_5594_(null, pos, SoundEvents.f_11852_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onSteveDropsEjection(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof SteveBaseEntity steve)) {
            return;
        }

        // The head drop is added first, so it gets thrown along with the other drops.
        maybeAddBaseSkinSteveHeadDrop(event, steve);

        Collection<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) {
            return;
        }

        RandomSource random = steve.m_217043_();
        float baseAngle = steve.m_146908_() * ((float) Math.PI / 180F);
        int count = drops.size();
        int i = 0;

        for (ItemEntity itemEntity : drops) {
            // Drops fan out around a circle starting at the Steve's yaw. Four drops sit 90 degrees
            // apart, each nudged by up to ±0.3 radians. Horizontal speed is 0.18 to 0.36.
            float angle = baseAngle + ((float) i / Math.max(1, count)) * ((float) Math.PI * 2F);
            angle += (random.m_188501_() - 0.5F) * 0.6F;

            double speed = 0.18D + random.m_188500_() * 0.18D;
            double motionX = -Mth.m_14031_(angle) * speed;
            double motionZ = Mth.m_14089_(angle) * speed;
            double motionY = 0.2D + random.m_188500_() * 0.2D;

            Vec3 motion = itemEntity.m_20184_();
            // Any downward motion is discarded before the 0.2 to 0.4 upward kick is added.
            itemEntity.m_20334_(motion.f_82479_ + motionX, Math.max(0.0D, motion.f_82480_) + motionY, motion.f_82481_ + motionZ);
            itemEntity.f_19812_ = true;
            i++;
        }
    }

    /**
     * Both config values are clamped to 0 or more and then put in order, so swapped settings still
     * work: min 5 and max 3 give min 3 and max 5 from the two helpers.
     */
    private static int getInitialVillageGarrisonMin() {
        int min = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.get());
        int max = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.get());
        return Math.min(min, max);
    }

    private static int getInitialVillageGarrisonMax() {
        int min = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MIN.get());
        int max = Math.max(0, CommonConfig.INITIAL_VILLAGE_GARRISON_MAX.get());
        return Math.max(min, max);
    }

    /**
     * Up to eight tries per wanted Steve. Each try picks a random villager, whose profession can
     * bias the type, and looks for a spot 2 to 24 blocks from the village centre. Only successful
     * placements are counted.
     */
    private static int spawnInitialVillageGarrison(ServerLevel level, List<Villager> villageCluster, BlockPos center, int targetCount) {
        int spawned = 0;
        int attempts = targetCount * 8;
        while (spawned < targetCount && attempts-- > 0) {
            Villager referenceVillager = villageCluster.get(level.f_46441_.m_188503_(villageCluster.size()));
            SteveBaseEntity steve = createVillageGarrisonSteve(level, referenceVillager, level.f_46441_);
            if (steve == null) {
                continue;
            }

            BlockPos pos = findSpawnPosNear(level, center, 24, 2, 24);
            if (pos != null && spawnSteve(level, steve, pos, center, VILLAGE_RESTRICT_RADIUS)) {
                spawned++;
            }
        }
        return spawned;
    }

    /**
     * Garrison version of the type choice. It lacks the 75 percent pre-roll of createVillageSteve,
     * so it returns a Steve whenever the weights sum above zero.
     */
    private static SteveBaseEntity createVillageGarrisonSteve(ServerLevel server, Villager villager, RandomSource random) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        if (profession == VillagerProfession.f_35589_
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMedecinChanceMultiplierSafe())) {
            return ModEntities.STEVE_MEDECIN.get().m_20615_(server);
        }
        if ((profession == VillagerProfession.f_35586_
                || profession == VillagerProfession.f_35598_
                || profession == VillagerProfession.f_35599_)
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMineurChanceMultiplierSafe())) {
            return ModEntities.STEVE_MINEUR.get().m_20615_(server);
        }
        return createWeightedGarrisonSteve(server, random);
    }

    private static boolean isEligibleVillager(Villager villager) {
        if (!villager.m_6084_()) {
            return false;
        }
        if (SpawnConfig.getVillageOnlyNaturalVillagersSafe()) {
            // With the natural-only option, a villager is left out only when its profession equals
            // VillagerProfession.f_35585_ and m_6162_ is true.
            return villager.m_7141_().m_35571_() != VillagerProfession.f_35585_ || !villager.m_6162_();
        }
        return true;
    }

    /**
     * Integer mean of block positions, summed in longs so large coordinates cannot overflow. The
     * division truncates toward zero. An empty list yields the origin, because the count becomes
     * 1.
     */
    private static BlockPos computeVillageCenter(List<Villager> villagers) {
        long x = 0L;
        long y = 0L;
        long z = 0L;
        for (Villager villager : villagers) {
            BlockPos pos = villager.m_20183_();
            x += pos.m_123341_();
            y += pos.m_123342_();
            z += pos.m_123343_();
        }
        int count = Math.max(1, villagers.size());
        return new BlockPos((int) (x / count), (int) (y / count), (int) (z / count));
    }

    /**
     * Groups villages into 32-block cells by arithmetic shift. A centre at (100, 64, -40) gives
     * "3:-2", because -40 >> 5 rounds down to -2.
     */
    private static String getVillageKey(BlockPos center) {
        return (center.m_123341_() >> 5) + ":" + (center.m_123343_() >> 5);
    }

    /**
     * Order: a random player, a base 0.25 chance scaled by the Noel multiplier, no live Noel
     * within 128 blocks, then up to the scaled number of tries for a point 24 to 72 blocks out
     * inside BiomeTags.f_207609_.
     */
    private static void trySpawnNoelInTaiga(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 0.25D, SpawnConfig.getNoelSpawnMultiplierSafe())) {
            return;
        }
        if (!level.m_6443_(SteveNoelEntity.class,
                anchor.m_20191_().m_82400_(128.0D),
                LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, NOEL_SPAWN_ATTEMPTS, SpawnConfig.getNoelSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }
        BlockPos pos = findSpawnPos(level, anchor.m_20183_(), attempts, 24, 72, true);
        if (pos == null) {
            return;
        }
        SteveBaseEntity noel = ModEntities.STEVE_NOEL.get().m_20615_(level);
        if (noel != null) {
            spawnSteve(level, noel, pos, null, 0);
        }
    }

    /**
     * Order: a random player, a base one-in-six chance scaled by its multiplier, no live
     * Necromancien within 160 blocks, then scaled tries for a point 24 to 80 blocks out inside
     * BiomeTags.f_215818_.
     */
    private static void trySpawnNecromancienInEnd(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 1.0D / 6.0D, SpawnConfig.getNecromancerSpawnMultiplierSafe())) {
            return;
        }
        if (!level.m_6443_(SteveNecromancienEntity.class,
                anchor.m_20191_().m_82400_(160.0D),
                LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, BIOME_SPAWN_ATTEMPTS, SpawnConfig.getNecromancerSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }
        BlockPos pos = findSpawnPos(level, anchor.m_20183_(), attempts, 24, 80, false);
        if (pos == null) {
            return;
        }
        SteveBaseEntity necro = ModEntities.STEVE_NECROMANCIEN.get().m_20615_(level);
        if (necro != null) {
            spawnSteve(level, necro, pos, null, 0);
        }
    }

    private static void trySpawnMineurUnderground(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        // The local cap keeps one player's area from filling up. The global count below uses a
        // very large box around m_220360_ to bound miners across the level.
        int localDensity = level.m_6443_(SteveMineurEntity.class,
                anchor.m_20191_().m_82400_(128.0D),
                LivingEntity::m_6084_).size();
        if (localDensity >= UNDERGROUND_MINEUR_NEARBY_CAP) {
            return;
        }
        int globalMineurCount = level.m_6443_(SteveMineurEntity.class,
                new AABB(level.m_220360_()).m_82400_(10000.0D),
                LivingEntity::m_6084_).size();
        if (globalMineurCount >= UNDERGROUND_MINEUR_GLOBAL_CAP) {
            return;
        }

        int attempts = SpawnConfig.scaleAttempts(level.f_46441_, 144, SpawnConfig.getMineurSpawnMultiplierSafe());
        if (attempts <= 0) {
            return;
        }

        BlockPos pos = findUndergroundMineurSpawnPos(level, anchor.m_20183_(), attempts, 20, 128);
        if (pos == null) {
            return;
        }

        // Crowding check: more than 14 live non-Steve mobs within 8 horizontal and 4 vertical
        // blocks of the chosen spot cancels the spawn.
        AABB area = new AABB(pos).m_82377_(8.0D, 4.0D, 8.0D);
        int hostileNearby = level.m_6443_(Mob.class, area,
                mob -> mob.m_6084_() && !(mob instanceof SteveBaseEntity)).size();
        if (hostileNearby > 14) {
            return;
        }

        SteveBaseEntity mineur = ModEntities.STEVE_MINEUR.get().m_20615_(level);
        if (mineur != null) {
            // Spawned as NATURAL, while the other Steve passes go through the EVENT overload.
            spawnSteve(level, mineur, pos, null, 0, MobSpawnType.NATURAL);
        }
    }

    /**
     * Adds one Steve per pass to a village near a random player: after a chance roll, the minimum
     * villager count, an optional structure check and the per-type cap, and only while fewer
     * Steves than the target stand within 56 blocks of the centre.
     */
    private static void trySpawnVillageSteve(ServerLevel level) {
        ServerPlayer anchor = pickRandomPlayer(level);
        if (anchor == null) {
            return;
        }
        if (!SpawnConfig.rollChance(level.f_46441_, 0.45D, SpawnConfig.getVillageSpawnMultiplierSafe())) {
            return;
        }

        List<Villager> nearbyVillagers = level.m_6443_(Villager.class,
                anchor.m_20191_().m_82400_(96.0D),
                CommonEvents::isEligibleVillager);
        int minVillagers = SpawnConfig.getVillageMinVillagersForSpawnSafe();
        if (nearbyVillagers.size() < minVillagers) {
            return;
        }
        BlockPos center = computeVillageCenter(nearbyVillagers);
        if (SpawnConfig.getVillageSpawnRequiresStructureSafe()
                && !level.m_215010_().m_220491_(center, StructureTags.f_215889_).m_73603_()) {
            return;
        }
        int villagerCount = nearbyVillagers.size();

        // Example: 6 villagers give a target of 2 + 3 = 5. Once 5 Steves stand within 56 blocks,
        // nothing more spawns until one dies or leaves.
        int targetGarrisonSize = 2 + (villagerCount / 2);
        AABB box = new AABB(center).m_82400_(56.0D);
        int currentGarrisonCount = level.m_6443_(SteveBaseEntity.class, box, LivingEntity::m_6084_).size();

        if (currentGarrisonCount < targetGarrisonSize) {
            // The random villager both decides the type through its profession and is the point
            // from which a spawn spot 4 to 20 blocks away is sought.
            Villager villager = nearbyVillagers.get(level.f_46441_.m_188503_(nearbyVillagers.size()));
            SteveBaseEntity steve = createVillageSteve(level, villager, level.f_46441_);
            if (steve == null || isVillageTypeCapReached(level, center, steve)) {
                return;
            }

            BlockPos pos = findSpawnPosNear(level, villager.m_20183_(), VILLAGE_SPAWN_ATTEMPTS, 4, 20);
            if (pos != null) {
                spawnSteve(level, steve, pos, center, VILLAGE_RESTRICT_RADIUS);
            }
        }
    }

    private static boolean spawnSteve(ServerLevel level, SteveBaseEntity steve, BlockPos pos, @Nullable BlockPos restrictCenter, int restrictRadius) {
        return spawnSteve(level, steve, pos, restrictCenter, restrictRadius, MobSpawnType.EVENT);
    }

    /**
     * Position and yaw are set first because m_45786_ is tested with the entity in place. A false
     * result returns without adding it, and the caller's new entity is discarded.
     */
    private static boolean spawnSteve(ServerLevel level, SteveBaseEntity steve, BlockPos pos, @Nullable BlockPos restrictCenter, int restrictRadius, MobSpawnType spawnType) {
        steve.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        if (!level.m_45786_(steve)) {
            return false;
        }
        steve.m_6518_(level, level.m_6436_(pos), spawnType, null, null);
        if (restrictCenter != null) {
            steve.setVillagePatrolAnchor(restrictCenter, restrictRadius);
        }
        level.m_7967_(steve);
        return true;
    }

    /**
     * Counts only the same entity type as the sample within 32 blocks of the centre, so each type
     * has its own cap of 4.
     */
    private static boolean isVillageTypeCapReached(ServerLevel level, BlockPos center, SteveBaseEntity sample) {
        AABB box = new AABB(center).m_82400_(32.0D);
        int count = level.m_6443_(SteveBaseEntity.class, box,
                steve -> steve.m_6084_() && steve.m_6095_() == sample.m_6095_()).size();
        return count >= VILLAGE_PER_TYPE_CAP;
    }

    /**
     * Picks uniformly among players passing both checks. Returns null when there are none, which
     * ends every spawn pass that depends on it.
     */
    @Nullable
    private static ServerPlayer pickRandomPlayer(ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_().stream()
                .filter(player -> !player.m_5833_() && player.m_6084_())
                .toList();
        if (players.isEmpty()) {
            return null;
        }
        return players.get(level.f_46441_.m_188503_(players.size()));
    }

    /**
     * Samples points in a square of half-size maxRange. A point is rejected only when both offsets
     * are under minRange, so the hole in the middle is a square, not a circle. Each point is put
     * on the MOTION_BLOCKING_NO_LEAVES surface and checked for biome and footing. Example: with
     * minRange 24, an offset of (30, 5) is kept. Returns null after the last try.
     */
    @Nullable
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange, boolean requireTaiga) {
        for (int i = 0; i < attempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (requireTaiga) {
                if (!level.m_204166_(pos).m_203656_(BiomeTags.f_207609_)) {
                    continue;
                }
            } else {
                if (!level.m_204166_(pos).m_203656_(BiomeTags.f_215818_)) {
                    continue;
                }
            }
            if (!canStandAt(level, pos)) {
                continue;
            }
            return pos;
        }
        return null;
    }

    @Nullable
    private static BlockPos findSpawnPosNear(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange) {
        // Every caller therefore gets at least 50 tries, whatever count it passes.
        int actualAttempts = Math.max(attempts, 50);
        for (int i = 0; i < actualAttempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (!canStandAt(level, pos)) {
                continue;
            }
            return pos;
        }
        return null;
    }

    /**
     * Picks a random column, then up to three random heights between max(m_141937_() + 8, 12) and
     * min(surface − 3, 92). With the surface at 70 the band is 12 to 67. A height is accepted when
     * the spot is standable, sky light there is 10 or less, and at least one horizontal neighbour
     * passes m_46859_.
     */
    @Nullable
    private static BlockPos findUndergroundMineurSpawnPos(ServerLevel level, BlockPos center, int attempts, int minRange, int maxRange) {
        for (int i = 0; i < attempts; i++) {
            int dx = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            int dz = Mth.m_216271_(level.f_46441_, -maxRange, maxRange);
            if (Math.abs(dx) < minRange && Math.abs(dz) < minRange) {
                continue;
            }

            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            int minY = Math.max(level.m_141937_() + 8, 12);
            int maxY = Math.min(surfaceY - 3, 92);
            // Columns whose band is empty, such as low ground where surface − 3 is at or below the
            // floor, are skipped without sampling.
            if (maxY <= minY) {
                continue;
            }

            for (int sample = 0; sample < 3; sample++) {
                int y = Mth.m_216271_(level.f_46441_, minY, maxY);
                BlockPos pos = new BlockPos(x, y, z);
                if (!canStandAt(level, pos)) {
                    continue;
                }
                if (y >= surfaceY - 2) {
                    continue;
                }
                if (level.m_45517_(LightLayer.SKY, pos) > 10) {
                    continue;
                }
                int sideAir = 0;
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    if (level.m_46859_(pos.m_121945_(direction))) {
                        sideAir++;
                    }
                }
                if (sideAir == 0) {
                    continue;
                }
                return pos;
            }
        }
        return null;
    }

    /**
     * Rejects spots at or below m_141937_() or within two blocks of m_151558_(). The block below
     * must pass m_60804_, the spot and the block above must pass m_46859_, and finally an
     * 0.8-wide, 1.9-tall box there must pass m_45772_.
     */
    private static boolean canStandAt(ServerLevel level, BlockPos pos) {
        if (pos.m_123342_() <= level.m_141937_() || pos.m_123342_() >= level.m_151558_() - 2) {
            return false;
        }
        if (!level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
            return false;
        }
        if (!level.m_46859_(pos) || !level.m_46859_(pos.m_7494_())) {
            return false;
        }
        var box = new AABB(pos.m_123341_() + 0.1, pos.m_123342_(), pos.m_123343_() + 0.1, pos.m_123341_() + 0.9, pos.m_123342_() + 1.9, pos.m_123343_() + 0.9);
        return level.m_45772_(box);
    }

    /**
     * Profession bias first: VillagerProfession.f_35589_ rolls for a medecin, and three other
     * professions roll for a miner, each with base 1.0 scaled by its config multiplier. Otherwise
     * a quarter of calls return null before the weighted pick, so not every pass spawns.
     */
    private static SteveBaseEntity createVillageSteve(ServerLevel level, Villager villager, RandomSource random) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        if (profession == VillagerProfession.f_35589_
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMedecinChanceMultiplierSafe())) {
            return ModEntities.STEVE_MEDECIN.get().m_20615_(level);
        }

        if ((profession == VillagerProfession.f_35586_
                || profession == VillagerProfession.f_35598_
                || profession == VillagerProfession.f_35599_)
                && SpawnConfig.rollChance(random, 1.0D, SpawnConfig.getVillageMineurChanceMultiplierSafe())) {
            return ModEntities.STEVE_MINEUR.get().m_20615_(level);
        }

        if (!SpawnConfig.rollChance(random, 0.75D, 1.0D)) {
            return null;
        }
        return createWeightedVillageSteve(level, random);
    }

    /**
     * Reads the six village weights for the garrison path. The weights are the same ones the
     * regular village path reads.
     */
    @Nullable
    private static SteveBaseEntity createWeightedGarrisonSteve(ServerLevel level, RandomSource random) {
        double paysanWeight = SpawnConfig.getVillagePaysanWeightSafe();
        double patrouilleurWeight = SpawnConfig.getVillagePatrouilleurWeightSafe();
        double archerWeight = SpawnConfig.getVillageArcherWeightSafe();
        double patrouilleurEliteWeight = SpawnConfig.getVillagePatrouilleurEliteWeightSafe();
        double archerEliteWeight = SpawnConfig.getVillageArcherEliteWeightSafe();
        double archerChevalWeight = SpawnConfig.getVillageArcherChevalWeightSafe();
        return selectWeightedVillageSteve(
                level,
                random,
                paysanWeight,
                patrouilleurWeight,
                archerWeight,
                patrouilleurEliteWeight,
                archerEliteWeight,
                archerChevalWeight
        );
    }

    /**
     * Reads the six village weights for the regular village path.
     */
    @Nullable
    private static SteveBaseEntity createWeightedVillageSteve(ServerLevel level, RandomSource random) {
        double paysanWeight = SpawnConfig.getVillagePaysanWeightSafe();
        double patrouilleurWeight = SpawnConfig.getVillagePatrouilleurWeightSafe();
        double archerWeight = SpawnConfig.getVillageArcherWeightSafe();
        double patrouilleurEliteWeight = SpawnConfig.getVillagePatrouilleurEliteWeightSafe();
        double archerEliteWeight = SpawnConfig.getVillageArcherEliteWeightSafe();
        double archerChevalWeight = SpawnConfig.getVillageArcherChevalWeightSafe();
        return selectWeightedVillageSteve(
                level,
                random,
                paysanWeight,
                patrouilleurWeight,
                archerWeight,
                patrouilleurEliteWeight,
                archerEliteWeight,
                archerChevalWeight
        );
    }

    /**
     * Walks cumulative buckets. With weights 4, 2, 2, 1, 1, 0 the total is 10. A roll of 5.5 minus
     * 4 leaves 1.5, which is under 2, so a patrouilleur is made. A total of 0 or less returns
     * null.
     */
    @Nullable
    private static SteveBaseEntity selectWeightedVillageSteve(ServerLevel level, RandomSource random,
                                                              double paysanWeight, double patrouilleurWeight,
                                                              double archerWeight, double patrouilleurEliteWeight,
                                                              double archerEliteWeight, double archerChevalWeight) {
        double totalWeight = paysanWeight + patrouilleurWeight + archerWeight
                + patrouilleurEliteWeight + archerEliteWeight + archerChevalWeight;
        if (totalWeight <= 0.0D) {
            return null;
        }

        double roll = random.m_188500_() * totalWeight;
        if (roll < paysanWeight) {
            return ModEntities.STEVE_PAYSAN.get().m_20615_(level);
        }
        roll -= paysanWeight;
        if (roll < patrouilleurWeight) {
            return ModEntities.STEVE_PATROUILLEUR.get().m_20615_(level);
        }
        roll -= patrouilleurWeight;
        if (roll < archerWeight) {
            return ModEntities.STEVE_ARCHER.get().m_20615_(level);
        }
        roll -= archerWeight;
        if (roll < patrouilleurEliteWeight) {
            return ModEntities.STEVE_PATROUILLEUR_ELITE.get().m_20615_(level);
        }
        roll -= patrouilleurEliteWeight;
        if (roll < archerEliteWeight) {
            return ModEntities.STEVE_ARCHER_ELITE.get().m_20615_(level);
        }
        // Any roll left after the first five buckets lands here, whatever weight this type has.
        return ModEntities.STEVE_ARCHER_CHEVAL.get().m_20615_(level);
    }

    /**
     * Returns the Steve only for archer, elite archer and mounted archer types, either as the
     * source entity or as the owner of the projectile.
     */
    @Nullable
    private static SteveBaseEntity getRangedSteveShooter(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof SteveBaseEntity steve && isVillageRangedSteve(steve)) {
            return steve;
        }

        Entity projectile = source.m_7640_();
        if (projectile instanceof Projectile p && p.m_19749_() instanceof SteveBaseEntity steve && isVillageRangedSteve(steve)) {
            return steve;
        }

        return null;
    }

    private static boolean isVillageRangedSteve(SteveBaseEntity steve) {
        return steve instanceof SteveArcherEntity
                || steve instanceof SteveArcherEliteEntity
                || steve instanceof SteveArcherChevalEntity;
    }

    private static void clearAggro(LivingEntity victim, SteveBaseEntity shooter) {
        clearAggroFrom(victim, shooter);
    }

    /**
     * Clears only links that still point at the given attacker, so an entity already engaged with
     * something else keeps that engagement.
     */
    private static void clearAggroFrom(LivingEntity victim, LivingEntity attacker) {
        if (victim instanceof Mob mob && mob.m_5448_() == attacker) {
            mob.m_6710_(null);
        }
        if (victim.m_21188_() == attacker) {
            victim.m_6703_(null);
        }
    }

    /**
     * Reverses the projectile and cuts it to a quarter. A nearly still projectile is instead sent
     * back along the victim's look vector at 0.15. Vertical speed gets +0.08 and is at least 0.05.
     * Example: velocity (1, 0, 0) becomes (-0.25, 0.08, 0).
     */
    private static void bounceFriendlyProjectile(Projectile projectile, LivingEntity victim) {
        Vec3 velocity = projectile.m_20184_();
        Vec3 reflected;
        if (velocity.m_82556_() > 1.0E-6D) {
            reflected = velocity.m_82490_(-0.25D);
        } else {
            reflected = victim.m_20154_().m_82490_(-0.15D);
        }
        projectile.m_20334_(
                reflected.f_82479_,
                Math.max(0.05D, reflected.f_82480_ + 0.08D),
                reflected.f_82481_
        );
        projectile.f_19812_ = true;
    }

    /**
     * Once a second, around every living player within 96 blocks: golems get the player goal and
     * are pointed at the nearest qualifying player, and villagers get the avoid goal and a flee
     * path. Sets keep each entity from being handled twice when boxes overlap.
     */
    private static void syncJusticeAndVillagerBehaviors(ServerLevel level) {
        Set<IronGolem> checkedIronGolems = new HashSet<>();
        Set<SnowGolem> checkedSnowGolems = new HashSet<>();
        Set<Villager> checkedVillagers = new HashSet<>();

        for (ServerPlayer rootPlayer : level.m_6907_()) {
            if (!rootPlayer.m_6084_()) {
                continue;
            }

            AABB scanBox = rootPlayer.m_20191_().m_82400_(96.0D);
            for (IronGolem ironGolem : level.m_6443_(
                    IronGolem.class,
                    scanBox,
                    LivingEntity::m_6084_
            )) {
                if (!checkedIronGolems.add(ironGolem)) {
                    continue;
                }
                ensureIronGolemTargetsPlayers(ironGolem);
                // The nearest player within 28 blocks is forced as target every second, even if
                // the golem was busy. Players for whom m_7500_ or m_5833_ is true are left out.
                Player nearestPlayer = level.m_5788_(
                        ironGolem.m_20185_(),
                        ironGolem.m_20186_(),
                        ironGolem.m_20189_(),
                        28.0D,
                        player -> player instanceof Player candidate
                                && candidate.m_6084_()
                                && !candidate.m_7500_()
                                && !candidate.m_5833_()
                );
                if (nearestPlayer != null) {
                    ironGolem.m_6710_(nearestPlayer);
                }
            }

            for (SnowGolem snowGolem : level.m_6443_(
                    SnowGolem.class,
                    scanBox,
                    LivingEntity::m_6084_
            )) {
                if (!checkedSnowGolems.add(snowGolem)) {
                    continue;
                }

                // Ensure snow golems directly target players like iron golems,
                // then wake them up when a player is near.
                ensureSnowGolemTargetsPlayers(snowGolem);
                // Snow golems use the shorter 20-block reach.
                Player nearestPlayer = level.m_5788_(
                        snowGolem.m_20185_(),
                        snowGolem.m_20186_(),
                        snowGolem.m_20189_(),
                        20.0D,
                        player -> player instanceof Player candidate
                                && candidate.m_6084_()
                                && !candidate.m_7500_()
                                && !candidate.m_5833_()
                );
                if (nearestPlayer != null) {
                    snowGolem.m_6710_(nearestPlayer);
                }
            }

            for (Villager villager : level.m_6443_(
                    Villager.class,
                    scanBox,
                    LivingEntity::m_6084_
            )) {
                if (!checkedVillagers.add(villager)) {
                    continue;
                }
                ensureVillagerAvoidsPlayers(villager);
                forceVillagerFleeFromNearbyPlayer(level, villager);
            }
        }
    }

    private static void ensureIronGolemTargetsPlayers(IronGolem ironGolem) {
        // The goal is added once per mob object; goals are not saved, so a reloaded mob gets it again.
        if (hasAddedGoal(ironGolem, TAG_IRON_GOLEM_PLAYER_TARGET)) {
            return;
        }

        ironGolem.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                ironGolem,
                Player.class,
                true
        ));
        markAddedGoal(ironGolem, TAG_IRON_GOLEM_PLAYER_TARGET);
    }

    /**
     * Same single-add scheme as the iron golem, but at priority 1.
     */
    private static void ensureSnowGolemTargetsPlayers(SnowGolem snowGolem) {
        if (hasAddedGoal(snowGolem, TAG_SNOW_GOLEM_PLAYER_TARGET)) {
            return;
        }

        snowGolem.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                snowGolem,
                Player.class,
                true
        ));
        markAddedGoal(snowGolem, TAG_SNOW_GOLEM_PLAYER_TARGET);
    }

    /**
     * Added once per zombie, checked by goal class. The numeric arguments are passed through to
     * ZombieShieldBlockGoal unchanged.
     */
    private static void ensureZombieShieldGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }

        if (!isZombieShieldAiEnabled(zombie)) {
            return;
        }

        if (hasGoal(zombie, ZombieShieldBlockGoal.class)) {
            return;
        }

        zombie.f_21345_.m_25352_(1, new ZombieShieldBlockGoal(zombie, 18, 36, 14, 30));
        zombie.m_20049_(TAG_ZOMBIE_SHIELD_GOAL);
    }

    /**
     * Added at priority 2 once per zombie, found by goal class, so the per-tick pass can call it
     * freely.
     */
    private static void ensureZombieMixedRangedGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }
        if (hasGoal(zombie, ZombieMixedRangedGoal.class)) {
            return;
        }

        zombie.f_21345_.m_25352_(2, new ZombieMixedRangedGoal(zombie, 1.05D));
        zombie.m_20049_(TAG_ZOMBIE_MIXED_RANGED_GOAL);
    }

    /**
     * Replaces the default melee goals with ZombieWeaponAwareMeleeGoal at the first removed goal's
     * priority, or 2 when there was none.
     */
    private static void ensureZombieWeaponAwareMeleeGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }

        int insertPriority = -1;
        boolean found = false;
        // Iterates a copy because m_25363_ removes from the live goal set during the loop.
        List<WrappedGoal> existingGoals = List.copyOf(zombie.f_21345_.m_148105_());
        for (WrappedGoal wrappedGoal : existingGoals) {
            var goal = wrappedGoal.m_26015_();
            if (goal instanceof ZombieWeaponAwareMeleeGoal) {
                found = true;
                continue;
            }
            if (goal instanceof ZombieAttackGoal
                    || goal instanceof MeleeAttackGoal) {
                // Keep the melee slot, but replace default melee AI with our own version.
                if (insertPriority < 0) {
                    insertPriority = wrappedGoal.m_26012_();
                }
                zombie.f_21345_.m_25363_(goal);
            }
        }

        // Even when the replacement already exists, any default melee goals found were removed
        // above. The flag only skips adding a second copy.
        if (found) {
            zombie.m_20049_(TAG_ZOMBIE_WEAPON_AWARE_MELEE_GOAL);
            return;
        }

        if (insertPriority < 0) {
            insertPriority = 2;
        }
        zombie.f_21345_.m_25352_(insertPriority, new ZombieWeaponAwareMeleeGoal(zombie, 1.0D, true));
        zombie.m_20049_(TAG_ZOMBIE_WEAPON_AWARE_MELEE_GOAL);
    }

    // Which of these goals each mob object was given. Kept beside the mob, not in its saved tags:
    // goals are not saved, so a mob loaded again is given them again.
    private static final Map<Mob, Set<String>> ADDED_GOALS = new WeakHashMap<>();

    /**
     * A mob never recorded reads as an empty set.
     */
    private static boolean hasAddedGoal(Mob mob, String goal) {
        return ADDED_GOALS.getOrDefault(mob, Set.of()).contains(goal);
    }

    private static void markAddedGoal(Mob mob, String goal) {
        ADDED_GOALS.computeIfAbsent(mob, key -> new HashSet<>()).add(goal);
    }

    /**
     * Looks at the live goal set by class rather than at ADDED_GOALS, so it also sees goals added
     * by other code.
     */
    private static boolean hasGoal(Mob mob, Class<? extends Goal> goalClass) {
        for (WrappedGoal wrappedGoal : mob.f_21345_.m_148105_()) {
            if (goalClass.isInstance(wrappedGoal.m_26015_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zombie variant of the hurt-by swap. The safe goal gets ZombifiedPiglin.class, and it is
     * inserted at priority 1 even when the zombie had no hurt-by goal to replace.
     */
    private static void ensureZombieSafeHurtByGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }

        int insertPriority = -1;
        boolean hasSafe = false;

        // Scan a defensive copy to avoid selector mutation while iterating.
        List<WrappedGoal> existingGoals = List.copyOf(zombie.f_21346_.m_148105_());
        for (WrappedGoal wrappedGoal : existingGoals) {
            var goal = wrappedGoal.m_26015_();
            if (goal instanceof SafeHurtByTargetGoal) {
                hasSafe = true;
                if (insertPriority < 0) {
                    insertPriority = wrappedGoal.m_26012_();
                }
                continue;
            }

            if (goal instanceof HurtByTargetGoal) {
                if (insertPriority < 0) {
                    insertPriority = wrappedGoal.m_26012_();
                }
                zombie.f_21346_.m_25363_(goal);
            }
        }

        if (!hasSafe) {
            zombie.f_21346_.m_25352_(
                    insertPriority >= 0 ? insertPriority : 1,
                    new SafeHurtByTargetGoal(zombie, ZombifiedPiglin.class)
            );
        }
    }

    /**
     * Replaces HurtByTargetGoal with SafeHurtByTargetGoal on pathfinder mobs.
     */
    private static void ensureGlobalSafeHurtByGoal(Mob mob) {
        if (!(mob instanceof PathfinderMob pathfinderMob)) {
            return;
        }

        int insertPriority = -1;
        boolean hasSafe = false;

        List<WrappedGoal> existingGoals = List.copyOf(pathfinderMob.f_21346_.m_148105_());
        for (WrappedGoal wrappedGoal : existingGoals) {
            var goal = wrappedGoal.m_26015_();
            if (goal instanceof SafeHurtByTargetGoal) {
                hasSafe = true;
                if (insertPriority < 0) {
                    insertPriority = wrappedGoal.m_26012_();
                }
                continue;
            }

            if (goal instanceof HurtByTargetGoal) {
                if (insertPriority < 0) {
                    insertPriority = wrappedGoal.m_26012_();
                }
                pathfinderMob.f_21346_.m_25363_(goal);
            }
        }

        if (!hasSafe && insertPriority >= 0) {
            pathfinderMob.f_21346_.m_25352_(insertPriority, new SafeHurtByTargetGoal(pathfinderMob));
        }
    }

    /**
     * Only untamed capable zombies from NATURAL or CHUNK_GENERATION spawns with an empty off hand,
     * with both shield options on. A draw above the configured chance skips, so a chance of 0.15
     * gives roughly 15 percent of them a shield.
     */
    private static void maybeEquipZombieShield(Zombie zombie, @Nullable MobSpawnType spawnType) {
        if (!isShieldRangedCapableZombie(zombie) || isTamedZombie(zombie)) {
            return;
        }
        if (!CommonConfig.ZOMBIE_SHIELD_ENABLED.get() || !CommonConfig.UNTAMED_ZOMBIE_SHIELD_ENABLED.get()) {
            return;
        }
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            return;
        }
        if (!zombie.m_21206_().m_41619_()) {
            return;
        }

        if (zombie.m_217043_().m_188500_() > CommonConfig.ZOMBIE_SHIELD_CHANCE.get()) {
            return;
        }
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
    }

    /**
     * Adds three target goals in priority order: Steves at 2, villagers at 3, iron golems at 4.
     * They are recorded under one key, so a mob gets all three or none.
     */
    private static void ensureZombieTargetsSteves(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }
        if (hasAddedGoal(zombie, TAG_ZOMBIE_TARGET_STEVE_GOAL)) {
            return;
        }

        zombie.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                zombie,
                SteveBaseEntity.class,
                true
        ));
        zombie.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                zombie,
                Villager.class,
                true
        ));
        zombie.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(
                zombie,
                IronGolem.class,
                true
        ));

        markAddedGoal(zombie, TAG_ZOMBIE_TARGET_STEVE_GOAL);
    }

    /**
     * Priority 0 avoid goal with a 16-block range and speeds 0.6 and 1.0, added once per villager
     * object.
     */
    private static void ensureVillagerAvoidsPlayers(Villager villager) {
        if (hasAddedGoal(villager, TAG_VILLAGER_AVOID_PLAYER)) {
            return;
        }

        villager.f_21345_.m_25352_(0, new AvoidEntityGoal<>(
                villager,
                Player.class,
                16.0F,
                0.6D,
                1.0D
        ));
        markAddedGoal(villager, TAG_VILLAGER_AVOID_PLAYER);
    }

    private static void ensureHostileMobTargetsSteves(Mob mob) {
        if (!shouldHostileMobTargetSteves(mob)) {
            return;
        }
        if (hasAddedGoal(mob, TAG_HOSTILE_TARGET_STEVE_GOAL)) {
            return;
        }

        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                mob,
                SteveBaseEntity.class,
                true
        ));
        markAddedGoal(mob, TAG_HOSTILE_TARGET_STEVE_GOAL);
    }

    private static boolean shouldHostileMobTargetSteves(Mob mob) {
        if (mob instanceof SteveBaseEntity
                || mob instanceof IronGolem
                || mob instanceof SnowGolem
                || mob instanceof Villager) {
            return false;
        }
        // A mob must be both Enemy and Monster. Golems, villagers and Steves were excluded above.
        if (mob instanceof Enemy && mob instanceof Monster) {
            // Zombies and slimes never target Steves; creepers follow the config.
            if (mob instanceof Zombie || mob instanceof Slime) return false;
            if (mob instanceof Creeper) return CommonConfig.CREEPER_TARGETS_STEVES.get();
            return true;
        }
        return false;
    }

    /**
     * Issues a path away from the nearest player within 14 blocks, but only when m_26571_ reports
     * the navigation done, so a flight already under way is not restarted every second.
     */
    private static void forceVillagerFleeFromNearbyPlayer(ServerLevel level, Villager villager) {
        Player nearestPlayer = level.m_45930_(villager, 14.0D);
        if (nearestPlayer == null
                || !nearestPlayer.m_6084_()
                || nearestPlayer.m_7500_()
                || nearestPlayer.m_5833_()) {
            return;
        }
        Vec3 avoidPos = DefaultRandomPos.m_148407_(villager, 18, 7, nearestPlayer.m_20182_());
        if (avoidPos == null) {
            return;
        }
        if (villager.m_21573_().m_26571_()) {
            villager.m_21573_().m_26519_(avoidPos.f_82479_, avoidPos.f_82480_, avoidPos.f_82481_, 1.0D);
        }
    }

    private static void updatePlayerZombieForms(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }
            tickPlayerZombieForm(player);
        }
    }

    /**
     * Once a second, every living mob within 128 blocks of a player gets the Steve goal check and
     * the hurt-by swap.
     */
    private static void syncHostileMobTargets(ServerLevel level) {
        Set<Mob> checkedMobs = new HashSet<>();

        for (ServerPlayer rootPlayer : level.m_6907_()) {
            if (!rootPlayer.m_6084_()) {
                continue;
            }

            AABB scanBox = rootPlayer.m_20191_().m_82400_(128.0D);
            for (Mob mob : level.m_6443_(
                    Mob.class,
                    scanBox,
                    LivingEntity::m_6084_
            )) {
                if (!checkedMobs.add(mob)) {
                    continue;
                }
                ensureHostileMobTargetsSteves(mob);
                ensureGlobalSafeHurtByGoal(mob);
            }
        }
    }

    /**
     * Once a second, player aggro is cleared on friendly zombies and on neutral undead.
     */
    private static void syncNeutralUndeadTargets(ServerLevel level) {
        Set<Mob> checkedMobs = new HashSet<>();

        for (ServerPlayer rootPlayer : level.m_6907_()) {
            if (!rootPlayer.m_6084_()) {
                continue;
            }

            AABB scanBox = rootPlayer.m_20191_().m_82400_(128.0D);
            for (Mob mob : level.m_6443_(
                    Mob.class,
                    scanBox,
                    LivingEntity::m_6084_
            )) {
                if (!checkedMobs.add(mob)) {
                    continue;
                }
                if (!isFriendlyZombieMob(mob) && !isNeutralUndeadMob(mob)) {
                    continue;
                }

                // Non-piglin zombies drop player targets and player last-attacker links every
                // second, and lose aggression when they hold no live target.
                if (isFriendlyZombieMob(mob)) {
                    if (mob.m_5448_() instanceof Player playerTarget) {
                        clearAggroFrom(mob, playerTarget);
                    }
                    if (mob.m_21188_() instanceof Player) {
                        mob.m_6703_(null);
                    }
                    if (mob instanceof Zombie zombie
                            && (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_())) {
                        zombie.m_21561_(false);
                    }
                    continue;
                }

                // Other neutral undead keep a player target only if that player was their last
                // attacker.
                if (mob.m_5448_() instanceof Player playerTarget
                        && shouldNeutralUndeadIgnorePlayerTarget(mob, playerTarget)) {
                    clearAggroFrom(mob, playerTarget);
                }

                if (mob instanceof WitherBoss wither && shouldClearWitherPlayerTargets(wither)) {
                    clearWitherPlayerTargets(wither);
                }
            }
        }
    }

    /**
     * Once a second, clears player targets that the head decoy rule says a Steve should ignore.
     */
    private static void syncSteveHeadDecoyTargets(ServerLevel level) {
        Set<SteveBaseEntity> processed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_()) {
                continue;
            }

            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            List<SteveBaseEntity> steves = level.m_6443_(SteveBaseEntity.class, searchBox, LivingEntity::m_6084_);
            for (SteveBaseEntity steve : steves) {
                if (!processed.add(steve)) {
                    continue;
                }

                if (steve.m_5448_() instanceof Player playerTarget && shouldSteveIgnorePlayerByHead(steve, playerTarget)) {
                    clearAggroFrom(steve, playerTarget);
                }
            }
        }
    }

    /**
     * Runs every END tick for capable zombies near players. It re-applies their goals (all helpers
     * add only once), drops same-kind zombie targets and attackers, and points an idle, untamed,
     * unlured zombie at the nearest Steve within 32 blocks.
     */
    private static void clearZombieClassInfightingTargets(ServerLevel level) {
        Set<Zombie> processed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_()) {
                continue;
            }

            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            List<Zombie> zombies = level.m_6443_(Zombie.class, searchBox, LivingEntity::m_6084_);
            for (Zombie zombie : zombies) {
                if (!processed.add(zombie) || !isShieldRangedCapableZombie(zombie)) {
                    continue;
                }

                ensureZombieWeaponAwareMeleeGoal(zombie);
                ensureZombieSafeHurtByGoal(zombie);
                ensureZombieShieldGoal(zombie);
                ensureZombieMixedRangedGoal(zombie);
                ensureZombieTargetsSteves(zombie);

                // Zombies of the same class never fight each other.
                LivingEntity target = zombie.m_5448_();
                if (target instanceof Zombie targetZombie && isShieldRangedCapableZombie(targetZombie)) {
                    zombie.m_6710_(null);
                }
                LivingEntity lastHurtBy = zombie.m_21188_();
                if (lastHurtBy instanceof Zombie lastZombie && isShieldRangedCapableZombie(lastZombie)) {
                    zombie.m_6703_(null);
                }

                // A lured zombie is skipped so the Steve search does not undo the rotten flesh
                // lure.
                if (!isTamedZombie(zombie) && zombie.m_5448_() == null && !isZombieBeingLured(level, zombie)) {
                    SteveBaseEntity steveTarget = findNearestSteveTarget(level, zombie, 32.0D);
                    if (steveTarget != null) {
                        zombie.m_6710_(steveTarget);
                    }
                }
            }
        }
    }

    @Nullable
    private static SteveBaseEntity findNearestSteveTarget(ServerLevel level, Zombie zombie, double radius) {
        AABB searchBox = zombie.m_20191_().m_82400_(radius);
        List<SteveBaseEntity> entities = level.m_6443_(SteveBaseEntity.class, searchBox, LivingEntity::m_6084_);
        SteveBaseEntity bestTarget = null;
        double bestDistanceSq = Double.MAX_VALUE;

        for (SteveBaseEntity entity : entities) {
            // Candidates must also pass the zombie's m_6779_ check. The closest by squared
            // distance wins.
            if (!zombie.m_6779_(entity)) {
                continue;
            }

            double distanceSq = zombie.m_20280_(entity);
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                bestTarget = entity;
            }
        }

        return bestTarget;
    }

    /**
     * True when a player in lure range holds rotten flesh in either hand and stands more than
     * about 1.41 blocks away (squared distance over 2). Closer than that, the zombie is not
     * treated as lured.
     */
    private static boolean isZombieBeingLured(ServerLevel level, Zombie zombie) {
        double lureRange = CommonConfig.ROTTEN_FLESH_LURE_RANGE.get();
        if (lureRange <= 0.0D || isTamedZombie(zombie)) {
            return false;
        }

        AABB searchBox = zombie.m_20191_().m_82400_(lureRange);
        List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, searchBox, LivingEntity::m_6084_);

        for (ServerPlayer player : players) {
            if (player.m_5833_() || !isHoldingRottenFlesh(player)) {
                continue;
            }

            if (zombie.m_20280_(player) > 2.0D) {
                return true;
            }
        }

        return false;
    }

    /**
     * With the raider option on, every second, raiders drop a player target that is not their last
     * attacker.
     */
    private static void syncRaiderNeutralTargets(ServerLevel level) {
        if (!CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.get()) {
            return;
        }

        Set<Raider> processed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_()) {
                continue;
            }

            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            List<Raider> raiders = level.m_6443_(Raider.class, searchBox, LivingEntity::m_6084_);
            for (Raider raider : raiders) {
                if (!processed.add(raider)) {
                    continue;
                }

                LivingEntity target = raider.m_5448_();
                if (target instanceof Player && raider.m_21188_() != target) {
                    raider.m_6710_(null);
                }
            }
        }
    }

    /**
     * Per-tick form state machine for undead players. Timers in persistent data count consecutive
     * ticks in a condition and reset when it breaks. A form changes when its timer reaches the
     * configured tick count. Example: a husk threshold of 600 needs 600 unbroken ticks in a husk
     * environment out of water.
     */
    private static void tickPlayerZombieForm(ServerPlayer player) {
        applyPlayerZombieArmorBonus(player);

        int form = PlayerZombieForm.getForm(player);
        boolean underwater = player.m_5842_();
        boolean huskEnvironment = isHuskEnvironment(player);
        CompoundTag data = player.getPersistentData();

        if (player.m_21023_(MobEffects.f_19614_)) {
            player.m_21195_(MobEffects.f_19614_);
        }

        // In zombie form both conversion timers count side by side. Husk is checked first, so if
        // both reach their thresholds on the same tick, husk wins. Burning is tried only when
        // neither conversion fires.
        if (form == PlayerZombieForm.FORM_ZOMBIE) {
            // Zombie -> Drowned in water.
            if (underwater) {
                int drownedConversionTimer = data.m_128451_(KEY_DROWNED_CONVERSION_TIMER);
                data.m_128405_(KEY_DROWNED_CONVERSION_TIMER, drownedConversionTimer + 1);
            } else {
                data.m_128405_(KEY_DROWNED_CONVERSION_TIMER, 0);
            }

            // Zombie -> Husk in desert (or hot biome if disabled).
            if (!underwater && huskEnvironment) {
                int huskConversionTimer = data.m_128451_(KEY_HUSK_CONVERSION_TIMER);
                data.m_128405_(KEY_HUSK_CONVERSION_TIMER, huskConversionTimer + 1);
            } else {
                data.m_128405_(KEY_HUSK_CONVERSION_TIMER, 0);
            }

            data.m_128405_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER, 0);
            data.m_128405_(KEY_HUSK_REVERSION_TIMER, 0);
            data.m_128405_(KEY_DROWNED_REVERSION_TIMER, 0);

            if (data.m_128451_(KEY_HUSK_CONVERSION_TIMER) >= CommonConfig.PLAYER_ZOMBIE_TO_HUSK_TICKS.get()) {
                setPlayerForm(player, PlayerZombieForm.FORM_HUSK);
                return;
            }

            if (data.m_128451_(KEY_DROWNED_CONVERSION_TIMER) >= CommonConfig.PLAYER_ZOMBIE_TO_DROWNED_TICKS.get()) {
                setPlayerForm(player, PlayerZombieForm.FORM_DROWNED);
                return;
            }

            tryBurnPlayerLikeZombie(player);
            return;
        }

        // In husk form, water and dry non-husk ground each reset the other's timer. A player who
        // keeps stepping in and out of water builds up neither.
        if (form == PlayerZombieForm.FORM_HUSK) {
            data.m_128405_(KEY_HUSK_CONVERSION_TIMER, 0);
            data.m_128405_(KEY_DROWNED_CONVERSION_TIMER, 0);
            data.m_128405_(KEY_DROWNED_REVERSION_TIMER, 0);

            if (underwater) {
                int waterTimer = data.m_128451_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER);
                data.m_128405_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER, waterTimer + 1);
                data.m_128405_(KEY_HUSK_REVERSION_TIMER, 0);
            } else {
                data.m_128405_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER, 0);
                if (huskEnvironment) {
                    data.m_128405_(KEY_HUSK_REVERSION_TIMER, 0);
                } else {
                    int revertTimer = data.m_128451_(KEY_HUSK_REVERSION_TIMER);
                    data.m_128405_(KEY_HUSK_REVERSION_TIMER, revertTimer + 1);
                }
            }

            if (data.m_128451_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER) >= CommonConfig.PLAYER_HUSK_TO_ZOMBIE_IN_WATER_TICKS.get()) {
                setPlayerForm(player, PlayerZombieForm.FORM_ZOMBIE);
                return;
            }

            if (data.m_128451_(KEY_HUSK_REVERSION_TIMER) >= CommonConfig.PLAYER_HUSK_TO_ZOMBIE_OUTSIDE_DESERT_TICKS.get()) {
                setPlayerForm(player, PlayerZombieForm.FORM_ZOMBIE);
            }
            return;
        }

        // In drowned form, air is refilled to the value of m_6062_ and a 220-tick hidden effect is
        // refreshed every tick. The reversion timer counts ticks spent out of water.
        if (form == PlayerZombieForm.FORM_DROWNED) {
            data.m_128405_(KEY_HUSK_CONVERSION_TIMER, 0);
            data.m_128405_(KEY_DROWNED_CONVERSION_TIMER, 0);
            data.m_128405_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER, 0);
            data.m_128405_(KEY_HUSK_REVERSION_TIMER, 0);

            player.m_20301_(player.m_6062_());
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false, false));

            if (CommonConfig.PLAYER_DROWNED_BURNS_IN_SUNLIGHT.get()) {
                tryBurnPlayerLikeZombie(player);
            }

            if (underwater) {
                data.m_128405_(KEY_DROWNED_REVERSION_TIMER, 0);
            } else {
                int revertTimer = data.m_128451_(KEY_DROWNED_REVERSION_TIMER);
                data.m_128405_(KEY_DROWNED_REVERSION_TIMER, revertTimer + 1);
            }

            if (data.m_128451_(KEY_DROWNED_REVERSION_TIMER) >= CommonConfig.PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS.get()) {
                setPlayerForm(player, PlayerZombieForm.FORM_ZOMBIE);
            }
            return;
        }

        // Any unknown stored form falls back to zombie form.
        setPlayerForm(player, PlayerZombieForm.FORM_ZOMBIE);
    }

    /**
     * All five timers are cleared even when the form does not change. The network sync, the
     * message and the sound happen only on a real change.
     */
    private static void setPlayerForm(ServerPlayer player, int newForm) {
        int previousForm = PlayerZombieForm.getForm(player);
        PlayerZombieForm.setForm(player, newForm);
        applyPlayerZombieArmorBonus(player);

        CompoundTag data = player.getPersistentData();
        data.m_128405_(KEY_HUSK_CONVERSION_TIMER, 0);
        data.m_128405_(KEY_DROWNED_CONVERSION_TIMER, 0);
        data.m_128405_(KEY_HUSK_TO_ZOMBIE_IN_WATER_TIMER, 0);
        data.m_128405_(KEY_HUSK_REVERSION_TIMER, 0);
        data.m_128405_(KEY_DROWNED_REVERSION_TIMER, 0);

        if (previousForm != newForm) {
            ModNetwork.syncPlayerForm(player, newForm);
            player.m_5661_(getFormMessage(newForm), true);

            if (CommonConfig.PLAYER_FORM_TRANSITION_SOUNDS_ENABLED.get()) {
                SoundEvent transitionSound = getFormTransitionSound(newForm);
                player.m_9236_().m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    transitionSound,
                    player.m_5720_(),
                    0.9F,
                    0.95F + player.m_217043_().m_188501_() * 0.1F
                );
            }
        }
    }

    private static void applyPlayerZombieArmorBonus(ServerPlayer player) {
        AttributeInstance armorAttribute = player.m_21051_(Attributes.f_22284_);
        if (armorAttribute == null) {
            return;
        }

        if (armorAttribute.m_22111_(PLAYER_ZOMBIE_ARMOR_BONUS_ID) == null) {
            armorAttribute.m_22125_(PLAYER_ZOMBIE_ARMOR_BONUS);
        }
    }

    /**
     * False unless it is day and the sky is visible from the eye block, and false when m_20071_
     * holds. Then the biome at the eye must be in Tags.Biomes.IS_DESERT, or in IS_HOT_OVERWORLD
     * when the desert-only option is off.
     */
    private static boolean isHuskEnvironment(ServerPlayer player) {
        BlockPos eyePos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (!player.m_9236_().m_46461_() || !player.m_9236_().m_45527_(eyePos)) {
            return false;
        }

        if (player.m_20071_()) {
            return false;
        }

        if (CommonConfig.PLAYER_HUSK_ONLY_IN_DESERT_BIOMES.get()) {
            return player.m_9236_().m_204166_(eyePos).m_203656_(Tags.Biomes.IS_DESERT);
        }

        return player.m_9236_().m_204166_(eyePos).m_203656_(Tags.Biomes.IS_HOT_OVERWORLD);
    }

    /**
     * Per-tick burn roll. It needs brightness over 0.5 and the sky visible. The chance per tick is
     * (brightness − 0.4) × 2 / 30, so full brightness gives 1.2 / 30 = 4 percent.
     */
    private static void tryBurnPlayerLikeZombie(ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_() || !player.m_9236_().m_46461_() || player.m_20071_()) {
            return;
        }

        float brightness = player.m_213856_();
        BlockPos eyePos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (brightness <= 0.5F) {
            return;
        }

        if (player.m_217043_().m_188501_() * 30.0F >= (brightness - 0.4F) * 2.0F) {
            return;
        }

        if (!player.m_9236_().m_45527_(eyePos)) {
            return;
        }

        boolean burning = true;
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        if (!helmet.m_41619_()) {
            if (helmet.m_41763_()) {
                // A damageable helmet takes 0 or 1 damage on each triggering tick and is removed
                // once its damage reaches the maximum. Any non-empty helmet, even one that cannot
                // be damaged, prevents the fire.
                int damageTaken = helmet.m_41773_() + player.m_217043_().m_188503_(2);
                helmet.m_41721_(damageTaken);
                if (damageTaken >= helmet.m_41776_()) {
                    player.m_21166_(EquipmentSlot.HEAD);
                    player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                }
            }
            burning = false;
        }

        if (burning) {
            player.m_20254_(8);
        }
    }

    /**
     * Each tamed tameable zombie within 128 blocks of a living player is ticked once, even if
     * several players are near it.
     */
    private static void tickTamedZombies(ServerLevel level) {
        Set<Zombie> processed = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_()) {
                continue;
            }

            AABB searchBox = player.m_20191_().m_82400_(128.0D);
            List<Zombie> zombies = level.m_6443_(Zombie.class, searchBox, LivingEntity::m_6084_);
            for (Zombie zombie : zombies) {
                if (!processed.add(zombie)) {
                    continue;
                }

                if (isTameableZombie(zombie) && isTamedZombie(zombie)) {
                    tickTamedZombie(level, zombie);
                }
            }
        }
    }

    /**
     * Untamed tameable zombies within lure range of a player holding rotten flesh, with no live
     * target, walk toward that player at speed 1.45. Closer than about 1.41 blocks they are left
     * alone.
     */
    private static void tickRottenFleshLure(ServerLevel level) {
        double lureRange = CommonConfig.ROTTEN_FLESH_LURE_RANGE.get();
        if (lureRange <= 0.0D) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }

            if (!isHoldingRottenFlesh(player)) {
                continue;
            }

            AABB searchBox = player.m_20191_().m_82400_(lureRange);
            List<Zombie> zombies = level.m_6443_(
                Zombie.class,
                searchBox,
                zombie -> zombie.m_6084_() && isTameableZombie(zombie) && !isTamedZombie(zombie)
            );

            for (Zombie zombie : zombies) {
                if (zombie.m_20280_(player) <= 2.0D) {
                    continue;
                }

                LivingEntity currentTarget = zombie.m_5448_();
                if (currentTarget != null && currentTarget.m_6084_()) {
                    continue;
                }
                zombie.m_6710_(null);
                zombie.m_21561_(false);
                zombie.m_21573_().m_5624_(player, 1.45D);
            }
        }
    }

    /**
     * Per-tick tamed behaviour. The order is validate the owner, drop the owner as target,
     * auto-feed, combat assist, then mode movement. Stay and patrol both use the stored anchor.
     */
    private static void tickTamedZombie(ServerLevel level, Zombie zombie) {
        zombie.m_21530_();
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        // A tamed flag with no readable owner UUID untames the zombie: the flag goes false and
        // both entity tags are removed.
        if (ownerUuid == null) {
            zombie.getPersistentData().m_128379_(KEY_TAMED_ZOMBIE, false);
            zombie.m_20137_(TAG_TAMED_ZOMBIE);
            zombie.m_20137_(TAG_TAMED_ZOMBIE_OWNER);
            return;
        }

        zombie.m_20049_(TAG_TAMED_ZOMBIE);
        zombie.m_20049_(TAG_TAMED_ZOMBIE_OWNER);

        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUuid);
        if (owner == null || !owner.m_6084_()) {
            tickTamedZombieWithoutOwner(zombie);
            return;
        }

        if (zombie.m_5448_() == owner) {
            zombie.m_6710_(null);
        }
        // When feeding returns true it has taken over movement this tick, so assist and mode
        // movement are skipped.
        if (tickTamedZombieAutoFeed(level, zombie)) {
            return;
        }
        tickTamedCombatAssist(level, zombie, owner);

        int mode = getTamedZombieMode(zombie);
        if (mode == TAMED_MODE_FOLLOW) {
            tickFollowMode(zombie, owner);
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        BlockPos stayPos = getOrInitStayPos(zombie);
        double distanceToStaySq = zombie.m_20183_().m_123331_(stayPos);

        if (mode == TAMED_MODE_STAY) {
            keepTamedZombieAtStayPosWhenIdle(zombie, stayPos, 1.1D);
            return;
        }

        int patrolRadius = CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.get();
        // Leash example: a patrol radius of 10 gives 14 blocks, a squared distance of 196. Beyond
        // that the zombie drops its target and walks back to the anchor.
        double leashSq = (patrolRadius + 4.0D) * (patrolRadius + 4.0D);
        if (distanceToStaySq > leashSq) {
            zombie.m_6710_(null);
            zombie.m_21573_().m_26519_(stayPos.m_123341_() + 0.5D, stayPos.m_123342_(), stayPos.m_123343_() + 0.5D, 1.1D);
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        // An idle zombie that has finished pathing wanders with a 1 in 20 chance per tick, to a
        // point within the patrol radius biased toward the anchor.
        if (zombie.m_5448_() == null && zombie.m_21573_().m_26571_() && zombie.m_217043_().m_188503_(20) == 0) {
            Vec3 patrolTarget = DefaultRandomPos.m_148412_(zombie, patrolRadius, 7, Vec3.m_82512_(stayPos), (float) (Math.PI / 2.0D));
            if (patrolTarget != null) {
                zombie.m_21573_().m_26519_(patrolTarget.f_82479_, patrolTarget.f_82480_, patrolTarget.f_82481_, 1.0D);
            }
        }

        if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
            zombie.m_21561_(false);
        }
    }

    /**
     * Owner offline or dead. Player targets are dropped, feeding still runs, follow mode holds
     * still, and stay and patrol behave as normal but slower and with a 1 in 40 wander chance.
     */
    private static void tickTamedZombieWithoutOwner(Zombie zombie) {
        // Owner is offline or dead: never target players meanwhile.

        reinforceTamedZombiePersistence(zombie);

        LivingEntity currentTarget = zombie.m_5448_();
        if (currentTarget != null && (!currentTarget.m_6084_() || currentTarget instanceof Player)) {
            zombie.m_6710_(null);
            zombie.m_21561_(false);
        }

        if (zombie.m_9236_() instanceof ServerLevel serverLevel && tickTamedZombieAutoFeed(serverLevel, zombie)) {
            return;
        }

        int mode = getTamedZombieMode(zombie);
        if (mode == TAMED_MODE_FOLLOW) {
            // Follow mode without an owner: stand still.
            zombie.m_21573_().m_26573_();
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        BlockPos stayPos = getOrInitStayPos(zombie);
        double distanceToStaySq = zombie.m_20183_().m_123331_(stayPos);

        if (mode == TAMED_MODE_STAY) {
            keepTamedZombieAtStayPosWhenIdle(zombie, stayPos, 1.0D);
            return;
        }

        int patrolRadius = CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.get();
        double leashSq = (patrolRadius + 4.0D) * (patrolRadius + 4.0D);
        if (distanceToStaySq > leashSq) {
            zombie.m_6710_(null);
            zombie.m_21573_().m_26519_(stayPos.m_123341_() + 0.5D, stayPos.m_123342_(), stayPos.m_123343_() + 0.5D, 1.0D);
        } else if (zombie.m_5448_() == null && zombie.m_21573_().m_26571_() && zombie.m_217043_().m_188503_(40) == 0) {
            Vec3 patrolTarget = DefaultRandomPos.m_148412_(zombie, patrolRadius, 7, Vec3.m_82512_(stayPos), (float) (Math.PI / 2.0D));
            if (patrolTarget != null) {
                zombie.m_21573_().m_26519_(patrolTarget.f_82479_, patrolTarget.f_82480_, patrolTarget.f_82481_, 0.9D);
            }
        }

        if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
            zombie.m_21561_(false);
        }
    }

    /**
     * A candidate meal: which storage slot it came from, its type, fallback use ticks, the retreat
     * ticks to apply, and a copy of the stack for the hand item.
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

    // follow 跟随模式
    private static void tickFollowMode(Zombie zombie, ServerPlayer owner) {
        // A live target keeps the zombie fighting. Follow movement applies only when idle.
        if (zombie.m_5448_() != null && zombie.m_5448_().m_6084_()) {
            return;
        }

        double distanceSqr = zombie.m_20280_(owner);

        // 太远直接传送回来
        if (distanceSqr > 1024.0D) {
            zombie.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            zombie.f_19789_ = 0.0F;
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, false, false, true));
            zombie.m_21573_().m_26573_();
            return;
        }

        // 跟随和停止之间有缓冲距离，僵尸就不会来回抖
        if (distanceSqr > 9.0D) {
            zombie.m_21573_().m_5624_(owner, 1.15D);
        } else if (distanceSqr < 4.0D && zombie.m_21573_().m_26572_()) {
            zombie.m_21573_().m_26573_();
        }
    }

    // stay 驻守模式
    private static void keepTamedZombieAtStayPosWhenIdle(Zombie zombie, BlockPos stayPos, double stayMoveSpeed) {
        // A dead target is dropped. A live target lets combat go on and skips the return to the
        // anchor.
        LivingEntity target = zombie.m_5448_();
        if (target != null && !target.m_6084_()) {
            zombie.m_6710_(null);
            target = null;
        }
        if (target != null && target.m_6084_()) {
            return;
        }

        double x = stayPos.m_123341_() + 0.5D;
        double y = stayPos.m_123342_();
        double z = stayPos.m_123343_() + 0.5D;

        double distSqr = zombie.m_20275_(x, y, z);

        // Walks back once it is more than 1.5 blocks from the anchor centre, otherwise stops any
        // running path.
        if (distSqr > TAMED_STAY_RETURN_DISTANCE_SQR) {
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
        boolean wasFeedingSession = tag.m_128471_(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND);

        // Both counters are decremented before anything reads them, so a cooldown of 12 set on one
        // tick has 11 left on the next.
        int cooldown = Math.max(0, tag.m_128451_(KEY_TAMED_AUTO_FEED_COOLDOWN));
        if (cooldown > 0) {
            tag.m_128405_(KEY_TAMED_AUTO_FEED_COOLDOWN, cooldown - 1);
        }

        int interruptTicks = Math.max(0, tag.m_128451_(KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS));
        if (interruptTicks > 0) {
            tag.m_128405_(KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS, interruptTicks - 1);
        }

        int useTicks = Math.max(0, tag.m_128451_(KEY_TAMED_AUTO_FEED_USE_TICKS));
        int retreatTicks = Math.max(0, tag.m_128451_(KEY_TAMED_AUTO_FEED_RETREAT_TICKS));
        int itemType = tag.m_128451_(KEY_TAMED_AUTO_FEED_ITEM_TYPE);

        // 先找仇恨目标或攻击者
        LivingEntity autoFeedThreat = getTamedZombieAutoFeedThreat(zombie);
        double threatDistanceSqr = autoFeedThreat != null ? zombie.m_20280_(autoFeedThreat) : Double.MAX_VALUE;

        // 威胁进入武器范围时中断进食，优先攻击
        boolean threatWithinWeaponRange = autoFeedThreat != null && threatDistanceSqr <= 9.0D;
        // The gap between 3 and 4 blocks means a threat that closes in ends a meal at 3, and a new
        // meal waits until it is 4 or more away.
        boolean threatFarEnoughToEat = autoFeedThreat == null || threatDistanceSqr >= 16.0D;

        // The ratio divides by at least 1, so a zero max health cannot divide by zero.
        float healthRatio = zombie.m_21223_() / Math.max(1.0F, zombie.m_21233_());
        float missingHealth = zombie.m_21233_() - zombie.m_21223_();
        boolean inCombat = isTamedZombieInCombat(zombie);

        // 残血且威胁很近时，要主动拉开距离
        TamedAutoFeedChoice emergencyRetreatChoice = null;
        // The emergency choice is picked as if in combat, so golden apples are reachable at low
        // health.
        if (autoFeedThreat != null && inCombat && healthRatio <= TAMED_AUTO_FEED_EMERGENCY_RETREAT_HEALTH_THRESHOLD && threatDistanceSqr <= 36.0D) {
            emergencyRetreatChoice = pickTamedAutoFeedChoice(zombie, healthRatio, missingHealth, true, false);
        }
        boolean shouldEmergencyRetreat = emergencyRetreatChoice != null;
        // The retreat item type falls back to the stored meal type, then to cooked, which gives
        // the default 1.45 speed and 8.5-block distance in steerTamedZombieAwayForLowHealth.
        int retreatItemType = emergencyRetreatChoice != null ? emergencyRetreatChoice.itemType
                : itemType != TAMED_AUTO_FEED_NONE ? itemType : TAMED_AUTO_FEED_COOKED_FOOD;
        boolean shouldForceRetreat = autoFeedThreat != null && shouldEmergencyRetreat;

        // A threat within 3 blocks ends an active meal. The use stops, a 12 to 16 tick cooldown
        // and interrupt window is set by food type, the weapon returns and the runtime keys reset.
        if (wasFeedingSession && threatWithinWeaponRange) {
            if (zombie.m_6117_() && zombie.m_7655_() == InteractionHand.MAIN_HAND) {
                zombie.m_5810_();
            }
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
            if (!isValidAutoFeedUseState(zombie, itemType)) {
                markTamedZombieAutoFeedInterrupted(zombie, itemType);
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
                return false;
            }

            // The remaining-use count from m_21212_ replaces the stored countdown whenever it is
            // positive, so the stored value only decides timing once that count reaches 0.
            int vanillaRemainingUseTicks = zombie.m_21212_();

            int nextUseTicks = useTicks - 1;
            if (vanillaRemainingUseTicks > 0) {
                nextUseTicks = vanillaRemainingUseTicks;
            }

            tag.m_128405_(KEY_TAMED_AUTO_FEED_USE_TICKS, Math.max(0, nextUseTicks));

            if (retreatTicks > 0) {
                tag.m_128405_(KEY_TAMED_AUTO_FEED_RETREAT_TICKS, retreatTicks - 1);
            }

            // 已经拉开安全距离就停止后撤
            if (autoFeedThreat != null && retreatTicks > 0) {
                double safeDistanceSqr = getTamedZombieAutoFeedSafeDistanceSqr(itemType);

                if (threatDistanceSqr >= safeDistanceSqr) {
                    retreatTicks = 0;
                    tag.m_128405_(KEY_TAMED_AUTO_FEED_RETREAT_TICKS, 0);
                }
            }

            steerTamedZombieAwayWhileFeeding(zombie, retreatTicks, itemType);

            // The meal completes at a remaining count of 1 or less, and the method reports that it
            // took the tick.
            if (nextUseTicks <= 1) {
                finishTamedZombieAutoFeed(level, zombie);
            }

            return true;
        }

        // At full health a leftover saved weapon is restored and the keys are cleared.
        if (zombie.m_21223_() >= zombie.m_21233_()) {
            if (wasFeedingSession) {
                restoreTamedZombieMainHandAfterAutoFeed(zombie);
                clearTamedZombieAutoFeedRuntimeData(zombie);
            }
            return false;
        }

        // 冷却中：进食过程中继续后撤，残血时强制后撤
        if (tag.m_128451_(KEY_TAMED_AUTO_FEED_COOLDOWN) > 0) {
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

        // A saved main hand with more than 0.5 health missing keeps the meal going past the usual
        // thresholds. It also lifts the missing-health gates in pickTamedAutoFeedChoice.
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

    /**
     * Counts as in combat with a live target, with f_20916_ positive, or with a live last attacker
     * within 20 blocks.
     */
    private static boolean isTamedZombieInCombat(Zombie zombie) {
        LivingEntity target = zombie.m_5448_();
        if (target != null && target.m_6084_()) {
            return true;
        }

        if (zombie.f_20916_ > 0) {
            return true;
        }

        LivingEntity lastHurtBy = zombie.m_21188_();
        return lastHurtBy != null && lastHurtBy.m_6084_() && zombie.m_20280_(lastHurtBy) <= 20.0D * 20.0D;
    }

    @Nullable
    private static LivingEntity getTamedZombieAutoFeedThreat(Zombie zombie) {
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

    /**
     * Excludes allies, the owner, entities tagged or owned by the same owner, and anything beyond
     * 20 blocks.
     */
    private static boolean isValidTamedZombieAutoFeedThreat(Zombie zombie, @Nullable LivingEntity candidate) {
        if (candidate == null || !candidate.m_6084_() || candidate == zombie) {
            return false;
        }

        if (candidate.m_7307_(zombie)) {
            return false;
        }

        if (candidate instanceof Player player && isTamedBy(zombie, player)) {
            return false;
        }

        UUID ownerUuid = getTamedOwnerUuid(zombie);
        if (ownerUuid == null) {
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
        int interruptTicks = Math.max(0, zombie.getPersistentData().m_128451_(KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS));

        // During an interrupt window a new meal needs at least 6 missing and a ratio at or below
        // 0.45 in combat or 0.7 out of it. Out of combat with 20 max health, that means 14 health
        // or less.
        if (interruptTicks > 0) {
            if (missingHealth < 6.0F) {
                return false;
            }

            float resumedThreshold = inCombat ? 0.45F : 0.7F;

            if (healthRatio > resumedThreshold) {
                return false;
            }
        }

        if (missingHealth < TAMED_AUTO_FEED_MIN_MISSING_HEALTH) {
            return false;
        }

        if (inCombat) {
            if (zombie.f_20916_ > 0 && healthRatio > TAMED_AUTO_FEED_CRITICAL_HEALTH_THRESHOLD) {
                return false;
            }
            return healthRatio <= TAMED_AUTO_FEED_COMBAT_HEALTH_THRESHOLD;
        }

        return healthRatio <= TAMED_AUTO_FEED_SAFE_HEALTH_THRESHOLD;
    }

    /**
     * Movement while eating. With no retreat ticks, no threat, rotten flesh above half health, or
     * the threat already at the retreat distance, the zombie stops sprinting and any path.
     * Otherwise it sprints away from the threat.
     */
    private static void steerTamedZombieAwayWhileFeeding(Zombie zombie, int retreatTicks, int itemType) {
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
        if (itemType == TAMED_AUTO_FEED_ROTTEN_FLESH && healthRatio > 0.5F) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        double distanceSqr = zombie.m_20280_(target);

        double safeRetreatDistanceSqr = getTamedZombieAutoFeedSafeDistanceSqr(itemType);
        boolean targetFarEnough = distanceSqr >= safeRetreatDistanceSqr;

        if (targetFarEnough) {
            zombie.m_6858_(false);
            if (zombie.m_21573_().m_26572_()) {
                zombie.m_21573_().m_26573_();
            }
            return;
        }

        double retreatSpeed;
        switch (itemType) {
            case TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE -> retreatSpeed = 1.75D;
            case TAMED_AUTO_FEED_GOLDEN_APPLE -> retreatSpeed = 1.65D;
            default -> retreatSpeed = 1.45D;
        }
        // The enchanted golden apple retreats 10 blocks, everything else 8, matching
        // getTamedZombieAutoFeedSafeDistanceSqr.
        double retreatDistance = itemType == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE ? 10.0D : 8.0D;

        Vec3 away = zombie.m_20182_().m_82546_(target.m_20182_());
        Vec3 direction = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
        // When the threat stands exactly on the zombie there is no direction, so a random
        // horizontal one is used.
        if (direction.m_82556_() <= 0.0000001D) {
            direction = new Vec3(zombie.m_217043_().m_188500_() - 0.5D, 0.0D, zombie.m_217043_().m_188500_() - 0.5D);
        }

        Vec3 retreatTarget = zombie.m_20182_().m_82549_(direction.m_82541_().m_82490_(retreatDistance));

        zombie.m_21561_(false);
        zombie.m_6858_(true);

        // 距离过近或没有路径时重新寻路后撤
        if (distanceSqr < safeRetreatDistanceSqr * 0.70D || !zombie.m_21573_().m_26572_()) {
            zombie.m_21573_().m_26519_(retreatTarget.f_82479_, retreatTarget.f_82480_, retreatTarget.f_82481_, retreatSpeed);
        }

        // 威胁贴身时额外推开，并限制水平速度
        if (zombie.m_20280_(target) <= 3.5D * 3.5D) {
            Vec3 boost = direction.m_82541_().m_82490_(itemType == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE ? 0.70D : 0.55D);

            Vec3 motion = zombie.m_20184_();

            double maxFeedingHorizontalSpeed = itemType == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE ? 0.95D : 0.80D;

            double newX = motion.f_82479_ + boost.f_82479_;
            double newZ = motion.f_82481_ + boost.f_82481_;

            double horizontalSpeed = Math.sqrt(newX * newX + newZ * newZ);
            if (horizontalSpeed > maxFeedingHorizontalSpeed && horizontalSpeed > 0.0000001D) {
                newX = newX / horizontalSpeed * maxFeedingHorizontalSpeed;
                newZ = newZ / horizontalSpeed * maxFeedingHorizontalSpeed;
            }

            zombie.m_20334_(newX, motion.f_82480_, newZ);
            zombie.f_19812_ = true;
        }
    }

    private static double getTamedZombieAutoFeedSafeDistanceSqr(int itemType) {
        double distance = itemType == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE ? 10.0D : 8.0D;
        return distance * distance;
    }

    /**
     * Retreat used outside a meal. It always sets a path 8.5 or 10 blocks straight away from the
     * threat, with speed picked by item type.
     */
    private static void steerTamedZombieAwayForLowHealth(Zombie zombie, LivingEntity threat, int itemType) {
        double retreatSpeed;
        double retreatDistance;

        switch (itemType) {
            case TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE -> {
                retreatSpeed = 1.70D;
                retreatDistance = 10.0D;
            }
            case TAMED_AUTO_FEED_GOLDEN_APPLE -> {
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

    /**
     * A meal is valid only while the zombie is alive and using its main hand, and that hand holds
     * a temporary food stack of the recorded type.
     */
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

        if (!mainHand.m_41782_() || !mainHand.m_41783_().m_128471_(KEY_TAMED_AUTO_FEED_TEMP_ITEM)) {
            return false;
        }

        return isAutoFeedItemType(mainHand, itemType);
    }

    /**
     * Resets type, slot and tick counters but keeps cooldown, interrupt and saved-hand keys, which
     * their own code paths handle.
     */
    private static void clearTamedZombieAutoFeedRuntimeData(Zombie zombie) {
        CompoundTag tag = zombie.getPersistentData();
        tag.m_128405_(KEY_TAMED_AUTO_FEED_ITEM_TYPE, TAMED_AUTO_FEED_NONE);
        tag.m_128405_(KEY_TAMED_AUTO_FEED_ITEM_SLOT, -1);
        tag.m_128405_(KEY_TAMED_AUTO_FEED_USE_TICKS, 0);
        tag.m_128405_(KEY_TAMED_AUTO_FEED_RETREAT_TICKS, 0);
    }

    /**
     * Uses max with the stored values, so an interrupt never shortens a longer cooldown already
     * running.
     */
    private static void markTamedZombieAutoFeedInterrupted(Zombie zombie, int itemType) {
        CompoundTag tag = zombie.getPersistentData();

        int cooldownTicks;
        switch (itemType) {
            case TAMED_AUTO_FEED_ROTTEN_FLESH -> cooldownTicks = 12;
            case TAMED_AUTO_FEED_RAW_FOOD, TAMED_AUTO_FEED_COOKED_FOOD -> cooldownTicks = 14;
            default -> cooldownTicks = 16;
        }

        tag.m_128405_(KEY_TAMED_AUTO_FEED_COOLDOWN, Math.max(tag.m_128451_(KEY_TAMED_AUTO_FEED_COOLDOWN), cooldownTicks));
        tag.m_128405_(KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS, Math.max(tag.m_128451_(KEY_TAMED_AUTO_FEED_INTERRUPT_TICKS), cooldownTicks));
    }

    private static boolean isAutoFeedItemType(ItemStack stack, int itemType) {
        return getAutoFeedItemType(stack) == itemType;
    }

    private static int getDirectFeedItemType(ItemStack stack) {
        int itemType = getAutoFeedItemType(stack);

        return switch (itemType) {
            case TAMED_AUTO_FEED_ROTTEN_FLESH, TAMED_AUTO_FEED_RAW_FOOD, TAMED_AUTO_FEED_COOKED_FOOD -> itemType;
            default -> TAMED_AUTO_FEED_NONE;
        };
    }

    /**
     * Golden and enchanted apples come before the food sets. Stacks of any other item give 0.
     */
    private static int getAutoFeedItemType(ItemStack stack) {
        if (stack.m_150930_(Items.f_42583_)) {
            return TAMED_AUTO_FEED_ROTTEN_FLESH;
        }
        if (stack.m_150930_(Items.f_42436_)) {
            return TAMED_AUTO_FEED_GOLDEN_APPLE;
        }

        if (stack.m_150930_(Items.f_42437_)) {
            return TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE;
        }

        if (VANILLA_COOKED_FEED_ITEMS.contains(stack.m_41720_())) {
            return TAMED_AUTO_FEED_COOKED_FOOD;
        }

        if (VANILLA_RAW_FEED_ITEMS.contains(stack.m_41720_())) {
            return TAMED_AUTO_FEED_RAW_FOOD;
        }

        return TAMED_AUTO_FEED_NONE;
    }

    /**
     * Only rotten flesh reads the config. Apples return 0 here because finishTamedZombieAutoFeed
     * heals them with its own amounts.
     */
    private static float getTamedZombieFeedHealAmount(int itemType) {
        return switch (itemType) {
            case TAMED_AUTO_FEED_ROTTEN_FLESH ->
                    Math.max(0.0F, CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.get().floatValue());

            case TAMED_AUTO_FEED_RAW_FOOD -> TAMED_RAW_FOOD_HEAL;

            case TAMED_AUTO_FEED_COOKED_FOOD -> TAMED_COOKED_FOOD_HEAL;

            default -> 0.0F;
        };
    }

    private static boolean isTemporaryAutoFeedItem(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(KEY_TAMED_AUTO_FEED_TEMP_ITEM);
    }

    /**
     * Uses a one-item copy of the stored stack when its type matches, keeping its tag data.
     * Otherwise a default item for the type is made. Either way the temporary marker is added.
     */
    private static ItemStack createAutoFeedDisplayItem(ItemStack sourceItem, int itemType) {
        ItemStack stack;

        if (!sourceItem.m_41619_() && getAutoFeedItemType(sourceItem) == itemType) {
            stack = sourceItem.m_41777_();
            stack.m_41764_(1);
        } else {
            stack = switch (itemType) {
                case TAMED_AUTO_FEED_GOLDEN_APPLE -> new ItemStack(Items.f_42436_);
                case TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE -> new ItemStack(Items.f_42437_);
                case TAMED_AUTO_FEED_RAW_FOOD -> new ItemStack(Items.f_42579_);
                case TAMED_AUTO_FEED_COOKED_FOOD -> new ItemStack(Items.f_42580_);
                default -> new ItemStack(Items.f_42583_);
            };
        }

        stack.m_41784_().m_128379_(KEY_TAMED_AUTO_FEED_TEMP_ITEM, true);
        return stack;
    }

    /**
     * Chooses a meal from storage slots 15..17. Apples come first at critical health in combat
     * without healing buffs, then rotten flesh, raw, cooked, and the rest by missing health and
     * combat. Example: 5 missing, out of combat, with raw and golden in storage gives raw.
     */
    @Nullable
    private static TamedAutoFeedChoice pickTamedAutoFeedChoice(
            Zombie zombie,
            float healthRatio,
            float missingHealth,
            boolean inCombat,
            boolean forceContinue
    ) {
        SimpleContainer storage = new SimpleContainer(18);
        loadStorageToContainer(zombie, storage);

        TamedAutoFeedChoice rottenPreferred = null;
        TamedAutoFeedChoice golden = null;
        TamedAutoFeedChoice notch = null;
        TamedAutoFeedChoice rawPreferred = null;
        TamedAutoFeedChoice cookedPreferred = null;

        float rottenHeal = Math.max(0.1F, CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.get().floatValue());

        // Only the first stack of each type, in slot order, becomes a candidate.
        for (int slot = 15; slot <= 17; slot++) {
            ItemStack stack = storage.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            int type = getAutoFeedItemType(stack);
            if (type == TAMED_AUTO_FEED_ROTTEN_FLESH && rottenPreferred == null) {
                rottenPreferred = new TamedAutoFeedChoice(slot, TAMED_AUTO_FEED_ROTTEN_FLESH, 32, 8, stack.copy());
                continue;
            }

            if (type == TAMED_AUTO_FEED_GOLDEN_APPLE && golden == null) {
                golden = new TamedAutoFeedChoice(slot, TAMED_AUTO_FEED_GOLDEN_APPLE, 32, 24, stack.copy());
                continue;
            }

            if (type == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE && notch == null) {
                notch = new TamedAutoFeedChoice(slot, TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE, 32, 30, stack.copy());
                continue;
            }

            if (type == TAMED_AUTO_FEED_RAW_FOOD && rawPreferred == null) {
                rawPreferred = new TamedAutoFeedChoice(slot, TAMED_AUTO_FEED_RAW_FOOD, 32, 12, stack.copy());
                continue;
            }

            if (type == TAMED_AUTO_FEED_COOKED_FOOD && cookedPreferred == null) {
                cookedPreferred = new TamedAutoFeedChoice(slot, TAMED_AUTO_FEED_COOKED_FOOD, 32, 14, stack.copy());
            }
        }

        // Without forceContinue, rotten flesh needs at least max(4, its heal) missing, raw at
        // least 4 and cooked at least 6. With a configured heal of 5, rotten flesh waits for 5
        // missing.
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

        // Apples are held back while any of the three effects is active, so a second apple is not
        // eaten on top of an earlier one's buffs.
        if (inCombat && healthRatio <= 0.25F && notch != null && !hasHealBuff) {
            return notch;
        }

        if (inCombat && healthRatio <= 0.35F && golden != null && !hasHealBuff) {
            return golden;
        }

        if (rottenPreferred != null) {
            return rottenPreferred;
        }

        if (rawPreferred != null) {
            return rawPreferred;
        }

        if (cookedPreferred != null && (inCombat || missingHealth >= 6.0F)) {
            return cookedPreferred;
        }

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

    /**
     * Saves the real main hand, puts the temporary food in hand and starts using it, then records
     * type, slot, ticks and retreat.
     */
    private static boolean startTamedZombieAutoFeed(Zombie zombie, TamedAutoFeedChoice choice) {
        CompoundTag data = zombie.getPersistentData();
        ItemStack currentMainHand = zombie.getMainHandItem();

        if (!isTemporaryAutoFeedItem(currentMainHand)) {
            ItemStack savedMainHand = currentMainHand.copy();
            CompoundTag savedTag = new CompoundTag();
            savedMainHand.save(savedTag);
            data.put(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, savedTag);
            data.putBoolean(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND, true);
        } else if (!data.getBoolean(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND)) {
            return false;
        }

        ItemStack displayItem = createAutoFeedDisplayItem(choice.sourceItem, choice.itemType);
        zombie.setItemInHand(InteractionHand.MAIN_HAND, displayItem);
        zombie.startUsingItem(InteractionHand.MAIN_HAND);

        // Use ticks come from the zombie first, then from the stack's use duration, then from the
        // choice's 32 as a last resort.
        int useTicks = zombie.getUseItemRemainingTicks();
        if (useTicks <= 0) {
            useTicks = displayItem.getUseDuration();
        }
        if (useTicks <= 0) {
            useTicks = choice.useTicks;
        }

        data.putInt(KEY_TAMED_AUTO_FEED_ITEM_TYPE, choice.itemType);
        data.putInt(KEY_TAMED_AUTO_FEED_ITEM_SLOT, choice.slot);
        data.putInt(KEY_TAMED_AUTO_FEED_USE_TICKS, useTicks);
        data.putInt(KEY_TAMED_AUTO_FEED_RETREAT_TICKS, choice.retreatTicks);
        return true;
    }

    private static void finishTamedZombieAutoFeed(ServerLevel level, Zombie zombie) {
        CompoundTag data = zombie.getPersistentData();
        int itemType = data.getInt(KEY_TAMED_AUTO_FEED_ITEM_TYPE);
        int preferredSlot = data.getInt(KEY_TAMED_AUTO_FEED_ITEM_SLOT);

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

        // When storage no longer holds the food, nothing heals and a 10-tick cooldown is set.
        if (!consumeStoredTamedZombieItem(zombie, preferredSlot, itemType)) {
            restoreTamedZombieMainHandAfterAutoFeed(zombie);
            clearTamedZombieAutoFeedRuntimeData(zombie);
            data.putInt(KEY_TAMED_AUTO_FEED_COOLDOWN, 10);
            return;
        }

        int cooldownTicks = 10;
        float missing = zombie.getMaxHealth() - zombie.getHealth();

        // Rotten flesh passes the full configured heal to the entity's heal. The other foods are
        // capped at the health missing.
        if (itemType == TAMED_AUTO_FEED_ROTTEN_FLESH) {
            float heal = getTamedZombieFeedHealAmount(TAMED_AUTO_FEED_ROTTEN_FLESH);
            if (heal > 0.0F) {
                zombie.heal(heal);
            }
            cooldownTicks = 20;
        } else if (itemType == TAMED_AUTO_FEED_RAW_FOOD) {
            zombie.heal(Math.min(TAMED_RAW_FOOD_HEAL, Math.max(0.0F, missing)));
            cooldownTicks = 24;
        } else if (itemType == TAMED_AUTO_FEED_COOKED_FOOD) {
            zombie.heal(Math.min(TAMED_COOKED_FOOD_HEAL, Math.max(0.0F, missing)));
            cooldownTicks = 26;
        } else if (itemType == TAMED_AUTO_FEED_GOLDEN_APPLE) {
            // Golden apple: up to 8 heal, 100 ticks of REGENERATION at amplifier 1 and 2400 of
            // ABSORPTION. The enchanted apple doubles the heal, lengthens regeneration to 400,
            // raises absorption to amplifier 3 and adds 6000 ticks of resistance and fire
            // resistance.
            zombie.heal(Math.min(8.0F, Math.max(0.0F, missing)));
            zombie.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            zombie.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0));
            cooldownTicks = 30;
        } else if (itemType == TAMED_AUTO_FEED_ENCHANTED_GOLDEN_APPLE) {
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

        // The cooldown is written first. Clearing the runtime keys does not touch it, and the hand
        // is restored last.
        data.putInt(KEY_TAMED_AUTO_FEED_COOLDOWN, cooldownTicks);
        clearTamedZombieAutoFeedRuntimeData(zombie);
        restoreTamedZombieMainHandAfterAutoFeed(zombie);
    }

    /**
     * Puts the saved weapon back. With nothing saved, a temporary food stack is simply removed.
     * Both saved-hand keys are then deleted.
     */
    private static void restoreTamedZombieMainHandAfterAutoFeed(Zombie zombie) {
        CompoundTag data = zombie.getPersistentData();
        if (!data.getBoolean(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND)) {
            return;
        }

        ItemStack saved = ItemStack.EMPTY;
        if (data.contains(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, 10)) {
            saved = ItemStack.of(data.getCompound(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND));
        }

        if (zombie.isUsingItem() && zombie.getUsedItemHand() == InteractionHand.MAIN_HAND) {
            zombie.stopUsingItem();
        }

        ItemStack current = zombie.getMainHandItem();
        if (!saved.isEmpty()) {
            zombie.setItemInHand(InteractionHand.MAIN_HAND, saved.copy());
        } else if (isTemporaryAutoFeedItem(current)) {
            zombie.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }

        data.remove(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND);
        data.remove(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND);
    }

    /**
     * Tries the recorded slot first, then the other storage slots in order, and saves storage only
     * after a successful decrement.
     */
    private static boolean consumeStoredTamedZombieItem(Zombie zombie, int preferredSlot, int itemType) {
        SimpleContainer storage = new SimpleContainer(18);
        loadStorageToContainer(zombie, storage);

        if (consumeStoredTamedZombieItemAtSlot(storage, preferredSlot, itemType)) {
            saveStorageFromContainer(zombie, storage);
            return true;
        }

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

    /**
     * Slots outside 15..17 are refused, so a stored slot of -1 after clearing never matches.
     */
    private static boolean consumeStoredTamedZombieItemAtSlot(SimpleContainer container, int slot, int itemType) {
        if (slot < 15 || slot > 17) {
            return false;
        }

        ItemStack stack = container.getItem(slot);
        if (stack.isEmpty() || !isAutoFeedItemType(stack, itemType)) {
            return false;
        }

        stack.shrink(1);
        if (stack.isEmpty()) {
            container.setItem(slot, ItemStack.EMPTY);
        }
        return true;
    }

    private static void assignAssistTargetToNearbyTamedZombies(
            ServerLevel level,
            ServerPlayer owner,
            LivingEntity target,
            boolean force,
            int lockTicks
    ) {
        // Default overload: no mode filter and a 36-block box around the owner.
        assignAssistTargetToNearbyTamedZombies(level, owner, target, force, lockTicks, null, 36.0D);
    }

    /**
     * Collects the owner's living tamed zombies in a box around the owner (at least 1 block),
     * filters them by mode when a filter is given, and assigns the target to each.
     */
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

    /**
     * Same as the owner-centred version, but the box is built around the given origin entity and
     * no mode filter is applied.
     */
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

    /**
     * A non-forced assignment yields when a lock is still running and the zombie's current live,
     * valid target is a different entity. A forced one always overwrites. The lock lasts at least
     * 10 ticks.
     */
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
        long lockUntil = data.getLong(KEY_TAMED_ASSIST_LOCK_UNTIL);

        if (!force
                && lockUntil > now
                && current != null
                && current.isAlive()
                && canTamedZombieAttackTarget(zombie, owner, current)
                && !current.getUUID().equals(target.getUUID())) {
            return;
        }

        data.putString(KEY_TAMED_ASSIST_TARGET, target.getUUID().toString());
        data.putLong(KEY_TAMED_ASSIST_LOCK_UNTIL, now + Math.max(10, lockTicks));
        zombie.setTarget(target);
        zombie.setAggressive(true);
        zombie.getNavigation().moveTo(target, 1.25D);
    }

    /**
     * Keeps a valid live target. Otherwise it restores the locked assist target while its lock
     * lasts, and failing that clears the lock and picks a fallback target with a 50-tick
     * non-forced lock.
     */
    private static void tickTamedCombatAssist(ServerLevel level, Zombie zombie, ServerPlayer owner) {
        LivingEntity current = zombie.getTarget();
        if (current != null && !canTamedZombieAttackTarget(zombie, owner, current)) {
            zombie.setTarget(null);
            current = null;
        }

        if (current != null && current.isAlive()) {
            return;
        }

        CompoundTag data = zombie.getPersistentData();
        long now = level.getGameTime();
        long lockUntil = data.getLong(KEY_TAMED_ASSIST_LOCK_UNTIL);

        if (lockUntil > now) {
            UUID lockedId = readUuid(data.getString(KEY_TAMED_ASSIST_TARGET));
            Entity lockedEntity = lockedId == null ? null : level.getEntity(lockedId);
            if (lockedEntity instanceof LivingEntity living && canTamedZombieAttackTarget(zombie, owner, living)) {
                zombie.setTarget(living);
                zombie.setAggressive(true);
                zombie.getNavigation().moveTo(living, 1.25D);
                return;
            }
        }

        data.remove(KEY_TAMED_ASSIST_TARGET);
        data.remove(KEY_TAMED_ASSIST_LOCK_UNTIL);

        LivingEntity fallbackTarget = findPriorityAssistTarget(level, zombie, owner, getTamedZombieMode(zombie));
        if (fallbackTarget != null) {
            assignAssistTarget(level, zombie, owner, fallbackTarget, false, 50);
        }
    }

    /**
     * Order: the mob the owner last hurt (only in modes that allow attack assist), the owner's
     * last attacker, then the nearest mob within 24 blocks of the owner that is hostile to the
     * owner.
     */
    @Nullable
    private static LivingEntity findPriorityAssistTarget(ServerLevel level, Zombie zombie, ServerPlayer owner, int mode) {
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

            double distanceSq = zombie.distanceToSqr(mob);
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                closestThreat = mob;
            }
        }
        return closestThreat;
    }

    /**
     * Hostile means targeting the owner, being the owner's last attacker, or having been last hurt
     * by the owner.
     */
    private static boolean isHostileToOwner(Mob mob, ServerPlayer owner) {
        return mob.getTarget() == owner
                || owner.getLastHurtByMob() == mob
                || mob.getLastHurtByMob() == owner;
    }

    /**
     * Refuses null, dead, the owner, players, allies, same-owner entities and the owner's tamed
     * zombies. Other zombies are refused too when the config says so, except zombified piglins.
     * Stay mode limits targets to 12 blocks from the anchor centre, and patrol mode to the patrol
     * radius (at least 2) plus 4.
     */
    private static boolean canTamedZombieAttackTarget(Zombie zombie, ServerPlayer owner, @Nullable LivingEntity target) {
        if (target == null || !target.isAlive() || target == owner) {
            return false;
        }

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
            if (CommonConfig.TAMED_ZOMBIE_IGNORE_ZOMBIE_CLASS_TARGETS.get()
                    && !(zombieTarget instanceof ZombifiedPiglin)) {
                return false;
            }
        }

        int mode = getTamedZombieMode(zombie);
        // Modes 1 and 2 keep targets within range of the stay position
        if (mode == TAMED_MODE_STAY || mode == TAMED_MODE_PATROL) {
            BlockPos stayPos = getOrInitStayPos(zombie);
            double centerX = stayPos.getX() + 0.5D;
            double centerY = stayPos.getY();
            double centerZ = stayPos.getZ() + 0.5D;
            double maxDistSq;
            if (mode == TAMED_MODE_STAY) {
                maxDistSq = TAMED_STAY_GUARD_RANGE_SQR;
            } else {
                int patrolRadius = Math.max(2, CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.get());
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
        float minDist = usingCrossbow ? ZOMBIE_CROSSBOW_MIN_RANGED_DISTANCE : ZOMBIE_BOW_MIN_RANGED_DISTANCE;
        return minDist * minDist;
    }

    /**
     * Backs away to a point 14 blocks out (18 with a crossbow) and within 7 vertically. Failing
     * that, it moves 6 blocks straight away. If the target stands exactly on it, it stops.
     */
    private static void steerZombieAwayForRangedCombat(Zombie zombie, LivingEntity target, boolean usingCrossbow) {
        Vec3 retreatPos = DefaultRandomPos.getPosAway(zombie, usingCrossbow ? 18 : 14, 7, target.position());
        if (retreatPos != null) {
            zombie.getNavigation().moveTo(retreatPos.x, retreatPos.y, retreatPos.z, 1.2D);
            return;
        }

        Vec3 awayVec = zombie.position().subtract(target.position());
        if (awayVec.lengthSqr() > 1.0E-6D) {
            Vec3 fallback = zombie.position().add(awayVec.normalize().scale(6.0D));
            zombie.getNavigation().moveTo(fallback.x, fallback.y, fallback.z, 1.2D);
            return;
        }

        zombie.getNavigation().stop();
    }

    /**
     * Hand feeding. An already tamed zombie only heals, and nothing is consumed at full health. An
     * untamed zombie adds one to its progress and becomes tamed once progress reaches the required
     * count.
     */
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

        // Players with instabuild abilities keep their item.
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
        int required = data.getInt(KEY_TAMED_FEED_REQUIRED);
        if (required <= 0) {
            required = getRandomTamingRequiredRottenFlesh(zombie);
            data.putInt(KEY_TAMED_FEED_REQUIRED, required);
        }

        int progress = data.getInt(KEY_TAMED_FEED_PROGRESS) + 1;
        data.putInt(KEY_TAMED_FEED_PROGRESS, progress);

        if (progress >= required) {
            setZombieTamed(player, zombie);
            return;
        }

        spawnTameParticles((ServerLevel) zombie.level(), zombie, false);
    }

    /**
     * Both config values are raised to at least 1 and put in order, then a random count in between
     * is drawn inclusively. Example: min 3, max 6 gives 3 to 6 feeds.
     */
    private static int getRandomTamingRequiredRottenFlesh(Zombie zombie) {
        int min = Math.max(1, CommonConfig.getTamedZombieMinRottenFleshSafe());
        int max = Math.max(1, CommonConfig.getTamedZombieMaxRottenFleshSafe());
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        if (low == high) {
            return low;
        }
        return Mth.randomBetweenInclusive(zombie.getRandom(), low, high);
    }

    /**
     * Taming by feeding starts in follow mode, with the anchor set at the zombie's current block.
     */
    private static void setZombieTamed(ServerPlayer player, Zombie zombie) {
        applyZombieTamedState(player, zombie, TAMED_MODE_FOLLOW, zombie.m_20183_());
        player.m_5661_(Component.m_237113_("Taming success"), true);
    }

    /**
     * Spawn-egg taming uses the configured default mode, clamped to 0..2, and the given anchor.
     */
    public static void setZombieTamedFromSpawnEgg(ServerPlayer player, Zombie zombie, BlockPos anchorPos) {
        if (!isTameableZombie(zombie)) {
            return;
        }
        int defaultMode = Mth.m_14045_(CommonConfig.TAMED_SPAWN_EGG_DEFAULT_MODE.get(), 0, 2);
        applyZombieTamedState(player, zombie, defaultMode, anchorPos);
    }

    /**
     * Writes the tamed flag, owner, mode and cleared taming progress. Stay and patrol modes also
     * get an anchor and stop the current path. Any current target is dropped.
     */
    private static void applyZombieTamedState(ServerPlayer player, Zombie zombie, int mode, @Nullable BlockPos anchorPos) {
        CompoundTag tag = zombie.getPersistentData();
        tag.m_128379_(KEY_TAMED_ZOMBIE, true);
        tag.m_128359_(KEY_TAMED_ZOMBIE_OWNER, player.m_20148_().toString());
        tag.m_128405_(KEY_TAMED_MODE, Mth.m_14045_(mode, 0, 2));
        tag.m_128405_(KEY_TAMED_FEED_PROGRESS, 0);
        tag.m_128405_(KEY_TAMED_FEED_REQUIRED, 0);
        zombie.m_20049_(TAG_TAMED_ZOMBIE);
        zombie.m_20049_(TAG_TAMED_ZOMBIE_OWNER);
        zombie.m_21530_();
        if (mode == TAMED_MODE_STAY || mode == TAMED_MODE_PATROL) {
            setTamedZombieStayPos(zombie, anchorPos != null ? anchorPos : zombie.m_20183_());
            zombie.m_21573_().m_26573_();
        }
        zombie.m_6710_(null);
        spawnTameParticles((ServerLevel) zombie.m_9236_(), zombie, true);
    }

    /**
     * Re-applies m_21530_ and the tamed tag. The owner tag is added only when a readable owner
     * UUID exists.
     */
    private static void reinforceTamedZombiePersistence(Zombie zombie) {
        zombie.m_21530_();
        zombie.m_20049_(TAG_TAMED_ZOMBIE);
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        if (ownerUuid != null) {
            zombie.m_20049_(TAG_TAMED_ZOMBIE_OWNER);
        }
    }

    private static void spawnTameParticles(ServerLevel level, Zombie zombie, boolean success) {
        level.m_8767_(
                success ? ParticleTypes.f_123750_ : ParticleTypes.f_123762_,
                zombie.m_20185_(),
                zombie.m_20186_() + 1.0,
                zombie.m_20189_(),
                7,
                0.35,
                0.35,
                0.35,
                0.02
        );
    }

    /**
     * Cycles follow → stay → patrol → follow. Entering stay or patrol moves the anchor to the
     * zombie's current block.
     */
    private static void cycleTamedZombieMode(ServerPlayer player, Zombie zombie) {
        int mode = (getTamedZombieMode(zombie) + 1) % 3;
        setTamedZombieMode(zombie, mode);
        if (mode == TAMED_MODE_STAY || mode == TAMED_MODE_PATROL) {
            setTamedZombieStayPos(zombie, zombie.m_20183_());
        }
        zombie.m_21573_().m_26573_();
        Component label = switch (mode) {
            case TAMED_MODE_STAY -> Component.m_237113_("Zombie mode: stay");
            case TAMED_MODE_PATROL -> Component.m_237113_("Zombie mode: patrol");
            default -> Component.m_237113_("Zombie mode: follow");
        };
        player.m_5661_(label, true);
    }

    /**
     * Menu layout in 18 slots: 0..8 are labels, 9..12 armor, 13 main hand, 14 off hand, 15..17
     * storage. Items in the menu are copies, and changes reach the zombie when the menu closes.
     */
    private static void openTamedZombieEquipmentMenu(ServerPlayer player, Zombie zombie) {
        SimpleContainer menuInventory = new SimpleContainer(18);
        menuInventory.m_6836_(0, createMenuLabel(Items.f_42468_, "Helmet"));
        menuInventory.m_6836_(1, createMenuLabel(Items.f_42469_, "Chestplate"));
        menuInventory.m_6836_(2, createMenuLabel(Items.f_42470_, "Leggings"));
        menuInventory.m_6836_(3, createMenuLabel(Items.f_42471_, "Boots"));
        menuInventory.m_6836_(4, createMenuLabel(Items.f_42383_, "Main Hand"));
        menuInventory.m_6836_(5, createMenuLabel(Items.f_42740_, "Off Hand"));
        menuInventory.m_6836_(6, createMenuLabel(Items.f_42009_, "Storage 1"));
        menuInventory.m_6836_(7, createMenuLabel(Items.f_42009_, "Storage 2"));
        menuInventory.m_6836_(8, createMenuLabel(Items.f_42009_, "Storage 3"));
        menuInventory.m_6836_(9, zombie.m_6844_(EquipmentSlot.HEAD).m_41777_());
        menuInventory.m_6836_(10, zombie.m_6844_(EquipmentSlot.CHEST).m_41777_());
        menuInventory.m_6836_(11, zombie.m_6844_(EquipmentSlot.LEGS).m_41777_());
        menuInventory.m_6836_(12, zombie.m_6844_(EquipmentSlot.FEET).m_41777_());
        menuInventory.m_6836_(13, getZombieMainHandForEquipmentMenu(zombie));
        menuInventory.m_6836_(14, zombie.m_21206_().m_41777_());
        loadStorageToContainer(zombie, menuInventory);

        player.m_5893_(
                new SimpleMenuProvider(
                (containerId, inventory, ignored) -> new ChestMenu(MenuType.f_39958_, containerId, inventory, menuInventory, 2) {
            @Override
            public boolean m_6875_(Player viewer) {
                return zombie.m_6084_();
            }

            @Override
            public void m_150399_(int slotId, int button, ClickType clickType, Player viewer) {
                // Slots 0-8 are label icons and cannot be interacted with
                if (slotId >= 0 && slotId < 9) {
                    return;
                }
                super.m_150399_(slotId, button, clickType, viewer);
                normalizeEquipSlots(zombie, menuInventory);
            }

            @Override
            public ItemStack m_7648_(Player viewer, int slotIndex) {
                ItemStack moved = super.m_7648_(viewer, slotIndex);
                normalizeEquipSlots(zombie, menuInventory);
                return moved;
            }

            @Override
            public void m_6877_(Player viewer) {
                super.m_6877_(viewer);
                applyZombieEquipmentFromContainer(zombie, menuInventory);
            }
                },
                Component.m_237113_("Zombie Equipment")
        ));
    }

    /**
     * Armor and off hand are written directly. Storage is saved last, after normalizing may have
     * pushed items into it.
     */
    private static void applyZombieEquipmentFromContainer(Zombie zombie, SimpleContainer menuInventory) {
        normalizeEquipSlots(zombie, menuInventory);
        zombie.m_8061_(EquipmentSlot.HEAD, menuInventory.m_8020_(9));
        zombie.m_8061_(EquipmentSlot.CHEST, menuInventory.m_8020_(10));
        zombie.m_8061_(EquipmentSlot.LEGS, menuInventory.m_8020_(11));
        zombie.m_8061_(EquipmentSlot.FEET, menuInventory.m_8020_(12));
        // While a main hand is saved for auto-feeding, the zombie is holding food; slot 13 showed
        // the saved item, so an edit there goes to the saved item, given back after eating.
        if (!isTamedZombieAutoFeedingSession(zombie)) {
            zombie.m_8061_(EquipmentSlot.MAINHAND, menuInventory.m_8020_(13));
        } else if (!isTemporaryAutoFeedItem(menuInventory.m_8020_(13))) {
            zombie.getPersistentData().m_128365_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, menuInventory.m_8020_(13).m_41739_(new CompoundTag()));
        }
        zombie.m_8061_(EquipmentSlot.OFFHAND, menuInventory.m_8020_(14));
        saveStorageFromContainer(zombie, menuInventory);
    }

    /**
     * Shows the saved weapon during a meal, so the menu never offers the borrowed food.
     */
    private static ItemStack getZombieMainHandForEquipmentMenu(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        if (persistentData.m_128471_(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND)
                && persistentData.m_128425_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, 10)) {
            ItemStack saved = ItemStack.m_41712_(persistentData.m_128469_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND));
            if (!saved.m_41619_()) {
                return saved.m_41777_();
            }
        }
        return zombie.m_21205_().m_41777_();
    }

    private static boolean isTamedZombieAutoFeedingSession(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        return persistentData.m_128471_(KEY_TAMED_AUTO_FEED_HAS_SAVED_MAIN_HAND)
                && persistentData.m_128425_(KEY_TAMED_AUTO_FEED_SAVED_MAIN_HAND, 10);
    }

    private static void normalizeEquipSlots(Zombie zombie, SimpleContainer menuInventory) {
        normalizeEquipSlot(zombie, menuInventory, 9, EquipmentSlot.HEAD);
        normalizeEquipSlot(zombie, menuInventory, 10, EquipmentSlot.CHEST);
        normalizeEquipSlot(zombie, menuInventory, 11, EquipmentSlot.LEGS);
        normalizeEquipSlot(zombie, menuInventory, 12, EquipmentSlot.FEET);
    }

    /**
     * An item that cannot be equipped in its armor slot is moved into storage. Whatever does not
     * fit is dropped at the zombie.
     */
    private static void normalizeEquipSlot(Zombie zombie, SimpleContainer menuInventory, int slotIndex, EquipmentSlot slot) {
        ItemStack stack = menuInventory.m_8020_(slotIndex);
        if (stack.m_41619_() || stack.canEquip(slot, zombie)) {
            return;
        }
        ItemStack remainder = tryPutInStorage(menuInventory, stack.m_41777_());
        menuInventory.m_6836_(slotIndex, ItemStack.f_41583_);
        if (!remainder.m_41619_()) {
            zombie.m_19983_(remainder);
        }
    }

    /**
     * Walks storage in slot order. The first empty slot takes everything left, and matching stacks
     * absorb up to their max size. Example: 10 items and slot 15 holding 60 of 64 moves 4 there,
     * then slot 16, if empty, takes the remaining 6.
     */
    private static ItemStack tryPutInStorage(SimpleContainer menuInventory, ItemStack remainder) {
        ItemStack pending = remainder;
        for (int storageSlot = 15; storageSlot <= 17; storageSlot++) {
            ItemStack storageStack = menuInventory.m_8020_(storageSlot);
            if (storageStack.m_41619_()) {
                menuInventory.m_6836_(storageSlot, pending.m_41777_());
                return ItemStack.f_41583_;
            }
            if (ItemStack.m_150942_(storageStack, pending) && storageStack.m_41613_() < storageStack.m_41741_()) {
                int transfer = Math.min(pending.m_41613_(), storageStack.m_41741_() - storageStack.m_41613_());
                storageStack.m_41769_(transfer);
                pending.m_41774_(transfer);
                if (pending.m_41619_()) {
                    return ItemStack.f_41583_;
                }
            }
        }
        return pending;
    }

    /**
     * Storage slots are cleared first, so stale menu contents never remain. Slot bytes are read
     * unsigned, and entries outside 15..17 are ignored.
     */
    private static void loadStorageToContainer(Zombie zombie, SimpleContainer menuInventory) {
        ListTag tag = zombie.getPersistentData().m_128437_(KEY_TAMED_STORAGE_ITEMS, 10);
        for (int slot = 15; slot <= 17; slot++) {
            menuInventory.m_6836_(slot, ItemStack.f_41583_);
        }
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag stackTag = tag.m_128728_(i);
            int slot = stackTag.m_128445_("Slot") & 255;
            if (slot >= 15 && slot <= 17) {
                menuInventory.m_6836_(slot, ItemStack.m_41712_(stackTag));
            }
        }
    }

    /**
     * Rebuilds the whole list from slots 15..17, skipping empty ones, so an emptied slot
     * disappears from storage.
     */
    private static void saveStorageFromContainer(Zombie zombie, SimpleContainer menuInventory) {
        ListTag tag = new ListTag();
        for (int slot = 15; slot <= 17; slot++) {
            ItemStack stack = menuInventory.m_8020_(slot);
            if (!stack.m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                stackTag.m_128344_("Slot", (byte) slot);
                stack.m_41739_(stackTag);
                tag.add(stackTag);
            }
        }
        zombie.getPersistentData().m_128365_(KEY_TAMED_STORAGE_ITEMS, tag);
    }

    private static List<ItemStack> getStoredTamedZombieItems(Zombie zombie) {
        ListTag tag = zombie.getPersistentData().m_128437_(KEY_TAMED_STORAGE_ITEMS, 10);
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            stacks.add(ItemStack.m_41712_(tag.m_128728_(i)));
        }
        return stacks;
    }

    private static ItemStack createMenuLabel(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(Component.m_237113_(name));
        stack.m_41784_().m_128379_("tortalix_menu_label", true);
        return stack;
    }

    private static int getTamedZombieMode(Zombie zombie) {
        // Clamped on read, so a corrupt stored value still maps to one of the three modes.
        return Mth.m_14045_(zombie.getPersistentData().m_128451_(KEY_TAMED_MODE), 0, 2);
    }

    private static void setTamedZombieMode(Zombie zombie, int mode) {
        zombie.getPersistentData().m_128405_(KEY_TAMED_MODE, Mth.m_14045_(mode, 0, 2));
    }

    /**
     * Reads the anchor only when all three coordinates exist. Otherwise it stores and returns the
     * zombie's current block.
     */
    private static BlockPos getOrInitStayPos(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        if (persistentData.m_128441_(KEY_TAMED_STAY_X) && persistentData.m_128441_(KEY_TAMED_STAY_Y) && persistentData.m_128441_(KEY_TAMED_STAY_Z)) {
            return new BlockPos(
                    persistentData.m_128451_(KEY_TAMED_STAY_X),
                    persistentData.m_128451_(KEY_TAMED_STAY_Y),
                    persistentData.m_128451_(KEY_TAMED_STAY_Z)
            );
        }
        BlockPos stayPos = zombie.m_20183_();
        setTamedZombieStayPos(zombie, stayPos);
        return stayPos;
    }

    private static void setTamedZombieStayPos(Zombie zombie, BlockPos pos) {
        CompoundTag persistentData = zombie.getPersistentData();
        persistentData.m_128405_(KEY_TAMED_STAY_X, pos.m_123341_());
        persistentData.m_128405_(KEY_TAMED_STAY_Y, pos.m_123342_());
        persistentData.m_128405_(KEY_TAMED_STAY_Z, pos.m_123343_());
    }

    /**
     * Tameable means Husk, Drowned, exactly the Zombie class, or ZombieVillager. Other Zombie
     * subclasses, zombified piglins included, are excluded.
     */
    private static boolean isTameableZombie(Entity entity) {
        if (entity instanceof Zombie zombie) {
            return isZombieHuskDrowned(zombie) || zombie instanceof ZombieVillager;
        }
        return false;
    }

    private static boolean isShieldRangedCapableZombie(Entity entity) {
        if (entity instanceof Zombie zombie) {
            return isZombieHuskDrowned(zombie) || zombie instanceof ZombieVillager;
        }
        return false;
    }

    /**
     * Needs the shield option on. Untamed zombies also need the untamed shield option.
     */
    private static boolean isZombieShieldAiEnabled(Zombie zombie) {
        if (!CommonConfig.ZOMBIE_SHIELD_ENABLED.get()) {
            return false;
        }
        return isTamedZombie(zombie) || CommonConfig.UNTAMED_ZOMBIE_SHIELD_ENABLED.get();
    }

    private static boolean isZombieHuskDrowned(Entity entity) {
        if (entity instanceof Zombie zombie) {
            return (zombie instanceof Husk || zombie instanceof Drowned || zombie.getClass() == Zombie.class) && !(zombie instanceof ZombifiedPiglin);
        }
        return false;
    }

    private static boolean isTamedZombie(Zombie zombie) {
        return zombie.getPersistentData().m_128471_(KEY_TAMED_ZOMBIE);
    }

    private static boolean isTamedBy(Zombie zombie, Player player) {
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        return ownerUuid != null && ownerUuid.equals(player.m_20148_());
    }

    @Nullable
    private static UUID getTamedOwnerUuid(Zombie zombie) {
        String ownerText = zombie.getPersistentData().m_128461_(KEY_TAMED_ZOMBIE_OWNER);
        return readUuid(ownerText);
    }

    /**
     * Returns null for null, blank or malformed text instead of throwing, so every caller treats a
     * bad stored UUID as absent.
     */
    @Nullable
    private static UUID readUuid(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Every player in the level gets their form resent once a second, whatever their state.
     */
    private static void syncPlayerForms(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            ModNetwork.syncPlayerForm(player, PlayerZombieForm.getForm(player));
        }
    }

    private static Component getFormMessage(int form) {
        return switch (form) {
            case PlayerZombieForm.FORM_HUSK -> Component.m_237113_("You transformed into Husk form");
            case PlayerZombieForm.FORM_DROWNED -> Component.m_237113_("You transformed into Drowned form");
            default -> Component.m_237113_("You reverted to Zombie form");
        };
    }

    private static SoundEvent getFormTransitionSound(int form) {
        return switch (form) {
            case PlayerZombieForm.FORM_HUSK -> SoundEvents.f_12043_;
            case PlayerZombieForm.FORM_DROWNED -> SoundEvents.f_11815_;
            default -> SoundEvents.f_12598_;
        };
    }

    private static SoundEvent getFormHurtSound(int form) {
        return switch (form) {
            case PlayerZombieForm.FORM_HUSK -> SoundEvents.f_12046_;
            case PlayerZombieForm.FORM_DROWNED -> SoundEvents.f_11819_;
            default -> SoundEvents.f_12608_;
        };
    }

    private static SoundEvent getFormDeathSound(int form) {
        return switch (form) {
            case PlayerZombieForm.FORM_HUSK -> SoundEvents.f_12045_;
            case PlayerZombieForm.FORM_DROWNED -> SoundEvents.f_11817_;
            default -> SoundEvents.f_12603_;
        };
    }

    private static boolean isImmediateThreatToSteve(Mob mob, SteveBaseEntity steve) {
        if (isGuardVillagerEntity(mob)) {
            return false;
        }
        // Only Enemy mobs that are not creepers, Steves or guard villagers count. They must be
        // targeting the Steve, have been last hurt by it, or be its last attacker.
        if (!(mob instanceof Enemy) || mob instanceof Creeper || mob instanceof SteveBaseEntity) {
            return false;
        }
        return mob.m_5448_() == steve
                || mob.m_21188_() == steve
                || steve.m_21188_() == mob;
    }

    private static boolean isFriendlyZombieMob(LivingEntity entity) {
        return entity instanceof Zombie zombie && !(zombie instanceof ZombifiedPiglin);
    }

    private static boolean isNeutralRaiderMob(LivingEntity entity) {
        return entity instanceof Raider;
    }

    /**
     * Wither bosses always count. Friendly zombies, zombified piglins and zoglins never do. Other
     * mobs count when m_6336_ equals MobType.f_21641_.
     */
    private static boolean isNeutralUndeadMob(LivingEntity entity) {
        if (!(entity instanceof Mob mob)) {
            return false;
        }
        if (mob instanceof SteveBaseEntity) {
            return false;
        }
        if (mob instanceof WitherBoss) {
            return true;
        }
        if (isFriendlyZombieMob(mob) || mob instanceof ZombifiedPiglin || mob instanceof Zoglin) {
            return false;
        }
        return mob.m_6336_() == MobType.f_21641_;
    }

    /**
     * Friendly zombies always ignore players. Neutral undead ignore any player except their last
     * attacker.
     */
    private static boolean shouldNeutralUndeadIgnorePlayerTarget(Mob mob, Player player) {
        if (isFriendlyZombieMob(mob)) {
            return true;
        }
        return isNeutralUndeadMob(mob) && mob.m_21188_() != player;
    }

    private static boolean shouldClearWitherPlayerTargets(WitherBoss wither) {
        if (wither.m_5448_() instanceof Player playerTarget && shouldNeutralUndeadIgnorePlayerTarget(wither, playerTarget)) {
            return true;
        }

        // Checks the three alternate target ids from m_31512_, skipping 0.
        for (int i = 0; i < 3; i++) {
            int altTargetId = wither.m_31512_(i);
            if (altTargetId == 0) {
                continue;
            }
            Entity altTarget = wither.m_9236_().m_6815_(altTargetId);
            if (altTarget instanceof Player altPlayerTarget && shouldNeutralUndeadIgnorePlayerTarget(wither, altPlayerTarget)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the main target and zeroes any alternate target id that resolves to a player, leaving
     * non-player alternates in place.
     */
    private static void clearWitherPlayerTargets(WitherBoss wither) {
        if (wither.m_5448_() instanceof Player playerTarget) {
            clearAggroFrom(wither, playerTarget);
        }

        wither.m_6710_(null);

        for (int i = 0; i < 3; i++) {
            int altTargetId = wither.m_31512_(i);
            if (altTargetId == 0) {
                continue;
            }
            Entity altTarget = wither.m_9236_().m_6815_(altTargetId);
            if (altTarget instanceof Player) {
                wither.m_31454_(i, 0);
            }
        }
    }

    /**
     * True when the registry namespace is one of the two exact names, or when it contains "guard"
     * and the path contains "guard" or "villager".
     */
    private static boolean isGuardVillagerEntity(@Nullable Entity entity) {
        if (!(entity instanceof Mob mob)) {
            return false;
        }

        ResourceLocation entityKey = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_());
        if (entityKey == null) {
            return false;
        }

        String namespace = entityKey.m_135827_();
        if ("guardvillagers".equals(namespace) || "guard_villagers".equals(namespace)) {
            return true;
        }

        String path = entityKey.m_135815_();
        return namespace.contains("guard") && (path.contains("guard") || path.contains("villager"));
    }

    /**
     * Hard always passes, normal passes when m_188499_ returns true, and any other difficulty
     * never passes.
     */
    private static boolean passesVillagerInfectionRoll(ServerLevel level, RandomSource random) {
        Difficulty difficulty = level.m_46791_();
        if (difficulty == Difficulty.HARD) {
            return true;
        }
        if (difficulty == Difficulty.NORMAL) {
            return random.m_188499_();
        }
        return false;
    }

    private static void markRecentInfectionProtection(LivingEntity entity, ServerLevel level) {
        entity.getPersistentData().m_128356_(KEY_RECENT_INFECTION_PROTECT_UNTIL, level.m_46467_() + RECENT_INFECTION_PROTECT_TICKS);
    }

    /**
     * An expired protection key is removed when read, and a missing key reads as 0, meaning no
     * protection.
     */
    private static boolean hasRecentInfectionProtection(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        CompoundTag data = entity.getPersistentData();
        long until = data.m_128454_(KEY_RECENT_INFECTION_PROTECT_UNTIL);
        if (until <= 0L) {
            return false;
        }
        if (level.m_46467_() > until) {
            data.m_128473_(KEY_RECENT_INFECTION_PROTECT_UNTIL);
            return false;
        }
        return true;
    }

    /**
     * Refuses the owner, dead targets, players, allies and same-owner entities. The target must be
     * within the command range of at least 8 blocks.
     */
    private static boolean canOwnerIssueAttackCommand(ServerPlayer owner, LivingEntity target) {
        if (target == owner || !target.m_6084_() || target instanceof Player) {
            return false;
        }
        if (target.m_7307_(owner) || hasSameOwnerTag(target, owner.m_20148_())) {
            return false;
        }

        double range = Math.max(8.0, CommonConfig.V_COMMAND_RANGE.get().intValue());
        return owner.m_20280_(target) <= range * range;
    }

    /**
     * Only one command target per owner carries the highlight. The previous one, if it is still
     * loaded and different, loses the effect.
     */
    private static void applyCommandHighlight(ServerPlayer owner, LivingEntity target) {
        CompoundTag data = owner.getPersistentData();
        UUID previousTargetId = readUuid(data.m_128461_(KEY_LAST_COMMAND_TARGET));
        if (previousTargetId != null && !previousTargetId.equals(target.m_20148_())) {
            Entity previousEntity = owner.m_284548_().m_8791_(previousTargetId);
            if (previousEntity instanceof LivingEntity previousLiving) {
                previousLiving.m_21195_(MobEffects.f_19619_);
            }
        }

        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, COMMAND_HIGHLIGHT_DURATION_TICKS, 0, false, false, true));
        data.m_128359_(KEY_LAST_COMMAND_TARGET, target.m_20148_().toString());
    }

    /**
     * True when an OwnableEntity's owner matches, or when the entity's persistent data names the
     * same tamed owner.
     */
    private static boolean hasSameOwnerTag(LivingEntity target, UUID ownerUuid) {
        if (target instanceof OwnableEntity ownable && ownerUuid.equals(ownable.m_21805_())) {
            return true;
        }

        UUID taggedOwnerUuid = readUuid(target.getPersistentData().m_128461_(KEY_TAMED_ZOMBIE_OWNER));
        return taggedOwnerUuid != null && taggedOwnerUuid.equals(ownerUuid);
    }

    /**
     * Mode 0 and any other value fall to the follow setting.
     */
    private static boolean isModeEnabledForVCommand(int mode) {
        return switch (mode) {
            case TAMED_MODE_STAY -> CommonConfig.V_COMMAND_ASSIST_STAY_ENABLED.get();
            case TAMED_MODE_PATROL -> CommonConfig.V_COMMAND_ASSIST_PATROL_ENABLED.get();
            default -> CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.get();
        };
    }

    private static boolean isModeEnabledForPlayerAttackAssist(int mode) {
        return switch (mode) {
            case TAMED_MODE_STAY -> CommonConfig.PLAYER_ATTACK_ASSIST_STAY_ENABLED.get();
            case TAMED_MODE_PATROL -> CommonConfig.PLAYER_ATTACK_ASSIST_PATROL_ENABLED.get();
            default -> CommonConfig.PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED.get();
        };
    }

    /**
     * The flag is cleared in finally, so an exception inside the action cannot leave the player
     * stuck in conversion.
     */
    private static void runUndeadPotionConversion(Player player, Runnable action) {
        CompoundTag data = player.getPersistentData();
        data.m_128379_(KEY_UNDEAD_POTION_CONVERSION, true);
        try {
            action.run();
        } finally {
            data.m_128473_(KEY_UNDEAD_POTION_CONVERSION);
        }
    }

    private static boolean isUndeadPotionConversion(Player player) {
        return player.getPersistentData().m_128471_(KEY_UNDEAD_POTION_CONVERSION);
    }

    /**
     * Amounts add up across potions within the window. The push direction is overwritten by the
     * latest one, or set from the reversed look vector when no impact point is given.
     */
    private static void addPendingUndeadPotionHeal(Player player, float amount, @Nullable Vec3 sourcePos) {
        if (amount <= 0.0F) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        data.m_128350_(KEY_PENDING_UNDEAD_POTION_HEAL, data.m_128457_(KEY_PENDING_UNDEAD_POTION_HEAL) + amount);

        Vec3 push = sourcePos == null
                ? new Vec3(-player.m_20154_().f_82479_, 0.0D, -player.m_20154_().f_82481_)
                : player.m_20182_().m_82546_(sourcePos).m_82542_(1.0D, 0.0D, 1.0D);
        if (push.m_82556_() > 1.0E-6D) {
            Vec3 normalized = push.m_82541_();
            data.m_128347_(KEY_PENDING_UNDEAD_HEAL_PUSH_X, normalized.f_82479_);
            data.m_128347_(KEY_PENDING_UNDEAD_HEAL_PUSH_Z, normalized.f_82481_);
        }

        updatePendingUndeadPotionExpire(player);
    }

    private static void addPendingUndeadPotionHarm(Player player, float amount) {
        if (amount <= 0.0F) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        data.m_128350_(KEY_PENDING_UNDEAD_POTION_HARM, data.m_128457_(KEY_PENDING_UNDEAD_POTION_HARM) + amount);
        updatePendingUndeadPotionExpire(player);
    }

    /**
     * Pending amounts live two ticks past the last addition. A heal or hurt event after that finds
     * them cleared.
     */
    private static void updatePendingUndeadPotionExpire(Player player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            player.getPersistentData().m_128356_(KEY_PENDING_UNDEAD_POTION_EXPIRE, level.m_46467_() + 2L);
        }
    }

    private static float consumePendingUndeadPotion(Player player, String key, float request) {
        if (request <= 0.0F) {
            return 0.0F;
        }

        clearExpiredPendingUndeadPotion(player);
        CompoundTag data = player.getPersistentData();
        float pending = data.m_128457_(key);
        if (pending <= 0.0F) {
            return 0.0F;
        }

        float consumed = Math.min(pending, request);
        float left = pending - consumed;
        // A remainder of 0.01 or less is treated as used up, which keeps float leftovers from
        // lingering. The heal's push direction is cleared by the recoil that reads it.
        if (left <= 0.01F) {
            data.m_128473_(key);
        } else {
            data.m_128350_(key, left);
        }
        return consumed;
    }

    /**
     * A missing expiry reads as 0 and is left alone. Otherwise everything pending is dropped once
     * game time passes it.
     */
    private static void clearExpiredPendingUndeadPotion(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long expire = data.m_128454_(KEY_PENDING_UNDEAD_POTION_EXPIRE);
        if (expire > 0L && level.m_46467_() > expire) {
            data.m_128473_(KEY_PENDING_UNDEAD_POTION_HEAL);
            data.m_128473_(KEY_PENDING_UNDEAD_POTION_HARM);
            data.m_128473_(KEY_PENDING_UNDEAD_POTION_EXPIRE);
            data.m_128473_(KEY_PENDING_UNDEAD_HEAL_PUSH_X);
            data.m_128473_(KEY_PENDING_UNDEAD_HEAL_PUSH_Z);
        }
    }

    /**
     * Only when the damage actually lands does the recoil fire, which also clears the stored push
     * direction.
     */
    private static void damageUndeadByHealPotion(Player player, float vanillaHealAmount) {
        float damageAmount = vanillaHealAmount * 1.5F;
        if (player.m_6469_(player.m_269291_().m_269425_(), damageAmount)) {
            applyUndeadHealPotionRecoil(player);
        }
    }

    /**
     * Pushes the player horizontally at 0.35 along the stored direction, with 0.12 upward. Without
     * a stored direction it uses the reversed look vector, and with no horizontal look at all it
     * does nothing.
     */
    private static void applyUndeadHealPotionRecoil(Player player) {
        CompoundTag data = player.getPersistentData();
        double x = data.m_128459_(KEY_PENDING_UNDEAD_HEAL_PUSH_X);
        double z = data.m_128459_(KEY_PENDING_UNDEAD_HEAL_PUSH_Z);
        data.m_128473_(KEY_PENDING_UNDEAD_HEAL_PUSH_X);
        data.m_128473_(KEY_PENDING_UNDEAD_HEAL_PUSH_Z);
        if (x * x + z * z < 1.0E-6D) {
            Vec3 look = player.m_20154_();
            x = -look.f_82479_;
            z = -look.f_82481_;
        }

        double length = Math.sqrt(x * x + z * z);
        if (length < 1.0E-6D) {
            return;
        }
        double strength = 0.35D;
        player.m_5997_(x / length * strength, 0.12D, z / length * strength);
        player.f_19864_ = true;
    }

    /**
     * Doubles per amplifier level with the shift clamped to 0..12: amplifier 0 gives 4, amplifier
     * 2 gives 16. The harm variant starts at 6, so amplifier 1 gives 12.
     */
    private static float getInstantHealAmount(int amplifier) {
        int multiplier = 1 << Mth.m_14045_(amplifier, 0, 12);
        return 4.0F * multiplier;
    }

    private static float getInstantHarmAmount(int amplifier) {
        int multiplier = 1 << Mth.m_14045_(amplifier, 0, 12);
        return 6.0F * multiplier;
    }

    private static boolean isLikelyInstantEffectAmount(float amount, float target) {
        return Math.abs(amount - target) < 0.01F;
    }

    /**
     * Only base-skin Steves on the server can drop the head, rolled against the looting-adjusted
     * chance.
     */
    private static void maybeAddBaseSkinSteveHeadDrop(LivingDropsEvent event, SteveBaseEntity steve) {
        if (!(steve.m_9236_() instanceof ServerLevel) || !isInfectableBaseSkinSteve(steve)) {
            return;
        }

        float chance = Mth.m_14036_(BASE_SKIN_STEVE_HEAD_DROP_CHANCE + Math.max(0, event.getLootingLevel()) * BASE_SKIN_STEVE_HEAD_DROP_LOOTING_BONUS, 0.0F, 1.0F);
        if (steve.m_217043_().m_188501_() > chance) {
            return;
        }

        ItemEntity headDrop = new ItemEntity(
                steve.m_9236_(),
                steve.m_20185_(),
                steve.m_20227_(0.85D),
                steve.m_20189_(),
                ModItems.createSteveHeadStack());
        event.getDrops().add(headDrop);
    }

    /**
     * A Steve ignores a player wearing the head unless m_7500_ or m_5833_ holds, the player is its
     * last attacker or last hurt it, or the player is within 12 blocks.
     */
    private static boolean shouldSteveIgnorePlayerByHead(SteveBaseEntity steve, Player player) {
        if (player.m_7500_() || player.m_5833_() || !isWearingSteveHead(player)) {
            return false;
        }
        if (steve.m_21188_() == player || player.m_21214_() == steve) {
            return false;
        }
        return steve.m_20280_(player) >= STEVE_HEAD_DECOY_MIN_DISTANCE_SQR;
    }

    private static boolean isWearingSteveHead(Player player) {
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STEVE_HEAD.get());
    }

    /**
     * Players, zombified piglins and capable zombies, including shooters of projectiles, can
     * infect Steves.
     */
    private static boolean isSteveInfectionSource(DamageSource source) {
        if (isPlayerDamageSource(source)) {
            return true;
        }

        if (isZombifiedPiglinDamageSource(source)) {
            return true;
        }

        Zombie attacker = getZombieAttacker(source);
        return attacker != null && (isZombieHuskDrowned(attacker) || attacker instanceof ZombieVillager);
    }

    private static boolean isVillagerInfectionSource(DamageSource source) {
        return isPlayerDamageSource(source) || isZombifiedPiglinDamageSource(source);
    }

    private static boolean isZombifiedPiglinDamageSource(DamageSource source) {
        return getLivingAttacker(source) instanceof ZombifiedPiglin;
    }

    /**
     * The entity types whose death can become an infection and can drop the head.
     */
    private static boolean isInfectableBaseSkinSteve(SteveBaseEntity steve) {
        EntityType<?> type = steve.m_6095_();
        return type == ModEntities.STEVE_PAYSAN.get()
                || type == ModEntities.STEVE_MINEUR.get()
                || type == ModEntities.STEVE_PATROUILLEUR.get()
                || type == ModEntities.STEVE_PATROUILLEUR_ELITE.get()
                || type == ModEntities.STEVE_ARCHER.get()
                || type == ModEntities.STEVE_ARCHER_ELITE.get()
                || type == ModEntities.STEVE_INVOCATEUR.get()
                || type == ModEntities.STEVE_INVOQUE.get()
                || type == ModEntities.STEVE_ARCHER_CHEVAL.get();
    }

    private static boolean isPlayerDamageSource(DamageSource source) {
        return getPlayerAttacker(source) != null;
    }

    private static boolean isHoldingRottenFlesh(Player player) {
        return player.m_21205_().m_150930_(Items.f_42583_) || player.m_21206_().m_150930_(Items.f_42583_);
    }

    /**
     * Prefers the source entity, then the owner of a projectile direct entity. Other indirect
     * damage yields null.
     */
    @Nullable
    private static Player getPlayerAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof Player player) {
            return player;
        }

        Entity directEntity = source.m_7640_();
        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof Player shooter) {
            return shooter;
        }
        return null;
    }

    @Nullable
    private static Zombie getZombieAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof Zombie zombie) {
            return zombie;
        }

        Entity directEntity = source.m_7640_();
        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof Zombie shooterZombie) {
            return shooterZombie;
        }
        return null;
    }

    /**
     * Unlike the player and zombie variants, this one also falls back to a living direct entity.
     */
    @Nullable
    private static LivingEntity getLivingAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof LivingEntity living) {
            return living;
        }

        Entity directEntity = source.m_7640_();
        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity shooterLiving) {
            return shooterLiving;
        }
        if (directEntity instanceof LivingEntity directLiving) {
            return directLiving;
        }
        return null;
    }

    private static void markProjectileAsTamedShot(Projectile projectile, Zombie shooter) {
        projectile.getPersistentData().m_128379_(KEY_TAMED_PROJECTILE_SHOT, true);
        UUID ownerUuid = getTamedOwnerUuid(shooter);
        if (ownerUuid != null) {
            projectile.getPersistentData().m_128359_(KEY_TAMED_PROJECTILE_OWNER, ownerUuid.toString());
        } else {
            projectile.getPersistentData().m_128473_(KEY_TAMED_PROJECTILE_OWNER);
        }
    }

    private static boolean isTamedZombieProjectile(Projectile projectile) {
        return projectile.getPersistentData().m_128471_(KEY_TAMED_PROJECTILE_SHOT);
    }

    @Nullable
    private static UUID getProjectileTamedOwnerUuid(Projectile projectile) {
        return readUuid(projectile.getPersistentData().m_128461_(KEY_TAMED_PROJECTILE_OWNER));
    }

    /**
     * Requires a raised shield in the off hand holding Items.f_42740_, and a source outside
     * DamageTypeTags.f_276146_ with a finite position. Blocking counts when the flattened vector
     * between source and defender has a negative dot product with the view vector.
     */
    private static boolean isShieldBlockingAttack(LivingEntity defender, DamageSource source) {
        if (!defender.m_6117_() || defender.m_7655_() != InteractionHand.OFF_HAND || !defender.m_21206_().m_150930_(Items.f_42740_)) {
            return false;
        }

        if (source.m_269533_(DamageTypeTags.f_276146_)) {
            return false;
        }

        Vec3 sourcePos = source.m_7270_();
        if (sourcePos == null && source.m_7640_() != null) {
            sourcePos = source.m_7640_().m_20182_();
        }
        if (sourcePos == null
                || !Double.isFinite(sourcePos.f_82479_)
                || !Double.isFinite(sourcePos.f_82480_)
                || !Double.isFinite(sourcePos.f_82481_)) {
            return false;
        }

        Vec3 facing = defender.m_20252_(1.0F);
        Vec3 fromSource = sourcePos.m_82505_(defender.m_20182_()).m_82541_();
        fromSource = new Vec3(fromSource.f_82479_, 0.0D, fromSource.f_82481_);

        double dot = fromSource.m_82526_(facing);
        return Double.isFinite(dot) && dot < 0.0D;
    }

    /**
     * Hits under 3 leave the shield alone. Otherwise it takes 1 plus the whole part of the amount:
     * 5.5 costs 6. If it breaks, the off hand is announced broken and any shield use stops.
     */
    private static void damageShieldOnBlock(LivingEntity defender, float blockedAmount) {
        ItemStack shield = defender.m_21206_();
        if (!shield.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            return;
        }

        if (blockedAmount < 3.0F) {
            return;
        }

        int shieldDamage = 1 + Mth.m_14143_(blockedAmount);
        shield.m_41622_(shieldDamage, defender, entity -> {
            entity.m_21166_(EquipmentSlot.OFFHAND);
            if (entity.m_6117_() && entity.m_7655_() == InteractionHand.OFF_HAND) {
                entity.m_5810_();
            }
        });
    }

    /**
     * Only after canDisableShield succeeds and the shield is still raised does the Steve lower it
     * and start its 100-tick cooldown.
     */
    private static void disableSteveShieldIfNeeded(SteveBaseEntity steve, DamageSource source) {
        LivingEntity attacker = getLivingAttacker(source);
        if (attacker == null) {
            return;
        }

        ItemStack steveShield = steve.m_21206_();
        if (!canDisableShield(attacker, steve, steveShield)) {
            return;
        }

        if (!steve.m_6117_() || steve.m_7655_() != InteractionHand.OFF_HAND || !steve.m_21206_().m_150930_(Items.f_42740_)) {
            return;
        }

        steve.m_5810_();
        steve.setShieldDisableCooldownTicks(STEVE_SHIELD_DISABLE_TICKS);
    }

    /**
     * The zombie version stores the 100-tick cooldown through ZombieShieldBlockGoal.
     */
    private static void disableZombieShieldIfNeeded(Zombie zombie, DamageSource source) {
        LivingEntity attacker = getLivingAttacker(source);
        if (attacker == null) {
            return;
        }

        ItemStack zombieShield = zombie.m_21206_();
        if (!canDisableShield(attacker, zombie, zombieShield)) {
            return;
        }

        if (!zombie.m_6117_() || zombie.m_7655_() != InteractionHand.OFF_HAND || !zombie.m_21206_().m_150930_(Items.f_42740_)) {
            return;
        }

        zombie.m_5810_();
        ZombieShieldBlockGoal.setShieldDisableCooldownTicks(zombie, 100);
    }

    /**
     * A Warden always disables. Otherwise the attacker's main-hand stack decides through Forge's
     * canDisableShield.
     */
    private static boolean canDisableShield(LivingEntity attacker, LivingEntity defender, ItemStack shield) {
        if (attacker instanceof Warden) {
            return true;
        }

        ItemStack attackerWeapon = attacker.m_21205_();
        return attackerWeapon.canDisableShield(shield, defender, attacker);
    }

    private static boolean isDurabilityManagedEntity(LivingEntity entity) {
        if (entity instanceof SteveBaseEntity) {
            return true;
        }
        return entity instanceof Zombie zombie && isTamedZombie(zombie);
    }

    /**
     * Each armor piece wears 1 plus the whole number of sixes in the damage: 13 damage costs 3 per
     * piece. The off hand wears 1 on hits of 6 or more.
     */
    private static void applyDefenderDurabilityWear(LivingEntity defender, float damageAmount) {
        int armorWear = Math.max(1, 1 + Mth.m_14143_(damageAmount / 6.0F));

        damageDurability(defender, EquipmentSlot.HEAD, armorWear);
        damageDurability(defender, EquipmentSlot.CHEST, armorWear);
        damageDurability(defender, EquipmentSlot.LEGS, armorWear);
        damageDurability(defender, EquipmentSlot.FEET, armorWear);

        if (damageAmount >= 6.0F) {
            damageDurability(defender, EquipmentSlot.OFFHAND, 1);
        }
    }

    /**
     * Main hand wears 1 per hit. A projectile source adds 1 more when the main hand matches
     * Items.f_42717_ or Items.f_42411_.
     */
    private static void applyAttackerDurabilityWear(LivingEntity attacker, DamageSource source) {
        damageDurability(attacker, EquipmentSlot.MAINHAND, 1);

        Entity direct = source.m_7640_();
        if (direct instanceof AbstractArrow || direct instanceof Projectile) {
            ItemStack mainHand = attacker.m_21205_();
            if (mainHand.m_150930_(Items.f_42717_) || mainHand.m_150930_(Items.f_42411_)) {
                damageDurability(attacker, EquipmentSlot.MAINHAND, 1);
            }
        }
    }

    /**
     * Empty or undamageable stacks are skipped. When a stack breaks, the broken event is sent for
     * that slot.
     */
    private static void damageDurability(LivingEntity entity, EquipmentSlot slot, int amount) {
        if (amount <= 0) {
            return;
        }
        ItemStack stack = entity.m_6844_(slot);
        if (stack.m_41619_() || !stack.m_41763_()) {
            return;
        }
        stack.m_41622_(amount, entity, broken -> broken.m_21166_(slot));
    }

}
