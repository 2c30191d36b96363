/*
 * Backs a friend-picker list where each row shows a friend's alias, flag text, photo and a check
 * box, with a letter header above the first row of each sort-letter group. Checked state lives in
 * checkedMap keyed by friend user id, not by position, so it survives scrolling and setFriends.
 * CheckClickListener edits that map and calls updateCount, which writes the number of ticked
 * friends in the current list into countView. Headers come out grouped only if the list is already
 * ordered by sort letter, for example by FriendSortComparator.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.FriendsListInfo;
import com.brirevia.mbank.view.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FriendListAdapter extends BaseAdapter implements SectionIndexer {
	List<FriendsListInfo> friends = null ; //列表
	private Context context = null ;
	private FriendViewHolder holder = null ;
	
	/**
	 * An untick leaves a false entry rather than removing it, and ids no longer in the list stay
	 * in the map; getCheckedMap hands out this same map, so callers must check each value for
	 * true.
	 */
	Map<String, Boolean> checkedMap ; //多选选中记录
	boolean singleChoice ; // 是否单选
	private TextView countView ; // 选中数量
	
	public FriendListAdapter(Context context, List<FriendsListInfo> friends ,TextView countView,boolean single) {
		this.context = context;
		this.friends = friends;
		this.countView = countView ;
		this.singleChoice = single ;
		checkedMap = new HashMap<String, Boolean>();
		// Run once here so countView starts at 0 for the empty map; countView must therefore be
		// non-null.
		updateCount();
	}
	
	// 刷新选中数量
	final void updateCount(){
		// Counts only friends in the current list whose entry is true, so ticks kept for ids no
		// longer listed are ignored.
		int count = 0 ;
		for(int i =0 ; i < friends.size() ; i++){
			Boolean check = checkedMap.get(friends.get(i).getFriendUserId()) ;
			if(check != null && check)
				count ++ ;
		}
		countView.setText(count+"") ;
	}
	
	public final Map<String , Boolean> getCheckedMap(){
		return checkedMap ;
	}
	
	public final void setFriends(List<FriendsListInfo> friends) {
		this.friends = friends;
		this.notifyDataSetChanged() ;
	}
	
	public final int getCount() {
		return this.friends.size();
	}

	public final  Object getItem(int position) {
		return friends.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * 根据联系人首字母的ACSII码值获取position位置
	 * @param i 首字母的ACSII码值
	 */
	public final int getPositionForSection(int i) {
		// Linear scan returning the first index whose upper-cased first sort letter has char code
		// i, or -1 when none does; e.g. sort letters [A, A, B] with i = 'B' (66) gives 2.
		for (int index = 0; index < getCount(); index++) {
			if (friends.get(index).getSortLetters().toUpperCase()
					.charAt(0) == i)
				return index;
		}

		return -1;
	}

	public final  int getSectionForPosition(int position) {
		// The char code of the first sort letter, as stored, is the section number that getView
		// passes back to getPositionForSection.
		return friends.get(position).getSortLetters().charAt(0);
	}

	public final  Object[] getSections() {
		return null;
	}

	public final  View getView(final int position, View convertView,ViewGroup parent) {
		
		FriendsListInfo mContent = friends.get(position);
		if (convertView == null) {
			holder = new FriendViewHolder();

	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        convertView = inflater.inflate(R.layout.item_friendlist, null);
	        
			holder.aliasView = (TextView) convertView.findViewById(R.id.fph_friendAlias);
			holder.letterView = (TextView) convertView.findViewById(R.id.titlel);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.flm_checkBox);
			holder.flagView = (TextView) convertView.findViewById(R.id.friendFlag_text);
			holder.photoView = (CircularImage) convertView.findViewById(R.id.fph_photo);
			
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// With sort letters [A, A, B], positions 0 and 2 show headers A and B and position 1
			// hides it; both branches set visibility because a recycled row keeps what the
			// previous row left.
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(mContent.getSortLetters());
		}else{
			holder.letterView.setVisibility(View.GONE);
		}
		
		// 选中状态
		Boolean check = checkedMap.get(friends.get(position).getFriendUserId()) ;
		// A missing entry counts as unchecked; both states are set explicitly because a recycled
		// check box keeps its old state.
		if(check == null || !check)
			holder.checkBox.setChecked(false);
		else
			holder.checkBox.setChecked(true);
		
		holder.aliasView.setText(friends.get(position).getFriendAlias());
		holder.flagView.setText(friends.get(position).getFriendFlag());
		holder.aliasView.setTag(Integer.valueOf(position));
		
		// Rows without a photo get the default head image, decoded from resources on each bind.
		if(friends.get(position).getFriendPhoto()!=null){
			holder.photoView.setImageBitmap(friends.get(position).getFriendPhoto());
		}else{
			Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.headphoto);
			holder.photoView.setImageBitmap(imageBitmap);
		}
		
		//点击选中好友
		holder.checkBox.setOnClickListener(new CheckClickListener(this,position));
		return convertView;
	}
}
