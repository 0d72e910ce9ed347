/*
 * Registers 24 custom entity types under the tortalix namespace through a Forge DeferredRegister.
 * In a separate step it gives each type the same ground spawn placement rule. Each type is built
 * lazily from its entity class constructor, with MobCategory.MISC and the same 0.6F and 1.95F
 * builder values. register must first attach the deferred register to the mod event bus.
 * registerSpawnPlacements calls get() on every entry, so it can only run after the registry has
 * been filled.
 */
package com.tortalix.registry;

import com.tortalix.entity.SteveArcherChevalEntity;
import com.tortalix.entity.SteveArcherEliteEntity;
import com.tortalix.entity.SteveArcherEliteTombeauEntity;
import com.tortalix.entity.SteveArcherEntity;
import com.tortalix.entity.SteveArcherTombeauEntity;
import com.tortalix.entity.SteveAventurierEntity;
import com.tortalix.entity.SteveInvocateurEntity;
import com.tortalix.entity.SteveInvocateurTombeauEntity;
import com.tortalix.entity.SteveInvoqueEntity;
import com.tortalix.entity.SteveInvoqueTombeauEntity;
import com.tortalix.entity.SteveMedecinEntity;
import com.tortalix.entity.SteveMineurEntity;
import com.tortalix.entity.SteveNecromancienEntity;
import com.tortalix.entity.SteveNinjaEntity;
import com.tortalix.entity.SteveNinjaTombeauEntity;
import com.tortalix.entity.SteveNoelEntity;
import com.tortalix.entity.StevePatrouilleurEliteEntity;
import com.tortalix.entity.StevePatrouilleurEliteTombeauEntity;
import com.tortalix.entity.StevePatrouilleurEntity;
import com.tortalix.entity.StevePatrouilleurTombeauEntity;
import com.tortalix.entity.StevePaysanEntity;
import com.tortalix.entity.StevePaysanTombeauEntity;
import com.tortalix.entity.StevePyromancienEntity;
import com.tortalix.entity.SteveRadioactifEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private ModEntities() {
    }

    /**
     * This field must stay above the RegistryObject fields. Static fields initialize in source
     * order, and every field below calls ENTITIES.register during that initialization, which would
     * find a null register if this line came later.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tortalix");

    /**
     * register only stores the supplier and returns a handle; the builder runs later, when the
     * register is attached to a bus and Forge fires its registry event. The constructor reference
     * and MobCategory.MISC go to m_20704_, 0.6F and 1.95F go to m_20699_, and the registry path is
     * repeated as the m_20712_ argument.
     */
    public static final RegistryObject<EntityType<StevePaysanEntity>> STEVE_PAYSAN = ENTITIES.register("steve_paysan", () -> EntityType.Builder.m_20704_(StevePaysanEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_paysan"));
    /**
     * The entries differ only in entity class, field name and path string. A new type follows the
     * same pattern, with the path written twice.
     */
    public static final RegistryObject<EntityType<SteveMineurEntity>> STEVE_MINEUR = ENTITIES.register("steve_mineur", () -> EntityType.Builder.m_20704_(SteveMineurEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_mineur"));
    public static final RegistryObject<EntityType<SteveNinjaEntity>> STEVE_NINJA = ENTITIES.register("steve_ninja", () -> EntityType.Builder.m_20704_(SteveNinjaEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_ninja"));
    public static final RegistryObject<EntityType<StevePatrouilleurEntity>> STEVE_PATROUILLEUR = ENTITIES.register("steve_patrouilleur", () -> EntityType.Builder.m_20704_(StevePatrouilleurEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_patrouilleur"));
    public static final RegistryObject<EntityType<StevePatrouilleurEliteEntity>> STEVE_PATROUILLEUR_ELITE = ENTITIES.register("steve_patrouilleur_elite", () -> EntityType.Builder.m_20704_(StevePatrouilleurEliteEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_patrouilleur_elite"));
    public static final RegistryObject<EntityType<SteveArcherEntity>> STEVE_ARCHER = ENTITIES.register("steve_archer", () -> EntityType.Builder.m_20704_(SteveArcherEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_archer"));
    public static final RegistryObject<EntityType<SteveArcherEliteEntity>> STEVE_ARCHER_ELITE = ENTITIES.register("steve_archer_elite", () -> EntityType.Builder.m_20704_(SteveArcherEliteEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_archer_elite"));
    public static final RegistryObject<EntityType<SteveInvocateurEntity>> STEVE_INVOCATEUR = ENTITIES.register("steve_invocateur", () -> EntityType.Builder.m_20704_(SteveInvocateurEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_invocateur"));
    public static final RegistryObject<EntityType<SteveInvoqueEntity>> STEVE_INVOQUE = ENTITIES.register("steve_invoque", () -> EntityType.Builder.m_20704_(SteveInvoqueEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_invoque"));
    public static final RegistryObject<EntityType<StevePyromancienEntity>> STEVE_PYROMANCIEN = ENTITIES.register("steve_pyromancien", () -> EntityType.Builder.m_20704_(StevePyromancienEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_pyromancien"));
    public static final RegistryObject<EntityType<SteveNecromancienEntity>> STEVE_NECROMANCIEN = ENTITIES.register("steve_necromancien", () -> EntityType.Builder.m_20704_(SteveNecromancienEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_necromancien"));
    /**
     * The _tombeau entries are registered as separate types with their own entity classes, not as
     * states of the base types.
     */
    public static final RegistryObject<EntityType<StevePaysanTombeauEntity>> STEVE_PAYSAN_TOMBEAU = ENTITIES.register("steve_paysan_tombeau", () -> EntityType.Builder.m_20704_(StevePaysanTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_paysan_tombeau"));
    public static final RegistryObject<EntityType<SteveNinjaTombeauEntity>> STEVE_NINJA_TOMBEAU = ENTITIES.register("steve_ninja_tombeau", () -> EntityType.Builder.m_20704_(SteveNinjaTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_ninja_tombeau"));
    public static final RegistryObject<EntityType<StevePatrouilleurTombeauEntity>> STEVE_PATROUILLEUR_TOMBEAU = ENTITIES.register("steve_patrouilleur_tombeau", () -> EntityType.Builder.m_20704_(StevePatrouilleurTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_patrouilleur_tombeau"));
    /**
     * STEVE_MEDECIN sits between tombeau entries. Source order sets the order of field
     * initialization and of the register calls, and nothing else in this class depends on it.
     */
    public static final RegistryObject<EntityType<SteveMedecinEntity>> STEVE_MEDECIN = ENTITIES.register("steve_medecin", () -> EntityType.Builder.m_20704_(SteveMedecinEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_medecin"));
    public static final RegistryObject<EntityType<StevePatrouilleurEliteTombeauEntity>> STEVE_PATROUILLEUR_ELITE_TOMBEAU = ENTITIES.register("steve_patrouilleur_elite_tombeau", () -> EntityType.Builder.m_20704_(StevePatrouilleurEliteTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_patrouilleur_elite_tombeau"));
    public static final RegistryObject<EntityType<SteveArcherTombeauEntity>> STEVE_ARCHER_TOMBEAU = ENTITIES.register("steve_archer_tombeau", () -> EntityType.Builder.m_20704_(SteveArcherTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_archer_tombeau"));
    public static final RegistryObject<EntityType<SteveArcherEliteTombeauEntity>> STEVE_ARCHER_ELITE_TOMBEAU = ENTITIES.register("steve_archer_elite_tombeau", () -> EntityType.Builder.m_20704_(SteveArcherEliteTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_archer_elite_tombeau"));
    public static final RegistryObject<EntityType<SteveInvoqueTombeauEntity>> STEVE_INVOQUE_TOMBEAU = ENTITIES.register("steve_invoque_tombeau", () -> EntityType.Builder.m_20704_(SteveInvoqueTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_invoque_tombeau"));
    public static final RegistryObject<EntityType<SteveInvocateurTombeauEntity>> STEVE_INVOCATEUR_TOMBEAU = ENTITIES.register("steve_invocateur_tombeau", () -> EntityType.Builder.m_20704_(SteveInvocateurTombeauEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_invocateur_tombeau"));
    public static final RegistryObject<EntityType<SteveNoelEntity>> STEVE_NOEL = ENTITIES.register("steve_noel", () -> EntityType.Builder.m_20704_(SteveNoelEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_noel"));
    public static final RegistryObject<EntityType<SteveRadioactifEntity>> STEVE_RADIOACTIF = ENTITIES.register("steve_radioactif", () -> EntityType.Builder.m_20704_(SteveRadioactifEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_radioactif"));
    public static final RegistryObject<EntityType<SteveArcherChevalEntity>> STEVE_ARCHER_CHEVAL = ENTITIES.register("steve_archer_cheval", () -> EntityType.Builder.m_20704_(SteveArcherChevalEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_archer_cheval"));
    /**
     * This is the last of the 24 types. Nothing loops over ENTITIES, so a new type gets a spawn
     * placement only if it is also added by hand to registerSpawnPlacements.
     */
    public static final RegistryObject<EntityType<SteveAventurierEntity>> STEVE_AVENTURIER = ENTITIES.register("steve_aventurier", () -> EntityType.Builder.m_20704_(SteveAventurierEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("steve_aventurier"));

    /**
     * Must be called with the mod event bus before the registry events fire. Without this call
     * none of the suppliers run and get() on these fields fails.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    /**
     * Calls get() on each handle, so this has to run after registration has completed. It covers
     * the same 24 types as the field list, in the same order.
     */
    public static void registerSpawnPlacements() {
        registerSpawnPlacement(STEVE_PAYSAN);
        registerSpawnPlacement(STEVE_MINEUR);
        registerSpawnPlacement(STEVE_NINJA);
        registerSpawnPlacement(STEVE_PATROUILLEUR);
        registerSpawnPlacement(STEVE_PATROUILLEUR_ELITE);
        registerSpawnPlacement(STEVE_ARCHER);
        registerSpawnPlacement(STEVE_ARCHER_ELITE);
        registerSpawnPlacement(STEVE_INVOCATEUR);
        registerSpawnPlacement(STEVE_INVOQUE);
        registerSpawnPlacement(STEVE_PYROMANCIEN);
        registerSpawnPlacement(STEVE_NECROMANCIEN);
        registerSpawnPlacement(STEVE_PAYSAN_TOMBEAU);
        registerSpawnPlacement(STEVE_NINJA_TOMBEAU);
        registerSpawnPlacement(STEVE_PATROUILLEUR_TOMBEAU);
        registerSpawnPlacement(STEVE_MEDECIN);
        registerSpawnPlacement(STEVE_PATROUILLEUR_ELITE_TOMBEAU);
        registerSpawnPlacement(STEVE_ARCHER_TOMBEAU);
        registerSpawnPlacement(STEVE_ARCHER_ELITE_TOMBEAU);
        registerSpawnPlacement(STEVE_INVOQUE_TOMBEAU);
        registerSpawnPlacement(STEVE_INVOCATEUR_TOMBEAU);
        registerSpawnPlacement(STEVE_NOEL);
        registerSpawnPlacement(STEVE_RADIOACTIF);
        registerSpawnPlacement(STEVE_ARCHER_CHEVAL);
        // A type left out of this list gets no spawn placement from this class.
        registerSpawnPlacement(STEVE_AVENTURIER);
    }

    /**
     * The wildcard bound only accepts types whose entity class extends Monster. Every class passed
     * above is therefore a Monster subclass, which is what allows Monster::m_219013_ to serve as
     * the check for all of them.
     */
    private static void registerSpawnPlacement(RegistryObject<? extends EntityType<? extends Monster>> type) {
        // Every type gets SpawnPlacements.Type.ON_GROUND, the MOTION_BLOCKING_NO_LEAVES heightmap
        // and Monster::m_219013_ as its predicate. A different rule for one type would need its
        // own call here instead of this shared helper.
        SpawnPlacements.m_21754_(type.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_);
    }
}
