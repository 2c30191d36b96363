/*
 * Lets the user choose the address for web resources and the service endpoint, and saves both in
 * SharedPrefs. initData restores the last typed address and builds a sorted history list from
 * saved entries plus two default addresses. Tapping a list item goes through
 * IPSettingsItemClickListener. The option buttons only put an endpoint into urlText. The set
 * button commits both values: the typed address goes to TempStore and preferences, and the
 * endpoint goes to NSMeapSdk and AppConfig, where useHttps is chosen from the endpoint's prefix.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class IPSettingsActivity extends YTBaseActivity implements
		View.OnClickListener {
	/**
	 * These are preference keys. prefName holds the typed address, and serviceAddressKey holds the
	 * chosen endpoint.
	 */
	public static String prefName = "YTPreferencesIP";
	public static String onlineKey = "isOnLine";
	public static String serviceAddressKey = "serviceAddress";
	public static String emptyAddress = "";

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_ipsettings;
	}

	@Override
	protected final void initViews() {
		addressList = (ListView) findViewById(R.id.id_ipsettings_list);
		versionText = (TextView) findViewById(R.id.id_txt_version);
		addressInput = (EditText) findViewById(R.id.id_ed_ip);
		urlText = (TextView) findViewById(R.id.id_txt_url);
		focusText = (TextView) findViewById(R.id.id_txt_focus);
		focusText.requestFocus();
		
		View titleBar = findViewById(R.id.titlebar);
		if (titleBar != null) {
			titleBarHelper = new TitleBar(this, titleBar);
			titleBarHelper.setTitle("IP设置");
		}
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {
		context = this;
		// 取出上次设置的IP地址
		String serviceAt = SharedPrefs.getStringOrDefault(prefName,
				FilePaths.allDataUri);
		addressInput.setText(serviceAt);
		// 取出保存的历史IP地址列表
		if (Build.VERSION.SDK_INT >= 11) {
			ipHistory = SharedPrefs.getStringSet(ipSetUrlKey);
		}
		// A null from preferences is replaced by an empty sorted set so that the default addresses
		// can be added.
		if (ipHistory == null) {
			ipHistory = new TreeSet<String>();
		}
		// 加入默认地址
		ipHistory.add(FilePaths.allDataUri);
		// The defaults are added on every start. Because ipHistory is a TreeSet, repeated entries
		// are dropped and the list shows addresses in string order rather than the order they were
		// saved.
		ipHistory.add(AppConfig.localServer + "/files/mbank_web/");

		addressItems = new ArrayList<String>();
		for (String address : ipHistory) {
			addressItems.add(address);
		}
		addressList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, addressItems));
		// The item listener receives this activity, so it can reach fields such as addressInput.
		addressList.setOnItemClickListener(new IPSettingsItemClickListener(
				this));
		// 版本号
		versionText.setText("V" + AppConfig.versionName);
		urlText.setText(AppConfig.serviceAddress);
	}

	List<String> addressItems;
	private ListView addressList;
	private TextView focusText;
	// 版本号
	private TextView versionText;
	// 输入的IP
	EditText addressInput;
	// 服务地址
	private TextView urlText;
	private TitleBar titleBarHelper;
	private String ipSetUrlKey = "preferencesIPSetURL";
	private Set<String> ipHistory = new TreeSet<String>();

	/**
	 * All four option addresses are built from the same expression, so each option button puts the
	 * same text into urlText.
	 */
	private String primaryUrl = AppConfig.localServer + "/alritro-meap-front/service.jws";
	private String backupUrl1 = AppConfig.localServer + "/alritro-meap-front/service.jws";
	private String backupUrl2 = AppConfig.localServer + "/alritro-meap-front/service.jws";
	private String backupUrl3 = AppConfig.localServer + "/alritro-meap-front/service.jws";
	
	private Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_primary:// 使用主地址
			urlText.setText(primaryUrl);
			break;
		case R.id.id_btn_backup1:// 使用备份地址
			urlText.setText(backupUrl1);
			break;
		case R.id.id_btnbackup2:// 使用备份地址
			urlText.setText(backupUrl2);
			break;
		case R.id.id_btn_empty:// 清空设置
			urlText.setText(emptyAddress);
			break;
		case R.id.id_btn_backup3:// 使用备份地址
			urlText.setText(backupUrl3);
			break;
		case R.id.id_btn_set:
			// The typed address is stored in TempStore, written under prefName and added to the
			// history; duplicates are absorbed by the set.
			String serviceAt = addressInput.getText().toString();
			TempStore.setValue(serviceAt);
			SharedPrefs.putString(prefName, serviceAt);
			// 保存本次设置
			ipHistory.add(serviceAt);
			if (Build.VERSION.SDK_INT >= 11) {
				SharedPrefs.putStringSet(ipSetUrlKey, ipHistory);
			}
			// The endpoint is taken from urlText, not from the input box. It is written to both
			// the HTTP and HTTPS fields of NSMeapSdk.
			String url = urlText.getText().toString();
			SharedPrefs.putString(serviceAddressKey, url);
			NSMeapSdk.HTTP_URL = url;
			NSMeapSdk.HTTPS_URL = url;
			AppConfig.serviceAddress = url;
			if (url.startsWith("https")) {
				AppConfig.useHttps = true;
			} else {
				AppConfig.useHttps = false;
			}
			showToast("更新成功");
			break;
		case R.id.id_btn_download:
			DialogUtils.showConfirmDialog(new IPSettingsDownloadClickListener(this),
					new IPSettingsCancelClickListener(this), "下载更新压缩包吗？",
					activity);
			break;
		case R.id.id_btn_check:
			// The page URL is TempStore's address + "index.html", so the stored address needs a
			// trailing slash. The default localServer + "/files/mbank_web/" gives
			// ".../files/mbank_web/index.html".
			Intent intent = new Intent(activity, CordovaWebActivity.class);
			intent.putExtra("loadUrl",
					TempStore.getValue() + "index.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
