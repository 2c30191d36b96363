/*
 * Outlet-name search panel built in code into the given menu view. Typing filters the history
 * list, and the search button or a tapped history entry runs search. A click on a view tagged with
 * a HistoryItem deletes that entry. search puts the keyword at the front of the comma-separated
 * history in SharedPrefs and then sends it to the handler. Every history change reloads and
 * refilters the adapter, keeping the list in step with the stored text.
 */
package com.brirevia.mbank.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirevia.mbank.search.HistoryItem;
import com.brirevia.mbank.search.SearchHistoryAdapter;
import com.brirevia.mbank.utils.SharedPrefs;

/**
 * 查周边的网点名称搜索面板：输入框、搜索按钮与搜索记录（SharedPrefs "search_history"，逗号分隔）。
 * 搜索时向 handler 发送 what=0x01、obj=网点名称
 */
public class SlidingMenuPanel extends MenuPanel implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	static final String HISTORY_KEY = "search_history";
	/**
	 * Cap on stored entries, the newly added keyword included.
	 */
	static final int MAX_HISTORY = 10;

	private final Handler handler;
	private final EditText keywordInput;
	private final Button searchButton;
	private final SearchHistoryAdapter historyAdapter;

	public SlidingMenuPanel(Activity activity, View menu, Handler handler) {
		super(activity, menu);
		this.handler = handler;
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(activity);
		keywordInput = new EditText(activity);
		keywordInput.setSingleLine(true);
		keywordInput.setHint("输入网点名称");
		keywordInput.addTextChangedListener(this);
		row.addView(keywordInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		searchButton = new Button(activity);
		searchButton.setText("搜索");
		searchButton.setOnClickListener(this);
		row.addView(searchButton);
		panel.addView(row);
		ListView historyList = new ListView(activity);
		// The adapter also receives this panel; views tagged with a HistoryItem reach the tag
		// branch of onClick.
		historyAdapter = new SearchHistoryAdapter(activity, this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		panel.addView(historyList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Only a ViewGroup menu can host the panel; for any other view it is built but never
		// attached.
		if (menu instanceof ViewGroup) {
			((ViewGroup) menu).addView(panel, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		// The button searches the trimmed input; any other view counts as a delete control only if
		// its tag is a HistoryItem.
		if (v == searchButton) {
			search(keywordInput.getText().toString().trim());
		} else if (v.getTag() instanceof HistoryItem) {
			// 删除一条搜索记录
			saveHistory(((HistoryItem) v.getTag()).getKeyword(), false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof HistoryItem) {
			// setText fires afterTextChanged, so the list is filtered to the entry before the
			// search runs.
			keywordInput.setText(((HistoryItem) item).getKeyword());
			search(((HistoryItem) item).getKeyword());
		}
	}

	private void search(String keyword) {
		// Input that is empty after trimming sends nothing and saves nothing.
		if (keyword.length() == 0) {
			return;
		}
		// A keyword with a comma is searched but not saved, since storing it would split it into
		// separate entries.
		if (keyword.indexOf(',') < 0) {
			saveHistory(keyword, true);
		}
		// The message targets this handler, and sendToTarget queues it on that handler's thread.
		Message.obtain(handler, 0x01, keyword).sendToTarget();
	}

	/**
	 * 记录放在最前（add 为 false 时只删除），去重，最多保留 MAX_HISTORY 条
	 */
	private void saveHistory(String keyword, boolean add) {
		StringBuilder sb = new StringBuilder(add ? keyword : "");
		int count = add ? 1 : 0;
		// Empty pieces from split are skipped, so an empty pref gives no entries. For stored
		// "b,a,c", adding "a" gives "a,b,c", and deleting "a" from that gives "b,c". With ten
		// entries stored, adding a new keyword keeps only the first nine old ones.
		for (String old : SharedPrefs.getStringOrDefault(HISTORY_KEY, "").split(",")) {
			if (old.length() > 0 && !old.equals(keyword) && count < MAX_HISTORY) {
				sb.append(sb.length() > 0 ? "," : "").append(old);
				count++;
			}
		}
		SharedPrefs.putString(HISTORY_KEY, sb.toString());
		historyAdapter.reloadHistory();
		// Reapplies the current input as the filter, so the reloaded list matches what is typed.
		historyAdapter.filter(keywordInput.getText());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		historyAdapter.filter(s);
	}
}
