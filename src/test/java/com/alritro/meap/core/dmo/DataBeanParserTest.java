/*
 * Checks that a DataBean survives serialisation through the JSON and XML parsers that
 * ExtensionLoader picks, and how typed key suffixes steer JSON reading. sample() builds one bean
 * with every endpoint type plus a child holding a two-value list. assertSample checks that a
 * parsed bean gives the same values back. In the JSON form a key carries a type suffix such as .i,
 * .b or .s, and a key without a suffix must hold an array of child objects.
 */
package com.alritro.meap.core.dmo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.DecimalEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.endpoint.TimeEndpoint;
import com.alritro.meap.core.dmo.support.json.GsonDataBeanParser;
import com.alritro.meap.core.dmo.support.json.JacksonDataBeanParser;
import com.alritro.meap.core.dmo.support.xml.Dom4jDataBeanParser;
import com.alritro.meap.core.spi.ExtensionLoader;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBeanParserTest {

    /**
     * Target for the Gson parser. The fields are matched by the key name with its type suffix
     * removed.
     */
    public static class Reply {
        String name;
        int age;
        boolean vip;
    }

    private static DataBean sample() {
        DataBean bean = new DataBean("resp");
        // The string holds quotes, angle brackets, an ampersand and a newline, so that escaping is
        // tested in both formats. assertSample trims it because the trailing newline is not
        // required to survive.
        bean.putEndpoint("name", StringEndpoint.get("a \"q\" <b> & c\n"));
        bean.putEndpoint("age", IntegerEndpoint.get(30));
        bean.putEndpoint("id", LongEndpoint.get(12345678901L));
        bean.putEndpoint("ok", BooleanEndpoint.get(true));
        bean.putEndpoint("off", BooleanEndpoint.get(false));
        bean.putEndpoint("rate", DecimalEndpoint.get(new BigDecimal("1.25")));
        // A fixed millisecond instant lets the round-tripped Date be compared exactly.
        bean.putEndpoint("at", TimeEndpoint.get(new Date(1700000000000L)));
        bean.putEndpoint("pic", FileEndpoint.get("p.png", "png", new byte[] {1, 2, 3}));
        DataBean item = new DataBean("item");
        // Two values under one key of the child bean come back as a list of size 2 through the
        // dotted path item.no.
        item.putEndpoint("no", IntegerEndpoint.get(1), IntegerEndpoint.get(2));
        bean.addChildElementBean(item);
        return bean;
    }

    private static void assertSample(DataBean back) {
        assertEquals("a \"q\" <b> & c", ((String) back.getEndpointValue("name")).trim());
        assertEquals(30, back.getEndpointValue("age"));
        assertEquals(12345678901L, back.getEndpointValue("id"));
        assertEquals(Boolean.TRUE, back.getEndpointValue("ok"));
        assertEquals(Boolean.FALSE, back.getEndpointValue("off"));
        assertEquals(new BigDecimal("1.25"), back.getEndpointValue("rate"));
        assertEquals(new Date(1700000000000L), back.getEndpointValue("at"));
        FileEndpoint.FileItem file = (FileEndpoint.FileItem) back.getEndpointValue("pic");
        assertEquals("p.png", file.getFileName());
        assertArrayEquals(new byte[] {1, 2, 3}, file.getFileContent());
        assertEquals(2, back.getListEndpointValue("item.no").size());
    }

    @Test
    public void jsonAndXmlFromConfiguredParsersComeBackAsTheSameBean() throws Exception {
        // The names "json" and "xml" must resolve to the Jackson and Dom4j implementations. The
        // instanceof checks pin that configuration.
        IDataBeanParser json = ExtensionLoader.getExtensionLoader(IDataBeanParser.class)
                .getExtension("json", RuntimeEnvironment.getApplication());
        IDataBeanParser xml = ExtensionLoader.getExtensionLoader(IDataBeanParser.class)
                .getExtension("xml", RuntimeEnvironment.getApplication());
        assertTrue(json instanceof JacksonDataBeanParser);
        assertTrue(xml instanceof Dom4jDataBeanParser);

        String text = sample().toJson();
        // toJson writes the type into the key and writes a true boolean as 1, for example
        // "age.i":30 and "ok.b":1.
        assertTrue(text, text.contains("\"age.i\":30") && text.contains("\"ok.b\":1"));
        assertSample(json.parse(text));
        assertSample(xml.parse(sample().toXml()));

        // The Gson parser fills a plain class straight from typed keys: name.s, age.i and vip.b
        // land in name, age and vip.
        Reply reply = new GsonDataBeanParser().doParse("{\"name.s\":\"x\",\"age.i\":7,\"vip.b\":true}", Reply.class);
        assertEquals("x", reply.name);
        assertEquals(7, reply.age);
        assertTrue(reply.vip);
    }

    @Test
    public void typedKeysDecideValueOrChildAndBadTextFails() {
        DataBean bean = new JacksonDataBeanParser().parse(
                "{\"r\":[{\"names.s\":[\"a\",\"b\"],\"flag.b\":\"true\"},{\"items\":[{\"n.i\":5}]}]}");
        assertEquals(2, bean.getListEndpointValue("names").size());
        assertEquals(Boolean.FALSE, bean.getEndpointValue("flag"));
        assertEquals(5, bean.getEndpointValue("items.n"));
        // Blank text gives null instead of an exception.
        assertNull(new JacksonDataBeanParser().parse("  "));
        try {
            // A key without a suffix must hold an array, so a plain number under "child" throws an
            // unchecked exception.
            new JacksonDataBeanParser().parse("{\"r\":[{\"child\":1}]}");
            throw new AssertionError("untyped key with a plain value must fail");
        } catch (RuntimeException expected) {
            // a key without a suffix must hold an array
        }
        try {
            // The a.i element is never closed, and the XML parser reports this as a
            // RuntimeException.
            new Dom4jDataBeanParser().parse("<r><a.i>1</r>");
            throw new AssertionError("malformed xml must fail");
        } catch (RuntimeException expected) {
            // reported as unchecked
        }
    }
}
