/*
 * Shows a payment QR code built from Intent extras, alongside the account number, name and amount,
 * and lets the user save a picture of the QR container as a PNG in the public DCIM folder.
 * initViews binds the views and initListeners attaches the click handler; initData reads the
 * extras and renders the code, so the views must be bound before initData runs. Saving goes
 * through saveBitmapToAlbum, which writes the file, records it in imageFile, asks the media
 * scanner to index it and shows a confirmation dialog. The two click paths then read imageFile to
 * send a second scan broadcast.
 */
package com.fenletro.app.zxing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.app.zxing.encoding.QrCodeEncoder;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.DialogUtils;
import com.brinevik.utils.imagecache.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ElectricMoneyCreateActivity extends YTBaseActivity implements View.OnClickListener {
	
	/** 生成的二维码内容 **/
	private String qrContent;
	/** 二维码 **/
	private Bitmap qrBitmap;
	/** 底部的按钮 **/
	private LinearLayout buttonLayout;
	/** 保存图片 **/
	private TextView saveButton;
	/** 分享图片 **/
	private TextView shareButton;
	private FrameLayout qrContainer;
	private ImageView qrImageView;
	private TextView numberText;
	private TextView nameText;
	private LinearLayout toolbarLayout;

	private String md5Content;

	private String number;
	private String name;
	private String amount;
	private final String logTag = "TAG";
	/**
	 * File names have one-second resolution, so two saves within the same second produce the same
	 * name and the second write replaces the first file.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
	File imageFile;
	/**
	 * 动态二维码类型
	 */
	private int ewmType = 1;
	private int displayMode = 1;
	private FrameLayout logoContainer;
	private ImageView logoImage;
	private TextView amountText;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_elec_money_create;
	};

	@Override
	protected final void initViews() {
		toolbarLayout = (LinearLayout) findViewById(R.id.elec_money_create_Toolbar_layout);
		/** 底部的按钮 **/
		buttonLayout = (LinearLayout) findViewById(R.id.elec_money_create_Bottom_button_layout);
		qrContainer = (FrameLayout) findViewById(R.id.elec_money_create_QR_container);
		qrImageView = (ImageView) findViewById(R.id.elec_money_create_QR_image);
		numberText = (TextView) findViewById(R.id.elec_money_create_account_number);
		nameText = (TextView) findViewById(R.id.elec_money_create_account_name);
		saveButton = (TextView) findViewById(R.id.elec_money_create_save_share_save);
		shareButton = (TextView) findViewById(R.id.elec_money_create_save_share_share);
		logoContainer = (FrameLayout) findViewById(R.id.elec_money_create_logo_container);
		logoImage = (ImageView) findViewById(R.id.elec_money_create_logo_image);
		amountText = (TextView) findViewById(R.id.elec_money_create_amount);

	}

	@Override
	protected final void initListeners() {
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		Intent brinevikThridIntent = getIntent();
		ewmType = brinevikThridIntent.getIntExtra("EWM_TYPE", 1);
			md5Content = brinevikThridIntent.getStringExtra("MD5_str");
			// A fixed scheme prefix is placed before the extra. If the extra is absent, string
			// concatenation appends the text null after the prefix.
			md5Content ="EXAMPLEPAY://" + md5Content;
		 number = brinevikThridIntent.getStringExtra("NUMBER");
		 name = brinevikThridIntent.getStringExtra("NAME");
		 amount = brinevikThridIntent.getStringExtra("money");
		numberText.setText(number);
		nameText.setText(name);
		qrContent = md5Content;
		try {
			// Encodes to UTF-8 and decodes with the platform default charset. A checked encoding
			// exception from this call is caught below, together with any failure from the
			// encoder.
			qrContent = new String(qrContent.getBytes("UTF-8"));
			Log.i(logTag, "二维码生成前的内容：==========" + qrContent);
			
			// 裁掉二维码四周各20像素的边
			qrBitmap = QrCodeEncoder.createQrCode(qrContent);
			// Crops a square rectangle starting at (20,20). For example, a 300-pixel code becomes
			// 260 by 260 pixels. A bitmap of 40 pixels or less on a side makes createBitmap throw,
			// which the catch swallows, and the image view stays empty.
			qrBitmap = Bitmap.createBitmap(qrBitmap, 20, 20, qrBitmap.getWidth() - 40, qrBitmap.getHeight() - 40);
			qrImageView.setImageBitmap(qrBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the amount still shows when QR generation fails.
		amountText.setText(amount + "元");
	}

	@Override
	public void onClick(View textView) {
		switch (textView.getId()) {
		// Captures the QR container as it is currently drawn, not the raw qrBitmap.
		case R.id.elec_money_create_save_share_save:
			// 保存方法
			saveBitmapToAlbum(ImageUtils.captureView(qrContainer));
			// 保存入相册
			Uri uri = Uri.fromFile(imageFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			break;
		default:
			break;

		}

	}

	/**
	 * 
	 * 保存图片至本地
	 * 
	 * @param bmp
	 *            要保存的图片
	 */
	private void saveBitmapToAlbum(Bitmap bmp) {
		try {
			// A null result means no public external directory is available. In that case no file
			// is written and imageFile keeps its previous value.
			File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if (appDir == null) {
				DialogUtils.showMessage(activity, "请插入外部存储卡");
			} else {
				String appDirPath = appDir + "::" + appDir.getPath();
				String sName = appDir.getPath() + "/" + sdf.format(new Date()) + ".png";
				imageFile = new File(sName);
				// The boolean result is ignored. An existing file of the same name is truncated by
				// the stream opened below.
				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				try {
					// PNG is lossless, so the quality argument of 100 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} finally {
					// Closing in finally releases the file handle even when compress or flush
					// throws.
					fos.close();
				}
				Uri uri = Uri.fromFile(imageFile);
				// The scan broadcast lets gallery apps list the new file without waiting for a
				// full media rescan.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
				builder2.setTitle("提示");
				builder2.setMessage("保存成功");
				builder2.setPositiveButton("确定", new DismissDialogListener(this)); // 设置按钮
				AlertDialog alertDialog2 = builder2.create();
				alertDialog2.setCancelable(false); // 用户按返回键，无效
				alertDialog2.show();
			}
		} catch (IOException e) {
			// Any IOException from creating or writing the file ends here, and the success dialog
			// is never shown.
			DialogUtils.showMessage(activity, "保存失败");
			e.printStackTrace();
		}
	}

	/**
	 * 底部按钮点击事件
	 * 
	 * @param v
	 *            被点击的按钮
	 */
	public void saveInAlbum(View v) {
		// 隐藏掉底部的按钮和toolbar
		toolbarLayout.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		// Only this id triggers a save; any other view falls through to the default case.
		case R.id.elec_money_create_save_album:
			saveBitmapToAlbum(ImageUtils.captureView(qrContainer));
			// 保存入相册
			Uri uri = Uri.fromFile(imageFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			break;
		default:
			break;
		}

	}

}
