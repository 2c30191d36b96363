/*
 * Builds the home screen fragment: a banner flow fed by an advert request, and a paged grid of
 * menu shortcuts. initViews looks up the views, initData builds the menus, posts the banner
 * request to BannerUrlHandler and, until the static refreshed flag is set, asks for the common
 * menus with MenuRefreshHandler, which rebuilds them. loadMenus splits the menu list into pages of
 * pageSize grid views with one dot each. onPageSelected keeps currentPage in step with the pager,
 * and onItemClick uses currentPage to turn a grid position into a menu entry.
 */
package com.brirevia.mbank.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.BankInformationActivity;
import com.brirevia.mbank.activity.IPSettingsActivity;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.adapter.ImagePagerAdapter;
import com.brirevia.mbank.adapter.ViewPagerAdapter;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.BankUrlListVo;
import com.brirevia.mbank.entity.BankUrlVo;
import com.brirevia.mbank.entity.MenuInfo;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.adapter.MenuAdapter;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.fragment.BaseFragment;
import com.brinevik.android.view.viewflow.CircleFlowIndicator;
import com.brinevik.android.view.viewflow.ViewFlow;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomePage extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Module ID that marks the trailing add entry; the default entries use IDs "0" to "6", so none
	 * of them matches it.
	 */
	private final String addModuleId = "999";

	// 图片流
	private ViewFlow bannerFlow;
	String[] bannerImages;
	List<BankUrlVo> bannerList;
	BankUrlListVo bannerInfo;
	private ImagePagerAdapter bannerAdapter;

	// 菜单
	private LinearLayout menuContainer;
	private ViewPager menuPager;
	private List<MenuInfo> menus;
	private List<List<MenuInfo>> pageMenus;
	private List<View> pageViews;
	private ViewPagerAdapter pagerAdapter;
	private List<Button> pageDots;
	private GridView gridView;
	private MenuAdapter gridAdapter;
	// 设置
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button settingsButton;
	private ImageView topImage;
	private ImageView bottomImage;
	/**
	 * While true, handleKeyDown consumes the back key; nothing in this class sets it.
	 */
	private boolean exitOnBack = false;
	/**
	 * Static, so once any instance's menu query has completed, later instances skip the query in
	 * initData.
	 */
	static boolean refreshed;
	Gson gson = new Gson();

	@Override
	public int getLayoutId() {
		return R.layout.home_page;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK && exitOnBack) {
			return true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void initViews() {
		super.initViews();
		bannerFlow = (ViewFlow) findView(R.id.flow_banner);
		leftButton = (Button) findView(R.id.btn_left);
		rightButton = (Button) findView(R.id.btn_right);
		topImage = (ImageView) findView(R.id.home_top_pic);
		bottomImage = (ImageView) findView(R.id.home_bottom_pic);
		settingsButton = (Button) findView(R.id.btn_settings);
		titleView = (TextView) findView(R.id.title_txt);
		menuPager = (ViewPager) findView(R.id.vp_menu);
		menuContainer = (LinearLayout) findView(R.id.lly_container);

		// The settings button, which opens IPSettingsActivity, stays visible only in debug builds.
		if (!AppConfig.isDebug) {
			settingsButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		super.initData();
		// loadMenus uses menuContainer and menuPager from initViews, so initViews must have run
		// before this.
		loadMenus();
		NSMeapHttpClient httpClient = HttpHelper.createClient(activity);
		NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		// The service interface and method go in the request head, while the query fields travel
		// as one JSON string under the "data" body parameter.
		httpRequest.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");

		JSONObject json = new JSONObject();
		try {
			json.put("MobilePortalADSpaceId", "mobileAdv");
			json.put("service_id", "ebcp_advrt_qry_0001");
			json.put("behavCode", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httpRequest.getBody().putParameter("data", json.toString());

		BannerUrlHandler responseHandler = new BannerUrlHandler(this,
				httpRequest, activity);
		try {
			// Post failures are only printed; the banner then keeps the images set below.
			httpClient.post(httpRequest, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!refreshed) {
			ServiceRequestManager.getInstance(activity).queryCommonMenus(false,
					refreshHandler);
		}

		// Three entries, so initBanner sets a side buffer of 3 and shows the indicator.
		bannerImages = new String[3];
		bannerImages[0] = "";

		initBanner();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		bottomImage.setOnClickListener(this);
		topImage.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		menuPager.setOnPageChangeListener(this);
	}

	final void initBanner() {

		bannerAdapter = new ImagePagerAdapter(activity, bannerImages);
		bannerFlow.setAdapter(bannerAdapter);
		// The side buffer follows the image count, here 3.
		bannerFlow.setSideBuffer(bannerImages.length);

		CircleFlowIndicator indic = (CircleFlowIndicator) rootView
				.findViewById(R.id.indic_banner);
		if (bannerImages.length > 0) {
			indic.setVisibility(View.VISIBLE);
		}
		bannerFlow.setFlowIndicator(indic);

		bannerFlow.prepareAutoFlowTimer();
		// Starts at a large position so the flow can move both ways; BannerClickListener maps
		// positions back by modulo, so with three banner entries position 3000 maps to entry 0.
		bannerFlow.setSelection(3000);
		bannerFlow.startAutoFlowTimer();

		bannerFlow.setOnItemClickListener(new BannerClickListener(this));
	}

	final void loadMenus() {
		// menus and pageViews are recreated on each call, so a reload from MenuRefreshHandler
		// starts from empty lists.
		menus = new ArrayList<MenuInfo>();
		pageViews = new ArrayList<View>();
		List<MenuInfo> menuList = null;
		String json = SharedPrefs.getString(AppConfig.favorMenuKey);
		if (!StringUtils.isEmpty(json)) {
			// MenuTypeToken carries List<MenuInfo> as the generic type Gson needs to parse the
			// saved list.
			Type type = new MenuTypeToken(this).getType();
			menuList = gson.fromJson(json, type);
		}
		if (menuList != null) {
			List<MenuInfo> confirmList = new ArrayList<MenuInfo>();
			for (int j = 0; j < menuList.size(); j++) {
				// Only saved entries whose isMenu is "1" count toward the threshold below.
				if ("1".equals(menuList.get(j).getIsMenu())) {
					confirmList.add(menuList.get(j));
				}
			}
			// Seven or more confirmed entries replace the defaults; fewer fall back to the seven
			// built-in entries.
			if (confirmList.size() >= 7) {
				menus.addAll(confirmList);
			} else {
				loadDefaultMenus();
			}
			// Also appends every saved entry whose module ID is stored as a true boolean
			// preference, after the list chosen above.
			for (int i = 0; i < menuList.size(); i++) {
				String id = menuList.get(i).getModuleID();
				boolean select = SharedPrefs.getBoolean(id);
				if (select) {
					menus.add(menuList.get(i));
				}
			}
		} else {
			loadDefaultMenus();
		}
		// The add entry always goes last, so it ends up on the final page.
		MenuInfo addInfo = new MenuInfo();
		addInfo.setModuleID(addModuleId);
		addInfo.setModuleName("添加");
		addInfo.setPicPath("main_tianjia");
		addInfo.setFuncPath("");
		addInfo.setShow(true);
		menus.add(addInfo);
		// Old dots are removed first so that a reload does not stack a second row of dots.
		menuContainer.removeAllViews();
		pageMenus = new ArrayList<List<MenuInfo>>();
		pageDots = new ArrayList<Button>();
		int start = 0;
		int end = 0;
		// Ceiling division: 8 entries give 8/8 = 1 page with no remainder, while 9 entries give 1
		// page plus 1 for the remainder, i.e. pages of 8 and 1.
		int pageCount = menus.size() / pageSize;
		if (menus.size() % pageSize > 0) {
			pageCount++;
		}
		int dotSize = (int) activity.getResources().getDimension(
				R.dimen.page_dot_size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
		// The margins are raw pixel values, not converted from dp.
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < pageCount; i++) {
			List<MenuInfo> pageMenuList = new ArrayList<MenuInfo>();
			end = start + pageSize;
			if (end > menus.size()) {
				end = menus.size();
			}
			// subList is a view backed by menus, so menus must not be structurally changed while
			// pageMenus is in use.
			pageMenuList = menus.subList(start, end);
			pageMenus.add(pageMenuList);
			start = start + pageSize;

			gridAdapter = new MenuAdapter(activity, pageMenuList, true);

			View gridLayout = LayoutInflater.from(activity).inflate(
					R.layout.page_menu_grid, null);
			gridView = (GridView) gridLayout.findViewById(R.id.page_menu_grid);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(this);
			// Page i of pageViews, pageMenus and pageDots all describe the same slice, which
			// onItemClick and onPageSelected rely on.
			pageViews.add(gridView);
			Button dot = new Button(activity);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.page_dot_bg);
			menuContainer.addView(dot);
			pageDots.add(dot);
		}
		if (pageDots.size() > 0) {
			pageDots.get(0).setSelected(true);
		}
		pagerAdapter = new ViewPagerAdapter(pageViews);
		menuPager.setAdapter(pagerAdapter);
		// Reset with the new pages so onItemClick does not index past them.
		currentPage = 0;
	}

	private void loadDefaultMenus() {
		// Reads menuName, menuPic and menuAction by the same index, so the other two arrays must
		// be at least as long as menuName.
		for (int i = 0; i < menuName.length; i++) {
			MenuInfo info = new MenuInfo();
			info.setModuleID(i + "");
			info.setModuleName(menuName[i]);
			info.setPicPath(menuPic[i]);
			info.setFuncPath(menuAction[i]);
			// Every default entry requires login before its page opens.
			info.setIsLogin("1");
			info.setShow(true);
			menus.add(info);
		}
	}

	/**
	 * Entries per menu page, i.e. per grid.
	 */
	private int pageSize = 8;
	/**
	 * Index of the visible menu page, set by onPageSelected and reset by loadMenus.
	 */
	private int currentPage = 0;

	@Override
	public void onClick(View v) {
		String path = "";
		switch (v.getId()) {
		case R.id.btn_settings:
			Intent intent = new Intent(activity, IPSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_right:
			// The right button shows the left button and the title, and the left button hides them
			// again.
			leftButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_left:
			leftButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			break;
		case R.id.title_txt:
			Intent info = new Intent(activity, BankInformationActivity.class);
			startActivity(info);
			break;
		case R.id.home_top_pic:
			path = "page/mbank/licai/prodList.html";
			break;
		case R.id.home_bottom_pic:
			path = "page/mbank/daikuanfw/dkchanpin/prodList.html";
			break;
		default:
			break;
		}
		// Only the two picture cases set a path; every other case launches no web page here.
		if (!StringUtils.isEmpty(path)) {
			Intent webIntent = new Intent(activity, CordovaWebActivity.class);
			// Web paths are relative and get the prefix returned by TempStore.getValue().
			webIntent.putExtra("loadUrl", TempStore.getValue() + path);
			startActivity(webIntent);
		}
	}

	/**
	 * Parallel to menuName and menuAction by index; the seven entries of each form the default
	 * menu.
	 */
	private String[] menuPic = new String[] { "main_ment_01",
			"main_ment_02", "main_ment_03",
			"main_ment_04", "main_ment_26",
			"main_ment_32", "main_ment_07" };
	private String[] menuName = new String[] { "转账", "交易查询", "我要存款",
			"无卡取现", "火车票", "贷款申请", "手机充值" };
	/**
	 * "TrainSearch" is a keyword that onItemClick handles, not a page path.
	 */
	private String[] menuAction = new String[] {
			"page/mbank/zhuanz/main.html", "page/mbank/jymx/jyss.html",
			"page/mbank/cunkuan/huozd/main.html",
			"page/mbank/wukaquxian/wukaquxian.html", "TrainSearch",
			"page/mbank/daikuanfw/yqsq/gerensq.html",
			"page/mlife/shoujicz/shoujicz.html" };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If the pages shrank so that currentPage equals their count, it steps back to the last
		// page, e.g. from 2 to 1 when two pages remain.
		if (currentPage == pageMenus.size() && currentPage > 0) {
			currentPage = currentPage - 1;
		}
		// The grid position is relative to its page, so the page list is indexed first.
		MenuInfo menuInfo = pageMenus.get(currentPage).get(position);
		if (menuInfo.getModuleID().equals(addModuleId)) {
			startFragment(FavorMenuFragment.class);
		} else {
			String access = menuInfo.getIsLogin();
			String path = menuInfo.getFuncPath();
			// These two paths show a toast instead of opening a page.
			if (path.contains("page/mbank/wukaquxian/wukaquxian.html")) {
				ToastUtils.showUpdatingToast(activity, "敬请期待");
			} else if (path.contains("page/mlife/shoujicz/shoujicz.html")) {
				ToastUtils.showUpdatingToast(activity, "敬请期待");
			} else if (path.startsWith("TrainSearch")) {
				// 火车票
				if ((LoginActivity.userInfo != null) && LoginActivity.userInfo.isLogin()) {
					ServiceRequestManager.getInstance(activity).launchCtripSso(
							"TrainSearch", false);
				} else {
					LoginActivity.startLoginActivity(activity, "TrainSearch", "", false, 0);
				}
			} else {
				String url = TempStore.getValue() + path;
				// An isLogin of "1" sends a logged-out user to login with the target URL; any
				// other value opens the page directly.
				if (!StringUtils.isEmpty(access) && access.equals("1")) {
					if ((LoginActivity.userInfo == null) || !LoginActivity.userInfo.isLogin()) {
						LoginActivity.startLoginActivity(activity, "gotoWeb", url, false, 0);
					} else {
						Intent webIntent = new Intent(activity,
								CordovaWebActivity.class);
						webIntent.putExtra("loadUrl", url);
						startActivity(webIntent);
					}
				} else {
					Intent webIntent = new Intent(activity,
							CordovaWebActivity.class);
					webIntent.putExtra("loadUrl", url);
					startActivity(webIntent);
				}
			}
		}
	}

	/**
	 * Field initializers run at construction, so this exists before initData passes it to the menu
	 * query.
	 */
	private Handler refreshHandler = new MenuRefreshHandler(this);

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// currentPage drives onItemClick, and exactly one dot, the one at the new page, ends up
		// selected.
		currentPage = arg0;
		for (int i = 0; i < pageDots.size(); i++) {
			if (i == arg0) {
				pageDots.get(i).setSelected(true);
			} else {
				pageDots.get(i).setSelected(false);
			}
		}
	}
}
