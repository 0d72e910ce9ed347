/*
 * Declares the single key mapping used to command tamed zombies, active only in the in-game
 * conflict context and grouped under the tortalix category. It is registered on the mod bus during
 * key mapping registration, and ClientKeyEvents polls it each tick.
 */
package com.tortalix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tortalix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientKeyMappings {
    public static final String CATEGORY = "key.categories.tortalix";
    public static final KeyMapping COMMAND_TAMED_ZOMBIES_KEY = new KeyMapping(
            "key.tortalix.command_tamed_zombies",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            86, // V key
            CATEGORY
    );

    private ClientKeyMappings() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(COMMAND_TAMED_ZOMBIES_KEY);
    }
}
