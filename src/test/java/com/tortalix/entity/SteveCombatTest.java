/*
 * Checks how Steves fight in a level booted once for the class: shields and axe lockout, fleeing
 * primed TNT and swelling creepers, target scans bounded by the configured range, sprint and combo
 * chances, crossbow and bow fire, weapon swaps by distance, and village patrol bounds. runPinned
 * holds chosen mobs at their positions after every tick, so distances stay fixed while their goals
 * run. Each test works at its own x coordinate in the shared level. Some CommonConfig values a
 * test changes are put back at its end, and others stay set for later tests.
 */
package com.tortalix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.tortalix.config.CommonConfig;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Steve combat in a running level: crossbows and bows at range, shields, explosions, target scans, sprint, combo, weapons, patrol bounds. */
class SteveCombatTest {
    @TempDir
    static Path gameDir;

    /**
     * Set once in boot and shared by every test, along with its level and its single player.
     */
    static ExampleHost host;

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
    }

    private static StevePatrouilleurEntity patrol(double x, double z) {
        return host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), x, 64, z);
    }

    /** A zombie without the shield a natural spawn may give it. */
    private static Zombie zombie(double x, double z) {
        Zombie zombie = host.spawn(EntityType.f_20501_, x, 64, z);
        zombie.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return zombie;
    }

    /** Runs ticks with the given mobs held in place, as walls or a narrow spot would. */
    private static void runPinned(int ticks, Mob... mobs) {
        for (int i = 0; i < ticks; i++) {
            double[][] at = new double[mobs.length][];
            for (int m = 0; m < mobs.length; m++) {
                at[m] = new double[] {mobs[m].m_20185_(), mobs[m].m_20186_(), mobs[m].m_20189_()};
            }
            host.runTicks(1);
            for (int m = 0; m < mobs.length; m++) {
                mobs[m].setPos(at[m][0], at[m][1], at[m][2]);
            }
        }
    }

    private static boolean shieldUp(Mob mob) {
        // Both conditions must hold: m_6117_ is true and m_7655_ gives the off hand, where the
        // tests put the shield.
        return mob.m_6117_() && mob.m_7655_() == InteractionHand.OFF_HAND;
    }

    @Test
    void shieldRisesForItsBlockTicksRestsItsCooldownAndAnAxeHitWhileRaisingLocksItOut() {
        CommonConfig.PATROL_STEVE_SHIELD_ENABLED.set(true);
        StevePatrouilleurEntity steve = patrol(1000.5, 0.5);
        steve.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        ServerPlayer player = host.player;
        // The shared player, in survival, is the target 5 blocks away. It later strikes the shield
        // with a sword and then an axe.
        player.setCreative(false);
        player.m_6021_(1005.5, 64, 0.5);
        steve.m_6710_(player);

        List<Boolean> up = new ArrayList<>();
        for (int i = 0; i < 160; i++) {
            runPinned(1, steve);
            up.add(shieldUp(steve));
        }
        // up holds one flag per tick. start is the first raised tick, end the first lowered tick
        // after it, and next the next raised tick. The subList offsets are added back to get
        // indices into up.
        int start = up.indexOf(true);
        int end = up.subList(start, up.size()).indexOf(false) + start;
        int next = up.subList(end, up.size()).indexOf(true) + end;
        assertTrue(start >= 0 && next > end, up.toString());
        // A patrol blocks 18 to 36 of the goal's ticks, then rests 14 to 30 start checks before it may
        // block again; both come every other tick of the mob, but its first two ticks both count.
        assertTrue(end - start >= 35 && end - start <= 72, "blocked " + (end - start));
        // A rest of 14 start checks, made every other mob tick, lasts at least 14 * 2 = 28 mob
        // ticks.
        assertTrue(next - end >= 28, "rested " + (next - end));

        // A raised shield that is not up yet (under 5 ticks) is blocked by the mod; a sword does not disable it.
        while (!shieldUp(steve) || steve.m_21252_() > 2) {
            runPinned(1, steve);
        }
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        player.attack(steve);
        assertEquals(20.0F, steve.m_21223_(), 1e-6);
        assertTrue(shieldUp(steve));
        assertEquals(0, steve.getShieldDisableCooldownTicks());
        // An axe stops the block and locks the shield out for 100 ticks.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        player.attack(steve);
        assertEquals(20.0F, steve.m_21223_(), 1e-6);
        assertFalse(shieldUp(steve));
        assertEquals(100, steve.getShieldDisableCooldownTicks());
        // The 99 ticks that follow must not raise the shield. After them the next loop gives it up
        // to 120 ticks to come back up.
        for (int i = 0; i < 99; i++) {
            runPinned(1, steve);
            assertFalse(shieldUp(steve), "raised during lockout at " + i);
        }
        int waited = 0;
        while (!shieldUp(steve) && waited++ < 120) {
            runPinned(1, steve);
        }
        assertTrue(shieldUp(steve));
        // Empties the player's hand again, since later tests share this player.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        steve.m_146870_();
    }

    @Test
    void stevesFleePrimedTntAndASwellingCreeperButNotAQuietOne() {
        StevePatrouilleurEntity steve = patrol(2000.5, 0.5);
        // The TNT is primed 2 blocks from the Steve, with no owner. After 60 free ticks the Steve
        // must be more than 8 blocks away.
        PrimedTnt tnt = new PrimedTnt(host.level, 2002.5, 64, 0.5, null);
        host.level.m_7967_(tnt);
        host.runTicks(60);
        assertTrue(steve.m_20270_(tnt) > 8.0F, "stayed at " + steve.m_20270_(tnt));
        steve.m_146870_();

        StevePatrouilleurEntity other = patrol(2100.5, 0.5);
        Creeper creeper = host.spawn(EntityType.f_20558_, 2102.5, 64, 0.5);
        // Only the creeper is pinned. Over 40 quiet ticks the Steve's x and z must stay exactly
        // where it spawned, so it does not move at all.
        runPinned(40, creeper);
        assertEquals(2100.5, other.m_20185_(), 1e-9);
        assertEquals(0.5, other.m_20189_(), 1e-9);
        // Once the creeper swells, the Steve must get more than 6 blocks from it within 60 ticks.
        creeper.setSwellDir(1);
        runPinned(60, creeper);
        assertTrue(other.m_20270_(creeper) > 6.0F, "stayed at " + other.m_20270_(creeper));
        other.m_146870_();
        creeper.m_146870_();
    }

    @Test
    void targetScanReachesTheConfiguredRangeAndPicksTheNearest() {
        CommonConfig.STEVE_FOLLOW_RANGE_BONUS.set(0);
        StevePatrouilleurEntity steve = patrol(3000.5, 0.5);
        // The two zombies stand 22 and 23 blocks away. Neither is found with a bonus of 0, and
        // with a bonus of 8 the nearer one at 22 is chosen.
        Zombie far = zombie(3022.5, 0.5);
        Zombie farther = zombie(3000.5, 23.5);
        runPinned(6, steve, far, farther);
        assertNull(steve.m_5448_());
        CommonConfig.STEVE_FOLLOW_RANGE_BONUS.set(8);
        runPinned(6, steve, far, farther);
        assertSame(far, steve.m_5448_());
        CommonConfig.STEVE_FOLLOW_RANGE_BONUS.set(CommonConfig.DEFAULT_STEVE_FOLLOW_RANGE_BONUS);
        steve.m_146870_();
        far.m_146870_();
        farther.m_146870_();
    }

    @Test
    void sprintComesByTheConfiguredChanceWithItsSpeedBoost() {
        StevePatrouilleurEntity steve = patrol(4000.5, 0.5);
        Zombie target = zombie(4008.5, 0.5);
        steve.m_6710_(target);
        // With a chance of 0 over 40 ticks the Steve never sprints, and the attribute stays at its
        // base of 0.23.
        CommonConfig.STEVE_SPRINT_CHANCE.set(0.0D);
        runPinned(40, steve, target);
        assertFalse(steve.m_20142_());
        assertEquals(0.23, steve.m_21133_(Attributes.f_22279_), 1e-9);
        CommonConfig.STEVE_SPRINT_CHANCE.set(1.0D);
        runPinned(2, steve, target);
        assertTrue(steve.m_20142_());
        // With a chance of 1 the boost multiplies the base: 0.23 * 1.3 = 0.299.
        assertEquals(0.23 * 1.3, steve.m_21133_(Attributes.f_22279_), 1e-9);
        // Without a target the sprint and its boost end.
        steve.m_6710_(null);
        target.m_146870_();
        runPinned(2, steve);
        assertFalse(steve.m_20142_());
        assertEquals(0.23, steve.m_21133_(Attributes.f_22279_), 1e-9);
        steve.m_146870_();
    }

    @Test
    void comboHitsAgainByTheConfiguredChanceAtMostTwiceInARow() {
        StevePatrouilleurEntity steve = patrol(5000.5, 0.5);
        // One block away, with 500 health, the target outlasts every hit of both phases without
        // being topped up.
        Zombie target = zombie(5001.5, 0.5);
        target.m_21051_(Attributes.f_22276_).m_22100_(500.0D);
        target.setHealth(500.0F);
        steve.m_6710_(target);
        // Read once, before any combo, as the damage of a single hit.
        float damage = (float) steve.m_21133_(Attributes.f_22281_);

        CommonConfig.STEVE_COMBO_ATTACK_CHANCE.set(1.0D);
        List<Float> hits = new ArrayList<>();
        float before = target.m_21223_();
        for (int i = 0; i < 100 && hits.size() < 4; i++) {
            runPinned(1, steve, target);
            if (target.m_21223_() < before) {
                hits.add(before - target.m_21223_());
                before = target.m_21223_();
            }
        }
        // Each entry is the health lost in one tick, so 2 * damage is a hit and its combo in the
        // same tick. With a chance of 1, the third attack comes alone after two combos in a row,
        // and the fourth combos again.
        assertEquals(List.of(2 * damage, 2 * damage, damage, 2 * damage), hits);

        // before carries over from the first phase, so the first hit of this phase is measured
        // from the health left after the previous one.
        CommonConfig.STEVE_COMBO_ATTACK_CHANCE.set(0.0D);
        hits.clear();
        for (int i = 0; i < 100 && hits.size() < 3; i++) {
            runPinned(1, steve, target);
            if (target.m_21223_() < before) {
                hits.add(before - target.m_21223_());
                before = target.m_21223_();
            }
        }
        assertEquals(List.of(damage, damage, damage), hits);
        // Puts the combo chance back to 0.15 for later tests.
        CommonConfig.STEVE_COMBO_ATTACK_CHANCE.set(0.15D);
        steve.m_146870_();
        target.m_146870_();
    }

    /** Shots and hits of a shooter at a target held 12 blocks away, over 200 ticks; the target's health is topped up. */
    private static int[] shotsAndHits(Mob shooter, LivingEntity target) {
        // The target is not pinned. Instead its f_22279_ attribute goes to 0 and its off hand is
        // emptied.
        target.m_21051_(Attributes.f_22279_).m_22100_(0.0D);
        target.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        shooter.m_6710_(target);
        // A set of the shooter's arrow entities, gathered every tick, counts each arrow once
        // however many ticks it stays in the level.
        Set<Entity> shots = new HashSet<>();
        int hits = 0;
        for (int i = 0; i < 200; i++) {
            host.runTicks(1);
            host.level.getEntities().stream().filter(e -> e instanceof AbstractArrow a && a.m_19749_() == shooter).forEach(shots::add);
            // A hit is any tick that ends with the target below m_21233_. Its health is then
            // topped back up, so the next tick starts full.
            hits += target.m_21223_() < target.m_21233_() ? 1 : 0;
            target.setHealth(target.m_21233_());
        }
        // Removes both mobs, so callers hand over freshly spawned entities and need not clean up.
        shooter.m_146870_();
        target.m_146870_();
        return new int[] {shots.size(), hits};
    }

    @Test
    void plainCrossbowsLoadAndFireAndArrowsFallOntoTargetsAtRange() {
        // Aim and spread come from the level's random: seeded, the run is the same every time.
        host.level.f_46441_.m_188584_(13L);
        // A plain crossbow charges 25 ticks of item use inside the goal's hold window, which its
        // ticks (every other tick of the mob) count: it fires about every 32 ticks.
        CommonConfig.ARCHER_CROSSBOW_CHANCE.set(1.0D);
        // With the crossbow chance at 1 the archer holds f_42717_. At about one shot every 32
        // ticks, 200 ticks give roughly 6, and the test asks for at least 5.
        Mob archer = host.spawn(ModEntities.STEVE_ARCHER.get(), 8000.5, 64, 0.5);
        assertSame(Items.f_42717_, archer.m_21205_().m_41720_());
        int[] crossbow = shotsAndHits(archer, zombie(8012.5, 0.5));
        assertTrue(crossbow[0] >= 5 && crossbow[1] >= 1, "crossbow Steve: " + Arrays.toString(crossbow));

        // The elite's interval of 20 leaves only 10 of its ticks outside the hold window: a draw
        // under way goes on through it until the plain crossbow is charged.
        Mob elite = host.spawn(ModEntities.STEVE_ARCHER_ELITE.get(), 8500.5, 64, 0.5);
        elite.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
        int[] eliteCrossbow = shotsAndHits(elite, zombie(8512.5, 0.5));
        assertTrue(eliteCrossbow[0] >= 3 && eliteCrossbow[1] >= 1, "crossbow elite: " + Arrays.toString(eliteCrossbow));

        Zombie zombie = zombie(9000.5, 0.5);
        // A zombie given the same crossbow must also fire, here at a patrol Steve 12 blocks away.
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
        int[] zombieCrossbow = shotsAndHits(zombie, patrol(9012.5, 0.5));
        assertTrue(zombieCrossbow[0] >= 5 && zombieCrossbow[1] >= 1, "crossbow zombie: " + Arrays.toString(zombieCrossbow));

        // A bow's arrow is aimed above the target and falls onto it.
        CommonConfig.ARCHER_CROSSBOW_CHANCE.set(0.0D);
        // With the chance at 0 the archer gets a bow, and the same counts are required. The chance
        // is left at 0 afterwards.
        Mob bowman = host.spawn(ModEntities.STEVE_ARCHER.get(), 10000.5, 64, 0.5);
        int[] bow = shotsAndHits(bowman, zombie(10012.5, 0.5));
        assertTrue(bow[0] >= 5 && bow[1] >= 1, "bow Steve: " + Arrays.toString(bow));
    }

    @Test
    void weaponsSwitchBetweenBowAndSwordByTheTargetsDistance() {
        StevePatrouilleurEntity steve = patrol(6000.5, 0.5);
        // f_42411_ starts in the main hand and f_42383_ in the off hand. At 2 blocks the two swap,
        // and at 12 blocks they swap back.
        steve.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        steve.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42383_));
        Zombie target = zombie(6002.5, 0.5);
        steve.m_6710_(target);
        runPinned(10, steve, target);
        assertHands(steve, Items.f_42383_, Items.f_42411_);

        target.setPos(6012.5, 64, 0.5);
        runPinned(10, steve, target);
        assertHands(steve, Items.f_42411_, Items.f_42383_);

        // Two melee weapons are never swapped.
        steve.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        steve.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42386_));
        runPinned(10, steve, target);
        assertHands(steve, Items.f_42383_, Items.f_42386_);
        steve.m_146870_();
        target.m_146870_();
    }

    private static void assertHands(Mob mob, Item main, Item off) {
        assertSame(main, mob.m_21205_().m_41720_());
        assertSame(off, mob.m_21206_().m_41720_());
    }

    @Test
    void villagePatrolAnchorBringsTheSteveBackAndDropsATargetBeyondItsBounds() {
        // With no range bonus, the target's 20 blocks from the Steve play no part once the anchor
        // is set.
        CommonConfig.STEVE_FOLLOW_RANGE_BONUS.set(0);
        StevePatrouilleurEntity steve = patrol(7020.5, 0.5);
        Zombie target = zombie(7040.5, 0.5);
        steve.m_6710_(target);
        BlockPos center = new BlockPos(7000, 64, 0);
        // The radius of 2 is raised to 8, which m_21535_ reports on the next line.
        steve.setVillagePatrolAnchor(center, 2);
        // The radius is at least 8.
        assertEquals(8.0F, steve.m_21535_());
        assertTrue(steve.isPersistenceRequired());
        host.runTicks(1);
        // After one tick the target, 40 blocks from the center and beyond the radius of 8, is
        // dropped.
        assertNull(steve.m_5448_());
        target.m_146870_();
        host.runTicks(120);
        // m_20275_ gives a squared distance, so the bound of 64 is the radius 8 squared.
        assertTrue(steve.m_20275_(7000.5, 64, 0.5) <= 64.0D, "left at " + steve.m_20185_());
        CommonConfig.STEVE_FOLLOW_RANGE_BONUS.set(CommonConfig.DEFAULT_STEVE_FOLLOW_RANGE_BONUS);
        steve.m_146870_();
    }
}
