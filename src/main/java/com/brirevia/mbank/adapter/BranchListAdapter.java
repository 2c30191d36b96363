/*
 * Binds WebSitListInfo entries to branch_item_layout rows showing picture, name, address and
 * distance. The picture URL is built from AppConfig.localServer, and recycled rows reuse a
 * BranchViewHolder stored in the view's tag.
 */
package com.brirevia.mbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.WebSitListInfo;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.utils.imagecache.ImageLoader;

import java.util.List;

/**
 * 〈营业网点列表适配器〉.
 */
public final class BranchListAdapter extends BaseListAdapter {

	private List<WebSitListInfo> branches;
	private LayoutInflater inflater;
	
	public BranchListAdapter(Context context, List<WebSitListInfo> branches) {
		super();
		this.branches = branches;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		
		// A null list counts as empty, so no rows are requested; getItem and getView still assume
		// a non-null list.
		return branches == null ? 0 : this.branches.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the branch at the given position.
		return this.branches.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BranchViewHolder holder;
		// Only a freshly inflated row looks up its four child views; a recycled row takes them
		// from the tag, and every field is rewritten below so nothing from the previous item
		// remains.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.branch_item_layout, null);
			holder = new BranchViewHolder();
			holder.branchImage = (ImageView)convertView.findViewById(R.id.imv_image);
			holder.branchName = (TextView)convertView.findViewById(R.id.branch_name);
			holder.branchAddress = (TextView)convertView.findViewById(R.id.branch_address);
			holder.branchDistance = (TextView)convertView.findViewById(R.id.branch_distance);
			convertView.setTag(holder);
		}else{
			holder = (BranchViewHolder)convertView.getTag();
		}
		
		// The picture path is appended with no separator added: server S and picture "/p.jpg" give
		// S + "/files/fileServer/p.jpg".
		String strImagePath = AppConfig.localServer + "/files/fileServer" + branches.get(position).getBranchPic();
		ImageLoader.getInstance().display(strImagePath, holder.branchImage, R.drawable.icon_loading);
		holder.branchName.setText(branches.get(position).getBranchName());
		holder.branchAddress.setText(branches.get(position).getBranchAddr());
		holder.branchDistance.setText(branches.get(position).getBranchDstans());
		return convertView;
	}

}
