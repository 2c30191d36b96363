/*
 * Feeds an endlessly cycling sequence of images from a URL array, one image_layout view per
 * position. The count is Integer.MAX_VALUE and each position wraps onto the array with a modulo.
 */
package com.brirevia.mbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevia.mbank.R;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.utils.imagecache.ImageLoader;

/**
 * The Class ImagePagerAdapter.
 */
public final class ImagePagerAdapter extends BaseListAdapter {

	private Context pagerContext;
	/** The image urls. */
	private String[] imageUrls;
	private LayoutInflater inflater;

	/**
	 * Instantiates a new image pager adapter.
	 * @param context the context
	 * @param imageUrls the image urls
	 */
	public ImagePagerAdapter(Context context, String[] imageUrls) {
		super();
		this.pagerContext = context;
		this.imageUrls = imageUrls;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		// The item is the boxed position itself, not a URL.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		// The ImageView is looked up once per inflated view and taken from the tag for recycled
		// ones.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.image_layout, null);
			holder = new ImageViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.image_view);
			convertView.setTag(holder);
		}else{
			holder = (ImageViewHolder)convertView.getTag();
		}
		// With three URLs, position 7 shows imageUrls[7 % 3] = imageUrls[1]; an empty array makes
		// the modulo divide by zero and throw ArithmeticException.
		ImageLoader.getInstance().display(imageUrls[position%imageUrls.length], holder.image, R.drawable.default_banner);
		return convertView;
	}

}
