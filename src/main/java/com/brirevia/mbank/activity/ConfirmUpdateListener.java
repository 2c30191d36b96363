/*
 * Dialog button listener that opens activity.pendingText as a URI through an ACTION_VIEW intent,
 * then exits the app via ActivityStack. Any exception instead shows an update-error toast.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.brinevik.utils.ToastUtils;

final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	ConfirmUpdateListener(MainActivity mainActivity) {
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
			// Runs only after startActivity has returned, so a failed launch skips the exit.
			ActivityStack.getInstance().exitApp();
		} catch (Exception e) {
			ToastUtils.showUpdatingToast(activity.activityContext, "更新异常");
		}
	}
}
