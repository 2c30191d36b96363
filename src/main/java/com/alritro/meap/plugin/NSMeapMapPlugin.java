package com.alritro.meap.plugin;

import android.content.Intent;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.widget.map.NSmeapMapActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapMapPlugin extends NSMeapCordovaPlugin {

	public static final String ACTION = "map";

	@Override
	public boolean execute(String strAction, JSONArray arg1,
			NSMeapCallbackContext strArgs) throws JSONException {
		super.execute(strAction, arg1, strArgs);
		 // Only the "map" action opens the map screen and returns true; the base result is
		 // dropped.
		 if(ACTION.equals(strAction)){
			 Intent intent = new Intent(this.mActivity,NSmeapMapActivity.class);
			 this.mActivity.startActivity(intent);
		 }		
		return ACTION.equals(strAction);
	}

}
