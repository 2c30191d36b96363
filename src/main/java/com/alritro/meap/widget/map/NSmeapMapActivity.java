package com.alritro.meap.widget.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

/**
 * The map screen the page opens. Plain form: a map view filling the screen.
 */
public class NSmeapMapActivity extends Activity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this, null);
		setContentView(mapView);
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.destroy();
			mapView = null;
		}
		super.onDestroy();
	}
}
