/*
 * Shows a map centred on one branch, whose coordinates arrive as the string extras branchLttd and
 * branchLgtd, and lets the user ask for transit, driving or walking routes to it. onCreate sets up
 * the map manager, the map view, the location client and the title bar itself, so the base-class
 * hooks stay empty. The lifecycle callbacks pass pause, resume, state saving and destruction on to
 * the map view, the map manager and the location client. Routes start from localLatitude and
 * localLongitude, which this class never assigns, so they stay 0 until set from outside.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.brirevia.mbank.R;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

public class WebSiteMapActivity extends YTBaseActivity implements View.OnClickListener {

	/**
	 * Created in onCreate, started in onResume, stopped in onPause, then destroyed and set to null
	 * in onDestroy. The null checks cover calls made after that.
	 */
	private BMapManager mapManager = null;
	/**
	 * 百度地图view
	 */
	MapView mapView = null;
	/**
	 * MK搜索类，用于路线搜索
	 */
	private MKSearch mkSearch = null;
	/**
	 * 本地经纬度
	 */
	double localLatitude;
	double localLongitude;
	/**
	 * 所点击的网点经纬度
	 */
	private double branchLatitude;
	private double branchLongitude;

	private LocationClient locationClient = null;
	private TitleBar titleBar;

	Context appContext;// 整体上下文

	private Button transitButton;
	private Button drivingButton;
	private Button walkingButton;

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();
		mapManager = new BMapManager(getApplicationContext());
		// 如果使用地图SDK，请初始化地图Activity
		mapManager.init(MyApplication.apiKey, new BaiduMapGeneralListener(this));

		Intent startIntent = getIntent();
		// Both extras must be present and hold decimal text. A missing one makes toString throw
		// NullPointerException, and text that cannot be parsed makes Double.valueOf throw
		// NumberFormatException.
		branchLatitude = Double.valueOf(startIntent.getStringExtra("branchLttd").toString());
		branchLongitude = Double.valueOf(startIntent.getStringExtra("branchLgtd").toString());

		setContentView(R.layout.activity_web_site_map);

		mapView = (MapView) findViewById(R.id.bmapView);
		transitButton = (Button) findViewById(R.id.transitRoutesButton);
		drivingButton = (Button) findViewById(R.id.drivingRoutesButton);
		walkingButton = (Button) findViewById(R.id.walkingRoutesButton);

		transitButton.setOnClickListener(this);
		drivingButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);

		locationClient = new LocationClient(this);
		LocationClientOption locationOption = new LocationClientOption();
		// 打开GPS
		locationOption.setOpenGps(true);
		// bd09ll asks the location SDK for latitude and longitude in the map SDK's coordinate
		// system.
		locationOption.setCoorType("bd09ll");
		locationOption.setPriority(2);
		// 4秒
		locationOption.setScanSpan(4000);
		locationClient.setLocOption(locationOption);
		locationClient.registerLocationListener(new WebSiteMapLocationListener(this));
		locationClient.start();
		// start begins the periodic updates every 4000 ms, and requestLocation asks for one fix
		// now. Results go to WebSiteMapLocationListener.
		locationClient.requestLocation();

		// 设置控件
		mapView.setBuiltInZoomControls(true);
		// 移动到地图中心
		MapController mapController = mapView.getController();
		// GeoPoint takes microdegrees: a latitude of 30.5 becomes 30500000, and the int cast drops
		// any further fraction.
		mapController.setCenter(new GeoPoint((int) (branchLatitude * 1E6), (int) (branchLongitude * 1E6)));

		// The overlay list is cleared, then a MyLocationOverlay is placed at the branch's
		// coordinates rather than the device's, so the marker shows the destination.
		mapView.getOverlays().clear();
		MyLocationOverlay myLocation = new MyLocationOverlay(mapView);
		LocationData ld = new LocationData();
		ld.latitude = branchLatitude;
		ld.longitude = branchLongitude;
		myLocation.setData(ld);
		mapView.getOverlays().add(myLocation);
		mapView.refresh();

		mapController.setZoom(15);// 地图的倍数

		View titleView = findViewById(R.id.titleBar);
		titleBar = new TitleBar(this, titleView);
		titleBar.setTitle("地图显示");
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed first, then the manager, which is nulled so the later null
		// checks skip it.
		mapView.destroy();
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing stops the map manager and the periodic location updates, and onResume restarts
		// both.
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 绘制路线
	 *
	 * @param type
	 *            路线类型
	 */
	private void drawRoute(int type) {
		String a = "wwwwwwwwwwww";
		a += localLatitude;
		String b = "wwwwwwww";
		b += localLongitude;

		// 移动到地图中心
		MapController mapController = mapView.getController();
		// Recentres on the stored local position, which is 0,0 if nothing has set it.
		mapController.setCenter(new GeoPoint((int) (localLatitude * 1E6), (int) (localLongitude * 1E6)));
		mapController.setZoom(15);

		MKPlanNode start = new MKPlanNode();
		// 用定位点做为起点
		start.pt = new GeoPoint((int) (localLatitude * 1E6), (int) (localLongitude * 1E6));
		MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int) (branchLatitude * 1E6), (int) (branchLongitude * 1E6));

		// A new MKSearch is created and bound to mapManager on each call, and its results go to
		// WebSiteMapSearchListener.
		mkSearch = new MKSearch();
		// 用于监听检索结果
		mkSearch.init(mapManager, new WebSiteMapSearchListener(this));
		// 公交搜索
		if (type == 1) {
			// Transit search takes a city name, passed here as a fixed literal. Driving and
			// walking pass null for their city arguments, and a type other than 1 to 3 builds the
			// nodes but starts no search.
			mkSearch.transitSearch("成都市", start, end);
		}
		// 驾车搜索
		if (type == 2) {
			mkSearch.drivingSearch(null, start, null, end);
		}
		// 步行搜索
		if (type == 3) {
			mkSearch.walkingSearch(null, start, null, end);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transitRoutesButton:
			drawRoute(1);
			break;
		case R.id.drivingRoutesButton:
			drawRoute(2);
			break;
		case R.id.walkingRoutesButton:
			drawRoute(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected final int getLayoutId() {
		// Returns 0 and leaves the other hooks empty, because onCreate already sets the content
		// view and binds the views itself.
		return 0;
	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

	}
}
