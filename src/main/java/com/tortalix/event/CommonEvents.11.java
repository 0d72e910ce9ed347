package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.ai.ZombieShieldBlockGoal;
import com.tortalix.registry.ModEntities;
import com.tortalix.registry.ModItems;
import java.util.UUID;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private static void markRecentInfectionProtection(LivingEntity entity, ServerLevel level) {
        // The protection window is the current game time plus 8 ticks; an entity marked at tick
        // 1000 counts as protected through tick 1008 and not after.
        entity.getPersistentData().m_128356_("tortalix_recent_infection_protect_until", level.m_46467_() + 8L);
    }

    private static boolean hasRecentInfectionProtection(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        CompoundTag data = entity.getPersistentData();
        long until = data.m_128454_("tortalix_recent_infection_protect_until");
        // A missing tag reads as zero, so entities that were never marked fall through here.
        if (until <= 0L) {
            return false;
        }
        // Expiry is strict: at exactly the stored tick the entity is still protected. A stale
        // value is removed once passed, so the tag does not linger in saved data.
        if (level.m_46467_() > until) {
            data.m_128473_("tortalix_recent_infection_protect_until");
            return false;
        }
        return true;
    }

    private static boolean canOwnerIssueAttackCommand(ServerPlayer owner, LivingEntity target) {
        // Players, the owner and dead targets can never be command targets.
        if (target == owner || !target.m_6084_() || target instanceof Player) {
            return false;
        }
        if (target.m_7307_(owner) || hasSameOwnerTag(target, owner.m_20148_())) {
            return false;
        }

        // Range is at least 8 blocks whatever the config says. It is squared to compare against
        // the squared distance without a square root.
        double range = Math.max(8.0, CommonConfig.V_COMMAND_RANGE.get().intValue());
        return owner.m_20280_(target) <= range * range;
    }

    private static void applyCommandHighlight(ServerPlayer owner, LivingEntity target) {
        CompoundTag data = owner.getPersistentData();
        // Only one command target keeps the highlight: the previous target loses its effect when a
        // different entity is chosen. Re-targeting the same entity just refreshes it.
        UUID previousTargetId = readUuid(data.m_128461_("tortalix_last_command_target"));
        if (previousTargetId != null && !previousTargetId.equals(target.m_20148_())) {
            Entity previousEntity = owner.m_284548_().m_8791_(previousTargetId);
            if (previousEntity instanceof LivingEntity previousLiving) {
                previousLiving.m_21195_(MobEffects.f_19619_);
            }
        }

        // The highlight lasts 100 ticks with no ambient particles, but it still shows its icon.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, false, false, true));
        data.m_128359_("tortalix_last_command_target", target.m_20148_().toString());
    }

    private static boolean hasSameOwnerTag(LivingEntity target, UUID ownerUuid) {
        if (target instanceof OwnableEntity ownable && ownerUuid.equals(ownable.m_21805_())) {
            return true;
        }

        // Tamed zombies are not an OwnableEntity, so their owner is also checked through the
        // persistent tag.
        UUID taggedOwnerUuid = readUuid(target.getPersistentData().m_128461_("tortalix_tamed_zombie_owner"));
        return taggedOwnerUuid != null && taggedOwnerUuid.equals(ownerUuid);
    }

    private static boolean isModeEnabledForVCommand(int mode) {
        return switch (mode) {
            // Modes 1 and 2 never allow assist-follow; every other mode follows the config flag.
            case 1 -> false;
            case 2 -> false;
            default -> CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.get();
        };
    }

    private static boolean isModeEnabledForPlayerAttackAssist(int mode) {
        return switch (mode) {
            case 1 -> false;
            case 2 -> false;
            default -> CommonConfig.PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED.get();
        };
    }

    private static void runUndeadPotionConversion(Player player, Runnable action) {
        CompoundTag data = player.getPersistentData();
        // The flag is set only while the action runs and is removed in finally, so an exception
        // inside the action cannot leave the player marked as mid-conversion.
        data.m_128379_("tortalix_undead_potion_conversion", true);
        try {
            action.run();
        } finally {
            data.m_128473_("tortalix_undead_potion_conversion");
        }
    }

    private static boolean isUndeadPotionConversion(Player player) {
        return player.getPersistentData().m_128471_("tortalix_undead_potion_conversion");
    }

    private static void addPendingUndeadPotionHeal(Player player, float amount, @Nullable Vec3 sourcePos) {
        if (amount <= 0.0F) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        // Amounts accumulate across calls within the short expiry window instead of replacing each
        // other, so several splashes landing together add up.
        data.m_128350_("tortalix_pending_undead_potion_heal", data.m_128457_("tortalix_pending_undead_potion_heal") + amount);

        // With no source position, the push is the opposite of the player's look direction.
        // Otherwise it points from the source to the player, flattened to the horizontal plane.
        Vec3 push = sourcePos == null
                ? new Vec3(-player.m_20154_().f_82479_, 0.0D, -player.m_20154_().f_82481_)
                : player.m_20182_().m_82546_(sourcePos).m_82542_(1.0D, 0.0D, 1.0D);
        // A near-zero push, such as a source directly above, cannot be normalised, so the last
        // stored direction is kept.
        if (push.m_82556_() > 1.0E-6D) {
            Vec3 normalized = push.m_82541_();
            data.m_128347_("tortalix_pending_undead_heal_push_x", normalized.f_82479_);
            data.m_128347_("tortalix_pending_undead_heal_push_z", normalized.f_82481_);
        }

        updatePendingUndeadPotionExpire(player);
    }

    private static void addPendingUndeadPotionHarm(Player player, float amount) {
        if (amount <= 0.0F) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        data.m_128350_("tortalix_pending_undead_potion_harm", data.m_128457_("tortalix_pending_undead_potion_harm") + amount);
        updatePendingUndeadPotionExpire(player);
    }

    private static void updatePendingUndeadPotionExpire(Player player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            // Every addition pushes the expiry to 2 ticks ahead, so pending amounts only survive
            // if they are consumed almost at once.
            player.getPersistentData().m_128356_("tortalix_pending_undead_potion_expire", level.m_46467_() + 2L);
        }
    }

    private static float consumePendingUndeadPotion(Player player, String key, float request) {
        if (request <= 0.0F) {
            return 0.0F;
        }

        // Expired amounts are dropped before reading, so a stale heal or harm is never applied to
        // a later, unrelated event.
        clearExpiredPendingUndeadPotion(player);
        CompoundTag data = player.getPersistentData();
        float pending = data.m_128457_(key);
        if (pending <= 0.0F) {
            return 0.0F;
        }

        float consumed = Math.min(pending, request);
        float left = pending - consumed;
        // A remainder of 0.01 or less is treated as used up, which keeps float leftovers from
        // lingering. The push direction belongs only to the heal entry, so it is cleared with it.
        if (left <= 0.01F) {
            data.m_128473_(key);
            if ("tortalix_pending_undead_potion_heal".equals(key)) {
                data.m_128473_("tortalix_pending_undead_heal_push_x");
                data.m_128473_("tortalix_pending_undead_heal_push_z");
            }
        } else {
            data.m_128350_(key, left);
        }
        return consumed;
    }

    private static void clearExpiredPendingUndeadPotion(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long expire = data.m_128454_("tortalix_pending_undead_potion_expire");
        // A zero expiry means nothing was ever queued. Expiry is strict, so amounts are still
        // usable on the expire tick itself.
        if (expire > 0L && level.m_46467_() > expire) {
            data.m_128473_("tortalix_pending_undead_potion_heal");
            data.m_128473_("tortalix_pending_undead_potion_harm");
            data.m_128473_("tortalix_pending_undead_potion_expire");
            data.m_128473_("tortalix_pending_undead_heal_push_x");
            data.m_128473_("tortalix_pending_undead_heal_push_z");
        }
    }

    private static void damageUndeadByHealPotion(Player player, float vanillaHealAmount) {
        // An undead player takes one and a half times the healing amount as damage: a level-one
        // heal of 4 becomes 6 damage.
        float damageAmount = vanillaHealAmount * 1.5F;
        // The recoil is applied only if the damage actually landed, so an invulnerable or blocked
        // player is not pushed.
        if (player.m_6469_(player.m_269291_().m_269425_(), damageAmount)) {
            applyUndeadHealPotionRecoil(player);
        }
    }

    private static void applyUndeadHealPotionRecoil(Player player) {
        CompoundTag data = player.getPersistentData();
        double x = data.m_128459_("tortalix_pending_undead_heal_push_x");
        double z = data.m_128459_("tortalix_pending_undead_heal_push_z");
        // Falls back to facing away from the look direction when no usable stored push exists. The
        // second length check covers a look vector that is itself almost vertical.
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
        // Marks the velocity change so it is sent to the client.
        player.f_19864_ = true;
    }

    private static float getInstantHealAmount(int amplifier) {
        // The amplifier is clamped to 0..12 before shifting, so the multiplier stays between 1 and
        // 4096 and the shift cannot overflow an int. Amplifier 0 gives 4, amplifier 1 gives 8.
        int level = 1 << Mth.m_14045_(amplifier, 0, 12);
        return 4.0F * level;
    }

    private static float getInstantHarmAmount(int amplifier) {
        // Same doubling as the heal amount but from a base of 6: amplifier 0 gives 6, amplifier 1
        // gives 12.
        int level = 1 << Mth.m_14045_(amplifier, 0, 12);
        return 6.0F * level;
    }

    private static boolean isLikelyInstantEffectAmount(float amount, float target) {
        // The float tolerance lets an incoming amount be matched to an expected instant-effect
        // value even with small rounding drift.
        return Math.abs(amount - target) < 0.01F;
    }

    private static void maybeAddBaseSkinSteveHeadDrop(LivingDropsEvent event, SteveBaseEntity steve) {
        if (!(steve.m_9236_() instanceof ServerLevel) || !isInfectableBaseSkinSteve(steve)) {
            return;
        }

        // The base chance is 10% plus 2% per looting level, capped at 100%; looting 3 gives 16%.
        // Negative looting counts as zero.
        float chance = Mth.m_14036_(0.10F + Math.max(0, event.getLootingLevel()) * 0.02F, 0.0F, 1.0F);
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

    private static boolean shouldSteveIgnorePlayerByHead(SteveBaseEntity steve, Player player) {
        if (player.m_7500_() || player.m_5833_() || !isWearingSteveHead(player)) {
            return false;
        }
        if (steve.m_21188_() == player || player.m_21214_() == steve) {
            return false;
        }
        // 144 is a squared distance, so a head-wearing player is only ignored at 12 blocks or
        // more. Creative and spectator players, and any player the Steve has just been fighting,
        // are never ignored this way.
        return steve.m_20280_(player) >= 144.0D;
    }

    private static boolean isWearingSteveHead(Player player) {
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STEVE_HEAD.get());
    }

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

    @Nullable
    private static Player getPlayerAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof Player player) {
            return player;
        }

        Entity directEntity = source.m_7640_();
        // Arrows and other projectiles are credited to the player who shot them, so ranged hits
        // count as player damage.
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
        // Unlike the player and zombie lookups, this also accepts a living direct entity when the
        // causing entity is not living.
        if (directEntity instanceof LivingEntity directLiving) {
            return directLiving;
        }
        return null;
    }

    private static void markProjectileAsTamedShot(Projectile projectile, Zombie shooter) {
        // The owner tag is removed when the shooter has no owner, so a reused projectile cannot
        // keep a former owner.
        projectile.getPersistentData().m_128379_("tortalix_tamed_projectile_shot", true);
        UUID ownerUuid = getTamedOwnerUuid(shooter);
        if (ownerUuid != null) {
            projectile.getPersistentData().m_128359_("tortalix_tamed_projectile_owner", ownerUuid.toString());
        } else {
            projectile.getPersistentData().m_128473_("tortalix_tamed_projectile_owner");
        }
    }

    private static boolean isTamedZombieProjectile(Projectile projectile) {
        return projectile.getPersistentData().m_128471_("tortalix_tamed_projectile_shot");
    }

    @Nullable
    private static UUID getProjectileTamedOwnerUuid(Projectile projectile) {
        return readUuid(projectile.getPersistentData().m_128461_("tortalix_tamed_projectile_owner"));
    }

    private static boolean isShieldBlockingAttack(LivingEntity defender, DamageSource source) {
        if (!defender.m_6117_() || defender.m_7655_() != InteractionHand.OFF_HAND || !defender.m_21206_().m_150930_(Items.f_42740_)) {
            return false;
        }

        // Damage types carrying this tag skip shield blocking entirely.
        if (source.m_269533_(DamageTypeTags.f_276146_)) {
            return false;
        }

        Vec3 sourcePos = source.m_7270_();
        // When the source has no position, the direct entity's position is used. Without any
        // finite position the hit cannot be blocked.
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
        // Only the horizontal direction is compared, so height differences do not decide whether
        // the shield faces the attacker.
        fromSource = new Vec3(fromSource.f_82479_, 0.0D, fromSource.f_82481_);

        double dot = fromSource.m_82526_(facing);
        // A negative dot product means the source is in front of the defender, the side the shield
        // covers.
        return Double.isFinite(dot) && dot < 0.0D;
    }

    private static void damageShieldOnBlock(LivingEntity defender, float blockedAmount) {
        ItemStack shield = defender.m_21206_();
        if (!shield.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            return;
        }

        // Hits below 3 damage do not wear the shield. From 3 up, wear is one plus the whole
        // damage: 5.7 damage costs 6 durability.
        if (blockedAmount < 3.0F) {
            return;
        }

        int shieldDamage = 1 + Mth.m_14143_(blockedAmount);
        shield.m_41622_(shieldDamage, defender, entity -> {
            // When the shield breaks, an active offhand block is also stopped so the entity does
            // not keep blocking with an empty hand.
            entity.m_21166_(EquipmentSlot.OFFHAND);
            if (entity.m_6117_() && entity.m_7655_() == InteractionHand.OFF_HAND) {
                entity.m_5810_();
            }
        });
    }

    private static void disableSteveShieldIfNeeded(SteveBaseEntity steve, DamageSource source) {
        LivingEntity attacker = getLivingAttacker(source);
        if (attacker == null) {
            return;
        }

        ItemStack steveShield = steve.m_21206_();
        // The attacker's weapon must be able to disable shields, and the defender must actually be
        // blocking with a shield in the offhand. Wardens always qualify.
        if (!canDisableShield(attacker, steve, steveShield)) {
            return;
        }

        if (!steve.m_6117_() || steve.m_7655_() != InteractionHand.OFF_HAND || !steve.m_21206_().m_150930_(Items.f_42740_)) {
            return;
        }

        steve.m_5810_();
        // Blocking is stopped and locked out for 100 ticks.
        steve.setShieldDisableCooldownTicks(100);
    }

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

    private static void applyDefenderDurabilityWear(LivingEntity defender, float damageAmount) {
        // Every armor piece loses one point plus one per full 6 damage: 13 damage costs 3 per
        // piece. The offhand wears by 1 only on hits of 6 or more.
        int armorWear = Math.max(1, 1 + Mth.m_14143_(damageAmount / 6.0F));

        damageDurability(defender, EquipmentSlot.HEAD, armorWear);
        damageDurability(defender, EquipmentSlot.CHEST, armorWear);
        damageDurability(defender, EquipmentSlot.LEGS, armorWear);
        damageDurability(defender, EquipmentSlot.FEET, armorWear);

        if (damageAmount >= 6.0F) {
            damageDurability(defender, EquipmentSlot.OFFHAND, 1);
        }
    }

    private static void applyAttackerDurabilityWear(LivingEntity attacker, DamageSource source) {
        damageDurability(attacker, EquipmentSlot.MAINHAND, 1);

        Entity direct = source.m_7640_();
        // Ranged hits wear the bow or crossbow an extra point on top of the normal mainhand wear.
        if (direct instanceof AbstractArrow || direct instanceof Projectile) {
            ItemStack mainHand = attacker.m_21205_();
            if (mainHand.m_150930_(Items.f_42717_) || mainHand.m_150930_(Items.f_42411_)) {
                damageDurability(attacker, EquipmentSlot.MAINHAND, 1);
            }
        }
    }

    private static void damageDurability(LivingEntity entity, EquipmentSlot slot, int amount) {
        if (amount <= 0) {
            return;
        }
        ItemStack stack = entity.m_6844_(slot);
        // Empty stacks and items without durability are skipped, so unbreakable gear is never
        // touched.
        if (stack.m_41619_() || !stack.m_41763_()) {
            return;
        }
        stack.m_41622_(amount, entity, broken -> broken.m_21166_(slot));
    }
}
