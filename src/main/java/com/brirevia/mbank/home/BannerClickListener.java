package com.brirevia.mbank.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class BannerClickListener implements AdapterView.OnItemClickListener {
	final HomePage owner;

	BannerClickListener(final HomePage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The flow's position runs on endlessly; like the images, it wraps onto bannerList. The link
		// opens in an external viewer through ACTION_VIEW.
		if (owner.bannerList == null || owner.bannerList.isEmpty()) {
			return;
		}
		String url = owner.bannerList.get(position % owner.bannerList.size()).getLINK();
		if (url != null) {
			Uri uri = Uri.parse(url.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);// 跳转网页
			owner.startActivity(intent);
		}
	}
}
