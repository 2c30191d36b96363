/*
 * Collects the parameters for one HTTP call. Key/value pairs keep their insertion order and are
 * URL-encoded into a query string by getParamString or form-encoded as a body by getEntity. Once a
 * MEAP request is attached, getEntity sends that request's full text instead and ignores the
 * pairs.
 */
package com.alritro.meap.core.net.http;

import android.content.Context;

import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parameters of one request: plain key/values (sent as the query or a form), or a MEAP request, whose
 * JSON/XML text is the body.
 */
public class NSMeapRequestParams {

	public static final String ENCODING = "UTF-8";

	/**
	 * A LinkedHashMap keeps pairs in the order they were first put.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private NSMeapHttpRequest request;

	public NSMeapRequestParams() {
	}

	public void put(String key, String value) {
		// Pairs with a null key or value are dropped silently. A repeated key replaces the earlier
		// value but keeps its original position.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * Replaces any earlier request; passing null returns getEntity to the form body.
	 */
	public void put(NSMeapHttpRequest request) {
		this.request = request;
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	/**
	 * Pairs a=1 and b="x y" give "a=1&b=x+y".
	 */
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), ENCODING);
	}

	public HttpEntity getEntity(Context context) {
		try {
			// The attached request takes precedence: its toFUllString text becomes the body, and
			// the key/value pairs are not sent in it.
			if (request != null) {
				return new StringEntity(request.toFUllString(), ENCODING);
			}
			return new UrlEncodedFormEntity(getParamsList(), ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch signals a broken
			// runtime rather than bad input.
			throw new IllegalStateException(e);
		}
	}
}
