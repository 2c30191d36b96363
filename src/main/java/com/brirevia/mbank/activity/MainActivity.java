/*
 * Hosts the app's main screen: a four-tab RadioGroup that swaps fragments, a right-side sliding
 * menu, and one click handler that routes menu and page buttons to activities, the login screen or
 * web pages. initViews builds the views, and initData starts the SDKs, a chat setup thread, the
 * app version check and a random-key fetch, passing this activity to each request handler.
 * showVersionUpdateDialog and checkFunctionUpdates act on newFunctionVo, updateType and
 * updateMessage, which the code here only reads or defaults. The resource check compares server
 * versions with the SrcVersion table, fills updatableFunctions and forceUpdate, and hands off to
 * showUpdateDialog. selectedTab is shared by tab changes, login results and back handling, so the
 * member tab (index 3) is not left showing without a login.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.passguard.PassGuardEdit;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.fenletro.app.zxing.MipcaActivityCapture;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.commission.CommissionMatterActivity;
import com.brirevia.mbank.activity.station.StationMessageActivity;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.database.DatabaseManager;
import com.brirevia.mbank.entity.NewFunctionInfo;
import com.brirevia.mbank.entity.NewFunctionVo;
import com.brirevia.mbank.menu.callback.MenuHostListener;
import com.brirevia.mbank.home.FinanceActivity;
import com.brirevia.mbank.home.HomePage;
import com.brirevia.mbank.home.UserCenterFragment;
import com.brirevia.mbank.home.WeatherActivity;
import com.brirevia.mbank.utils.FileDeleteUtils;
import com.brirevia.mbank.utils.JsPackageInstaller;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.WebResourceLoader;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brirevia.mbank.view.SlidingMenuView;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.utils.DialogUtils;
import com.brinevik.utils.LoadingDialogUtils;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends YTFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnClosedListener,
		MenuHostListener {

	/**
	 * Its children are addressed by position, so indexes 0 to 3 must match the order home,
	 * finance, station, member that onCheckedChanged writes into selectedTab.
	 */
	RadioGroup tabGroup = null;
	public static ImageView topImage;
	private SlidingMenu slidingMenu;
	/**
	 * Index of the tab now shown; onActivityResult and onBackPressed click the child at this index
	 * to restore it.
	 */
	private int selectedTab = 0;

	/**
	 * Time of the last back press that showed the exit toast, compared against a 2000 ms window in
	 * onBackPressed.
	 */
	private long lastBackPressTime = 0;

	NewFunctionVo newFunctionVo;
	List<NewFunctionInfo> updatableFunctions;
	String currentFuncKey;
	String pendingText;
	String updateMessage;
	Activity activityContext;

	Dialog progressDialog;

	int updateType = 0;

	/**
	 * Parameterised by funcKey; checkFunctionUpdates runs it once per function the server lists.
	 */
	String versionQuery = "select * from SrcVersion where funcKey = ?";

	Handler handler = new VersionUpdateHandler(this);

	@Override
	protected final void initViews() {
		activityContext = this;
		ShareSDK.initSDK(this);
		ActivityStack.getInstance().addActivity(this);

		// menu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setBackgroundImage(R.drawable.bg_menu);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// Only a strip at the screen edge opens the menu by swipe; setTouchmodeMarginThreshold
		// below sets its width to 8.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 设置activity划出菜单的手势区域
		slidingMenu.setTouchmodeMarginThreshold(8);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 当菜单出现时，内容section页面的剩余宽度
		slidingMenu.setFadeEnabled(false);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.main_menu);
		new SlidingMenuView(this, slidingMenu.getMenu());

		slidingMenu.setBehindCanvasTransformer(new ZoomInCanvasTransformer(
				this));
		slidingMenu.setAboveCanvasTransformer(new ZoomOutCanvasTransformer(
				this));

		slidingMenu.setOnClosedListener(this);

		tabGroup = (RadioGroup) findViewById(R.id.tabs);
		tabGroup.setOnCheckedChangeListener(this);
		// check also fires the listener set just above, so the explicit call below makes
		// onCheckedChanged run a second time and replace the home fragment again.
		tabGroup.check(R.id.tab_home);
		// tabGroup菜单初始化
		this.onCheckedChanged(tabGroup, R.id.tab_home);

		topImage = (ImageView) findViewById(R.id.topImage);
	}

	@Override
	protected final void initData() {

		JsPackageInstaller.installPackage(activityContext, "data/data/"
				+ activityContext.getPackageName());
		NSMeapSdk.init(this);

		new Thread(new InitChatRunnable(this)).start();

		// The flag key includes the version name, so scripts are cached again after each version
		// change until a matching flag is stored.
		if (!SharedPrefs.getBoolean("ENCRYPT" + AppConfig.versionName)) {
			WebResourceLoader resourceLoader = new WebResourceLoader();
			resourceLoader.cacheScriptsToDb(activityContext);
		}

		// 版本升级
		NSMeapHttpClient httpClient = HttpHelper.createClient(activityContext);
		NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		httpRequest.getHead().setInteface("com.alritro.meap.manager.api.IManager")
				.setMethod("queryNewVersion");
		httpRequest.getBody().putParameter("appKey", AppConfig.packageName)
				.putParameter("appType", "android")
				.putParameter("deviceType", "phone");

		AppVersionCheckHandler versionCheckHandler = new AppVersionCheckHandler(
				this, httpRequest, activityContext);
		// Only an exception thrown while sending is caught and printed; the version check is then
		// skipped and startup goes on.
		try {
			httpClient.post(httpRequest, versionCheckHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ServiceRequestManager.getInstance(activityContext).fetchRandomKey(new PassGuardEdit[0]);
	}

	Cursor cursor;
	String localVersion;
	String latestVersion;
	private Gson gson = new Gson();
	private int pageLimit = 10;
	private int initialTab = 0, defaultTab = 1;

	private final int initialMode = 1;

	/**
	 * 根据updateType弹出APP版本更新提示：2为可选更新，1为强制更新
	 */
	void showVersionUpdateDialog() {
		// Any updateType other than 1 or 2, including the initial 0, shows no dialog.
		if (updateType == 2) {
			if (StringUtils.isEmpty(updateMessage)) {
				updateMessage = "有新版本，是否更新？";
			}
			DialogUtils.showConfirmDialog(new OpenUpdateUrlListener(this),
					new CancelUpdateListener(this), updateMessage,
					activityContext);
		} else if (updateType == 1) {
			if (StringUtils.isEmpty(updateMessage)) {
				updateMessage = "有新版本，请下载最新版本";
			}
			// Passing null as the cancel listener leaves only the confirm action, making this the
			// forced path.
			DialogUtils.showConfirmDialog(new ConfirmUpdateListener(this),
					null, updateMessage, activityContext);
		}
	}

	void requestNewFunctionList() {
		NSMeapHttpClient httpClient = HttpHelper.createClient(activityContext);
		NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		httpRequest.getHead().setInteface("com.alritro.meap.manager.api.IManager")
				.setMethod("getNewFunctionList");
		httpRequest.getBody().putParameter("resType", "android")
				.putParameter("deviceType", "phone")
				.putParameter("version", AppConfig.versionName);

		FunctionResourceHandler functionListHandler = new FunctionResourceHandler(
				this, httpRequest, activityContext);
		try {
			httpClient.post(httpRequest, functionListHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将服务端返回的功能列表与本地SrcVersion表中的版本比较，收集需要更新的功能
	 */
	void checkFunctionUpdates() {
		// Returns early when there is no server data, leaving updatableFunctions and forceUpdate
		// as they were and showing no dialog.
		if (newFunctionVo == null
				|| newFunctionVo.getNewFunctionList().size() <= 0) {
			return;
		}

		forceUpdate = false;
		SQLiteDatabase database = DatabaseManager.getInstance(activityContext)
				.getDatabase();
		updatableFunctions = new ArrayList<NewFunctionInfo>();
		for (int i = 0; i < newFunctionVo.getNewFunctionList().size(); i++) {
			NewFunctionInfo functionInfo = newFunctionVo
					.getNewFunctionList().get(i);
			currentFuncKey = functionInfo.getFuncKey();
			latestVersion = functionInfo.getCurrentVersion();
			// Reset per function so a missing row counts as not installed instead of reusing the
			// previous function's version.
			localVersion = null;
			cursor = database.rawQuery(versionQuery,
					new String[] { currentFuncKey });
			if (cursor != null) {
				// If several rows share a funcKey, the last row read supplies the local version.
				while (cursor.moveToNext()) {
					localVersion = cursor.getString(cursor
							.getColumnIndex("currentVersion"));
				}
				DatabaseManager.closeCursor(cursor);
			}
			// Any listed function with forceUp "1" makes the whole dialog forced, even when that
			// function itself needs no update.
			if (functionInfo.getForceUp().equals("1")) {
				forceUpdate = true;
			}
			if (StringUtils.isEmpty(localVersion)) {
				updatableFunctions.add(functionInfo);
			} else {
				// Versions are compared as doubles, so "1.10" reads as 1.1 and ranks below "1.9";
				// a version that is not a number makes Double.valueOf throw NumberFormatException.
				double installedVersion = Double.valueOf(localVersion);
				if (Double.valueOf(latestVersion) > installedVersion) {
					updatableFunctions.add(functionInfo);
				}
			}
			// 同一功能只保留版本较高的一项
			for (int j = 0; j < updatableFunctions.size() - 1; j++) {
				String funcKey = updatableFunctions.get(j).getFuncKey();
				if (!StringUtils.isEmpty(funcKey)
						&& funcKey.equals(currentFuncKey)) {
					double addedVersion = Double.valueOf(updatableFunctions
							.get(j).getCurrentVersion());
					if (Double.valueOf(latestVersion) > addedVersion) {
						updatableFunctions.remove(j);
					} else {
						updatableFunctions
								.remove(functionInfo);
					}
				}
			}
		}
		DatabaseManager.getInstance(activityContext);
		// Each cursor is closed in the loop; the last one is closed again here, before the
		// database is closed.
		DatabaseManager.closeCursor(cursor);
		// The shared database is closed before the dialog, so a later check gets it again through
		// DatabaseManager.getInstance.
		DatabaseManager.getInstance(activityContext).close();
		showUpdateDialog();
	}

	void logout() {
		activityContext.getString(R.string.progress_load_msg);
		// The loading dialog is kept in progressDialog so other code can dismiss it after the
		// logout request.
		progressDialog = LoadingDialogUtils.createLoadingDialog(activityContext);
		progressDialog.show();
		NSMeapHttpClient httpClient = HttpHelper.createClient(activityContext);
		NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		httpRequest.getHead().setInteface("com.scnx.action.login.ILoginService")
				.setMethod("loginOut");
		// loginOut takes no real payload; an empty data parameter is sent.
		httpRequest.getBody().putParameter("data", "");
		httpRequest.getBody().getDataBean().getDataBeanKeyValues();

		LogoutResponseHandler logoutHandler = new LogoutResponseHandler(this, httpRequest,
				activityContext);
		try {
			httpClient.post(httpRequest, logoutHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tab 3 (member) is never restored straight after a login return. The home tab is shown
		// instead, and member is opened only when the result or openMemberTab asks for it.
		if (requestCode == AppConfig.requestCodeLogin) {
			selectedTab = selectedTab == 3 ? 0 : selectedTab;
			tabGroup.getChildAt(selectedTab).performClick();
			if (resultCode == AppConfig.requestCodeSetting
					|| AppConfig.openMemberTab) {
				AppConfig.openMemberTab = false;
				tabGroup.getChildAt(3).performClick();
			}
		} else {
			// For any other request code, a user who is not logged in is moved off the member tab
			// to home, so returning from a screen never leaves user-center content on view.
			if (LoginActivity.userInfo == null
					|| !LoginActivity.userInfo.isLogin()) {
				selectedTab = selectedTab == 3 ? 0 : selectedTab;
				tabGroup.getChildAt(selectedTab).performClick();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closing the menu also clicks the stored tab again, moving a member selection back to
		// home.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			if (selectedTab == 3) {
				selectedTab = 0;
			}
			this.tabGroup.getChildAt(selectedTab).performClick();
		} else {
			// Fragments on the back stack are popped first; the exit logic only runs when the
			// stack is empty.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				super.onBackPressed();
			} else {
				long curTime = System.currentTimeMillis();
				// Example: a press at 0 ms shows the toast; a second at 1500 ms exits; a second at
				// 2500 ms only shows the toast again and restarts the window.
				if (curTime - lastBackPressTime > 2000) {
					ToastUtils.showShort(activityContext,
							getString(R.string.exit_message));
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// Before exit, the temple folder on external storage is deleted and every
					// activity in ActivityStack is closed.
					FileDeleteUtils.deleteDir(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/temple");
					clearBackStack();
					finish();
					ActivityStack.getInstance().exitApp();
				}
			}
		}
	}

	/**
	 * Prints at most one decimal digit, e.g. 2.5 or 3 without a trailing zero.
	 */
	DecimalFormat sizeFormat = new DecimalFormat("#.#");

	final void showUpdateDialog() {

		if (updatableFunctions == null || updatableFunctions.size() <= 0) {
			return;
		}

		// Each new dialog starts from step 0.
		updateStep = 0;
		StringBuilder message = new StringBuilder();
		message.append("以下资源有更新：\n\n");
		double totalSize = 0d;
		for (int i = 0; i < updatableFunctions.size(); i++) {
			message.append(updatableFunctions.get(i).getFuncName());
			message.append(" v"
					+ updatableFunctions.get(i).getCurrentVersion() + "\n");
			totalSize += Double.valueOf(updatableFunctions.get(i).getFileSize());
		}

		// The summed file sizes are treated as bytes. Example: 2,621,440 bytes becomes 2560 KB,
		// which is at least 1024, so 2560 / 1024 shows "2.5M"; 512,000 bytes shows "500KB".
		totalSize = totalSize / 1024;
		if (totalSize >= 1024) {
			message.append("\n大小：" + sizeFormat.format(totalSize / 1024) + "M");
		} else {
			message.append("\n大小：" + sizeFormat.format(totalSize) + "KB");
		}
		DismissDialogListener cancelDissmiss = null;
		// With no cancel listener the forced dialog gives the user no way to skip.
		if (forceUpdate) 
			{
			message.append("\n请更新");
		} else {
			message.append("\n是否更新？");
			cancelDissmiss = new DismissDialogListener(this);
		}
		
		DialogUtils.showConfirmDialog(new SendCancelMessageListener(this), cancelDissmiss,
				message.toString(), activityContext);

	}

	/**
	 * Set by checkFunctionUpdates and read by showUpdateDialog, so it must be computed before the
	 * dialog is built.
	 */
	boolean forceUpdate = false;

	int updateStep = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.tab_home:
			selectedTab = 0;
			this.replaceFragment(
					new HomePage(),
					false);
			break;
		case R.id.tab_finance:
			selectedTab = 1;
			this.replaceFragment(
					new FinanceActivity(),
					false);
			break;
		case R.id.tab_station:
			selectedTab = 2;
			this.replaceFragment(
					new WeatherActivity(),
					false);
			break;
		// Users who are not logged in are sent to login with requestCodeLogin, and
		// onActivityResult restores a tab when it returns; selectedTab is left unchanged here.
		case R.id.tab_member:
			if (LoginActivity.userInfo == null
					|| !LoginActivity.userInfo.isLogin()) {
				String message = "";
				LoginActivity.startLoginActivity(activityContext, message, "",
						true, AppConfig.requestCodeLogin);
			} else {
				// Re-selecting member while it already shows does not create a new
				// UserCenterFragment.
				if (selectedTab != 3) {
					selectedTab = 3;
					this.replaceFragment(new UserCenterFragment(), false);
				}
			}
			// 用户登录未登录判断
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		String url = "";
		// Reset on every click, so a web target needs a login unless something changes this flag
		// before the check below.
		AppConfig.loginRequired = true;
		switch (v.getId()) {
		// 扫一扫
		case R.id.scanner:
			intent = new Intent(activityContext, MipcaActivityCapture.class);
			break;
		// 侧滑菜单开关
		case R.id.main_top_right_btn:
			slidingMenu.toggle();
			break;
		case R.id.life_top_btn:
			intent = new Intent(activityContext, WebSiteFoundActivity.class);
			break;
		case R.id.life_menu_01:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		// 有线电视缴费
		case R.id.You_Xiandianshi_Jiaofei:
			url = "page/mlife/jiaofei/jiaofei1.html";
			break;
		// 燃气费缴费
		case R.id.Ranqi_Jiaofei:
			url = "page/mlife/jiaofei/jiaofei2.html";
			break;
		// 网上缴费
		case R.id.Wangshang_Jiaofei:
			url = "page/mlife/jiaofei/jiaofei.html?ywlx=4";
			break;
		// 生活缴费_通信缴费类
		case R.id.Jiaofei_Tongxin:
			url = MainMenuSecond.homeUrl();
			break;
		// 火车票
		case R.id.trains:
			// Logged-in users go straight to the single sign-on target; others log in first with
			// the target name passed along.
			if (LoginActivity.userInfo != null
					&& LoginActivity.userInfo.isLogin()) {
				ServiceRequestManager.getInstance(activityContext)
						.launchCtripSso("TrainSearch", false);
			} else {
				LoginActivity.startLoginActivity(activityContext,
						"TrainSearch", "", false, 0);
			}
			break;
		case R.id.life_menu_07:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		case R.id.hotel:
			if (LoginActivity.userInfo != null
					&& LoginActivity.userInfo.isLogin()) {
				ServiceRequestManager.getInstance(activityContext)
						.launchCtripSso("HotelSearch", false);
			} else {
				LoginActivity.startLoginActivity(activityContext,
						"HotelSearch", "", false, 0);
			}
			break;
		// 理财超市
		case R.id.tab_investment:
			url = "page/mbank/licai/prodList.html";
			break;
		// 转转
		case R.id.tab_forword2:
			url = "page/mbank/zhuanz/main.html";
			break;
		// 随意赚
		case R.id.tab_forword3:
			url = "page/mbank/suiyizhuan/faqi/faqi.html";
			break;
		case R.id.mb_ehome:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		// 共用缴费类
		case R.id.Gongyong_Jiaofei:
			intent = new Intent(activityContext, MainMenuSecond.class);
			intent.putExtra("from", "paying");
			break;
		// 共用信贷类
		case R.id.Gongyong_Xinandai:
			intent = new Intent(activityContext, MainMenuSecond.class);
			intent.putExtra("from", "crediting");
			break;
		// 共用金融类
		case R.id.Gongyong_Jinrongleixing:
			intent = new Intent(activityContext, MainMenuSecond.class);
			intent.putExtra("from", "manage");
			break;
		case R.id.mb_cost:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		case R.id.mb_walk_world:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		case R.id.mb_halogen_free:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		// 定期存款
		case R.id.tab_forword:
			url = "page/mbank/cunkuan/dingzh/huoqi/main.html";
			break;
		// 利率计算器
		case R.id.rateCal:
			intent = new Intent(activityContext, CalculatorActivity.class);
			break;
		case R.id.listItemBtn2:
			url = "page/mzone/shezhi/main.html";
			break;
		case R.id.center_top_collection_linear:
			// An empty url matches nothing below, so this button opens nothing.
			url = "";
			break;
		case R.id.center_top_message_linear:
			intent = new Intent(activityContext, StationMessageActivity.class);
			break;
		// 个人中心------常用服务-----我的任务
		case R.id.my_task:
			url = "page/mzone/myrenwu/main.html";
			break;
		case R.id.center_backlog_thing:
			intent = new Intent(activityContext, CommissionMatterActivity.class);
			break;
		case R.id.center_backlog_order:
			url = "page/mzone/order/order.html";
			break;
		// 个人中心------常用服务-----我的账户
		case R.id.myaccount:
			url = "page/mzone/myacc/main.html";
			break;
		case R.id.center_my_wealth:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		case R.id.center_my_integral:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		// 签约列表
		case R.id.signLists:
			intent = new Intent(activityContext, MainMenuSecond.class);
			intent.putExtra("from", "signLists");
			break;
		case R.id.center_my_privilege:
			ToastUtils.showUpdatingToast(activityContext, "敬请期待");
			break;
		// 安全中心
		case R.id.anquanzx:
			url = "page/mzone/anquanzx/main.html";
			break;
		// 手势密码
		case R.id.gesturePasswordImage:
			if (LoginActivity.userInfo != null
					&& LoginActivity.userInfo.isLogin()) {
				ServiceRequestManager.getInstance(activityContext)
						.sendRegisterCode(false);
			} else {
				// The menu is closed first, and GotoOtpHandler gets its message 300 ms later.
				slidingMenu.toggle();
				new GotoOtpHandler(this).sendMessageDelayed(new Message(), 300);
			}
			break;
		// 个人中心------设置
		case R.id.usersetting:
			url = "page/mzone/shezhi/main.html";
			break;
		// 退出登录
		case R.id.logout:
			DialogUtils.showConfirmDialog(new RetryClickListener(this),
					new CloseDialogListener(this), "您确定要退出登录吗？",
					activityContext);
			break;
		case R.id.rightbring2:
		case R.id.rightbringgaus:
		case R.id.rightbringhls:
			ToastUtils.showLong(activityContext, "敬请期待");
			break;
		case R.id.rightbring:
			Intent intent3 = new Intent("android.intent.action.CALL",
					Uri.parse("tel://555-0100"));
			// Any exception from startActivity, such as a missing call permission, is only logged,
			// so the click does nothing more.
			try {
				startActivity(intent3);
			} catch (Exception e) {
				Log.i("error", e.getMessage() + "");
			}
			break;
		default:
			break;
		}

		if (!StringUtils.isEmpty(url)) {
			// Relative page paths get the base from TempStore; absolute http or https links are
			// used as given.
			if (!url.startsWith("http")) {
				url = TempStore.getValue() + url;
			}

			// When login is needed, the url goes to LoginActivity with the "gotoWeb" tag and
			// intent stays null, so nothing is started below.
			if (AppConfig.loginRequired
					&& (LoginActivity.userInfo == null || !LoginActivity.userInfo
							.isLogin())) {
				LoginActivity.startLoginActivity(activityContext, "gotoWeb",
						url, false, 0);
			} else {
				intent = new Intent(activityContext, CordovaWebActivity.class);
				intent.putExtra("loadUrl", url);
			}

		}

		// Only one activity starts per click; cases that just toast or toggle the menu leave
		// intent null.
		if (intent != null) {
			startActivity(intent);
		}

	}

	/**
	 * Nothing runs when the sliding menu finishes closing, though initViews registers this
	 * listener.
	 */
	@Override
	public void onClosed() {

	}

}
