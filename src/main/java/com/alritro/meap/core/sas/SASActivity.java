/*
 * Base activity that registers itself with SASApplication once it is created, which finishes the
 * SASActivity registered before it.
 */
package com.alritro.meap.core.sas;

import android.app.Activity;
import android.os.Bundle;

public class SASActivity extends Activity{

	protected SASApplication getSASApplication(){
		return (SASApplication) getApplication();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSASApplication().onActivityCreated(this);
	}
}
