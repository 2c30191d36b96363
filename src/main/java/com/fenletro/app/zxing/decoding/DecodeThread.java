/*
 * Runs a looper thread that decodes preview frames away from the UI thread. CaptureHandler's
 * camera request posts DECODE messages carrying the bytes and size. The centre square is cropped
 * by CameraManager, binarized and read, and each frame that finishes decoding gets a success or
 * failure reply. A latch makes getHandler wait until run has created the handler. A QUIT message
 * ends the loop and with it the thread.
 */
package com.fenletro.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：解码预览帧，结果以 DECODE_SUCCEEDED / DECODE_FAILED 回送 CaptureHandler
 */
final class DecodeThread extends Thread {

	private final CaptureHandler captureHandler;
	/**
	 * One reader is reused for every frame, so the hints set in the constructor stay in effect.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> formats, String characterSet) {
		this.captureHandler = captureHandler;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no POSSIBLE_FORMATS hint the reader tries every format it supports, and an empty
		// Vector is treated the same as null.
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	Handler getHandler() {
		try {
			// Blocks the calling thread until run has counted the latch down. If interrupted, it
			// restores the interrupt flag and returns whatever the field holds, which may still be
			// null.
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Created after Looper.prepare, so this Handler belongs to this thread's looper and decode
		// runs on this thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == CaptureHandler.DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == CaptureHandler.QUIT) {
					// Quitting makes Looper.loop return, so run ends and the thread exits.
					// Messages still queued are discarded.
					Looper.myLooper().quit();
				}
			}
		};
		// Counted down only after the handler field is assigned, which releases every thread
		// waiting in getHandler.
		ready.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height)));
			// decodeWithState keeps the hints already set, where decode would replace them with
			// the call's own hints.
			result = reader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// 本帧未识别
		} finally {
			// Clears the reader's per-image state after every attempt, whether it succeeded or
			// failed.
			reader.reset();
		}
		// Posting a reply for the frame keeps CaptureHandler's one-frame-at-a-time loop going.
		if (result != null) {
			Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
