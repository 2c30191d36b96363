/*
 * Feeds gesture pad input into GestureEditActivity. Each callback stores its value on the activity
 * (the point count, the digest or the raw code) and then calls verifyGesture.
 */
package com.brirevia.mbank.activity;

import cn.passguard.GestureCallBack;

final class GestureChangeListener implements GestureCallBack
{
	final GestureEditActivity activity;

	GestureChangeListener(GestureEditActivity pGestureEditActivity)
	{
		this.activity = pGestureEditActivity;
	}

	@Override
	public void onGestureCodeInputLength(int i)
	{
		activity.pointCount = i;
		GestureEditActivity.verifyGesture(activity);
	}

	@Override
	public void onGestureCodeInputMD5(String s)
	{
		// On step 1 the digest is kept as the first gesture; any other step stores it as the
		// second.
		if (activity.step == 1)
		{
			activity.firstGesture = s;
		}
		else
		{
			activity.secondGesture = s;
		}
		GestureEditActivity.verifyGesture(activity);
	}

	@Override
	public void onGestureCodeInput(String s)
	{
		String message = "手势密码inputCode：" + s;
		activity.gesturePwd = s;
		GestureEditActivity.verifyGesture(activity);
	}
}
