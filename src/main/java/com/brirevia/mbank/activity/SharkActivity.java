/*
 * Shows a shake screen that creates a ShakeDetector when its data is set up and gives it a
 * SharkStartCallback bound to this activity. On destroy it cancels any vibration and stops the
 * detector.
 */
package com.brirevia.mbank.activity;

import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.ShakeDetector;
import com.brinevik.android.activity.YTBaseActivity;

public class SharkActivity extends YTBaseActivity{
	/**
	 * Starts false and is not set in this class; initData registers the callback only while it is
	 * false.
	 */
	Boolean shakeDone = false;
	ImageView shakeImage;
	TextView shakeText;
	Animation shakeAnimation;
	Vibrator vibrator;// 振动
	private ShakeDetector shakeDetector;
	private TitleBar titleBar;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_shark;
	}

	@Override
	protected final void initViews() {
		shakeText = (TextView) findViewById(R.id.tv_shakeText);
		shakeImage = (ImageView) findViewById(R.id.img_shakeImage);
		View titleView = findViewById(R.id.titlebar);
		if (titleView != null) {
			titleBar = new TitleBar(this, titleView);
			titleBar.setTitle("摇一摇");
			titleBar.setBackButton("", true, new CloseClickListener(this));
		}

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {
		shakeDetector = new ShakeDetector(this);
		if (!shakeDone) {
			shakeDetector.setCallback(new SharkStartCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (vibrator != null) {
			vibrator.cancel();
		}
		// shakeDetector is created in initData, so this call needs initData to have run.
		shakeDetector.stop();
	}
}
