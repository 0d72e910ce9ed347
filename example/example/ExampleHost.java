/*
 * Boots the tortalix mod inside one JVM as a single-player game would, so tests and main can drive
 * it without a launcher. boot builds one shared host whose start sets the game directory and
 * loading context, constructs the mod, registers its @Mod.EventBusSubscriber classes for this
 * side, posts registration, loads configs and posts setup. It then builds a seeded server level
 * holding one player, and on the client dist a client player as well. runTicks, renderFrame,
 * spawn, loadConfigs and logOut post the events a running game would, using the state start left
 * in the public fields.
 */
package example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.tortalix.AsTheZombieMod;
import com.tortalix.client.config.ClientConfig;

import com.tortalix.registry.ModEntities;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's part, played as a single-player game does (the physical client with its integrated
 * server): loads the mod, fires registration, loads its configs, runs setup, then a server level.
 * Tests boot the mod through {@link #boot}.
 */
public final class ExampleHost {
    private static final long WORLD_SEED = 20230612L;
    /**
     * The one host for the whole JVM; it is set and started under boot's lock and never cleared,
     * so every later boot returns it.
     */
    private static ExampleHost booted;

    public final Path gameDir;
    public final Dist dist;
    /**
     * The mod bus for this run: it is handed to FMLJavaModLoadingContext before the mod is built,
     * and it receives registration, setup and client registration events.
     */
    public final IEventBus modBus = new EventBus();
    /**
     * Classes registered by registerSubscribers, in sorted file order; main prints how many there
     * are.
     */
    public final List<Class<?>> subscribers = new ArrayList<>();
    public AsTheZombieMod mod;
    public ServerLevel level;
    public ServerPlayer player;
    /**
     * Filled by start; clientPlayer stays null unless dist is CLIENT, so renderFrame and the
     * client half of runTicks need the client dist.
     */
    public LocalPlayer clientPlayer;
    /**
     * Posted to the mod bus on the client dist in start, and kept so callers can read the
     * registered key mappings, as ClientStateTest and main do.
     */
    public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();

    private ExampleHost(Path gameDir, Dist dist) {
        this.gameDir = gameDir;
        this.dist = dist;
    }

    /** Boots the mod once per run; a later call hands back the same host. */
    public static synchronized ExampleHost boot(Path gameDir, Dist dist) {
        // The gameDir and dist of a later call are ignored, so a test class that boots after
        // another gets the first one's directory; this is why ClientStateTest reads host.gameDir
        // and not its own folder.
        if (booted == null) {
            booted = new ExampleHost(gameDir, dist);
            booted.start();
        }
        return booted;
    }

    private void start() {
        // The game directory comes first so FMLPaths.CONFIGDIR resolves under it, which is where
        // BootTest finds the toml files. The loading context must hold modBus before the
        // constructor calls FMLJavaModLoadingContext.get().getModEventBus().
        FMLPaths.setGameDir(gameDir);
        Mod modAnnotation = AsTheZombieMod.class.getAnnotation(Mod.class);
        // The @Mod value becomes the active mod id before construction, so the constructor's
        // ModLoadingContext.registerConfig calls are made with that id active.
        ModLoadingContext.get().setActiveModId(modAnnotation.value());
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        mod = new AsTheZombieMod();
        // Subscribers are registered after construction and before any event is posted, so their
        // handlers receive registration and setup.
        registerSubscribers();

        // One RegisterEvent is posted per ForgeRegistries registry. The mod's holders, given
        // modBus in the constructor, fill their entries here, and this is the point at which
        // ModSounds objects stop throwing in BootTest.
        for (IForgeRegistry<?> registry : registries()) {
            modBus.post(new RegisterEvent(registry));
        }
        // Configs load after registration and before setup. BootTest shows that a config value's
        // get() throws IllegalStateException until this load.
        loadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityAttributeCreationEvent());
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            tab.buildContents(modBus);
        }
        // Key mappings and renderers are registered only on the client; renderFrame and
        // ClientStateTest's draw look up the renderers registered here.
        if (dist == Dist.CLIENT) {
            modBus.post(keyMappings);
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }

        // Level data is kept under saves/example/data in the game directory.
        level = new ServerLevel(gameDir.resolve("saves/example/data").toFile());
        // The world's seed: the same start and ticks play out the same way.
        level.f_46441_.m_188584_(WORLD_SEED);
        player = new ServerPlayer(level);
        level.m_7967_(player);
        // Single player: the client's player is the integrated server's player.
        SimpleChannel.setClientPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (dist == Dist.CLIENT) {
            // The client's copy of the player, in the level it shows.
            clientPlayer = new LocalPlayer(level);
            // The client copy takes the server player's UUID, and through m_20234_ its m_19879_
            // value, before both the player and the level are installed on Minecraft.
            clientPlayer.setUUID(player.m_20148_());
            clientPlayer.m_20234_(player.m_19879_());
            Minecraft.m_91087_().f_91074_ = clientPlayer;
            Minecraft.m_91087_().f_91073_ = level;
        }
    }

    /** Runs the server level: each tick posts the level tick around ticking every entity. */
    public void runTicks(int ticks) {
        // A count of zero or less runs nothing. On the client, the local player takes the server
        // player's position, yaw and pitch before the client tick pair, so a client handler sees
        // where the server player looks; ClientStateTest.pressLookingAt relies on this copy.
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            if (dist == Dist.CLIENT) {
                clientPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            }
        }
    }

    /**
     * Draws a frame as the client does (drawing itself draws nothing): each other living entity
     * through its renderer, the player between the render-player events, then the first-person arm.
     */
    public void renderFrame(float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        PoseStack poseStack = new PoseStack();
        MultiBufferSource buffers = renderType -> null;
        int light = 15728880;
        // List.copyOf takes a snapshot, so entities added or removed while renderers run do not
        // disturb the loop.
        for (Entity entity : List.copyOf(level.getEntities())) {
            EntityRenderer<? super Entity> renderer = minecraft.m_91290_().getRenderer(entity);
            // Players are skipped because the player is drawn only through the event pair below;
            // entities with no renderer are skipped too.
            if (!(entity instanceof Player) && renderer != null) {
                renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, light);
            }
        }
        // Forge's post returns true when a cancelable event was cancelled, so a cancelled Pre
        // means Post is never posted.
        if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(clientPlayer, partialTick, poseStack, buffers, light))) {
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(clientPlayer, partialTick, poseStack, buffers, light));
        }
        // The right arm event is posted on every frame, whether or not Pre was cancelled.
        MinecraftForge.EVENT_BUS.post(new RenderArmEvent(poseStack, buffers, light, clientPlayer, HumanoidArm.RIGHT));
    }

    /** The client leaves the game. */
    public void logOut() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** Makes a mob of a type at a position, finalized as a natural spawn, and adds it to the level. */
    public <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z) {
        // The mob is created, placed with zero yaw and pitch, and finalized with the difficulty at
        // its block position before it is added to the level. Whatever finalize sets is therefore
        // in place before the level holds the mob. The generic return lets main keep the plain
        // zombie as a Zombie.
        T mob = type.m_20615_(level);
        mob.m_7678_(x, y, z, 0.0F, 0.0F);
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null, null);
        level.m_7967_(mob);
        return mob;
    }

    /** Loads the common configs and, on the client, the client config, as a start does. */
    public void loadConfigs() {
        // BootTest calls this again after editing a file, to show that the new value is read and
        // that an out-of-range value is clamped and written back. The client file loads only on
        // the client dist, matching the CLIENT type the mod registers it under.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        if (dist == Dist.CLIENT) {
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        }
    }

    /** Every class of the mod annotated @Mod.EventBusSubscriber for this side, on its bus. */
    private void registerSubscribers() {
        // A class without the annotation, or whose value does not list this dist, is skipped. Bus
        // MOD goes to modBus and anything else to the Forge bus, where this host posts tick,
        // render, login and logout events.
        for (Class<?> type : modClasses()) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            subscribers.add(type);
        }
    }

    /**
     * Walks com/tortalix under the directory holding AsTheZombieMod's class, in sorted order. Each
     * .class file becomes a class name, so com/tortalix/network/ModNetwork.class becomes
     * com.tortalix.network.ModNetwork, and is loaded with initialize false so no static
     * initializer runs during the scan. I/O failures become UncheckedIOException; a bad location
     * or class name becomes IllegalStateException.
     */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Paths.get(AsTheZombieMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root.resolve("com/tortalix"))) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    String name = root.relativize(file).toString();
                    if (name.endsWith(".class")) {
                        classes.add(Class.forName(name.replace(".class", "").replace('/', '.'), false,
                                ExampleHost.class.getClassLoader()));
                    }
                }
            }
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads every public field of ForgeRegistries reflectively and keeps the values that are
     * IForgeRegistry instances, in the order getFields returns them. start posts one RegisterEvent
     * per entry, and main prints each entry's keys.
     */
    private static List<IForgeRegistry<?>> registries() {
        List<IForgeRegistry<?>> registries = new ArrayList<>();
        for (Field field : ForgeRegistries.class.getFields()) {
            try {
                if (field.get(null) instanceof IForgeRegistry<?> registry) {
                    registries.add(registry);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return registries;
    }

    public static void main(String[] args) {
        // The game directory is the first argument, or run relative to the working directory when
        // there is none; main always boots as the client.
        Path gameDir = Paths.get(args.length > 0 ? args[0] : "run");
        ExampleHost host = boot(gameDir, Dist.CLIENT);
        System.out.println("Booted tortalix in " + host.gameDir.toAbsolutePath());
        System.out.println("Subscribers: " + host.subscribers.size());
        for (IForgeRegistry<?> registry : registries()) {
            System.out.println("Registry " + registry.getRegistryName() + ": " + registry.getKeys());
        }
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            System.out.println("Config " + config.getType() + " " + FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
        for (BiomeManager.BiomeType type : BiomeManager.BiomeType.values()) {
            for (BiomeManager.BiomeEntry entry : BiomeManager.getBiomes(type)) {
                System.out.println("Biome " + type + " " + entry.getKey().m_135782_() + " weight " + entry.getWeight());
            }
        }

        // This machine reaches no address outside itself: skins and capes come only from a server here.
        if (!onThisMachine(ClientConfig.SKIN_URL.get()) || !onThisMachine(ClientConfig.CAPE_URL.get())) {
            ClientConfig.ENABLE_DYNAMIC_SKINS.set(false);
            System.out.println("Dynamic skins off for this run: skin_url or cape_url names another machine");
        }
        // Three mobs near the origin: the patrol at z 0, the archer 4 blocks along z and a plain
        // zombie 6 blocks along x, each finalized as a natural spawn.
        Mob patrol = host.spawn(ModEntities.STEVE_PATROUILLEUR.get(), 0.0D, 64.0D, 0.0D);
        Mob archer = host.spawn(ModEntities.STEVE_ARCHER.get(), 0.0D, 64.0D, 4.0D);
        Zombie zombie = host.spawn(EntityType.f_20501_, 6.0D, 64.0D, 0.0D);
        describe("Spawned", patrol);
        describe("Spawned", archer);
        describe("Spawned", zombie);
        // 200 ticks is ten seconds of game time at the game's 20 ticks per second.
        host.runTicks(200);
        System.out.println("After 200 ticks: " + host.level.getEntities().size() + " entities in the level");
        host.renderFrame(1.0F);
        System.out.println("Rendered a frame; key mappings: " + host.keyMappings.getKeyMappings().size());
        describe("Now", patrol);
        describe("Now", zombie);
        host.level.m_8895_().m_78151_();
    }

    /** Whether a configured URL is blank, malformed (nothing is fetched) or names this machine. */
    private static boolean onThisMachine(String url) {
        try {
            String name = url.isBlank() ? "localhost" : new URL(url).getHost();
            return name.equals("localhost") || name.startsWith("127.") || name.equals("[::1]");
        } catch (MalformedURLException e) {
            return true;
        }
    }

    /**
     * Prints one line per mob: registry keys for its type and its main-hand item, its block
     * position, the two health values as a/b, and what m_5448_ returns.
     */
    private static void describe(String what, Mob mob) {
        ItemStack hand = mob.m_21205_();
        System.out.printf("%s %s at %s, health %.1f/%.1f, holding %s, target %s%n", what,
                ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()), mob.m_20183_(), mob.m_21223_(), mob.m_21233_(),
                ForgeRegistries.ITEMS.getKey(hand.m_41720_()), mob.m_5448_());
    }
}
