package com.tortalix.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * Public, unlike the item register. register(IEventBus) still has to attach it to the mod bus.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tortalix");

    public static final RegistryObject<SoundEvent> STEVE_HURT = registerSound("steve_hurt");
    public static final RegistryObject<SoundEvent> STEVE_DEATH = registerSound("steve_death");

    private static RegistryObject<SoundEvent> registerSound(String name) {
        // The same name serves as the registry id and as the event's location under the
        // tortalix namespace, so the sound definitions must use that key.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("tortalix", name)));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
