/*
 * Holds the mod's one SimpleChannel, registers its two packet types and sends form updates. Ids
 * come from a running counter, so register must run once, in the same order on every side, before
 * any packet is sent. Both sides accept a peer only if its protocol string equals
 * PROTOCOL_VERSION.
 */
package com.tortalix.network;

import com.tortalix.network.packet.PlayerFormSyncPacket;
import com.tortalix.network.packet.TamedZombieCommandPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks compare the peer's version string with PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tortalix", "network"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Never reset, so on the first register call PlayerFormSyncPacket gets id 0 and
     * TamedZombieCommandPacket gets id 1.
     */
    private static int packetId = 0;

    private ModNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(nextId(), PlayerFormSyncPacket.class,
                PlayerFormSyncPacket::encode,
                PlayerFormSyncPacket::decode,
                PlayerFormSyncPacket::handle);
        CHANNEL.registerMessage(nextId(), TamedZombieCommandPacket.class,
                TamedZombieCommandPacket::encode,
                TamedZombieCommandPacket::decode,
                TamedZombieCommandPacket::handle);
    }

    /**
     * Goes to every client tracking the player and to the player itself; the packet carries the
     * entity id so receivers know which entity the form belongs to.
     */
    public static void syncPlayerForm(ServerPlayer player, int form) {
        CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new PlayerFormSyncPacket(player.m_19879_(), form)
        );
    }

    private static int nextId() {
        // Post-increment returns the current id and then advances the counter.
        return packetId++;
    }
}
