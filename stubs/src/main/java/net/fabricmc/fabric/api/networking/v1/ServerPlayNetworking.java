// Stand-in for Fabric's ServerPlayNetworking: in process, a sent payload goes through its codec straight to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {

    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** False when a receiver for the type is already registered. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Set<Identifier> getGlobalReceivers() {
        return Collections.unmodifiableSet(RECEIVERS.keySet());
    }

    /** Dropped when the player has disconnected. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        ClientPacketListener connection = player.connection;
        if (connection != null) {
            ClientPlayNetworking.receive(connection.minecraft(), payload);
        }
    }

    /**
     * Delivers a payload from {@code player}'s client: it is written with its serverbound codec,
     * read back and handed to this side's receiver for its type, if any.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        PlayPayloadHandler handler = RECEIVERS.get(received.type().id());
        if (handler != null) {
            handler.receive(received, new Context(player, player.level().getServer()));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * The library's context also gives a response sender; only the player and server are kept
     * here.
     */
    public record Context(ServerPlayer player, MinecraftServer server) {
    }
}
