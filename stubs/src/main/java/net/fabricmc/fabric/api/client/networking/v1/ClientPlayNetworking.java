// Stand-in for Fabric's ClientPlayNetworking: in process, a sent payload goes through its codec straight to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {

    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** False when a receiver for the type is already registered. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Whether the client is connected and the server receives this type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.connection != null
                && ServerPlayNetworking.getGlobalReceivers().contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.connection == null) {
            throw new IllegalStateException("Cannot send payloads while not connected");
        }
        ServerPlayNetworking.receive(client.connection.player(), payload);
    }

    /**
     * Delivers a payload from the server: it is written with its clientbound codec, read back and
     * handed to this side's receiver for its type, if any.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(Minecraft client, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transfer(payload);
        PlayPayloadHandler handler = RECEIVERS.get(received.type().id());
        if (handler != null) {
            handler.receive(received, new Context(client));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the client is kept here; the library's context also gives the player and a response
     * sender.
     */
    public record Context(Minecraft client) {
    }
}
