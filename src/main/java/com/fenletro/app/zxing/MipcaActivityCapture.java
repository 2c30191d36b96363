/*
 * Scans bank QR codes, either live through the camera or from an image picked in the gallery, and
 * sends the decoded text to handleDecode. Camera setup follows the surface lifecycle: onResume
 * opens the camera at once when a surface already exists, and otherwise surfaceCreated does it;
 * onPause stops the CaptureHandler and closes the camera. handleDecode reads the text as JSON.
 * Depending on tdcType, it either passes token data to the OTP activation screen or posts a
 * web-login confirmation that ScanLoginResponseHandler answers. CameraManager.init in initViews
 * must run before the CameraManager.get calls in the lifecycle and click methods.
 */
package com.fenletro.app.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CaptureHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.OTPAgentActivity;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.LunarCalendar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描登陆
 */
public class MipcaActivityCapture extends YTBaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Created by initCamera and cleared in onPause, so the next resume builds a new one;
	 * getHandler returns null while the activity is paused.
	 */
	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
	 * the camera now or wait for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Prepared beep player. It stays null when the ringer mode is not normal or preparation
	 * failed, and handleDecode then skips the sound.
	 */
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private LinearLayout albumLayout;
	private LinearLayout flashLayout;
	private LinearLayout electricMoneyLayout;
	private Button flashButton;
	private TextView dateText;
	private LinearLayout menuLayout;
	/**
	 * Holds the torch state to request on the next tap, not the current state; it starts true, so
	 * the first tap asks to turn the light on.
	 */
	private boolean flashOn = true;

	private boolean validCode;// 解析的二维码是否合法
	private Bitmap bitmap = null;// 从相册选取的图片
	public String scanResult = null;// 相册图片的解码结果
	public boolean autoRecognize = true;
	private TitleBar titleBar;
	private Intent intent = new Intent();

	/**
	 * Resolves the picked image Uri to a file path through the MediaStore DATA column, then
	 * decodes that file at half width and height. If file decoding gives null, it decodes the
	 * Uri's stream instead. Any exception, including one from a null Uri, is logged and returns
	 * null.
	 */
	private Bitmap getBitmapFromIntent(Intent data) {
		Bitmap bitmap = null;
		try {
			Uri selectedImage = data.getData();
			String path = selectedImage.toString();
			Cursor cursor = managedQuery(selectedImage,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);// 获取到这个图片的路径
				try {
					// Cursors from managedQuery belong to the activity, so this one is closed here
					// only below API 14. Build.VERSION.SDK is a string, hence the parseInt.
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				} catch (Exception e) {
					Log.e("TAG", "error:" + e);
				}
			}
			Log.i("TAG", "从相册中获取图片的路径是：" + path);
			if (StringUtils.isNotBlank(path) && path.contains("/storage")) {
				path = path.substring(path.indexOf("/storage"), path.length());
			} else if (path != null && path.contains("/sdcard")) {
				path = path.substring(path.indexOf("/sdcard"), path.length());
			}
			Log.i("TAG", "从相册中获取图片的路径是(处理后)：" + path);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 keeps every second pixel in each direction, so a 2000x1500 photo
			// loads as 1000x750, a quarter of the memory.
			opts.inSampleSize = 2;
			opts.inTempStorage = new byte[5 * 1024];
			bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap == null) {
				// Fallback when nothing can be decoded at the path: it reads the content Uri
				// directly with the same options.
				InputStream in = getContentResolver().openInputStream(selectedImage);
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
			}
		} catch (Exception e) {
			Log.e("checkImage", "error:" + e);
		}

		return bitmap;
	}

	/**
	 * Handler scan results
	 * 
	 * @param result
	 */
	public final void handleDecode(Result result) {
		// The beep plays only if onResume prepared a player; the vibration lasts 200 ms.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}

		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}

		final String resultStr = result.getText();
		try {
			String html = "扫描成功后的结果：" + resultStr;
			// Empty text is reported without parsing. Any text that is not a JSON object throws
			// JSONException and reaches the non-bank alert at the end.
			if (com.brinevik.utils.StringUtils.isEmpty(resultStr)) {
				showAlert("扫描结果为空");
			} else {
				// optBoolean and optString return false and "" for missing keys. So JSON without
				// isInner is treated as a foreign code, and a missing tdcType falls through to
				// showing the raw text.
				JSONObject jsonObj = new JSONObject(resultStr);
				// 二维码是否是Inner
				boolean isInner = jsonObj.optBoolean("isInner");
				// 二维码标签
				String tdcType = jsonObj.optString("tdcType");
				// 二维码内容
				String content = jsonObj.optString("content");
				if (!isInner) {
					showAlert("非示例银行二维码:\n\"" + resultStr + "\"");
				} else if (tdcType.equals("01")) {
					// Login is checked before content is parsed. The early return leaves only the
					// login prompt, whose two choices both close the page.
					if(LoginActivity.userInfo == null
							|| !LoginActivity.userInfo.isLogin()) {
						showLoginDialog();
						return;
					}
					// content is itself a JSON string. Its USN must equal the logged-in user id
					// before token and activePwd are passed on as OTP_sn and OTP_ac.
					JSONObject contentJson = new JSONObject(content);
					String usn = contentJson.optString("USN");
					if (usn.equals(LoginActivity.userInfo.getUserId())) {
						Intent intent = new Intent(activity, OTPAgentActivity.class);
						intent.putExtra("OTP_sn",
								contentJson.optString("token"));
						intent.putExtra("OTP_ac",
								contentJson.optString("activePwd"));
						startActivity(intent);
						finish();
					} else {
						showAlert("本机与网站开启令牌的用户信息不匹配");
					}
				} else if (tdcType.equals("00")) {// 网页登陆的情况
					if(LoginActivity.userInfo == null
							|| !LoginActivity.userInfo.isLogin()) {
						showLoginDialog();
						return;
					}
					// The loader cannot be cancelled, so the user stays on the page while the
					// request runs. ScanLoginResponseHandler.onFinish dismisses it and closes the
					// activity.
					loader.setCancelable(false);
					loader.show();
					NSMeapHttpClient client = HttpHelper.createClient(activity);
					// 请求数据体
					NSMeapHttpRequest request = HttpHelper.createRequest();
					request.getHead().setInteface("com.scnx.action.common.ICommonService")
							.setMethod("normal");
					JSONObject object = new JSONObject();
					try {
						object.put("userId",LoginActivity.userInfo.getUserId());
						// The scanned content is sent as randomNo without being parsed.
						object.put("randomNo", content);
						object.put("service_id", "ebui_oim_usr_0007");
						object.put("behavCode", BehaviorCode.TRAN_USER_0006);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					request.getBody().putParameter("data", object.toString());

					request.getBody().getDataBean().getDataBeanKeyValues();

					// 创建响应Handler
					ScanLoginResponseHandler mHandler = new ScanLoginResponseHandler(
							this, request, activity);

					// 发起请求
					try {
						// If post throws, the loader is dismissed here and an alert replaces the
						// response handling.
						client.post(request, mHandler);
					} catch (Exception e) {
						e.printStackTrace();
						loader.dismiss();
						showAlert("网络请求失败");
					}
				} else {
					showAlert(resultStr);
				}
			}
		} catch (JSONException e) {
			String html = "非示例银行二维码:\n\"" + resultStr + "\"";
			showAlert(html);
			e.printStackTrace();
		}
	}
	
	// 确认对话框显示和finish
	private void showAlert(String msg) {
		// No negative button is given; the only button finishes the activity.
		DialogUtils.showDialog(new ConfirmFinishListener(this),
				null, msg, activity);
	}
	
	// 提示登录弹框
	private void showLoginDialog() {
		// The positive choice opens login and the negative choice closes the page; both finish
		// this activity.
		DialogUtils.showDialog(new LoginRedirectListener(this),
				new CancelFinishListener(this), "请先登录", activity);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_scan;
	}

	@Override
	protected final void initViews() {
		View v = findViewById(R.id.include_title_bar);
		if (v != null) {
			titleBar = new TitleBar(this, v);
			titleBar.setTitle("二维码扫描");
		}
		
		// 初始化 CameraManager
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);

		// Starts false, so the first onResume registers the surface callback instead of opening
		// the camera before a surface exists.
		hasSurface = false;

		// Shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);
		
		albumLayout = (LinearLayout) findViewById(R.id.albumLayout);
		albumLayout.setOnClickListener(this);
		flashLayout = (LinearLayout) findViewById(R.id.flashButtonLayout);
		flashButton = (Button) findViewById(R.id.flashButton);
		flashLayout.setOnClickListener(this);
		electricMoneyLayout = (LinearLayout) findViewById(R.id.generateButtonLayout);
		electricMoneyLayout.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.dateText);
		Date nowDate = new Date();
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年MM月dd日");
		String lunarDate = new LunarCalendar().toString();
		// Shows today's date followed by the lunar calendar text with its first five characters
		// dropped.
		dateText.setText(simpleDate.format(nowDate)+"  农历"+lunarDate.substring(5));
		menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initListeners() {

	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void getPhotoFromAlbumClick(View v) {
		Log.i("TAG", "进入到取相册界面点击事件中");
		// The menu is hidden before the chooser opens. Request code 0 must match the case in
		// onActivityResult.
		menuLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.albumLayout:// 相册点击事件
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
			this.startActivityForResult(wrapperIntent, 0);
			Log.i("TAG", "选择图片");
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TAG", "onActivityResult");
		// Only successful picks with request code 0 are handled; a cancelled pick does nothing.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:// 相册
				bitmap = getBitmapFromIntent(data);
				if (bitmap == null) {
					DialogUtils.showMessage(activity, "无法获取二维码图片");
					Log.i("TAG", "无法获取二维码图片");
				} else {
					Log.i("TAG", "相册中返回的bitmap is null：" + (bitmap == null));
					// QRCodeDecoder works on the half-size bitmap; a null result means no code was
					// found.
					scanResult = QRCodeDecoder.decode(bitmap); // 解码图片
					Log.i("TAG", "--------二维码Code:" + scanResult);
					if (scanResult == null) {
						if (scanResult == null) { // 识别失败
							DialogUtils.showMessage(this, "无法获取样例金融二维码");
							Log.d("TAG", "无法获取样例金融二维码");
						} else if (scanResult != null && validCode) { // 图片识别成功，读取数据
							Log.d("TAG", "相册中获得的resultStr:" + scanResult);
							if (scanResult == null) {
								DialogUtils.showMessage(activity, "非样例金融二维码！");
								Log.d("TAG", "非样例金融二维码！");
							}
						} else if (bitmap == null) {
							DialogUtils.showMessage(this, "相册中获取图片失败！");
						}
					} else {
						// Wraps the text in a Result with no raw bytes, points or format. This
						// way, album images get the same parsing, beep and vibration as camera
						// scans.
						handleDecode(new Result(scanResult, null, null, null));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.albumLayout){
			getPhotoFromAlbumClick(albumLayout);
		} else if (view.getId() == R.id.flashButtonLayout){
			// setTorch reports success. Only then are the icon and flashOn flipped, so after a
			// failed toggle the next tap asks for the same state again.
			if (CameraManager.get().setTorch(flashOn)){
				if(flashOn){
					flashButton.setBackgroundResource(R.drawable.flash_on_button_style);
				}else{
					flashButton.setBackgroundResource(R.drawable.flash_off_button_style);
				}
				flashOn = !flashOn;
			}
		} else if (view.getId() == R.id.generateButtonLayout){
			// Opens the code generation screen with fixed literal extras for money and MD5_str.
			Intent es = new Intent();
			es.setClass(activity, ElectricMoneyCreateActivity.class);
			es.putExtra("money", "1000");
			es.putExtra("MD5_str", "1234567890从二维码生成页面获取信息");
			startActivity(es);
		}
	}

	@Override
	public void onDestroy() {
		// The beep player is released and set to null, so a later onResume would build a new one.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped before the camera is closed. Setting it to null lets
			// initCamera create a new one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview on older Android versions; newer ones
			// ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// No beep in silent or vibrate mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && mediaPlayer == null) {
			// 音量键控制媒体音量
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at a tenth of full volume. An IOException leaves mediaPlayer
				// null, so no beep is tried.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
		vibrate = true;
	}

	/**
	 * 提示音播放完毕后回到开头
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new RewindOnCompletionListener(this);

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Both exception types show a message and return before any handler exists, so no
			// decoding starts.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			DialogUtils.showMessage(activity, "无法打开相机");
			return;
		} catch (RuntimeException e) {
			DialogUtils.showMessage(activity, "无法打开相机");
			return;
		}
		// The null check keeps a surfaceCreated that follows onResume from creating a second
		// handler.
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated instead of using a destroyed
		// surface.
		hasSurface = false;

	}
}
