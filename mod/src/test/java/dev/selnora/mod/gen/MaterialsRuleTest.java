/*
 * Checks MaterialsRule, the surface rule that turns a tile column's material id into blocks under
 * the column top. With no active world the rule returns null. Once the small world is active, each
 * id from 0 to 11 is written into the tile at the origin column. The rule is then read from 30
 * blocks below the top to 2 above it, and the original id is put back afterwards.
 */
package dev.selnora.mod.gen;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.selnora.core.fine.TileGenerator;
import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.SmallWorld;
import dev.selnora.mod.world.WorldGenData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MaterialsRuleTest {

    /**
     * Clears the active world after each test, so the no-world case holds again for the next one.
     */
    @AfterEach
    void clearWorld() {
        ActiveWorld.set(null);
    }

    /** Sets each material id (0..11) on one column of the world's tile and reads the rule down the column. */
    @Test
    void eachMaterialFillsItsBandUnderTheTopAndNothingElse() {
        WorldGenData d = SmallWorld.data();
        SurfaceRules.SurfaceRule rule = MaterialsRule.INSTANCE.apply(new SurfaceRules.Context());
        TileGenerator.Tile t = d.tileAt(0, 0);
        int k = d.columnIndex(t, 0, 0);
        int top = t.blockY[k];
        byte saved = t.materialId[k];
        Map<Integer, Block> plain = Map.of(2, STONE, 3, BASALT, 4, CALCITE, 6, PACKED_ICE, 7, QUARTZ_BLOCK,
                8, SMOOTH_SANDSTONE, 9, RED_SANDSTONE, 10, GRAVEL);
        Block orange = DYED_TERRACOTTA.pick(DyeColor.ORANGE);
        Set<Block> strata = new HashSet<>();

        t.materialId[k] = 2;
        // Before any world is active, the rule returns null even for a material it would otherwise
        // fill.
        assertNull(rule.tryApply(0, top, 0), "no Selnora world: defer");
        ActiveWorld.set(d);
        try {
            for (int mat = 0; mat <= 11; mat++) {
                t.materialId[k] = (byte) mat;
                // Material 5 fills 24 blocks down from the top; every other filling id fills 4.
                int depth = mat == 5 ? 24 : 4;
                for (int y = top - 30; y <= top + 2; y++) {
                    BlockState s = rule.tryApply(0, y, 0);
                    String at = "material " + mat + " at top" + (y - top);
                    // Ids 0 and 11, anything above the top, and anything depth or more below it
                    // all give null.
                    if (mat == 0 || mat == 11 || y > top || y <= top - depth) {
                        assertNull(s, at);
                    } else if (mat == 1) {
                        // Id 1 is sand in the top two blocks and sandstone below them.
                        assertSame(y > top - 2 ? SAND : SANDSTONE, s.getBlock(), at);
                    } else if (mat == 5) {
                        // Id 5 is plain or orange terracotta, and both must appear somewhere
                        // across the band.
                        assertTrue(s.getBlock() == TERRACOTTA || s.getBlock() == orange, at);
                        strata.add(s.getBlock());
                    } else {
                        assertSame(plain.get(mat), s.getBlock(), at);
                    }
                }
            }
        } finally {
            t.materialId[k] = saved;
        }
        assertEquals(2, strata.size(), "terracotta band shows both strata");
    }
}
