package dev.selnora.mod.flow;

import dev.selnora.core.fine.TileGenerator;
import dev.selnora.mod.SelnoraModConfig;
import dev.selnora.mod.gen.SelnoraChunkGenerator;
import dev.selnora.mod.world.WorldGenData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Server-authoritative flow. Encodes sparse per-chunk flow blobs
 * ({@link #chunkBlob}, sent on demand via {@link FlowNet}) and answers
 * {@link #flowAt}, {@link #speedAt} and surface queries from the generator's
 * tile data ({@link WorldGenData#tileAt}).
 */
public final class ServerFlow {
    /// Wire format version written at the head of every non-empty blob.
    public static final int BLOB_VERSION = 3;
    private ServerFlow() {
    }

    /**
     * The level's generation data, or {@code null} when the level runs another
     * chunk generator (flow simply does not exist there).
     */
    public static WorldGenData dataFor(ServerLevel level) {
        // Returns null for other generators, and also whenever dataOrNull does; every caller
        // treats null as no flow.
        return level.getChunkSource().getGenerator() instanceof SelnoraChunkGenerator tg ? tg.dataOrNull() : null;
    }

    /**
     * Flow at world {@code (x, y, z)}, or {@code null} where there is no influenced
     * water. Answers from the generated data, not from the blocks in the world.
     */
    static Vec3 flowAt(ServerLevel level, int x, int y, int z) {
        WorldGenData d = dataFor(level);
        if (d == null) return null;
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        int surfaceTop = surfaceTopBlock(t, k);
        // The flowing span reaches the higher of the surface top and the waterfall lip top, so
        // water under a lip above the river still carries flow.
        int flowTop = waterfallTopBlock(t, k, surfaceTop);
        // Surface flow covers y from just above blockY up to flowTop inclusive; blockY itself is
        // not water.
        if (t.flowSpeed[k] != 0 && t.waterY[k] != t.noneWater && y > t.blockY[k] && y <= flowTop) {
            return FlowLookup.decode(t.flowDir[k], t.flowSpeed[k]);
        }
        // Tube water: disconnected spans listed per column as (bottom, top) pairs.
        if (t.tubeFlowSpeed[k] != 0) {
            // tubeWaterStart is a prefix index: column k owns spans start[k] to start[k+1]-1, each
            // stored as a bottom/top pair, bottom exclusive and top inclusive.
            for (int s = t.tubeWaterStart[k]; s < t.tubeWaterStart[k + 1]; s++) {
                if (y > t.tubeWaterY[s * 2] && y <= t.tubeWaterY[s * 2 + 1]) {
                    // Tube water uses the column's surface direction with its own speed.
                    return FlowLookup.decode(t.flowDir[k], t.tubeFlowSpeed[k]);
                }
            }
        }
        return null;
    }

    /**
     * The continuous river line at {@code (x, z)}: a full source reads {@link FlowLookup#SOURCE_TOP}
     * above its water block, a fractional column reads {@link FlowLookup#flowingTop} above the block
     * over it; {@link Double#NaN} where there is no flowing surface water.
     */
    static double surfaceAt(ServerLevel level, int x, int z) {
        WorldGenData d = dataFor(level);
        if (d == null) return Double.NaN;
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        if (t.flowSpeed[k] == 0 || t.waterY[k] == t.noneWater) return Double.NaN;
        int frac = Byte.toUnsignedInt(t.waterFrac[k]);
        // A zero fraction means a full source: the line sits at waterY + 8/9. Otherwise the
        // partial block above sets it. Example: waterY 62 with frac 3 gives 63 + 3/9 = 63.333.
        return frac == 0 ? t.waterY[k] + FlowLookup.SOURCE_TOP : t.waterY[k] + 1 + FlowLookup.flowingTop(frac);
    }

    /** True if {@code (x, y, z)} is above the river's top water block. */
    static boolean aboveRiverSurface(ServerLevel level, int x, int y, int z) {
        WorldGenData d = dataFor(level);
        if (d == null) return false;
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        return t.flowSpeed[k] != 0 && t.waterY[k] != t.noneWater && y > surfaceTopBlock(t, k);
    }

    /**
     * True when {@code (x, y, z)} is a <em>fractional</em> cell at this river's surface: the cell just
     * above the water block of a column with a fractional surface, or the cell just above a waterfall
     * lip with a fractional top.
     */
    static boolean fractionalSurface(ServerLevel level, int x, int y, int z) {
        WorldGenData d = dataFor(level);
        if (d == null) return false;
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        if (t.flowSpeed[k] == 0 || t.waterY[k] == t.noneWater) return false;
        return (Byte.toUnsignedInt(t.waterFrac[k]) != 0 && y == t.waterY[k] + 1)
                || (t.waterfallY != null && t.waterfallY[k] != t.noneWater && t.waterfallFrac != null
                && Byte.toUnsignedInt(t.waterfallFrac[k]) != 0 && y == t.waterfallY[k] + 1);
    }

    /**
     * Flow speed at a water block, normalized by the configured force, {@code length / flowStrength};
     * 0 for still or dry water, or when the strength is not positive.
     */
    static double speedAt(ServerLevel level, int x, int y, int z) {
        Vec3 v = flowAt(level, x, y, z);
        double strength = SelnoraModConfig.get().flowStrength;
        // A non-positive strength returns 0 rather than dividing by it.
        return v == null || strength <= 0 ? 0 : v.length() / strength;
    }


    /**
     * One shared array for every dry chunk; callers must not write into it.
     */
    private static final byte[] EMPTY = new byte[0];

    /**
     * Encode a chunk's flow data into the {@link FlowNet} wire blob: a version byte, then the
     * surface-water cells ({@code idx,dir,speed} bytes, {@code blockY,waterY} shorts, {@code waterFrac}
     * byte, {@code lip} short, {@code lipFrac} byte) behind their count, then the tube spans
     * ({@code idx,dir,tubeSpeed} bytes and {@code bottom,top} shorts) behind their count. An all-dry
     * chunk encodes to the shared {@link #EMPTY} blob.
     */
    public static byte[] chunkBlob(WorldGenData d, int cx, int cz) {
        int bx0 = cx << 4;
        int bz0 = cz << 4;
        // Gather the active cells into growable streams; their counts are written ahead of them below.
        ByteArrayOutputStream surf = new ByteArrayOutputStream();
        ByteArrayOutputStream tube = new ByteArrayOutputStream();
        DataOutputStream surfOut = new DataOutputStream(surf);
        DataOutputStream tubeOut = new DataOutputStream(tube);
        int nSurf = 0;
        int nTube = 0;
        try {
            for (int dz = 0; dz < 16; dz++) {
                for (int dx = 0; dx < 16; dx++) {
                    // A chunk can straddle two tiles, so each column asks for its own.
                    TileGenerator.Tile t = d.tileAt(bx0 + dx, bz0 + dz);
                    int k = d.columnIndex(t, bx0 + dx, bz0 + dz);
                    // Packs the column into one byte, z in the high nibble. Example: dx 5, dz 2
                    // gives 37.
                    int idx = (dz << 4) | dx;
                    if (t.flowSpeed[k] != 0 && t.waterY[k] != t.noneWater) {
                        surfOut.writeByte(idx);
                        surfOut.writeByte(t.flowDir[k]);
                        surfOut.writeByte(t.flowSpeed[k]);
                        surfOut.writeShort(t.blockY[k]);
                        surfOut.writeShort(t.waterY[k]);
                        surfOut.writeByte(t.waterFrac[k]);
                        // Columns without lip data send noneWater and a zero fraction, so every
                        // surface record is always 11 bytes.
                        surfOut.writeShort(t.waterfallY == null ? t.noneWater : t.waterfallY[k]);
                        surfOut.writeByte(t.waterfallFrac == null ? 0 : t.waterfallFrac[k]);
                        nSurf++;
                    }
                    if (t.tubeFlowSpeed[k] != 0) {
                        // Each tube span becomes its own 7-byte record repeating idx and
                        // direction, so a column can appear several times.
                        for (int s = t.tubeWaterStart[k]; s < t.tubeWaterStart[k + 1]; s++) {
                            tubeOut.writeByte(idx);
                            tubeOut.writeByte(t.flowDir[k]);
                            tubeOut.writeByte(t.tubeFlowSpeed[k]);
                            tubeOut.writeShort(t.tubeWaterY[s * 2]);
                            tubeOut.writeShort(t.tubeWaterY[s * 2 + 1]);
                            nTube++;
                        }
                    }
                }
            }
            // The empty blob has no version byte; receivers must check for length zero before
            // reading.
            if (nSurf == 0 && nTube == 0) return EMPTY;
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(blob);
            out.writeByte(BLOB_VERSION);
            // Counts are written as shorts; at most 256 surface records per chunk, while tube
            // records grow with the number of spans.
            out.writeShort(nSurf);
            surf.writeTo(out);
            out.writeShort(nTube);
            tube.writeTo(out);
            return blob.toByteArray();
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
    }

    private static int surfaceTopBlock(TileGenerator.Tile t, int k) {
        // With a fractional surface the partial water sits in the block above waterY, raising the
        // top block by one.
        return t.waterY[k] + (Byte.toUnsignedInt(t.waterFrac[k]) == 0 ? 0 : 1);
    }

    private static int waterfallTopBlock(TileGenerator.Tile t, int k, int fallback) {
        // No lip data or no lip in this column leaves the surface top as is.
        if (t.waterfallY == null || t.waterfallY[k] == t.noneWater) return fallback;
        int frac = t.waterfallFrac == null ? 0 : Byte.toUnsignedInt(t.waterfallFrac[k]);
        return Math.max(fallback, t.waterfallY[k] + (frac == 0 ? 0 : 1));
    }

}
