/*
 * Lets the user pick friends or phone contacts and returns the picks to a web page as JSON.
 * initViews reads the extras and views, and must run before initData and initListeners, which use
 * them. initData loads friends from a bundled asset. initListeners reads phone contacts on a
 * worker thread into contactList, then messages loadHandler on the UI thread. loadHandler picks
 * the tab from flag, and refreshList fills the list. Confirming serializes the checked rows of
 * displayList and calls the page's callback with that JSON string.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.FriendsListInfo;
import com.brirevia.mbank.entity.FriendsListVo;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brirevia.mbank.utils.AssetUtils;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.DialogUtils;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 通讯录列表
 */
public class FriendsListChioceActivity extends YTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SectionIndexer {
	private Button backButton;
	private Button confirmButton;
	private FriendsListVo friendsListVo;
	/**
	 * After initData this is the same list object as displayList, so sorting or changing one
	 * changes the other; refreshList swaps back to it for the friends tab.
	 */
	private List<FriendsListInfo> allFriendsList;
	TextView emptyView;
	TitleBar tabSwitcher;
	private TextView countView;
	ListView listView;
	LinearLayout stickyHeader;
	TextView stickyLetter;
	FriendListAdapter adapter;
	private ClearEditText searchEdit;
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_chioce_button:
				this.finish();
				break;
			case R.id.chioce_finish:
				Map<String, Boolean> map = adapter.getCheckedMap();
				FriendsListVo vo = new FriendsListVo();
				List<FriendsListInfo> list = new ArrayList<FriendsListInfo>();

				// The checked map is keyed by friend user id. Only rows whose id maps to TRUE are
				// sent; missing or FALSE keys are skipped, and the sent order follows the sorted
				// displayList.
				for (int i = 0; i < displayList.size(); i++) {
					Boolean b = map.get(displayList.get(i).getFriendUserId());
					if (b != null && b) {
						list.add(displayList.get(i));
					}
				}
				vo.setFriendList(list);
				StringWriter sw = new StringWriter();
				ObjectMapper mapper = new ObjectMapper();
				try {
					mapper.writeValue(sw, vo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 转义后放入单引号字符串，防止名字中的引号破坏脚本
				String json = sw.toString().replace("\\", "\\\\")
						.replace("'", "\\'");
				// A name that is not a dotted identifier path sends nothing to the page, but the
				// activity still finishes.
				if (isCallbackName(callbackName)) {
					NativePlugin.webViewLoadUrl("javascript:" + callbackName
							+ "('" + json + "')");
				}
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Holds "1" and/or "2"; loadHandler uses these to show the friends tab, the contacts tab or
	 * both, and "2" also allows the permission dialog.
	 */
	String flag;
	private String callbackName;
	private boolean radioMode;

	/**
	 * Accepts identifiers joined by dots, such as "app.onPick". It rejects "1x", "a()" and
	 * anything with quotes or spaces, so only a function reference is put into the script.
	 */
	private static boolean isCallbackName(String name) {
		return name != null
				&& name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_friendlist_chioce;
	}

	@Override
	protected final void initViews() {
		flag = this.getIntent().getExtras().getString("flag");
		callbackName = this.getIntent().getExtras().getString("callback");
		radioMode = this.getIntent().getBooleanExtra("radio", false);
		listView = (ListView) findViewById(R.id.chioce_list_view);
		// Stays invisible until refreshList runs from loadHandler; if no tab is chosen, the list
		// is never shown.
		listView.setVisibility(View.INVISIBLE);
		stickyHeader = (LinearLayout) findViewById(R.id.contact_header_layout);
		stickyLetter = (TextView) findViewById(R.id.contact_letter);
		emptyView = (TextView) findViewById(R.id.frienlist_chioce_empty);
		pinyinHelper = CharacterParser.getInstance();
		pinyinComparator = new FriendSortComparator();

		sideBar = (SideBar) findViewById(R.id.frienlist_chioce_sidebar);
		letterHint = (TextView) findViewById(R.id.frienlist_chioce_letter_hint);
		sideBar.setTextView(letterHint);

		searchEdit = (ClearEditText) findViewById(R.id.frienlist_chioce_search);
		countView = (TextView) findViewById(R.id.chioce_count);
		backButton = (Button) findViewById(R.id.back_chioce_button);
		confirmButton = (Button) findViewById(R.id.chioce_finish);
	}

	/**
	 * Starts at -1 so the first onScroll call always resets the header margin.
	 */
	int lastScrollPosition = -1;
	/** 根据拼音来排列ListView里面的数据类 */
	FriendSortComparator pinyinComparator;

	@Override
	protected final void initData() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// 右侧导航栏手指滑动监听
		sideBar.setOnLetterChangedListener(new OnLetterChangedListener() {
			public void onLetterSelected(String s) {
				char key = s.charAt(0);
				int position = adapter.getPositionForSection(key);
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		// The friends tab comes from a bundled asset, not from a network call.
		String json = AssetUtils
				.readAssetText(activity, "friends_list_data.json");
		Gson gson = new Gson();
		friendsListVo = gson.fromJson(json, FriendsListVo.class);

		FriendsListVo permissionsVo = friendsListVo;
		// Each friend gets a sort letter from the first pinyin character of its alias. A pinyin
		// starting with "w" gives "W"; a digit or other non-letter gives "#".
		for (int i = 0; i < permissionsVo.getFriendList().size(); i++) {
			String pinyin = pinyinHelper
					.toPinyin(permissionsVo.getFriendList().get(i)
							.getFriendAlias()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				permissionsVo.getFriendList().get(i)
						.setSortLetters(pinyin.toUpperCase());
			} else {
				permissionsVo.getFriendList().get(i).setSortLetters("#");
			}
		}
		displayList = permissionsVo.getFriendList();
		allFriendsList = displayList;
		Collections.sort(displayList, pinyinComparator);
		adapter = new FriendListAdapter(this.activity, displayList, countView,
				radioMode);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);

		// Filters the rows on each edit and hides the sticky header while typing.
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				stickyHeader.setVisibility(LinearLayout.GONE);
				String name = s.toString();
				List<FriendsListInfo> cardList = new ArrayList<FriendsListInfo>();
				// A row matches when its alias contains the text or its pinyin starts with it.
				// Both checks are case-sensitive, so "Li" does not match pinyin "li".
				if (!TextUtils.isEmpty(name)) {
					cardList.clear();
					for (FriendsListInfo card : displayList) {
						// 主要是用于过滤的,比对输入框内容和联系人数据
						String simpleName = card.getFriendAlias();
						if (simpleName.indexOf(name.toString()) != -1
								|| pinyinHelper.toPinyin(simpleName)
										.startsWith(name.toString())) {
							cardList.add(card);
						}
					}
				} else {
					// Empty text restores the whole current list (the same object, sorted in
					// place).
					cardList = displayList;
					emptyView.setVisibility(View.GONE);
				}

				// 对结果进行排序
				Collections.sort(cardList, pinyinComparator);
				// Only the adapter gets the filtered list; displayList keeps every row, and
				// section lookups and confirmation use it.
				adapter.setFriends(cardList);

				if (cardList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The cursor reads in initListeners fetch columns by these positions, so reordering the array
	 * changes what is read.
	 */
	static final String[] contactProjection = {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,// 0
			ContactsContract.CommonDataKinds.Phone.NUMBER,// 1
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 2
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,// 3
	};

	/**
	 * These are parallel lists: the same index holds one contact's alias, phone and photo. The
	 * photo is null when the contact has none.
	 */
	ArrayList<String> aliases = new ArrayList<String>();
	ArrayList<String> phones = new ArrayList<String>();
	ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

	/**
	 * Created while the activity is being constructed, so it handles messages on that thread's
	 * looper; the worker thread posts here to do UI work. With both tabs, the friends tab shows
	 * first because showFriendsTab starts true.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loader.dismiss();
			View layout = findViewById(R.id.tab_switcher_layout);
			if (layout != null) {
				tabSwitcher = new TitleBar(activity, layout);
				if (flag.contains("1") && flag.contains("2")) {
					tabSwitcher.setRadioLabels("好友", "通讯录", true);
					tabSwitcher.setRadioOptions(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showFriendsTab = true;
							refreshList();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showFriendsTab = false;
							refreshList();
						}
					}, true);
					refreshList();
				} else if (flag.contains("1")) {
					showFriendsTab = true;
					refreshList();
					tabSwitcher.setTitle("好友");
				} else {
					if (flag.contains("2")) {
						showFriendsTab = false;
						refreshList();
						tabSwitcher.setTitle("通讯录");
					}
				}
			}
		}
	};

	/**
	 * Shows the permission notice from the worker thread via the UI looper; the dialog button only
	 * dismisses it.
	 */
	Handler permissionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			DialogUtils.showDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}, null,
					"未获取到联系人信息，权限可能已被禁止，请在设置中允许此权限", activity);

		}
	};

	boolean showFriendsTab = true;
	/**
	 * Set to true by any row the cursor returns, including rows without a phone. The dialog
	 * therefore appears only when the query returns zero rows.
	 */
	boolean hasContacts = false;

	@Override
	protected final void initListeners() {
		// The loader cannot be dismissed by the user; loadHandler dismisses it once the contacts
		// are read.
		loader.setCancelable(false);
		loader.show();
		new Thread() {
			public void run() {
				// Gives the worker thread its own Looper; loop() is not called, so run still
				// returns normally.
				Looper.prepare();
				try {
					ContentResolver cr = activity.getContentResolver();
					Cursor cursor = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							contactProjection, null, null, null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							hasContacts = true;
							String phone = cursor.getString(1);
							if (!TextUtils.isEmpty(phone)) {
								String alias = cursor.getString(0);
								Long id = cursor.getLong(3);
								Long photoId = cursor.getLong(2);
								Bitmap contact_icon = null;
								// A photo is opened only for a positive photo id, through the
								// contact URI built from CONTACT_ID; the stream is closed even if
								// decoding throws.
								if (photoId > 0) {
									Uri uri = ContentUris.withAppendedId(
											ContactsContract.Contacts.CONTENT_URI,
											id);
									InputStream input = ContactsContract.Contacts
											.openContactPhotoInputStream(cr,
													uri);
									if (input != null) {
										try {
											contact_icon = BitmapFactory
													.decodeStream(input);
										} finally {
											input.close();
										}
									}
								}
								aliases.add(alias);
								phones.add(phone);
								photos.add(contact_icon);
							}

						}

						if (!hasContacts) {
							if (flag.contains("2")) {
								permissionHandler.sendEmptyMessage(0);
							}
						}
						cursor.close();
					}
				} catch (Exception e) {
					// A denied permission shows the permission dialog when contacts were requested;
					// other errors are swallowed. The lists keep what was read so far and
					// loading continues.
					String msg = "" + e.getMessage();
					if (e instanceof SecurityException && flag.contains("2")) {
						permissionHandler.sendEmptyMessage(0);
					}
				}
				// Cards are built from whatever the parallel lists hold, even after an exception.
				// Ids are list indexes as text, such as "2" for the third contact, and become the
				// checked-map keys.
				contactList = new ArrayList<FriendsListInfo>();
				for (int i = 0; i < aliases.size(); i++) {
					FriendsListInfo card = new FriendsListInfo();
					card.setFriendUserId(i + "");
					card.setFriendAlias(aliases.get(i));
					card.setFriendFlag(phones.get(i));
					card.setFriendPhoto(photos.get(i));
					String pinyin = pinyinHelper.toPinyin(aliases.get(i))
							.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (pinyin.matches("[A-Z]")) {
						card.setSortLetters(pinyin.toUpperCase());
					} else {
						card.setSortLetters("#");
					}
					contactList.add(card);

				}
				// contactList is assigned before this message is sent, so refreshList never sees
				// it as null when switching to the contacts tab.
				Message msg = new Message();
				loadHandler.sendMessage(msg);
			}
		}.start();
	}

	List<FriendsListInfo> displayList;
	List<FriendsListInfo> contactList;

	/**
	 * Keeps the floating letter header in step with the first visible row, and lets the next
	 * section's first row push it up.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		/**
		 * @param firstVisibleItem
		 *            当前第一个可见的item的位置
		 * @param visibleItemCount
		 *            当前可见的item个数
		 * @param totalItemCount
		 *            总共的item个数
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 获取当前可见首个item的首字母
			int section = getSectionForPosition(firstVisibleItem);
			// 获取下一个item的首字母
			int nextSecPosition = getSectionForPosition(firstVisibleItem + 1);
			// 获取下一个item的首字母首次出现的位置
			int position = getPositionForSection(nextSecPosition);

			if (firstVisibleItem != lastScrollPosition) {

				// 复原
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyHeader
						.getLayoutParams();
				params.topMargin = 0;
				stickyHeader.setLayoutParams(params);

			}
			// With zero or one rows, getSectionForPosition gives 0, so no letter is shown.
			if (displayList.size() <= 1) {
				stickyLetter.setText("");
			} else if (displayList.size() > 1) {
				// 获取排序的首字母
				stickyLetter.setText(displayList
						.get(getPositionForSection(section)).getSortLetters());
			}
			if (position == firstVisibleItem + 1) {
				View childView = view.getChildAt(0);
				if (childView != null) {
					// 悬浮view的高度
					int headerHeight = stickyHeader.getHeight();
					// 第一个view底部距离list顶部的距离
					int bottom = childView.getBottom();
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyHeader
							.getLayoutParams();
					// 第一个view底部距离list顶部的距离小于悬浮view的高度时，悬浮view被部分顶出
					if (bottom < headerHeight) {
						// 让悬浮view偏移部分不可见的距离
						float pushedDistance = bottom - headerHeight;
						// For example, with a 40px header and a first row whose bottom is at 25px,
						// topMargin becomes -15, hiding the header's top 15px.
						params.topMargin = (int) pushedDistance;
						stickyHeader.setLayoutParams(params);
					} else {
						// 当恢复原样时，只需要把top值置为0即可
						if (params.topMargin != 0) {
							params.topMargin = 0;
							stickyHeader.setLayoutParams(params);
						}
					}
				}
			}
			// Stored so that the next call resets the margin only when the first visible row
			// changes.
			lastScrollPosition = firstVisibleItem;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};

	/**
	 * No section objects are provided; only the position/section lookups below are used.
	 */
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Does a linear scan that returns the first row whose sort letter's character code equals
		// section. For example, 'B' (66) on letters A, A, B gives 2, and -1 when no row matches.
		for (int i = 0; i < displayList.size(); i++) {
			String sortStr = displayList.get(i).getSortLetters();
			char sectionChar = sortStr.toUpperCase().charAt(0);
			int firstChar = sectionChar;
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private TextView letterHint;
	private SideBar sideBar;

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the row's sort letter, such as 'A' → 65, when the list has
		// more than one row, and 0 otherwise.
		if (displayList.size() > 1) {
			return displayList.get(position).getSortLetters().charAt(0);
		} else {
			return 0;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1,
			int pos, long arg3) {
		// Walks a fixed row layout (second child, then its third child) to reach the checkbox.
		// Tapping anywhere on the row then toggles it, and changing the row layout breaks these
		// casts.
		CheckBox box = (CheckBox) ((RelativeLayout) ((LinearLayout) arg1)
				.getChildAt(1)).getChildAt(2);
		box.performClick();
	}

	/**
	 * Sorts the chosen list in place, builds a new adapter with radioMode and the count view each
	 * time, and makes the list visible.
	 */
	final void refreshList() {
		if (showFriendsTab) {
			displayList = allFriendsList;
		} else {
			displayList = contactList;
		}
		Collections.sort(displayList, pinyinComparator);
		adapter = new FriendListAdapter(this.activity, displayList, countView,
				radioMode);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set in initViews and used by initData, the search filter and the contacts worker thread.
	 */
	CharacterParser pinyinHelper;
}
