/*
 * Runs the coarse pipeline on the small map, then generates a tile at every 16-cell step across
 * the world. Each column must have a height within the world limits, water only above its bed, and
 * flow only where there is water. Across all tiles some water, some flow and some air spans must
 * appear.
 */
package dev.selnora.core.fine;

import dev.selnora.core.coarse.GenState;
import dev.selnora.core.coarse.Pipeline;
import dev.selnora.core.coarse.PipelineTest;
import dev.selnora.core.params.Params;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TileGeneratorTest {

    @Test
    void tilesStayInsideTheWorldAndKeepWaterAboveTheBed() {
        Params p = PipelineTest.smallParams("test");
        GenState s = Pipeline.run(p).state;
        TileGenerator gen = new TileGenerator(p, s);
        int minY = (int) p.world.heightLimits.minY, maxY = (int) p.world.heightLimits.maxY;
        int water = 0, flow = 0, air = 0;
        int cells = (int) p.world.size;
        for (int ty = 0; ty < cells; ty += 16) {
            for (int tx = 0; tx < cells; tx += 16) {
                TileGenerator.Tile t = gen.generate(tx, ty, 4, true);
                for (int k = 0; k < t.blockY.length; k++) {
                    assertTrue(t.blockY[k] >= minY && t.blockY[k] <= maxY, "height " + t.blockY[k]);
                    // noneWater marks a column without water, and only those with water are
                    // checked against the bed.
                    if (t.waterY[k] != t.noneWater) {
                        assertTrue(t.waterY[k] > t.blockY[k], "water above its bed");
                        water++;
                    }
                    if (t.flowSpeed[k] != 0) {
                        assertNotEquals(t.noneWater, t.waterY[k], "flow only on water");
                        flow++;
                    }
                }
                // The airStart entry just past the last column is summed as the air-span count the
                // final message reports.
                air += t.airStart[t.blockY.length];
            }
        }
        assertTrue(water > 0 && flow > 0 && air > 0, "water " + water + ", flow " + flow + ", air spans " + air);
    }
}
