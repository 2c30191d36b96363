/*
 * Checks the debug server settings end to end. With debug on and a service address stored in
 * preferences, launching points NSMeapSdk.HTTP_URL at that address. The test then picks a web base
 * from the settings screen's history list, fills the service URL with the backup button and
 * applies both. After that, TempStore holds the web base, HTTP_URL holds the service URL, HTTPS is
 * off, the next home refresh reads menus from that service, and a fresh start restores both values
 * from preferences.
 */
package com.brirevia.mbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.IPSettingsActivity;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;
import org.junit.Test;

public class IPSettingsTest extends HomeTestBase {

    @Test
    public void debugSettingsPickWebBaseAndServiceUrlForTheNextRequestAndTheNextStart() {
        // Debug mode and the stored service address are set before launch so that start-up reads
        // them.
        AppConfig.isDebug = true;
        SharedPrefs.putString(IPSettingsActivity.serviceAddressKey, server.url());
        launch();
        assertEquals(server.url(), NSMeapSdk.HTTP_URL);
        assertEquals(View.VISIBLE, view(R.id.btn_settings).getVisibility());
        click(view(R.id.btn_settings));
        await(() -> screen(IPSettingsActivity.class) != null);
        IPSettingsActivity ip = screen(IPSettingsActivity.class);
        String webBase = AppConfig.localServer + "/files/mbank_web/", service = AppConfig.localServer + "/alritro-meap-front/service.jws";
        ListView history = ip.findViewById(R.id.id_ipsettings_list);
        // Scans the history list for the row equal to webBase; the scan has no bound, so the test
        // relies on that entry being present.
        int k = 0;
        while (!webBase.equals(history.getAdapter().getItem(k))) k++;
        // The lambda below needs an effectively final copy of the found index.
        final int at = k;
        act(() -> history.performItemClick(history.getChildAt(at), at, at));
        assertEquals(webBase, ((TextView) ip.findViewById(R.id.id_ed_ip)).getText().toString());
        // The backup button is expected to fill the URL field with the service path on the local
        // server.
        click(ip.findViewById(R.id.id_btn_backup1));
        assertEquals(service, ((TextView) ip.findViewById(R.id.id_txt_url)).getText().toString());
        click(ip.findViewById(R.id.id_btn_set));
        assertEquals(webBase, TempStore.getValue());
        assertEquals(service, NSMeapSdk.HTTP_URL);
        assertFalse(AppConfig.useHttps);

        // the next request goes to the chosen service: the home tab's ad query is answered there
        app.menus.add(menu("n1", "新菜单", "page/n1.html", "0", "1"));
        // Cleared so the wait below can only end on a refresh after the new settings took effect.
        HomePage.refreshed = false;
        act(ip::finish);
        // Leaving the home tab and coming back makes the home page refresh, which sends the first
        // request under the new settings.
        tab(R.id.tab_finance);
        tab(R.id.tab_home);
        await(() -> HomePage.refreshed);
        // The menu was added only on the test server, so seeing it among the favourites shows the
        // response came from the chosen service.
        assertTrue(SharedPrefs.getString(AppConfig.favorMenuKey).contains("新菜单"));

        // a new start restores both from the preferences
        TempStore.setValue("");
        // With both in-memory values cleared, the assertions after the restart can only pass if
        // start-up reads them back from preferences.
        NSMeapSdk.HTTP_URL = null;
        // Reruns the application's onCreate on the host to imitate a new start before launching
        // again.
        host.act(host.app::onCreate);
        launch();
        assertEquals(webBase, TempStore.getValue());
        assertEquals(service, NSMeapSdk.HTTP_URL);
    }
}
