package com.alritro.meap.imate;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** JSON text of an object; an Intent gives its action, data and extras. */
	public static String obj2Json(Object obj) throws JSONException {
		if (obj instanceof Intent) {
			Intent intent = (Intent) obj;
			JSONObject json = new JSONObject();
			json.put("action", intent.getAction());
			json.put("data", intent.getDataString());
			Bundle extras = intent.getExtras();
			if (extras != null) {
				JSONObject values = new JSONObject();
				for (String key : extras.keySet()) {
					values.put(key, JSONObject.wrap(extras.get(key)));
				}
				json.put("extras", values);
			}
			return json.toString();
		}
		return String.valueOf(JSONObject.wrap(obj));
	}
}
