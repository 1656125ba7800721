// Stand-in for Fabric's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {

    /**
     * Only the two play registries exist here; Fabric also has configuration-phase registries.
     */
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY =
            new PayloadTypeRegistry<>(RegistryFriendlyByteBuf::new);
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY =
            new PayloadTypeRegistry<>(RegistryFriendlyByteBuf::new);

    private final Supplier<B> bufferFactory;
    private final Map<Identifier, CustomPacketPayload.TypeAndCodec<? super B, ?>> types = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(Supplier<B> bufferFactory) {
        this.bufferFactory = bufferFactory;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(
            CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        CustomPacketPayload.TypeAndCodec<? super B, T> entry = new CustomPacketPayload.TypeAndCodec<>(type, codec);
        if (types.putIfAbsent(type.id(), entry) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
        }
        return entry;
    }

    /** Writes {@code payload} with its registered codec and returns what reading it back gives. */
    @SuppressWarnings("unchecked")
    public CustomPacketPayload transfer(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        CustomPacketPayload.TypeAndCodec<? super B, ?> entry = types.get(id);
        if (entry == null) {
            throw new IllegalArgumentException("Packet type " + id + " is not registered");
        }
        StreamCodec<B, CustomPacketPayload> codec = (StreamCodec<B, CustomPacketPayload>) entry.codec();
        B buffer = bufferFactory.get();
        codec.encode(buffer, payload);
        CustomPacketPayload read = codec.decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException(buffer.readableBytes() + " bytes left over reading packet " + id);
        }
        return read;
    }
}
