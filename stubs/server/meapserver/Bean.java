// Replacement for the MEAP gateway, which can't be had here (part of the server replacement): the typed-key data tree.
package meapserver;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named node with typed values and child nodes, as the client writes it: JSON {"name":[{"key.sfx":v,...},child,...]}
 * or XML &lt;name&gt;&lt;key.sfx&gt;v&lt;/key.sfx&gt;child&lt;/name&gt;. A key whose value is a scalar (or a list of scalars) and
 * that ends in ".x" with a short suffix is a value; any other key holds a child.
 */
public final class Bean {
    /** Suffix written for each value type; the client's parser maps the same suffixes back. */
    public static final Map<Class<?>, String> SUFFIX = new LinkedHashMap<>();
    static {
        SUFFIX.put(String.class, "s");
        SUFFIX.put(Integer.class, "i");
        SUFFIX.put(Long.class, "l");
        SUFFIX.put(Boolean.class, "b");
        SUFFIX.put(BigDecimal.class, "d");
        SUFFIX.put(Date.class, "t");
        SUFFIX.put(FileValue.class, "f");
    }

    /** A file value: written as {"name","type","content":Base64} (XML: the same three elements). */
    public static final class FileValue {
        public final String name, type;
        public final byte[] content;

        public FileValue(String name, String type, byte[] content) {
            this.name = name;
            this.type = type;
            this.content = content;
        }
    }

    public final String name;
    public final Map<String, List<Object>> values = new LinkedHashMap<>();
    public final List<Bean> children = new ArrayList<>();

    public Bean(String name) { this.name = name; }

    public Bean put(String key, Object v) {
        values.computeIfAbsent(key, k -> new ArrayList<>()).add(v);
        return this;
    }

    public Bean add(Bean child) {
        children.add(child);
        return this;
    }

    public Object get(String key) {
        List<Object> l = values.get(key);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    public String str(String key) {
        Object v = get(key);
        return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v);
    }

    public long num(String key, long def) {
        String v = str(key);
        return v == null || v.isEmpty() ? def : new BigDecimal(v).longValue();
    }

    public Bean child(String childName) {
        for (Bean c : children) if (c.name.equals(childName)) return c;
        return null;
    }

    // ---------------------------------------------------------------- reading

    static String stripSuffix(String key) {
        int dot = key.lastIndexOf('.');
        return dot > 0 && key.length() - dot <= 3 ? key.substring(0, dot) : key;
    }

    public static Bean parseJson(String text) {
        Object root = Json.parse(text);
        if (!(root instanceof Map) || ((Map<?, ?>) root).size() != 1) throw new IllegalArgumentException("not a data bean");
        Map.Entry<?, ?> e = ((Map<?, ?>) root).entrySet().iterator().next();
        return fromJson((String) e.getKey(), e.getValue());
    }

    private static Bean fromJson(String name, Object content) {
        Bean b = new Bean(name);
        if (!(content instanceof List)) throw new IllegalArgumentException("element " + name + " is not an array");
        for (Object o : (List<?>) content) {
            if (!(o instanceof Map)) throw new IllegalArgumentException("element " + name + " holds a non-object");
            for (Map.Entry<?, ?> f : ((Map<?, ?>) o).entrySet()) {
                String k = (String) f.getKey();
                Object v = f.getValue();
                boolean child = v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).get(0) instanceof Map;
                if (child || (v instanceof List && stripSuffix(k).equals(k))) b.add(fromJson(k, v));
                else if (v instanceof List) for (Object x : (List<?>) v) b.put(stripSuffix(k), x);
                else b.put(stripSuffix(k), v);
            }
        }
        return b;
    }

    public static Bean parseXml(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        return fromXml(root);
    }

    private static Bean fromXml(Element el) {
        Bean b = new Bean(el.getTagName());
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            boolean hasElements = false;
            for (Node k = c.getFirstChild(); k != null; k = k.getNextSibling()) hasElements |= k instanceof Element;
            if (!hasElements && !stripSuffix(c.getTagName()).equals(c.getTagName())) b.put(stripSuffix(c.getTagName()), c.getTextContent());
            else b.add(fromXml(c));
        }
        return b;
    }

    // ---------------------------------------------------------------- writing

    private static String suffix(Object v) {
        for (Map.Entry<Class<?>, String> e : SUFFIX.entrySet()) if (e.getKey().isInstance(v)) return e.getValue();
        return SUFFIX.get(String.class);
    }

    private static String scalar(Object v, boolean json) {
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof Date) v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
        if (v instanceof Number) return v.toString();
        if (v instanceof FileValue) {
            FileValue f = (FileValue) v;
            String c = java.util.Base64.getEncoder().encodeToString(f.content);
            return json ? "{\"name\":" + Json.quote(f.name) + ",\"type\":" + Json.quote(f.type) + ",\"content\":\"" + c + "\"}"
                    : "<name>" + f.name + "</name><type>" + f.type + "</type><content>" + c + "</content>";
        }
        String s = String.valueOf(v);
        return json ? Json.quote(s) : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String toJson() {
        StringBuilder b = new StringBuilder();
        toJson(b);
        return b.toString();
    }

    private void toJson(StringBuilder b) {
        b.append('{').append(Json.quote(name)).append(":[");
        if (!values.isEmpty()) {
            b.append('{');
            int i = 0;
            for (Map.Entry<String, List<Object>> e : values.entrySet()) {
                if (i++ > 0) b.append(',');
                List<Object> l = e.getValue();
                b.append(Json.quote(e.getKey() + "." + suffix(l.get(0)))).append(':');
                if (l.size() > 1) b.append('[');
                for (int j = 0; j < l.size(); j++) b.append(j > 0 ? "," : "").append(scalar(l.get(j), true));
                if (l.size() > 1) b.append(']');
            }
            b.append('}');
        }
        for (int i = 0; i < children.size(); i++) {
            if (i > 0 || !values.isEmpty()) b.append(',');
            children.get(i).toJson(b);
        }
        b.append("]}");
    }

    public String toXml() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        toXml(b);
        return b.toString();
    }

    private void toXml(StringBuilder b) {
        b.append('<').append(name).append('>');
        for (Map.Entry<String, List<Object>> e : values.entrySet()) {
            String tag = e.getKey() + "." + suffix(e.getValue().get(0));
            for (Object v : e.getValue()) b.append('<').append(tag).append('>').append(scalar(v, false)).append("</").append(tag).append('>');
        }
        for (Bean c : children) c.toXml(b);
        b.append("</").append(name).append('>');
    }
}
