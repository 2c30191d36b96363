/*
 * Publishes an app version with a minimum version, sets the local version, and checks which update
 * dialog appears. A newer version at or above the minimum is offered with a cancel button and
 * opens the download link. A version below the minimum gets a forced update that exits, and an
 * equal version shows none.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import com.brirevia.mbank.config.AppConfig;
import org.junit.Test;

public class VersionCheckJobTest extends AppServerTestBase {

    private AlertDialog check(String local, String newest, String minimum) throws Exception {
        data.publishApp(newest, minimum, "", new byte[] {1, 2, 3});
        AppConfig.versionName = local;
        startMain();
        host.until(this::alertShowing, 30000);
        // Returns the dialog, or null if none showed within 30 s.
        return alertShowing() ? alert() : null;
    }

    @Test
    public void newerVersionAtOrAboveMinimumOffersOptionalUpdateOpeningDownloadUrl() throws Exception {
        // Versions compare by number parts: 10 > 9 makes 1.10 newer than 1.9, where a plain string
        // comparison would rank it lower.
        AlertDialog d = check("1.9", "1.10", "1.9");
        assertTrue(hasCancel(d));
        assertEquals("有新版本，是否更新？", message(d));
        confirm(d);
        Intent view = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is the local server plus /files/app/mbank-<newest>.apk.
        assertEquals(AppConfig.localServer + "/files/app/mbank-1.10.apk", view.getDataString());
        assertFalse(host.exited);
    }

    @Test
    public void versionBelowMinimumGetsForcedUpdateThatExits() throws Exception {
        // Local 1.9 is below the minimum 1.10, so the update is forced.
        AlertDialog d = check("1.9", "2.0", "1.10");
        assertFalse(hasCancel(d));
        confirm(d);
        assertEquals(AppConfig.localServer + "/files/app/mbank-2.0.apk", host.outside.get(0).getDataString());
        assertTrue(host.exited);
    }

    @Test
    public void equalVersionShowsNothingAndGoesOnToFunctionPackages() throws Exception {
        data.publishFunction("acct", "账户", "bank", "page/acct", "1.0", false, new byte[] {0});
        AlertDialog d = check("1.10", "1.10", "1.0");
        assertTrue(message(d).startsWith("以下资源有更新：")); // the function-package dialog, no version dialog before it
        // Exactly one alert dialog, not counting progress dialogs, was shown.
        assertEquals(1, org.robolectric.shadows.ShadowAlertDialog.getShownDialogs().stream().filter(x -> x instanceof AlertDialog && !(x instanceof ProgressDialog)).count());
    }
}
