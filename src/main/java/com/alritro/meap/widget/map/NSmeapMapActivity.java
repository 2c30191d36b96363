package com.alritro.meap.widget.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

/**
 * The map screen the page opens. Plain form: a map view filling the screen.
 */
public class NSmeapMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MapView(this, null));
	}
}
