/*
 * Checks the mod's targeting and combat rules on live mobs in one shared level: which mobs take
 * Steves or the player as targets, the creeper and raider config switches, per-head wither
 * targets, target locks after hits, goals given to zombies on spawn and join, gear wear from hits,
 * and shield blocking. Entity types for the villager, golems and wither are built in the test,
 * alongside two small test subclasses. A 121 by 121 floor at y=63 lets mobs spawned at y=64 stand
 * and walk. Before each test, every non-player entity is discarded and the player's health and
 * creative mode are reset. runTo lines up with the once-a-second sync that the tests wait on.
 */
package com.tortalix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.entity.ai.SafeHurtByTargetGoal;
import com.tortalix.entity.ai.ZombieMixedRangedGoal;
import com.tortalix.entity.ai.ZombieShieldBlockGoal;
import com.tortalix.entity.ai.ZombieWeaponAwareMeleeGoal;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Who targets whom, retarget locks and combat rules, as the level ticks and mobs are hit. */
class MobRelationsTest {
    /**
     * JUnit creates this one temporary game directory for the class before boot runs.
     */
    @TempDir
    static Path gameDir;

    /**
     * Shared by every test, together with its level and player.
     */
    static ExampleHost host;

    /** A skeleton-like undead monster, and a pillager-like raider. */
    static class Undead extends Monster {
        /**
         * Passes the type and level straight to Monster; it has no behaviour of its own apart from
         * its mob type.
         */
        Undead(EntityType<? extends Undead> type, Level level) {
            super(type, level);
        }

        /**
         * The mob type comes from this override rather than from the class, so checks on mob type
         * treat this plain Monster as the undead the class comment describes.
         */
        @Override
        public MobType m_6336_() {
            return MobType.f_21641_;
        }
    }

    static class Pillager extends Raider {
        /**
         * A Raider with no additions, which is enough for checks that look at the Raider class.
         */
        Pillager(EntityType<? extends Pillager> type, Level level) {
            super(type, level);
        }
    }

    /**
     * These types are built in the test so spawn() can create these classes; only ENDERMAN comes
     * from the game's own EntityType constants.
     */
    static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, MobCategory.MISC, 0.6F, 1.95F, "villager");
    static final EntityType<IronGolem> IRON_GOLEM = new EntityType<>(IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, "iron_golem");
    static final EntityType<SnowGolem> SNOW_GOLEM = new EntityType<>(SnowGolem::new, MobCategory.MISC, 0.7F, 1.9F, "snow_golem");
    static final EntityType<WitherBoss> WITHER = new EntityType<>(WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, "wither");
    static final EntityType<Undead> SKELETON = new EntityType<>(Undead::new, MobCategory.MONSTER, 0.6F, 1.99F, "skeleton");
    static final EntityType<Pillager> PILLAGER = new EntityType<>(Pillager::new, MobCategory.MONSTER, 0.6F, 1.95F, "pillager");
    static final EntityType<EnderMan> ENDERMAN = EntityType.f_20566_;

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        // Lays a floor from -60 to 60 on x and z at y=63, using flag 3; every spawn in this class
        // falls inside it.
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                host.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        // The player stands on the floor at the origin; spawn positions below are measured from
        // here, so the villager at x=-4.5 is 5 blocks west of him.
        host.player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
    }

    @BeforeEach
    void clear() {
        // A copy is iterated so that discarding entities does not change the list being walked.
        for (Entity entity : List.copyOf(host.level.getEntities())) {
            if (!(entity instanceof Player)) {
                entity.m_146870_();
            }
        }
        // Tests hurt the player and switch him to creative, so both are restored before the next
        // test.
        host.player.setHealth(host.player.m_21233_());
        host.player.setCreative(false);
    }

    /**
     * Advances to the next multiple of interval: at game time 47 with interval 20, it runs 13
     * ticks to reach 60; at exactly 60 it runs a full 20, so it always moves forward at least one
     * tick.
     */
    static void runTo(int interval) {
        host.runTicks((int) (interval - host.level.m_46467_() % interval));
    }

    static boolean has(GoalSelector selector, Class<?> goal) {
        // True when any goal held in the selector is an instance of the class, subclasses
        // included.
        return selector.m_148105_().stream().map(WrappedGoal::m_26015_).anyMatch(goal::isInstance);
    }

    @Test
    void hostileMobsAndZombiesTakeStevesAsTargetsCreepersAsConfigured() {
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PAYSAN.get(), 30.5D, 64.0D, 30.5D);
        // The switch is turned off before the creeper spawns, so it starts without its Steve goal.
        CommonConfig.CREEPER_TARGETS_STEVES.set(false);
        EnderMan enderman = host.spawn(ENDERMAN, 34.5D, 64.0D, 30.5D);
        Creeper creeper = host.spawn(EntityType.f_20558_, 30.5D, 64.0D, 34.5D);
        Zombie zombie = host.spawn(EntityType.f_20501_, 26.5D, 64.0D, 30.5D);
        // A single tick is enough for the enderman and the zombie to pick the Steve.
        host.runTicks(1);
        assertSame(steve, enderman.m_5448_());
        assertSame(steve, zombie.m_5448_());
        assertNull(creeper.m_5448_());

        // Switched on, the next once-a-second sync gives the creeper its Steve goal.
        CommonConfig.CREEPER_TARGETS_STEVES.set(true);
        // runTo reaches the sync tick, and the extra 10 ticks let the newly added goal choose its
        // target.
        runTo(20);
        host.runTicks(10);
        assertSame(steve, creeper.m_5448_());

        // Goals are not saved: loaded again, the enderman gets its Steve goal back at the next sync.
        EnderMan reloaded = ENDERMAN.m_20615_(host.level);
        reloaded.load(enderman.saveWithoutId(new CompoundTag()));
        // The original is discarded so that only the reloaded enderman can take the Steve.
        enderman.m_146870_();
        host.level.m_7967_(reloaded);
        runTo(20);
        host.runTicks(10);
        assertSame(steve, reloaded.m_5448_());
    }

    @Test
    void golemsTargetTheZombiePlayerNeverASteveAndVillagersFleeHim() {
        // The Steve stands about 30 blocks from the player, so that nothing nearby but the player
        // can be targeted.
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PAYSAN.get(), -20.5D, 64.0D, -20.5D);
        IronGolem iron = host.spawn(IRON_GOLEM, 6.5D, 64.0D, 0.5D);
        SnowGolem snow = host.spawn(SNOW_GOLEM, 0.5D, 64.0D, 6.5D);
        Villager villager = host.spawn(VILLAGER, -4.5D, 64.0D, 0.5D);
        host.player.setCreative(true);
        runTo(20);
        // In creative mode neither golem targets the player, and the villager stays in place.
        assertNull(iron.m_5448_(), "a creative player is left alone");
        assertEquals(-4.5D, villager.m_20185_(), 1e-9, "nor fled");

        host.player.setCreative(false);
        runTo(20);
        // Once the player is out of creative, both golems take him as their target at the next
        // sync.
        assertSame(host.player, iron.m_5448_());
        assertSame(host.player, snow.m_5448_());
        // Setting a Steve as the target is refused, and the player stays the target of both
        // golems.
        iron.m_6710_(steve);
        snow.m_6710_(steve);
        assertSame(host.player, iron.m_5448_());
        assertSame(host.player, snow.m_5448_());

        double before = villager.m_20280_(host.player);
        host.runTicks(20);
        // The margin of 4 means the villager must clearly move away rather than just drift.
        assertTrue(villager.m_20280_(host.player) > before + 4.0D, "the villager walks away");
    }

    @Test
    void raidersStayNeutralUndeadIgnoreThePlayerAndTheWitherDropsHim() {
        CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.set(true);
        Pillager pillager = host.spawn(PILLAGER, 5.5D, 64.0D, 5.5D);
        // While raiders are neutral, a direct attempt to target the player is refused.
        pillager.m_6710_(host.player);
        assertNull(pillager.m_5448_());
        // After m_6703_ is called with the player, the same setTarget call is accepted, which the
        // test treats as the raider fighting back.
        pillager.m_6703_(host.player);
        pillager.m_6710_(host.player);
        assertSame(host.player, pillager.m_5448_(), "a raider fights back");
        // With the switch off a new pillager accepts the player at once; the switch is turned back
        // on for the rest of the test.
        CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.set(false);
        Pillager hostile = host.spawn(PILLAGER, 5.5D, 64.0D, 6.5D);
        hostile.m_6710_(host.player);
        assertSame(host.player, hostile.m_5448_());
        CommonConfig.RAIDER_NEUTRAL_TO_PLAYERS.set(true);

        // Undead leave him be until he hits them; zombies even then.
        Undead skeleton = host.spawn(SKELETON, -5.5D, 64.0D, 5.5D);
        Zombie zombie = host.spawn(EntityType.f_20501_, -5.5D, 64.0D, -5.5D);
        skeleton.m_6710_(host.player);
        zombie.m_6710_(host.player);
        assertNull(skeleton.m_5448_());
        assertNull(zombie.m_5448_());
        // After the player hits them the skeleton accepts him as a target, but the zombie still
        // refuses.
        host.player.attack(skeleton);
        host.player.attack(zombie);
        skeleton.m_6710_(host.player);
        zombie.m_6710_(host.player);
        assertSame(host.player, skeleton.m_5448_());
        assertNull(zombie.m_5448_());

        // The wither: no player target on any head, and its hits on him do nothing, until he hurts it.
        WitherBoss wither = host.spawn(WITHER, 8.5D, 64.0D, -8.5D);
        wither.m_6710_(host.player);
        assertNull(wither.m_5448_());
        // Head 1 is pointed at the player and head 2 at the zombie, both by entity id.
        wither.m_31454_(1, host.player.m_19879_());
        wither.m_31454_(2, zombie.m_19879_());
        // At the sync, head 1 is cleared to 0 while head 2 keeps the zombie's id, so only the
        // player target is dropped.
        runTo(20);
        assertEquals(0, wither.m_31512_(1));
        assertEquals(zombie.m_19879_(), wither.m_31512_(2));
        float health = host.player.m_21223_();
        // 4 damage from the wither leaves the player's health unchanged until he has hurt it.
        host.player.m_6469_(host.level.damageSources().m_269333_(wither), 4.0F);
        assertEquals(health, host.player.m_21223_());
        // After he strikes the wither, its 4 damage goes through in full.
        host.player.attack(wither);
        host.player.m_6469_(host.level.damageSources().m_269333_(wither), 4.0F);
        assertEquals(health - 4.0F, host.player.m_21223_(), 1e-6);
    }

    @Test
    void zombiesLeaveTheirOwnKindAndStevesAndZombiesLockOntoAnAttacker() {
        Zombie zombie = host.spawn(EntityType.f_20501_, 10.5D, 64.0D, 10.5D);
        Zombie husk = host.spawn(EntityType.f_20458_, 12.5D, 64.0D, 10.5D);
        Villager villager = host.spawn(VILLAGER, 10.5D, 64.0D, 14.5D);
        // A zombie refuses another zombie kind as a target.
        zombie.m_6710_(husk);
        assertNull(zombie.m_5448_());
        // The husk's hit is first recorded as the zombie's last attacker.
        zombie.m_6469_(host.level.damageSources().m_269333_(husk), 1.0F);
        assertSame(husk, zombie.m_21188_());
        host.runTicks(1);
        // One tick later that record is cleared, so the zombie does not turn on the husk.
        assertNull(zombie.m_21188_());
        assertNotSame(husk, zombie.m_5448_());

        // A Steve's hit locks the zombie onto him while he lives; a player's does not.
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PAYSAN.get(), 40.5D, 64.0D, 10.5D);
        // The Steve's hit locks the zombie onto him, so the later request for the villager is
        // refused.
        zombie.m_6469_(host.level.damageSources().m_269333_(steve), 1.0F);
        zombie.m_6710_(villager);
        assertSame(steve, zombie.m_5448_());
        // The husk is hit by the player, yet it still accepts the villager as its target.
        husk.m_6469_(host.level.damageSources().playerAttack(host.player), 1.0F);
        husk.m_6710_(villager);
        assertSame(villager, husk.m_5448_());


        // The player's hit locks the Steve onto him for 80 ticks.
        host.player.attack(steve);
        assertSame(host.player, steve.m_5448_());
        steve.m_6710_(villager);
        assertSame(host.player, steve.m_5448_());
        // After 80 ticks the lock has run out and a new target is accepted.
        host.runTicks(80);
        steve.m_6710_(husk);
        assertSame(husk, steve.m_5448_());
        // Once the Steve is discarded, the zombie's lock on him ends and the villager is accepted.
        steve.m_146870_();
        zombie.m_6710_(villager);
        assertSame(villager, zombie.m_5448_());
    }

    @Test
    void spawningAndJoiningZombiesGetTheModsGoals() {
        CommonConfig.ZOMBIE_SHIELD_ENABLED.set(true);
        // The combat goals are in place right after spawn, while the hurt-by goal only appears
        // after one tick.
        Zombie zombie = host.spawn(EntityType.f_20562_, -30.5D, 64.0D, 30.5D);
        assertTrue(has(zombie.f_21345_, ZombieWeaponAwareMeleeGoal.class));
        assertTrue(has(zombie.f_21345_, ZombieShieldBlockGoal.class));
        assertTrue(has(zombie.f_21345_, ZombieMixedRangedGoal.class));
        assertFalse(has(zombie.f_21346_, SafeHurtByTargetGoal.class));
        host.runTicks(1);
        assertTrue(has(zombie.f_21346_, SafeHurtByTargetGoal.class));

        // A natural spawn gets a shield by zombie_shield_chance; the shield switch off: no shield, no shield goal.
        CommonConfig.ZOMBIE_SHIELD_CHANCE.set(1.0D);
        // With a chance of 1 the off hand holds the shield item; with 0 it is empty.
        assertSame(Items.f_42740_, host.spawn(EntityType.f_20501_, -30.5D, 64.0D, 32.5D).m_21206_().m_41720_());
        CommonConfig.ZOMBIE_SHIELD_CHANCE.set(0.0D);
        assertTrue(host.spawn(EntityType.f_20501_, -30.5D, 64.0D, 33.5D).m_21206_().m_41619_());
        CommonConfig.ZOMBIE_SHIELD_CHANCE.set(1.0D);
        // With the shield feature off, even a chance of 1 gives neither a shield nor the shield
        // goal; the switch is turned back on afterwards.
        CommonConfig.ZOMBIE_SHIELD_ENABLED.set(false);
        Zombie unshielded = host.spawn(EntityType.f_20501_, -30.5D, 64.0D, 34.5D);
        assertFalse(has(unshielded.f_21345_, ZombieShieldBlockGoal.class));
        assertTrue(unshielded.m_21206_().m_41619_());
        CommonConfig.ZOMBIE_SHIELD_ENABLED.set(true);

        // A tamed zombie joining the level (a load) gets its melee and ranged goals back at once; an untamed one does not.
        Zombie tamed = EntityType.f_20501_.m_20615_(host.level);
        // The flag is set before the zombie joins the level, so the join handling already sees it.
        tamed.getPersistentData().m_128379_("tortalix_tamed_zombie", true);
        Zombie wild = EntityType.f_20501_.m_20615_(host.level);
        // Goals are checked with no tick in between, so they must be added during the join itself.
        host.level.m_7967_(tamed);
        host.level.m_7967_(wild);
        assertTrue(has(tamed.f_21345_, ZombieWeaponAwareMeleeGoal.class));
        assertTrue(has(tamed.f_21345_, ZombieMixedRangedGoal.class));
        assertFalse(has(wild.f_21345_, ZombieWeaponAwareMeleeGoal.class));
    }

    /**
     * Puts a new stack of the item in the slot and returns that stack, whose damage the tests then
     * read.
     */
    static ItemStack wear(Mob mob, EquipmentSlot slot, Item item) {
        ItemStack stack = new ItemStack(item);
        mob.m_8061_(slot, stack);
        return stack;
    }

    @Test
    void hitsWearTheGearOfStevesAndTamedZombies() {
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PAYSAN.get(), -40.5D, 64.0D, -40.5D);
        ItemStack helmet = wear(steve, EquipmentSlot.HEAD, Items.f_42468_);
        ItemStack chest = wear(steve, EquipmentSlot.CHEST, Items.f_42469_);
        ItemStack shield = wear(steve, EquipmentSlot.OFFHAND, Items.f_42740_);
        Zombie tamed = host.spawn(EntityType.f_20501_, -40.5D, 64.0D, -38.5D);
        tamed.getPersistentData().m_128379_("tortalix_tamed_zombie", true);
        ItemStack tamedSword = wear(tamed, EquipmentSlot.MAINHAND, Items.f_42383_);
        Zombie wild = host.spawn(EntityType.f_20501_, -38.5D, 64.0D, -40.5D);
        ItemStack wildSword = wear(wild, EquipmentSlot.MAINHAND, Items.f_42383_);
        ItemStack steveSword = wear(steve, EquipmentSlot.MAINHAND, Items.f_42383_);

        // 13 damage: 1 + 13 / 6 = 3 on each armour piece, 1 on the off hand, 1 on the tamed attacker's weapon.
        steve.m_6469_(host.level.damageSources().m_269333_(tamed), 13.0F);
        assertEquals(3, helmet.m_41773_());
        assertEquals(3, chest.m_41773_());
        assertEquals(1, shield.m_41773_());
        assertEquals(1, tamedSword.m_41773_());
        // 5 damage: 1 on armour, the off hand spared; an untamed attacker's weapon is not worn.
        steve.m_6469_(host.level.damageSources().m_269333_(wild), 5.0F);
        // Integer division gives 1 + 5 / 6 = 1, so the helmet goes from 3 to 4.
        assertEquals(4, helmet.m_41773_());
        assertEquals(1, shield.m_41773_());
        assertEquals(0, wildSword.m_41773_());
        // The Steve's own weapon wears when he hits.
        wild.m_6469_(host.level.damageSources().m_269333_(steve), 2.0F);
        assertEquals(1, steveSword.m_41773_());
    }

    @Test
    void aRaisedShieldBlocksAHitFromTheFrontIsWornAndKeepsASteveFromBeingKnockedBack() {
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 40.5D, 64.0D, -40.5D);
        // Yaw 0 faces +z, so the zombie at z=-38.5 is in front of him and the one at z=-42.5 is
        // behind.
        steve.m_7678_(40.5D, 64.0D, -40.5D, 0.0F, 0.0F);
        ItemStack shield = wear(steve, EquipmentSlot.OFFHAND, Items.f_42740_);
        Zombie front = host.spawn(EntityType.f_20501_, 40.5D, 64.0D, -38.5D);
        Zombie behind = host.spawn(EntityType.f_20501_, 40.5D, 64.0D, -42.5D);
        float health = steve.m_21223_();

        // Just raised (the game's own block needs 5 ticks), the mod blocks: no damage, the shield
        // worn 1 + 4, the melee attacker knocked back by 0.5; under 3 damage the shield is not worn.
        steve.m_6672_(InteractionHand.OFF_HAND);
        steve.m_6469_(host.level.damageSources().m_269333_(front), 4.0F);
        assertEquals(health, steve.m_21223_());
        assertEquals(5, shield.m_41773_());
        // The horizontal knockback given to the attacker is exactly 0.5.
        assertEquals(0.5D, Math.hypot(front.m_20184_().f_82479_, front.m_20184_().f_82481_), 1e-6);
        assertTrue(front.m_20184_().f_82481_ > 0.0D, "pushed away from the Steve");
        // 2 damage is still blocked but is under the 3 needed to wear the shield, so its damage
        // stays at 5.
        steve.m_6469_(host.level.damageSources().m_269333_(front), 2.0F);
        assertEquals(health, steve.m_21223_());
        assertEquals(5, shield.m_41773_());
        // He is still using the shield after both blocks.
        assertTrue(steve.m_6117_());

        // From behind it is not blocked, but the raised shield keeps him from being knocked back.
        steve.m_20334_(0.0D, 0.0D, 0.0D);
        steve.m_6469_(host.level.damageSources().m_269333_(behind), 4.0F);
        assertEquals(health - 4.0F, steve.m_21223_(), 1e-6);
        assertEquals(Vec3.f_82478_, steve.m_20184_(), "no knockback behind the raised shield");

        // An axe's blocked hit lowers the shield; then he is knocked back.
        wear(front, EquipmentSlot.MAINHAND, Items.f_42386_);
        steve.m_6469_(host.level.damageSources().m_269333_(front), 4.0F);
        assertFalse(steve.m_6117_());
        // With the shield lowered by the axe, the hit from behind pushes him toward +z, away from
        // the attacker.
        steve.m_6469_(host.level.damageSources().m_269333_(behind), 4.0F);
        assertTrue(steve.m_20184_().f_82481_ > 0.0D, "pushed away from the hit");
    }
}
