/*
 * Dialog button listener that opens activity.pendingText through an ACTION_VIEW intent. Unlike
 * ConfirmUpdateListener, it keeps the app running. Any exception from parsing or launching shows
 * an update-error toast.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.brinevik.utils.ToastUtils;

final class OpenUpdateUrlListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	OpenUpdateUrlListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try{
			final Uri uri;
            final Intent it; 
			uri = Uri.parse(activity.pendingText);
			it = new Intent(Intent.ACTION_VIEW, uri); 
			activity.startActivity(it);	
		} catch (Exception e) {
			ToastUtils.showUpdatingToast(activity.activityContext, "更新异常");
		}
	}
}
