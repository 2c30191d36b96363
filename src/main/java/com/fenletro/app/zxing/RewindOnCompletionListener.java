/*
 * Rewinds the beep player to the start after each playback, so the next decode plays the full
 * sound again.
 */
package com.fenletro.app.zxing;

import android.media.MediaPlayer;

final class RewindOnCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final MipcaActivityCapture activity;

	RewindOnCompletionListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
