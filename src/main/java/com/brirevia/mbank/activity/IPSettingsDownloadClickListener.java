/*
 * On click, starts a FileDownloader for "all.zip" joined directly to TempStore.getValue(), with
 * null as the second argument; any separator must already end the stored value.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.utils.FileDownloader;

final class IPSettingsDownloadClickListener implements DialogInterface.OnClickListener {
    final IPSettingsActivity activity;

    IPSettingsDownloadClickListener(IPSettingsActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FileDownloader(activity.activity).download(TempStore.getValue() + "all.zip", null);
    }
}
