package dev.selnora.mod.client;

import dev.selnora.mod.SelnoraModConfig;
import dev.selnora.mod.flow.FlowLookup;
import dev.selnora.mod.flow.FlowNet;
import dev.selnora.mod.flow.ServerFlow;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * Client side of the flowfield channel: a request per loaded chunk, and the parse
 * and lookup of the returned blobs. Entries are dropped when their chunk unloads.
 */
final class ClientFlowCache implements FlowLookup.ClientSource {

    private static final ClientFlowCache INSTANCE = new ClientFlowCache();

    /** Parsed chunk data, or one of the PENDING / EMPTY sentinels, which both answer no flow. */
    private final Map<Long, ChunkFlow> byChunk = new ConcurrentHashMap<>();

    /** The level the cached data belongs to; a different level clears the cache. */
    private volatile ClientLevel level;

    private ClientFlowCache() {
    }

    /**
     * Registers the cache as the client flow source and ties its entries to chunk load, unload and
     * disconnect events.
     */
    static void init() {
        FlowLookup.setClientSource(INSTANCE);
        ClientChunkEvents.CHUNK_LOAD.register(
                (lvl, chunk) -> INSTANCE.onChunkLoad(lvl, chunk.getPos()));
        ClientChunkEvents.CHUNK_UNLOAD.register(
                (lvl, chunk) -> INSTANCE.byChunk.remove(chunk.getPos().pack()));
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> INSTANCE.clear(null));
        ClientPlayNetworking.registerGlobalReceiver(FlowNet.FlowChunk.TYPE,
                (payload, ctx) -> INSTANCE.onData(payload, ctx.client().level));
    }

    /** Drops everything and binds the cache to the given level (null on disconnect). */
    private void clear(ClientLevel newLevel) {
        byChunk.clear();
        level = newLevel;
    }

    private void onChunkLoad(ClientLevel lvl, ChunkPos pos) {
        // A chunk from another level means the world changed.
        if (level != lvl) {
            clear(lvl);
        }
        // The server doesn't speak the flow channel.
        if (!ClientPlayNetworking.canSend(FlowNet.FlowRequest.TYPE)) {
            return;
        }
        // Request each chunk once; the PENDING marker suppresses duplicates.
        if (byChunk.putIfAbsent(pos.pack(), ChunkFlow.PENDING) == null) {
            ClientPlayNetworking.send(new FlowNet.FlowRequest(pos.x(), pos.z()));
        }
    }

    private void onData(FlowNet.FlowChunk payload, ClientLevel lvl) {
        // Late reply for a level we no longer have.
        if (lvl == null || level != lvl) {
            return;
        }
        long key = ChunkPos.pack(payload.cx(), payload.cz());
        // Unrequested or already unloaded: dropped, not parsed.
        if (!byChunk.containsKey(key)) {
            return;
        }
        ChunkFlow f;
        try {
            f = parse(payload.data());
        } catch (IOException | IndexOutOfBoundsException e) {
            // A corrupt blob must not take the packet thread down.
            System.err.println("[selnora] bad flow blob for chunk "
                    + payload.cx() + "," + payload.cz() + ": " + e);
            return;
        }
        byChunk.put(key, f);
        if (f == ChunkFlow.EMPTY) {
            return;
        }
        // Re-mesh the sections the flow data spans.
        for (int sy = SectionPos.blockToSectionCoord(f.minY); sy <= SectionPos.blockToSectionCoord(f.maxY); sy++) {
            lvl.setSectionDirtyWithNeighbors(payload.cx(), sy, payload.cz());
        }
    }

    /**
     * Blob layout, version 3: a short count of surface entries of 10 bytes each, then a short
     * count of tube entries of 7 bytes each; a truncated blob throws and is rejected by onData.
     */
    private static ChunkFlow parse(byte[] data) throws IOException {
        if (data.length == 0) {
            return ChunkFlow.EMPTY;    // no flow data
        }
        var in = new DataInputStream(new ByteArrayInputStream(data));
        if (in.readByte() != ServerFlow.BLOB_VERSION) {
            return ChunkFlow.EMPTY;    // unknown format version: treated as no flow
        }
        var f = new ChunkFlow();
        int nSurf = in.readShort();
        if (nSurf > 0) {
            f.dir = new byte[256];
            f.speed = new byte[256];
            f.floor = new short[256];
            f.top = new short[256];
            f.waterfallTop = new short[256];
            // Columns without a surface entry get the lowest short as waterfall top, so they never
            // raise the upper bound.
            Arrays.fill(f.waterfallTop, Short.MIN_VALUE);
            f.frac = new byte[256];
            f.waterfallFrac = new byte[256];
            for (int i = 0; i < nSurf; i++) {
                // The index byte is read unsigned so it covers all 256 columns, 0 to 255.
                int idx = in.readByte() & 0xFF;
                f.dir[idx] = in.readByte();
                f.speed[idx] = in.readByte();
                f.floor[idx] = in.readShort();
                f.top[idx] = in.readShort();
                f.frac[idx] = in.readByte();
                f.waterfallTop[idx] = in.readShort();
                f.waterfallFrac[idx] = in.readByte();
                if (f.floor[idx] < f.minY) {
                    f.minY = f.floor[idx];
                }
                // Waterfall curtains can reach above the surface top.
                int t = f.top[idx] + (Byte.toUnsignedInt(f.frac[idx]) == 0 ? 0 : 1);
                int ct = f.waterfallTop[idx] + (Byte.toUnsignedInt(f.waterfallFrac[idx]) == 0 ? 0 : 1);
                if (ct > t) {
                    t = ct;
                }
                if (t > f.maxY) {
                    f.maxY = t;
                }
            }
        }
        int nTube = in.readShort();
        if (nTube > 0) {
            f.tubeIdx = new byte[nTube];
            f.tubeDir = new byte[nTube];
            f.tubeSpeed = new byte[nTube];
            f.tubeLo = new short[nTube];
            f.tubeHi = new short[nTube];
            for (int i = 0; i < nTube; i++) {
                f.tubeIdx[i] = in.readByte();
                f.tubeDir[i] = in.readByte();
                f.tubeSpeed[i] = in.readByte();
                f.tubeLo[i] = in.readShort();
                f.tubeHi[i] = in.readShort();
                if (f.tubeLo[i] < f.minY) {
                    f.minY = f.tubeLo[i];
                }
                if (f.tubeHi[i] > f.maxY) {
                    f.maxY = f.tubeHi[i];
                }
            }
        }
        // A blob holding only zero counts is treated like an empty reply, so it stores the shared
        // EMPTY marker and triggers no re-mesh.
        return (nSurf == 0 && nTube == 0) ? ChunkFlow.EMPTY : f;
    }

    @Override
    public Vec3 flowAt(int x, int y, int z) {
        var f = byChunk.get(ChunkPos.pack(x >> 4, z >> 4));
        if (f == null || f == ChunkFlow.PENDING || f == ChunkFlow.EMPTY) {
            return null;
        }
        // Same column index as the blob: for example local x 3 and z 2 give 35.
        int idx = ((z & 15) << 4) | (x & 15);
        // The occupied span runs up to the top, plus one for a partial block.
        int t = (f.top == null) ? Integer.MIN_VALUE : f.top[idx] + (Byte.toUnsignedInt(f.frac[idx]) == 0 ? 0 : 1);
        // A waterfall curtain can raise the upper bound.
        if (f.waterfallTop != null) {
            int ct = f.waterfallTop[idx] + (Byte.toUnsignedInt(f.waterfallFrac[idx]) == 0 ? 0 : 1);
            if (ct > t) {
                t = ct;
            }
        }
        // Surface flow covers y strictly above floor up to t inclusive; a zero speed marks a
        // column with no surface flow.
        if (f.speed != null && f.speed[idx] != 0 && y > f.floor[idx] && y <= t) {
            return FlowLookup.decode(f.dir[idx], f.speed[idx]);
        }
        // Otherwise check this column's tube entries.
        if (f.tubeIdx != null) {
            for (int i = 0; i < f.tubeIdx.length; i++) {
                // Tube ranges are also exclusive at the bottom and inclusive at the top; the first
                // matching entry wins.
                if ((f.tubeIdx[i] & 0xFF) == idx && y > f.tubeLo[i] && y <= f.tubeHi[i]) {
                    return FlowLookup.decode(f.tubeDir[i], f.tubeSpeed[i]);
                }
            }
        }
        return null;
    }

    @Override
    public double surfaceAt(int x, int z) {
        var f = byChunk.get(ChunkPos.pack(x >> 4, z >> 4));
        if (f == null || f == ChunkFlow.PENDING || f == ChunkFlow.EMPTY || f.speed == null) {
            return Double.NaN;
        }
        int idx = ((z & 15) << 4) | (x & 15);
        if (f.speed[idx] == 0) {
            return Double.NaN;
        }
        int frac = Byte.toUnsignedInt(f.frac[idx]);
        // A full block gives top plus 0.8888889; otherwise the height is the block above top plus
        // the flowing fraction.
        return frac == 0 ? f.top[idx] + FlowLookup.SOURCE_TOP : f.top[idx] + 1 + FlowLookup.flowingTop(frac);
    }

    /** Flow speed with the configured strength divided out; 0 where there is no flow. */
    @Override public double speedAt(int x, int y, int z) {
        var v = flowAt(x, y, z);
        double gain = SelnoraModConfig.get().flowStrength;
        // A strength of zero or less returns 0 rather than dividing by it.
        return (v == null || gain <= 0) ? 0.0 : v.length() / gain;
    }

    /**
     * Parsed flow data for one chunk. Surface arrays are indexed by
     * {@code localZ << 4 | localX}; tube entries are parallel arrays.
     */
    private static final class ChunkFlow {

        /**
         * Placeholder stored while a request is outstanding; compared by identity only.
         */
        static final ChunkFlow PENDING = new ChunkFlow();
        /** Reply with no flow data. */
        static final ChunkFlow EMPTY = new ChunkFlow();

        byte[] dir, speed;
        short[] floor, top, waterfallTop;
        /** Partial height above top; 0 means none. */
        byte[] frac;
        byte[] waterfallFrac;
        byte[] tubeIdx, tubeDir, tubeSpeed;
        short[] tubeLo, tubeHi;

        /** Vertical span the flow data covers, used to mark sections for re-meshing. */
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
    }
}
