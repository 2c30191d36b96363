/*
 * Screen for finding branches, ATMs, cash points and merchants around the user's last stored
 * coordinates, or within a chosen region. Filter buttons in onClick update the shared query fields
 * branchDistance, branchType and merchantType and the paging fields, then call queryBranchList,
 * which posts a JSON request whose reply goes to WebSiteListResponseHandler. queryRegionList and
 * searchBranches post the region and name queries in the same way, each to its own response
 * handler. The pull-to-refresh list, the sliding menu and the three collapsible filter panels all
 * feed these same fields, and initData issues the first query.
 */
package com.brirevia.mbank.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.adapter.BranchListAdapter;
import com.brirevia.mbank.adapter.CityListAdapter;
import com.brirevia.mbank.adapter.NearbyListAdapter;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.WebSitListInfo;
import com.brirevia.mbank.entity.WebSiteCityListVo;
import com.brirevia.mbank.entity.WebSiteFujinListVo;
import com.brirevia.mbank.entity.WebSiteListVo;
import com.brirevia.mbank.entity.WebSiteSearchListVo;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.view.MenuPanel;
import com.brirevia.mbank.view.SlidingMenuPanel;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without private can be reached by the listener and handler classes in this package, which
 * receive this instance. The static helpers below likewise act on an instance passed in.
 */
public class WebSiteFoundActivity extends YTBaseActivity implements
		View.OnClickListener, SlidingMenu.OnClosedListener {
	/**
	 * 周边搜索列表 容器
	 */
	LinearLayout listContainer;

	private View overlayView;
	private ImageView bankArrow;
	private ImageView nearbyArrow;
	private ImageView cityArrow;
	TextView nearbyDistanceText;// 距离搜索标签
	TextView bankText;// 银行类型标签
	TextView cityText;// 城市搜索标签
	// 指示tab选中状态
	private TextView tabIndicator;

	private TextView titleText;
	private TextView localCityText;

	/**
	 * 列表
	 */
	ListView branchListView;
	PullToRefreshListView refreshListView;
	CityListAdapter webSiteListAdapter;
	private Button foodButton;// 美食
	private Button merchantTwoButton;// 酒店
	private Button entertainmentButton;// 休闲娱乐
	private Button shoppingButton;// 购物
	private Button lifeServiceButton;// 生活服务
	private Button beautyButton;// 丽人
	private Button travelButton;// 旅游
	private Button otherButton;// 其他
	ListView cityListView;
	NearbyListAdapter cityAdapter;
	/**
	 * 查询网点列表结果
	 */
	String siteListCode;
	/**
	 * queryRegionList empties this before each region request.
	 */
	String cityQueryResult;
	/**
	 * searchBranches empties this and searchCode before each search request.
	 */
	String searchMsg;
	String searchCode;
	WebSiteCityListVo cityListVo;
	WebSiteFujinListVo fujinListVo;
	WebSiteListVo siteListVo;
	WebSiteSearchListVo searchListVo;
	BranchListAdapter searchAdapter;
	/**
	 * page_model,0-更新，1-往后翻
	 */
	int pageMode;
	// 条件数据
	final int initialPage = 0;// 初始页
	/**
	 * "0" is also the value allBranchButton sets, so the first query covers every branch type.
	 * merchantType stays empty until the merchant tab or a merchant button sets it.
	 */
	String branchType = "0";// 银行类型
	String merchantType = "";// 商户类型
	/**
	 * 机具列表，即网点列表
	 */
	List<WebSitListInfo> siteList;
	Gson gson = new Gson();// 解析用
	/**
	 * Rows per request. queryBranchList sends offset = (pageNumber - 1) * pageSize, so page 3
	 * starts at row 20.
	 */
	int pageSize = 10;// 每页行数
	private int pageOffset = 0;// 页起始
	/**
	 * Starts at 1. The distance buttons, showTitle and refreshList set it back to 1, and
	 * loadNextPage increments it.
	 */
	int pageNumber = 1;// 页号

	/**
	 * refreshList and loadNextPage write the literals 0 and 1 into pageMode, which match these two
	 * constants.
	 */
	private final int modeRefresh = 0;// 更新模式
	private final int modeLoadMore = 1;// 往后翻模式
	/**
	 * When false, queryBranchList skips the loader. refreshList and loadNextPage clear it, and in
	 * this class only enableProgress sets it back, so later filter queries also run without the
	 * loader until enableProgress is called.
	 */
	boolean showProgress = true;
	String branchName = "";// 模糊查询条件
	/**
	 * response handler
	 */
	Handler uiHandler = new WebSiteFoundHandler(this);

	/** 当前用户所在位置经纬度 */
	String userLatitude;
	/**
	 * Read once in initData from stored preferences, empty if none was saved, and sent as strings
	 * with every branch and search query.
	 */
	String userLongitude;

	/**
	 * 周边机构的搜索范围
	 */
	private String branchDistance;
	private Button branchTabButton;
	private Button merchantTabButton;
	private String localCity;
	private Button distance500Button;// 500米
	private Button distance1000Button;// 1000米
	private Button distance2000Button;// 2000米
	private Button distance5000Button;// 5000米

	/**
	 * below the variables are active when user selects city from city list
	 */
	String provinceId = "510000";
	/**
	 * Together with provinceId, these identify the region that searchBranches sends. cityId and
	 * areaId stay empty until something assigns them.
	 */
	String cityId = "";
	String areaId = "";
	String siteListMsg;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_web_site_found;
	}

	SlidingMenu slidingMenu;
	/**
	 * 侧边菜单
	 */
	private MenuPanel menuPanel;
	private ImageButton menuButton;
	private Button backButton;
	private Button branchTypeButton;// 营业网点
	private Button atmButton;// atm
	private Button cashButton;// 取款点
	private Button allBranchButton;// 全部网点
	private Button allMerchantButton;// 全部商户

	private RelativeLayout nearbyPanel;// 银行标签
	private RelativeLayout nearbyTab;// 距离标签
	private RelativeLayout cityTab;// 城市标签
	private LinearLayout branchPanel;// 银行tab项
	private LinearLayout merchantPanel;// 商户tab项
	private LinearLayout filterPanel;// 过滤选项容器
	private LinearLayout nearbyFilterPanel;// 距离过滤
	private LinearLayout bankFilterPanel;// 银行过滤选项
	private LinearLayout cityFilterPanel;// 城市过滤选项
	private LinearLayout cityTabLayout;// 返回当前城市tab

	/**
	 * At most one of these flags is true after onClick, because each panel toggle calls
	 * resetFilterPanels, which clears all three, before opening its own panel.
	 */
	private Boolean nearbyExpanded = false;// 距离选项是否被展开
	private Boolean bankExpanded = false;// 银行选项是否被展开
	private Boolean cityExpanded = false;// 城市选项是否被展开

	/**
	 * Binds views and builds the sliding menu. initListeners dereferences the buttons bound here,
	 * so it must not run before this method.
	 */
	@Override
	protected final void initViews() {
		// SlidingMenu的默认设置
		slidingMenu = new SlidingMenu(this);
		// TOUCHMODE_MARGIN lets a drag open the menu only from the screen edge, within the
		// threshold set on the next line.
		slidingMenu.setMode(SlidingMenu.RIGHT);// 设置右滑菜单
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setTouchmodeMarginThreshold(8);
		slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.web_site_search_menu);
		// 菜单面板类
		menuPanel = new SlidingMenuPanel(this, slidingMenu.getMenu(), uiHandler);
		slidingMenu.setBehindCanvasTransformer(new WebSiteFoundMenuScaleInTransformer(this));
		slidingMenu.setAboveCanvasTransformer(new WebSiteFoundMenuScaleOutTransformer(this));

		menuButton = (ImageButton) findViewById(R.id.sitefound_menu);
		backButton = (Button) findViewById(R.id.sitefound_back);
		titleText = (TextView) findViewById(R.id.website_search_titletext);
		titleText.setText("查周边");

		refreshListView = (PullToRefreshListView) findViewById(R.id.siteListView);
		// BOTH enables pull-down and pull-up, and both gestures go to WebSiteFoundRefreshListener.
		// refreshList and loadNextPage are the static helpers for the two directions.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new WebSiteFoundRefreshListener(this));
		refreshListView.setOnItemClickListener(new WebSiteListItemClickListener(this));

		// Tapping this overlay only collapses the filter panels; see the off_layout case in
		// onClick.
		overlayView = findViewById(R.id.off_layout);
		overlayView.setOnClickListener(this);

		filterPanel = (LinearLayout) findViewById(R.id.filterPanel);
		tabIndicator = (TextView) findViewById(R.id.tabIndicator);
		branchTabButton = (Button) findViewById(R.id.branchTabButton);
		merchantTabButton = (Button) findViewById(R.id.merchantTabButton);
		merchantTabButton.setOnClickListener(this);
		// 距离
		bankArrow = (ImageView) findViewById(R.id.titleArrow);

		// Clicks on this view arrive in onClick as R.id.titlePanel, which toggles the distance
		// filter. bankArrow, bound just above, changes only when the bank panel opens or is reset.
		nearbyTab = (RelativeLayout) findViewById(R.id.titlePanel);
		nearbyTab.setOnClickListener(this);

		// This list is bound to R.id.distnacelist, and its taps go to
		// WebSiteFujinItemClickListener.
		cityListView = (ListView) findViewById(R.id.distnacelist);

		nearbyArrow = (ImageView) findViewById(R.id.nearbyArrow);

		listContainer = (LinearLayout) findViewById(R.id.list_container);

		nearbyFilterPanel = (LinearLayout) findViewById(R.id.nearbyFilter);
		nearbyDistanceText = (TextView) findViewById(R.id.nearbyText);

		cityListView.setOnItemClickListener(new WebSiteFujinItemClickListener(this));

		// 银行
		nearbyPanel = (RelativeLayout) findViewById(R.id.bankTab);
		// nearbyPanel is the bankTab view, and its clicks toggle the bank filter panel in onClick.
		nearbyPanel.setOnClickListener(this);
		bankFilterPanel = (LinearLayout) findViewById(R.id.bankFilterPanel);
		branchPanel = (LinearLayout) findViewById(R.id.branchPanel);
		merchantPanel = (LinearLayout) findViewById(R.id.merchantPanel);
		bankText = (TextView) findViewById(R.id.bankText);
		allMerchantButton = (Button) findViewById(R.id.allMerchantButton);
		foodButton = (Button) findViewById(R.id.merchantType1Button);
		merchantTwoButton = (Button) findViewById(R.id.merchantType2Button);
		entertainmentButton = (Button) findViewById(R.id.merchantType3Button);
		shoppingButton = (Button) findViewById(R.id.merchantType4Button);
		lifeServiceButton = (Button) findViewById(R.id.merchantType5Button);
		beautyButton = (Button) findViewById(R.id.merchantType6Button);
		travelButton = (Button) findViewById(R.id.merchantType7Button);
		otherButton = (Button) findViewById(R.id.merchantType8Button);

		distance500Button = (Button) findViewById(R.id.distance500Button);
		distance1000Button = (Button) findViewById(R.id.distance1000Button);
		distance2000Button = (Button) findViewById(R.id.distance2000Button);
		distance5000Button = (Button) findViewById(R.id.distance5000Button);

		allBranchButton = (Button) findViewById(R.id.allBranchButton);
		branchTypeButton = (Button) findViewById(R.id.branchTypeButton);
		atmButton = (Button) findViewById(R.id.atmButton);
		cashButton = (Button) findViewById(R.id.cashButton);
		cityTabLayout = (LinearLayout) findViewById(R.id.currentcity_tab);
		localCityText = (TextView) findViewById(R.id.curcity_list);

		// Falls back to an empty string when no city was stored, which leaves both city labels
		// blank.
		localCity = SharedPrefs.getStringOrDefault("sp_local_city", "");
		localCityText.setText(localCity);
		// 当前城市 城市
		cityFilterPanel = (LinearLayout) findViewById(R.id.cityFilterPanel);
		cityTab = (RelativeLayout) findViewById(R.id.currentTab);
		cityTab.setOnClickListener(this);
		branchListView = (ListView) findViewById(R.id.branchlistData);

		cityArrow = (ImageView) findViewById(R.id.cityArrow);
		cityText = (TextView) findViewById(R.id.cityText);
		if (localCity != null) {
			cityText.setText(localCity);
		}
		branchListView.setOnItemClickListener(new WebSiteCityItemClickListener(this));
	}

	@Override
	protected final void initListeners() {
		// merchantTabButton already got this listener in initViews; setting it again replaces it
		// with the same one.
		branchTabButton.setOnClickListener(this);
		merchantTabButton.setOnClickListener(this);
		allBranchButton.setOnClickListener(this);
		branchTypeButton.setOnClickListener(this);
		atmButton.setOnClickListener(this);
		cashButton.setOnClickListener(this);
		allMerchantButton.setOnClickListener(this);
		foodButton.setOnClickListener(this);
		merchantTwoButton.setOnClickListener(this);
		entertainmentButton.setOnClickListener(this);
		shoppingButton.setOnClickListener(this);
		lifeServiceButton.setOnClickListener(this);
		beautyButton.setOnClickListener(this);
		travelButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);

		menuButton.setOnClickListener(this);
		// onClosed is empty, so closing the menu triggers nothing in this class.
		slidingMenu.setOnClosedListener(this);
		backButton.setOnClickListener(this);
		cityTabLayout.setOnClickListener(this);

		distance500Button.setOnClickListener(this);
		distance1000Button.setOnClickListener(this);
		distance2000Button.setOnClickListener(this);
		distance5000Button.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		userLatitude = SharedPrefs.getStringOrDefault(
				"sp_last_local_latitude", "");
		userLongitude = SharedPrefs.getStringOrDefault(
				"sp_last_local_longitude", "");
		siteList = new ArrayList<WebSitListInfo>();
		// 初始化查询范围
		branchDistance = "10000";
		// The first query uses the radius "10000", set before any distance button can choose 500
		// to 5000, together with branchType "0" and an empty merchantType.
		queryBranchList();
	}

	/**
	 * 查询网点信息列表
	 */
	final void queryBranchList() {
		// loader is inherited from the base activity and is shown only while showProgress is true.
		if (showProgress) {
			loader.show();
		}
		// Example: pageNumber 2 with pageSize 10 gives offset 10, the eleventh row.
		pageOffset = (pageNumber - 1) * pageSize;
		// Emptied here so that, while this request is pending, the field holds no code from an
		// earlier reply.
		siteListCode = "";
		// 获取Http请求类
		NSMeapHttpClient httpCient = HttpHelper.createClient(activity);
		// 获取接口类
		final NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		// All three queries in this class use the same interface and method. They differ only in
		// service_id and the fields of the record.
		httpRequest.getHead().setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject record = new JSONObject();
		try {
			record.put("pageSize", pageSize);
			record.put("offset", pageOffset);
			record.put("branchLttd", userLatitude);
			record.put("branchLgtd", userLongitude);
			// The radius goes out as the string set by initData or by a distance button.
			record.put("branchDstans", branchDistance);
			record.put("branchType", branchType);
			record.put("merchantType", merchantType);
			record.put("service_id", "ebcp_map_qry_0001");
			record.put("behavCode", BehaviorCode.TRAN_SHFW_0002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole record travels as one JSON string under the "data" parameter.
		httpRequest.getBody().putParameter("data", record.toString());
		httpRequest.getBody().getDataBean().getDataBeanKeyValues();
		// 设置响应监听器
		WebSiteListResponseHandler responseListener = new WebSiteListResponseHandler(
				this, httpRequest, activity);

		// A failure to post is only printed and is not rethrown to the caller.
		try {
			httpCient.post(httpRequest, responseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按上级编号查询区域列表
	 */
	static void queryRegionList(WebSiteFoundActivity foundActivity, int type, String parentId) {
		// Loads the child regions of parentId and clears only cityQueryResult. type is passed
		// unchanged to WebSiteCityFujinResponseHandler.
		foundActivity.loader.show();
		foundActivity.cityQueryResult = "";
		NSMeapHttpClient httpClient = HttpHelper.createClient(foundActivity.activity);
		final NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		httpRequest.getHead().setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject record = new JSONObject();
		try {
			// parentId is the only selector sent; there is no paging or location in this request.
			record.put("parentId", parentId);
			record.put("service_id", "ebcp_map_qry_0004");
			record.put("behavCode", BehaviorCode.TRAN_SHFW_0002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.getBody().putParameter("data", record.toString());
		httpRequest.getBody().getDataBean().getDataBeanKeyValues();
		// 设置响应监听器
		WebSiteCityFujinResponseHandler responseListener = new WebSiteCityFujinResponseHandler(
				foundActivity, httpRequest, foundActivity.activity, type);

		try {
			httpClient.post(httpRequest, responseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按所选区域和网点名称查询网点
	 */
	static void searchBranches(WebSiteFoundActivity foundActivity) {
		// Sends the selected region, branchName, user location and type filters, with no paging
		// fields. It clears searchMsg and searchCode but not cityQueryResult.
		foundActivity.loader.show();
		foundActivity.searchMsg = "";
		foundActivity.searchCode = "";
		NSMeapHttpClient httpClient = HttpHelper.createClient(foundActivity.activity);
		final NSMeapHttpRequest httpRequest = HttpHelper.createRequest();
		httpRequest.getHead().setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject record = new JSONObject();
		try {
			record.put("provId", foundActivity.provinceId);
			record.put("cityId", foundActivity.cityId);
			record.put("areaId", foundActivity.areaId);
			record.put("branchName", foundActivity.branchName);
			// This request names the coordinates userLttd and userLgtd, while queryBranchList
			// sends the same values as branchLttd and branchLgtd.
			record.put("userLttd", foundActivity.userLatitude);
			record.put("userLgtd", foundActivity.userLongitude);
			record.put("branchType", foundActivity.branchType);
			record.put("merchantType", foundActivity.merchantType);
			record.put("service_id", "ebcp_map_qry_0002");
			record.put("behavCode", BehaviorCode.TRAN_SHFW_0002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpRequest.getBody().putParameter("data", record.toString());
		// 设置响应监听器
		WebSiteSearchResponseHandler responseListener = new WebSiteSearchResponseHandler(
				foundActivity, httpRequest, foundActivity.activity);

		try {
			httpClient.post(httpRequest, responseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新：从第一页重新查询
	 */
	static void refreshList(WebSiteFoundActivity foundActivity) {
		// Page 1 gives offset 0, and 0 is the modeRefresh value. showProgress is cleared before
		// queryBranchList reads it.
		foundActivity.showProgress = false;
		foundActivity.pageNumber = 1;
		foundActivity.pageMode = 0;
		foundActivity.queryBranchList();
	}

	/**
	 * 上拉加载：查询下一页
	 */
	static void loadNextPage(WebSiteFoundActivity foundActivity) {
		foundActivity.showProgress = false;
		// Example: from page 2 this moves to page 3, so queryBranchList asks for offset 20 with
		// pageMode 1, the modeLoadMore value.
		foundActivity.pageNumber++;
		foundActivity.pageMode = 1;
		foundActivity.queryBranchList();
	}

	/**
	 * In this class, this is the only way to show the loader again after a refresh or load-more
	 * has cleared showProgress.
	 */
	static void enableProgress(WebSiteFoundActivity foundActivity) {
		foundActivity.showProgress = true;
	}

	/**
	 * Collapses all three filter panels, points every arrow down, restores the black labels and
	 * the indicator's resting colour value, and clears the expanded flags. Every panel toggle
	 * relies on it to close the other panels first.
	 */
	public final void resetFilterPanels() {
		filterPanel.setVisibility(View.GONE);
		bankFilterPanel.setVisibility(View.GONE);
		nearbyFilterPanel.setVisibility(View.GONE);
		cityFilterPanel.setVisibility(View.GONE);
		bankArrow.setBackgroundResource(R.drawable.website_filter_arrow_down);
		nearbyArrow.setBackgroundResource(R.drawable.website_filter_arrow_down);
		cityArrow.setBackgroundResource(R.drawable.website_filter_arrow_down);
		nearbyDistanceText.setTextColor(Color.BLACK);
		bankText.setTextColor(Color.BLACK);
		cityText.setTextColor(Color.BLACK);
		tabIndicator.setBackgroundColor(-2563348);

		nearbyExpanded = false;
		bankExpanded = false;
		cityExpanded = false;
	}

	/**
	 * 在列表里显示网点/商户信息
	 */
	private void showTitle(String title) {
		// 更新列表
		pageNumber = 1;
		pageMode = modeRefresh;
		// The query is sent before the panels collapse and the label changes. Branch and merchant
		// choices both write their title into bankText, and branchDistance keeps its current
		// value.
		queryBranchList();
		resetFilterPanels();
		bankText.setText(title);
	}

	/**
	 * 重载点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回退 菜单按钮
		case R.id.sitefound_back:
			finish();
			break;
		case R.id.sitefound_menu:
			resetFilterPanels();
			slidingMenu.toggle();
			break;
		case R.id.off_layout:
			resetFilterPanels();
			break;
		// 切换tab
		case R.id.titlePanel:
			// The flag is read before resetFilterPanels clears it. Without that, the toggle would
			// see false every time, so it would always open and a second tap could never close the
			// panel.
			boolean openNearby = !nearbyExpanded;
			resetFilterPanels();
			if (openNearby) {
				filterPanel.setVisibility(View.VISIBLE);
				nearbyFilterPanel.setVisibility(View.VISIBLE);
				nearbyArrow.setBackgroundResource(R.drawable.website_filter_arrow_up);
				nearbyDistanceText.setTextColor(-32256);
				tabIndicator.setBackgroundColor(-32256);
				nearbyExpanded = true;
			}
			break;
		case R.id.bankTab:
			boolean openBank = !bankExpanded;
			resetFilterPanels();
			if (openBank) {
				filterPanel.setVisibility(View.VISIBLE);
				bankFilterPanel.setVisibility(View.VISIBLE);
				bankArrow.setBackgroundResource(R.drawable.website_filter_arrow_up);
				bankText.setTextColor(-32256);
				tabIndicator.setBackgroundColor(-32256);
				bankExpanded = true;
			}

			break;
		case R.id.currentTab:
			boolean openCity = !cityExpanded;
			resetFilterPanels();
			if (openCity) {
				filterPanel.setVisibility(View.VISIBLE);
				cityFilterPanel.setVisibility(View.VISIBLE);
				cityArrow.setBackgroundResource(R.drawable.website_filter_arrow_up);
				cityText.setTextColor(-32256);
				tabIndicator.setBackgroundColor(-32256);
				cityExpanded = true;
			}

			break;
		// 距离搜索
		case R.id.distance500Button:
			// Each distance button restarts paging at page 1 in refresh mode and keeps the current
			// type filters. The label shows the bare number only.
			branchDistance = "500";
			pageNumber = 1;
			pageMode = modeRefresh;
			queryBranchList();
			resetFilterPanels();
			// 更新标签
			nearbyDistanceText.setText("500");

			break;
		case R.id.distance1000Button:
			branchDistance = "1000";
			pageNumber = 1;
			pageMode = modeRefresh;
			queryBranchList();
			resetFilterPanels();
			// 更新标签
			nearbyDistanceText.setText("1000");

			break;
		case R.id.distance2000Button:
			branchDistance = "2000";
			pageNumber = 1;
			pageMode = modeRefresh;
			queryBranchList();
			resetFilterPanels();
			// 更新标签
			nearbyDistanceText.setText("2000");

			break;
		case R.id.distance5000Button:
			branchDistance = "5000";
			pageNumber = 1;
			pageMode = modeRefresh;
			queryBranchList();
			resetFilterPanels();
			// 更新标签
			nearbyDistanceText.setText("5000");

			break;
		// 银行 过滤项
		case R.id.branchTabButton:
			// Switching tabs changes only the type fields and the visible panel. No query runs
			// until a button inside the panel is chosen.
			branchTabButton
					.setBackgroundResource(R.color.white);
			merchantTabButton
					.setBackgroundResource(R.color.website_tab_normal);

			branchType = "1";
			merchantType = "";

			branchPanel.setVisibility(View.VISIBLE);
			merchantPanel.setVisibility(View.GONE);

			break;
		case R.id.merchantTabButton:
			merchantTabButton
					.setBackgroundResource(R.color.white);
			branchTabButton
					.setBackgroundResource(R.color.website_tab_normal);

			// The merchant tab sends branchType "4" with merchantType "0", the same value that
			// allMerchantButton sets.
			branchType = "4";
			merchantType = "0";

			branchPanel.setVisibility(View.GONE);
			merchantPanel.setVisibility(View.VISIBLE);

			break;
		// Branch buttons change only branchType and merchant buttons only merchantType, so each
		// keeps the other field's value from the last tab switch.
		case R.id.allBranchButton:
			branchType = "0";
			showTitle("全部网点");
			break;
		case R.id.branchTypeButton:
			branchType = "1";
			showTitle("营业网点");
			break;
		case R.id.atmButton:
			branchType = "2";
			showTitle("ATM");
			break;
		case R.id.cashButton:
			branchType = "3";
			showTitle("取款点");
			break;
		case R.id.allMerchantButton:
			merchantType = "0";
			showTitle("全部商户");
			break;
		case R.id.merchantType1Button:
			merchantType = "1";
			showTitle("美食");
			break;
		case R.id.merchantType2Button:
			merchantType = "2";
			showTitle("酒店");
			break;
		case R.id.merchantType3Button:
			merchantType = "3";
			showTitle("休闲娱乐");
			break;
		case R.id.merchantType4Button:
			merchantType = "4";
			showTitle("购物");
			break;
		case R.id.merchantType5Button:
			merchantType = "5";
			showTitle("生活服务");
			break;
		case R.id.merchantType6Button:
			merchantType = "6";
			showTitle("丽人");
			break;
		case R.id.merchantType7Button:
			merchantType = "7";
			showTitle("旅游");
			break;
		case R.id.merchantType8Button:
			merchantType = "8";
			showTitle("其他");
			break;
		default:
			break;
		}
	}

	/**
	 * Required by SlidingMenu.OnClosedListener; closing the menu triggers nothing here.
	 */
	@Override
	public void onClosed() {
	}
}
