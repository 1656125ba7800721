/*
 * Checks the coarse pipeline against the bundled defaults. It covers that every parameter section
 * loads, that progress labels and fractions are reported in stage order, that the final fields
 * hold both land and sea with rivers, lakes and landforms, that the seed alone decides the
 * heights, and how humidityOffset shifts base humidity. smallDoc parses the default resource anew
 * each time and shrinks the world to 128 so runs stay short. smallParams is also used by the fine
 * tile tests.
 */
package dev.selnora.core.coarse;

import dev.selnora.core.params.Params;
import dev.selnora.core.util.Json;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The casts from parsed JSON to Map are unchecked.
 */
@SuppressWarnings("unchecked")
public class PipelineTest {

    /** The bundled defaults on a small map with the given seed. */
    public static Params smallParams(String seed) {
        // Each call parses a fresh document, so a test that edits its copy cannot affect another.
        return new Params(smallDoc(seed));
    }

    private static Map<String, Object> smallDoc(String seed) {
        try (InputStream in = Params.class.getResourceAsStream("/selnora/params-default.json")) {
            Map<String, Object> doc = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> world = (Map<String, Object>) doc.get("world");
            // The parser keeps numbers as Double, so overrides are written as 128.0 to match.
            world.put("size", 128.0);
            world.put("seed", seed);
            return doc;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void defaultsLoadEverySection() {
        Params p = Params.loadDefault();
        for (String s : List.of("world", "voronoi", "plates", "tectonics", "height", "air", "ocean", "climate", "rainfall",
                "hydrology", "erosion", "moisture", "geology", "mcClimate", "landforms", "karst", "fine", "viz"))
            assertNotNull(p.node(s), s);
        // This checks the untouched default size; smallParams replaces it with 128.
        assertEquals(512.0, p.world.size);
        assertEquals(8.0, p.world.blocksPerCell);
    }

    @Test
    void runReportsEveryStageAndLeavesAWorld() {
        List<String> labels = new ArrayList<>();
        List<Double> fractions = new ArrayList<>();
        // The callback gets (fraction, label) for each stage, then "Done". Fractions must rise
        // strictly and end at exactly 1.0.
        GenState s = Pipeline.run(smallParams("test"), (f, label) -> { fractions.add(f); labels.add(label); }).state;

        List<String> expected = new ArrayList<>();
        for (Stage st : Pipeline.STAGES) expected.add(st.label());
        expected.add("Done");
        assertEquals(expected, labels);
        assertEquals(1.0, fractions.get(fractions.size() - 1));
        for (int i = 1; i < fractions.size(); i++) assertTrue(fractions.get(i) > fractions.get(i - 1));

        int land = 0;
        // The sum counts land cells when the mask holds 0 or 1. It must fall strictly between none
        // and every cell.
        for (byte b : s.landMask) land += b;
        assertTrue(land > 0 && land < s.landMask.length, "land and sea");
        assertFalse(s.riverPaths.isEmpty(), "river paths");
        int lakes = 0;
        for (byte b : s.lakeMask) lakes += b != 0 ? 1 : 0;
        assertTrue(lakes > 0, "lakes");
        assertTrue(Arrays.stream(s.landformId.data).anyMatch(id -> id != 0), "landforms");
    }

    @Test
    void seedDecidesTheWorld() {
        float[] a = Pipeline.run(smallParams("one")).state.height.data;
        // The same seed twice must give identical heights, and a different seed must change at
        // least one value.
        assertArrayEquals(a, Pipeline.run(smallParams("one")).state.height.data);
        assertFalse(Arrays.equals(a, Pipeline.run(smallParams("two")).state.height.data));
    }

    @Test
    void humidityOffsetAppliesOnLandWithoutNoise() {
        Map<String, Object> doc = smallDoc("test");
        Map<String, Object> climate = (Map<String, Object>) doc.get("climate");
        // Humidity noise is zeroed and the offset is set to 0 for a baseline, then the offset is
        // set to 0.2.
        climate.put("humidityNoise", 0.0);
        climate.put("humidityOffset", 0.0);
        float[] plain = Pipeline.run(new Params(doc)).state.humidityBase.data;
        climate.put("humidityOffset", 0.2);
        float[] offset = Pipeline.run(new Params(doc)).state.humidityBase.data;
        int raised = 0;
        for (int i = 0; i < plain.length; i++) {
            // Each cell must equal min(1, plain + 0.2): 0.5 becomes 0.7 and 0.9 becomes 1.0. Cells
            // below 0.8 show the full rise, so at least one is required.
            assertEquals(Math.min(1.0, plain[i] + 0.2), offset[i], 1e-6);
            if (plain[i] < 0.8) raised++;
        }
        assertTrue(raised > 0, "land below 0.8 humidity");
    }
}
