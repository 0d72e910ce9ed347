/*
 * Registers three world-gen features that take no configuration, through one deferred register.
 * Each RegistryObject stores a supplier, so the feature instance is built only when Forge fires
 * the feature registry event. The entries exist only if register is called with the mod event bus
 * before that event. All three constructors get the same NoneFeatureConfiguration codec.
 */
package com.tortalix.worldgen;

import com.tortalix.worldgen.feature.MobSaloonFeature;
import com.tortalix.worldgen.feature.NinjaChestFeature;
import com.tortalix.worldgen.feature.PyromancienFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the mod's world-gen features, registered under the "tortalix" namespace.
 */
public final class ModFeatures {
  private ModFeatures() {}

  private static final DeferredRegister<Feature<?>> FEATURES =
    DeferredRegister.create(ForgeRegistries.FEATURES, "tortalix");

  public static final RegistryObject<Feature<NoneFeatureConfiguration>> PYROMANCIEN =
    FEATURES.register("pyromancien", () -> new PyromancienFeature(NoneFeatureConfiguration.f_67815_));

  public static final RegistryObject<Feature<NoneFeatureConfiguration>> NINJA_CHEST =
    FEATURES.register("ninja_chest", () -> new NinjaChestFeature(NoneFeatureConfiguration.f_67815_));

  public static final RegistryObject<Feature<NoneFeatureConfiguration>> MOB_SALOON =
    FEATURES.register("mob_saloon", () -> new MobSaloonFeature(NoneFeatureConfiguration.f_67815_));

  /**
   * Hooks the deferred register to the given bus; without this call the three RegistryObjects
   * never resolve.
   */
  public static void register(IEventBus bus) {
    FEATURES.register(bus);
  }
}
