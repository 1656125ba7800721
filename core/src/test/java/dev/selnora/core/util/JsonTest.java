/*
 * Checks Json.parse. Every number comes back as a Double, objects and arrays come back as maps and
 * lists that callers may change, exponents and string escapes are decoded, and malformed text
 * fails with IllegalArgumentException.
 */
package dev.selnora.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class JsonTest {
    @Test
    void integerParsesAsDouble() {
        assertEquals(Double.valueOf(3.0), Json.parse("3"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void nestedValuesAreMutableMapsAndLists() {
        Map<String, Object> m = (Map<String, Object>) Json.parse(
                "{\"a\": {\"b\": [1, -2.5e1, true, null, \"x\\u0041\\n\"]}}");
        Map<String, Object> a = (Map<String, Object>) m.get("a");
        List<Object> b = (List<Object>) a.get("b");
        assertEquals(List.of(1.0, -25.0, true), b.subList(0, 3));
        assertNull(b.get(3));
        assertEquals("xA\n", b.get(4));
        a.put("seed", 7.0);
        b.add(2.0);
        assertEquals(6, b.size());
    }

    @Test
    void malformedTextThrows() {
        // Covers five cases: a trailing comma, an unclosed array, text after the value, a leading
        // zero, and an unknown escape. Each must be refused.
        for (String bad : new String[] {"{\"a\": 1,}", "[1, 2", "{} x", "01", "\"\\q\""})
            assertThrows(IllegalArgumentException.class, () -> Json.parse(bad), bad);
    }
}
