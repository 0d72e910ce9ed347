/*
 * Carries an entity id and an integer form from the server to the client as two ints, and on
 * arrival stores them in ClientPlayerFormState on the client's main thread.
 */
package com.tortalix.network.packet;

import com.tortalix.client.ClientPlayerFormState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlayerFormSyncPacket {
    private final int entityId;
    private final int form;

    public PlayerFormSyncPacket(int entityId, int form) {
        this.entityId = entityId;
        this.form = form;
    }

    /**
     * Writes entityId and then form. decode reads them back in that same order, because Java
     * evaluates constructor arguments left to right.
     */
    public static void encode(PlayerFormSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.writeInt(packet.form);
    }

    public static PlayerFormSyncPacket decode(FriendlyByteBuf buf) {
        return new PlayerFormSyncPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(PlayerFormSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier means ClientPlayerFormState is only touched when running on the
        // client side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPlayerFormState.setForm(packet.entityId, packet.form)));
        context.setPacketHandled(true);
    }
}
