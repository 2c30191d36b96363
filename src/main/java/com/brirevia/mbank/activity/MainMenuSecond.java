/*
 * Shows a popup second-level menu whose entries are picked by the "from" intent extra, laid out as
 * pages of up to six icons in three-column grids inside a ViewPager, with one dot per page.
 * initListeners turns the matching name, icon and path arrays into MenuInfo items and slices them
 * into menuGroups. onPageSelected keeps currentPage and the dots in step, and onItemClick reads
 * the tapped item from menuGroups at currentPage to choose a toast, the QR scanner, a login
 * screen, a single-sign-on launch or a web page. Content scales and fades in on open, and both the
 * back key and a tap on the empty area run one guarded collapse animation before finishing.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.fenletro.app.zxing.MipcaActivityCapture;
import com.brirevia.mbank.R;
import com.brirevia.mbank.adapter.ViewPagerAdapter;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.MenuInfo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.adapter.MenuAdapter;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.security.crypto.FileNameResolver;
import com.brinevik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页二级页面
 */
public class MainMenuSecond extends YTBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Overwritten on each pass of the page loop in initListeners, so after setup these two refer
	 * only to the last page built.
	 */
	private MenuAdapter gridAdapter;
	private GridView gridView;   //每一个都是GridView
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;  //ViewPager是由多个GridView组成
	private List<MenuInfo> menuItems; //menuItems用来接菜单信息
	/**
	 * Each inner list is a subList view of menuItems covering one page; onItemClick indexes it by
	 * currentPage and then by grid position.
	 */
	private List<List<MenuInfo>> menuGroups;//按页分组的菜单信息
	private List<View> pageViews;  //View有多个GridView组成
	/**
	 * One dot per page, in the same order as pageViews, so dot i belongs to page i.
	 */
	private List<Button> pageIndicators;
	private LinearLayout indicatorLayout;  //页面指示点容器
	private View contentView;
	private LinearLayout closeView;
	/**
	 * Set on the first close request so that repeated back presses or taps neither restart the
	 * collapse animation nor queue a second finish message.
	 */
	boolean closing;
	private final String emptyText = "";
	/**
	 * The names, icons and paths arrays of a group are parallel: entry i of each describes one
	 * menu item, and loadMenu indexes icons and paths by the names index, so they must be at least
	 * as long as names.
	 */
	private  String[] payingNames = { "转账","资金归集","随e转","收费易", "AA收付款","二维码支付","红包"
			,"电子回单","摇一摇转账","转账通讯录"};//每一个GridView中需加载的menu名字
	private  String[] payingIcons = { "second_menu_07",//图标名称
			"second_menu_08", "second_menu_09", "second_menu_10",
			"second_menu_11","second_menu_12", "second_menu_13", "second_menu_14", "second_menu_15","second_menu_16" };
	/**
	 * Path values steer onItemClick: empty gives a coming-soon toast, "gotoQRCode" opens the
	 * scanner, the three *Search tokens in travelPaths go through login or single sign-on, and
	 * anything else opens as a web page.
	 */
	private  String[] payingPaths =  { "page/mbank/zhuanz/main.html", //跳转页面
		    "page/mbank/zijinguiji/index.html",
            "page/mbank/suiyizhuan/faqi/faqi.html",
            "",// 收费易
            "",// AA收付款
            "gotoQRCode",// 二维码支付
            "",// 红包
            "",//电子回单
            "",// 摇一摇转账
            "page/mbank/transpayee/list.html"};

     //贷款服务
	private  String[] creditNames = { "我的贷款", "贷款产品", "贷款申请","申请进度","我要放款","我要还款"};
	
	private  String[] creditIcons = { "second_menu_21",
			"second_menu_22", "second_menu_23", "second_menu_24","second_menu_35","second_menu_34" };
	private  String[] creditPaths =  { "page/mbank/daikuanfw/daikuancx/prodList.html",
            "page/mbank/daikuanfw/dkchanpin/prodList.html",
            "page/mbank/daikuanfw/yqsq/gerensq.html",
            "page/mbank/daikuanfw/shenqingcx/sqList.html",
            "page/mbank/daikuanfw/fangkuan/fangkuanht.html",
            "page/mbank/daikuanfw/zaixianhk/huankuan.html"}; 
	
	//理财超市
	private  String[] manageNames = { "理财超市", "我的购买", "我的预约","历史交易"};
	
	private  String[] manageIcons = { "second_menu_17",
			"second_menu_18", "second_menu_19", "second_menu_20" };
	private  String[] managePaths = {"page/mbank/licai/prodList.html",
			"page/mbank/licai/mybuy.html",
            "page/mbank/licai/myyy.html",
            "page/mbank/licai/histpage.html"};
	
	//生活缴费
	private  String[] payforNames ={ "水费", "电费","燃气费", "中国电信","中国移动","历史缴费明细"};
	
	private  String[] payforIcons = { "life_01",
			"life_02", "life_04", "life_07","life_08","life_09"};
	private  String[] payforPaths = { "page/mlife/jiaofei/jiaofei.html?ywlx=3",
		    "page/mlife/jiaofei/jiaofei.html?ywlx=2",
            "page/mlife/jiaofei/jiaofei.html?ywlx=5",
            "page/mlife/jiaofei/jiaofei.html?ywlx=1",
            "page/mlife/jiaofei/jiaofei.html?ywlx=4",
            "page/mzone/wdjf/search.html"};
		
	//出行
	private  String[] travelNames = { "汽车票","火车票","酒店", "飞机票"};
	private  String[] travelIcons = {"second_menu_01","second_menu_02",
			"second_menu_03", "second_menu_04" };
	/**
	 * homeUrl() runs while the activity instance is being constructed, so the time and sign in
	 * this entry are fixed at that moment, not at click time.
	 */
	private  String[] travelPaths =  { homeUrl(),
            "TrainSearch","HotelSearch","FlightSearch"};
	
	//游戏充值、彩票
    private  String[] gameNames = { "游戏充值","彩票" };
	
	private  String[] gameIcons = { "second_menu_05", "second_menu_06" };
	/**
	 * Both game entries have empty paths, so tapping either one only shows the toast.
	 */
	private  String[] gamePaths =  {"",""};
	
	//签约 9
	private  String[] signNames = { "网上支付","银联在线","短信通知",
			"自助设备转账","跨行查询","跨行支付","本行请求授权","本行授权","签约"};
	
	private  String[] signIcons = { "second_menu_25",
			"second_menu_26","second_menu_27","second_menu_28","second_menu_29",
			"second_menu_30","second_menu_31","second_menu_32","second_menu_33"};
	private  String[] signPaths =  { 
			"page/mzone/qianyue/wszf.html",
			"page/mzone/qianyue/ylzxzf.html",
			"page/mzone/qianyue/dxtz.html",
			"",//自助设备转账
			"",//跨行查询
			"",//跨行支付
			"page/mzone/qianyue/bhzhsqqy.html",
			"page/mzone/qianyue/bhzhsqqyTo.html",
			"page/mzone/qianyue/quqianyue.html" };
	
    /**
     * Items per page; with three columns this makes two rows per page.
     */
    private int pageSize = 6;
    /**
     * Index of the visible page; changed only by onPageSelected and read by onItemClick to find
     * which page's group was tapped.
     */
    private int currentPage = 0;
	/**
	 * Milliseconds for both the opening and closing animations; closeWithAnimation also derives
	 * its finish delay from it.
	 */
	private int animDuration = 400;
	/**
	 * Cleared only when single sign-on is launched for a logged-in user, keeping the menu open;
	 * every other non-empty path closes the menu after navigating.
	 */
	private boolean finishAfterClick;//点击后是否关闭页面

	@Override
	protected final int getLayoutId() {
		return R.layout.second_menu;
	}

	@Override
	protected final void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		contentView = findViewById(R.id.modlue_content);
		closeView = (LinearLayout) findViewById(R.id.empty_col);

		// Grows from zero to full size around the center of the content view.
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(animDuration);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(animDuration);
		// Passing false lets each child keep its own interpolator; the scale and fade run together
		// for animDuration.
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		contentView.startAnimation(animSet);
	}

	@Override
	protected final void initData() {
		// Only wires listeners here: page changes update the dots and a tap on the empty area
		// closes the menu.
		viewPager.setOnPageChangeListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		menuItems = new ArrayList<MenuInfo>();
		pageViews = new ArrayList<View>();

		// The extra picks one group; a value matching none of the branches loads nothing, giving
		// zero pages, no dots and a hidden indicator.
		String from = getIntent().getStringExtra("from");

		if (from.equals("paying")) {
			loadMenu(payingNames, payingIcons, payingPaths);
		} else if (from.equals("payfor")) {
			loadMenu(payforNames, payforIcons, payforPaths);
		} else if (from.equals("travel")) {
			loadMenu(travelNames, travelIcons, travelPaths);
		} else if (from.equals("game")) {
			loadMenu(gameNames, gameIcons, gamePaths);
		} else if (from.equals("crediting")) {
			loadMenu(creditNames, creditIcons, creditPaths);
		} else if (from.equals("manage")) {
			loadMenu(manageNames, manageIcons, managePaths);
		} else if (from.equals("signLists")) {
			loadMenu(signNames, signIcons, signPaths);
		}

		indicatorLayout.removeAllViews();

		menuGroups = new ArrayList<List<MenuInfo>>();
		pageIndicators = new ArrayList<Button>();

		// 分多少页、定页指示点的大小
		int pageCount = menuItems.size() / pageSize;
		// Rounds up. Example: the ten paying items give 10 / 6 = 1, and the remainder 4 adds one,
		// so two pages holding 6 and 4 items.
		if (menuItems.size() % pageSize > 0) {
			pageCount++;
		}

		// getDimension returns pixels, used for both dot width and height; the 10 side margins
		// below are raw pixels too.
		int dp = (int) activity.getResources().getDimension(R.dimen.page_size);//获取所需尺寸
		LayoutParams layout = new LayoutParams(dp, dp);
		layout.setMargins(10, 0, 10, 0);

		int start = 0;
		int end = 0;

		for (int i = 0; i < pageCount; i++) {  //页面数
			// 每页的menu解析
			List<MenuInfo> groupItems = new ArrayList<MenuInfo>();
			end = start + pageSize;

			// Clamps the last page: with ten items the second pass has start 6 and end 12, cut
			// back to 10.
			if (end > menuItems.size()) {
				end = menuItems.size();
			}
			// subList gives a view backed by menuItems, so menuItems must not be structurally
			// changed once the groups are built.
			groupItems = menuItems.subList(start, end);
			menuGroups.add(groupItems);

			gridAdapter = new MenuAdapter(activity, groupItems, false);
			// 创建页面内容
			gridView = (GridView) LayoutInflater.from(activity)
					.inflate(R.layout.gridview, null).findViewById(R.id.grid);
			gridView.setNumColumns(3);// 每行3个
			gridView.setSelector(new ColorDrawable(0x00));//透明的选中背景
			gridView.setAdapter(gridAdapter);//GridView和Adapter绑定后。 GridView主要用来显示图标和项目
			// Every grid shares this listener, so onItemClick does not tell grids apart by parent
			// and relies on currentPage instead.
			gridView.setOnItemClickListener(this);
            pageViews.add(gridView);//每一个GridView加入ViewPager数组中,一般用于存放多个控件
            
			// 新建圆点view：
			Button pageIndicator = new Button(activity);
			pageIndicator.setLayoutParams(layout);  //配置
			pageIndicator.setBackgroundResource(R.drawable.e_page);
			
			// 为全局变量indicatorLayout添加pageIndicator  
			indicatorLayout.addView(pageIndicator);
			pageIndicators.add(pageIndicator);  
			start = start + pageSize;
		}

		if (pageIndicators.size() > 0) {
			// The first dot starts selected to match the initial page 0; onPageSelected moves the
			// selection afterward.
			pageIndicators.get(0).setSelected(true);  //设置选择状态 true被选中，false，未被选中
		}

		// 指示器显示控制
		if (pageCount > 1) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 加载menu
	 */
	private void loadMenu(String[] names, String[] icons, String[] paths) {
		// The module ID is the item's position within the chosen group as a string, e.g. "0" to
		// "9" for the paying group.
		for (int i = 0; i < names.length; i++) {
			MenuInfo item = new MenuInfo();
			item.setModuleID(i + "");//ModulID是模块Id
			item.setModuleName(names[i]);
			item.setPicPath(icons[i]);
			item.setFuncPath(paths[i]);
			// "0" marks the only item that may open without login; every other item gets "1", and
			// onItemClick sends a logged-out user to the login screen first.
			if (paths[i].equals("page/mbank/licai/prodList.html")) {//理财超市是否登录
				item.setIsLogin("0");
			} else {
				item.setIsLogin("1");
			}
			item.setShow(true);
			menuItems.add(item);//将菜单加入menuItems
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 当页面切换时
		currentPage = position;
		// 更新指示器选中状态：
		for (int i = 0; i < pageIndicators.size(); i++) {
			if (i == position) {
				pageIndicators.get(i).setSelected(true);
			} else {
				pageIndicators.get(i).setSelected(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_col:
			closeWithAnimation();
			break;
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Assumed true so that every navigating branch closes the menu unless the single-sign-on
		// branch clears it.
		finishAfterClick = true;
		String isLogin = menuGroups.get(currentPage).get(position)
				.getIsLogin();
		String funcPath = menuGroups.get(currentPage).get(position)
				.getFuncPath();
		// An empty path only shows the toast and skips the finish check, which sits inside the
		// else, so the menu stays open.
		if (StringUtils.isEmpty(funcPath)) {
			showToast("敬请期待");
		} else {
			if (funcPath.equals("gotoQRCode")) {
				// 跳转二维码
				Intent changeIntent = new Intent(activity,
						MipcaActivityCapture.class);
				startActivity(changeIntent);
			} else if (funcPath.equals("TrainSearch")
					|| funcPath.equals("FlightSearch")
					|| funcPath.equals("HotelSearch")) {
				// A logged-in user gets single sign-on with the search token and the menu stays
				// open; otherwise the login screen receives the token as its target.
				if (LoginActivity.userInfo != null && LoginActivity.userInfo.isLogin()) {
					finishAfterClick = false;
					ServiceRequestManager.getInstance(activity).launchCtripSso(
							funcPath, true);
				} else {
					LoginActivity.startLoginActivity(activity, funcPath, "",
							false, 0);
				}
			} else {
				// Only items flagged "1" with no logged-in user go to login, which receives
				// "gotoWeb" and the full URL to open afterward; items flagged "0", or any
				// logged-in user, open the page directly.
				if (!StringUtils.isEmpty(isLogin) && isLogin.equals("1")
						&& (LoginActivity.userInfo == null || !LoginActivity.userInfo.isLogin())) {
					String url = "";
					// URLs starting with "http" are used as-is; others are appended to
					// TempStore.getValue(), so "page/mbank/zhuanz/main.html" becomes that base
					// followed by the path.
					if (!funcPath.startsWith("http")) {
						url = TempStore.getValue() + funcPath;

					} else {
						url = funcPath;
					}
					LoginActivity.startLoginActivity(activity, "gotoWeb", url,
							false, 0);
				} else {
					String url = "";
					if (!funcPath.startsWith("http")) {
						url = TempStore.getValue() + funcPath;
					} else {
						url = funcPath;
					}
					Intent loginIntent = new Intent(activity,
							CordovaWebActivity.class);
					// The web activity reads its target from the "loadUrl" extra.
					loginIntent.putExtra("loadUrl", url);
					startActivity(loginIntent);
				}
			}

			if (finishAfterClick) {
				finish();
			}
		}
	}

	/**
	 * 重写退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back runs the collapse animation instead of the default handling; the method then
		// returns false, so the event is reported as not consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 退出
	 */
	private void closeWithAnimation() {
		if (!closing) {
			closing = true;
			// Reverse of the opening animation: content shrinks to its center and fades out, while
			// the empty area only fades.
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(animDuration);
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			alphaAnim.setDuration(animDuration);

			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);

			contentView.startAnimation(animSet);
			closeView.startAnimation(alphaAnim);

			// Delay is animDuration - 50, i.e. 350 ms with the 400 ms default, so the message
			// lands just before the collapse ends; the handler gets this activity.
			new FinishSecondMenuHandler(this).sendMessageDelayed(new Message(),
					animDuration - 50);
		}
	}

	/**
	 * Returns an empty string if building the URL throws. The query carries the user's mobile
	 * (empty when no user-center info exists), the current epoch milliseconds as time, and a sign
	 * from FileNameResolver.digest over mobile, time and a fixed suffix.
	 */
	public static String homeUrl() {
		String homeUrl = "";
		try {
			String mobile = "";
			if (AppConfig.userCenterInfo != null) {
				mobile = AppConfig.userCenterInfo.getMobile();
			}
			String time = new Date().getTime() + "";
			homeUrl = AppConfig.localServer + "/files/wap/pages/home.html?from=nxsmobile&mobile="
					+ mobile
					+ "&time="
					+ time
					+ "&sign="
					+ FileNameResolver.digest(mobile + time + "YOUR_SIGN_SALT");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeUrl;
	}

	/** 关闭后不再播放系统切换动画（收起动画已播完） */
	final void onSecondMenuFinished() {
		overridePendingTransition(0, 0);
	}
}
