package com.brirevia.mbank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 〈视图容器〉.
 */
public final class BankViewHolder {
	/**
	 * 行内信息图片
	 */
	ImageView image;
	/**
	 * 标题
	 */
	TextView titleView;
}
