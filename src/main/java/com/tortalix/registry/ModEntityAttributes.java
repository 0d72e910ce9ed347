/*
 * Supplies the default attribute set for each of the mod's own living entity types when Forge asks
 * for them. Forge picks up the class through its annotation and never instantiates it. Its one
 * static handler runs on the mod event bus. The handler resolves each entity type through
 * ModEntities and pairs it with the attributes built by that entity class's static
 * createAttributes.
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

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The MOD bus matters because EntityAttributeCreationEvent is posted there; a handler on the game
 * bus would never see the event, and every type below would be left without attributes.
 */
@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityAttributes {
    /**
     * Private so the holder cannot be instantiated; Forge calls the static handler directly.
     */
    private ModEntityAttributes() {
    }

    /**
     * Forge posts this event after entity types are registered, which is why each
     * RegistryObject.get() below can resolve; calling those get() methods earlier, before
     * registration, would fail.
     */
    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Each line does one put for one entity type: the key is the type from ModEntities and the
        // value is what m_22265_ makes from the builder returned by createAttributes. A type added
        // to ModEntities needs a line here too, or it has no default attributes when it is
        // spawned. These same twenty-four types also get spawn eggs in ModItems, so keep both
        // lists in step when one is added or removed.
        event.put(ModEntities.STEVE_PAYSAN.get(), StevePaysanEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_MINEUR.get(), SteveMineurEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_NINJA.get(), SteveNinjaEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PATROUILLEUR.get(), StevePatrouilleurEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PATROUILLEUR_ELITE.get(), StevePatrouilleurEliteEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_ARCHER.get(), SteveArcherEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_ARCHER_ELITE.get(), SteveArcherEliteEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_INVOCATEUR.get(), SteveInvocateurEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_INVOQUE.get(), SteveInvoqueEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PYROMANCIEN.get(), StevePyromancienEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_NECROMANCIEN.get(), SteveNecromancienEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PAYSAN_TOMBEAU.get(), StevePaysanTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_NINJA_TOMBEAU.get(), SteveNinjaTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PATROUILLEUR_TOMBEAU.get(), StevePatrouilleurTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_MEDECIN.get(), SteveMedecinEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU.get(), StevePatrouilleurEliteTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_ARCHER_TOMBEAU.get(), SteveArcherTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_ARCHER_ELITE_TOMBEAU.get(), SteveArcherEliteTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_INVOQUE_TOMBEAU.get(), SteveInvoqueTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_INVOCATEUR_TOMBEAU.get(), SteveInvocateurTombeauEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_NOEL.get(), SteveNoelEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_RADIOACTIF.get(), SteveRadioactifEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_ARCHER_CHEVAL.get(), SteveArcherChevalEntity.createAttributes().m_22265_());
        event.put(ModEntities.STEVE_AVENTURIER.get(), SteveAventurierEntity.createAttributes().m_22265_());
    }
}
