/*
 * Plain list adapter for SortModel rows: each row shows a name and, above the first row of each
 * sort-letter group, a header with that letter. Rows are inflated once and their views cached in a
 * SortViewHolder kept as the row's tag. Section lookup is the same linear scan FriendListAdapter
 * uses, so headers fall into groups only when the list is already ordered, for example by
 * SortModelComparator.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brirevia.mbank.R;

import java.util.List;

public final class SortListAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> sortModels = null ; //管理列表
	private Context context = null ;
	
	
	public SortListAdapter(Context context, List<SortModel> sortModels) {
		this.context = context;
		this.sortModels = sortModels;
	}
	
	/**
	 * Stores the caller's list object itself and redraws at once.
	 */
	public final void setSortModels(List<SortModel> sortModels) {
		this.sortModels = sortModels;
		this.notifyDataSetChanged() ;
	}
	
	public final int getCount() {
		return this.sortModels.size();
	}

	public final  Object getItem(int position) {
		return sortModels.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * 根据联系人首字母的ACSII码值获取position位置
	 * @param i 首字母的ACSII码值
	 */
	public final int getPositionForSection(int i) {
		// Returns the first index whose upper-cased first sort letter has char code i, or -1 when
		// none does; every sort letter must be non-empty, since charAt(0) is read.
		for (int index = 0; index < getCount(); index++) {
			if (sortModels.get(index).getSortLetters().toUpperCase()
					.charAt(0) == i)
				return index;
		}

		return -1;
	}

	public final  int getSectionForPosition(int position) {
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	public final  Object[] getSections() {
		return null;
	}

	public final  View getView(final int position, View convertView,ViewGroup parent) {
		
		SortModel mContent = sortModels.get(position);
		SortViewHolder holder = null ;
		if (convertView == null) {
			holder = new SortViewHolder();
			//根据自定义的Item布局加载布局
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        convertView = inflater.inflate(R.layout.adapter_sort, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.fph_friendAlias);
			holder.letterView = (TextView) convertView.findViewById(R.id.titlel);
			
			convertView.setTag(holder);
		} else {
			holder = (SortViewHolder) convertView.getTag();
		}
		
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// Visibility is set in both branches because a recycled row keeps the previous row's
			// state.
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(mContent.getSortLetters());
		}else{
			holder.letterView.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(sortModels.get(position).getName());
		holder.nameView.setTag(Integer.valueOf(position));
		return convertView;

	}
}
