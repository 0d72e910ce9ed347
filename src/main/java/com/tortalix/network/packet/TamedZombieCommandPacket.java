/*
 * Receives an entity id from a client and, on the server thread, passes the sending player and the
 * matching living entity to CommonEvents.onOwnerCommandAssist.
 */
package com.tortalix.network.packet;

import com.tortalix.event.CommonEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class TamedZombieCommandPacket {
    private final int targetEntityId;

    public TamedZombieCommandPacket(int targetEntityId) {
        this.targetEntityId = targetEntityId;
    }

    public static void encode(TamedZombieCommandPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.targetEntityId);
    }

    public static TamedZombieCommandPacket decode(FriendlyByteBuf buf) {
        return new TamedZombieCommandPacket(buf.readInt());
    }

    public static void handle(TamedZombieCommandPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // getSender is null unless a player connection sent the packet, and then the work
            // stops here. The result of m_9236_ must also be a ServerLevel before entities can be
            // looked up in it.
            ServerPlayer sender = context.getSender();
            if (sender == null || !(sender.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            Entity entity = level.m_6815_(packet.targetEntityId);
            // An id with no match, or one that names a non-living entity, fails this instanceof
            // test and is dropped.
            if (entity instanceof LivingEntity target) {
                CommonEvents.onOwnerCommandAssist(sender, target);
            }
        });
        context.setPacketHandled(true);
    }
}
