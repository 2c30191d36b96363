/*
 * Runs the scan loop on the main thread. The constructor starts a DecodeThread, starts the preview
 * and requests the first frame and the first focus. Each frame goes to the decode thread. A
 * DECODE_FAILED reply asks for the next frame, while DECODE_SUCCEEDED ends the loop and hands the
 * Result to the activity. The running flag is the single stop signal for both the frame loop and
 * the focus loop. quitSynchronously stops the preview, ends the decode thread and drops replies
 * still queued here.
 */
package com.fenletro.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenletro.app.zxing.MipcaActivityCapture;
import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理：驱动预览取帧、对焦，解码成功交给界面，失败继续取帧
 */
public final class CaptureHandler extends Handler {

	static final int AUTO_FOCUS = 1;
	/**
	 * DECODE is handled by DecodeThread's handler, as is QUIT below, so neither appears in this
	 * class's switch.
	 */
	static final int DECODE = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final int QUIT = 5;

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private boolean running;

	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// Bound to the main looper, so replies from the decode thread and the focus timer reach
		// the activity on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		running = true;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			if (running) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			// Cleared before the hand-off so that a queued AUTO_FOCUS or DECODE_FAILED message
			// cannot request more frames.
			running = false;
			activity.handleDecode((Result) message.obj);
			break;
		case DECODE_FAILED:
			if (running) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		default:
			break;
		}
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most 500 ms. If a decode is still running after that, the method goes on
			// without it.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Replies the decode thread posted before it quit are removed, so none of them arrives
		// after shutdown.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode() {
		// The frame goes straight to the decode thread's handler. getHandler blocks until that
		// thread's looper is ready.
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
		activity.drawViewfinder();
	}
}
