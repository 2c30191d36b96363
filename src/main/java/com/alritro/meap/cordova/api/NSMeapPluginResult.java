/*
 * Turns a status and a value into the status number and JSON text that CordovaWebView places in
 * the page's callback script. Each public constructor converts its value to JSON text right away,
 * and the private one stores the pair.
 */
package com.alritro.meap.cordova.api;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of a plugin; the message is kept as JSON text for the page.
 */
public class NSMeapPluginResult {
	private final int status;
	private final String encodedMessage;

	public NSMeapPluginResult(Status status) {
		// The message is the status name as a JSON string, e.g. INVALID_ACTION gives
		// "INVALID_ACTION" with quotes.
		this(status, status.name());
	}

	public NSMeapPluginResult(Status status, String message) {
		// Quoted so the text stays a string literal in the script.
		this(status.ordinal(), JSONObject.quote(message));
	}

	public NSMeapPluginResult(Status status, JSONArray message) {
		this(status.ordinal(), message.toString());
	}

	public NSMeapPluginResult(Status status, JSONObject message) {
		this(status.ordinal(), message.toString());
	}

	public NSMeapPluginResult(Status status, int i) {
		// Numbers and booleans become bare JSON literals, e.g. 42 gives 42.
		this(status.ordinal(), String.valueOf(i));
	}

	public NSMeapPluginResult(Status status, long l) {
		this(status.ordinal(), String.valueOf(l));
	}

	public NSMeapPluginResult(Status status, float f) {
		this(status.ordinal(), String.valueOf(f));
	}

	public NSMeapPluginResult(Status status, boolean b) {
		this(status.ordinal(), String.valueOf(b));
	}

	/** An ArrayBuffer for the page, sent base64-encoded. */
	public NSMeapPluginResult(Status status, byte[] data) {
		// The bytes travel as one unwrapped base64 string inside a tagged JSON object.
		this(status.ordinal(), ("{\"CDVType\":\"ArrayBuffer\",\"data\":" + JSONObject.quote(Base64.encodeToString(data, Base64.NO_WRAP)) + "}"));
	}

	private NSMeapPluginResult(int status, String json) {
		this.status = status;
		this.encodedMessage = json;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return encodedMessage;
	}

	public boolean isSuccess() {
		// NO_RESULT and OK count as success; every other status is a failure.
		return status == Status.OK.ordinal() || status == Status.NO_RESULT.ordinal();
	}

	public enum Status {
		/**
		 * The ordinal is the code sent to the page, NO_RESULT 0 through ERROR 9; reordering or
		 * inserting values changes those codes.
		 */
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION, MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}
}
