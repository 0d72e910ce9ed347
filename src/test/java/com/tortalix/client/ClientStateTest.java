package com.tortalix.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sun.net.httpserver.HttpServer;
import com.tortalix.client.config.ClientConfig;
import com.tortalix.client.renderer.SteveRenderer;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.entity.SteveBaseEntity;
import com.tortalix.network.ModNetwork;
import com.tortalix.registry.ModEntities;

import example.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.HttpTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Client state: dynamic skins and capes, the command key, and the form cache. */
class ClientStateTest {
    static ExampleHost host;
    static HttpServer server;
    static String base;
    static final List<String> requests = new ArrayList<>();
    static byte[] png;

    @BeforeAll
    static void boot(@TempDir Path gameDir) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(3, 5, 0xFF336699);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        host = ExampleHost.boot(gameDir, Dist.CLIENT);
        // Nothing reaches past this machine: the default URLs are replaced before any lookup.
        ClientConfig.SKIN_URL.set(base + "/skins/%s.png");
        ClientConfig.CAPE_URL.set(base + "/capes/%s.png");
        CommonConfig.ADVENTURER_STEVE_SPAWN_ENABLED.set(false);
        CommonConfig.NINJA_STEVE_SPAWN_ENABLED.set(false);
        SpawnConfig.MINEUR_SPAWN_MULTIPLIER.set(0.0D);
        SpawnConfig.VILLAGE_SPAWN_MULTIPLIER.set(0.0D);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @AfterEach
    void clear() {
        Minecraft.m_91087_().f_91080_ = null;
        host.level.getEntities().stream().filter(e -> e != host.player).toList().forEach(Entity::m_146870_);
        host.level.tick();
    }

    static SteveRenderer<SteveBaseEntity> steveRenderer(ResourceLocation texture, String key) {
        Minecraft mc = Minecraft.m_91087_();
        return new SteveRenderer<>(new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
                mc.f_91063_.getItemInHandRenderer(), mc.m_91098_(), mc.m_167973_(), mc.f_91062_), texture, key);
    }

    static byte[] cached(String file) throws IOException {
        return Files.readAllBytes(host.gameDir.resolve("tortalix").resolve(file));
    }

    @Test
    void aDynamicKeyDrawsTheSkinAndCapeDownloadedFromTheConfiguredUrls() throws IOException {
        ResourceLocation noel = new ResourceLocation("tortalix", "textures/entity/stevenoel.png");
        SteveBaseEntity steve = ModEntities.STEVE_NOEL.get().m_20615_(host.level);
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(true);
        ClientConfig.SKIN_NAME.set("");
        ClientConfig.CAPE_NAME.set("Notch");
        SteveRenderer<SteveBaseEntity> renderer = steveRenderer(noel, "Steve Noel");

        List<RenderType> drawn = new ArrayList<>();
        renderer.m_7392_(steve, 0.0F, 1.0F, new PoseStack(), type -> {
            drawn.add(type);
            return null;
        }, 0);
        // The key names the skin when skin_name is blank, and is sanitized for the location and file.
        ResourceLocation skin = new ResourceLocation("tortalix", "dynamic/skins/steve_noel");
        ResourceLocation cape = new ResourceLocation("tortalix", "dynamic/capes/steve_noel");
        assertEquals(List.of(RenderType.m_110458_(skin), RenderType.m_110446_(cape)), drawn);
        assertEquals(List.of("/skins/Steve Noel.png", "/capes/Notch.png"), requests);
        assertTrue(((HttpTexture) Minecraft.m_91087_().m_91097_().m_118506_(skin)).isLoaded());
        assertArrayEquals(png, cached("skins/steve_noel.png"));
        assertArrayEquals(png, cached("capes/steve_noel.png"));

        // A key is fetched once: later changes to the URL leave it as it is.
        ClientConfig.SKIN_URL.set(base + "/other/%s.png");
        assertEquals(skin, renderer.m_5478_(steve));
        // skin_name stands for the key; a URL without %s is used as it is.
        ClientConfig.SKIN_NAME.set("Herobrine");
        steveRenderer(noel, "Other").m_5478_(steve);
        ClientConfig.SKIN_URL.set(base + "/fixed.png");
        steveRenderer(noel, "Third").m_5478_(steve);
        assertEquals(List.of("/skins/Steve Noel.png", "/capes/Notch.png", "/other/Herobrine.png", "/fixed.png"), requests);
        ClientConfig.SKIN_URL.set(base + "/skins/%s.png");
        ClientConfig.SKIN_NAME.set("");
    }

    @Test
    void blankUrlsNamesOrDisabledSkinsFallBack() {
        ResourceLocation medic = new ResourceLocation("tortalix", "textures/entity/stevemedecin.png");
        SteveBaseEntity steve = ModEntities.STEVE_MEDECIN.get().m_20615_(host.level);
        List<RenderType> drawn = new ArrayList<>();
        // A blank skin URL, a blank cape name, then dynamic skins off: the renderer's own texture, no cape.
        ClientConfig.SKIN_URL.set(" ");
        ClientConfig.CAPE_NAME.set("");
        steveRenderer(medic, "blank").m_7392_(steve, 0.0F, 1.0F, new PoseStack(), type -> {
            drawn.add(type);
            return null;
        }, 0);
        ClientConfig.SKIN_URL.set(base + "/skins/%s.png");
        ClientConfig.CAPE_NAME.set("Notch");
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(false);
        steveRenderer(medic, "off").m_7392_(steve, 0.0F, 1.0F, new PoseStack(), type -> {
            drawn.add(type);
            return null;
        }, 0);
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(true);
        ClientConfig.CAPE_NAME.set("");
        assertEquals(List.of(RenderType.m_110458_(medic), RenderType.m_110458_(medic)), drawn);
        synchronized (requests) {
            assertFalse(requests.stream().anyMatch(path -> path.contains("blank") || path.contains("off")), requests.toString());
        }
    }

    // ---- the command key ----

    static final KeyMapping KEY = ClientKeyMappings.COMMAND_TAMED_ZOMBIES_KEY;

    /** The player looks along yaw from the origin and presses the command key; one client tick passes. */
    static void pressLookingAt(float yaw) {
        host.player.m_7678_(0, 64, 0, yaw, 0);
        KEY.setDown(true);
        KEY.setDown(false);
        host.runTicks(1);
    }

    static Zombie tamedZombie() {
        ServerPlayer owner = host.player;
        CommonConfig.TAMED_ZOMBIE_MIN_ROTTEN_FLESH.set(1);
        CommonConfig.TAMED_ZOMBIE_MAX_ROTTEN_FLESH.set(1);
        Zombie zombie = host.spawn(EntityType.f_20501_, -3, 64, -3);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42583_));
        owner.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertTrue(zombie.getPersistentData().m_128471_("tortalix_tamed_zombie"));
        return zombie;
    }

    @Test
    void theCommandKeySendsTheLookedAtEntityToTheOwnersZombies() {
        assertTrue(host.keyMappings.getKeyMappings().contains(KEY));
        assertEquals(86, KEY.getKey().value(), "V");
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        CommonConfig.V_COMMAND_RANGE.set(16);
        Zombie zombie = tamedZombie();
        // Yaw 0 looks along +z.
        Creeper creeper = host.spawn(EntityType.f_20558_, 0, 64, 6);
        pressLookingAt(0.0F);
        assertSame(creeper, zombie.m_5448_());
    }

    @Test
    void aPressAtNothingOutOfRangeOrWithAScreenOpenSendsNothing() {
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        Zombie zombie = tamedZombie();
        Creeper creeper = host.spawn(EntityType.f_20558_, 0, 64, 6);
        pressLookingAt(180.0F);
        assertNull(zombie.m_5448_(), "looking away");

        Minecraft.m_91087_().f_91080_ = new Screen(Component.m_237113_("inventory"));
        pressLookingAt(0.0F);
        assertNull(zombie.m_5448_(), "a screen is open");
        Minecraft.m_91087_().f_91080_ = null;
        while (KEY.m_90859_()) {
            // The game queues no click while a screen has the keys; drop the one queued here.
        }

        // The range is the config's, never under 8 blocks.
        CommonConfig.V_COMMAND_RANGE.set(2);
        creeper.m_6021_(0, 64, 10);
        pressLookingAt(0.0F);
        assertNull(zombie.m_5448_(), "10 blocks away");
        creeper.m_6021_(0, 64, 7);
        pressLookingAt(0.0F);
        assertSame(creeper, zombie.m_5448_(), "7 blocks away");
    }

    @Test
    void formSyncFillsTheClientCacheAndLoggingOutClearsIt() {
        ModNetwork.syncPlayerForm(host.player, 2);
        assertEquals(2, ClientPlayerFormState.getForm(host.player));
        host.logOut();
        assertEquals(0, ClientPlayerFormState.getForm(host.player));
    }
}
