package com.brirevia.mbank.adapter;

import android.widget.ImageView;

/**
 * 〈图片视图容器〉.
 */
public final class ImageViewHolder {
	/**
	 *  图片
	 */
	ImageView image;
}
