/*
 * During renderer registration on the client mod bus, binds a renderer factory to each of the
 * mod's Steve entity types and to four vanilla entity types. Steves that look alike share one
 * texture location rather than each building its own. Steves given a skin key use the
 * three-argument constructor, while the others pass only a texture.
 */
package com.tortalix.client;

import com.tortalix.client.renderer.CombatDrownedRenderer;
import com.tortalix.client.renderer.CombatHuskRenderer;
import com.tortalix.client.renderer.CombatZombieRenderer;
import com.tortalix.client.renderer.CombatZombieVillagerRenderer;
import com.tortalix.client.renderer.FullbrightSteveRenderer;
import com.tortalix.client.renderer.SteveRenderer;
import com.tortalix.registry.ModEntities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each location is in the tortalix namespace and names a PNG under textures/entity in the
        // mod's assets.
        ResourceLocation steve = new ResourceLocation("tortalix", "textures/entity/steve1.png");
        ResourceLocation steveTombeau = new ResourceLocation("tortalix", "textures/entity/stevetombeau.png");
        ResourceLocation steveMedecin = new ResourceLocation("tortalix", "textures/entity/stevemedecin.png");
        ResourceLocation steveNecromancien = new ResourceLocation("tortalix", "textures/entity/stevenecromancien.png");
        ResourceLocation steveNinja = new ResourceLocation("tortalix", "textures/entity/steveninja.png");
        ResourceLocation steveNinjaTombeau = new ResourceLocation("tortalix", "textures/entity/steveninjatombeau.png");
        ResourceLocation steveNoel = new ResourceLocation("tortalix", "textures/entity/stevenoel.png");
        ResourceLocation stevePyromancien = new ResourceLocation("tortalix", "textures/entity/stevepyromancien.png");
        ResourceLocation steveRadioactif = new ResourceLocation("tortalix", "textures/entity/steveradioactif.png");

        // Each lambda builds a new renderer from the context Forge provides, so no instance is
        // shared across reloads. The base Steves carry their registry name as the dynamic skin key.
        event.registerEntityRenderer(ModEntities.STEVE_PAYSAN.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_paysan"));
        event.registerEntityRenderer(ModEntities.STEVE_MINEUR.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_mineur"));
        // The ninja Steve gets no skin key and draws from its own steveninja texture, as do the
        // other two-argument registrations below.
        event.registerEntityRenderer(ModEntities.STEVE_NINJA.get(), ctx -> new SteveRenderer<>(ctx, steveNinja));
        event.registerEntityRenderer(ModEntities.STEVE_PATROUILLEUR.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_patrouilleur"));
        event.registerEntityRenderer(ModEntities.STEVE_PATROUILLEUR_ELITE.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_patrouilleur_elite"));
        event.registerEntityRenderer(ModEntities.STEVE_ARCHER.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_archer"));
        event.registerEntityRenderer(ModEntities.STEVE_ARCHER_ELITE.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_archer_elite"));
        event.registerEntityRenderer(ModEntities.STEVE_INVOCATEUR.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_invocateur"));
        event.registerEntityRenderer(ModEntities.STEVE_INVOQUE.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_invoque"));
        // This is the only registration that uses FullbrightSteveRenderer instead of
        // SteveRenderer.
        event.registerEntityRenderer(ModEntities.STEVE_PYROMANCIEN.get(), ctx -> new FullbrightSteveRenderer<>(ctx, stevePyromancien));
        event.registerEntityRenderer(ModEntities.STEVE_NECROMANCIEN.get(), ctx -> new SteveRenderer<>(ctx, steveNecromancien));
        // Among the grave variants, the ninja grave has its own steveninjatombeau skin, and every
        // other grave variant points at the shared stevetombeau texture.
        event.registerEntityRenderer(ModEntities.STEVE_PAYSAN_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_NINJA_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveNinjaTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_PATROUILLEUR_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_MEDECIN.get(), ctx -> new SteveRenderer<>(ctx, steveMedecin));
        event.registerEntityRenderer(ModEntities.STEVE_PATROUILLEUR_ELITE_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_ARCHER_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_ARCHER_ELITE_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_INVOQUE_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_INVOCATEUR_TOMBEAU.get(), ctx -> new SteveRenderer<>(ctx, steveTombeau));
        event.registerEntityRenderer(ModEntities.STEVE_NOEL.get(), ctx -> new SteveRenderer<>(ctx, steveNoel));
        event.registerEntityRenderer(ModEntities.STEVE_RADIOACTIF.get(), ctx -> new SteveRenderer<>(ctx, steveRadioactif));
        // STEVE_ARCHER_CHEVAL and STEVE_AVENTURIER follow the base pattern: the steve1 texture
        // plus their registry name as the skin key.
        event.registerEntityRenderer(ModEntities.STEVE_ARCHER_CHEVAL.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_archer_cheval"));
        event.registerEntityRenderer(ModEntities.STEVE_AVENTURIER.get(), ctx -> new SteveRenderer<>(ctx, steve, "steve_aventurier"));
        // The vanilla types f_20501_, f_20530_, f_20458_ and f_20562_ get the combat renderers
        // through constructor references that take the context directly. Forge then uses these
        // factories for those types in place of the vanilla renderers.
        event.registerEntityRenderer(EntityType.f_20501_, CombatZombieRenderer::new);
        event.registerEntityRenderer(EntityType.f_20530_, CombatZombieVillagerRenderer::new);
        event.registerEntityRenderer(EntityType.f_20458_, CombatHuskRenderer::new);
        event.registerEntityRenderer(EntityType.f_20562_, CombatDrownedRenderer::new);
    }
}
