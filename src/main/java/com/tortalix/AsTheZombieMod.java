/*
 * Builds the mod on the event bus it takes from FMLJavaModLoadingContext, so that context must be
 * set before construction, as ExampleHost.start does. It registers three config specs under their
 * own file names (two common, one client), passes the bus to four register calls, and adds a
 * listener for common setup.
 */
package com.tortalix;

import com.tortalix.client.config.ClientConfig;
import com.tortalix.config.CommonConfig;
import com.tortalix.config.SpawnConfig;
import com.tortalix.network.ModNetwork;
import com.tortalix.registry.ModBiomes;
import com.tortalix.registry.ModEntities;
import com.tortalix.registry.ModItems;
import com.tortalix.registry.ModSounds;
import com.tortalix.worldgen.ModFeatures;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: registers its configs and registers on the mod bus, and runs common setup.
 */
@Mod("tortalix")
public final class AsTheZombieMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("tortalix");

    public AsTheZombieMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC, "tortalix-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SpawnConfig.SPEC, "tortalix-spawn.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "tortalix-client.toml");

        ModSounds.register(modBus);
        ModEntities.register(modBus);
        ModItems.register(modBus);
        ModFeatures.register(modBus);

        modBus.addListener(this::commonSetup);
    }

    /**
     * The spawn placement, biome and network calls are queued through enqueueWork, not run inside
     * the listener; the ModBiomes entries are what BootTest later finds in BiomeManager.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            ModEntities.registerSpawnPlacements();
            ModBiomes.addOverworldBiomes();
            ModNetwork.register();
        });
    }
}
