/*
 * Shows a friend list grouped by pinyin initial, with a side letter bar, a search field and a
 * second list of recent names, and opens ChatActivity with the chosen name. initViews finds the
 * views and sets up the title bar tabs. initData builds SortModel entries from a string array and
 * binds the sorted adapter. initListeners adds the swipe menus and the recent list, and it reads
 * friends, so it needs initData to have run. The package-visible fields let helper listener
 * classes and the static filterData reach the shared friends list, adapter and comparator.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.chat.ChatActivity;
import com.brirevia.mbank.adapter.RewardListAdapter;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表activity
 * 
 */
public class FriendsListActivity extends YTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SectionIndexer,
		OnMenuItemClickListener {

	private TitleBar popupMenu;
	private boolean checked = true;

	/**
	 * 根据输入内容过滤好友列表
	 */
	static void filterData(FriendsListActivity activity, String filterStr) {
		List<SortModel> filterList = new ArrayList<SortModel>();
		if (!TextUtils.isEmpty(filterStr)) {
			filterList.clear();
			for (SortModel sortModel : activity.friends) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| activity.characterParser.toPinyin(name).startsWith(filterStr)) {
					filterList.add(sortModel);
				}
			}
		} else {
			filterList = activity.friends;
			activity.emptyView.setVisibility(View.GONE);
		}
		Collections.sort(filterList, activity.pinyinComparator);
		activity.adapter.setSortModels(filterList);
		if (filterList.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * When show is true the recent list is shown and the contacts hidden, and when false the
	 * reverse.
	 */
	final void showSearchResults(boolean show) {

		if (show) {
			contactsLayout.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
		} else {
			contactsLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 90dp转换为像素
	 */
	static int dp90ToPx(FriendsListActivity activity) {
		// For example, at a density of 2.0 this gives 180 pixels, and the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F,
				activity.getResources().getDisplayMetrics());
	}

	int selectedPosition = -1;
	SwipeMenuListView contactListView;
	private SwipeMenuListView searchListView;
	LinearLayout headerLayout;
	TextView headerTitle;
	/**
	 * Becomes visible when a filter matches no friend.
	 */
	TextView emptyView;
	private SideBar sideBar;
	private TextView overlayText;
	SortListAdapter adapter;
	CharacterParser characterParser;
	List<SortModel> friends;
	SortModelComparator pinyinComparator;

	private ClearEditText searchEdit;

	private LinearLayout contactsLayout;
	private List<String> recentNames;
	private RewardListAdapter recentAdapter;
	private String selectedName;

	@Override
	protected final int getLayoutId() {
		return R.layout.chat_friendslistview;
	}

	@Override
	protected final void initViews() {
		contactListView = (SwipeMenuListView) findViewById(R.id.listview);
		searchListView = (SwipeMenuListView) findViewById(R.id.search_listview);
		headerLayout = (LinearLayout) findViewById(R.id.catalog);
		headerTitle = (TextView) findViewById(R.id.headerTitle);
		emptyView = (TextView) findViewById(R.id.empty);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new SortModelComparator();

		sideBar = (SideBar) findViewById(R.id.sidebar);
		overlayText = (TextView) findViewById(R.id.overlay);
		sideBar.setTextView(overlayText);

		contactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		searchEdit = (ClearEditText) findViewById(R.id.search_edit);

		// The "checked" extra picks the starting tab. If it is missing it defaults to true, which
		// shows the recent list.
		checked = getIntent().getBooleanExtra("checked", true);
		showSearchResults(checked);

		View menuView = findViewById(R.id.title_wrapper);
		if (menuView != null) {
			popupMenu = new TitleBar(this, menuView);
			popupMenu.setRightButton("添加", true,
					new OpenAddFieldListener(this));
			popupMenu.setRadioLabels("消息", "好友", true);
			popupMenu.setRadioOptions(new FirstTabClickListener(this),
					new SecondTabClickListener(this), checked);
		}

	}

	@Override
	protected final void initData() {
		contactListView.setOnItemClickListener(this);
		// Each list is tagged with its own id so the shared onItemClick can tell which list was
		// clicked.
		contactListView.setTag(R.id.listview);
		searchListView.setOnItemClickListener(this);
		searchListView.setTag(R.id.search_listview);

		sideBar.setOnLetterChangedListener(new SideBarTouchListener(this));

		String[] names = getResources().getStringArray(R.array.names);
		List<SortModel> sortNames = new ArrayList<SortModel>();
		for (int i = 0; i < names.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(names[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(names[i]);
			// Only the first pinyin character decides the section, and anything other than A to Z
			// goes under "#". Names must be non-empty for substring to succeed.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortNames.add(sortModel);
		}
		friends = sortNames;

		// 根据a-z进行排序源数据
		Collections.sort(friends, pinyinComparator);

		// The adapter receives the same list object as friends, so sorting friends also reorders
		// the adapter's data.
		adapter = new SortListAdapter(this, friends);
		contactListView.setAdapter(adapter);
		contactListView.setOnScrollListener(new HeaderScrollListener(this));

		searchEdit.addTextChangedListener(new FriendsSearchWatcher(this));
	}

	@Override
	protected final void initListeners() {
		// 设置item侧滑listener
		SwipeMenuBuilder menuBuilder = new SwipeMenuBuilder(this);
		contactListView.setMenuCreator(menuBuilder);
		searchListView.setMenuCreator(menuBuilder);
		contactListView.setOnMenuItemClickListener(this);
		searchListView.setOnMenuItemClickListener(this);

		recentNames = new ArrayList<String>();
		recentNames.add("示例银行");
		// Takes the first ten sorted friends, so the names array must hold at least ten entries.
		for (int i = 0; i < 10; i++) {
			recentNames.add(friends.get(i).getName());
		}
		recentAdapter = new RewardListAdapter(activity, recentNames);
		searchListView.setAdapter(recentAdapter);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the first position whose upper-cased sort letter equals sectionIndex as a char
		// code, or -1 if none matches. For example, 65 finds the first "A".
		for (int i = 0; i < friends.size(); i++) {
			String letter = friends.get(i).getSortLetters().toUpperCase();
			if (letter.charAt(0) == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the sort letter's char code, which matches the sectionIndex that
		// getPositionForSection expects.
		return friends.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is the list's id, stored as an Integer in initData, and parsing its string form
		// gets the id back.
		switch (Integer.parseInt(parent.getTag().toString())) {
		// A recent-list row passes its string, and a contact row passes the SortModel name at that
		// position.
		case R.id.search_listview:
			selectedName = (String) recentAdapter.getItem(position);
			Intent intent1 = new Intent(activity, ChatActivity.class);
			intent1.putExtra("friendName", selectedName);
			startActivity(intent1);
			break;
		case R.id.listview:
			selectedName = ((SortModel) adapter.getItem(position)).getName();
			Intent intent2 = new Intent(activity, ChatActivity.class);
			intent2.putExtra("friendName", selectedName);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 and index 1 are the first two swipe menu items, and both only show a toast.
		switch (index) {
		case 0:
			showToast("修改备注");
			break;
		case 1:
			showToast("删除");
			break;
		default:
			break;
		}
		return false;
	}

}
