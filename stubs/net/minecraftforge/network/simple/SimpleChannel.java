// Stand-in for Forge 1.20.1's SimpleChannel: in-process delivery, only the members Skyfall calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return new MessageBuilder<>(this, type, id); }

    /** Host: number of registered messages. */
    public int messageCount() { return byId.size(); }

    /** Server to client: reaches each target player's client if that client is connected here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only the one client running in this process can receive the message, and the message
        // runs at once instead of crossing a connection.
        for (ServerPlayer p : target.players()) {
            ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
            if (conn != null && conn.serverPlayer() == p) deliver(message, null, clientAccepted);
        }
    }

    /** Client to server: dropped when the client is not connected. */
    public <M> void sendToServer(M message) {
        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        if (conn != null) deliver(message, conn.serverPlayer(), serverAccepted);
    }

    // Encodes with the registration id, then decodes by id and runs the handler as the receiving side would.
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, Predicate<String> receiverAccepts) {
        // The version is tested on every delivery, and a mismatch drops the message without a
        // word; Forge checks channel versions once, when the connection is made.
        if (!receiverAccepts.test(version.get())) return; // versions mismatch: the channel is not open
        Codec<M> out = (Codec<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id);
        out.encoder.accept(message, buf);

        Codec<Object> in = (Codec<Object>) byId.get(buf.m_130242_());
        Object decoded = in.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        in.consumer.accept(decoded, () -> ctx);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        // Runs the handler as main-thread work and marks the packet handled.
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // enqueueWork in this stub runs the handler at once, so the handler finishes before
            // the packet is marked handled; in Forge the work is queued for the main thread.
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            Codec<M> codec = new Codec<>(id, type, encoder, decoder, consumer);
            channel.byId.put(id, codec);
            channel.byType.put(type, codec);
        }
    }
}
