/*
 * List adapter for stored search keywords. reloadHistory splits the comma-joined string saved
 * under "search_history" into historyItems, and visibleItems holds what the list shows. filter
 * swaps visibleItems between the full list and a fresh list of matches, then refreshes. getView
 * binds each keyword and tags the row's delete view with its HistoryItem, so the shared click
 * listener can tell which entry was pressed.
 */
package com.brirevia.mbank.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的适配器
 * 
 */
public final class SearchHistoryAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	// 存储所有的历史记录
	private ArrayList<HistoryItem> historyItems;
	// 存储可见的的历史记录
	private List<HistoryItem> visibleItems;
	// 存储搜索记录移除本地缓存的点击事件
	private View.OnClickListener clickListener;
	// 刷新ui时候锁
	private final Object lock = new Object();
	// 最大的显示个数记录
	private int maxResults = 10;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param clickListener
	 */
	public SearchHistoryAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		// The value -1 turns off the result cap in filter, since that check only runs when
		// maxResults is above zero.
		this.maxResults = -1;
		this.clickListener = clickListener;
		// 重新加载数据
		reloadHistory();
		// Both fields now refer to one list. A later reloadHistory gives historyItems a new list,
		// while visibleItems keeps the old one until filter runs.
		visibleItems = this.historyItems;
	}

	/**
	 * 加载历史记录
	 */
	public void reloadHistory() {
		// 获取本地的数据
		String temp = SharedPrefs.getStringOrDefault(
				"search_history", "");// 由于加的时候用,分隔的所以这里要用,来分隔
		// An empty stored value gives no items, so the history then holds no blank item.
		String[] split = temp.length() == 0 ? new String[0] : temp.split(",");
		// 生成对象
		this.historyItems = new ArrayList<HistoryItem>();
		// split drops trailing empty strings, so "a,b," gives two items, while "a,,b" keeps an
		// empty middle item.
		for (int i = 0; i < split.length; i++) {
			HistoryItem historyItem = new HistoryItem().setKeyword(split[i]);
			// 将数据加入到集合中并显示
			historyItems.add(historyItem);
		}
	}

	/**
	 * 加载
	 * 
	 * @param charSequence
	 */
	public void filter(CharSequence charSequence) {

		if (charSequence == null || charSequence.length() == 0) {
			synchronized (lock) {
				this.visibleItems = this.historyItems;

			}
		} else {
			// Both the input and each keyword are lowercased with the default locale, so matching
			// ignores case.
			String target = charSequence.toString().toLowerCase();
			int size = this.historyItems.size();

			ArrayList<HistoryItem> arrayList = new ArrayList<HistoryItem>(size);
			for (int i = 0; i < size; i++) {
				HistoryItem historyItem = this.historyItems.get(i);
				// 存储每一个对象中的关键字值
				String str = historyItem.getKeyword();
				String strLC = str.toLowerCase();
				// 包含判断的结果未被使用
				if (strLC.contains(target)) {

				}
				// 判断是否以输入的文字开头
				if (strLC.startsWith(target)) {
					// A whole-keyword prefix match keeps its stored case; typing "ab" on "AB cd"
					// shows "AB cd".
					HistoryItem temp = new HistoryItem().setKeyword(str);
					arrayList.add(temp);
				} else {
					// 将历史记录 以空格进行拆分成数组
					String[] words = strLC.split(" ");

					// A keyword also matches when any space-separated word in it starts with the
					// input, so "cd" matches "ab cd". The break adds each entry at most once.
					for (String word : words) {
						// 如果其中一个单词刚好以搜索的词组开头
						if (word.startsWith(target)) {
							// 把源对象加到集合中
							HistoryItem temp = new HistoryItem().setKeyword(str);
							arrayList.add(temp);
							break;
						}
					}
				}
				// maxResults > 0这个值在我们构造函数中是已经设置好的
				// (arrayList.size() > maxResults - 1) 判断集合的大小是否大于最大值
				if (maxResults > 0 && arrayList.size() > maxResults - 1) {
					break;
				}
			}
			// 把新的集合给到显示的集合 也就是要显示的集合里面只有被查询出来的
			this.visibleItems = arrayList;
		}
		// This runs in both branches, so clearing the input also refreshes the list.
		notifyDataSetChanged();// 重新刷新页面
	}

	public void clearHistory() {
		// Only the in-memory lists are emptied, and the stored string stays, so reloadHistory
		// brings the entries back. No refresh is signalled here, and when both fields share one
		// list the second clear finds it already empty.
		this.historyItems.clear();
		this.visibleItems.clear();
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return (this.visibleItems == null) ? 0 : this.visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		// With no visible list this returns the Integer 0 rather than a HistoryItem.
		return (this.visibleItems == null) ? 0 : this.visibleItems
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag, and a
		// reused row gets them back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_history_item, parent, false);
			// 类用作装载控件集合
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_Layout);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.txt_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryItem historyItem = this.visibleItems.get(position);

		holder.textView.setText(historyItem.getKeyword());
		holder.deleteView.setTag(historyItem);
		holder.deleteView.setOnClickListener(this.clickListener);

		return convertView;
	}
}
