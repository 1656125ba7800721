package dev.selnora.mod.flow;

import dev.selnora.mod.SelnoraModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * The single {@code (x,y,z) -> flow} query. On the logical server it reads
 * {@link ServerFlow} directly; otherwise it asks the source installed via
 * {@link #setClientSource}, or answers "no flow" when none is set.
 */
public final class FlowLookup {
    /** Top of a non-flowing source above its block, as a fraction of a block ({@code 8/9}). */
    public static final double SOURCE_TOP = 0.8888889;
    /**
     * Top of a flowing-water block at depth bucket {@code eighth}, clamped to {@code [1,7]},
     * as a fraction of a block: {@code eighth / 9}.
     */
    public static double flowingTop(int eighth) {
        // Depth buckets outside 1..7 are clamped, so 0 gives 1/9 and 9 gives 7/9; a flowing top
        // never reaches SOURCE_TOP (8/9). Example: eighth 4 gives 0.444.
        return Math.max(1, Math.min(7, eighth)) / 9.0;
    }

    /** Client-side flow lookup. */
    public interface ClientSource {
        Vec3 flowAt(int x, int y, int z);

        /** Fractional water line above {@code (x,z)}'s block top, or {@code NaN}. */
        double surfaceAt(int x, int z);

        /** Normalized flow speed at the block, 0 where there is no flow. */
        double speedAt(int x, int y, int z);
    }

    /**
     * Volatile so a source installed on one thread is seen by queries on another; each query reads
     * it once into a local so a concurrent swap cannot null it between check and call.
     */
    private static volatile ClientSource clientSource;

    private FlowLookup() {
    }

    /** Installs the client-side lookup used when no server level is at hand. */
    public static void setClientSource(ClientSource source) {
        clientSource = source;
    }

    /**
     * Flow velocity at the water block {@code pos}, or {@code null} if no influenced water
     * is there.
     */
    public static Vec3 flowAt(BlockGetter level, BlockPos pos) {
        // With flow disabled, every query gives its "no flow" answer (null, 0, NaN or false)
        // before looking at the level.
        if (!SelnoraModConfig.get().waterFlow) return null;
        if (level instanceof ServerLevel sl) {
            return ServerFlow.flowAt(sl,pos.getX(), pos.getY(), pos.getZ());
        }else if (level instanceof ServerLevelAccessor sla) {
            return ServerFlow.flowAt(sla.getLevel(),pos.getX(), pos.getY(), pos.getZ());
        }
        // Anything not on the server, such as a client level, falls through to the installed
        // source.
        ClientSource c = clientSource;
        return c != null ? c.flowAt(pos.getX(), pos.getY(), pos.getZ()) : null;
    }

    /**
     * Flow speed at {@code pos}, normalized by the configured force (so
     * {@code length / flowStrength}); 0 for still or dry water.
     */
    public static double speedAt(BlockGetter level, BlockPos pos) {
        if (!SelnoraModConfig.get().waterFlow) return 0;
        if (level instanceof ServerLevel sl) {
            return ServerFlow.speedAt(sl, pos.getX(), pos.getY(), pos.getZ());
        }else if (level instanceof ServerLevelAccessor sla) {
            return ServerFlow.speedAt(sla.getLevel(),pos.getX(), pos.getY(), pos.getZ());
        }
        ClientSource c = clientSource;
        return c != null ? c.speedAt(pos.getX(), pos.getY(), pos.getZ()) : 0;
    }

    /**
     * The fractional continuous water line above {@code pos}'s block top, or {@code NaN}.
     * A full source reports {@link #SOURCE_TOP} while a flowing column reports
     * {@link #flowingTop} above the block over it.
     */
    public static double riverSurfaceAt(BlockGetter level, BlockPos pos) {
        if (!SelnoraModConfig.get().waterFlow) return Double.NaN;
        if (level instanceof ServerLevel sl) {
            return ServerFlow.surfaceAt(sl, pos.getX(), pos.getZ());
        } else if (level instanceof ServerLevelAccessor sla) {
            return ServerFlow.surfaceAt(sla.getLevel(),pos.getX(), pos.getZ());
        }
        ClientSource c = clientSource;
        return c != null ? c.surfaceAt(pos.getX(), pos.getZ()) : Double.NaN;
    }

    /** True if {@code pos} is above the river's top water block; server levels only. */
    public static boolean aboveRiverSurface(LevelAccessor level, BlockPos pos) {
        if (!SelnoraModConfig.get().waterFlow) return false;
        if (level instanceof ServerLevel sl) {
            return ServerFlow.aboveRiverSurface(sl, pos.getX(), pos.getY(), pos.getZ());
        } else if (level instanceof ServerLevelAccessor sla) {
            return ServerFlow.aboveRiverSurface(sla.getLevel(),pos.getX(), pos.getY(), pos.getZ());
        }
        return false;
    }

    /**
     * True for the fractional cell just above the river's water block or above a waterfall
     * lip; server levels only.
     */
    public static boolean fractionalRiverSurface(LevelAccessor level, BlockPos pos) {
        if (!SelnoraModConfig.get().waterFlow) return false;
        if (level instanceof ServerLevel sl) {
            return ServerFlow.fractionalSurface(sl, pos.getX(), pos.getY(), pos.getZ());
        } else if (level instanceof ServerLevelAccessor sla) {
            return ServerFlow.fractionalSurface(sla.getLevel(),pos.getX(), pos.getY(), pos.getZ());
        }
        return false;
    }

    /**
     * {@code dir} is a signed angle in steps of {@code pi/128}; {@code speed} is an unsigned
     * fraction of 255, scaled by the configured flow strength.
     */
    public static Vec3 decode(byte dir, byte speed) {
        // A signed byte covers -128..127, so the angle spans -pi to just under pi. Example: dir 64
        // gives pi/2, pointing along +z.
        double ang = dir * (Math.PI / 128.0);
        // Masking reads speed as unsigned 0..255, so byte -1 is full speed 255/255 times
        // flowStrength.
        double spd = (speed & 0xFF) / 255.0 * SelnoraModConfig.get().flowStrength;
        // Flow is horizontal only; y is always 0.
        return new Vec3(Math.cos(ang) * spd, 0, Math.sin(ang) * spd);
    }
}
