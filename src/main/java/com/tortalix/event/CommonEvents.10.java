package com.tortalix.event;
import com.tortalix.config.CommonConfig;
import com.tortalix.entity.PlayerZombieForm;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private static void setZombieTamed(ServerPlayer player, Zombie zombie) {
        // Taming by hand always starts in mode 0 (follow) and anchors at the zombie's current
        // block, so the stay position is only written if the mode is later cycled.
        applyZombieTamedState(player, zombie, 0, zombie.m_20183_());
        player.m_5661_(Component.m_237113_("Taming success"), true);
    }

    public static void setZombieTamedFromSpawnEgg(ServerPlayer player, Zombie zombie, BlockPos anchorPos) {
        if (!isTameableZombie(zombie)) {
            return;
        }
        // The config value is clamped to 0..2 before use, so an out-of-range setting falls back to
        // the nearest valid mode instead of an unknown one.
        int defaultMode = Mth.m_14045_(CommonConfig.TAMED_SPAWN_EGG_DEFAULT_MODE.get(), 0, 2);
        applyZombieTamedState(player, zombie, defaultMode, anchorPos);
    }

    /**
     * Writes every tamed-state key in one place; feed progress and requirement are reset to 0 so a
     * re-tamed zombie does not carry over old feeding counts.
     */
    private static void applyZombieTamedState(ServerPlayer player, Zombie zombie, int mode, @Nullable BlockPos anchorPos) {
        CompoundTag tag = zombie.getPersistentData();
        tag.m_128379_("tortalix_tamed_zombie", true);
        tag.m_128359_("tortalix_tamed_zombie_owner", player.m_20148_().toString());
        tag.m_128405_("tortalix_tamed_mode", Mth.m_14045_(mode, 0, 2));
        tag.m_128405_("tortalix_tamed_feed_progress", 0);
        tag.m_128405_("tortalix_tamed_feed_required", 0);
        // The same keys are also added as entity tags, alongside the persistent data, so both
        // forms of the tamed marker stay in step.
        zombie.m_20049_("tortalix_tamed_zombie");
        zombie.m_20049_("tortalix_tamed_zombie_owner");
        // Marks the zombie persistent so a tamed zombie is not despawned like an ordinary hostile
        // mob.
        zombie.m_21530_();
        // Stay and patrol need an anchor; a null anchor falls back to the zombie's own block, and
        // navigation is stopped so it does not keep walking off.
        if (mode == 1 || mode == 2) {
            setTamedZombieStayPos(zombie, anchorPos != null ? anchorPos : zombie.m_20183_());
            zombie.m_21573_().m_26573_();
        }
        // Clears any current target so the newly tamed zombie does not keep attacking whatever it
        // was chasing, including the player who tamed it.
        zombie.m_6710_(null);
        spawnTameParticles((ServerLevel) zombie.m_9236_(), zombie, true);
    }

    /**
     * Reapplies persistence and the tags from the stored data; the owner tag is only restored when
     * the stored owner text parses as a UUID.
     */
    private static void reinforceTamedZombiePersistence(Zombie zombie) {
        zombie.m_21530_();
        zombie.m_20049_("tortalix_tamed_zombie");
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        if (ownerUuid != null) {
            zombie.m_20049_("tortalix_tamed_zombie_owner");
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

    private static void cycleTamedZombieMode(ServerPlayer player, Zombie zombie) {
        // Cycles 0 follow, 1 stay, 2 patrol, then back to 0; a stored value outside 0..2 is
        // clamped first, so it still lands on one of these.
        int mode = (getTamedZombieMode(zombie) + 1) % 3;
        setTamedZombieMode(zombie, mode);
        if (mode == 1 || mode == 2) {
            // Entering stay or patrol re-anchors at the current block, so the zombie stays or
            // patrols where the player switched it.
            setTamedZombieStayPos(zombie, zombie.m_20183_());
        }
        // Navigation is stopped on every switch, including back to follow, so the old path is
        // dropped.
        zombie.m_21573_().m_26573_();
        Component label = switch (mode) {
            case 1 -> Component.m_237113_("Zombie mode: stay");
            case 2 -> Component.m_237113_("Zombie mode: patrol");
            default -> Component.m_237113_("Zombie mode: follow");
        };
        player.m_5661_(label, true);
    }

    /**
     * Layout of the two-row chest: slots 0-8 are label icons, 9-14 mirror head, chest, legs, feet,
     * main hand and off hand, and 15-17 hold the stored items.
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
        // Equipment is copied in, so edits only reach the zombie when the menu closes.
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
                // The menu closes once the zombie is no longer alive, so items cannot be edited
                // for a dead zombie.
                return zombie.m_6084_();
            }

            @Override
            public void m_150399_(int slotId, int button, ClickType clickType, Player viewer) {
                // Slots 0-8 are label icons and cannot be interacted with
                if (slotId >= 0 && slotId < 9) {
                    return;
                }
                super.m_150399_(slotId, button, clickType, viewer);
                // After each click, armour that does not fit its slot is moved out at once instead
                // of waiting for the menu to close.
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
                // Everything is written back on close; this is the only point where the menu
                // contents reach the zombie.
                applyZombieEquipmentFromContainer(zombie, menuInventory);
            }
                },
                Component.m_237113_("Zombie Equipment")
        ));
    }

    private static void applyZombieEquipmentFromContainer(Zombie zombie, SimpleContainer menuInventory) {
        // Normalising once more here catches anything a shift-click or another path left in an
        // armour slot.
        normalizeEquipSlots(zombie, menuInventory);
        zombie.m_8061_(EquipmentSlot.HEAD, menuInventory.m_8020_(9));
        zombie.m_8061_(EquipmentSlot.CHEST, menuInventory.m_8020_(10));
        zombie.m_8061_(EquipmentSlot.LEGS, menuInventory.m_8020_(11));
        zombie.m_8061_(EquipmentSlot.FEET, menuInventory.m_8020_(12));
        // While a main hand is saved for auto-feeding, the zombie is holding food; writing slot 13
        // now would replace that food with the saved item.
        if (!isTamedZombieAutoFeedingSession(zombie)) {
            zombie.m_8061_(EquipmentSlot.MAINHAND, menuInventory.m_8020_(13));
        }
        zombie.m_8061_(EquipmentSlot.OFFHAND, menuInventory.m_8020_(14));
        saveStorageFromContainer(zombie, menuInventory);
    }

    /**
     * Shows the saved main hand while auto-feeding is active, so the player sees and edits the
     * real weapon rather than the held food.
     */
    private static ItemStack getZombieMainHandForEquipmentMenu(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        if (persistentData.m_128471_("tortalix_tamed_auto_feed_has_saved_main_hand")
                && persistentData.m_128425_("tortalix_tamed_auto_feed_saved_main_hand", 10)) {
            ItemStack saved = ItemStack.m_41712_(persistentData.m_128469_("tortalix_tamed_auto_feed_saved_main_hand"));
            if (!saved.m_41619_()) {
                return saved.m_41777_();
            }
        }
        return zombie.m_21205_().m_41777_();
    }

    private static boolean isTamedZombieAutoFeedingSession(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        return persistentData.m_128471_("tortalix_tamed_auto_feed_has_saved_main_hand")
                && persistentData.m_128425_("tortalix_tamed_auto_feed_saved_main_hand", 10);
    }

    /**
     * Only armour slots are checked; hands accept any item.
     */
    private static void normalizeEquipSlots(Zombie zombie, SimpleContainer menuInventory) {
        normalizeEquipSlot(zombie, menuInventory, 9, EquipmentSlot.HEAD);
        normalizeEquipSlot(zombie, menuInventory, 10, EquipmentSlot.CHEST);
        normalizeEquipSlot(zombie, menuInventory, 11, EquipmentSlot.LEGS);
        normalizeEquipSlot(zombie, menuInventory, 12, EquipmentSlot.FEET);
    }

    /**
     * An item the zombie cannot wear in this slot goes to storage; whatever does not fit there is
     * dropped at the zombie, so nothing is lost.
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
     * Fills storage slots 15-17 in order. An empty slot takes the whole remaining stack; otherwise
     * matching stacks are topped up to their max size. Example: 10 pending onto a 60/64 stack
     * moves 4 and leaves 6 for the next slot.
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

    private static void loadStorageToContainer(Zombie zombie, SimpleContainer menuInventory) {
        // Storage slots are cleared first so entries missing from the saved list show as empty and
        // do not keep stale items.
        ListTag tag = zombie.getPersistentData().m_128437_("tortalix_tamed_storage_items", 10);
        for (int slot = 15; slot <= 17; slot++) {
            menuInventory.m_6836_(slot, ItemStack.f_41583_);
        }
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag stackTag = tag.m_128728_(i);
            // Slot is stored as a signed byte; masking with 255 reads it back as 0..255, and only
            // 15..17 are accepted.
            int slot = stackTag.m_128445_("Slot") & 255;
            if (slot >= 15 && slot <= 17) {
                menuInventory.m_6836_(slot, ItemStack.m_41712_(stackTag));
            }
        }
    }

    private static void saveStorageFromContainer(Zombie zombie, SimpleContainer menuInventory) {
        ListTag tag = new ListTag();
        // Empty slots are not saved, so the list holds at most three entries, each tagged with its
        // menu slot.
        for (int slot = 15; slot <= 17; slot++) {
            ItemStack stack = menuInventory.m_8020_(slot);
            if (!stack.m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                stackTag.m_128344_("Slot", (byte) slot);
                stack.m_41739_(stackTag);
                tag.add(stackTag);
            }
        }
        zombie.getPersistentData().m_128365_("tortalix_tamed_storage_items", tag);
    }

    private static List<ItemStack> getStoredTamedZombieItems(Zombie zombie) {
        ListTag tag = zombie.getPersistentData().m_128437_("tortalix_tamed_storage_items", 10);
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            stacks.add(ItemStack.m_41712_(tag.m_128728_(i)));
        }
        return stacks;
    }

    private static ItemStack createMenuLabel(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(Component.m_237113_(name));
        // The marker tag lets label icons be told apart from real items of the same type.
        stack.m_41784_().m_128379_("tortalix_menu_label", true);
        return stack;
    }

    private static int getTamedZombieMode(Zombie zombie) {
        return Mth.m_14045_(zombie.getPersistentData().m_128451_("tortalix_tamed_mode"), 0, 2);
    }

    private static void setTamedZombieMode(Zombie zombie, int mode) {
        zombie.getPersistentData().m_128405_("tortalix_tamed_mode", Mth.m_14045_(mode, 0, 2));
    }

    /**
     * If any of the three coordinates is missing, the current block is stored and used, so the
     * zombie always has an anchor afterwards.
     */
    private static BlockPos getOrInitStayPos(Zombie zombie) {
        CompoundTag persistentData = zombie.getPersistentData();
        if (persistentData.m_128441_("tortalix_tamed_stay_x") && persistentData.m_128441_("tortalix_tamed_stay_y") && persistentData.m_128441_("tortalix_tamed_stay_z")) {
            return new BlockPos(
                    persistentData.m_128451_("tortalix_tamed_stay_x"),
                    persistentData.m_128451_("tortalix_tamed_stay_y"),
                    persistentData.m_128451_("tortalix_tamed_stay_z")
            );
        }
        BlockPos stayPos = zombie.m_20183_();
        setTamedZombieStayPos(zombie, stayPos);
        return stayPos;
    }

    private static void setTamedZombieStayPos(Zombie zombie, BlockPos pos) {
        CompoundTag persistentData = zombie.getPersistentData();
        persistentData.m_128405_("tortalix_tamed_stay_x", pos.m_123341_());
        persistentData.m_128405_("tortalix_tamed_stay_y", pos.m_123342_());
        persistentData.m_128405_("tortalix_tamed_stay_z", pos.m_123343_());
    }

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

    private static boolean isZombieShieldAiEnabled(Zombie zombie) {
        if (!CommonConfig.ZOMBIE_SHIELD_ENABLED.get()) {
            return false;
        }
        return isTamedZombie(zombie) || CommonConfig.UNTAMED_ZOMBIE_SHIELD_ENABLED.get();
    }

    private static boolean isZombieHuskDrowned(Entity entity) {
        if (entity instanceof Zombie zombie) {
            // Plain Zombie is matched by exact class, so other Zombie subclasses are excluded
            // unless they are Husk or Drowned.
            return (zombie instanceof Husk || zombie instanceof Drowned || zombie.getClass() == Zombie.class) && !(zombie instanceof ZombifiedPiglin);
        }
        return false;
    }

    private static boolean isTamedZombie(Zombie zombie) {
        return zombie.getPersistentData().m_128471_("tortalix_tamed_zombie");
    }

    private static boolean isTamedBy(Zombie zombie, Player player) {
        UUID ownerUuid = getTamedOwnerUuid(zombie);
        return ownerUuid != null && ownerUuid.equals(player.m_20148_());
    }

    @Nullable
    private static UUID getTamedOwnerUuid(Zombie zombie) {
        String ownerText = zombie.getPersistentData().m_128461_("tortalix_tamed_zombie_owner");
        return readUuid(ownerText);
    }

    @Nullable
    private static UUID readUuid(String raw) {
        // Blank or malformed owner text reads as no owner instead of throwing.
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static void syncPlayerForms(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            ModNetwork.syncPlayerForm(player, PlayerZombieForm.getForm(player));
        }
    }

    private static Component getFormMessage(int form) {
        return switch (form) {
            case 1 -> Component.m_237113_("You transformed into Husk form");
            case 2 -> Component.m_237113_("You transformed into Drowned form");
            default -> Component.m_237113_("You reverted to Zombie form");
        };
    }

    private static SoundEvent getFormTransitionSound(int form) {
        return switch (form) {
            case 1 -> SoundEvents.f_12043_;
            case 2 -> SoundEvents.f_11815_;
            default -> SoundEvents.f_12598_;
        };
    }

    private static SoundEvent getFormHurtSound(int form) {
        return switch (form) {
            case 1 -> SoundEvents.f_12046_;
            case 2 -> SoundEvents.f_11819_;
            default -> SoundEvents.f_12608_;
        };
    }

    private static SoundEvent getFormDeathSound(int form) {
        return switch (form) {
            case 1 -> SoundEvents.f_12045_;
            case 2 -> SoundEvents.f_11817_;
            default -> SoundEvents.f_12603_;
        };
    }

    private static boolean isImmediateThreatToSteve(Mob mob, SteveBaseEntity steve) {
        if (isGuardVillagerEntity(mob)) {
            return false;
        }
        // Guard villagers, non-enemies, creepers and other Steve entities never count; otherwise a
        // mob is a threat if either side is targeting or was last hurt by the other.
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
        // The Wither is always treated as neutral undead; zombies, zombified piglins and zoglins
        // are excluded here and handled by their own rules.
        return mob.m_6336_() == MobType.f_21641_;
    }

    private static boolean shouldNeutralUndeadIgnorePlayerTarget(Mob mob, Player player) {
        if (isFriendlyZombieMob(mob)) {
            return true;
        }
        // Neutral undead still fight back against a player who last hurt them.
        return isNeutralUndeadMob(mob) && mob.m_21188_() != player;
    }

    private static boolean shouldClearWitherPlayerTargets(WitherBoss wither) {
        if (wither.m_5448_() instanceof Player playerTarget && shouldNeutralUndeadIgnorePlayerTarget(wither, playerTarget)) {
            return true;
        }

        // The Wither keeps three extra head targets by entity id; 0 means that head has no target.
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

    private static void clearWitherPlayerTargets(WitherBoss wither) {
        if (wither.m_5448_() instanceof Player playerTarget) {
            clearAggroFrom(wither, playerTarget);
        }

        // The main target is cleared even when it is not a player; only the extra heads are
        // filtered to players.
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
        // Besides the two known namespaces, any namespace containing "guard" matches when its path
        // mentions a guard or villager.
        return namespace.contains("guard") && (path.contains("guard") || path.contains("villager"));
    }

    /**
     * Hard always passes, normal passes half the time, and easy or peaceful never pass.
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

}
