package dev.selnora.mod.flow;

import dev.selnora.mod.SelnoraMod;
import dev.selnora.mod.SelnoraModConfig;
import dev.selnora.mod.world.WorldGenData;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;

/**
 * Server-driven flow delivery: the client asks. {@link FlowRequest} names a chunk; the
 * server answers with a {@link FlowChunk} blob carrying only the columns that have flowing
 * surface water plus the tube water spans. Dry chunks are answered with an empty blob.
 */
public final class FlowNet {
    private FlowNet() {
    }

    /** Client to server: please send me the flow blob for this chunk. */
    public record FlowRequest(int cx, int cz) implements CustomPacketPayload {
        public static final Type<FlowRequest> TYPE =
                new Type<>(SelnoraMod.id("flow_request"));
        public static final StreamCodec<FriendlyByteBuf, FlowRequest> CODEC =
                CustomPacketPayload.codec(FlowRequest::write, FlowRequest::new);

        private FlowRequest(FriendlyByteBuf buf) {
            // Field order must match write: cx then cz.
            this(buf.readInt(), buf.readInt());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeInt(cx);
            buf.writeInt(cz);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server to client: one chunk's flow data, sparse-encoded. An empty blob is the
     * compact "nothing here" answer. */
    public record FlowChunk(int cx, int cz, byte[] data) implements CustomPacketPayload {
        public static final Type<FlowChunk> TYPE =
                new Type<>(SelnoraMod.id("flow_chunk"));
        public static final StreamCodec<FriendlyByteBuf, FlowChunk> CODEC =
                CustomPacketPayload.codec(FlowChunk::write, FlowChunk::new);

        private FlowChunk(FriendlyByteBuf buf) {
            // Reads in the order write emits them: cx, cz, then the length-prefixed array.
            this(buf.readInt(), buf.readInt(), buf.readByteArray());
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeInt(cx);
            buf.writeInt(cz);
            buf.writeByteArray(data);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Registers both payload types and the server-side request receiver. */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(FlowRequest.TYPE, FlowRequest.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FlowChunk.TYPE, FlowChunk.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(FlowRequest.TYPE, (payload, ctx) -> {
            // Requests are dropped silently, so a client gets no reply rather than an empty blob.
            if (!SelnoraModConfig.get().waterFlow) return; // disabled: ignore
            ServerPlayer player = ctx.player();
            ServerLevel level = player.level();
            WorldGenData d = ServerFlow.dataFor(level);
            // Levels not using the selnora generator never get an answer.
            if (d == null) return; // another generator: no flow here
            // Ignore requests for chunks beyond the server view distance plus a small margin.
            int limit = ctx.server().getPlayerList().getViewDistance() + 4;
            ChunkPos pc = player.chunkPosition();
            if (Math.abs(payload.cx() - pc.x()) > limit
                    || Math.abs(payload.cz() - pc.z()) > limit) return;
            // Build the blob off the tick thread, then send it from the server thread.
            CompletableFuture.supplyAsync(() -> ServerFlow.chunkBlob(d, payload.cx(), payload.cz()),
                            Util.backgroundExecutor())
                    .whenComplete((blob, err) -> {
                        if (err != null) {
                            System.err.println("[selnora] flow blob for chunk "
                                    + payload.cx() + "," + payload.cz() + " failed: " + err);
                            return;
                        }
                        // Sending is moved back onto the server thread, and skipped if the player
                        // left while the blob was being built.
                        ctx.server().execute(() -> {
                            if (!player.hasDisconnected()) {
                                ServerPlayNetworking.send(player,
                                        new FlowChunk(payload.cx(), payload.cz(), blob));
                            }
                        });
                    });
        });
    }
}
