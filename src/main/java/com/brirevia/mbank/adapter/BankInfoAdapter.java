/*
 * Binds BankInforVo entries to notice_item_layout rows showing the entry's content title and an
 * image view. getView reuses recycled rows through a BankViewHolder kept in the view's tag, so the
 * child views are looked up only when a row is first inflated.
 */
package com.brirevia.mbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.BankInforVo;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.utils.imagecache.ImageLoader;

import java.util.List;

/**
 *[行内信息]列表的adapter类，实现BaseListAdapter类
 *
 */
public final class BankInfoAdapter extends BaseListAdapter {

	private List<BankInforVo> bankInfos;
	private LayoutInflater inflater;
	
	public BankInfoAdapter(Context context, List<BankInforVo> bankInfos) {
		super();
		this.bankInfos = bankInfos;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// The list is not null-checked here, so it must be non-null whenever the count is asked
		// for.
		return this.bankInfos.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the item at the given position.
		return this.bankInfos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BankViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.notice_item_layout, null);
			holder = new BankViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.imv_image);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder = (BankViewHolder)convertView.getTag();
		}
		
		// Every row passes the same empty path to ImageLoader, together with the icon_loading
		// drawable id.
		String strImagePath = "";
		ImageLoader.getInstance().display(strImagePath, holder.image, R.drawable.icon_loading);
		holder.titleView.setText(bankInfos.get(position).getContTitle());
		return convertView;
	}

}
