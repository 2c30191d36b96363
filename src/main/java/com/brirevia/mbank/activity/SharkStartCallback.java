/*
 * Callback run when a shake completes on SharkActivity. It sets shakeDone, changes the prompt text
 * and image, vibrates once, starts the alpha animation on the shake image, and plays a tone.
 */
package com.brirevia.mbank.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.Callback;

final class SharkStartCallback implements Callback {
	final SharkActivity activity;
	
	SharkStartCallback(SharkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressLint("InlinedApi")
	public void onDone() {
		activity.shakeDone = true;
		activity.shakeText.setText("正在搜索附近的人，请耐心等待…");
		activity.shakeImage.setImageResource(R.drawable.online);
		activity.vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		// Starts with an off period: wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms.
		long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
		activity.vibrator.vibrate(pattern, -1); // -1意为不重复
		activity.shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha);
		View view2 = activity.findViewById(R.id.shake_image);
		view2.startAnimation(activity.shakeAnimation);
		// Each call creates a fresh MediaPlayer, and its completion listener releases the player
		// once the tone ends.
		final MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.tapetone);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}
}
