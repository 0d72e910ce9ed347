package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.entity.SteveBaseEntity;
import java.util.UUID;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    /**
     * The order of checks matters. The head-disguise rule comes first so it overrides any player
     * retarget lock. The Steve and zombie locks run before the neutrality rules, so a locked
     * target is forced back in even if some other goal asks for a different one.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();
        if (attacker instanceof SteveBaseEntity steve
                && newTarget instanceof Player player
                && shouldSteveIgnorePlayerByHead(steve, player)) {
            // Canceling alone keeps the previous target. Nulling the new target and clearing
            // remembered aggro stops the mob from snapping straight back to the player.
            event.setNewTarget(null);
            event.setCanceled(true);
            clearAggroFrom(steve, player);
            return;
        }
        // When this returns true, the event's new target has already been replaced with the locked
        // player. Every later rule is then skipped for this change.
        if (attacker instanceof SteveBaseEntity steve
                && enforceStevePlayerRetargetLock(event, steve, newTarget)) {
            return;
        }
        if (attacker instanceof Zombie zombie
                && enforceZombieRetargetLock(event, zombie, newTarget)) {
            return;
        }
        // Neutral undead stop targeting players. With the config option on, neutral raiders also
        // ignore players, except the player they last remember being hurt by, so they still fight
        // back.
        if (newTarget instanceof Player player && attacker instanceof Mob mob) {
            if (shouldNeutralUndeadIgnorePlayerTarget(mob, player)) {
                event.setNewTarget(null);
                event.setCanceled(true);
                clearAggroFrom(mob, player);
                // A wither keeps separate per-head targets, so clearing the mob target alone would
                // not stop it.
                if (mob instanceof WitherBoss wither) {
                    clearWitherPlayerTargets(wither);
                }
                return;
            }
            if (CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.get() && isNeutralRaiderMob(mob) && mob.m_21188_() != player) {
                event.setNewTarget(null);
                event.setCanceled(true);
                return;
            }
        }
        // Two shield/ranged-capable zombies never target each other, which keeps them from
        // fighting among themselves after stray hits.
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
        // When a mob that is an immediate threat targets Steve, Steve turns on it. He does not
        // drop a current target that is already an immediate threat, so he does not bounce between
        // two attackers. The event itself is left as it was.
        if (newTarget instanceof SteveBaseEntity steve
                && attacker instanceof Mob mob
                && isImmediateThreatToSteve(mob, steve)) {
            LivingEntity current = steve.m_5448_();
            if (!(current instanceof Mob currentMob) || !isImmediateThreatToSteve(currentMob, steve)) {
                steve.m_6710_(mob);
            }
        }
        // Golems are never allowed to target Steve. Placing this last lets the threat response
        // above still run first.
        if (newTarget instanceof SteveBaseEntity
                && (attacker instanceof IronGolem || attacker instanceof SnowGolem)) {
            event.setNewTarget(null);
            event.setCanceled(true);
        }
    }

    /**
     * Runs at highest priority and even when already canceled, so Steve switches to the attacker
     * before other handlers can cancel or change the attack. Client-side levels are skipped
     * because retarget locks live in server-only persistent data.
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
     * Only shield/ranged-capable zombies take part. Player attackers and targets the zombie may
     * not aggro are ignored, and an existing lock on another valid target wins over the new
     * attacker.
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
        if (attacker instanceof Player || !canZombieAggroTarget(zombie, attacker)) {
            return;
        }
        if (!tryLockZombieRetargetToAttacker(zombie, attacker)) {
            return;
        }
        zombie.m_6703_(attacker);
        zombie.m_6710_(attacker);
        zombie.m_21561_(true);
        zombie.m_21573_().m_5624_(attacker, 1.2D);
    }

    /**
     * A direct melee hit from a non-spectator player locks Steve onto that player. This runs at
     * highest priority so the lock is set before the target-change events that the hit causes.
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
     * A null attacker, Steve himself, or a dead attacker is ignored. Players win a timed lock.
     * Among mobs, only hostile ones are answered, and guard villagers, creepers and other Steves
     * are left out.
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
        CompoundTag data = steve.getPersistentData();
        data.m_128359_("tortalix_steve_retarget_player_uuid", player.m_20148_().toString());
        data.m_128356_("tortalix_steve_retarget_lock_until", level.m_46467_() + 80L);
    }

    /**
     * Returns true only when the event was redirected to the locked player. An expired lock, a
     * missing or unreadable UUID, or a locked player who is offline, dead or spectating clears the
     * lock and gives up. A request for the locked player himself passes through unchanged.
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
        // A missing key reads as 0, which is always at or below the game time, so a mob with no
        // lock takes the clear-and-return path.
        long lockUntil = data.m_128454_("tortalix_steve_retarget_lock_until");
        if (lockUntil <= level.m_46467_()) {
            clearSteveRetargetLock(data);
            return false;
        }
        UUID lockedPlayerId = readUuid(data.m_128461_("tortalix_steve_retarget_player_uuid"));
        if (lockedPlayerId == null) {
            clearSteveRetargetLock(data);
            return false;
        }
        if (requestedTarget != null && lockedPlayerId.equals(requestedTarget.m_20148_())) {
            return false;
        }
        // The locked player is looked up through the server player list, so a player who has
        // logged out ends the lock even before the time runs out.
        ServerPlayer lockedPlayer = level.m_7654_().m_6846_().m_11259_(lockedPlayerId);
        if (lockedPlayer == null || !lockedPlayer.m_6084_() || lockedPlayer.m_5833_()) {
            clearSteveRetargetLock(data);
            return false;
        }
        event.setNewTarget(lockedPlayer);
        return true;
    }

    /**
     * Works the same way as the Steve lock, but the locked target may be any living entity in this
     * level. It is only enforced while the zombie is still allowed to aggro that target.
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
        long lockUntil = data.m_128454_("tortalix_zombie_retarget_lock_until");
        if (lockUntil <= level.m_46467_()) {
            clearZombieRetargetLock(data);
            return false;
        }
        UUID lockedEntityId = readUuid(data.m_128461_("tortalix_zombie_retarget_entity_uuid"));
        if (lockedEntityId == null) {
            clearZombieRetargetLock(data);
            return false;
        }
        if (requestedTarget != null && lockedEntityId.equals(requestedTarget.m_20148_())) {
            return false;
        }
        // The lookup searches only this level, so a target that has changed dimension counts as
        // gone and the lock is cleared.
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
        long lockUntil = data.m_128454_("tortalix_zombie_retarget_lock_until");
        // A lock on this same attacker is renewed. A lock on a different target that is no longer
        // valid is overwritten.
        if (lockUntil > now) {
            UUID lockedEntityId = readUuid(data.m_128461_("tortalix_zombie_retarget_entity_uuid"));
            if (lockedEntityId != null && !lockedEntityId.equals(attacker.m_20148_())) {
                Entity lockedEntity = level.m_8791_(lockedEntityId);
                if (lockedEntity instanceof LivingEntity lockedTarget
                        && lockedTarget.m_6084_()
                        && canZombieAggroTarget(zombie, lockedTarget)) {
                    return false;
                }
            }
        }
        data.m_128359_("tortalix_zombie_retarget_entity_uuid", attacker.m_20148_().toString());
        data.m_128356_("tortalix_zombie_retarget_lock_until", now + 60L);
        return true;
    }

    /**
     * Players, other shield/ranged-capable zombies, and anything tagged with the same owner as a
     * tamed zombie are never valid zombie targets. This stops locks from being aimed at allies.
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
        data.m_128473_("tortalix_zombie_retarget_entity_uuid");
        data.m_128473_("tortalix_zombie_retarget_lock_until");
    }

    private static void clearSteveRetargetLock(CompoundTag data) {
        data.m_128473_("tortalix_steve_retarget_player_uuid");
        data.m_128473_("tortalix_steve_retarget_lock_until");
    }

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

        // Besides the hit villager or golem, every living iron golem within 48 blocks forgets the
        // shooter. Otherwise nearby golems could keep treating the ranged Steve as hostile over
        // accidental hits.
        clearAggro(victim, shooter);
        if (victim.m_9236_() instanceof ServerLevel server) {
            double radius = 48.0D;
            AABB area = victim.m_20191_().m_82400_(radius);
            for (IronGolem golem : server.m_6443_(IronGolem.class, area, LivingEntity::m_6084_)) {
                clearAggro(golem, shooter);
            }
        }
    }

    @SubscribeEvent
    public static void onUndeadNeutralHurt(LivingHurtEvent event) {
        // Friendly zombies hit by a player lose their target instead of fighting back.
        // Shield/ranged-capable ones also drop their aggressive state and stop moving.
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

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onWitherPlayerDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // The wither is found either as the causing entity or as the owner of a skull that did the
        // direct hit. Damage is only canceled when the player counts as ignored by neutral undead.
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
     * The projectile's owner is found from the shooting zombie first. If that is missing, it comes
     * from the projectile itself, so shots whose shooter has despawned still count. Damage is only
     * canceled and the projectile bounced when both zombies have the same owner.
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

        // With no valid zombie shooter, the damage is still canceled when the projectile is marked
        // as coming from a tamed zombie, but there is no shooter whose aggro could be cleared.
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

        // On peaceful and easy the effect is not applied at all. Example: on hard, 14 seconds
        // gives 280 ticks at amplifier 0.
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
     * Runs at lowest priority so the sound only plays for damage that earlier handlers did not
     * cancel. Zero damage is skipped. The pitch varies between 0.95 and 1.05.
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

}
