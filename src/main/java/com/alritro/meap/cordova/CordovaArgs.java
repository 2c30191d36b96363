package com.alritro.meap.cordova;

import org.json.JSONArray;

/**
 * The arguments of one plugin call, as the page sent them.
 */
public class CordovaArgs {
	private final JSONArray baseArgs;

	public CordovaArgs(JSONArray args) {
		this.baseArgs = args;
	}
}
