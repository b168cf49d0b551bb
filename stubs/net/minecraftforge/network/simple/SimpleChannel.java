// Stand-in for Forge's SimpleChannel: keeps each registered message and delivers in process, encoding
// into a FriendlyByteBuf and decoding again; a message sent the wrong way is refused.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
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

public class SimpleChannel {
    public record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    public final ResourceLocation name;
    public final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        messages.add(new Message<>(id, type, encoder, decoder, handler, direction));
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Forge sends to whichever player is targeted; this stub delivers only when the target is
        // that one local player and silently drops the message otherwise.
        if (target.target() == Minecraft.m_91087_().serverPlayer) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.stream().filter(entry -> entry.type() == message.getClass())
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message));
        if (registered.direction().isPresent() && registered.direction().get() != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        M decoded = registered.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Forge calls the handler later on a network thread; here it runs at once on the sending
        // thread, before the send call returns.
        registered.handler().accept(decoded, () -> context);
    }
}
