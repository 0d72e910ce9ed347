/*
 * Checks the rules beneath tamed-zombie behaviour by reusing the shared host, spawn helpers and
 * player actions of TamedZombiesTest. It covers how many feeds taming takes, which foods tame or
 * heal, which modes and config flags let a zombie join a fight or obey the command packet, and
 * which actions only the owner can perform. Config values are shared and persist between tests,
 * and the level is only cleared after each test, not rebooted. For that reason each test first
 * sets the flags and counts it depends on.
 */
package com.tortalix.event;

import static com.tortalix.event.TamedZombiesTest.creeper;
import static com.tortalix.event.TamedZombiesTest.cycleMode;
import static com.tortalix.event.TamedZombiesTest.hold;
import static com.tortalix.event.TamedZombiesTest.isTamedBy;
import static com.tortalix.event.TamedZombiesTest.mode;
import static com.tortalix.event.TamedZombiesTest.openMenu;
import static com.tortalix.event.TamedZombiesTest.otherPlayer;
import static com.tortalix.event.TamedZombiesTest.store;
import static com.tortalix.event.TamedZombiesTest.tamed;
import static com.tortalix.event.TamedZombiesTest.wild;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import com.tortalix.config.CommonConfig;
import com.tortalix.network.ModNetwork;
import com.tortalix.network.packet.TamedZombieCommandPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the tamed-zombie jobs rest on: taming count, feed types, mode gates, owner checks. */
class TamedZombieRulesTest {
    /**
     * Copied once from TamedZombiesTest after its boot, so the tests here can name the owner
     * without a prefix.
     */
    static ServerPlayer owner;

    @BeforeAll
    static void boot(@TempDir Path gameDir) {
        // Delegates to the other class's boot, which starts the host, places the owner at the
        // origin and switches off the Steve, village and shield settings before any test runs.
        TamedZombiesTest.boot(gameDir);
        owner = TamedZombiesTest.owner;
    }

    @AfterEach
    void afterEach() {
        // Removes every entity but the owner and resets his position, hands and messages, so
        // zombies tamed in one test cannot take part in the next.
        TamedZombiesTest.clearLevel();
    }

    static void command(Creeper target) {
        // Names the target by its entity id, as the command key would; the assertions after each
        // call read zombie targets straight away.
        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(target.m_19879_()));
    }

    @Test
    void theTamingCountIsDrawnBetweenTheBoundsInEitherOrder() {
        // Min above max on purpose: the expected set {3, 4, 5} shows that the bounds work in
        // either order.
        CommonConfig.TAMED_ZOMBIE_MIN_ROTTEN_FLESH.set(5);
        CommonConfig.TAMED_ZOMBIE_MAX_ROTTEN_FLESH.set(3);
        Set<Integer> counts = new TreeSet<>();
        // Sixty fresh zombies make it unlikely that any of the three possible counts is never
        // drawn.
        for (int i = 0; i < 60; i++) {
            Zombie zombie = wild(3, 0);
            hold(owner, Items.f_42583_, 64);
            int feeds = 0;
            // The cap of 10 ends the loop for a zombie that never tames; the 10 then added to the
            // set makes the equality fail.
            while (!isTamedBy(zombie, owner) && feeds < 10) {
                owner.interactOn(zombie, InteractionHand.MAIN_HAND);
                feeds++;
            }
            counts.add(feeds);
            // Each tamed zombie is removed before the next draw spawns another at the same spot.
            zombie.m_146870_();
        }
        assertEquals(Set.of(3, 4, 5), counts);
    }

    @Test
    void onlyRottenFleshTamesAndRawOrCookedMeatOnlyHealsATamedZombie() {
        // With a count of one, a single accepted feed would tame, so the cooked beef being refused
        // is not just an unfinished count.
        CommonConfig.TAMED_ZOMBIE_MIN_ROTTEN_FLESH.set(1);
        CommonConfig.TAMED_ZOMBIE_MAX_ROTTEN_FLESH.set(1);
        Zombie wild = wild(-3, 0);
        hold(owner, Items.f_42580_, 4);
        owner.interactOn(wild, InteractionHand.MAIN_HAND);
        assertFalse(isTamedBy(wild, owner));
        assertEquals(4, owner.m_21205_().m_41613_(), "cooked beef is refused by a wild zombie");

        Zombie zombie = tamed(3, 0);
        // Damage of 15 leaves the tamed zombie at 5, the base for the sums below: 5, then 9 after
        // raw beef, then 15 after cooked beef.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 15.0F);
        hold(owner, Items.f_42436_, 4);
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(4, owner.m_21205_().m_41613_(), "golden apples are not fed by hand");
        assertEquals(5.0F, zombie.m_21223_());
        hold(owner, Items.f_42579_, 4);
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(9.0F, zombie.m_21223_(), "raw beef heals 4");
        hold(owner, Items.f_42580_, 4);
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals(15.0F, zombie.m_21223_(), "cooked beef heals 6");
        // One of the four cooked beef was used up for the 6 heal.
        assertEquals(3, owner.m_21205_().m_41613_());
    }

    @Test
    void autoFeedingEatsTheCheapestFoodUnlessLowInAFight() {
        // The heal from rotten flesh comes from this setting, so the 40% zombie ends at 8 + 3 =
        // 11.
        CommonConfig.TAMED_ZOMBIE_HEAL_PER_FEED.set(3.0D);
        Zombie hurt = tamed(3, 0);
        Zombie dying = tamed(-3, 0);
        for (Zombie zombie : new Zombie[] {hurt, dying}) {
            // In storage the cooked beef is first and the rotten flesh last, so eating the flesh
            // shows that slot order is not what picks the food.
            store(zombie, new ItemStack(Items.f_42580_), new ItemStack(Items.f_42436_), new ItemStack(Items.f_42583_));
        }
        // Both were just hurt, so both are fighting: at 40% rotten flesh goes first, at 30% the golden apple.
        hurt.m_6469_(hurt.m_269291_().m_269425_(), 12.0F);
        // Of 20, damage of 12 leaves 8 (40%) and damage of 14 leaves 6 (30%); 6 plus the golden
        // apple's 8 gives the 14 asserted below.
        dying.m_6469_(dying.m_269291_().m_269425_(), 14.0F);
        // Forty ticks give both zombies time to choose a food and finish eating it.
        TamedZombiesTest.host.runTicks(40);

        assertEquals(11.0F, hurt.m_21223_(), "rotten flesh heals the configured 3");
        // No absorption also shows the 40% zombie left the golden apple alone.
        assertFalse(hurt.m_21023_(MobEffects.ABSORPTION));
        assertEquals(14.0F, dying.m_21223_(), "a golden apple heals 8");
        assertTrue(dying.m_21023_(MobEffects.ABSORPTION) && dying.m_21023_(MobEffects.REGENERATION));
        // Slot 15 is the first storage slot, where the cooked beef was placed, so it was neither
        // eaten nor moved.
        assertSame(Items.f_42580_, openMenu(owner, hurt).slots.get(15).getItem().m_41720_(), "the cooked beef is kept");
        owner.closeContainer();
    }

    @Test
    void assistAndCommandFollowTheModesAndRangesTheConfigAllows() {
        // The creeper at (9, 0) is 9 blocks from the owner at the origin, just past this range,
        // while the one at (4, 4) is about 5.7 away.
        CommonConfig.V_COMMAND_RANGE.set(8);
        Zombie follower = tamed(3, 0);
        Zombie guard = tamed(-3, 0);
        Zombie patrol = tamed(0, -3);
        // One sneaking hit moves a zombie from follow (0) to stay (1), and two move it to patrol
        // (2).
        cycleMode(guard);
        cycleMode(patrol);
        cycleMode(patrol);
        assertEquals(2, mode(patrol));

        // The three assist paths that could reach the follower are off, so neither the owner's hit
        // nor the command may give it a target.
        CommonConfig.PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED.set(false);
        CommonConfig.PLAYER_ATTACK_ASSIST_PATROL_ENABLED.set(false);
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(false);
        Creeper near = creeper(4, 4);
        owner.attack(near);
        command(near);
        assertNull(follower.m_5448_(), "follow assist switched off");

        CommonConfig.PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED.set(true);
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        command(creeper(9, 0));
        assertNull(follower.m_5448_(), "beyond the command range");
        command(near);
        assertSame(near, follower.m_5448_());
        assertNull(guard.m_5448_(), "stay is not commanded by default");
        assertNull(patrol.m_5448_(), "patrol is not commanded by default");
        // Only the patrol flag for commands changes, so the guard on stay must still be left out.
        CommonConfig.V_COMMAND_ASSIST_PATROL_ENABLED.set(true);
        command(near);
        assertSame(near, patrol.m_5448_(), "patrol is commanded when its flag is on");
        assertNull(guard.m_5448_());

        // Defending the owner: a zombie on stay only takes attackers within 12 blocks of its post.
        Creeper far = creeper(14, 0);
        // The owner is hurt with the far creeper as source; (14, 0) is 17 blocks from the guard's
        // post at (-3, 0), past 12, while the follower has no post and takes it.
        owner.m_6469_(owner.m_269291_().m_269333_(far), 1.0F);
        assertSame(far, follower.m_5448_());
        assertNull(guard.m_5448_(), "too far from its post");
        Creeper close = creeper(-6, 2);
        owner.m_6469_(owner.m_269291_().m_269333_(close), 1.0F);
        // The close creeper at (-6, 2) is about 3.6 blocks from the guard's post, inside the
        // 12-block limit.
        assertSame(close, guard.m_5448_());
    }

    @Test
    void onlyTheOwnerCommandsOpensAndIsSparedAndOnlyHisFightsAreJoined() {
        CommonConfig.PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES.set(true);
        Zombie zombie = tamed(3, 0);
        ServerPlayer other = otherPlayer();

        // openMenu returns whatever menu the player then has open, so null means the sneaking
        // empty-handed click opened nothing for him.
        assertNull(openMenu(other, zombie), "not his zombie's menu");
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        // A plain right-click opens no menu even for the owner; only the sneaking click in
        // openMenu does.
        assertNull(owner.getContainerMenu(), "the owner must sneak to open it");

        float full = zombie.m_21223_();
        // A sneaking hit is how the owner cycles modes; from another player it must leave mode 0
        // and, with protection on, still do damage.
        other.setShiftKeyDown(true);
        other.attack(zombie);
        other.setShiftKeyDown(false);
        assertEquals(0, mode(zombie), "his sneaking hit does not change the mode");
        assertTrue(zombie.m_21223_() < full, "and is not spared");

        Creeper hit = creeper(5, 5);
        other.attack(hit);
        // The other player both hits one creeper and is hurt by another, which covers both ways a
        // fight could be joined.
        other.m_6469_(other.m_269291_().m_269333_(creeper(-4, 4)), 1.0F);
        assertNull(zombie.m_5448_(), "another player's fights are not joined");

        Zombie mate = tamed(-3, 0);
        // The owner is hurt by his own tamed mate and then names it in a command; neither may turn
        // the first zombie on it.
        owner.m_6469_(owner.m_269291_().m_269333_(mate), 1.0F);
        ModNetwork.CHANNEL.sendToServer(new TamedZombieCommandPacket(mate.m_19879_()));
        assertNull(zombie.m_5448_(), "never against a zombie of the same owner");
    }
}
