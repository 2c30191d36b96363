/*
 * Checks that IPListBusiness walks a saved server list in order and returns the first address
 * whose server answers. It must also report that address to the listener and save it as the first,
 * available entry. A last check covers the case where the server then stops: a fresh instance
 * still returns the cached address, and the cached key is cleared later in the background.
 */
package com.alritro.meap.core.iplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import meapserver.MeapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IPListBusinessTest {

    /**
     * Builds a loopback entry that starts unavailable, so an available flag later can only come
     * from the probe.
     */
    private static IPBean bean(int port) {
        IPBean bean = new IPBean();
        bean.setIp("127.0.0.1");
        bean.setPort(port);
        bean.setCommon("service.jws");
        bean.setAvailable(false);
        return bean;
    }

    @Test
    public void firstServerAnsweringTheEchoIsReturnedCachedAndListedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before any list is saved, getIPList yields two default entries, the first being port
        // 8080 on loopback.
        List<IPBean> shipped = new IPListBusiness(app).getIPList();
        assertEquals(2, shipped.size());
        assertEquals("http://127.0.0.1:8080/service.jws", shipped.get(0).getURL());

        File data = new File(app.getCacheDir(), "server");
        MeapServer server = MeapServer.withSdkServices(data).start(0);
        // Binding a socket to port 0 and closing it at once gives a port with no listener, so the
        // first saved entry cannot answer.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        // The dead entry is written first so that getAvailableIPBySequence has to skip it before
        // finding the live server.
        IPXMLUtil.xmlSerialize(app, Arrays.asList(bean(deadPort), bean(server.port())), "nsmeap_ipbeans.xml");

        final List<String> found = new ArrayList<String>();
        IPListBusiness business = new IPListBusiness(app, new IPListBusiness.OnIteratorListener() {
            public void onFind(String findIp) {
                found.add(findIp);
            }

            public void onFinish(List<IPBean> ipBeans) {
            }
        });
        business.setTimeout(2000);
        String live = "http://127.0.0.1:" + server.port() + "/service.jws";
        assertEquals(live, business.getAvailableIPBySequence());
        assertEquals(Arrays.asList(live), found);
        // A new instance reads the saved list, in which the live port has moved to the front with
        // available set to true.
        List<IPBean> saved = new IPListBusiness(app).getIPList();
        assertEquals(server.port(), saved.get(0).getPort().intValue());
        assertTrue(saved.get(0).getAvailable());

        server.stop();
        IPListBusiness again = new IPListBusiness(app);
        again.setTimeout(2000);
        // The server is stopped, yet the same address comes back, so this answer comes from the
        // cached temp_available_ip_key.
        assertEquals(live, again.getAvailableIPBySequence());
        String cached = live;
        // Polls for at most 500 × 20 ms, about 10 s, until the cached key is emptied after the
        // stopped server stops answering.
        for (int i = 0; i < 500 && !cached.isEmpty(); i++) {
            Thread.sleep(20);
            cached = app.getSharedPreferences("nsmeap_iplist_sp", Context.MODE_PRIVATE).getString("temp_available_ip_key", "");
        }
        assertEquals("", cached);
    }
}
