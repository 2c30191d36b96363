/*
 * Maps a fixed set of city and province names to weather city codes, built once in a static block
 * from an alternating name/code table. It also fetches a URL's body as UTF-8 text. The two static
 * methods are independent: getCityCode is a plain map lookup, and fetchContent is a synchronous
 * GET that returns null on any failure.
 */
package com.brirevia.mbank.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 天气城市代码查询及天气内容获取
 */
public final class CityCodeLookup {

	private static final Map<String, String> CODES = new HashMap<String, String>();

	static {
		// Entries alternate name then code; two names may share one code, and a repeated name
		// would keep the later code.
		String[] table = {
				"北京", "101010100", "上海", "101020100", "天津", "101030100", "重庆", "101040100",
				"四川", "101270101", "成都", "101270101", "攀枝花", "101270201", "自贡", "101270301",
				"绵阳", "101270401", "南充", "101270501", "达州", "101270601", "遂宁", "101270701",
				"广安", "101270801", "巴中", "101270901", "泸州", "101271001", "宜宾", "101271101",
				"内江", "101271201", "资阳", "101271301", "乐山", "101271401", "眉山", "101271501",
				"西昌", "101271601", "雅安", "101271701", "德阳", "101272001", "广元", "101272101",
				"广州", "101280101", "深圳", "101280601", "杭州", "101210101", "南京", "101190101",
				"武汉", "101200101", "西安", "101110101", "长沙", "101250101", "昆明", "101290101",
				"贵阳", "101260101", "郑州", "101180101", "济南", "101120101", "沈阳", "101070101"};
		// Stepping by two reads one pair per pass; an odd table length would make table[i + 1]
		// throw during class initialization.
		for (int i = 0; i < table.length; i += 2) {
			CODES.put(table[i], table[i + 1]);
		}
	}

	private CityCodeLookup() {
	}

	/**
	 * 城市名（不带“市”/“省”）对应的天气城市代码，未知城市返回 null
	 */
	public static String getCityCode(String cityName) {
		// An exact-match lookup; a null name is accepted by HashMap and also returns null.
		return CODES.get(cityName);
	}

	/**
	 * GET 请求 url，返回 UTF-8 文本；失败返回 null
	 */
	public static String fetchContent(URL url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read each wait at most 10 seconds, and a timeout ends in the null return
			// below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The body is buffered whole in memory in 4 KB reads and then decoded as UTF-8,
			// whatever charset the response declares.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any exception yields null, and the finally block still disconnects.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
