/*
 * Shows the system message list with swipe-to-delete rows. Each onResume shows the loader and
 * posts one list query, and StationMsgListHandler stores msgListVo and msgList and sets the
 * adapter. Tapping a row opens StationMessageDetailActivity with that message's title and id.
 * Swiping reveals the two items built by SwipeMenuBuilder, and only the second posts a delete
 * through StationMsgDeleteHandler. Taps and deletes index into the lists the last query stored.
 */
package com.brirevia.mbank.activity.station;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.adapter.StationMsgAdapter;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.entity.station.StationMsgListVo;
import com.brirevia.mbank.entity.station.StationMsgListVo.StationMsgList;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class StationMessageActivity extends
		YTBaseActivity
		implements
			android.widget.AdapterView.OnItemClickListener,
			SwipeMenuListView.OnMenuItemClickListener {

	private TitleBar titleBar;
	StationMsgListVo msgListVo;
	ListView listView;
	StationMsgAdapter adapter;
	/**
	 * respCode is reset to empty before each query; StationMsgListHandler compares it with
	 * "0000000000" in onFinish to decide whether to toast respMsg.
	 */
	String respMsg;
	String respCode;
	Gson gson = new Gson();
	List<StationMsgList> msgList;
	/**
	 * With pageSize 1000 and page fixed at 1, offset is always (1 - 1) * 1000 = 0, so each request
	 * asks for up to 1000 messages.
	 */
	private int pageSize = 1000;

	private int offset = 0;

	private int page = 1;

	@Override
	protected final int getLayoutId() {
		return R.layout.station_message;
	}

	@Override
	protected final void initViews() {
		View header = findViewById(R.id.header);
		titleBar = new TitleBar(this, header);
		titleBar.setTitle("系统消息");
		// 初始化ListView组件
		listView = (ListView) findViewById(R.id.station_listView);
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setTag(R.id.station_listView);
	}

	/**
	 * station_listView in the layout must be a SwipeMenuListView, since initData casts it to
	 * register the menu creator and the menu click listener.
	 */
	@Override
	protected final void initData() {
		// 侧滑删除的侧滑条
		((SwipeMenuListView) listView).setMenuCreator(new SwipeMenuBuilder(StationMessageActivity.this));
		((SwipeMenuListView) listView).setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as an index into the last fetched list, which matches
		// the adapter because both were built from that list.
		Intent intent = new Intent(activity, StationMessageDetailActivity.class);
		intent.putExtra("msgTitle", msgListVo.getMsglist().get(position)
				.getTitle());
		intent.putExtra("msgId", msgListVo.getMsglist().get(position).getMsgId());
		startActivity(intent);
	}

	/**
	 * 侧滑菜单：第二项删除该消息
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0, the first swipe item, does nothing here.
		if (index != 1) {
			return false;
		}
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead().setInteface("com.scnx.action.common.ICommonService").setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			// The message id is taken from msgList at the swiped position, and
			// StationMsgDeleteHandler receives the same position.
			data.put("msgId", msgList.get(position).getMsgId());
			data.put("service_id", "ebcp_msg_del_0001");
			data.put("behavCode", BehaviorCode.TRAN_SOCL_0010);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", data.toString());
		try {
			client.post(request, new StationMsgDeleteHandler(this, request, activity, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume rather than initData reloads the list each time the screen comes
		// back to the front, such as on return from the detail screen.
		loader.show();

		respCode = "";
		offset = (page - 1) * pageSize;
		NSMeapHttpClient client = HttpHelper.createClient(activity);
		NSMeapHttpRequest request = HttpHelper.createRequest();
		request.getHead()
				.setInteface("com.scnx.action.common.ICommonService")
				.setMethod("normal");
		JSONObject data = new JSONObject();
		try {
			data.put("pageSize", pageSize);
			data.put("offset", offset);
			data.put("isRead", "");
			data.put("status", "1");
			data.put("service_id", "ebcp_msg_qry_0002");// serviceId
			data.put("behavCode", BehaviorCode.TRAN_SOCL_0010);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.getBody().putParameter("data", data.toString());

		StationMsgListHandler handler = new StationMsgListHandler(this,
				request, activity);
		try {
			client.post(request, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
