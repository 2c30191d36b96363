/*
 * Listener for a cancel button on the IP settings screen; its onClick body is empty, so a click
 * runs no code here.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class IPSettingsCancelClickListener implements DialogInterface.OnClickListener {
    final IPSettingsActivity activity;

    IPSettingsCancelClickListener(IPSettingsActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
