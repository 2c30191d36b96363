// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): a minimal JSON reader/writer.
package meapserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads JSON into LinkedHashMap / ArrayList / String / BigDecimal / Boolean / null, and writes strings quoted. */
final class Json {
    private final String s;
    private int p;

    private Json(String s) { this.s = s; }

    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        j.ws();
        if (j.p != j.s.length()) throw new IllegalArgumentException("trailing text at " + j.p);
        return v;
    }

    private void ws() { while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++; }

    private char next() {
        ws();
        if (p >= s.length()) throw new IllegalArgumentException("unexpected end");
        return s.charAt(p);
    }

    private void expect(char c) {
        if (next() != c) throw new IllegalArgumentException("expected " + c + " at " + p);
        p++;
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            p++;
            Map<String, Object> m = new LinkedHashMap<>();
            if (next() == '}') { p++; return m; }
            do {
                String k = string();
                expect(':');
                m.put(k, value());
            } while (comma());
            expect('}');
            return m;
        }
        if (c == '[') {
            p++;
            List<Object> l = new ArrayList<>();
            if (next() == ']') { p++; return l; }
            do { l.add(value()); } while (comma());
            expect(']');
            return l;
        }
        if (c == '"') return string();
        if (s.startsWith("true", p)) { p += 4; return Boolean.TRUE; }
        if (s.startsWith("false", p)) { p += 5; return Boolean.FALSE; }
        if (s.startsWith("null", p)) { p += 4; return null; }
        int b = p;
        while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
        if (b == p) throw new IllegalArgumentException("bad value at " + p);
        return new BigDecimal(s.substring(b, p));
    }

    private boolean comma() {
        if (next() == ',') { p++; return true; }
        return false;
    }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(p++);
            if (c == '"') return b.toString();
            if (c == '\\') {
                char e = s.charAt(p++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
                    default: b.append(e);
                }
            } else b.append(c);
        }
    }

    static String quote(String v) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
