/*
 * Checks and unpacks a loosely typed tree of maps and lists, such as parsed JSON, into Java
 * primitives and arrays. Each accessor looks up one key and accepts only an exact runtime type.
 * Otherwise it throws an IllegalArgumentException whose message carries a dotted, indexed path
 * built from the caller's path plus the key, so a failure deep in the tree names the exact spot.
 * obj narrows a value to a map so the field readers can run on it, and verify rejects keys outside
 * a given list.
 */
package dev.selnora.core.params;

import java.util.List;
import java.util.Map;
import java.util.Set;

final class ParamsIO {
    private ParamsIO() {}

    // numbers are expected as Double; any type mismatch throws with the offending path
    static Map<String, Object> obj(Object v, String path) {
        if (!(v instanceof Map)) throw bad(path, "object", v);
        return (Map<String, Object>) v;
    }
    /**
     * Only Double passes, so an Integer or Long value is rejected as a mismatch. An absent key
     * reads as null and is reported as "got nothing".
     */
    static double num(Map<String, Object> m, String k, String path) {
        Object v = m.get(k);
        if (v instanceof Double d) return d;
        throw bad(path + "." + k, "number", v);
    }
    static boolean bool(Map<String, Object> m, String k, String path) {
        Object v = m.get(k);
        if (v instanceof Boolean b) return b;
        throw bad(path + "." + k, "boolean", v);
    }
    static String str(Map<String, Object> m, String k, String path) {
        Object v = m.get(k);
        if (v instanceof String s) return s;
        throw bad(path + "." + k, "string", v);
    }
    static double[] numArr(Map<String, Object> m, String k, String path) {
        Object v = m.get(k);
        if (v instanceof List<?> l) {
            double[] out = new double[l.size()];
            for (int i = 0; i < out.length; i++) {
                // Error paths index each element: with path "a" and key "w", a bad third element
                // is reported as 'a.w[2]'.
                if (l.get(i) instanceof Double d) out[i] = d;
                else throw bad(path + "." + k + "[" + i + "]", "number", l.get(i));
            }
            return out;
        }
        throw bad(path + "." + k, "number array", v);
    }
    static double[][] numArr2(Map<String, Object> m, String k, String path) {
        Object v = m.get(k);
        if (v instanceof List<?> l) {
            // Rows are sized independently, so ragged input like [[1.0],[2.0,3.0]] yields rows of
            // length 1 and 2.
            double[][] out = new double[l.size()][];
            for (int i = 0; i < out.length; i++) {
                if (l.get(i) instanceof List<?> row) {
                    out[i] = new double[row.size()];
                    for (int j = 0; j < row.size(); j++) {
                        if (row.get(j) instanceof Double d) out[i][j] = d;
                        else throw bad(path + "." + k + "[" + i + "][" + j + "]", "number",
                                row.get(j));
                    }
                } else throw bad(path + "." + k + "[" + i + "]", "number array", l.get(i));
            }
            return out;
        }
        throw bad(path + "." + k, "array of number arrays", v);
    }

    // unknown keys fail loudly instead of being silently ignored
    static void verify(Map<String, Object> m, String path, String... keys) {
        // Set.of throws IllegalArgumentException if the same expected key is listed twice.
        // Expected keys missing from m are not reported here; only extra keys fail.
        Set<String> known = Set.of(keys);
        for (String k : m.keySet()) {
            if (!known.contains(k)) {
                throw new IllegalArgumentException("params: unknown key '" + path + "." + k
                        + "' (schema drift? regenerate with tools/genJavaParams.mjs)");
            }
        }
    }

    /**
     * Returns rather than throws, so callers write throw bad(...) and every failing branch visibly
     * ends in a throw.
     */
    private static IllegalArgumentException bad(String path, String want, Object got) {
        return new IllegalArgumentException("params: '" + path + "' must be a " + want
                + ", got " + (got == null ? "nothing" : got.getClass().getSimpleName()));
    }
}
