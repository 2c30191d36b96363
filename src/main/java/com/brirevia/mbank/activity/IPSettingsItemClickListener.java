/*
 * Copies the string at the clicked position of addressItems into addressInput, so positions only
 * line up if addressItems holds the adapter's entries in the same order.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.AdapterView;

final class IPSettingsItemClickListener implements AdapterView.OnItemClickListener {
    final IPSettingsActivity activity;

    IPSettingsItemClickListener(IPSettingsActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addressInput.setText(activity.addressItems.get(position));
    }
}
