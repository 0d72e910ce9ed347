/*
 * Checks the 24 Steve entity types in one server level that ExampleHost boots once for the whole
 * class. The tests cover the attribute bases each type is created with, the follow-range bonus
 * added at spawn and kept only once across reloads, spawn gear driven by CommonConfig chances, and
 * save/load round trips. They also cover live fights over ticks, spawn placement registration and
 * the static combat helpers on SteveBaseEntity. All tests share the same host and level, and
 * config values they set stay set afterwards, so a test that depends on a chance sets that chance
 * itself before spawning. Spawned mobs are discarded after use so they do not linger in the shared
 * level.
 */
package com.tortalix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.tortalix.config.CommonConfig;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 24 Steve types, booted through the example host in a server level. */
class SteveMobsTest {
    @TempDir
    static Path gameDir;

    /**
     * Shared by every test; entities a test leaves behind stay in this level for the tests that
     * run after it.
     */
    static ExampleHost host;

    @BeforeAll
    static void boot() {
        // Runs once, so every test below works in the same level and with the same config object.
        host = ExampleHost.boot(gameDir, Dist.CLIENT);
    }

    /** health, attack damage, speed, follow range, as each createAttributes gives them */
    private static final Map<RegistryObject<? extends EntityType<? extends SteveBaseEntity>>, double[]> ATTRIBUTES = Map.ofEntries(
            Map.entry(ModEntities.STEVE_PAYSAN, new double[] {20, 3, 0.23, 16}),
            Map.entry(ModEntities.STEVE_MINEUR, new double[] {20, 3, 0.23, 16}),
            Map.entry(ModEntities.STEVE_NINJA, new double[] {20, 5, 0.43, 16}),
            Map.entry(ModEntities.STEVE_PATROUILLEUR, new double[] {20, 7, 0.23, 16}),
            Map.entry(ModEntities.STEVE_PATROUILLEUR_ELITE, new double[] {18, 8, 0.24, 18}),
            Map.entry(ModEntities.STEVE_ARCHER, new double[] {20, 4, 0.23, 26}),
            Map.entry(ModEntities.STEVE_ARCHER_ELITE, new double[] {20, 6, 0.23, 40}),
            Map.entry(ModEntities.STEVE_INVOCATEUR, new double[] {20, 2, 0.23, 16}),
            Map.entry(ModEntities.STEVE_INVOQUE, new double[] {5, 1, 0.2, 16}),
            Map.entry(ModEntities.STEVE_PYROMANCIEN, new double[] {30, 6, 0.25, 16}),
            Map.entry(ModEntities.STEVE_NECROMANCIEN, new double[] {100, 10, 0.3, 25}),
            Map.entry(ModEntities.STEVE_PAYSAN_TOMBEAU, new double[] {30, 5, 0.25, 16}),
            Map.entry(ModEntities.STEVE_NINJA_TOMBEAU, new double[] {30, 7, 0.6, 16}),
            Map.entry(ModEntities.STEVE_PATROUILLEUR_TOMBEAU, new double[] {30, 9, 0.25, 16}),
            Map.entry(ModEntities.STEVE_MEDECIN, new double[] {20, 4, 0.23, 16}),
            Map.entry(ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU, new double[] {24, 8, 0.26, 22}),
            Map.entry(ModEntities.STEVE_ARCHER_TOMBEAU, new double[] {30, 6, 0.25, 26}),
            Map.entry(ModEntities.STEVE_ARCHER_ELITE_TOMBEAU, new double[] {20, 6, 0.23, 40}),
            Map.entry(ModEntities.STEVE_INVOQUE_TOMBEAU, new double[] {10, 3, 0.23, 16}),
            Map.entry(ModEntities.STEVE_INVOCATEUR_TOMBEAU, new double[] {30, 4, 0.25, 16}),
            Map.entry(ModEntities.STEVE_NOEL, new double[] {40, 8, 0.25, 16}),
            Map.entry(ModEntities.STEVE_RADIOACTIF, new double[] {20, 5, 0.23, 16}),
            Map.entry(ModEntities.STEVE_ARCHER_CHEVAL, new double[] {20, 4, 0.23, 26}),
            Map.entry(ModEntities.STEVE_AVENTURIER, new double[] {30, 7, 0.23, 48}));

    @Test
    void eachTypeIsMadeWithItsAttributesAndGetsTheFollowRangeBonusAtSpawn() {
        // Map.ofEntries throws on duplicate keys, so a size of 24 means 24 distinct types, and the
        // later tests that iterate the keys cover them all.
        assertEquals(24, ATTRIBUTES.size());
        // The bonus is read once so that every expected spawned range below uses the same value.
        int bonus = CommonConfig.getSteveFollowRangeBonusSafe();
        ATTRIBUTES.forEach((type, expected) -> {
            // Created but not added to the level, so these values come from the type's attributes
            // alone, before any spawn handling adds the bonus.
            SteveBaseEntity steve = type.get().m_20615_(host.level);
            // The id is the failure message, so a failing assertion names the type.
            String id = type.getId().toString();
            // Indexes 0 to 3 follow the table's order: health, attack damage, speed, follow range;
            // 1e-9 absorbs double rounding for values such as 0.23.
            assertEquals(expected[0], steve.m_21133_(Attributes.f_22276_), 1e-9, id);
            assertEquals(expected[1], steve.m_21133_(Attributes.f_22281_), 1e-9, id);
            assertEquals(expected[2], steve.m_21133_(Attributes.f_22279_), 1e-9, id);
            assertEquals(expected[3], steve.m_21133_(Attributes.f_22277_), 1e-9, id);
            // Current health must start at the maximum; the looser 1e-6 allows for health being
            // kept as a float.
            assertEquals(expected[0], steve.m_21223_(), 1e-6, id);

            // This goes through the spawn path, unlike the bare create above, so the follow-range
            // bonus should now appear.
            SteveBaseEntity spawned = host.spawn(type.get(), 100, 64, 100);
            // For example, the archer elite's base of 40 must read 40 + bonus here, and the
            // patrouilleur's 16 must read 16 + bonus.
            assertEquals(expected[3] + bonus, spawned.m_21133_(Attributes.f_22277_), 1e-9, id);
            // The skin variant is picked at spawn and must lie in 0..2.
            assertTrue(spawned.getSkinVariant() >= 0 && spawned.getSkinVariant() <= 2, id);
            // Discarded so the 24 spawned mobs do not stay in the shared level.
            spawned.m_146870_();
        });
    }

    @Test
    void spawnEquipsEachKind() {
        // Every armour chance is forced to 1 so no armour roll can leave a slot empty; the chest
        // check on the patrol below relies on this.
        CommonConfig.STEVE_ARMOR_HELMET_CHANCE.set(1.0D);
        CommonConfig.STEVE_ARMOR_CHESTPLATE_CHANCE.set(1.0D);
        CommonConfig.STEVE_ARMOR_LEGGINGS_CHANCE.set(1.0D);
        CommonConfig.STEVE_ARMOR_BOOTS_CHANCE.set(1.0D);

        // A chance of 0 and then 1 makes the bow-or-crossbow roll deterministic, so each spawn
        // must hold the matching item.
        CommonConfig.ARCHER_CROSSBOW_CHANCE.set(0.0D);
        assertSame(Items.f_42411_, host.spawn(ModEntities.STEVE_ARCHER.get(), 0, 64, 0).m_21205_().m_41720_());
        CommonConfig.ARCHER_CROSSBOW_CHANCE.set(1.0D);
        assertSame(Items.f_42717_, host.spawn(ModEntities.STEVE_ARCHER.get(), 0, 64, 0).m_21205_().m_41720_());

        // The patrol's weapon and chest item are expected without any chance being set.
        Mob patrol = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 0, 64, 0);
        assertSame(Items.f_42383_, patrol.m_21205_().m_41720_());
        assertSame(Items.f_42469_, patrol.m_6844_(EquipmentSlot.CHEST).m_41720_());

        // With the hoe chance at 1 the plain farmer must hold that item; with it at 0 the tomb
        // variant is expected to hold a different fixed one.
        CommonConfig.FARMER_IRON_HOE_CHANCE.set(1.0D);
        assertSame(Items.f_42387_, host.spawn(ModEntities.STEVE_PAYSAN.get(), 0, 64, 0).m_21205_().m_41720_());
        CommonConfig.FARMER_IRON_HOE_CHANCE.set(0.0D);
        assertSame(Items.f_42424_, host.spawn(ModEntities.STEVE_PAYSAN_TOMBEAU.get(), 0, 64, 0).m_21205_().m_41720_());

        // The miner's tier, saved as MinerType, decides its pickaxe.
        Item[] pickaxeByTier = new Item[5];
        // Miner tiers are random, so 200 spawns make it very likely that all five are drawn;
        // List.of below rejects null, so a tier never drawn fails there.
        for (int i = 0; i < 200; i++) {
            Mob miner = host.spawn(ModEntities.STEVE_MINEUR.get(), 0, 64, 0);
            // The tier is read back from the saved tag; a value outside 0..4 would throw on the
            // array index.
            int tier = miner.saveWithoutId(new CompoundTag()).m_128451_("MinerType");
            Item pickaxe = miner.m_21205_().m_41720_();
            // The first miner of a tier fixes that tier's pickaxe, and every later miner of the
            // same tier must hold the same item.
            if (pickaxeByTier[tier] == null) {
                pickaxeByTier[tier] = pickaxe;
            }
            assertSame(pickaxeByTier[tier], pickaxe, "tier " + tier);
            miner.m_146870_();
        }
        // Five distinct items means no two tiers share a pickaxe.
        assertEquals(5, List.of(pickaxeByTier).stream().distinct().count(), "five tiers, five pickaxes");
        assertSame(Items.f_42432_, pickaxeByTier[3]);
        host.level.tick();
    }

    @Test
    void saveAndLoadKeepSkinEquipmentAndKindData() {
        SteveMineurEntity miner = host.spawn(ModEntities.STEVE_MINEUR.get(), 0, 64, 0);
        // 2 is the top of the 0..2 skin range checked in the first test.
        miner.setSkinVariant(2);
        CompoundTag saved = miner.saveWithoutId(new CompoundTag());
        // A fresh, unspawned miner, so everything it ends up with comes from the tag that load
        // reads.
        SteveMineurEntity loaded = ModEntities.STEVE_MINEUR.get().m_20615_(host.level);
        loaded.load(saved);
        assertEquals(2, loaded.getSkinVariant());
        assertSame(miner.m_21205_().m_41720_(), loaded.m_21205_().m_41720_());
        // The tier is compared by saving the loaded miner again, since MinerType is only reachable
        // through the tag.
        assertEquals(saved.m_128451_("MinerType"), loaded.saveWithoutId(new CompoundTag()).m_128451_("MinerType"));

        SteveNinjaEntity ninja = host.spawn(ModEntities.STEVE_NINJA.get(), 0, 64, 0);
        // Seven items go into slot 4 of the ninja's own inventory, which is kept apart from its
        // equipment slots.
        ninja.getInventory().m_6836_(4, new ItemStack(Items.f_42583_, 7));
        SteveNinjaEntity ninjaLoaded = ModEntities.STEVE_NINJA.get().m_20615_(host.level);
        ninjaLoaded.load(ninja.saveWithoutId(new CompoundTag()));
        // Both the item and the count of 7 must survive the round trip.
        assertSame(Items.f_42583_, ninjaLoaded.getInventory().m_8020_(4).m_41720_());
        assertEquals(7, ninjaLoaded.getInventory().m_8020_(4).m_41613_());

        SteveAventurierEntity adventurer = host.spawn(ModEntities.STEVE_AVENTURIER.get(), 0, 64, 0);
        // The adventurer's inventory is checked the same way, in slot 0 with a count of 3.
        adventurer.getInventory().m_6836_(0, new ItemStack(Items.f_42583_, 3));
        SteveAventurierEntity adventurerLoaded = ModEntities.STEVE_AVENTURIER.get().m_20615_(host.level);
        adventurerLoaded.load(adventurer.saveWithoutId(new CompoundTag()));
        assertEquals(3, adventurerLoaded.getInventory().m_8020_(0).m_41613_());
        // Cleanup of the three spawned mobs.
        for (Mob mob : List.of(miner, ninja, adventurer)) {
            mob.m_146870_();
        }
        host.level.tick();
    }

    @Test
    void reloadsKeepTheFollowRangeBonusOnceAndTheGearAsSaved() {
        // 16 is the patrouilleur's base range from the table; the expected value is the base plus
        // the bonus exactly once, so with a bonus of 8 it is 24 in every round, not 24, 32, 40.
        double range = 16 + CommonConfig.getSteveFollowRangeBonusSafe();
        SteveBaseEntity steve = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 300, 64, 0);
        CompoundTag saved = steve.saveWithoutId(new CompoundTag());
        // The "Equipment" list of compound tags (tag type 10) from the first save is the baseline
        // for every round.
        ListTag gear = saved.m_128437_("Equipment", 10);
        // Only the saved tag carries the mob forward from here.
        steve.m_146870_();
        // Each round: the chunk unloaded and loaded again, then the ticks of a follow range refresh.
        for (int round = 0; round < 5; round++) {
            // Each round loads from the previous round's save, so a bonus added on every join
            // would pile up from round to round.
            SteveBaseEntity loaded = ModEntities.STEVE_PATROUILLEUR.get().m_20615_(host.level);
            loaded.load(saved);
            // Added to the level so that the join-time handling runs, as it would after a chunk
            // load.
            host.level.m_7967_(loaded);
            host.runTicks(20);
            // A second addition of the bonus would show up here as a range above base plus bonus.
            assertEquals(range, loaded.m_21133_(Attributes.f_22277_), 1e-9, "round " + round);
            saved = loaded.saveWithoutId(new CompoundTag());
            // The gear must equal the first save in every round, so joining and refreshing must
            // not reroll equipment.
            assertEquals(gear, saved.m_128437_("Equipment", 10), "round " + round);
            loaded.m_146870_();
        }
        host.level.tick();
    }

    @Test
    void meleeSteveChasesAndHitsAZombieAndArcherShootsAtOne() {
        // Placed at x=1000, away from entities at the origin, with the zombie 8 blocks east.
        Mob patrol = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 1000, 64, 0);
        Zombie zombie = host.spawn(EntityType.f_20501_, 1008, 64, 0);
        double startDistance = patrol.m_20270_(zombie);
        boolean targeted = false;
        // The loop stops as soon as the zombie drops below full health, or after 120 ticks.
        for (int i = 0; i < 120 && zombie.m_21223_() >= zombie.m_21233_(); i++) {
            host.level.tick();
            // Kept sticky with |= because the target may change after the hit lands.
            targeted |= patrol.m_5448_() == zombie;
        }
        assertTrue(targeted, "the patrol takes the zombie as its target");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "the patrol hits the zombie");
        assertTrue(patrol.m_20270_(zombie) < startDistance, "the patrol walks to the zombie");

        // Forces the bow so that the archer shoots arrows.
        CommonConfig.ARCHER_CROSSBOW_CHANCE.set(0.0D);
        Mob archer = host.spawn(ModEntities.STEVE_ARCHER.get(), -1000, 64, 0);
        // The zombie is 12 blocks east of the archer, in the +x direction.
        Zombie far = host.spawn(EntityType.f_20501_, -988, 64, 0);
        // Held in place, so that it stays at range instead of closing in on the archer.
        far.m_21051_(Attributes.f_22279_).m_22100_(0.0D);
        AbstractArrow arrow = null;
        // Waits up to 100 ticks for the first arrow.
        for (int i = 0; i < 100 && arrow == null; i++) {
            host.level.tick();
            // Only arrows whose owner is this archer, compared by identity, are counted.
            arrow = host.level.getEntities().stream().filter(e -> e instanceof AbstractArrow a && a.m_19749_() == archer)
                    .map(AbstractArrow.class::cast).findFirst().orElse(null);
        }
        assertNotNull(arrow, "the archer shoots");
        // A positive x velocity means the arrow flies east, toward the zombie at the larger x.
        assertTrue(arrow.m_20184_().f_82479_ > 0, "the arrow flies toward the zombie");
        assertSame(far, archer.m_5448_());
    }

    @Test
    void spawnPlacementsCoverEveryType() {
        // Iterates the table's keys, so all 24 types must have ON_GROUND placement data.
        for (RegistryObject<? extends EntityType<? extends SteveBaseEntity>> type : ATTRIBUTES.keySet()) {
            SpawnPlacements.Data data = SpawnPlacements.get(type.get());
            assertNotNull(data, type.getId().toString());
            assertEquals(SpawnPlacements.Type.ON_GROUND, data.placement());
        }
    }

    @Test
    void enemyCombatantAndRangeRules() {
        // None of these three is added to the level; the helpers are checked on unspawned
        // entities.
        SteveBaseEntity steve = ModEntities.STEVE_PATROUILLEUR.get().m_20615_(host.level);
        SteveBaseEntity sameSide = ModEntities.STEVE_ARCHER.get().m_20615_(host.level);
        SteveBaseEntity zombieSide = ModEntities.STEVE_ARCHER_TOMBEAU.get().m_20615_(host.level);
        // Two Steves of the plain kinds are on the same side, while the tomb archer counts as an
        // enemy of the patrol.
        assertFalse(SteveBaseEntity.isEnemyCombatant(sameSide, steve));
        assertTrue(SteveBaseEntity.isEnemyCombatant(zombieSide, steve));
        assertTrue(SteveBaseEntity.isEnemyCombatant(EntityType.f_20501_.m_20615_(host.level), steve));
        assertFalse(SteveBaseEntity.isEnemyCombatant(EntityType.f_20558_.m_20615_(host.level), steve), "creepers are left alone");

        int bonus = CommonConfig.getSteveFollowRangeBonusSafe();
        // The bonus is added to the radius: 10 becomes 10 + bonus.
        assertEquals(10.0F + bonus, SteveBaseEntity.applyFollowRangeBonusToAttackRadius(10.0F));
        // The result is clamped at 0: -1000 + bonus still gives 0.
        assertEquals(0.0F, SteveBaseEntity.applyFollowRangeBonusToAttackRadius(-1000.0F));
        // 16 is the patrol's base range, with no bonus because this Steve was never spawned.
        assertEquals(16.0F, SteveBaseEntity.getCurrentFollowRange(steve));
        // A radius of 5 is raised to just past the follow range of 16, giving 16.01, even when the
        // margin is 0.
        assertEquals(16.01F, SteveBaseEntity.ensureAttackRadiusExceedsFollowRange(steve, 5.0F, 0.0F), 1e-5);
        // A radius of 30 already exceeds 16 + 2, so it is returned unchanged.
        assertEquals(30.0F, SteveBaseEntity.ensureAttackRadiusExceedsFollowRange(steve, 30.0F, 2.0F));
        steve.m_21051_(Attributes.f_22277_).m_22100_(-1.0D);
        // With the base set to -1 the helper does not return it and gives 16 instead.
        assertEquals(16.0F, SteveBaseEntity.getCurrentFollowRange(steve), "a non-positive range falls back to 16");

        // A damage of 0.2 is raised to 1.0 when the flag is false and to 1.2 when it is true; 3.5
        // is already above both and is returned unchanged.
        assertEquals(1.0D, SteveBaseEntity.ensureArrowMinimumDamage(0.2D, false));
        assertEquals(1.2D, SteveBaseEntity.ensureArrowMinimumDamage(0.2D, true));
        assertEquals(3.5D, SteveBaseEntity.ensureArrowMinimumDamage(3.5D, true));
        // The getter returns the bow coefficient for false and the crossbow coefficient for true,
        // straight from config.
        CommonConfig.STEVE_RANGED_BOW_DAMAGE_COEFFICIENT.set(0.5D);
        CommonConfig.STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT.set(0.75D);
        assertEquals(0.5D, SteveBaseEntity.getConfiguredSteveRangedDamageCoefficient(false));
        assertEquals(0.75D, SteveBaseEntity.getConfiguredSteveRangedDamageCoefficient(true));
    }
}
