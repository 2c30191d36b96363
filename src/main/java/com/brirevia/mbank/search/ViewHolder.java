/*
 * Caches the views of one history row and is stored as that row's tag.
 */
package com.brirevia.mbank.search;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类用作装载控件集合
 */
final class ViewHolder {
	RelativeLayout itemLayout;
	TextView textView;
	TextView deleteView;
}
