package dev.selnora.core.world;

/**
 * <b>Elevation → block-Y mapping.</b> Elevations at or above {@code seaInternal} are stretched
 * linearly over the block range from the sea level up to the top (optionally held in by a fixed
 * headroom); elevations below it are stretched over the range from the sea level down to the
 * minimum Y.
 */
public final class BlockMapper {
    public final int minY, seaLevel, maxY;
    private final double seaInternal;
    private final double upSpan, downSpan, landBlocks;
    private final int oceanBlocks;

    public BlockMapper(double lo, double hi, double seaInternal,
                       double minYIn, double seaLevelIn, double maxYIn) {
        this(lo, hi, seaInternal, minYIn, seaLevelIn, maxYIn, 0.0);
    }

    public BlockMapper(double lo, double hi, double seaInternal,
                       double minYIn, double seaLevelIn, double maxYIn,
                       double headroom) {
        this.minY = (int) Math.round(minYIn);
        this.seaLevel = (int) Math.round(seaLevelIn);
        this.maxY = (int) Math.round(maxYIn);
        this.seaInternal = seaInternal;
        // Headroom is clamped to [0, maxY - seaLevel - 1], so at least one land block always stays
        // above sea level; e.g. maxY 320, seaLevel 63, headroom 300 gives head 256.
        double head = Math.max(0.0, Math.min(headroom, this.maxY - this.seaLevel - 1));
        // The 1e-6 floor avoids dividing by zero when hi or lo equals seaInternal.
        this.upSpan = Math.max(1e-6, hi - seaInternal);
        this.downSpan = Math.max(1e-6, seaInternal - lo);
        this.landBlocks = (this.maxY - head) - this.seaLevel;
        this.oceanBlocks = this.seaLevel - this.minY;
    }

    /** Continuous generator elevation → continuous block Y. */
    public double toBlockY(double h) {
        // h == hi maps to maxY - head and h == lo maps to minY; values outside [lo, hi]
        // extrapolate past those bounds.
        if (h >= seaInternal) return seaLevel + (h - seaInternal) / upSpan * landBlocks;
        return seaLevel + (h - seaInternal) / downSpan * oceanBlocks;
    }
}
