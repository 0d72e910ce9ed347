package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.network.ModNetwork;
import com.mojang.datafixers.util.Either;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    private static final EquipmentSlot[] INFECTION_EQUIPMENT_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    };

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

        // This is read before the source check, because it later decides whether the new zombie
        // gets the protection from player damage.
        boolean playerInfection = isPlayerDamageSource(event.getSource());
        if (!isSteveInfectionSource(event.getSource())) {
            return;
        }

        // Conversion only happens on a hit that would kill. Any damage below current health is
        // left to apply normally.
        if (event.getAmount() < steve.m_21223_()) {
            return;
        }

        // The infection roll runs first. Armour resistance is only checked once the roll has
        // passed.
        if (!passesVillagerInfectionRoll(server, steve.m_217043_())) {
            return;
        }

        // 根据盔甲材质计算感染抵抗概率
        double infectionResistance = calculateInfectionResistance(steve);
        // A draw below the resistance blocks the conversion, and the lethal damage then goes
        // ahead. A resistance of 1.0 or more always blocks it.
        if (steve.m_217043_().m_188500_() < infectionResistance) {
            return; // 抵抗成功，不会转化
        }

        // The equipment is copied before the conversion, because the original entity's items are
        // not read back after it is replaced.
        ItemStack[] preservedEquipment = new ItemStack[INFECTION_EQUIPMENT_SLOTS.length];
        for (int i = 0; i < INFECTION_EQUIPMENT_SLOTS.length; i++) {
            EquipmentSlot slot = INFECTION_EQUIPMENT_SLOTS[i];
            preservedEquipment[i] = steve.m_6844_(slot).m_41777_();
        }

        Zombie zombie = steve.m_21406_(EntityType.f_20501_, true);
        // If no zombie comes back from the conversion, the damage is not cancelled, so the entity
        // simply dies.
        if (zombie == null) {
            return;
        }

        // The lethal damage is cancelled only once a zombie exists.
        event.setCanceled(true);
        if (playerInfection) {
            markRecentInfectionProtection(zombie, server);
        }
        // Spawn finalisation runs before the saved equipment is restored. Otherwise the gear it
        // rolls would overwrite the restored items.
        zombie.m_6518_(server, server.m_6436_(zombie.m_20183_()), MobSpawnType.CONVERSION, new Zombie.ZombieGroupData(false, true), null);

        for (int i = 0; i < INFECTION_EQUIPMENT_SLOTS.length; i++) {
            EquipmentSlot slot = INFECTION_EQUIPMENT_SLOTS[i];
            zombie.m_8061_(slot, preservedEquipment[i]);
        }
        ensureZombieShieldGoal(zombie);
        ensureZombieMixedRangedGoal(zombie);
        ensureZombieTargetsSteves(zombie);

        if (steve.m_8077_()) {
            zombie.m_6593_(steve.m_7770_());
            zombie.m_20340_(steve.m_20151_());
        }

        // Plays the world event for a conversion at the zombie's position.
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
        double finalResistance = totalResistance;
        
        return finalResistance;
    }

    // Player armor bonus must be applied on server players after login/respawn/clone/dimension change.
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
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

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSleepingTimeCheck(SleepingTimeCheckEvent event) {
        Player player = event.getEntity();
        // Sleep rules only change in dimensions where this dimension-type flag is set.
        if (!player.m_9236_().m_6042_().f_63862_()) {
            return;
        }

        if (player.m_9236_().m_46461_() && CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.get()) {
            event.setResult(Event.Result.ALLOW);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerUseBedAtNight(PlayerInteractEvent.RightClickBlock event) {
        // Only the server decides on sleeping; the client passes through.
        if (event.getLevel().m_5776_()) {
            return;
        }

        // Only the main hand is handled, so one right-click never tries to sleep twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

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
            Either<Player.BedSleepingProblem, Unit> sleepResult = player.m_7720_(bedPos);

            if (sleepResult.right().isPresent()) {
                event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            Player.BedSleepingProblem problem = sleepResult.left().orElse(Player.BedSleepingProblem.OTHER_PROBLEM);
            // When only nearby monsters are in the way, the respawn point is set and sleep starts
            // anyway.
            if (problem == Player.BedSleepingProblem.NOT_SAFE) {
                // Ignore nearby monsters: set the respawn point and sleep anyway.
                player.m_9158_(event.getLevel().m_46472_(), bedPos, player.m_146908_(), false, true);
                player.m_5802_(bedPos);
                ((ServerLevel) event.getLevel()).m_8878_();
                event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }

            if (problem.m_36423_() != null) {
                player.m_5661_(problem.m_36423_(), true);
            }
            event.setCancellationResult(net.minecraft.world.InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }

        // At night, when night sleep is turned off, use of the bed is refused. During the day,
        // when day sleep is off, the bed is left to vanilla handling.
        if (!day) {
            player.m_5661_(Component.m_237113_("你只能在白天入睡"), true);
            event.setCancellationResult(net.minecraft.world.InteractionResult.FAIL);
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

        long dayTime = level.m_46468_();
        // Snaps back to the start of the current 24000-tick day with floorMod, so a negative day
        // time still gives a boundary at or below it. For example, dayTime 30500 gives a dayStart
        // of 24000.
        long dayStart = dayTime - Math.floorMod(dayTime, 24000L);
        // Nightfall falls at tick 13000 of the day. From dayTime 30500 the target is 37000.
        long targetNight = dayStart + 13000L;
        // If nightfall today is already at or behind the current time, the skip goes to the next
        // day's nightfall. With targetNight 37000 and dayTime 38000, the target becomes 61000.
        if (targetNight <= dayTime) {
            targetNight += 24000L;
        }
        // The value passed here is an absolute day time, not a delta added to the current one.
        event.setTimeAddition(targetNight);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        MobEffectInstance effectInstance = event.getEffectInstance();
        // Players never receive this effect; the result is denied at the highest priority.
        if (effectInstance.m_19544_() == MobEffects.f_19614_) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerInstantHealFallback(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        if (isUndeadPotionConversion(player)) {
            return;
        }

        // Only a heal tied to a recorded splash is turned into damage. Other heals go ahead
        // unchanged.
        float amount = consumePendingUndeadPotion(player, "tortalix_pending_undead_potion_heal", event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        // The original heal is cancelled before the damage runs, so the player is never both
        // healed and hurt by the same potion.
        event.setCanceled(true);
        runUndeadPotionConversion(player, () -> damageUndeadByHealPotion(player, amount));
    }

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

        // The pending value recorded at impact is used, not the event's amount. Zero or less means
        // no splash was recorded for this player, and the normal hurt goes ahead.
        float amount = consumePendingUndeadPotion(player, "tortalix_pending_undead_potion_harm", event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        event.setCanceled(true);
        // Undead players heal from harm at two thirds of the harm amount. A pending 6 gives 4
        // health.
        runUndeadPotionConversion(player, () -> player.m_5634_(amount * 0.6666667F));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUndeadPlayerInstantHarmAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        // While a conversion is running, the heal or damage it starts must pass through untouched.
        // Otherwise the handlers would call back into themselves.
        if (isUndeadPotionConversion(player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268515_) && !source.m_276093_(DamageTypes.f_268530_)) {
            return;
        }

        // This handles the same harm sources at the attack stage. Whichever of this handler or the
        // hurt handler runs first consumes the pending value, so the conversion applies once.
        float amount = consumePendingUndeadPotion(player, "tortalix_pending_undead_potion_harm", event.getAmount());
        if (amount <= 0.0F) {
            return;
        }
        event.setCanceled(true);
        runUndeadPotionConversion(player, () -> player.m_5634_(amount * 0.6666667F));
    }

    // Records pending instant heal/harm for players near a splash potion, scaled by distance.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof ThrownPotion thrownPotion)) {
            return;
        }
        if (thrownPotion.m_9236_().m_5776_()) {
            return;
        }

        ItemStack stack = thrownPotion.m_7846_();
        // Potions thrown from this item type are skipped before any pending amount is recorded.
        if (stack.m_150930_(Items.f_42739_)) {
            return;
        }

        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
        if (effects.isEmpty()) {
            return;
        }

        AABB area = thrownPotion.m_20191_().m_82377_(4.0, 2.0, 4.0);
        for (Player player : thrownPotion.m_9236_().m_6443_(Player.class, area, LivingEntity::m_6084_)) {
            double distanceSq = thrownPotion.m_20280_(player);
            // The box reaches 4 blocks sideways but only 2 vertically. Players whose centre is 4
            // blocks or more away are dropped, so the reach is a sphere inside the box.
            if (distanceSq >= 16.0) {
                continue;
            }

            // Scale falls off linearly with distance from the potion: 1.0 at the centre and 0.0 at
            // 4 blocks. At 2 blocks it is 0.5.
            double scale = 1.0 - Math.sqrt(distanceSq) / 4.0;
            // The entity the potion struck directly always gets the full effect, whatever its
            // distance.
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
                    // The value is rounded half up. A base of 6 at scale 0.5 gives floor(3.0 +
                    // 0.5) = 3.
                    pendingHeal += (float) Math.floor(scale * getInstantHealAmount(effect.m_19564_()) + 0.5);
                } else if (effect.m_19544_() == MobEffects.f_19602_) {
                    pendingHarm += (float) Math.floor(scale * getInstantHarmAmount(effect.m_19564_()) + 0.5);
                }
            }

            if (pendingHeal > 0.0F) {
                addPendingUndeadPotionHeal(player, pendingHeal, thrownPotion.m_20182_());
            }
            if (pendingHarm > 0.0F) {
                addPendingUndeadPotionHarm(player, pendingHarm);
            }
        }
    }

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
        int directFeedType = getDirectFeedItemType(held);
        boolean holdsDirectFeed = directFeedType != 0;

        // On the client, the click is only consumed when direct-feed food is held, which keeps the
        // client in step with what the server accepts.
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

        // Sneaking on your own tamed zombie opens its equipment, even with nothing in hand.
        if (serverPlayer.m_6144_() && isTamedBy(zombie, serverPlayer)) {
            openTamedZombieEquipmentMenu(serverPlayer, zombie);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        if (!holdsDirectFeed) {
            return;
        }

        // An untamed zombie can only be fed with feed type 1. Other feed types only work on
        // zombies that are already tamed.
        boolean eligible = isTamedZombie(zombie) || directFeedType == 1;
        if (!eligible) {
            event.setCancellationResult(InteractionResult.PASS);
            return;
        }
        if (isTamedZombie(zombie) && !isTamedBy(zombie, serverPlayer)) {
            event.setCancellationResult(InteractionResult.PASS);
            return;
        }
        // Feeding the owner's own zombie at full health uses the click but does nothing else.
        if (isTamedBy(zombie, serverPlayer) && zombie.m_21223_() >= zombie.m_21233_()) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        feedZombieForTaming(serverPlayer, zombie, held, directFeedType);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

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

        // The owner sneaking and attacking cycles the zombie's mode instead of hitting it.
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
        // This applies only to direct melee, where the zombie itself is the direct source. Its
        // projectiles are not suppressed.
        if (event.getSource().m_7640_() != zombie || !isShieldRangedCapableZombie(zombie)) {
            return;
        }

        ItemStack weapon = zombie.m_21205_();
        if (!isRangedWeapon(weapon)) {
            return;
        }

        LivingEntity victim = event.getEntity();
        event.setCanceled(true);
        double minDistanceSqr = getZombieMinRangedDistanceSqr(weapon.m_150930_(Items.f_42717_));
        // The zombie backs away once the target is inside 1.5 times the minimum squared distance
        // for the weapon it holds.
        if (zombie.m_20280_(victim) < minDistanceSqr * 1.5D) {
            steerZombieAwayForRangedCombat(zombie, victim, weapon.m_150930_(Items.f_42717_));
        }
    }

    // Recently infected entities are briefly immune to damage from players.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRecentlyInfectedProtection(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        // This lets the handler cover any entity that carries the marker, not only newly converted
        // zombies.
        if (!hasRecentInfectionProtection(victim) || !isPlayerDamageSource(event.getSource())) {
            return;
        }
        event.setCanceled(true);
    }

}
