/*
 * Keeps one process-wide camera session for the scanner. init stores the instance, openDriver
 * opens the camera and binds it to a preview surface, and startPreview/stopPreview toggle the
 * preview. Frame and focus requests use one-shot callbacks that post to a Handler. The previewing
 * flag is the shared guard: requests are ignored unless the camera is open and previewing. The
 * expected order is openDriver, startPreview, requests, then close. The on-screen framing square
 * and the crop of each preview frame both use a centred square whose side is 5/8 of the short
 * edge.
 */
package com.fenletro.app.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理：打开/关闭相机、预览、取帧、对焦、闪光灯及取景框位置
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	/**
	 * Set once by init. get returns null until init has run, which is why ViewfinderView checks
	 * for null.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private Rect framingRect;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Later init calls keep the first instance and ignore their context.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null on devices with no back-facing camera, hence the check that
			// follows.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			// Read once when the camera opens. Every frame request later labels its data with this
			// width and height.
			previewSize = parameters.getPreviewSize();
		}
	}

	public void close() {
		if (camera != null) {
			// The preview is stopped before release, and the field is nulled so that a later
			// openDriver opens the camera again.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The preview callback is cleared before stopping, so frames are no longer delivered
			// to it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览数据，送到 handler 的 what 消息（obj 为数据，arg1/arg2 为宽高）
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback fires for a single frame only, so each decode attempt must
			// request the next frame. CaptureHandler does this when it gets DECODE_FAILED.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					if (handler != null && previewSize != null) {
						// The width and height go in arg1/arg2 and the raw preview bytes in obj,
						// which is the layout DecodeThread reads back.
						handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
					}
				}
			});
		}
	}

	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// autoFocus throws RuntimeException on cameras without autofocus. The error is
			// swallowed, no callback is scheduled, and the focus loop simply stops.
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera cam) {
						if (handler != null) {
							// Whether or not focus succeeded, the same what code is posted 1.5 s
							// later. CaptureHandler answers it by calling requestAutoFocus again,
							// so focusing repeats while scanning runs.
							handler.sendEmptyMessageDelayed(what, 1500L);
						}
					}
				});
			} catch (RuntimeException e) {
				// 不支持自动对焦的相机
			}
		}
	}

	/**
	 * 打开或关闭闪光灯，成功返回 true
	 */
	public boolean setTorch(boolean on) {
		if (camera == null) {
			return false;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			// Torch mode keeps the flash lit. A camera that rejects the mode throws
			// RuntimeException, which is reported as false.
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 屏幕中央的正方形取景框，边长为屏幕短边的 5/8
	 */
	public Rect getFramingRect() {
		// Computed once from the display size and then cached. Example for 1080x1920: side =
		// 1080*5/8 = 675, left = (1080-675)/2 = 202, top = (1920-675)/2 = 622, giving Rect(202,
		// 622, 877, 1297).
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * 预览帧中央与取景框同比例（短边 5/8）的正方形区域的亮度数据；二维码不受旋转影响
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Example for a 1280x720 frame: side = 720*5/8 = 450, and the crop starts at
		// ((1280-450)/2, (720-450)/2) = (415, 135) with size 450x450. The last argument false
		// means the rows are not mirrored.
		int side = Math.min(width, height) * 5 / 8;
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2,
				side, side, false);
	}
}
