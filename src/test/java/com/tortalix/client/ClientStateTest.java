/*
 * Checks client state against one booted client host and a local HTTP server that answers every
 * path with the same 64x64 PNG and records each path. Steves are drawn through the registered
 * renderers with a buffer source that only records each RenderType requested; tests compare those
 * lists, the recorded paths and the files cached under the game directory. The exact-list checks
 * in the first skin test hold only if other tests leave no paths behind, so the others remove
 * theirs. Key tests press the command key through host ticks, and a last test follows the player
 * form cache through sync and logout.
 */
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
import com.tortalix.client.renderer.layer.SteveCapeLayer;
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
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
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
    /**
     * Paths requested from the server, appended on its handler thread, so every access locks on
     * the list.
     */
    static final List<String> requests = new ArrayList<>();
    /**
     * The bytes the server sends for every path; cache files are compared byte for byte against
     * them.
     */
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

        // If another test class booted first, this returns that host and the TempDir here goes
        // unused, which is why files are looked up through host.gameDir.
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
        // After each test, any open screen is closed and every entity but the player is removed;
        // toList() snapshots the entities so removal does not run while the stream reads the
        // level.
        Minecraft.m_91087_().f_91080_ = null;
        host.level.getEntities().stream().filter(e -> e != host.player).toList().forEach(Entity::m_146870_);
        host.level.tick();
    }

    /** Draws a Steve of a kind, with a skin variant, through the renderer the host registered; returns what was drawn. */
    static List<RenderType> draw(EntityType<? extends SteveBaseEntity> type, int variant) {
        // The Steve is created against the level but not added to it. The buffer source records
        // render types in request order and returns null, so nothing is drawn, with partialTick 1
        // and light 0.
        SteveBaseEntity steve = type.m_20615_(host.level);
        steve.setSkinVariant(variant);
        List<RenderType> drawn = new ArrayList<>();
        Minecraft.m_91087_().m_91290_().getRenderer(steve).m_7392_(steve, 0.0F, 1.0F, new PoseStack(), renderType -> {
            drawn.add(renderType);
            return null;
        }, 0);
        return drawn;
    }

    /** The bytes of the one file cached for a key in a folder ("skins" or "capes"). */
    static byte[] cached(String folder, String key) throws IOException {
        // Cache files start with the key and a dash; the first match is read, and orElseThrow
        // throws NoSuchElementException when there is none.
        try (var files = Files.list(host.gameDir.resolve("tortalix").resolve(folder))) {
            return Files.readAllBytes(files.filter(f -> f.getFileName().toString().startsWith(key + "-")).findFirst().orElseThrow());
        }
    }

    @Test
    void aBaseSteveIsDrawnWithTheSkinAndCapeDownloadedFromTheConfiguredUrls() throws IOException {
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(true);
        ClientConfig.SKIN_NAME.set("");
        ClientConfig.CAPE_NAME.set("Notch");
        // The kind's registry name is its key, and names the skin when skin_name is blank.
        ResourceLocation skin = new ResourceLocation("tortalix", "dynamic/skins/steve_paysan");
        ResourceLocation cape = new ResourceLocation("tortalix", "dynamic/capes/steve_paysan");
        // Worked case: key steve_paysan and URL /skins/%s.png give /skins/steve_paysan.png. The
        // cape is fetched by name as /capes/Notch.png but cached under the kind's key, as the two
        // cached() checks show; the skin is requested before the cape.
        assertEquals(List.of(RenderType.m_110458_(skin), RenderType.m_110446_(cape)), draw(ModEntities.STEVE_PAYSAN.get(), 1));
        assertEquals(List.of("/skins/steve_paysan.png", "/capes/Notch.png"), requests);
        assertTrue(((HttpTexture) Minecraft.m_91087_().m_91097_().m_118506_(skin)).isLoaded());
        assertArrayEquals(png, cached("skins", "steve_paysan"));
        assertArrayEquals(png, cached("capes", "steve_paysan"));

        // A key is fetched once: later changes to the URL leave it as it is.
        ClientConfig.SKIN_URL.set(base + "/other/%s.png");
        // Variant 2 still maps to the same key's texture, and no request is added.
        assertEquals(RenderType.m_110458_(skin), draw(ModEntities.STEVE_PAYSAN.get(), 2).get(0));
        // skin_name stands for the key; a URL without %s is used as it is.
        ClientConfig.SKIN_NAME.set("Herobrine");
        // Key Herobrine with /other/%s.png gives /other/Herobrine.png, and the cape is fetched
        // again for this kind's key.
        draw(ModEntities.STEVE_MINEUR.get(), 0);
        ClientConfig.SKIN_URL.set(base + "/fixed.png");
        draw(ModEntities.STEVE_ARCHER.get(), 0);
        assertEquals(List.of("/skins/steve_paysan.png", "/capes/Notch.png", "/other/Herobrine.png", "/capes/Notch.png",
                "/fixed.png", "/capes/Notch.png"), requests);
        // A Steve of another texture keeps it, with no cape.
        ResourceLocation medic = new ResourceLocation("tortalix", "textures/entity/stevemedecin.png");
        assertEquals(List.of(RenderType.m_110458_(medic)), draw(ModEntities.STEVE_MEDECIN.get(), 0));
        assertEquals(6, requests.size());
        // These are static config values shared with later tests, so they are put back here.
        ClientConfig.SKIN_URL.set(base + "/skins/%s.png");
        ClientConfig.SKIN_NAME.set("");
        ClientConfig.CAPE_NAME.set("");
    }

    @Test
    void anImageCachedForTheKeyFromAnEarlierUrlIsNotLoadedForTheConfiguredOne() throws IOException {
        // A file under the key's name without the dash suffix, holding three bytes that are not an
        // image.
        Path earlier = host.gameDir.resolve("tortalix/skins/steve_archer_cheval.png");
        Files.createDirectories(earlier.getParent());
        Files.write(earlier, new byte[] {1, 2, 3});
        draw(ModEntities.STEVE_ARCHER_CHEVAL.get(), 0);
        // The draw fetched from the configured URL and cached the served PNG under the dashed
        // name, leaving the earlier file unused.
        assertArrayEquals(png, cached("skins", "steve_archer_cheval"));
        synchronized (requests) {
            // Removing the path keeps the exact-list checks elsewhere valid; the message prints
            // the list on failure.
            assertTrue(requests.remove("/skins/steve_archer_cheval.png"), requests.toString());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void theCapeTrailsBehindTheBodyWhicheverWayItFaces() {
        ClientConfig.CAPE_NAME.set("Notch");
        SteveBaseEntity steve = ModEntities.STEVE_AVENTURIER.get().m_20615_(host.level);
        RenderLayer cape = ((LivingEntityRenderer<?, ?>) Minecraft.m_91087_().m_91290_().getRenderer(steve)).getLayers().stream()
                .filter(SteveCapeLayer.class::isInstance).findFirst().orElseThrow();
        List<float[]> capePoses = new ArrayList<>();
        // Records the top pose each time m_85849_ is called on this stack, before the call itself.
        PoseStack poseStack = new PoseStack() {
            @Override
            public void m_85849_() {
                capePoses.add(last().pose());
                super.m_85849_();
            }
        };
        // The renderer turns the model to the body's yaw; the cape's own pose is the same for any yaw.
        for (float yaw : new float[] {0.0F, 90.0F}) {
            // Both body yaw fields take the same value each pass; the layer is rendered directly,
            // so the renderer's own turn to the body yaw is not applied.
            steve.f_20884_ = yaw;
            steve.f_20883_ = yaw;
            cape.m_6494_(poseStack, renderType -> null, 0, steve, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F);
        }
        assertEquals(2, capePoses.size());
        assertArrayEquals(capePoses.get(0), capePoses.get(1), 1.0E-5F);
        ClientConfig.CAPE_NAME.set("");
        synchronized (requests) {
            // Removed whether or not the layer fetched the cape.
            requests.remove("/capes/Notch.png");
        }
    }

    @Test
    void blankUrlsNamesOrDisabledSkinsFallBackToTheVariant() {
        // Variant 1 of this kind maps to steve2.png, the texture used when no dynamic skin
        // applies.
        ResourceLocation variant = new ResourceLocation("tortalix", "textures/entity/steve2.png");
        // A blank skin URL, a blank cape name, then dynamic skins off: the variant's texture, no cape.
        ClientConfig.SKIN_URL.set(" ");
        ClientConfig.CAPE_NAME.set("");
        assertEquals(List.of(RenderType.m_110458_(variant)), draw(ModEntities.STEVE_PATROUILLEUR.get(), 1));
        ClientConfig.SKIN_URL.set(base + "/skins/%s.png");
        ClientConfig.CAPE_NAME.set("Notch");
        // Second case: URL and cape name are set, but the feature is off.
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(false);
        assertEquals(List.of(RenderType.m_110458_(variant)), draw(ModEntities.STEVE_PATROUILLEUR.get(), 1));
        ClientConfig.ENABLE_DYNAMIC_SKINS.set(true);
        ClientConfig.CAPE_NAME.set("");
        synchronized (requests) {
            assertFalse(requests.stream().anyMatch(path -> path.contains("patrouilleur")), requests.toString());
        }
    }

    // ---- the command key ----

    static final KeyMapping KEY = ClientKeyMappings.COMMAND_TAMED_ZOMBIES_KEY;

    /** The player looks along yaw from the origin and presses the command key; one client tick passes. */
    static void pressLookingAt(float yaw) {
        // Only the server player is moved; runTicks copies position and yaw to the client player
        // before the client tick handles the press.
        host.player.m_7678_(0, 64, 0, yaw, 0);
        KEY.setDown(true);
        KEY.setDown(false);
        host.runTicks(1);
    }

    static Zombie tamedZombie() {
        ServerPlayer owner = host.player;
        // Both rotten flesh bounds are 1, so a single interaction with the held one-item stack is
        // expected to tame, which the persistent-data flag confirms.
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
        // The default binding's key value must be 86, labeled V in the failure message.
        assertEquals(86, KEY.getKey().value(), "V");
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        CommonConfig.V_COMMAND_RANGE.set(16);
        Zombie zombie = tamedZombie();
        // Yaw 0 looks along +z.
        Creeper creeper = host.spawn(EntityType.f_20558_, 0, 64, 6);
        pressLookingAt(0.0F);
        // The creeper is 6 blocks straight ahead, inside range 16, and becomes the tamed zombie's
        // target.
        assertSame(creeper, zombie.m_5448_());
    }

    @Test
    void aPressAtNothingOutOfRangeOrWithAScreenOpenSendsNothing() {
        CommonConfig.V_COMMAND_ASSIST_FOLLOW_ENABLED.set(true);
        Zombie zombie = tamedZombie();
        Creeper creeper = host.spawn(EntityType.f_20558_, 0, 64, 6);
        // Yaw 180 faces -z, away from the creeper at z 6, so no target is set.
        pressLookingAt(180.0F);
        assertNull(zombie.m_5448_(), "looking away");

        Minecraft.m_91087_().f_91080_ = new Screen(Component.m_237113_("inventory"));
        // With a screen open the press is ignored and the zombie keeps no target.
        pressLookingAt(0.0F);
        assertNull(zombie.m_5448_(), "a screen is open");
        Minecraft.m_91087_().f_91080_ = null;
        while (KEY.m_90859_()) {
            // The game queues no click while a screen has the keys; drop the one queued here.
        }

        // The range is the config's, never under 8 blocks.
        CommonConfig.V_COMMAND_RANGE.set(2);
        // Worked case: range 2 is raised to 8, so the creeper at 10 blocks is out of reach and at
        // 7 blocks it is in.
        creeper.m_6021_(0, 64, 10);
        pressLookingAt(0.0F);
        assertNull(zombie.m_5448_(), "10 blocks away");
        creeper.m_6021_(0, 64, 7);
        pressLookingAt(0.0F);
        assertSame(creeper, zombie.m_5448_(), "7 blocks away");
    }

    @Test
    void formSyncFillsTheClientCacheAndLoggingOutClearsIt() {
        // In this host the client player is the server player, so the synced form lands in the
        // client cache for that same player. logOut posts LoggingOut, after which the form reads
        // 0.
        ModNetwork.syncPlayerForm(host.player, 2);
        assertEquals(2, ClientPlayerFormState.getForm(host.player));
        host.logOut();
        assertEquals(0, ClientPlayerFormState.getForm(host.player));
    }
}
