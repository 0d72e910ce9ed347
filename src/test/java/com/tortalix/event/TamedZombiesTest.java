/*
 * Drives tamed zombies through the calls the game itself makes (interactions, attacks, menu
 * clicks, damage, level ticks and the command packet) and checks taming, mode cycling, the
 * equipment menu, self-feeding, assisting, friendly fire and drops. boot must run before any test:
 * it starts the host, places the owner and turns off spawn sources, and the static host and owner
 * it sets are shared with TamedZombieRulesTest. The static helpers are used by both classes.
 * clearLevel runs after every test and removes all other entities, so each test spawns its own
 * zombies and creepers. Taming and mode are read from the persistent data keys the mod writes on
 * the zombie.
 */
package com.tortalix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.network.ModNetwork;
import com.tortalix.network.packet.TamedZombieCommandPacket;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tamed zombies, driven as the game drives them: clicks, hits, menus, level ticks and the command packet. */
class TamedZombiesTest {
    /**
     * Set only in boot and shared by both test classes.
     */
    static ExampleHost host;
    static ServerPlayer owner;

    /** The menu's slot for the player's first hotbar slot: 18 zombie slots, then 27 main slots. */
    static final int HOTBAR_0 = 45;

    @BeforeAll
    static void boot(@TempDir Path gameDir) {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        // The owner is the host's player, placed at the origin that all spawn coordinates in the
        // tests are counted from.
        owner = host.player;
        owner.m_6021_(0, 64, 0);
        // No natural Steve spawns near the player while the level runs.
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        // A multiplier of 0 switches off this spawn source as well as the two Steve flags.
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        // Wild zombies spawn without a shield, so each test sets what they hold.
        CommonConfig.ZOMBIE_SHIELD_CHANCE.set(0.0D);
        // Also scaled to 0, so no village spawns appear during the level ticks.
        SpawnConfig.VILLAGE_SPAWN_MULTIPLIER.set(0.0D);
    }

    @AfterEach
    void afterEach() {
        clearLevel();
    }

    /** Every entity but the owner leaves the level; the owner is back at the origin, empty-handed. */
    static void clearLevel() {
        // The list is collected with toList before removal so removing entities does not change
        // the stream being read; the following tick lets the level process the removals.
        host.level.getEntities().stream().filter(e -> e != owner).toList().forEach(Entity::m_146870_);
        host.level.tick();
        owner.m_6021_(0, 64, 0);
        owner.setShiftKeyDown(false);
        // Both hands are emptied so leftovers, such as the flesh stack from tamed, cannot change
        // the next test's clicks.
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        owner.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Cleared so checks such as messages().subList(1, 4) count only the current test's
        // messages.
        owner.getClientMessages().clear();
    }

    // ---- helpers: what a player does ----

    static void hold(ServerPlayer player, Item item, int count) {
        // Replaces whatever is in the main hand rather than adding to it.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    static ServerPlayer otherPlayer() {
        // A second player one block from the owner, added to the level so his clicks and damage
        // are handled like the owner's.
        ServerPlayer other = new ServerPlayer(host.level);
        other.m_6021_(1, 64, 1);
        host.level.m_7967_(other);
        return other;
    }

    static Zombie wild(double x, double z) {
        // Spawned at height 64, level with the owner.
        return host.spawn(EntityType.f_20501_, x, 64, z);
    }

    /** A zombie tamed by the owner with one rotten flesh, in follow mode. */
    static Zombie tamed(double x, double z) {
        // Min and max of 1 make one feed enough; these values stay set after the call, so a test
        // needing other counts sets them after its last tamed call.
        CommonConfig.TAMED_ZOMBIE_MIN_ROTTEN_FLESH.set(1);
        CommonConfig.TAMED_ZOMBIE_MAX_ROTTEN_FLESH.set(1);
        Zombie zombie = wild(x, z);
        hold(owner, Items.f_42583_, 1);
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        // Fails the calling test at once if the single feed did not tame.
        assertTrue(isTamedBy(zombie, owner));
        return zombie;
    }

    static boolean isTamedBy(Zombie zombie, ServerPlayer player) {
        // True only if the flag key is set and the stored owner string equals the player's UUID as
        // text, so a zombie tamed by anyone else fails.
        return zombie.getPersistentData().m_128471_("tortalix_tamed_zombie")
                && player.m_20148_().toString().equals(zombie.getPersistentData().m_128461_("tortalix_tamed_zombie_owner"));
    }

    static int mode(Zombie zombie) {
        return zombie.getPersistentData().m_128451_("tortalix_tamed_mode");
    }

    /** The owner sneaks and hits the zombie: its mode moves on. */
    static void cycleMode(Zombie zombie) {
        // Shift is released again so the owner's later hits are plain attacks.
        owner.setShiftKeyDown(true);
        owner.attack(zombie);
        owner.setShiftKeyDown(false);
    }

    /** The player sneaks and right-clicks the zombie with an empty hand; the menu he then has open. */
    static AbstractContainerMenu openMenu(ServerPlayer player, Zombie zombie) {
        // The main hand is emptied first because the menu opens only on an empty-handed sneaking
        // click.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.setShiftKeyDown(true);
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        // Null when nothing opened, which the tests use to check who may open the menu.
        return player.getContainerMenu();
    }

    /** The owner takes the stack from his first hotbar slot and puts it into a slot of the zombie's menu. */
    static void place(AbstractContainerMenu menu, ItemStack stack, int slot) {
        // The stack goes into hotbar slot 0; the first pickup click lifts it from menu slot 45,
        // the second drops it onto the target slot, whose rules decide where it ends up.
        owner.getInventory().m_6836_(0, stack);
        menu.m_150399_(HOTBAR_0, 0, ClickType.PICKUP, owner);
        menu.m_150399_(slot, 0, ClickType.PICKUP, owner);
    }

    /** Puts stacks into the zombie's storage slots 15, 16, ... through its menu. */
    static void store(Zombie zombie, ItemStack... stacks) {
        AbstractContainerMenu menu = openMenu(owner, zombie);
        for (int i = 0; i < stacks.length; i++) {
            // Storage starts at menu slot 15, after the label and gear slots.
            place(menu, stacks[i], 15 + i);
        }
        // Closing the menu is what writes its contents onto the zombie, as the equipment test
        // shows.
        owner.closeContainer();
    }

    static Creeper creeper(double x, double z) {
        return host.spawn(EntityType.f_20558_, x, 64, z);
    }

    /** An arrow shot by the shooter that reaches the victim this tick; the arrow, after the hit. */
    static AbstractArrow shoot(LivingEntity shooter, LivingEntity victim) {
        // The arrow starts one block before the victim on x and moves +1 per tick, so one tick
        // brings it into the victim; a negative x velocity afterwards means it was sent back.
        AbstractArrow arrow = ProjectileUtil.m_37300_(shooter, new ItemStack(Items.f_42411_), 1.0F);
        arrow.setPos(victim.m_20185_() - 1.0D, victim.m_20186_() + 1.0D, victim.m_20189_());
        arrow.m_20256_(new Vec3(1.0D, 0.0D, 0.0D));
        host.level.m_7967_(arrow);
        host.runTicks(1);
        return arrow;
    }

    static List<String> messages() {
        // Chat messages sent to the owner, as plain strings in order.
        return owner.getClientMessages().stream().map(Component::getString).toList();
    }

    // ---- the jobs ----

    @Test
    void rottenFleshFedByHandTamesAfterTheConfiguredCount() {
        // Three feeds tame, and each one heals 2.
        CommonConfig.TAMED_ZOMBIE_MIN_ROTTEN_FLESH.set(3);
        CommonConfig.TAMED_ZOMBIE_MAX_ROTTEN_FLESH.set(3);
        CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.set(2.0D);
        Zombie zombie = wild(2, 0);
        Creeper creeper = creeper(6, 0);
        // The creeper target and 6 damage let the test see the feeds heal the zombie and see
        // taming drop the target.
        zombie.m_6710_(creeper);
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 6.0F);
        hold(owner, Items.f_42583_, 5);

        // The off hand does nothing, even holding rotten flesh.
        owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42583_, 5));
        owner.interactOn(zombie, InteractionHand.OFF_HAND);
        assertEquals(5, owner.m_21206_().m_41613_());

        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertFalse(zombie.getPersistentData().m_128471_("tortalix_tamed_zombie"), "two of three");
        // Still wild after two feeds, it is at 14 + 2 + 2 = 18.
        assertEquals(18.0F, zombie.m_21223_(), "each flesh heals 2");
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);

        assertTrue(isTamedBy(zombie, owner));
        // Three of the five flesh were used.
        assertEquals(2, owner.m_21205_().m_41613_());
        // Both key names must also be among the zombie's string set returned by m_19880_.
        assertTrue(zombie.m_19880_().containsAll(List.of("tortalix_tamed_zombie", "tortalix_tamed_zombie_owner")));
        assertTrue(zombie.isPersistenceRequired());
        assertEquals(0, mode(zombie), "tamed by hand it follows");
        assertNull(zombie.m_5448_(), "it drops what it was chasing");
        assertTrue(messages().contains("Taming success"));

        // Another player's rotten flesh is refused by a tamed zombie; its owner's still heals it.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 4.0F);
        ServerPlayer other = otherPlayer();
        hold(other, Items.f_42583_, 5);
        other.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(5, other.m_21205_().m_41613_());
        // The taming feed brought it to 20, so 4 damage left 16, and the other player's refused
        // feed keeps it there; the owner's feed then gives 18 and leaves him 1 of 2.
        assertEquals(16.0F, zombie.m_21223_());
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(18.0F, zombie.m_21223_());
        assertEquals(1, owner.m_21205_().m_41613_());
    }

    @Test
    void theOwnerCyclesFollowStayAndPatrolAndEachModeKeepsItsPlace() {
        // Radius 4: the sampled distances below may reach at most 4 radius + 4 leash + 1 block of
        // slack.
        CommonConfig.TAMED_ZOMBIE_PATROL_RADIUS.set(4);
        Zombie zombie = tamed(2, 0);
        float health = zombie.m_21223_();
        cycleMode(zombie);
        cycleMode(zombie);
        cycleMode(zombie);
        // Index 0 is the taming message from tamed, so the mode messages start at 1 and go stay,
        // patrol, follow.
        assertEquals(List.of("Zombie mode: stay", "Zombie mode: patrol", "Zombie mode: follow"), messages().subList(1, 4));
        assertEquals(health, zombie.m_21223_(), "the sneaking hit does not hurt");

        // Follow: it walks after its owner, and is brought to him from afar.
        owner.m_6021_(14, 64, 0);
        host.runTicks(100);
        assertTrue(zombie.m_20280_(owner) <= 9.0D, "near its owner: " + zombie.m_20182_());
        // Sixty blocks away, a single tick must bring it within the asserted bound, which walking
        // could not do.
        owner.m_6021_(60, 64, 0);
        host.runTicks(1);
        assertTrue(zombie.m_20280_(owner) < 1.0D, "teleported to its owner");

        // Stay: it goes back to where it was told to stay, and does not follow.
        cycleMode(zombie);
        // The post is the block it stood on when set to stay; it is moved 5.5 blocks off and the
        // owner goes 40 away, yet after 100 ticks it must be near the block's centre (+0.5).
        BlockPos stay = zombie.m_20183_();
        zombie.m_6021_(stay.m_123341_() + 5.5D, 64, stay.m_123343_());
        owner.m_6021_(40, 64, 0);
        host.runTicks(100);
        assertTrue(zombie.m_20275_(stay.m_123341_() + 0.5D, 64, stay.m_123343_() + 0.5D) <= 2.25D, "back at its post");

        // Patrol: it walks about, brought back within the radius (plus the leash of 4) of its post.
        cycleMode(zombie);
        BlockPos post = zombie.m_20183_();
        Vec3 ground = new Vec3(post.m_123341_() + 0.5D, 64, post.m_123343_() + 0.5D);
        // Placed 12 blocks from the post, past radius plus leash of 8, it must be back under 6
        // blocks within 12 ticks.
        zombie.m_6021_(post.m_123341_() + 12.5D, 64, post.m_123343_() + 0.5D);
        host.runTicks(12);
        assertTrue(Math.sqrt(zombie.m_20182_().m_82557_(ground)) < 6.0D, "walked back past the leash");
        // Sixty ticks to settle before the farthest and nearest distances are sampled.
        host.runTicks(60);
        double farthest = 0.0D;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < 600; i++) {
            host.runTicks(1);
            double d = Math.sqrt(zombie.m_20182_().m_82557_(ground));
            farthest = Math.max(farthest, d);
            nearest = Math.min(nearest, d);
        }
        assertTrue(farthest <= 4 + 4 + 1.0D, "within the patrol leash: " + farthest);
        // A spread of more than a block between farthest and nearest shows it moved about rather
        // than standing at one spot.
        assertTrue(farthest - nearest > 1.0D, "it patrols");
    }

    @Test
    void theEquipmentMenuShowsTheZombiesGearAndPutsWhatTheOwnerLeavesOnIt() {
        Zombie zombie = tamed(2, 0);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        // Three rotten flesh go into storage slot 15 through the menu before it is reopened to
        // check the gear slots.
        store(zombie, new ItemStack(Items.f_42583_, 3));

        AbstractContainerMenu menu = openMenu(owner, zombie);
        assertNotNull(menu);
        // Slot 13 shows the main hand and 14 the off hand; storage follows at 15.
        assertSame(Items.f_42383_, menu.slots.get(13).getItem().m_41720_());
        assertSame(Items.f_42740_, menu.slots.get(14).getItem().m_41720_());
        assertEquals(3, menu.slots.get(15).getItem().m_41613_());

        // Slot 0 is a label; clicking it must leave nothing on the cursor.
        menu.m_150399_(0, 0, ClickType.PICKUP, owner);
        assertTrue(menu.getCarried().m_41619_(), "label slots cannot be taken");
        // The helmet into slot 9 stays there and ends on the head; the item the message calls a
        // chestplate, put into boot slot 12, is refused and moved to the next free storage slot,
        // 16.
        place(menu, new ItemStack(Items.f_42468_), 9);
        place(menu, new ItemStack(Items.f_42469_), 12);
        assertTrue(menu.slots.get(12).getItem().m_41619_(), "a chestplate is no boots");
        assertSame(Items.f_42469_, menu.slots.get(16).getItem().m_41720_(), "it is moved to storage");
        // The sword in slot 13 is picked up and dropped into the owner's hotbar slot 0.
        menu.m_150399_(13, 0, ClickType.PICKUP, owner);
        menu.m_150399_(HOTBAR_0, 0, ClickType.PICKUP, owner);
        // Nothing reaches the zombie before the menu closes.
        assertSame(Items.f_42383_, zombie.m_21205_().m_41720_());
        owner.closeContainer();

        // After closing, the zombie wears the helmet, holds nothing in its main hand and keeps its
        // off-hand item.
        assertSame(Items.f_42468_, zombie.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertTrue(zombie.m_6844_(EquipmentSlot.FEET).m_41619_());
        assertTrue(zombie.m_21205_().m_41619_());
        assertSame(Items.f_42740_, zombie.m_21206_().m_41720_());
        assertSame(Items.f_42383_, owner.getInventory().m_8020_(0).m_41720_());
        // Reopening shows the storage kept both the flesh and the moved chestplate.
        AbstractContainerMenu again = openMenu(owner, zombie);
        assertSame(Items.f_42583_, again.slots.get(15).getItem().m_41720_());
        assertSame(Items.f_42469_, again.slots.get(16).getItem().m_41720_());
        owner.closeContainer();
    }

    @Test
    void aHurtTamedZombieEatsFromItsStorageAndHealsBackingAwayFromItsThreat() {
        Zombie zombie = tamed(0, 3);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        store(zombie, new ItemStack(Items.f_42580_, 2));
        Creeper threat = creeper(6, 3);
        // Damage of 12 with the creeper as source leaves 8 and gives the zombie a threat to back
        // away from.
        zombie.m_6469_(zombie.m_269291_().m_269333_(threat), 12.0F);
        double before = zombie.m_20270_(threat);

        double farthest = 0.0D;
        // Over 14 ticks the greatest distance from the creeper must grow by more than 1.5 blocks
        // while the beef is in its hand.
        for (int i = 0; i < 14; i++) {
            host.runTicks(1);
            farthest = Math.max(farthest, zombie.m_20270_(threat));
        }
        assertTrue(zombie.m_6117_(), "it eats");
        assertSame(Items.f_42580_, zombie.m_21205_().m_41720_());
        assertTrue(farthest > before + 1.5D, "it backs away: " + before + " -> " + farthest);
        // 22 more ticks, 36 in all, let it finish eating: 8 + 6 = 14.
        host.runTicks(22);

        assertEquals(14.0F, zombie.m_21223_(), 1e-4, "cooked beef heals 6");
        assertSame(Items.f_42383_, zombie.m_21205_().m_41720_(), "its sword is back in hand");
        AbstractContainerMenu menu = openMenu(owner, zombie);
        // Storage went from two beef to one.
        assertEquals(1, menu.slots.get(15).getItem().m_41613_(), "one beef eaten");
        owner.closeContainer();

        // The owner takes the sword shown in the menu while it eats: it is his, not given back to the zombie.
        zombie.m_6469_(zombie.m_269291_().m_269333_(threat), 12.0F);
        // Hurt again, it is ticked until it starts eating, for at most 60 ticks.
        for (int i = 0; i < 60 && !zombie.m_6117_(); i++) {
            host.runTicks(1);
        }
        assertSame(Items.f_42580_, zombie.m_21205_().m_41720_());
        menu = openMenu(owner, zombie);
        // While it eats, menu slot 13 still shows the sword, and the owner moves it to his hotbar.
        menu.m_150399_(13, 0, ClickType.PICKUP, owner);
        menu.m_150399_(HOTBAR_0, 0, ClickType.PICKUP, owner);
        owner.closeContainer();
        // Ticked until it stops eating, for at most 60 ticks.
        for (int i = 0; i < 60 && zombie.m_6117_(); i++) {
            host.runTicks(1);
        }
        assertFalse(zombie.m_6117_(), "it has eaten");
        assertSame(Items.f_42383_, owner.getInventory().m_8020_(0).m_41720_());
        // The sword stays with the owner and the main hand is left empty, so the item set aside
        // for the meal is not handed back a second time.
        assertTrue(zombie.m_21205_().m_41619_(), "no second sword");
    }

    @Test
    void mobsThatTheOwnerHurtsOrThatHurtHimBecomeTheTargetOfHisZombiesAndSoDoesACommandedOne() {
        // Set explicitly because config values carry over from whichever test ran before.
        CommonConfig.PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED.set(true);
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        Zombie follower = tamed(3, 0);
        Zombie guard = tamed(-3, 0);
        cycleMode(guard);

        Creeper hit = creeper(5, 5);
        owner.attack(hit);
        assertSame(hit, follower.m_5448_());
        assertNull(guard.m_5448_(), "a zombie on stay does not join the owner's fights");

        Creeper attacker = creeper(-5, 3);
        // Being hurt by a creeper makes it the target of tamed zombies in any mode, replacing the
        // follower's earlier target.
        owner.m_6469_(owner.m_269291_().m_269333_(attacker), 1.0F);
        assertSame(attacker, follower.m_5448_());
        assertSame(attacker, guard.m_5448_(), "every mode defends its owner");

        // The command key's packet: ids that name nothing living change nothing.
        ItemEntity item = new ItemEntity(host.level, 2, 64, 2, new ItemStack(Items.f_42583_));
        host.level.m_7967_(item);
        // An item entity's id and an id that matches no entity both leave the follower on the
        // attacker.
        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(item.m_19879_()));
        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(-12345));
        assertSame(attacker, follower.m_5448_());

        Creeper named = creeper(8, -4);
        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(named.m_19879_()));
        assertSame(named, follower.m_5448_());
        assertSame(attacker, guard.m_5448_(), "a zombie on stay is not commanded");
        assertTrue(named.m_21023_(MobEffects.f_19619_), "the commanded target glows");
    }

    @Test
    void friendlyFireIsForgivenBouncedOrCancelledAsConfigured() {
        Zombie zombie = tamed(3, 0);
        Zombie mate = tamed(3, 6);
        // Both are put on stay (mode 1) with one sneaking hit each, which does them no damage.
        cycleMode(zombie);
        cycleMode(mate);
        float full = zombie.m_21233_();

        // The owner's hits, melee or arrow, on his own zombie.
        CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.set(true);
        owner.attack(zombie);
        // The arrow's removal shows it reached the zombie, and full health shows the hit did
        // nothing.
        assertTrue(shoot(owner, zombie).m_213877_(), "the arrow hit");
        assertEquals(full, zombie.m_21223_());
        CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.set(false);
        owner.attack(zombie);
        assertTrue(zombie.m_21223_() < full);
        CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.set(true);

        // The zombie's arrows on its owner: bounced off, or they hurt.
        float ownerHealth = owner.m_21223_();
        CommonConfig.TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE.set(true);
        // With bounce on, the arrow's x velocity is turned negative, back toward the shooter, and
        // the owner loses no health.
        assertTrue(shoot(zombie, owner).m_20184_().f_82479_ < 0.0D, "bounced back");
        assertEquals(ownerHealth, owner.m_21223_());
        CommonConfig.TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE.set(false);
        shoot(zombie, owner);
        assertTrue(owner.m_21223_() < ownerHealth);
        // The owner is healed to full before the mate checks and any later test.
        owner.setHealth(owner.m_21233_());

        // The zombie's arrows on a zombie of the same owner: bounced, else forgiven, else they hurt.
        CommonConfig.TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE.set(true);
        assertTrue(shoot(zombie, mate).m_20184_().f_82479_ < 0.0D, "bounced back");
        CommonConfig.TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE.set(false);
        CommonConfig.FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE.set(true);
        AbstractArrow arrow = shoot(zombie, mate);
        // Forgiven means it hit and was removed but kept its +x velocity and did no harm.
        assertTrue(arrow.m_213877_() && arrow.m_20184_().f_82479_ > 0.0D, "it hit, forgiven, not bounced");
        assertEquals(full, mate.m_21223_());
        CommonConfig.FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE.set(false);
        shoot(zombie, mate);
        assertTrue(mate.m_21223_() < full);
        // All three ranged flags are switched back on so later tests see them on.
        CommonConfig.TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE.set(true);
        CommonConfig.TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE.set(true);
        CommonConfig.FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE.set(true);
    }

    @Test
    void aDyingTamedZombieDropsItsStoredItems() {
        Zombie zombie = tamed(3, 0);
        // The empty stack in the middle leaves slot 16 empty, so the flesh is in 15 and the beef
        // in 17.
        store(zombie, new ItemStack(Items.f_42583_, 3), ItemStack.f_41583_, new ItemStack(Items.f_42580_, 2));
        // Damage of 100 kills the zombie in one hit.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 100.0F);
        List<ItemStack> dropped = host.level.getEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        // Exactly two item entities: one for each filled storage slot, and none for the empty one.
        assertEquals(2, dropped.size());
        assertTrue(dropped.stream().anyMatch(s -> s.m_41720_() == Items.f_42583_ && s.m_41613_() == 3));
        assertTrue(dropped.stream().anyMatch(s -> s.m_41720_() == Items.f_42580_ && s.m_41613_() == 2));
    }
}
