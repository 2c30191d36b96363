/*
 * Checks that notification messages parsed from JSON and XML reach the handler whose tag equals
 * the message type, and that each kind of content arrives in the form its handler takes: a string,
 * a map value, a file's bytes or a list of beans. A local dispatch loop does the routing, and
 * every handler appends what it got to one shared list, so the list order follows the message
 * order across both batches.
 */
package com.alritro.meap.core.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint.FileItem;
import com.alritro.meap.core.notification.handler.AbstractNSMeapBeanNotificationMessageHandler;
import com.alritro.meap.core.notification.handler.AbstractNSMeapBytesNotifcationMessageHandler;
import com.alritro.meap.core.notification.handler.AbstractNSMeapMapNotificationMessageHandler;
import com.alritro.meap.core.notification.handler.AbstractNSMeapTextNotificationMessageHandler;
import com.alritro.meap.core.notification.handler.NSMeapNotificationMessageHandlerInterface;
import com.alritro.meap.core.notification.message.NSMeapNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapNotificationMessageTest {

    /**
     * Filled in call order, JSON messages first and then XML, which is the order the assertions
     * index.
     */
    private final List<Object> received = new ArrayList<Object>();

    /**
     * One handler per message type used below; each returns the result of List.add, which is true
     * for an ArrayList, as its receive result.
     */
    private final List<NSMeapNotificationMessageHandlerInterface> handlers = Arrays.asList(
            new AbstractNSMeapTextNotificationMessageHandler() {
                @Override
                public boolean receiveMessage(Context context, String message) {
                    return received.add(message);
                }
            }, new AbstractNSMeapMapNotificationMessageHandler() {
                @Override
                public boolean receiveMessage(Context context, Map<String, Object> map) {
                    return received.add(map.get("amount"));
                }
            }, new AbstractNSMeapBytesNotifcationMessageHandler() {
                @Override
                public boolean receiveMessage(Context context, FileItem bytes) {
                    return received.add(bytes.getFileContent());
                }
            }, new AbstractNSMeapBeanNotificationMessageHandler() {
                @Override
                public boolean receiveMessage(Context context, List<DataBean> beans) {
                    return received.add(beans.size());
                }
            });

    /**
     * Every handler whose tag equals the message type receives it, so a message whose type matches
     * no handler is dropped without error.
     */
    private void dispatch(List<NSMeapNotificationMessage> messages) {
        for (NSMeapNotificationMessage message : messages) {
            for (NSMeapNotificationMessageHandlerInterface handler : handlers) {
                if (handler.getTag().equals(message.getType())) {
                    handler.receiveNotificationMessage(RuntimeEnvironment.getApplication(), message);
                }
            }
        }
    }

    @Test
    public void serverMessagesReachTheHandlerOfTheirType() throws Exception {
        // The amount.i entry reaches the map handler as the Integer 25 rather than a string, as
        // the later assertion shows.
        String json = "{\"msgs\":[{\"message\":[{\"type.s\":\"text\"},{\"content\":[{\"text.s\":\"hello\"}]}]},"
                + "{\"message\":[{\"type.s\":\"map\"},{\"content\":[{\"amount.i\":25}]}]}]}";
        List<NSMeapNotificationMessage> fromJson = NSMeapNotificationMessage.biudMessageJson(json, RuntimeEnvironment.getApplication());
        assertEquals(2, fromJson.size());
        dispatch(fromJson);

        // The bytes.f element carries name, type and content, and the handler gets the bytes 1 and
        // 2; the bean message's two empty row elements become a list of two beans.
        String xml = "<msgs><message><type.s>bytes</type.s><content><bytes.f><name>a</name><type>bin</type>"
                + "<content>AQI=</content></bytes.f></content></message>"
                + "<message><type.s>bean</type.s><content><row/><row/></content></message></msgs>";
        dispatch(NSMeapNotificationMessage.biudMessageXml(xml, RuntimeEnvironment.getApplication()));

        assertEquals("hello", received.get(0));
        assertEquals(25, received.get(1));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) received.get(2));
        assertEquals(2, received.get(3));
    }

    /**
     * A message lacking its type entry makes the whole parse throw instead of yielding a message
     * without type.
     */
    @Test(expected = Exception.class)
    public void aMessageWithoutTypeFailsTheBatch() throws Exception {
        NSMeapNotificationMessage.biudMessageJson("{\"msgs\":[{\"message\":[{\"content\":[{\"text.s\":\"x\"}]}]}]}",
                RuntimeEnvironment.getApplication());
    }
}
