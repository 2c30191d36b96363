/*
 * Fetches bank information items page by page from the common service and shows them in a
 * pull-to-refresh list whose rows open a detail screen. queryInfoList builds each request from
 * pageNumber and pageSize and hands the reply to BankInformationResponseHandler together with this
 * activity. refreshList and loadNextPage set pageNumber, loadType and showProgress before calling
 * it, so the handler reads the same page state the request was built from. The first load from
 * initData shows the loader; pulled loads turn it off until enableProgress switches it back on.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.adapter.BankInfoAdapter;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.entity.BankInforListVo;
import com.brirevia.mbank.entity.BankInforVo;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 行内信息列表：下拉刷新第一页，上拉加载下一页，点击查看详情
 */
public class BankInformationActivity extends YTBaseActivity implements AdapterView.OnItemClickListener {

	/** 请求结束时提示的信息 */
	String infoListMsg = "";
	PullToRefreshListView listView;
	BankInforListVo listVo;
	Gson gson = new Gson();
	/** 1 追加一页，其余替换列表 */
	int loadType = 0;
	List<BankInforVo> infoList = new ArrayList<BankInforVo>();
	int pageSize = 10;
	BankInfoAdapter adapter;
	private int pageNumber = 1;
	private boolean showProgress = true;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_bank_information;
	}

	@Override
	protected final void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.bank_info_list);
		View titleView = findViewById(R.id.titlebar);
		// The title bar is only set up when the layout contains a titlebar view.
		if (titleView != null) {
			TitleBar titleBar = new TitleBar(this, titleView);
			titleBar.setTitle("行内信息");
			titleBar.setBackButton("", true, new BankInfoBackListener(this));
		}
	}

	@Override
	protected final void initData() {
		queryInfoList();
	}

	@Override
	protected final void initListeners() {
		// BOTH enables both pull directions: the refresh listener gets a pull-down to reload and a
		// pull-up to fetch more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new BankInformationRefreshListener(this));
		listView.setOnItemClickListener(this);
	}

	/**
	 * 查询一页行内信息
	 */
	final void queryInfoList() {
		if (showProgress) {
			loader.show();
		}
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			// offset is the number of rows skipped: page 1 gives 0, and page 3 with pageSize 10
			// gives 20.
			data.put("offset", (pageNumber - 1) * pageSize);
			data.put("service_id", "ebcp_inf_qry_0001");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", data.toString());
		try {
			client.post(request, new BankInformationResponseHandler(this, request, activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下拉刷新：从第一页重新查询 */
	static void refreshList(BankInformationActivity a) {
		a.showProgress = false;
		// Going back to page 1 resets offset to 0, and loadType 0 keeps this reply from being
		// appended.
		a.pageNumber = 1;
		a.loadType = 0;
		a.queryInfoList();
	}

	/** 上拉加载：查询下一页 */
	static void loadNextPage(BankInformationActivity a) {
		a.showProgress = false;
		// pageNumber is raised before the request is built, so queryInfoList's offset moves on by
		// one block of pageSize rows.
		a.pageNumber++;
		a.loadType = 1;
		a.queryInfoList();
	}

	static void enableProgress(BankInformationActivity a) {
		a.showProgress = true;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 下拉列表首行为刷新头，数据从 position 1 开始
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// The range check drops taps on header or footer rows, which have no matching infoList
		// entry.
		if (index >= 0 && index < infoList.size()) {
			Intent intent = new Intent(this, BankInformationDetailActivity.class);
			intent.putExtra("contId", infoList.get(index).getContId());
			startActivity(intent);
		}
	}
}
