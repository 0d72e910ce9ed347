// Stand-in for Forge's SimpleChannel: indexed messages, each encoded to bytes and decoded again before the receiving side's handler runs.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private static ServerPlayer clientPlayer;

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    /** Set by the host: the server's player of the client it plays, the sender of what that client sends. */
    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, handler);
        byIndex.put(index, codec);
        byType.put(type, codec);
    }

    /** From the client to the server: the server's handler gets the client's player as sender. */
    public <MSG> void sendToServer(MSG message) {
        deliver(message, serverAccepts, clientPlayer);
    }

    /** From the server to the clients of the target's players: the client's handler runs once per player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer ignored : target.players()) {
            deliver(message, clientAccepts, null);
        }
    }

    /** A side that refuses the channel's version gets nothing. */
    private <MSG> void deliver(MSG message, Predicate<String> receiverAccepts, ServerPlayer sender) {
        // Forge checks versions once at login and refuses the connection; this stub silently drops
        // each message.
        if (!receiverAccepts.test(version)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Codec<MSG> codec = (Codec<MSG>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf out = new FriendlyByteBuf();
        // Forge writes the index as one unsigned byte; this stub writes an int.
        out.writeInt(codec.index);
        codec.encoder.accept(message, out);
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());
        byIndex.get(in.readInt()).receive(in, new NetworkEvent.Context(sender));
    }

    private record Codec<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        void receive(FriendlyByteBuf in, NetworkEvent.Context context) {
            MSG message = decoder.apply(in);
            handler.accept(message, () -> context);
        }
    }
}
