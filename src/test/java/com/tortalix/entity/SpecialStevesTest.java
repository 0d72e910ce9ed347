/*
 * Puts each special Steve into one shared level, booted once for the class, and drives it tick by
 * tick to check what it throws, summons, drops, tills or shoots. The helpers spawn zombies and
 * near-immortal dummies and hold mobs in place across a tick. fresh collects the entities that
 * joined since the previous look through the shared SEEN set, so each test calls it once before
 * its loop to set aside entities that already exist. Every test works at its own x coordinate
 * because all tests share the host and its level. Most tests remove their mobs at the end.
 * CommonConfig values a test sets here are not put back.
 */
package com.tortalix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tortalix.config.CommonConfig;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The special Steves in a running level: doctor, summoners, necromancer, farmer, miner, Christmas, ninja, adventurer, horse archer. */
class SpecialStevesTest {
    @TempDir
    static Path gameDir;

    /**
     * Set once in boot and shared by every test, along with its level and its single player.
     */
    static ExampleHost host;
    /**
     * Holds the m_19879_ value of every entity that fresh has already returned, across all tests
     * and types. The set only grows, so fresh reports any entity at most once.
     */
    private static final Set<Integer> SEEN = new HashSet<>();

    @BeforeAll
    static void boot() {
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
    }

    /** Entities of the type that joined the level since the last look. */
    private static <T extends Entity> List<T> fresh(Class<T> type) {
        // The && order matters. SEEN.add runs only for entities of the requested type, so an
        // entity of another type stays unmarked and a later call for its own type still returns
        // it.
        List<T> found = new ArrayList<>();
        for (Entity entity : host.level.getEntities()) {
            if (type.isInstance(entity) && SEEN.add(entity.m_19879_())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Every direct hit in these tests uses this one source, taken from the level's damage sources
     * through m_269425_.
     */
    private static DamageSource magic() {
        return host.level.damageSources().m_269425_();
    }

    /** A zombie without the shield a natural spawn may give it. */
    private static Zombie zombie(double x, double z) {
        Zombie zombie = host.spawn(EntityType.f_20501_, x, 64, z);
        zombie.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return zombie;
    }

    /** A zombie that does no harm, does not die and has no shield. */
    private static Zombie dummy(double x, double y, double z) {
        Zombie zombie = host.spawn(EntityType.f_20501_, x, y, z);
        zombie.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        // This attribute is raised to 1000 before setHealth(1000.0F) on the next line. Zeroing the
        // second attribute gives the "no harm" of the comment above.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        zombie.setHealth(1000.0F);
        zombie.m_21051_(Attributes.f_22281_).m_22100_(0.0D);
        return zombie;
    }

    private static ServerPlayer player(double x, double z) {
        // There is only one host player, so each field this helper resets is one a test may have
        // changed: survival mode, no sneaking, position (x, 64, z) through m_6021_, and 20 health.
        ServerPlayer player = host.player;
        player.setCreative(false);
        player.setShiftKeyDown(false);
        player.m_6021_(x, 64, z);
        player.setHealth(20.0F);
        return player;
    }

    /** One tick with the given mobs held in place; the player keeps its health. */
    private static void tickPinned(Entity... mobs) {
        // Coordinates are read before the single tick and written back after it. Within the tick
        // each mob still acts (throws, attacks, turns) while its distances to the others stay
        // fixed. The height is restored too, which is why the ninja test pins only its target.
        double[][] at = new double[mobs.length][];
        for (int m = 0; m < mobs.length; m++) {
            at[m] = new double[] {mobs[m].m_20185_(), mobs[m].m_20186_(), mobs[m].m_20189_()};
        }
        host.runTicks(1);
        for (int m = 0; m < mobs.length; m++) {
            mobs[m].setPos(at[m][0], at[m][1], at[m][2]);
        }
        host.player.setHealth(20.0F);
    }

    private static String potionOf(ThrownPotion potion) {
        // Reads the "Potion" string from the tag of the stack given by m_7846_. The tests compare
        // it with the id string of a Potions entry.
        return potion.m_7846_().m_41783_().m_128461_("Potion");
    }

    @Test
    void doctorThrowsTheTargetsPotionAtTheConfiguredInterval() {
        // With an interval of 12 counted in goal ticks, one goal tick per two doctor ticks makes
        // throws 24 loop ticks apart, which is the 45 - 21 gap asserted below.
        CommonConfig.DOCTOR_STEVE_POTION_ATTACK_INTERVAL_TICKS.set(12);
        SteveMedecinEntity doctor = host.spawn(ModEntities.STEVE_MEDECIN.get(), 1000.5, 64, 0.5);
        // The target stands 6 blocks off on the x axis, inside throwing range.
        Zombie undead = zombie(1006.5, 0.5);
        doctor.m_6710_(undead);
        // Sets aside any potions already in the level, so only throws made in this loop are
        // counted.
        fresh(ThrownPotion.class);
        List<Integer> thrownAt = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            tickPinned(doctor, undead);
            // The health is reset every tick so the harmful potions never kill the target, and the
            // doctor keeps the same target for all 60 ticks.
            undead.setHealth(20.0F);
            for (ThrownPotion potion : fresh(ThrownPotion.class)) {
                thrownAt.add(i);
                // The potion's m_19749_ must be the doctor that threw it.
                assertSame(doctor, potion.m_19749_());
                // The undead get healing, which harms them.
                assertEquals(Potions.f_43581_.id().toString(), potionOf(potion));
            }
        }
        // The goal counts the interval in its own ticks, every other tick of the doctor.
        assertEquals(List.of(21, 45), thrownAt);

        undead.m_146870_();
        // A second mob takes the zombie's place. The first potion thrown at it must be f_43583_.
        Mob living = host.spawn(EntityType.f_20566_, 1006.5, 64, 0.5);
        doctor.m_6710_(living);
        List<ThrownPotion> thrown = new ArrayList<>();
        // The loop stops at the first tick with a throw. Thirty ticks is more than one
        // 12-goal-tick interval, which spans 24 mob ticks.
        for (int i = 0; i < 30 && thrown.isEmpty(); i++) {
            tickPinned(doctor, living);
            // Health is kept at m_21233_ so that no potion removes the target before it is seen.
            living.setHealth(living.m_21233_());
            thrown.addAll(fresh(ThrownPotion.class));
        }
        assertEquals(Potions.f_43583_.id().toString(), potionOf(thrown.get(0)));
        doctor.m_146870_();
        living.m_146870_();
    }

    @Test
    void doctorThrowsAtOnceWhenItsTargetComesBackInRangeAfterTheIntervalRanOut() {
        CommonConfig.DOCTOR_STEVE_POTION_ATTACK_INTERVAL_TICKS.set(12);
        SteveMedecinEntity doctor = host.spawn(ModEntities.STEVE_MEDECIN.get(), 1200.5, 64, 0.5);
        Zombie undead = zombie(1240.5, 0.5);
        doctor.m_6710_(undead);
        // The three rounds wait 60, 67 and 74 ticks out of range, each well over the 24 mob ticks
        // of the interval. The extra 7 ticks per round shift where the every-other-tick goal falls
        // when the target returns.
        for (int round = 0; round < 3; round++) {
            // Out of throwing range for longer than the interval, then 6 blocks off.
            undead.setPos(1240.5, 64, 0.5);
            for (int i = 0; i < 60 + 7 * round; i++) {
                tickPinned(doctor, undead);
            }
            // The target comes back 6 blocks from the doctor.
            undead.setPos(1206.5, 64, 0.5);
            // Discards any potion thrown during the out-of-range wait, so the count starts from
            // the target's return.
            fresh(ThrownPotion.class);
            int ticks = 0;
            while (fresh(ThrownPotion.class).isEmpty() && ticks < 30) {
                tickPinned(doctor, undead);
                undead.setHealth(20.0F);
                ticks++;
            }
            // At most 2 ticks: a goal tick falls on one of the next two mob ticks, and the
            // interval has already run out, so the doctor must throw on it.
            assertTrue(ticks <= 2, "round " + round + ": thrown after " + ticks + " ticks");
        }
        doctor.m_146870_();
        undead.m_146870_();
    }

    @Test
    void doctorSometimesHealsItselfWhenHitThenWaitsOutItsCooldown() {
        SteveMedecinEntity doctor = host.spawn(ModEntities.STEVE_MEDECIN.get(), 1100.5, 64, 0.5);
        // No ticks run between the hits inside hitUntilHealed. The first heal therefore starts the
        // cooldown, and the 40 hits that follow all land before it can run down. Only the 200
        // ticks after them let it expire.
        assertTrue(hitUntilHealed(doctor, 80), "never healed");
        // Hit to 12, healed by 6, with a regeneration potion in hand.
        assertEquals(18.0F, doctor.m_21223_(), 1e-6);
        assertEquals(Potions.f_43623_.id().toString(), doctor.m_21205_().m_41783_().m_128461_("Potion"));
        assertFalse(hitUntilHealed(doctor, 40), "healed during the cooldown");
        host.runTicks(200);
        assertTrue(hitUntilHealed(doctor, 80), "never healed after the cooldown");
        doctor.m_146870_();
    }

    private static boolean hitUntilHealed(SteveMedecinEntity doctor, int hits) {
        // Each try resets health to 20 and deals 8, which leaves 12. Health above 12 right after
        // m_6469_ returns means the doctor healed itself inside the hurt call. The limit on tries
        // leaves room for the heal's chance.
        for (int i = 0; i < hits; i++) {
            doctor.setHealth(20.0F);
            doctor.m_6469_(magic(), 8.0F);
            if (doctor.m_21223_() > 12.0F) {
                return true;
            }
        }
        return false;
    }

    @Test
    void summonersAndTheirTwinSummonInvoqueStevesThatShareTheirTarget() {
        SteveInvocateurEntity summoner = host.spawn(ModEntities.STEVE_INVOCATEUR.get(), 2000.5, 64, 0.5);
        // The twin stands 300 blocks off in z, so neither summoner sees the other's target or
        // summons.
        SteveInvocateurTombeauEntity twin = host.spawn(ModEntities.STEVE_INVOCATEUR_TOMBEAU.get(), 2000.5, 64, 300.5);
        // Dummy targets survive every attack, so both summoners keep their targets for the whole
        // loop.
        Zombie target = dummy(2010.5, 64, 0.5);
        Zombie twinTarget = dummy(2010.5, 64, 300.5);
        summoner.m_6710_(target);
        twin.m_6710_(twinTarget);
        fresh(SteveBaseEntity.class);
        SteveInvoqueEntity invoque = null;
        boolean twinSummoned = false;
        // Runs until the summoner has produced a SteveInvoqueEntity and the twin a
        // SteveInvoqueTombeauEntity, or until 5000 ticks have passed.
        for (int i = 0; i < 5000 && (invoque == null || !twinSummoned); i++) {
            tickPinned(summoner, twin, target, twinTarget);
            for (SteveBaseEntity summoned : fresh(SteveBaseEntity.class)) {
                // Only the first SteveInvoqueEntity is kept for the checks below. Every other
                // summoned Steve is checked for its kind and then removed straight away.
                if (summoned instanceof SteveInvoqueEntity one && invoque == null) {
                    invoque = one;
                    assertSame(summoner, one.getSummoner());
                    assertSame(target, one.m_5448_());
                    continue;
                }
                if (summoned instanceof SteveInvoqueTombeauEntity) {
                    twinSummoned = true;
                    assertSame(twin, summoned.getSummoner());
                    assertSame(twinTarget, summoned.m_5448_());
                } else {
                    // Anything that is neither the kept Steve nor the twin's kind must still be a
                    // SteveInvoqueEntity.
                    assertInstanceOf(SteveInvoqueEntity.class, summoned);
                }
                summoned.m_146870_();
            }
        }
        assertNotNull(invoque);
        assertTrue(twinSummoned);

        // The summoner's attacker, beyond the summoned Steve's own target scan, becomes its target.
        target.m_146870_();
        // The attacker stands 60 blocks from the summoner, beyond the scan the comment above
        // mentions.
        Zombie attacker = zombie(2060.5, 0.5);
        attacker.m_7327_(summoner);
        for (int i = 0; i < 6; i++) {
            // The summoned Steve is pinned as well, so it cannot walk into range of the attacker
            // and find it by itself.
            tickPinned(summoner, attacker, invoque);
        }
        assertSame(attacker, invoque.m_5448_());
        // A summoner that is gone leaves its Steves on their own.
        summoner.m_146870_();
        // Six free ticks are enough for the summoned Steve to drop the summoner it no longer
        // finds.
        host.runTicks(6);
        assertNull(invoque.getSummoner());
        List.of(twin, invoque, attacker, twinTarget).forEach(Entity::m_146870_);
    }

    @Test
    void necromancerSummonsOneGraveSteveForEachHitByItsOdds() {
        SteveNecromancienEntity necromancer = host.spawn(ModEntities.STEVE_NECROMANCIEN.get(), 3000.5, 64, 0.5);
        Zombie target = zombie(3010.5, 0.5);
        necromancer.m_6710_(target);
        fresh(SteveBaseEntity.class);
        Map<EntityType<?>, Integer> counts = new HashMap<>();
        for (int i = 0; i < 400; i++) {
            // Health is reset to 100 before each 1-damage hit, so the necromancer never dies. No
            // ticks run between hits, so each summon happens inside the hurt call.
            necromancer.setHealth(100.0F);
            necromancer.m_6469_(magic(), 1.0F);
            List<SteveBaseEntity> summoned = fresh(SteveBaseEntity.class);
            // Exactly one grave Steve per hit, never none and never two.
            assertEquals(1, summoned.size());
            SteveBaseEntity grave = summoned.get(0);
            assertTrue(grave.isSteveZombie());
            assertSame(necromancer, grave.getSummoner());
            assertSame(target, grave.m_5448_());
            counts.merge(grave.m_6095_(), 1, Integer::sum);
            grave.m_146870_();
        }
        assertEquals(Set.of(ModEntities.STEVE_PAYSAN_TOMBEAU.get(), ModEntities.STEVE_NINJA_TOMBEAU.get(),
                ModEntities.STEVE_INVOCATEUR_TOMBEAU.get(), ModEntities.STEVE_ARCHER_TOMBEAU.get(),
                ModEntities.STEVE_ARCHER_ELITE_TOMBEAU.get(), ModEntities.STEVE_PATROUILLEUR_TOMBEAU.get(),
                ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU.get()), counts.keySet());
        // Half the hits raise a peasant.
        int peasants = counts.get(ModEntities.STEVE_PAYSAN_TOMBEAU.get());
        // Over 400 hits at one half, the expected count is 200 with a spread of sqrt(400 * 0.5 *
        // 0.5) = 10. The bounds 150 and 250 lie five spreads out.
        assertTrue(peasants > 150 && peasants < 250, "peasants " + peasants);
        necromancer.m_146870_();
        target.m_146870_();
    }

    @Test
    void farmerTillsSoilByWaterAndFarmlandAndPlantsOnFarmland() {
        StevePaysanEntity farmer = host.spawn(ModEntities.STEVE_PAYSAN.get(), 4000.5, 64, 0.5);
        farmer.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42387_));
        // The placed blocks sit at y 63, beside the farmer at (4000, 0): one at x 4003, one at x
        // 4001 (f_50093_), and an f_50493_ block at z 2.
        host.level.m_7731_(new BlockPos(4003, 63, 0), Blocks.f_49990_.m_49966_(), 2);
        host.level.m_7731_(new BlockPos(4001, 63, 0), Blocks.f_50093_.m_49966_(), 2);
        host.level.m_7731_(new BlockPos(4000, 63, 2), Blocks.f_50493_.m_49966_(), 2);
        // Too far from water and farmland to be tilled.
        host.level.m_7731_(new BlockPos(4000, 63, -6), Blocks.f_50493_.m_49966_(), 2);
        // The farmer moves freely for 300 ticks, with no pinning.
        host.runTicks(300);
        assertSame(Blocks.f_50092_, host.level.m_8055_(new BlockPos(4001, 64, 0)).m_60734_());
        // The f_50493_ block at z 2 must end up as f_50093_, the same block placed at x 4001. Both
        // must then carry f_50092_ above them.
        assertSame(Blocks.f_50093_, host.level.m_8055_(new BlockPos(4000, 63, 2)).m_60734_());
        assertSame(Blocks.f_50092_, host.level.m_8055_(new BlockPos(4000, 64, 2)).m_60734_());
        // At z -6, this block is 6 blocks from the farmer and from the others, and it must be left
        // untouched, with m_60795_ true above it.
        assertSame(Blocks.f_50493_, host.level.m_8055_(new BlockPos(4000, 63, -6)).m_60734_());
        assertTrue(host.level.m_8055_(new BlockPos(4000, 64, -6)).m_60795_());
        farmer.m_146870_();
    }

    @Test
    void minerDropsTheOreOfItsTierAndChristmasSteveOneGiftPerDeath() {
        // Indexed by the "MinerType" tag value read below. Tier t must drop exactly dropByTier[t]
        // once and none of the other four items.
        Item[] dropByTier = {Items.f_41835_, Items.f_41834_, Items.f_42416_, Items.f_42417_, Items.f_42415_};
        Set<Integer> tiers = new HashSet<>();
        // Miners are spawned 3 blocks apart until all 5 tiers have turned up, or until 300 tries.
        for (int i = 0; i < 300 && tiers.size() < 5; i++) {
            SteveMineurEntity miner = host.spawn(ModEntities.STEVE_MINEUR.get(), 5000.5 + i * 3, 64, 0.5);
            int tier = miner.saveWithoutId(new net.minecraft.nbt.CompoundTag()).m_128451_("MinerType");
            tiers.add(tier);
            fresh(ItemEntity.class);
            // A 1000-damage hit kills the miner inside m_6469_, so its drops are in the level when
            // fresh runs on the next line.
            miner.m_6469_(magic(), 1000.0F);
            List<Item> dropped = fresh(ItemEntity.class).stream().map(e -> e.m_32055_().m_41720_()).toList();
            for (int t = 0; t < 5; t++) {
                final Item ore = dropByTier[t];
                assertEquals(t == tier ? 1 : 0, dropped.stream().filter(item -> item == ore).count(), "tier " + tier + " dropped " + dropped);
            }
        }
        assertEquals(5, tiers.size());

        for (int i = 0; i < 20; i++) {
            SteveNoelEntity noel = host.spawn(ModEntities.STEVE_NOEL.get(), 5000.5 + i * 3, 64, 20.5);
            fresh(ItemEntity.class);
            // Two lethal hits plus a direct m_6667_ call still yield exactly one item entity, so
            // repeated deaths do not repeat the gift.
            noel.m_6469_(magic(), 1000.0F);
            noel.m_6469_(magic(), 1000.0F);
            noel.m_6667_(magic());
            List<ItemEntity> gifts = fresh(ItemEntity.class);
            assertEquals(1, gifts.size(), gifts.toString());
            // The single gift must not be f_41905_.
            assertFalse(gifts.get(0).m_32055_().m_150930_(Items.f_41905_));
        }
    }

    @Test
    void ninjaJumpsHighInItsFightAndTakesNoFallDamage() {
        SteveNinjaEntity ninja = host.spawn(ModEntities.STEVE_NINJA.get(), 6000.5, 64, 0.5);
        // The target stands at 6003.0, 2.5 blocks from the ninja. Its two attributes are set as in
        // dummy, but the existing spawn is kept.
        Zombie target = zombie(6003.0, 0.5);
        target.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        target.m_21051_(Attributes.f_22281_).m_22100_(0.0D);
        ninja.m_6710_(target);
        List<Double> rises = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // Kept 2.5 blocks off, where it closes in with a jump; only its height is free.
            double before = ninja.m_20186_();
            // Only the target is pinned, because tickPinned would also restore the ninja's height.
            // The next line puts back only its x and z.
            tickPinned(target);
            ninja.setPos(6000.5, ninja.m_20186_(), 0.5);
            target.setHealth(1000.0F);
            // Only the first tick after leaving y 64 is recorded. That rise equals the jump's
            // starting upward speed, so it must be exactly 0.82.
            if (before == 64.0D && ninja.m_20186_() > 64.0D) {
                rises.add(ninja.m_20186_() - 64.0D);
            }
        }
        // Each jump leaves the ground at 0.82 a tick, where a plain one leaves at 0.42; it lands unhurt.
        assertFalse(rises.isEmpty());
        rises.forEach(rise -> assertEquals(0.82D, rise, 1e-9));
        assertEquals(20.0F, ninja.m_21223_(), 1e-6);

        // A fall of 10 blocks: 7 damage for a patrol, none for a ninja.
        Mob patrol = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 6100.5, 64, 0.5);
        Mob other = host.spawn(ModEntities.STEVE_NINJA.get(), 6100.5, 64, 10.5);
        // Both mobs stand 10 blocks apart in z and get the same f_19789_ of 10. One tick later the
        // patrol has 20 - 7 = 13 health and the ninja still 20.
        patrol.f_19789_ = 10.0F;
        other.f_19789_ = 10.0F;
        host.runTicks(1);
        assertEquals(13.0F, patrol.m_21223_(), 1e-6);
        assertEquals(20.0F, other.m_21223_(), 1e-6);
        List.of(ninja, target, patrol, other).forEach(Entity::m_146870_);
    }

    @Test
    void ninjaRetreatsToEatOnlyWithFoodAndFightsAgainOnceHealthyEnoughToStopEating() {
        SteveNinjaEntity ninja = host.spawn(ModEntities.STEVE_NINJA.get(), 6300.5, 64, 0.5);
        // Clears slots 0 to 8 and the off hand, so at the start the ninja has nothing to eat.
        for (int i = 0; i < 9; i++) {
            ninja.getInventory().m_6836_(i, ItemStack.f_41583_);
        }
        ninja.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        // The dummy is 4 blocks off, survives every hit and deals no damage, so only the health
        // set each tick drives the ninja's choice.
        Zombie target = dummy(6304.5, 64, 0.5);
        ninja.m_6710_(target);
        // Thirty ticks at full health let the fight settle before any fleeing is counted.
        fleeingTicks(ninja, target, 20.0F, 30);
        // Fleeing, it runs straight away from the target; fighting, it steps sideways.
        assertEquals(0, fleeingTicks(ninja, target, 2.0F, 40), "fled with nothing to eat");
        // Four of f_42436_ in slot 0 give it food. At 2 health it must then flee on all 40 ticks.
        ninja.getInventory().m_6836_(0, new ItemStack(Items.f_42436_, 4));
        assertEquals(40, fleeingTicks(ninja, target, 2.0F, 40), "did not flee to eat");
        // At 75% it eats no more, and so stops fleeing.
        assertTrue(fleeingTicks(ninja, target, 15.0F, 40) < 40, "still fleeing at 75% health");
        ninja.m_146870_();
        target.m_146870_();
    }

    /**
     * Counts ticks in which the mob's xxa is exactly 0, which the test reads as running straight
     * away. Health is set before every tick, so eating or damage never changes the state being
     * tested.
     */
    private static int fleeingTicks(Mob mob, Zombie target, float health, int ticks) {
        int fleeing = 0;
        for (int i = 0; i < ticks; i++) {
            mob.setHealth(health);
            tickPinned(mob, target);
            target.setHealth(1000.0F);
            fleeing += mob.xxa == 0.0F ? 1 : 0;
        }
        return fleeing;
    }

    @Test
    void aSneakingCreativePlayerOpensTheNinjasAndTheAdventurersInventory() {
        // The player stands 3 blocks from each mob: the ninja at z 0.5 and the adventurer at z
        // 6.5.
        ServerPlayer player = player(7000.5, 3.5);
        for (Mob mob : List.of(host.spawn(ModEntities.STEVE_NINJA.get(), 7000.5, 64, 0.5),
                host.spawn(ModEntities.STEVE_AVENTURIER.get(), 7000.5, 64, 6.5))) {
            ISteveWithInventory owner = (ISteveWithInventory) mob;
            // The menu from the previous mob is closed first, so each null check sees only the
            // result of this mob's tries.
            player.closeContainer();
            player.setShiftKeyDown(false);
            player.setCreative(true);
            player.interactOn(mob, InteractionHand.MAIN_HAND);
            assertNull(player.getContainerMenu(), "opened without sneaking");
            player.setShiftKeyDown(true);
            player.setCreative(false);
            player.interactOn(mob, InteractionHand.MAIN_HAND);
            assertNull(player.getContainerMenu(), "opened in survival");
            player.setCreative(true);
            player.interactOn(mob, InteractionHand.MAIN_HAND);
            ChestMenu menu = assertInstanceOf(ChestMenu.class, player.getContainerMenu());
            // assertSame shows that the menu's slot 0 holds the mob's own inventory stack, not a
            // copy.
            assertSame(owner.getInventory().m_8020_(0), menu.slots.get(0).getItem());
            assertTrue(menu.slots.get(0).getItem().m_150930_(Items.f_42584_) || menu.slots.get(0).getItem().m_150930_(Items.f_42436_));
            player.closeContainer();
            mob.m_146870_();
        }
        // Puts the shared player back into survival and out of sneaking for later tests.
        player.setCreative(false);
        player.setShiftKeyDown(false);
    }

    @Test
    void ninjaDropsItsInventoryAndGearAtDeath() {
        SteveNinjaEntity ninja = host.spawn(ModEntities.STEVE_NINJA.get(), 7100.5, 64, 0.5);
        ninja.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // Slot 5, with a count of 3, lets the drop check below look for that exact count.
        ninja.getInventory().m_6836_(5, new ItemStack(Items.f_42436_, 3));
        fresh(ItemEntity.class);
        ninja.m_6469_(magic(), 1000.0F);
        List<ItemStack> drops = fresh(ItemEntity.class).stream().map(ItemEntity::m_32055_).toList();
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42383_)), drops.toString());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42436_) && s.m_41613_() == 3), drops.toString());
        // f_42584_ is one of the two items that slot 0 held in the inventory test above.
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42584_)), drops.toString());
    }

    @Test
    void adventurerLightsTntAtATargetItCannotReachAndFleesOnlyWhenAllowed() {
        // Runs once with TNT disabled and once with it enabled, each at its own x, so the walls
        // and entities of the two runs never meet.
        for (boolean useTnt : new boolean[] {false, true}) {
            CommonConfig.ADVENTURER_STEVE_USE_TNT.set(useTnt);
            double x = useTnt ? 8000.5 : 8100.5;
            SteveAventurierEntity adventurer = host.spawn(ModEntities.STEVE_AVENTURIER.get(), x, 64, 0.5);
            // The target stands 2 up and 2 along, behind a wall.
            for (int y = 64; y <= 68; y++) {
                // Five stone blocks at x + 1, from y 64 to 68, stand between the adventurer and
                // the target.
                host.level.m_7731_(BlockPos.m_274561_(x + 1, y, 0), Blocks.f_50069_.m_49966_(), 2);
            }
            Zombie target = dummy(x + 2, 66, 0.5);
            adventurer.m_6710_(target);
            fresh(PrimedTnt.class);
            List<PrimedTnt> tnt = new ArrayList<>();
            // The loop stops at the first primed TNT. The size check then asserts exactly one with
            // TNT enabled and none without.
            for (int i = 0; i < 60 && tnt.isEmpty(); i++) {
                tickPinned(adventurer, target);
                tnt.addAll(fresh(PrimedTnt.class));
            }
            assertEquals(useTnt ? 1 : 0, tnt.size());
            if (useTnt) {
                assertSame(adventurer, tnt.get(0).getOwner());
                // Forty free ticks to move away. The adventurer must end more than 5 blocks from
                // its own TNT.
                host.runTicks(40);
                assertTrue(adventurer.m_20270_(tnt.get(0)) > 5.0F, "stayed at " + adventurer.m_20270_(tnt.get(0)));
            }
            adventurer.m_146870_();
            target.m_146870_();
        }
    }

    @Test
    void horseArcherSpawnsOnItsOwnHorseAndShootsFromIt() {
        SteveArcherChevalEntity archer = host.spawn(ModEntities.STEVE_ARCHER_CHEVAL.get(), 9000.5, 64, 0.5);
        // The archer must already ride a horse right after spawning, with no ticks run.
        Horse horse = assertInstanceOf(Horse.class, archer.getVehicle());
        assertTrue(horse.isTamed());
        assertEquals(archer.m_20148_(), horse.getOwnerUUID());
        assertTrue(horse.isPersistenceRequired());
        assertTrue(host.level.getEntities().contains(horse));

        Zombie target = dummy(9015.5, 64, 0.5);
        archer.m_6710_(target);
        fresh(AbstractArrow.class);
        List<Integer> shotAt = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // The horse is pinned, not the archer, because the archer rides it. The target stands
            // 15 blocks off.
            tickPinned(horse, target);
            target.setHealth(1000.0F);
            for (AbstractArrow arrow : fresh(AbstractArrow.class)) {
                assertSame(archer, arrow.m_19749_());
                shotAt.add(i);
            }
            // The archer must still ride the same horse after every tick of the fight.
            assertSame(horse, archer.getVehicle());
        }
        // A shot each full draw of the bow (20 ticks) and its release.
        assertTrue(shotAt.size() >= 4, shotAt.toString());
        for (int i = 1; i < shotAt.size(); i++) {
            assertTrue(shotAt.get(i) - shotAt.get(i - 1) >= 20, shotAt.toString());
        }
        List.of(archer, horse, target).forEach(Entity::m_146870_);
    }
}
