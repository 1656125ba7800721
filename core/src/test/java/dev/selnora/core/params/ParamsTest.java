/*
 * Checks that Params, built from the bundled params-default.json as parsed by Json, gives the same
 * values through its typed fields and through named ParamsNode lookups. It also checks that
 * construction rejects bad input. Each test loads a fresh map from the resource, so the in-place
 * edits that the refusal tests make through section(...).put never reach other tests. A refusal
 * must throw IllegalArgumentException, and its message must quote the full dotted path from
 * 'params' down to the offending key.
 */
package dev.selnora.core.params;

import dev.selnora.core.util.Json;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

@SuppressWarnings("unchecked")
class ParamsTest {

    /**
     * Reads the resource through the class loader of Params and decodes it as UTF-8. The cast
     * holds because the top level of the file is a JSON object.
     */
    private static Map<String, Object> defaults() throws IOException {
        try (InputStream in = Params.class.getResourceAsStream("/selnora/params-default.json")) {
            assertNotNull(in, "params-default.json missing");
            return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Walks down nested objects one key at a time; for example, section(m, "karst") returns
     * m.get("karst"). A missing key yields null, and the caller's put then fails with
     * NullPointerException.
     */
    private static Map<String, Object> section(Map<String, Object> m, String... keys) {
        for (String k : keys) m = (Map<String, Object>) m.get(k);
        return m;
    }

    @Test
    void typedFieldsAndNamedLookupsAgree() throws IOException {
        Params p = new Params(defaults());
        assertEquals(p.world.size, p.node("world").num("size"));
        assertEquals(p.karst.enabled, p.node("karst").bool("enabled"));
        assertEquals(p.karst.tubeDepth, p.node("karst").num("tubeDepth"));
        ParamsNode seamounts = p.node("landforms").node("groups").node("oceanFloor").node("seamounts");
        // assertSame rather than assertEquals, because the typed field and the named lookup must
        // be the very same node object.
        assertSame(p.landforms.groups.oceanFloor.seamounts, seamounts);
        assertEquals(p.landforms.groups.oceanFloor.seamounts.coneBlocks, seamounts.num("coneBlocks"));
        assertEquals(p.fine.weights.rivers, p.node("fine").node("weights").num("rivers"));
    }

    @Test
    void unknownKeyIsRefusedWithItsPath() throws IOException {
        Map<String, Object> m = defaults();
        section(m, "karst").put("tubeWidth", 3.0);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Params(m));
        assertTrue(e.getMessage().contains("'params.karst.tubeWidth'"), e.getMessage());
    }

    @Test
    void integerInPlaceOfDoubleIsRefusedWithItsPath() throws IOException {
        Map<String, Object> m = defaults();
        // The value 3 is an Integer, whereas Json yields a Double for every number, so this checks
        // the type of the value and not the value itself.
        section(m, "landforms", "groups", "oceanFloor", "trench").put("deepenBlocks", 3);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Params(m));
        assertTrue(e.getMessage().contains("'params.landforms.groups.oceanFloor.trench.deepenBlocks'"), e.getMessage());
    }
}
