package com.alritro.meap.widget.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The map screen the page opens. Plain form: an empty map area filling the screen.
 */
public class NSmeapMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}
}
