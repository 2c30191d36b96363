/*
 * Holds the image and three text views of one branch row, filled by BranchListAdapter.
 */
package com.brirevia.mbank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class BranchViewHolder {
	/**
	 * 网点首图
	 */
	ImageView branchImage;
	/**
	 * 网点名称
	 */
	TextView branchName;
	/**
	 * 网点地址
	 */
	TextView branchAddress;
	/**
	 * 距离
	 */
	TextView branchDistance;
}
