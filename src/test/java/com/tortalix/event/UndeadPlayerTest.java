/*
 * Drives the mod's undead-player rules through one booted host, level and server player: potions
 * that act inverted with a recoil, refused m_7292_ effects, eating, bed use by day and night,
 * villagers and base-skin Steves turned into zombies by a killing hit, and the Steve head worn
 * against Steve targeting. boot runs once and switches off some Steve spawning and all four Steve
 * armour chances. reset runs before each test and puts the player back at (0.5, 64, 0.5) with
 * setHealth(20) at day time 14000 on HARD. clearMobs runs after each test and removes every
 * non-player entity. Several tests set a static config option and set it back before they return,
 * because later tests read the same options.
 */
package com.tortalix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.registry.ModEntities;
import com.tortalix.registry.ModItems;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The zombie player's undead potions, food, sleep, and infection of villagers and Steves, with the Steve head. */
class UndeadPlayerTest {
    /**
     * JUnit fills this static field with one temporary directory shared by every test in the
     * class, and boot hands it to the host as the game directory.
     */
    @TempDir
    static Path gameDir;

    static ExampleHost host;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * A villager type built here with MISC category and a 0.6 by 1.95 size, so that host.spawn can
     * create villagers for the infection tests.
     */
    static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, MobCategory.MISC, 0.6F, 1.95F, "villager");
    /**
     * A block named "red_bed" that useBed places wherever the player is to use a bed.
     */
    static final Block BED = new Block("red_bed", false, false);

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        level = host.level;
        player = host.player;
        // With these spawns off and every armour chance at 0.0, a Steve from steve() wears only
        // the armour the test passes in, and the armour test's chances are not changed by random
        // gear.
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        CommonConfig.STEVE_ARMOR_HELMET_CHANCE.set(0.0D);
        CommonConfig.STEVE_ARMOR_CHESTPLATE_CHANCE.set(0.0D);
        CommonConfig.STEVE_ARMOR_LEGGINGS_CHANCE.set(0.0D);
        CommonConfig.STEVE_ARMOR_BOOTS_CHANCE.set(0.0D);
    }

    @BeforeEach
    void reset() {
        // Done first, so a test that ended with the player in bed does not leave him asleep for
        // the next test.
        player.stopSleeping();
        player.setPos(0.5D, 64.0D, 0.5D);
        player.m_20256_(Vec3.f_82478_);
        player.setHealth(20.0F);
        // 14000 is treated as night by the bed tests:
        // bedAndSleepingTimeFollowTheDayAndNightSettings relies on it when it expects a refusal
        // with night sleep off.
        level.setDayTime(14000L);
        level.setDifficulty(Difficulty.HARD);
        host.runTicks(5); // the attack strength recharges
    }

    @AfterEach
    void clearMobs() {
        // The single level.tick() afterwards lets the level act on the m_146870_ calls before the
        // next test lists the level's entities.
        level.getEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        level.tick();
    }

    private static ItemStack potion(Item item, Potion potion) {
        // Builds a stack of the given item and applies the potion to it with PotionUtils.m_43549_,
        // so the same helper serves both drink and splash.
        return PotionUtils.m_43549_(new ItemStack(item), potion);
    }

    private static void drink(Potion potion) {
        // The potion goes into the main hand, because m_7203_ below is called with MAIN_HAND and
        // uses whatever that slot holds.
        player.m_8061_(EquipmentSlot.MAINHAND, potion(Items.f_42589_, potion));
        Items.f_42589_.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // 32 ticks is long enough for the use to finish; the rotten flesh check in
        // poisonIsRefusedToPlayersAndRottenFleshClearsHunger shows that the effect is still
        // present after 31 ticks and gone after 32.
        host.runTicks(32);
    }

    private static void splash(Potion potion, double x, double y, double z, Vec3 motion) {
        // The owner is null, so the result cannot depend on who threw the potion, only on where it
        // lands.
        ThrownPotion thrown = new ThrownPotion(level, null);
        thrown.m_37446_(potion(Items.f_42736_, potion));
        thrown.setPos(x, y, z);
        thrown.m_20256_(motion);
        level.m_7967_(thrown);
        host.runTicks(2); // the splash, then the player moves by the recoil
    }

    @Test
    void drunkHealingHurtsWithRecoilAndDrunkHarmingHeals() {
        // From reset's 20, the potion takes 6 and leaves 14. The recoil changes z by -0.35 and
        // leaves x at 0.5. From 10, the second potion adds 4 and gives 14.
        drink(Potions.f_43581_);
        assertEquals(14.0F, player.m_21223_(), "a heal of 4 becomes 6 damage");
        assertEquals(0.5D - 0.35D, player.m_20189_(), 1e-9, "pushed back, away from where he looks");
        assertEquals(0.5D, player.m_20185_(), 1e-9);

        player.setHealth(10.0F);
        drink(Potions.f_43583_);
        assertEquals(14.0F, player.m_21223_(), "a harm of 6 heals 4");
    }

    @Test
    void splashedPotionsActByDistanceWithRecoilAwayFromTheSplash() {
        // A direct hit from the east: full effect, and a push away from the splash, to the west.
        splash(Potions.f_43581_, 3.5D, 64.9D, 0.5D, new Vec3(-3.0D, 0.0D, 0.0D));
        // The direct hit with Potions.f_43581_ takes the full 6 from 20, and the recoil moves x
        // from 0.5 to 0.15.
        assertEquals(14.0F, player.m_21223_());
        assertEquals(0.5D - 0.35D, player.m_20185_(), 1e-9);
        assertEquals(0.5D, player.m_20189_(), 1e-9);

        // Landing about 2 blocks east: half of 4 is 2, which becomes 3 damage; half of 6 is 3, which heals 2.
        player.setPos(0.5D, 64.0D, 0.5D);
        // A Blocks.f_50069_ block at (2, 63, 0) gives the falling potion something to land on
        // about 2 blocks east of the player, which sets up the half-strength case.
        level.m_7731_(new BlockPos(2, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        player.setHealth(20.0F);
        splash(Potions.f_43581_, 2.5D, 64.5D, 0.5D, new Vec3(0.0D, -1.0D, 0.0D));
        // Half strength: 20 - 3 = 17.
        assertEquals(17.0F, player.m_21223_());
        player.setHealth(10.0F);
        player.setPos(0.5D, 64.0D, 0.5D);
        splash(Potions.f_43583_, 2.5D, 64.5D, 0.5D, new Vec3(0.0D, -1.0D, 0.0D));
        // From 10, the halved Potions.f_43583_ adds 2, giving 12.
        assertEquals(12.0F, player.m_21223_());
        // The landing block is replaced with Blocks.f_50016_ again so that later tests do not find
        // it in their way.
        level.m_7731_(new BlockPos(2, 63, 0), Blocks.f_50016_.m_49966_(), 3);

        // Heals and magic damage with no potion behind them act as they are.
        player.m_5634_(3.0F);
        // 12 + 3 = 15, with no change to the amount.
        assertEquals(15.0F, player.m_21223_());
        player.m_6469_(player.m_269291_().m_269425_(), 5.0F);
        // 15 - 5 = 10: damage from m_269425_ with no potion behind it is not inverted.
        assertEquals(10.0F, player.m_21223_());
    }

    @Test
    void poisonIsRefusedToPlayersAndRottenFleshClearsHunger() {
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0)));
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        // The zombie is spawned at x = 3000, far from the player, so it only serves as a
        // non-player to compare with.
        Zombie zombie = host.spawn(EntityType.f_20501_, 3000.0D, 64.0D, 0.0D);
        assertTrue(zombie.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0)), "only players refuse it");

        // A 600-tick MobEffects.f_19612_ effect is given first, so the eating below has something
        // to clear.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 600, 0));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42583_, 2));
        Items.f_42583_.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // At 31 ticks the food is still being eaten and the effect remains. Only the 32nd tick
        // finishes the use and clears it.
        host.runTicks(31);
        assertTrue(player.m_21023_(MobEffects.f_19612_));
        host.runTicks(1);
        assertFalse(player.m_21023_(MobEffects.f_19612_));
    }

    private static PlayerInteractEvent.RightClickBlock useBed(BlockPos bed) {
        // The bed block is placed with flag 3 before the event is posted, so the mod's handler
        // finds a bed at the clicked position.
        level.m_7731_(bed, BED.m_49966_(), 3);
        // A RightClickBlock event on the top face, posted directly to the Forge bus. The caller
        // reads the returned event's cancel flag and cancellation result to see what the handler
        // decided.
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, bed, Direction.UP);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void sleepingByDaySkipsToNightfall() {
        // 24500 is half a thousand ticks into the next day, which is day time in this mod's sense.
        level.setDayTime(24500L);
        PlayerInteractEvent.RightClickBlock event = useBed(new BlockPos(0, 64, 0));
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertTrue(player.isSleeping());
        // The player is still asleep after 99 ticks and wakes on the 100th. The clock then reads
        // 24000 + 13000 = 37000, the nightfall of the same day, not the next morning.
        host.runTicks(99);
        assertTrue(player.isSleeping(), "the day does not wake him");
        host.runTicks(1);
        assertFalse(player.isSleeping());
        assertEquals(24000L + 13000L, level.m_46468_());
    }

    @Test
    void bedAndSleepingTimeFollowTheDayAndNightSettings() {
        BlockPos bed = new BlockPos(0, 64, 0);
        // By night, night sleep off: refused with a message.
        PlayerInteractEvent.RightClickBlock event = useBed(bed);
        // With night sleep off, the handler cancels with FAIL, leaves the player awake and sends a
        // message. The last client message has to be the handler's refusal text.
        assertEquals(InteractionResult.FAIL, event.getCancellationResult());
        assertFalse(player.isSleeping());
        List<Component> messages = player.getClientMessages();
        assertEquals("你只能在白天入睡", messages.get(messages.size() - 1).getString());

        // Night sleep on: sleeps, and the night ends in the morning as usual.
        CommonConfig.PLAYER_CAN_SLEEP_DURING_NIGHT.set(true);
        assertTrue(useBed(bed).isCanceled());
        assertTrue(player.isSleeping());
        // After 100 ticks asleep from reset's 14000, the clock reads 24000, the next morning.
        host.runTicks(100);
        // The option is set back before the assertion, so a failed check cannot leave night sleep
        // on for later tests.
        CommonConfig.PLAYER_CAN_SLEEP_DURING_NIGHT.set(false);
        assertEquals(24000L, level.m_46468_());

        // By day, day sleep off: the bed is left to the game, which says it is not the time.
        CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.set(false);
        assertFalse(useBed(bed).isCanceled());
        // With the event not cancelled, the game's own m_7720_ check applies, and its left side is
        // the NOT_POSSIBLE_NOW problem.
        assertEquals(Player.BedSleepingProblem.NOT_POSSIBLE_NOW, player.m_7720_(bed).left().orElse(null));
        CommonConfig.PLAYER_CAN_SLEEP_DURING_DAY.set(true);

        // Day sleep on, a monster near the bed: he sleeps anyway, and the bed is his spawn.
        host.spawn(EntityType.f_20501_, 3.0D, 64.0D, 0.0D);
        assertTrue(useBed(bed).isCanceled());
        assertTrue(player.isSleeping());
        assertEquals(bed, player.getRespawnPosition());
    }

    @Test
    void villagerKilledByAPlayerBecomesAZombieVillagerKeepingItsDataProtectedFromPlayersForEightTicks() {
        // A far-off villager given a profession at level 3, 42 xp, a trade tag and one gossip
        // entry, so that each of these can be compared on the zombie villager.
        Villager villager = host.spawn(VILLAGER, 3000.0D, 64.0D, 0.0D);
        VillagerData data = new VillagerData(VillagerProfession.f_35589_, 3);
        villager.m_34375_(data);
        villager.setVillagerXp(42);
        CompoundTag offers = new CompoundTag();
        offers.m_128405_("Recipes", 5);
        villager.setOffers(new MerchantOffers(offers));
        CompoundTag gossip = new CompoundTag();
        gossip.m_128359_("Type", "major_positive");
        villager.m_35517_().getEntries().add(gossip);
        // Health 0.1 makes the player's single hit lethal, which is the case the infection
        // handles.
        villager.setHealth(0.1F);
        player.attack(villager);

        assertTrue(villager.m_213877_());
        // The zombie villager that replaced the removed villager is found by type, since the test
        // holds no reference to it.
        ZombieVillager zombie = (ZombieVillager) level.getEntities().stream().filter(ZombieVillager.class::isInstance)
                .findFirst().orElseThrow();
        assertEquals(data, zombie.m_7141_());
        assertEquals(42, zombie.getVillagerXp());
        assertEquals(offers, zombie.getTradeOffers());
        assertEquals(villager.m_35517_().getEntries(), zombie.getGossips());

        // The protection window is bracketed: a hit 8 ticks after the conversion does nothing, and
        // a hit 13 ticks after, 5 ticks later, does damage.
        float health = zombie.m_21223_();
        host.runTicks(8);
        player.attack(zombie);
        assertEquals(health, zombie.m_21223_(), "still protected 8 ticks on");
        host.runTicks(5);
        player.attack(zombie);
        assertTrue(zombie.m_21223_() < health);
    }

    @Test
    void villagerInfectionNeedsTheOptionALethalPlayerHitAndTheDifficultyRoll() {
        // Both passes expect the villager just to die. On HARD this is because the option is off,
        // and on EASY because the difficulty roll refuses infection although the option is on.
        for (Difficulty difficulty : new Difficulty[] {Difficulty.HARD, Difficulty.EASY}) {
            level.setDifficulty(difficulty);
            Villager villager = host.spawn(VILLAGER, 3000.0D, 64.0D, 0.0D);
            villager.setHealth(0.1F);
            CommonConfig.PLAYER_INFECTS_VILLAGERS.set(difficulty != Difficulty.HARD);
            player.attack(villager);
            // The option is set back to true straight after the attack, before the assertion can
            // fail, so later passes and tests start with infection on.
            CommonConfig.PLAYER_INFECTS_VILLAGERS.set(true);
            assertTrue(villager.isDeadOrDying(), difficulty.toString());
            // The 5 ticks let the player's attack strength recharge before the next hit.
            host.runTicks(5);
        }
        level.setDifficulty(Difficulty.HARD);
        Villager villager = host.spawn(VILLAGER, 3000.0D, 64.0D, 0.0D);
        // This villager keeps full health before the hit, so the hit only wounds it. That checks
        // that a non-lethal player hit starts no infection.
        player.attack(villager);
        assertTrue(villager.m_21223_() < villager.m_21233_() && !villager.m_213877_(), "a hit that does not kill just hurts");
        villager.setHealth(0.1F);
        // A zombie makes the killing blow here. The check that no ZombieVillager exists anywhere
        // also confirms that the loop above made none.
        Zombie zombie = host.spawn(EntityType.f_20501_, 3001.0D, 64.0D, 0.0D);
        zombie.m_7327_(villager);
        assertTrue(villager.isDeadOrDying(), "a zombie's hit is not the player's infection");
        assertTrue(level.getEntities().stream().noneMatch(ZombieVillager.class::isInstance));
    }

    private static SteveBaseEntity steve(double x, Item... armour) {
        // Spawns a STEVE_PAYSAN at (x, 64, 10). Up to four armour items are put on in HEAD, CHEST,
        // LEGS, FEET order, and health is set to 0.1 so that any one hit is lethal.
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PAYSAN.get(), x, 64.0D, 10.0D);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < armour.length; i++) {
            steve.m_8061_(slots[i], new ItemStack(armour[i]));
        }
        steve.setHealth(0.1F);
        return steve;
    }

    @Test
    void baseSkinSteveKilledByAZombieOrPlayerBecomesAZombieWithItsGear() {
        // The attacker stands 2 blocks from where steve() places the Steve, at z = 12 against z =
        // 10.
        Zombie attacker = host.spawn(EntityType.f_20501_, 3000.0D, 64.0D, 12.0D);
        SteveBaseEntity steve = steve(3000.0D);
        // The main-hand stack is copied before the kill, because the Steve is removed and its own
        // stack may not be readable afterwards.
        ItemStack hoe = steve.m_21205_().m_41777_();
        attacker.m_7327_(steve);
        assertTrue(steve.m_213877_());
        // The new zombie is told apart from the attacker by reference, and it must be exactly of
        // the Zombie class, not a subclass.
        Zombie zombie = (Zombie) level.getEntities().stream().filter(e -> e instanceof Zombie && e != attacker)
                .findFirst().orElseThrow();
        assertSame(Zombie.class, zombie.getClass());
        assertSame(hoe.m_41720_(), zombie.m_21205_().m_41720_());
        float health = zombie.m_21223_();
        player.attack(zombie);
        assertTrue(zombie.m_21223_() < health, "a zombie's infection gives no protection from players");

        host.runTicks(5);
        // The x of 5000 keeps this conversion apart from the first one. The zombie that results is
        // then found by its exact x of 5000.0.
        SteveBaseEntity byPlayer = steve(5000.0D);
        player.attack(byPlayer);
        assertTrue(byPlayer.m_213877_());
        Zombie infected = (Zombie) level.getEntities().stream().filter(e -> e instanceof Zombie && e.m_20185_() == 5000.0D)
                .findFirst().orElseThrow();
        // The 5 ticks recharge the player's attack, so that the unchanged health comes from the
        // protection and not from a weak hit.
        host.runTicks(5);
        player.attack(infected);
        assertEquals(infected.m_21233_(), infected.m_21223_(), "a player's infection protects it from players");
    }

    @Test
    void armourResistsInfectionAQuarterOfItsMaterialValuePerPiece() {
        Zombie attacker = host.spawn(EntityType.f_20501_, 3000.0D, 64.0D, 12.0D);
        SteveBaseEntity netherite = steve(3000.0D, Items.f_42480_, Items.f_42481_, Items.f_42482_, Items.f_42483_);
        // Four pieces at 0.25 times 1.0 each add up to 1.0, so infection is refused and the Steve
        // simply dies.
        attacker.m_7327_(netherite);
        assertTrue(netherite.isDeadOrDying(), "full netherite: 4 x 0.25 x 1.0 always resists");

        CommonConfig.INFECTION_RESISTANCE_IRON.set(1.0D);
        // 2 × 0.25 × 1.0 for the test's netherite pieces plus 2 × 0.25 × 1.0 for iron set to 1.0
        // gives 1.0, the same as full netherite.
        SteveBaseEntity mixed = steve(3000.0D, Items.f_42480_, Items.f_42481_, Items.f_42470_, Items.f_42471_);
        attacker.m_7327_(mixed);
        assertTrue(mixed.isDeadOrDying(), "two netherite and two iron at 1.0 add up to 1.0");
        CommonConfig.INFECTION_RESISTANCE_IRON.set(0.0D);
        SteveBaseEntity iron = steve(3000.0D, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_);
        attacker.m_7327_(iron);
        // At 0.0 the iron pieces add up to 0. The Steve turns, so it is not left dead or dying.
        assertFalse(iron.isDeadOrDying(), "iron at 0.0 never resists");
        CommonConfig.INFECTION_RESISTANCE_IRON.set(0.75D);

        int infected = 0;
        // Two netherite pieces give 2 × 0.25 = 0.5. Over 60 trials, the chance of all 60 going one
        // way is 2 × 0.5^60, so both outcomes are expected.
        for (int i = 0; i < 60; i++) {
            SteveBaseEntity half = steve(3000.0D, Items.f_42480_, Items.f_42481_);
            attacker.m_7327_(half);
            // A Steve that is not dead or dying is counted as infected, because the conversion
            // removes it instead of killing it.
            infected += half.isDeadOrDying() ? 0 : 1;
        }
        assertTrue(infected > 0 && infected < 60, "two netherite pieces resist half the time: " + infected);

        CommonConfig.INFECT_BASE_SKIN_STEVES.set(false);
        SteveBaseEntity off = steve(3000.0D);
        attacker.m_7327_(off);
        CommonConfig.INFECT_BASE_SKIN_STEVES.set(true);
        assertTrue(off.isDeadOrDying(), "infection turned off");
        // A STEVE_NINJA killed the same way only dies, so only the base-skin kind is turned.
        SteveBaseEntity ninja = host.spawn(ModEntities.STEVE_NINJA.get(), 3000.0D, 64.0D, 10.0D);
        ninja.setHealth(0.1F);
        attacker.m_7327_(ninja);
        assertTrue(ninja.isDeadOrDying(), "not a base-skin Steve");
    }

    private static long heads() {
        // Counts the item entities in the level whose stack matches STEVE_HEAD by m_150930_. Each
        // test afterwards sees none, because clearMobs removes item entities too.
        return level.getEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.STEVE_HEAD.get())).count();
    }

    @Test
    void baseSkinStevesSometimesDropAHeadAndStevesIgnoreAPlayerWearingOneFromAfar() {
        for (int i = 0; i < 200; i++) {
            // The 200 Steves at health 0.1 each die from 10 of m_269425_ damage. At one in ten,
            // about 20 heads are expected, and the bounds 1 to 59 only guard against none or far
            // too many.
            steve(3000.0D).m_6469_(level.damageSources().m_269425_(), 10.0F);
        }
        long dropped = heads();
        assertTrue(dropped > 0 && dropped < 60, "about one in ten: " + dropped);
        for (int i = 0; i < 100; i++) {
            // 100 ninja Steves killed with 1000 damage must not add to the count taken above.
            host.spawn(ModEntities.STEVE_NINJA.get(), 3000.0D, 64.0D, 10.0D).m_6469_(level.damageSources().m_269425_(), 1000.0F);
        }
        assertEquals(dropped, heads(), "other Steves drop none");

        player.m_8061_(EquipmentSlot.HEAD, ModItems.createSteveHeadStack());
        // The Steve stands at x = 20.5, 20 blocks from the player at 0.5, beyond the 12-block
        // limit. Setting its target directly (m_6710_) tests the refusal without waiting on its
        // AI.
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 20.5D, 64.0D, 0.5D);
        steve.m_21051_(Attributes.f_22279_).m_22100_(0.0D); // held in place
        steve.m_6710_(player);
        assertNull(steve.m_5448_(), "12 blocks or more away, the head fools him");
        // At x = 5.5 the Steve is 5 blocks away, inside 12, so the head does not stop the
        // targeting.
        steve.setPos(5.5D, 64.0D, 0.5D);
        steve.m_6710_(player);
        assertSame(player, steve.m_5448_(), "too close to be fooled");
        steve.setPos(20.5D, 64.0D, 0.5D);
        // 20 ticks are given for the periodic check to run once after the Steve is moved back to
        // 20 blocks.
        host.runTicks(20);
        assertNull(steve.m_5448_(), "the periodic check drops him as a target once he is far");

        // The player's hit makes the Steve a party to a fight, which overrides the head even at 20
        // blocks.
        player.attack(steve);
        steve.m_6710_(player);
        assertSame(player, steve.m_5448_(), "a player he is fighting is not ignored");
        // The head is taken off so that no other test runs with it on.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }
}
