// Stand-in for Forge's SimpleChannel: each send encodes the packet, decodes a new one from the bytes and hands it to its consumer on the receiving side; every packet sent is kept with its player.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
    /** Every packet sent, as decoded, with the player it went to (or, to the server, came from). */
    public static final List<Sent> SENT = new ArrayList<>();
    /** Every channel made, by name; the stand-in loader empties their registrations on each load. */
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();
    /** The registered packets by class, in registration order. */
    public final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();
    private final ResourceLocation name;

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    /** A packet reaches this process's client when it goes to the client's own player. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        Minecraft client = Minecraft.m_91087_();
        deliver(message, target.player(), client != null && client.player == target.player(), null);
    }

    public void sendToServer(Object message) {
        ServerPlayer sender = Minecraft.m_91087_().player;
        deliver(message, sender, true, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer player, boolean handle, ServerPlayer sender) {
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        if (builder == null) {
            throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        builder.encoder.accept(message, buffer);
        M decoded = builder.decoder.apply(buffer);
        SENT.add(new Sent(player, decoded));
        if (handle) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            builder.consumer.accept(decoded, () -> context);
        }
    }

    public record Sent(ServerPlayer player, Object packet) {
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
