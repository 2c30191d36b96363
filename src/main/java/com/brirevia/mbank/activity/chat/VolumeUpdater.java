/*
 * One polling step of the recording volume display. It calls updateVolume, which refreshes decibel
 * and reschedules this task while recording, then shows one of seven volume images for the current
 * level.
 */
package com.brirevia.mbank.activity.chat;

import com.brirevia.mbank.R;

final class VolumeUpdater implements Runnable {

	final ChatActivity chatActivity;

	VolumeUpdater(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final void run() {
		chatActivity.updateVolume();

		int resId = 0;

		// Bands run under 60, then 5 dB steps up to 80, then 80 to 90, then 90 and up. For example
		// 72.4 dB falls in 70 to 75 and shows the fourth image.
		if (chatActivity.decibel < 60.0) {
			resId = R.drawable.chat_voice_volume1;
		} else if (chatActivity.decibel >= 60.0 && chatActivity.decibel < 65.0) {
			resId = R.drawable.chat_voice_volume2;
		} else if (chatActivity.decibel >= 65.0 && chatActivity.decibel < 70.0) {
			resId = R.drawable.chat_voice_volume3;
		} else if (chatActivity.decibel >= 70.0 && chatActivity.decibel < 75.0) {
			resId = R.drawable.chat_voice_volume4;
		} else if (chatActivity.decibel >= 75.0 && chatActivity.decibel < 80.0) {
			resId = R.drawable.chat_voice_volume5;
		} else if (chatActivity.decibel >= 80.0 && chatActivity.decibel < 90.0) {
			resId = R.drawable.chat_voice_volume6;
		} else if (chatActivity.decibel >= 90.0) {
			resId = R.drawable.chat_voice_volume7;
		}

		chatActivity.volumeImage.setImageResource(resId);
	}
}
