package dev.selnora.mod.gen.df;

import com.mojang.serialization.MapCodec;

import dev.selnora.core.fine.CaveDensity;
import dev.selnora.core.fine.DensityEval;
import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Built-in: underground cave density for the active world.
 *
 * Negative values are open. Just below the terrain top, open points are
 * pulled back to a small positive density unless the column's lattice-blended
 * field is open at the surface itself, so caves only break through where the
 * surface is already open.
 */
public record CavesFunction() implements DensityFunction.SimpleFunction {

    public static final CavesFunction INSTANCE = new CavesFunction();
    public static final MapCodec<CavesFunction> CODEC = MapCodec.unit(INSTANCE);

    /** Depth below the terrain top in which closed columns are sealed. */
    private static final int SEAL_BAND = 9;
    private static final double SEAL = 0.25;

    /** Per-thread cave field bound to one world, with a one-column openness cache. */
    private static final class Bound {
        final WorldGenData world;
        final DensityEval.Df fn;
        final int offset;
        final int minY;
        /**
         * Long.MIN_VALUE marks the cache as empty, so the first surfaceOpen call always computes
         * the value.
         */
        long openKey = Long.MIN_VALUE;
        boolean openVal;

        Bound(WorldGenData data) {
            this.world = data;
            DensityEval ev = new DensityEval(data.params.world.seed);
            this.minY = (int) Math.round(data.params.world.heightLimits.minY);
            // Lattice coordinates are shifted by half the map, so block 0 maps to the map centre.
            // For example, 64 cells of 16 blocks give an offset of 512.
            int off = (data.mapCells / 2) * data.blocksPerCell;
            this.offset = off;
            int minY = this.minY;
            // The lambdas get the lattice coordinates, which include the offset, so they subtract
            // it again before asking the world for its per-block data.
            this.fn = CaveDensity.build(data.params.fine,
                    (x, y, z) -> (data.terrainTop((int) x - off, (int) z - off) - y) / 128.0,
                    (x, y, z) -> y - minY,
                    (x, y, z) -> data.waterDistAt((int) x - off, (int) z - off),
                    ev);
        }

        /** Trilinear blend of the density at the corners of the 4×8×4 lattice cell around the block. */
        double latticeValue(int gx, int gy, int gz) {
            int x0 = Math.floorDiv(gx, 4) * 4, z0 = Math.floorDiv(gz, 4) * 4;
            // The vertical lattice is anchored at minY, not at 0. For example, with minY -64,
            // block y -60 falls in the cell from -64 to -56.
            int y0 = Math.floorDiv(gy - minY, 8) * 8 + minY;
            double tx = (gx - x0) / 4.0, tz = (gz - z0) / 4.0, ty = (gy - y0) / 8.0;
            double v = 0.0;
            for (int dx = 0; dx <= 4; dx += 4) {
                double wx = dx == 0 ? 1.0 - tx : tx;
                // Corners with zero weight are skipped. A block sitting exactly on a lattice point
                // therefore needs one compute call instead of eight.
                if (wx == 0.0) continue;
                for (int dy = 0; dy <= 8; dy += 8) {
                    double wy = dy == 0 ? 1.0 - ty : ty;
                    if (wy == 0.0) continue;
                    for (int dz = 0; dz <= 4; dz += 4) {
                        double wz = dz == 0 ? 1.0 - tz : tz;
                        if (wz == 0.0) continue;
                        v += wx * wy * wz * fn.compute(
                                x0 + dx + offset, y0 + dy, z0 + dz + offset);
                    }
                }
            }
            return v;
        }

        /** Whether the blended field is open at the column's surface height; cached for the last column. */
        boolean surfaceOpen(int gx, int gz, int top) {
            // Packs both ints into one long. The mask stops a negative gz from sign-extending into
            // the gx half.
            long key = ((long) gx << 32) ^ (gz & 0xFFFFFFFFL);
            if (key != openKey) {
                openKey = key;
                // Only the column's x and z form the cache key. Calling again for the same column
                // with a different top returns the first verdict.
                openVal = latticeValue(gx, top, gz) < 0.0;
            }
            return openVal;
        }
    }

    /**
     * Each thread keeps its own Bound, so the cache fields are never shared between threads. It is
     * rebuilt when the active world changes.
     */
    private static final ThreadLocal<Bound> BOUND = new ThreadLocal<>();

    /** Same column verdict the function applies. */
    public static boolean surfaceOpen(WorldGenData d, int gx, int gz, int top) {
        Bound b = BOUND.get();
        if (b == null || b.world != d) {
            b = new Bound(d);
            BOUND.set(b);
        }
        return b.surfaceOpen(gx, gz, top);
    }

    @Override
    public double compute(FunctionContext ctx) {
        WorldGenData d = ActiveWorld.get();
        if (d == null) return 1.0; // solid until the active world is known
        Bound b = BOUND.get();
        if (b == null || b.world != d) {
            b = new Bound(d);
            BOUND.set(b);
        }
        int gx = ctx.blockX(), gy = ctx.blockY(), gz = ctx.blockZ();
        double v = b.fn.compute(gx + b.offset, gy, gz + b.offset);
        // Seal open points in the band just below the surface unless the surface itself is open.
        if (v < 0.0) {
            // Only computed for open points, so solid points pay for no column lookup.
            int top = d.terrainTop(gx, gz);
            // Points above the top are never sealed. The band covers depths 0 to SEAL_BAND
            // inclusive, for example top 70 seals y 61 to 70.
            if (gy <= top && top - gy <= SEAL_BAND && !b.surfaceOpen(gx, gz, top))
                return SEAL;
        }
        return v;
    }

    @Override
    public double minValue() {
        // These bounds must contain every value compute returns, including SEAL and the fallback
        // 1.0.
        return -256.0;
    }

    @Override
    public double maxValue() {
        return 256.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return KeyDispatchDataCodec.of(CODEC);
    }
}
