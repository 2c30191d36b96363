package com.alritro.meap.core.dmo.support.json;

import com.google.gson.Gson;

public class GsonDataBeanParser {

	private Gson gson = new Gson();

	// Strips a single-letter type suffix (e.g. ".s") from JSON keys
	public static String clearJsonKeyType(String text) {
		// For example, {"age.i":1} becomes {"age":1}. Multi-letter suffixes are left as they are.
		return text.replaceAll("(\\.[a-z])([\"']\\s*:)", "$2");
	}

	public <T> T doParse(String text, Class<T> clazz) {
		return gson.fromJson(clearJsonKeyType(text), clazz);
	}
}
