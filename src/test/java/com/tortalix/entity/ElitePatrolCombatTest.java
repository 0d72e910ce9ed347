/*
 * Runs ElitePatrolCombatGoal in a booted example host against zombie dummies and checks three
 * configured behaviours: hit spacing set by the sweep cooldown, the bonus after a streak of
 * perfect dodges, and how soon a lost target is replaced from the enemy cache. Each fight is
 * placed far out along x, and tickPinned() puts every entity back after each tick, so spacing
 * stays fixed while the goal runs. Combo attack chance is zero for the whole class.
 */
package com.tortalix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.tortalix.config.CommonConfig;
import com.tortalix.entity.ai.ElitePatrolCombatGoal;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The elite patrol's combat goal in a running level. No Steve kind adds the goal, so each test puts
 * it in place of the elite patrol's melee goal, at the melee goal's priority.
 */
class ElitePatrolCombatTest {
    @TempDir
    static Path gameDir;

    static ExampleHost host;

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        CommonConfig.STEVE_COMBO_ATTACK_CHANCE.set(0.0D);
    }

    private static StevePatrouilleurEliteEntity elite(double x) {
        // Placed at (x, 64, 0.5) with an empty off hand; the assertion fails early if the goal
        // selector holds no ElitePatrolCombatGoal, read through m_26015_().
        StevePatrouilleurEliteEntity elite = host.spawn(ModEntities.STEVE_PATROUILLEUR_ELITE.get(), x, 64, 0.5);
        elite.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        assertTrue(elite.f_21345_.m_148105_().stream().anyMatch(goal -> goal.m_26015_() instanceof ElitePatrolCombatGoal));
        return elite;
    }

    /** A zombie that swings but does no harm, does not die and has no shield. */
    private static Zombie dummy(double x, double z) {
        Zombie zombie = host.spawn(EntityType.f_20501_, x, 64, z);
        zombie.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        // The f_22276_ attribute is set before setHealth(1000.0F); the bystander check later
        // expects exactly 1000.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        zombie.setHealth(1000.0F);
        zombie.m_21051_(Attributes.f_22281_).m_22100_(0.0D);
        return zombie;
    }

    /** One tick with the entities held in place; returns how far the first one was moved. */
    private static double tickPinned(Entity... entities) {
        // Positions are saved before the tick so they can be restored after it; at least one
        // entity is needed, since entities[0] is read.
        double[][] at = new double[entities.length][];
        for (int i = 0; i < entities.length; i++) {
            at[i] = new double[] {entities[i].m_20185_(), entities[i].m_20186_(), entities[i].m_20189_()};
        }
        host.runTicks(1);
        // Measured before the reset, so it is the first entity's movement in this tick alone.
        double moved = Math.sqrt(entities[0].m_20275_(at[0][0], at[0][1], at[0][2]));
        for (int i = 0; i < entities.length; i++) {
            // Restoring every position keeps distances fixed, so the goal sees the same spacing on
            // every tick.
            entities[i].setPos(at[i][0], at[i][1], at[i][2]);
        }
        return moved;
    }

    @Test
    void hitsComeAtTheConfiguredSweepCooldownAndNeverSweep() {
        for (int cooldown : new int[] {5, 30}) {
            CommonConfig.ELITE_PATROL_SWEEP_COOLDOWN_TICKS.set(cooldown);
            // Fights at 1500.5 and 4000.5, far enough apart not to meet.
            double x = 1000.5 + cooldown * 100;
            StevePatrouilleurEliteEntity elite = elite(x);
            Zombie target = dummy(x + 1.0, 0.5);
            // 1.2 blocks beyond the target on the same line, where a sweep would reach.
            Zombie bystander = dummy(x + 2.2, 0.5);
            elite.m_6710_(target);
            List<Integer> hitAt = new ArrayList<>();
            for (int i = 0; i < 70; i++) {
                float before = target.m_21223_();
                tickPinned(elite, target, bystander);
                if (target.m_21223_() < before) {
                    // Records the tick index whenever the target's health dropped in that tick.
                    hitAt.add(i);
                }
            }
            for (int i = 1; i < hitAt.size(); i++) {
                // Only gaps are checked, so the first hit may come on any tick.
                assertEquals(cooldown, hitAt.get(i) - hitAt.get(i - 1), hitAt.toString());
            }
            // With integer division, 70 / 5 = 14 and 70 / 30 = 2 hits at the least.
            assertTrue(hitAt.size() >= 70 / cooldown, hitAt.toString());
            // Sweeps are turned off in the goal: the enemy just behind the target is never hit.
            assertEquals(1000.0F, bystander.m_21223_(), 1e-6);
            List.of(elite, target, bystander).forEach(Entity::m_146870_);
        }
    }

    @Test
    void perfectDodgesGrantTheBonusAtTheConfiguredStreak() {
        CommonConfig.ELITE_PATROL_PERFECT_DODGE_STREAK_REQUIRED.set(3);
        StevePatrouilleurEliteEntity elite = elite(5000.5);
        Zombie target = dummy(5001.5, 0.5);
        elite.m_6710_(target);
        // Below the maximum, so the heal from the bonus shows up.
        elite.setHealth(15.0F);
        int dodges = 0;
        // Stops on the first tick the elite has f_19600_, or after 400 ticks.
        for (int i = 0; i < 400 && !elite.m_21023_(MobEffects.f_19600_); i++) {
            // A move of more than 1 block in one tick counts as a dodge.
            if (tickPinned(elite, target) > 1.0D) {
                dodges++;
                // The effect may appear only once the third dodge has happened.
                assertTrue(dodges == 3 || !elite.m_21023_(MobEffects.f_19600_), "bonus after " + dodges);
            }
            // Refilled every tick so the target never dies mid-streak.
            target.setHealth(1000.0F);
        }
        assertEquals(3, dodges);
        // m_19564_() on f_19600_ is 1, and f_19596_ is granted alongside it.
        assertEquals(1, elite.m_21124_(MobEffects.f_19600_).m_19564_());
        assertTrue(elite.m_21023_(MobEffects.f_19596_));
        // Healed by 8% of its maximum health.
        assertEquals(15.0F + 18.0F * 0.08F, elite.m_21223_(), 1e-4);
        List.of(elite, target).forEach(Entity::m_146870_);
    }

    @Test
    void aLostTargetIsReplacedFromTheEnemyCacheOnceItIsRefreshed() {
        for (int cacheTicks : new int[] {1, 40}) {
            CommonConfig.ELITE_PATROL_ENEMY_CACHE_TICKS.set(cacheTicks);
            // Fights at 9200.5 and 17000.5.
            double x = 9000.5 + cacheTicks * 200;
            StevePatrouilleurEliteEntity elite = elite(x);
            Zombie first = dummy(x + 1.0, 0.5);
            elite.m_6710_(first);
            for (int i = 0; i < 25; i++) {
                tickPinned(elite, first);
            }
            first.m_146870_();
            // One tick with the elite alone lets it lose the removed target before a new enemy
            // exists.
            tickPinned(elite);
            // Beyond the elite's own target scan, within the goal's enemy search.
            Zombie next = dummy(x + 40.0, 0.5);
            int waited = 0;
            // waited++ runs before each tick, so on exit it equals the ticks spent; if the target
            // never switches it ends at 101 and assertSame fails.
            while (elite.m_5448_() != next && waited++ < 100) {
                tickPinned(elite, next);
            }
            assertSame(next, elite.m_5448_());
            // A 1-tick cache finds the new zombie within 2 ticks, while a 40-tick cache takes at
            // least 30 ticks.
            assertTrue(cacheTicks == 1 ? waited <= 2 : waited >= 30, "waited " + waited);
            List.of(elite, next).forEach(Entity::m_146870_);
        }
    }
}
