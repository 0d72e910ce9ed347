package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveArcherChevalEntity;
import com.tortalix.entity.SteveArcherEliteEntity;
import com.tortalix.entity.SteveArcherEntity;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.ai.SafeHurtByTargetGoal;
import com.tortalix.entity.ai.ZombieMixedRangedGoal;
import com.tortalix.entity.ai.ZombieShieldBlockGoal;
import com.tortalix.entity.ai.ZombieWeaponAwareMeleeGoal;
import com.tortalix.registry.ModEntities;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    /**
     * Picks a Steve to replace a villager: profession-specific types are tried first, then the
     * weighted pool. May return null even though the method lacks the annotation.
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

        // A villager whose profession-specific roll failed still gets the generic 75% weighted
        // roll, so medecin and mineur professions are not excluded from it.
        if (!SpawnConfig.rollChance(random, 0.75D, 1.0D)) {
            return null;
        }
        return createWeightedVillageSteve(level, random);
    }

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

    @Nullable
    private static SteveBaseEntity selectWeightedVillageSteve(ServerLevel level, RandomSource random,
                                                              double paysanWeight, double patrouilleurWeight,
                                                              double archerWeight, double patrouilleurEliteWeight,
                                                              double archerEliteWeight, double archerChevalWeight) {
        double totalWeight = paysanWeight + patrouilleurWeight + archerWeight
                + patrouilleurEliteWeight + archerEliteWeight + archerChevalWeight;
        // A zero or negative total, for example when every weight is configured to 0, yields no
        // Steve rather than dividing the roll over nothing.
        if (totalWeight <= 0.0D) {
            return null;
        }

        // Cumulative weighted pick: the roll lies in [0, totalWeight) and each weight is
        // subtracted in turn. For example, weights 3, 1, 0, 0, 0, 1 give a total of 5; a roll of
        // 3.4 misses paysan (3), becomes 0.4 and picks patrouilleur.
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
        // Anything left over, including a roll that floating-point rounding pushes past the
        // earlier buckets, falls to the cheval archer, so that type also absorbs rounding error.
        return ModEntities.STEVE_ARCHER_CHEVAL.get().m_20615_(level);
    }

    @Nullable
    private static SteveBaseEntity getRangedSteveShooter(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof SteveBaseEntity steve && isVillageRangedSteve(steve)) {
            return steve;
        }

        Entity projectile = source.m_7640_();
        // Covers arrows and other projectiles, whose direct source is the projectile itself, by
        // checking the projectile's owner.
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

    private static void clearAggroFrom(LivingEntity victim, LivingEntity attacker) {
        // Only clears aggro that points at this attacker, so a target chosen for another reason is
        // kept.
        if (victim instanceof Mob mob && mob.m_5448_() == attacker) {
            mob.m_6710_(null);
        }
        if (victim.m_21188_() == attacker) {
            victim.m_6703_(null);
        }
    }

    private static void bounceFriendlyProjectile(Projectile projectile, LivingEntity victim) {
        Vec3 velocity = projectile.m_20184_();
        Vec3 reflected;
        // The squared length is compared against a small epsilon so a nearly stopped projectile
        // does not reflect to almost nothing. In that case it is pushed away along the victim's
        // look direction instead.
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
        // Marks the velocity change so clients receive it and the bounce is visible right away.
        projectile.f_19812_ = true;
    }

    private static void syncJusticeAndVillagerBehaviors(ServerLevel level) {
        // Scan boxes around nearby players overlap, so these sets keep each entity from being
        // processed more than once per pass.
        Set<IronGolem> checkedIronGolems = new HashSet<>();
        Set<SnowGolem> checkedSnowGolems = new HashSet<>();
        Set<Villager> checkedVillagers = new HashSet<>();

        for (ServerPlayer rootPlayer : level.m_6907_()) {
            if (!rootPlayer.m_6084_()) {
                continue;
            }

            // The 96-block box only decides which golems and villagers are refreshed. Targeting
            // itself uses the smaller radii below: 28 for iron golems and 20 for snow golems.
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
                // Creative and spectator players are skipped. A valid player is forced as the
                // target every pass, overriding whatever target the golem had chosen.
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
        // The entity tag records that the goal was added, so it is added once per entity; tags are
        // persisted, which keeps reloaded mobs from getting duplicate goals.
        if (ironGolem.m_19880_().contains("tortalix_iron_golem_player_target_goal")) {
            return;
        }

        ironGolem.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                ironGolem,
                Player.class,
                true
        ));
        ironGolem.m_20049_("tortalix_iron_golem_player_target_goal");
    }

    private static void ensureSnowGolemTargetsPlayers(SnowGolem snowGolem) {
        if (snowGolem.m_19880_().contains("tortalix_snow_golem_player_target_goal")) {
            return;
        }

        snowGolem.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                snowGolem,
                Player.class,
                true
        ));
        snowGolem.m_20049_("tortalix_snow_golem_player_target_goal");
    }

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

        // The shield goal is tagged, but the duplicate check uses hasGoal, so the tag alone does
        // not block a re-add.
        zombie.f_21345_.m_25352_(1, new ZombieShieldBlockGoal(zombie, 18, 36, 14, 30));
        zombie.m_20049_("tortalix_zombie_shield_block_goal");
    }

    private static void ensureZombieMixedRangedGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }
        if (hasGoal(zombie, ZombieMixedRangedGoal.class)) {
            return;
        }

        zombie.f_21345_.m_25352_(2, new ZombieMixedRangedGoal(zombie, 1.05D));
        zombie.m_20049_("tortalix_zombie_mixed_ranged_goal");
    }

    private static void ensureZombieWeaponAwareMeleeGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }

        int insertPriority = -1;
        boolean found = false;
        // Iterates a copy because removing goals from the selector while walking its live set
        // would fail mid-loop; every default melee goal is removed, but only the first one's
        // priority is kept for the replacement.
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

        // An existing weapon-aware goal means no new one is added; the default melee goals above
        // are still stripped, so only the custom melee goal remains.
        if (found) {
            zombie.m_20049_("tortalix_zombie_weapon_aware_melee_goal");
            return;
        }

        // No default melee goal was found, so priority 2 is used; this lands on the same slot as
        // the mixed ranged goal.
        if (insertPriority < 0) {
            insertPriority = 2;
        }
        zombie.f_21345_.m_25352_(insertPriority, new ZombieWeaponAwareMeleeGoal(zombie, 1.0D, true));
        zombie.m_20049_("tortalix_zombie_weapon_aware_melee_goal");
    }

    private static boolean hasGoal(Mob mob, Class<? extends Goal> goalClass) {
        for (WrappedGoal wrappedGoal : mob.f_21345_.m_148105_()) {
            if (goalClass.isInstance(wrappedGoal.m_26015_())) {
                return true;
            }
        }
        return false;
    }

    private static void ensureZombieSafeHurtByGoal(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }

        int insertPriority = -1;
        boolean hasSafe = false;

        // Scan a defensive copy to avoid selector mutation while iterating.
        List<WrappedGoal> existingGoals = List.copyOf(zombie.f_21346_.m_148105_());
        // The priority comes from the first hurt-by goal found, whether safe or default, so the
        // safe goal keeps the slot of the goal it replaces.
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

        // Zombies always end up with a safe hurt-by goal: when none existed the fallback priority
        // is 1, and zombified piglins are passed to the constructor.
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

        // Works on a copy of the target selector because matching HurtByTargetGoal instances are
        // removed during the loop.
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

        // Unlike the zombie variant, nothing is added when the mob had neither goal, so mobs that
        // never retaliated on hurt do not gain that behaviour here.
        if (!hasSafe && insertPriority >= 0) {
            pathfinderMob.f_21346_.m_25352_(insertPriority, new SafeHurtByTargetGoal(pathfinderMob));
        }
    }

    private static void maybeEquipZombieShield(Zombie zombie, @Nullable MobSpawnType spawnType) {
        if (!isShieldRangedCapableZombie(zombie) || isTamedZombie(zombie)) {
            return;
        }
        if (!CommonConfig.ZOMBIE_SHIELD_ENABLED.get() || !CommonConfig.UNTAMED_ZOMBIE_SHIELD_ENABLED.get()) {
            return;
        }
        // A null spawn type also fails both comparisons and returns here.
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            return;
        }
        // Only an empty offhand gets a shield, so a held item is never replaced.
        if (!zombie.m_21206_().m_41619_()) {
            return;
        }

        // The chance is compared against a uniform value in [0, 1); a configured 0.25 gives
        // roughly a 25% chance, and values of 1 or more always equip.
        if (zombie.m_217043_().m_188500_() > CommonConfig.ZOMBIE_SHIELD_CHANCE.get()) {
            return;
        }
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
    }

    private static void ensureZombieTargetsSteves(Zombie zombie) {
        if (!isShieldRangedCapableZombie(zombie)) {
            return;
        }
        if (zombie.m_19880_().contains("tortalix_zombie_target_steve_goal")) {
            return;
        }

        // The priorities make zombies prefer Steves (2) over villagers (3) over iron golems (4).
        // One tag guards all three goals, so they are added together or not at all.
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

        zombie.m_20049_("tortalix_zombie_target_steve_goal");
    }

    private static void ensureVillagerAvoidsPlayers(Villager villager) {
        if (villager.m_19880_().contains("tortalix_villager_avoid_player_goal")) {
            return;
        }

        // Priority 0 lets fleeing from players preempt every other villager goal.
        villager.f_21345_.m_25352_(0, new AvoidEntityGoal<>(
                villager,
                Player.class,
                16.0F,
                0.6D,
                1.0D
        ));
        villager.m_20049_("tortalix_villager_avoid_player_goal");
    }

    private static void ensureHostileMobTargetsSteves(Mob mob) {
        if (!shouldHostileMobTargetSteves(mob)) {
            return;
        }
        if (mob.m_19880_().contains("tortalix_hostile_target_steve_goal")) {
            return;
        }

        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                mob,
                SteveBaseEntity.class,
                true
        ));
        mob.m_20049_("tortalix_hostile_target_steve_goal");
    }

    private static boolean shouldHostileMobTargetSteves(Mob mob) {
        if (mob instanceof SteveBaseEntity
                || mob instanceof IronGolem
                || mob instanceof SnowGolem
                || mob instanceof Villager) {
            return false;
        }
        // Only mobs that are both Enemy and Monster qualify, so slimes, which are not Monster
        // subclasses, are already excluded by this test.
        if (mob instanceof Enemy && mob instanceof Monster) {
            // Zombies and slimes never target Steves; creepers follow the config.
            if (mob instanceof Zombie || mob instanceof Slime) return false;
            if (mob instanceof Creeper) return CommonConfig.CREEPER_TARGETS_STEVES.get();
            return true;
        }
        return false;
    }

    private static void forceVillagerFleeFromNearbyPlayer(ServerLevel level, Villager villager) {
        Player nearestPlayer = level.m_45930_(villager, 14.0D);
        if (nearestPlayer == null
                || !nearestPlayer.m_6084_()
                || nearestPlayer.m_7500_()
                || nearestPlayer.m_5833_()) {
            return;
        }
        // Picks a random spot up to 18 blocks horizontally and 7 vertically away from the player;
        // null means none was found, and the villager is left alone.
        Vec3 avoidPos = DefaultRandomPos.m_148407_(villager, 18, 7, nearestPlayer.m_20182_());
        if (avoidPos == null) {
            return;
        }
        // A new path is only started when the navigation is idle, so repeated passes do not keep
        // resetting an ongoing flight.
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

    private static void syncHostileMobTargets(ServerLevel level) {
        Set<Mob> checkedMobs = new HashSet<>();

        for (ServerPlayer rootPlayer : level.m_6907_()) {
            if (!rootPlayer.m_6084_()) {
                continue;
            }

            // Uses a wider 128-block scan than the golem sync. The checkedMobs set keeps each mob
            // to one pass when players' boxes overlap.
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

                // Friendly zombies drop any player as target and as last attacker. An aggressive
                // pose is cleared when they have no living target.
                if (isFriendlyZombieMob(mob)) {
                    if (mob.m_5448_() instanceof Player playerTarget) {
                        clearAggroFrom(mob, playerTarget);
                    }
                    if (mob.m_21188_() instanceof Player) {
                        mob.m_6703_(null);
                    }
                    if (mob instanceof Zombie zombie
                            && (!(zombie.m_5448_() instanceof LivingEntity target) || !target.m_6084_())) {
                        zombie.m_21561_(false);
                    }
                    continue;
                }

                // Neutral undead only lose a player target when
                // shouldNeutralUndeadIgnorePlayerTarget allows it, and the Wither gets its own
                // separate clearing rule.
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
}
