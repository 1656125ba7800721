/*
 * Parses JSON text by recursive descent over a single cursor, pos, into the String being read.
 * parse builds one reader per call, then value dispatches on the next character to object, array,
 * string, number or a literal word. Each of these advances pos past exactly what it consumed, and
 * ws is called between tokens. Any mismatch goes through fail, which reports the cursor at the
 * moment of failure.
 */
package dev.selnora.core.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader. Objects become mutable insertion-ordered {@code Map<String,Object>}, arrays
 * {@code List<Object>}, every number a {@code Double} (also {@code 3}), plus String, Boolean and
 * null. Malformed text throws {@link IllegalArgumentException} naming the offset.
 */
public final class Json {
    private final String s;
    private int pos;

    private Json(String s) { this.s = s; }

    /**
     * Whitespace is skipped on both sides of the one top-level value. Anything else left over
     * throws, so "1 2" fails and an empty or blank text fails with "unexpected end".
     */
    public static Object parse(String text) {
        Json p = new Json(text);
        p.ws();
        Object v = p.value();
        p.ws();
        if (p.pos != text.length()) throw p.fail("trailing characters");
        return v;
    }

    private Object value() {
        if (pos >= s.length()) throw fail("unexpected end");
        char c = s.charAt(pos);
        // The first character alone picks the branch. A '+' or '.' at the start of a number is
        // rejected here as "unexpected".
        switch (c) {
            case '{': return object();
            case '[': return array();
            case '"': return string();
            case 't': word("true"); return Boolean.TRUE;
            case 'f': word("false"); return Boolean.FALSE;
            case 'n': word("null"); return null;
            default:
                if (c == '-' || (c >= '0' && c <= '9')) return number();
                throw fail("unexpected '" + c + "'");
        }
    }

    /**
     * Called with pos on the opening brace. It returns with pos just past the closing brace.
     */
    private Map<String, Object> object() {
        Map<String, Object> m = new LinkedHashMap<>();
        pos++;
        ws();
        if (peek('}')) { pos++; return m; }
        while (true) {
            ws();
            if (!peek('"')) throw fail("expected a key string");
            String k = string();
            ws();
            expect(':');
            ws();
            // With a repeated key the later value replaces the earlier one, and the key keeps its
            // first position in the LinkedHashMap.
            m.put(k, value());
            ws();
            // After a comma the loop requires another key, so a trailing comma such as {"a":1,}
            // fails with "expected a key string". In arrays the same case reaches value and fails
            // on ']'.
            if (peek(',')) { pos++; continue; }
            expect('}');
            return m;
        }
    }

    private List<Object> array() {
        List<Object> l = new ArrayList<>();
        pos++;
        ws();
        if (peek(']')) { pos++; return l; }
        while (true) {
            ws();
            l.add(value());
            ws();
            if (peek(',')) { pos++; continue; }
            expect(']');
            return l;
        }
    }

    /**
     * Called with pos on the opening quote. It returns with pos just past the closing quote.
     */
    private String string() {
        pos++;
        StringBuilder b = new StringBuilder();
        while (true) {
            if (pos >= s.length()) throw fail("unterminated string");
            char c = s.charAt(pos++);
            if (c == '"') return b.toString();
            if (c < 0x20) throw fail("control character in string");
            if (c != '\\') { b.append(c); continue; }
            if (pos >= s.length()) throw fail("unterminated escape");
            char e = s.charAt(pos++);
            switch (e) {
                case '"': case '\\': case '/': b.append(e); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'n': b.append('\n'); break;
                case 'r': b.append('\r'); break;
                case 't': b.append('\t'); break;
                case 'u':
                    if (pos + 4 > s.length()) throw fail("short \\u escape");
                    int cp = 0;
                    for (int i = 0; i < 4; i++) {
                        int d = Character.digit(s.charAt(pos++), 16);
                        if (d < 0) throw fail("bad \\u escape");
                        cp = cp * 16 + d;
                    }
                    // Each escape yields one UTF-16 char, so a character outside the BMP arrives
                    // as two escapes appended in turn.
                    b.append((char) cp);
                    break;
                default: throw fail("bad escape '\\" + e + "'");
            }
        }
    }

    /**
     * Only the JSON number grammar is accepted, and the validated slice goes to Double.valueOf.
     * For example "-1.5e3" gives -1500.0.
     */
    private Double number() {
        int start = pos;
        if (peek('-')) pos++;
        // A leading 0 is taken alone, so in "012" only "0" is read and the '1' then fails as
        // trailing or unexpected text.
        if (peek('0')) pos++;
        else if (!digits()) throw fail("bad number");
        if (peek('.')) { pos++; if (!digits()) throw fail("bad number"); }
        if (peek('e') || peek('E')) {
            pos++;
            if (peek('+') || peek('-')) pos++;
            if (!digits()) throw fail("bad number");
        }
        return Double.valueOf(s.substring(start, pos));
    }

    private boolean digits() {
        int start = pos;
        while (pos < s.length() && s.charAt(pos) >= '0' && s.charAt(pos) <= '9') pos++;
        // True only if at least one digit was consumed.
        return pos > start;
    }

    private void word(String w) {
        // startsWith compares at pos, so "truex" passes here and fails later on the 'x'.
        if (!s.startsWith(w, pos)) throw fail("expected " + w);
        pos += w.length();
    }

    private boolean peek(char c) { return pos < s.length() && s.charAt(pos) == c; }

    private void expect(char c) {
        if (!peek(c)) throw fail("expected '" + c + "'");
        pos++;
    }

    /**
     * Only space, tab, newline and carriage return count as whitespace.
     */
    private void ws() {
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\r') return;
            pos++;
        }
    }

    /**
     * The exception is returned rather than thrown, so callers write "throw fail(...)" and the
     * compiler sees that the path ends.
     */
    private IllegalArgumentException fail(String what) {
        return new IllegalArgumentException("JSON: " + what + " at offset " + pos);
    }
}
