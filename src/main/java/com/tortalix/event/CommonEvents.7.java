package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.network.ModNetwork;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private static final UUID PLAYER_ZOMBIE_ARMOR_BONUS_ID = UUID.fromString("644acaf1-2e53-49fc-b0ee-f27eec073f95");
    /**
     * A flat +2 armor added on top of the base value, applied to the player in every form.
     */
    private static final AttributeModifier PLAYER_ZOMBIE_ARMOR_BONUS = new AttributeModifier(
        PLAYER_ZOMBIE_ARMOR_BONUS_ID,
        "tortalix_player_form_armor_bonus",
        2.0D,
        AttributeModifier.Operation.ADDITION
    );

    /**
     * Drops a Steve's player target when the head rule says that player should be ignored. Players
     * within 128 blocks share the same Steves, so the processed set keeps each one to a single
     * pass.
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
     * For each shield-or-ranged-capable zombie near a player, installs its goals, drops same-class
     * targets and grudges, and, if it is idle, untamed and not being lured, aims it at the nearest
     * Steve within 32 blocks.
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

                // Being lured is left alone so the rotten flesh pull is not overridden by a Steve
                // target.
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
            // Only entities this zombie is allowed to attack are counted; the closest by squared
            // distance wins, and null comes back when none qualify.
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
     * True when a living, non-spectator player holding rotten flesh is in range but more than
     * about 1.4 blocks away, since 2.0 is a squared distance. A range of 0 or less turns luring
     * off.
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
     * With the neutral option on, raiders drop a player target unless that player was the last to
     * hurt them, so they only fight back.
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
     * Runs the per-tick state machine for the player's zombie form: 0 is zombie, 1 is husk, 2 is
     * drowned. Each form counts its own timers and zeroes the ones that do not apply, so a timer
     * only grows while its condition holds without a break. Any other stored form is reset to 0.
     */
    private static void tickPlayerZombieForm(ServerPlayer player) {
        applyPlayerZombieArmorBonus(player);

        int form = PlayerZombieForm.getForm(player);
        boolean underwater = player.m_5842_();
        boolean huskEnvironment = isHuskEnvironment(player);
        CompoundTag data = player.getPersistentData();

        // The form blocks this effect by removing it whenever it is present.
        if (player.m_21023_(MobEffects.f_19614_)) {
            player.m_21195_(MobEffects.f_19614_);
        }

        if (form == 0) {
            // Zombie -> Drowned in water.
            if (underwater) {
                int drownedConversionTimer = data.m_128451_("tortalix_player_drowned_conversion_timer");
                data.m_128405_("tortalix_player_drowned_conversion_timer", drownedConversionTimer + 1);
            } else {
                data.m_128405_("tortalix_player_drowned_conversion_timer", 0);
            }

            // Zombie -> Husk in desert (or hot biome if disabled).
            if (!underwater && huskEnvironment) {
                int huskConversionTimer = data.m_128451_("tortalix_player_husk_conversion_timer");
                data.m_128405_("tortalix_player_husk_conversion_timer", huskConversionTimer + 1);
            } else {
                data.m_128405_("tortalix_player_husk_conversion_timer", 0);
            }

            data.m_128405_("tortalix_player_husk_to_zombie_in_water_timer", 0);
            data.m_128405_("tortalix_player_husk_reversion_timer", 0);
            data.m_128405_("tortalix_player_drowned_reversion_timer", 0);

            // Husk is checked before drowned, but the two conversion timers cannot both be
            // counting, since the husk timer needs the player out of water.
            if (data.m_128451_("tortalix_player_husk_conversion_timer") >= CommonConfig.PLAYER_ZOMBIE_TO_HUSK_TICKS.get()) {
                setPlayerForm(player, 1);
                return;
            }

            if (data.m_128451_("tortalix_player_drowned_conversion_timer") >= CommonConfig.PLAYER_ZOMBIE_TO_DROWNED_TICKS.get()) {
                setPlayerForm(player, 2);
                return;
            }

            tryBurnPlayerLikeZombie(player);
            return;
        }

        if (form == 1) {
            data.m_128405_("tortalix_player_husk_conversion_timer", 0);
            data.m_128405_("tortalix_player_drowned_conversion_timer", 0);
            data.m_128405_("tortalix_player_drowned_reversion_timer", 0);

            if (underwater) {
                int waterTimer = data.m_128451_("tortalix_player_husk_to_zombie_in_water_timer");
                data.m_128405_("tortalix_player_husk_to_zombie_in_water_timer", waterTimer + 1);
                data.m_128405_("tortalix_player_husk_reversion_timer", 0);
            } else {
                data.m_128405_("tortalix_player_husk_to_zombie_in_water_timer", 0);
                if (huskEnvironment) {
                    data.m_128405_("tortalix_player_husk_reversion_timer", 0);
                } else {
                    int revertTimer = data.m_128451_("tortalix_player_husk_reversion_timer");
                    data.m_128405_("tortalix_player_husk_reversion_timer", revertTimer + 1);
                }
            }

            // Returning right after a form change skips the second check, so at most one
            // transition happens per tick.
            if (data.m_128451_("tortalix_player_husk_to_zombie_in_water_timer") >= CommonConfig.PLAYER_HUSK_TO_ZOMBIE_IN_WATER_TICKS.get()) {
                setPlayerForm(player, 0);
                return;
            }

            if (data.m_128451_("tortalix_player_husk_reversion_timer") >= CommonConfig.PLAYER_HUSK_TO_ZOMBIE_OUTSIDE_DESERT_TICKS.get()) {
                setPlayerForm(player, 0);
            }
            return;
        }

        if (form == 2) {
            data.m_128405_("tortalix_player_husk_conversion_timer", 0);
            data.m_128405_("tortalix_player_drowned_conversion_timer", 0);
            data.m_128405_("tortalix_player_husk_to_zombie_in_water_timer", 0);
            data.m_128405_("tortalix_player_husk_reversion_timer", 0);

            // Keeping air at max and refreshing night vision every tick lets the drowned form stay
            // underwater indefinitely; 220 ticks outlasts the refresh, so the effect never
            // flickers off.
            player.m_20301_(player.m_6062_());
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false, false));

            if (CommonConfig.PLAYER_DROWNED_BURNS_IN_SUNLIGHT.get()) {
                tryBurnPlayerLikeZombie(player);
            }

            if (underwater) {
                data.m_128405_("tortalix_player_drowned_reversion_timer", 0);
            } else {
                int revertTimer = data.m_128451_("tortalix_player_drowned_reversion_timer");
                data.m_128405_("tortalix_player_drowned_reversion_timer", revertTimer + 1);
            }

            if (data.m_128451_("tortalix_player_drowned_reversion_timer") >= CommonConfig.PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS.get()) {
                setPlayerForm(player, 0);
            }
            return;
        }

        setPlayerForm(player, 0);
    }

    /**
     * Every form change, including one to the same form, zeroes all five timers so none carries
     * over into the next form. Sync, message and sound only fire when the form actually differs.
     */
    private static void setPlayerForm(ServerPlayer player, int newForm) {
        int previousForm = PlayerZombieForm.getForm(player);
        PlayerZombieForm.setForm(player, newForm);
        applyPlayerZombieArmorBonus(player);

        CompoundTag data = player.getPersistentData();
        data.m_128405_("tortalix_player_husk_conversion_timer", 0);
        data.m_128405_("tortalix_player_drowned_conversion_timer", 0);
        data.m_128405_("tortalix_player_husk_to_zombie_in_water_timer", 0);
        data.m_128405_("tortalix_player_husk_reversion_timer", 0);
        data.m_128405_("tortalix_player_drowned_reversion_timer", 0);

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
     * Counts only in daylight with open sky above the eyes and without rain or water contact; the
     * biome tag is desert, or any hot overworld biome when the desert-only option is off.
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

    private static void tryBurnPlayerLikeZombie(ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_() || !player.m_9236_().m_46461_() || player.m_20071_()) {
            return;
        }

        float brightness = player.m_213856_();
        BlockPos eyePos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (brightness <= 0.5F) {
            return;
        }

        // Burn chance per tick scales with light: at brightness 0.9 the check passes when a roll
        // in [0, 30) falls below 1.0, roughly a 1 in 30 chance; at 0.5 or less it never passes.
        if (player.m_217043_().m_188501_() * 30.0F >= (brightness - 0.4F) * 2.0F) {
            return;
        }

        if (!player.m_9236_().m_45527_(eyePos)) {
            return;
        }

        boolean burning = true;
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        // Any helmet blocks the burn; a damageable one wears by 0 or 1 point per successful roll
        // and is removed once damage reaches its max.
        if (!helmet.m_41619_()) {
            if (helmet.m_41763_()) {
                int damageTaken = helmet.m_41773_() + player.m_217043_().m_188503_(2);
                helmet.m_41721_(damageTaken);
                if (damageTaken >= helmet.m_41776_()) {
                    // The break event is sent before the slot is cleared so the break effects
                    // still see the helmet.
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
     * Makes untamed tameable zombies walk toward a player holding rotten flesh at speed 1.45.
     * Zombies already within 2.0 squared distance, or busy with a living target, are skipped.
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
     * Clears tamed tags when no owner is stored. Otherwise mode 0 follows the owner, mode 1 stays
     * at its post, and any other mode patrols around the stay position. Auto-feeding takes the
     * whole tick when it acts.
     */
    private static void tickTamedZombie(ServerLevel level, Zombie zombie) {
        zombie.m_21530_();
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        if (ownerUuid == null) {
            zombie.getPersistentData().m_128379_("tortalix_tamed_zombie", false);
            zombie.m_20137_("tortalix_tamed_zombie");
            zombie.m_20137_("tortalix_tamed_zombie_owner");
            return;
        }

        zombie.m_20049_("tortalix_tamed_zombie");
        zombie.m_20049_("tortalix_tamed_zombie_owner");

        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerUuid);
        if (owner == null || !owner.m_6084_()) {
            tickTamedZombieWithoutOwner(zombie);
            return;
        }

        // The zombie never keeps its own owner as a target.
        if (zombie.m_5448_() == owner) {
            zombie.m_6710_(null);
        }
        if (tickTamedZombieAutoFeed(level, zombie)) {
            return;
        }
        tickTamedCombatAssist(level, zombie, owner);

        int mode = getTamedZombieMode(zombie);
        if (mode == 0) {
            tickFollowMode(zombie, owner);
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        BlockPos stayPos = getOrInitStayPos(zombie);
        double distanceToStaySq = zombie.m_20183_().m_123331_(stayPos);

        if (mode == 1) {
            keepTamedZombieAtStayPosWhenIdle(zombie, stayPos, 1.1D);
            return;
        }

        int patrolRadius = CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.get();
        // A zombie more than 4 blocks past the patrol radius drops its target and walks back; with
        // radius 10 that is beyond 14 blocks, or 196 squared.
        double leashSq = (patrolRadius + 4.0D) * (patrolRadius + 4.0D);
        if (distanceToStaySq > leashSq) {
            zombie.m_6710_(null);
            zombie.m_21573_().m_26519_(stayPos.m_123341_() + 0.5D, stayPos.m_123342_(), stayPos.m_123343_() + 0.5D, 1.1D);
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        // A new patrol point is picked on about 1 in 20 idle ticks, and only once the current path
        // is done.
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
     * Runs the tamed behaviour when the owner is offline or dead, at slower speeds and half the
     * patrol rate (1 in 40). Player and dead targets are dropped, and the aggressive flag is
     * cleared whenever no living target remains.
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
        if (mode == 0) {
            // Follow mode without an owner: stand still.
            zombie.m_21573_().m_26573_();
            if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
                zombie.m_21561_(false);
            }
            return;
        }

        BlockPos stayPos = getOrInitStayPos(zombie);
        double distanceToStaySq = zombie.m_20183_().m_123331_(stayPos);

        if (mode == 1) {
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

}
