package dev.selnora.mod.gen;

import com.mojang.serialization.MapCodec;

import dev.selnora.core.fine.TileGenerator;
import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;

/**
 * Places the Selnora tile's surface material ({@link TileGenerator.Tile#materialId}) onto the terrain.
 *
 * The material fills a band just under the tile top: 4 blocks deep, or 24 for terracotta strata.
 * Material id 0 and unknown ids place nothing, so the rules that follow decide.
 *
 * Applies ONLY while Selnora data is active (it consults {@link ActiveWorld}); otherwise it defers
 * entirely. With TerraBlender present this rule leads that pack's surface-rule sequence — see
 * {@code SelnoraChunkGenerator.surfaceRule()}.
 */
public final class MaterialsRule implements SurfaceRules.RuleSource {

    public static final MaterialsRule INSTANCE = new MaterialsRule();
    public static final MapCodec<MaterialsRule> CODEC = MapCodec.unit(INSTANCE);

    private MaterialsRule() {}

    @Override
    public MapCodec<? extends SurfaceRules.RuleSource> codec() {
        return CODEC;
    }

    @Override
    public SurfaceRules.SurfaceRule apply(SurfaceRules.Context context) {
        return (x, y, z) -> tryApply(x, y, z);
    }

    /**
     * Called for every surface-rule position, so the tile lookup runs per block; returning null
     * lets the next rule in the sequence decide.
     */
    private static BlockState tryApply(int x, int y, int z) {
        WorldGenData d = ActiveWorld.get();
        if (d == null) return null;               // not Selnora's generator -> defer entirely
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        // Masked to 0..255 so a negative signed byte cannot miss every case and silently place
        // nothing.
        int mat = t.materialId[k] & 0xFF;
        if (mat == 0) return null;

        int top = t.blockY[k];
        // Only terracotta (id 5) gets the deep 24-block band; with a top of 100 the band is y
        // 77..100, versus y 97..100 for the others.
        int depth = (mat == 5) ? 24 : 4;
        if (y > top || y <= top - depth) return null;     // outside the material band under the top

        return switch (mat) {
            // Sand keeps a 2-block loose crust over sandstone.
            case 1 -> (y > top - 2 ? Blocks.SAND : Blocks.SANDSTONE).defaultBlockState();
            case 2 -> Blocks.STONE.defaultBlockState();
            case 3 -> Blocks.BASALT.defaultBlockState();
            case 6 -> Blocks.PACKED_ICE.defaultBlockState();   // permafrost band
            case 4 -> Blocks.CALCITE.defaultBlockState();
            // Bands depend only on y, so strata line up horizontally across columns and chunks.
            case 5 -> strataBand(y)
                    ? Blocks.TERRACOTTA.defaultBlockState()
                    : Blocks.DYED_TERRACOTTA.pick(DyeColor.ORANGE).defaultBlockState();
            case 8 -> Blocks.SMOOTH_SANDSTONE.defaultBlockState();
            case 9 -> Blocks.RED_SANDSTONE.defaultBlockState();
            case 7 -> Blocks.QUARTZ_BLOCK.defaultBlockState();
            case 10 -> Blocks.GRAVEL.defaultBlockState();
            default -> null;
        };
    }

    // --- horizontal strata -------------------------------------------------------------------

    /** 1-D smooth value noise -> horizontal terracotta bands (smoothstep between integer hashes). */
    private static double vhash1(int i) {
        // Integer multiply wraps on overflow by design; the result must depend only on i so that
        // neighbouring columns agree.
        int h = (i * 0x9E3779B1) ^ 0x9E3779B9;   // 1-D value-noise hash (multiply-xorshift)
        h = (h ^ (h >>> 15)) * 0x85EBCA77;
        // Widened to unsigned long before dividing, giving a value in [0, 1).
        return (((h ^ (h >>> 13)) & 0xFFFFFFFFL) / 4294967296.0);
    }

    private static boolean strataBand(int blockY) {
        // 0.34 lattice cells per block, so one noise cell spans about 2.9 blocks.
        double y = blockY * 0.34;                 // band height ~3 blocks
        int i = (int) Math.floor(y);
        double f = y - i;
        double a = vhash1(i);
        double b = vhash1(i + 1);
        // Smoothstep between the two lattice values; with f = 0.5 the weight is 0.5, so v is the
        // mean of a and b.
        double v = a + (b - a) * (f * f * (3.0 - 2.0 * f));
        return v > 0.5;
    }
}
