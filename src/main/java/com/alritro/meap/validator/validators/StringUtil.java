/*
 * Static string helpers for the validator code: hex and MD5 cache keys, number and boolean parsing
 * with fallback defaults, joining and splitting, regex find and replace, HTML tag stripping,
 * relative-time text, length checks and random text. The class has no instance state; it keeps
 * only constant patterns, two character tables and two per-thread SimpleDateFormat instances that
 * toDate, friendly_time and isToday share. Many helpers build on each other: getMap uses tokenize
 * and getTrim, getTrim goes through getNonNull and get, and getFileNameFromUrl uses
 * hashKeyForDisk, which uses bytesToHexString.
 */
package com.alritro.meap.validator.validators;

import android.util.Log;

import com.alritro.meap.core.common.NSMeapMobileFormat;
import com.alritro.meap.core.common.utils.CharsetUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 字符串公用处理类
 * </p>
 */
public class StringUtil {
	/**
	 * 空字符串定义。 全局所有需要定义空字符串 都取自该变量
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * 星字符定义。
	 */
	public static final String XING_STRING = "*";
	/**
	 * Only htmlshow reads this constant.
	 */
	private static final String _BR = "<br/>";

	/**
	 * www header匹配正则式
	 */
	public static String _HREF_URL_REGEX = "(http:|https:)//[^[A-Za-z0-9\\._\\?%&+\\-=/#!]]*";

	/**
	 * Byte数组转十六进制
	 * 
	 * @param buffer
	 * @return
	 */
	public static String byte2hex(byte[] buffer) {
		// Each byte becomes exactly two hex digits and the result is uppercased, e.g. {0x0A,
		// (byte) 0xFF} gives "0AFF"; an empty array gives "".
		String h = "";

		for (int i = 0; i < buffer.length; i++) {
			// Masking with 0xFF maps the signed byte to 0..255, so (byte) -1 gives "ff" rather
			// than "ffffffff".
			String temp = Integer.toHexString(buffer[i] & 0xFF);
			if (temp.length() == 1) {
				temp = "0" + temp;
			}
			h = h + temp;
		}

		return h.toUpperCase();
	}

	/**
	 * Lowercase counterpart of byte2hex built with a StringBuilder; hashKeyForDisk relies on it,
	 * so MD5 cache keys are 32 lowercase hex characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * 计算weibo内容长度
	 */
	public static long calculateWeiboLength(CharSequence text) {
		// Characters 1..126 count as half a unit and every other char, including 0, as one;
		// Math.round rounds .5 up, so "ab" gives 1, "abc" gives 2 (1.5) and "中a" gives 2.
		double len = 0;
		for (int i = 0; i < text.length(); i++) {
			char charAt = text.charAt(i);
			// 在[\x01-\x7e]区间则计半个长度
			if (charAt > 0 && (charAt < 127)) {
				len += 0.5;
			} else {
				++len;
			}
		}
		return Math.round(len);
	}

	/**
	 * 驼峰转分割的属性名称
	 * 
	 * @param name
	 * @param split
	 * @return
	 */
	public static String camelToSplitName(String name, String split) {
		// The builder is created only at the first uppercase ASCII letter, so a name without
		// capitals comes back as the same string; "userName" with "_" gives "user_name", "Name"
		// gives "name" (no separator at index 0) and "URL" gives "u_r_l".
		if (name == null || name.length() == 0) {
			return name;
		}

		StringBuilder camelName = null;
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if ((ch >= 'A') && (ch <= 'Z')) {
				if (camelName == null) {
					camelName = new StringBuilder();
					if (i > 0) {
						camelName.append(name.substring(0, i));
					}
				}
				if (i > 0) {
					camelName.append(split);
				}
				camelName.append(Character.toLowerCase(ch));
			} else if (camelName != null) {
				camelName.append(ch);
			}
		}
		if (camelName != null) {
			name = camelName.toString();
		}
		return name;
	}

	/**
	 * 校验邮件格式
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		// The pattern is compiled on every call and must match the whole string; the final label
		// has to be two or three lowercase letters, so an uppercase top-level label fails.
		String check = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	/**
	 * 集合组合
	 */
	public static List<String> combined(List<List<String>> list) {
		// One list is returned as the same instance; for three or more, the fold runs from the
		// last list backwards starting from an empty result, and since combined(x, empty) returns
		// x, the first step yields the last list. [[a,b],[c],[d,e]] gives
		// "a,c,d","a,c,e","b,c,d","b,c,e"; an empty outer list gives an empty result.
		if (list.size() == 1) {
			return list.get(0);
		} else if (list.size() == 2) {
			return combined(list.get(0), list.get(1));
		} else {
			List<String> result = new ArrayList<String>();
			for (int i = list.size(); i > 0; i--) {
				result = combined(list.get(i - 1), result);
			}
			return result;
		}
	}

	/**
	 * 组合
	 */
	public static List<String> combined(List<String> list1, List<String> list2) {
		// Cartesian product joined with a comma, list1 in the outer loop; when list2 is empty
		// list1 itself is returned, and when list1 is empty the result is empty.
		if (!list2.isEmpty()) {
			List<String> result = new ArrayList<String>();
			for (String li1 : list1) {
				for (String li2 : list2) {
					result.add(li1 + "," + li2);
				}
			}
			return result;
		}
		return list1;
	}

	public static String concat(Object... objs) {
		// Null elements add nothing; a null or empty argument array gives "".
		if (objs == null || objs.length <= 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Object obj : objs) {
			sb.append(obj == null ? "" : obj.toString());
		}
		return sb.toString();
	}

	public static <T> String concatArray(String split, T... objs) {
		if (objs == null || objs.length <= 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < objs.length; i++) {
			// Elements that are null or whose text ValidateUtil.isNull rejects are skipped; the
			// separator choice depends on the element's index, not on whether anything was written
			// before it.
			if (objs[i] != null && !ValidateUtil.isNull(objs[i].toString())) {
				if (i > 0) {
					sb.append(split);
				}
				sb.append(objs[i].toString());
			}
		}

		return sb.toString();
	}

	public static String concatList(String split, List<?> objs) {
		// The list is copied to an Object[] so the same skip and separator rules as concatArray
		// apply.
		Object[] array = new Object[objs.size()];
		array = objs.toArray(array);

		return concatArray(split, array);
	}

	/**
	 * 去除HTML标签，script与style连同内容一并去除；出错时返回已处理的部分结果。
	 */
	public static String delHTMLTag(String htmlStr) {
		// The whole input is written to the verbose log before processing.
		Log.v("htmlStr", htmlStr);
		try {
			// Script and style blocks are removed with their content before the generic tag pass,
			// otherwise only their tags would go and their bodies would remain as text; the lazy
			// [\s\S]*? ends each block at its first closing tag.
			String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
			String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
			String regEx_html = "<[^>]+>";
			Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
			Matcher m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签
			Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			Matcher m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签
			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签
		} catch (Exception e) {
		}
		return htmlStr;
	}

	/**
	 * 删除空格
	 * 
	 * @param str
	 * @return
	 */
	public static String delSpace(String str) {
		if (str != null) {
			// Only CR, LF and the plain space are removed; tabs and other whitespace stay.
			return str.replaceAll("\r", "").replaceAll("\n", "").replace(" ", "");
		} else {
			return str;
		}
	}

	/**
	 * 根据指定编码方式进行源字符串编码。
	 * 
	 * @param destEnc
	 *            目标编码。
	 * @param defaultEnc
	 *            默认编码可选参数。
	 */
	public static String encode(String src, String destEnc, String... defaultEnc) {
		// Null or empty src gives "" and an empty destEnc leaves src unchanged. Otherwise the text
		// is encoded with defaultEnc[0] (or the platform default) and the bytes are decoded as
		// destEnc; an unsupported charset name leaves src as it was.
		if (ValidateUtil.isNull(src)) {
			src = "";
		} else if (!ValidateUtil.isNull(destEnc)) {
			try {
				if (defaultEnc != null && defaultEnc.length > 0) {
					src = new String(src.getBytes(defaultEnc[0]), destEnc);
				} else {
					src = new String(src.getBytes(), destEnc);
				}
			} catch (UnsupportedEncodingException e) {

			}
		}
		return src;
	}

	/**
	 * 对YYYY-MM-dd HH:mm时间格式进行处理
	 * 
	 * @param time
	 * @return
	 */
	public static String friendly_time(String time) {
		// The input must match toDate's "yyyy-MM-dd HH:mm" pattern; anything unparseable gives
		// "Unknown".
		Date ctime = toDate(time);
		if (ctime == null) {
			return "Unknown";
		}
		String ftime = "";
		Calendar cal = Calendar.getInstance();

		// 判断是否是同一天
		String curDate = dateFormater2.get().format(cal.getTime());
		String paramDate = dateFormater2.get().format(ctime);
		if (curDate.equals(paramDate)) {
			int hours = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
			if (hours == 0)
				ftime = Math.max((cal.getTimeInMillis() - ctime.getTime()) / 60000, 1) + "分钟前";
			else
				ftime = hours + "小时前";
			return ftime;
		}

		// Day difference uses whole days since the epoch in UTC (milliseconds / 86400000), not
		// local midnights, so it can disagree with the local-date check above; days 0 repeats the
		// same-day wording, 5 gives "5天前", 11 or more gives the plain date, and a negative count
		// leaves "".
		long lt = ctime.getTime() / 86400000;
		long ct = cal.getTimeInMillis() / 86400000;
		int days = (int) (ct - lt);
		if (days == 0) {
			int hours = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
			if (hours == 0)
				ftime = Math.max((cal.getTimeInMillis() - ctime.getTime()) / 60000, 1) + "分钟前";
			else
				ftime = hours + "小时前";
		} else if (days == 1) {
			ftime = "昨天";
		} else if (days == 2) {
			ftime = "前天";
		} else if (days > 2 && days <= 10) {
			ftime = days + "天前";
		} else if (days > 10) {
			ftime = dateFormater2.get().format(ctime);
		}
		return ftime;
	}

	/**
	 * 非空判断
	 */
	public static String get(Object obj, String... objs) {
		// Non-null obj gives obj.toString(); otherwise the first non-null default is returned,
		// e.g. get(null, null, "x") gives "x", and null when no default is usable.
		if (obj == null) {
			for (String defaultString : objs) {
				if (defaultString != null) {
					return defaultString;
				}
			}
			return null;
		}

		return obj.toString();
	}

	/**
	 * (字符型)BigDecimal格式化。
	 * 
	 * @param str
	 * @return
	 */
	public static BigDecimal getBigDecimal(String str) {
		// Any parse failure, including null or "", gives BigDecimal.valueOf(-1.0), which has scale
		// 1 and prints as "-1.0".
		BigDecimal resultDecimal = null;
		try {
			resultDecimal = new BigDecimal(str);
		} catch (Exception ex) {
			resultDecimal = BigDecimal.valueOf(-1.0);
		}
		return resultDecimal;
	}

	/**
	 * (字符型)BigDecimal格式化,可设定错误转换格式。
	 * 
	 * @param str
	 * @param nullValue
	 *            默认转换原始值。
	 * @return
	 */
	public static BigDecimal getBigDecimal(String str, double nullValue) {
		// Same as the one-argument form, but failures return the caller's value through
		// BigDecimal.valueOf.
		BigDecimal resultDecimal = null;
		try {
			resultDecimal = new BigDecimal(str);
		} catch (Exception ex) {
			resultDecimal = BigDecimal.valueOf(nullValue);
		}
		return resultDecimal;
	}

	/**
	 * 格式化Boolean
	 * 
	 * @return
	 */
	public static boolean getBoolean(Object data, boolean defVal) {
		// Boolean.parseBoolean does not throw and is true only for "true" in any case; "yes" or
		// "1" give false, not defVal, which is used only when data is null.
		boolean result = defVal;
		if (data != null) {
			try {
				result = Boolean.parseBoolean(data.toString());
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 格式化Boolean
	 * 
	 * @return
	 */
	public static boolean getBoolean(String data) {
		return getBoolean(data, false);
	}

	/**
	 * 将文字形式的yes/no转换boolean文字形式
	 * 
	 * @param value
	 * @return
	 */
	public static final String getBooleanFromYesNo(String value) {
		// Only "yes" in any case maps to "true"; a null value throws NullPointerException from
		// equalsIgnoreCase.
		if (value.equalsIgnoreCase("yes")) {
			return "true";
		} else {
			return "false";
		}
	}

	/**
	 * 获取CDATA格式
	 */
	public static String getCDATAData(String data) {
		// Text rejected by ValidateUtil.isNotNull gives ""; other data is wrapped as is, with no
		// escaping.
		if (!ValidateUtil.isNotNull(data)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<![CDATA[");
		sb.append(data);
		sb.append("]]>");
		return sb.toString();
	}

	/**
	 * 内容编码 TODO utf-8或gbk
	 */
	public static String getCharacterEncoding(String content) {
		return CharsetUtil.getStringEncode(content);
	}

	/**
	 * 内容编码 TODO utf-8或gbk
	 */
	public static String getCharacterEncoding(byte[] content) {
		return CharsetUtil.getEncode(content);
	}

	/**
	 * 格式化Double
	 * 
	 * @return
	 */
	public static double getDouble(String data) {
		// Failures fall back to 0.0.
		return getDouble(data, 0.00);
	}

	/**
	 * 格式化Double
	 * 
	 * @return
	 */
	public static double getDouble(String data, double nullValue) {
		double result = nullValue;
		try {
			// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" or
			// "NaN"; null throws NullPointerException, which lands in the catch and leaves the
			// default.
			result = Double.valueOf(data);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 以URL的MD5值加扩展名作为文件名
	 */
	public static String getFileNameFromUrl(String url) {
		int pos = url.lastIndexOf('?');
		String extension;
		if (pos > 1) {
			extension = url.substring(url.lastIndexOf('.', pos) + 1, pos);
		} else {
			extension = url.substring(url.lastIndexOf('.') + 1);
		}
		return new StringBuilder().append(hashKeyForDisk(url)).append(".").append(extension).toString();
	}

	/**
	 * (字符型)BigDecimal格式化,根据指定宽度进行四舍五入转换。
	 * 
	 * @param str
	 * @param width
	 * @return
	 */
	public static BigDecimal getFixedBigDecimal(String str, int width) {
		// HALF_UP rounds ties away from zero: "2.345" at width 2 gives 2.35 and "-2.345" gives
		// -2.35; any failure gives BigDecimal.ZERO.
		BigDecimal resultDecimal = null;
		try {
			resultDecimal = new BigDecimal(str);
			resultDecimal = resultDecimal.setScale(width, BigDecimal.ROUND_HALF_UP);
		} catch (Exception ex) {
			resultDecimal = BigDecimal.ZERO;
		}
		return resultDecimal;
	}

	/**
	 * 格式化htmlhref链接标签
	 * 
	 * @param content
	 * @return
	 */
	public static String getHrefText(String content) {
		// Every match of _HREF_URL_REGEX is wrapped in an anchor that opens a new window. The
		// matched text is passed as an appendReplacement replacement string, where '$' and '\'
		// have special meaning. If anything throws, the original content is returned.
		String result = content;
		try {
			Pattern p = Pattern.compile(_HREF_URL_REGEX);
			Matcher m = p.matcher(content);
			StringBuffer br = new StringBuffer();
			while (m.find()) {
				String url = m.group();
				StringBuffer temp = new StringBuffer();
				temp.append("<a href=\"").append(url);
				temp.append("\" target=\"_blank\">" + url + "</a>");
				m.appendReplacement(br, temp.toString());
			}
			m.appendTail(br);
			result = StringUtil.get(br.toString(), content);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化Integer
	 * 
	 * @return
	 */
	public static int getInt(Object obj) {
		// Null gives -1; otherwise the text is trimmed and parsed with -1 as default.
		int error = -1;
		if (obj != null) {
			return getInt(obj.toString(), error);
		} else {
			return error;
		}
	}

	/**
	 * 格式化Integer
	 * 
	 * @return
	 */
	public static int getInt(Object obj, int defaultVal) {
		int result = defaultVal;
		try {
			// Trimming lets " 42 " parse to 42; decimals such as "4.2", values outside the int
			// range and null all keep the default.
			result = Integer.parseInt(obj.toString().trim());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化Integer
	 * 
	 * @return
	 */
	public static int getInt(String data) {
		// Resolves to getInt(Object, int), so null data is caught there and gives -1.
		return getInt(data, -1);
	}

	/**
	 * 格式化long 失败默认-1
	 */
	public static long getLong(Object obj) {
		// obj must be non-null, because obj.toString() runs before any check; the text is then
		// parsed with -1 as default.
		int defaultVal = -1;
		return getLong(get(obj.toString(), defaultVal + ""), defaultVal);
	}

	/**
	 * 格式化long
	 * 
	 * @return
	 */
	public static long getLong(Object obj, long defaultVal) {
		// Trims before parsing like getInt; null, decimals and out-of-range values keep the
		// default.
		long result = defaultVal;
		try {
			result = Long.parseLong(obj.toString().trim());
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化long 失败默认-1
	 */
	public static long getLong(String data) {
		// Resolves to getLong(Object, long) with -1 widened to long.
		return getLong(data, -1);
	}

	/**
	 * 将特殊格式字符串(split作为分割符，hold作为关联符)转化为MAP
	 * 
	 * @param codeval
	 * @param split
	 *            键值组分割符
	 * @param hold
	 *            键值关联符
	 * @return
	 */
	public static Map<String, String> getMap(String codeval, String split, String hold) {
		// split is matched literally by tokenize while hold is a regex for String.split. "a=1;b=
		// 2;c" with ";" and "=" gives {a=1, b=2, c=c}; keys of two-part entries are not trimmed,
		// and pieces with more than one hold, like "a=b=c", are dropped. Later duplicates
		// overwrite earlier ones, non-empty input keeps insertion order, and empty input gives a
		// new empty HashMap.
		Map<String, String> result = null;
		if (ValidateUtil.isNotNull(codeval)) {
			result = new LinkedHashMap<String, String>();
			List<String> map = StringUtil.tokenize(codeval, split);
			for (String string : map) {
				if (ValidateUtil.isNull(string)) {
					continue;
				}
				String[] codes = string.split(hold);
				if (codes.length == 1) {
					String key = getTrim(codes[0]);
					result.put(key, getTrim(codes[0]));
				} else if (codes.length == 2) {
					result.put(codes[0], getTrim(codes[1]));
				}
			}
		}
		return result == null ? new HashMap<String, String>() : result;
	}

	/**
	 * 解析返回正则表达式匹配结果指定组的内容。
	 * 
	 * @param regexStr
	 *            参照java.regex.pattern要求。
	 * @param groupIndex
	 *            指定group索引。
	 */
	public static String getMatcherGroup(String src, String regexStr, int groupIndex) {
		// The whole string must match, ignoring case; no match gives null, and a groupIndex above
		// the group count throws IndexOutOfBoundsException.
		if (ValidateUtil.isNotNull(src) && ValidateUtil.isNotNull(regexStr)) {
			Pattern pattern = Pattern.compile(regexStr, Pattern.CASE_INSENSITIVE);
			Matcher m = pattern.matcher(src);
			if (m.matches()) {
				return m.group(groupIndex);
			}
		}
		return null;
	}

	/**
	 * 为null转空字符串。
	 * 
	 * @param input
	 */
	public static String getNonNull(String input) {
		return get(input, "");
	}

	public static String getRandomChinese() {
		Random rnd = new Random();
		int highPos, lowPos; // 定义高低位
		// highPos falls in 176..214 and lowPos in 161..253; the two bytes are decoded as GB2312,
		// and if that charset is unsupported the method returns null.
		highPos = (176 + Math.abs(rnd.nextInt(39))); // 获取高位值
		lowPos = (161 + Math.abs(rnd.nextInt(93))); // 获取低位值
		byte[] b = new byte[2];
		// byteValue wraps values above 127 to negative bytes while keeping the same bit pattern,
		// which is what the decoder reads.
		b[0] = (new Integer(highPos)).byteValue();
		b[1] = (new Integer(lowPos)).byteValue();
		String bodyName = null;
		try {
			bodyName = new String(b, "GB2312"); // 转成中文
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bodyName;
	}

	/**
	 * 获取制定长度的随机词语
	 */
	public static final String getRandomLengthChineseString(int length) {
		// Appends one random character per step; zero or negative length gives "".
		StringBuilder result = new StringBuilder();
		while (length > 0) {
			result.append(getRandomChinese());
			length--;
		}
		return result.toString();
	}

	/**
	 * 获取长度在[minlength, maxlength]之间的随机汉字字符串
	 */
	public static String getRandomLengthChiness(int minlength, int maxlength) {
		StringBuilder sb;
		int length;
		// nextInt(maxlength + 1) draws 0..maxlength and the draw repeats until it reaches
		// minlength, so minlength must not exceed maxlength or the loop never ends; a negative
		// maxlength makes nextInt throw IllegalArgumentException.
		while (true) {
			// 创建一个空的 内容可变字符串 对象。
			sb = new StringBuilder();
			// 利用随机对象,产生一个要生成的, 随机的字符串的长度
			Random r = new Random();
			// 随机长度不超过maxlength，小于minlength时重新生成
			length = r.nextInt(maxlength + 1);

			if (length >= minlength) {
				break;
			}
		}

		// 按随机长度依次追加随机汉字
		for (int i = 0; i < length; i++) {
			sb.append(getRandomChinese());
		}

		return sb.toString();
	}

	/**
	 * 获取制定长度的随机数字符串
	 */
	public static final String getRandomLengthDigit(int length) {
		StringBuilder retStr = new StringBuilder();

		for (int i = 0; i < length; i++) {
			// Math.random() * 10 truncates to an index 0..9; IntChars starts at '1', so index 0
			// yields '1' and index 9 yields '0'.
			retStr.append(IntChars[(int) (Math.random() * 10)]);
		}
		return retStr.toString();
	}

	/**
	 * 获取制定长度的随机字符串
	 */
	public static final String getRandomLengthString(int length) {
		// Zero or negative length gives null rather than "".
		if (length > 0) {
			char[] cbuf = new char[length];
			for (int i = 0; i < cbuf.length; i++) {
				// The table has 72 entries with the digits listed twice, so each digit is drawn
				// with probability 2/72 and each letter with 1/72.
				cbuf[i] = chars[new Random().nextInt(chars.length)];
			}
			return new String(cbuf);
		} else {
			return null;
		}
	}

	/**
	 * 根绝固定分隔符将String数组转化为String。
	 * 
	 * @param src
	 * @param staticStr
	 *            分隔符。
	 */
	public static String getStringFromArray(String[] src, String... staticStr) {
		if (src != null) {
			StringBuilder r = new StringBuilder();
			for (int i = 0; i < src.length; i++) {
				// A separator is written only when the first vararg passes ValidateUtil.isNotNull;
				// null elements are appended as the text "null" by StringBuilder.
				if (i > 0 && staticStr != null && staticStr.length > 0 && ValidateUtil.isNotNull(staticStr[0])) {
					r.append(staticStr[0]);
				}
				r.append(src[i]);
			}
			return r.toString();
		} else {
			return "";
		}
	}

	/**
	 * 根绝固定分隔符将String列表转化为String。
	 * 
	 * @param src
	 * @param staticStr
	 *            分隔符。
	 */
	public static String getStringFromList(List<String> src, String... staticStr) {
		if (src != null) {
			StringBuilder r = new StringBuilder();
			int size = src.size();
			for (int i = 0; i < size; i++) {
				// The separator follows every element, the last one included, so ["a","b"] with
				// "," gives "a,b,".
				r.append(src.get(i));
				if (staticStr != null && staticStr.length > 0) {
					r.append(staticStr[0]);
				}
			}
			return r.toString();
		} else {
			return "";
		}
	}

	/**
	 * 为空字符串或null或去空格处理。
	 * 
	 * @param input
	 */
	public static String getTrim(String input) {
		// Null becomes "" before trimming, so the result is never null.
		return getNonNull(input).trim();
	}

	/**
	 * 从URL地址获取文件名称
	 */
	public static String getUrlFileName(String URL) {
		String reg = "/";
		// URL must contain '/', otherwise substring(-1) throws StringIndexOutOfBoundsException. A
		// URL ending in '/' falls back to year, Calendar.MONTH (zero-based), day of month and
		// minute joined without padding.
		String fileName = URL.substring(URL.lastIndexOf(reg));
		fileName = fileName.substring(1, fileName.length());

		if (fileName.equalsIgnoreCase("")) {
			Calendar c = Calendar.getInstance(); // 创建实例化对象
			// 获取实例化对象中的时间并转换成字符串
			fileName = "" + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE) + c.get(Calendar.MINUTE);
		}
		return fileName;
	}

	/**
	 * MD5算法压缩
	 */

	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			// MD5 runs over key.getBytes() in the platform default charset; if MD5 is unavailable
			// the key's String.hashCode() in decimal is used instead.
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * html解码。
	 * 
	 * @param temp
	 *            解码字符串。
	 */
	public static String htmldecode(String temp) {
		if (temp == null) {
			return null;
		}
		temp = replace("&lt;", "<", temp);
		temp = replace("&quot;", "\"", temp);
		return temp;
	}

	/**
	 * html编码。
	 * 
	 * @param temp
	 *            需要编码的字符串。
	 */
	public static String htmlencode(String temp) {
		if (temp == null) {
			return null;
		}
		temp = replace("<", "&lt;", temp);
		temp = replace("\"", "&quot;", temp);
		return temp;
	}

	public static String htmlshow(String src) {
		if (src == null) {
			return null;
		}
		String temp = replace("<", "&lt;", src);
		temp = replace(" ", "&nbsp;", temp);
		temp = replace("\r\n", _BR, temp);
		temp = replace("\n", _BR, temp);
		temp = replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;", temp);
		return temp;
	}

	/**
	 * trim() drops every char up to ' ', so strings of tabs or newlines also count as blank.
	 */
	public static boolean isBlank(final String s) {
		return ((s == null) || (s.trim().length() == 0));
	}

	public static boolean isChinese(String str) {
		// matches() already anchors the whole string; "+" requires at least one char, so "" is
		// false.
		String regEx = "[\u0391-\uFFE5]+$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static boolean isDouble(String str) {
		// Accepts an optional sign followed by any mix of digits and dots, so "", "+", "." and
		// "1.2.3" all match.
		String regEx = "^[-\\+]?[.\\d]*$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/** email正则表达式 */
	private static final Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * 邮箱正则表达式验证
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isEmail(final String s) {
		// Null or whitespace-only input is false before the regex runs; unlike checkEmail, '+' is
		// allowed in the local part and the final label has no length limit.
		return ((s != null) && (s.trim().length() != 0) && emailer.matcher(s).matches());
	}

	public static boolean isEmpty(String arg1) {
		// Only space, tab, CR and LF count as blank here, a narrower set than isBlank's trim().
		if (arg1 == null || "".equals(arg1)) {
			return true;
		}
		for (int i = 0; i < arg1.length(); i++) {
			char c = arg1.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				return false;
		}
		return true;
	}

	/**
	 * 是否是字母形式
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEnglish(String str) {
		// The "*" quantifier lets the empty string match.
		Pattern pattern = Pattern.compile("[a-z|A-Z]*");
		Matcher isEnglish = pattern.matcher(str);
		return isEnglish.matches();
	}

	/**
	 * 判断是否手机号码
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isHandset(String mobile) {
		boolean b = false;
		try {
			// Empty input makes substring throw and null makes it throw NullPointerException; both
			// are RuntimeExceptions caught below, giving false. True requires exactly 11 ASCII
			// digits starting with '1'.
			if (mobile.substring(0, 1).equals("1")) {
				if ((mobile != null) && (mobile.length() == 11)) {
					String check = "^[0123456789]+$";
					Pattern regex = Pattern.compile(check);
					Matcher matcher = regex.matcher(mobile);
					b = matcher.matches();
				}
			}
		} catch (RuntimeException e) {
			b = false;
		}
		return b;
	}

	public static boolean isInteger(String str) {
		// An optional sign then any number of digits, so "" and "-" match and there is no limit
		// tied to the int range.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 长度验证
	 * 
	 * @param value
	 * @param len
	 * @return true 未超出长度。 false 超出长度。
	 */
	public static boolean isLenghtStrLentht(String value, int len) {
		// Length is counted in UTF-16 chars, not bytes.
		return value.length() <= len;
	}

	/**
	 * 非空校验。
	 * 
	 * @param arg1
	 */
	public static boolean isNotNull(String arg1) {
		return arg1 != null && !"".equalsIgnoreCase(arg1.trim());
	}

	public static boolean isNumeric(String str) {
		// Only ASCII 0-9; the empty string matches.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 判断是否为手机号码
	 * 
	 * @param src
	 *            手机号码
	 * @return
	 */
	public static boolean isPhoneNumberValid(String src) {
		// trimmy turns null into "" and strips '-' and '+' before NSMeapMobileFormat decides.
		src = trimmy(src);
		NSMeapMobileFormat format = new NSMeapMobileFormat(src);
		return format.isLawful();
	}

	/**
	 * 长度验证
	 * 
	 * @param value
	 * @return true 未超出70字。 false 超出70字。
	 */
	public static boolean isSMSStrLentht(String value) {
		// 70 is counted in UTF-16 chars.
		return value.length() <= 70;
	}

	public static boolean isShareStrLentht(String value, int len) {
		return value.length() <= 120;
	}

	/**
	 * 判断时间字符串是否为今天
	 */
	public static boolean isToday(String sformat) {
		// Compares local yyyy-MM-dd strings; unparseable input gives false.
		Date cTime = toDate(sformat);
		Date s = new Date();
		if (cTime == null) {
			return false;
		} else {
			String curDate = dateFormater2.get().format(s);
			String paramDate = dateFormater2.get().format(cTime);
			if (curDate.equals(paramDate)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 数据集合拼接。
	 * 
	 * @param src
	 *            必须不为空。
	 * @param spit
	 *            分隔符
	 */
	public static String join(Collection<String> src, String spit) {

		// Null or empty gives ""; the collection is copied in its iteration order.
		if (src == null || src.isEmpty()) {
			return "";
		}

		String[] srcStr = new String[src.size()];
		srcStr = (src.toArray(srcStr));
		// With a String[] and a String this call binds to join(String[], String), not to the
		// varargs join.
		return join(srcStr, spit);
	}

	/**
	 * 依次拼接字符串，null按空字符串处理。
	 * 
	 */
	public static String join(String... strs) {
		// No separator is added; null entries contribute nothing.
		if (strs == null || strs.length <= 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (String str : strs) {
			str = str == null ? "" : str;
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 以分隔符拼接数组。
	 * 
	 * @param src
	 * @param spit
	 * @return
	 */
	public static String join(String[] src, char spit) {
		// Null entries are appended as "null"; the separator goes only between elements.
		if (src == null || src.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				sb.append(spit);
			}
			sb.append(src[i]);
		}

		return sb.toString();
	}

	/**
	 * 以分隔符拼接数组。
	 * 
	 * @param src
	 * @param spit
	 * @return
	 */
	public static String join(String[] src, String spit) {
		// Same as the char version but with a String separator, which is appended as is.
		if (src == null || src.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				sb.append(spit);
			}
			sb.append(src[i]);
		}

		return sb.toString();
	}

	/** 识别key=vlue 模式 */
	private static final Pattern KVP_PATTERN = Pattern.compile("([_.a-zA-Z0-9][-_.a-zA-Z0-9]*)[=](.*)");

	/**
	 * key=vlue 模式识别与转换。
	 * 
	 * @param content
	 *            识别字符串
	 * @param delim
	 *            分隔符正则 (比如 \\&则为参数模式。)
	 */
	private static Map<String, String> parseKeyValuePair(String content, String delim) {

		// delim is a regex. The key part cannot contain '=', so the split is at the first '=' and
		// the value keeps any later ones; "a=1&b=x=y&=z" gives {a=1, b=x=y}. Tokens without a
		// valid key are dropped, later duplicates overwrite earlier ones and values are not
		// URL-decoded.
		String[] tokens = content.split(delim);
		Map<String, String> params = new HashMap<String, String>(tokens.length);

		for (int token = 0; token < tokens.length; token++) {
			Matcher m = KVP_PATTERN.matcher(tokens[token]);
			if (m.matches()) {
				params.put(m.group(1), m.group(2));
			}
		}
		return params;
	}

	/**
	 * 识别url query 参数
	 * 
	 * @param queryString
	 */
	public static Map<String, String> parseQueryString(String queryString) {
		// Empty input gets a fresh map without splitting.
		if (ValidateUtil.isNull(queryString)) {
			return new HashMap<String, String>();
		}
		return parseKeyValuePair(queryString, "\\&");
	}

	/**
	 * 正则替换。
	 * 
	 * @param src
	 *            原字符串。
	 * @param regex
	 *            正则表达式。
	 * @param replace
	 *            替换字符串。
	 * @param splitVal
	 *            多匹配以这个字符串拼束后连接。
	 * @param endStr
	 *            拼接后添加的字符串。
	 */
	public static String regex(String src, String regex, String replace, String splitVal, String endStr) {

		String result = null;

		// A null src, regex or splitVal gives null. For "a1b2c", "\\d", "#", "|", "!" the steps
		// are "a#", then "|" plus "b#", then the tail "c" and endStr, giving "a#|b#c!". splitVal
		// goes before the text between matches, replace may use $n group references, and with no
		// match src is returned without endStr.
		if (src != null && regex != null && splitVal != null) {

			Pattern expression = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

			Matcher m = expression.matcher(src);
			StringBuffer sb = new StringBuffer();
			int count = 0;
			while (m.find()) {
				if (count > 0) {
					sb.append(splitVal);
				}
				m.appendReplacement(sb, replace);
				count++;
			}

			if (count > 0) {
				sb = m.appendTail(sb).append(endStr);
			} else {
				sb.append(src);
			}

			result = sb.toString();
		}
		return result;
	}

	/**
	 * 正则查找。
	 * 
	 * @param input
	 *            输入字符串。
	 * @param regex
	 *            正则。
	 * @param fitNum
	 *            第几个匹配数据。
	 * @return
	 */
	public static String regexFind(String input, String regex, int fitNum) {

		// fitNum is 1-based; zero, negative or too large values, and empty input, give "".
		if (!ValidateUtil.isNull(input)) {
			Matcher match = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input);
			int i = 1;
			while (match.find()) {
				if (i == fitNum) {
					input = match.group();
					return input;
				}
				i++;
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * 正则替换。
	 * 
	 * @param input
	 *            原字符串。
	 * @param regex
	 *            正则表达式。
	 * @param replace
	 *            替换字符。
	 * @return
	 */
	public static String regexReplace(String input, String regex, String replace) {
		// Uses String.replaceAll, so regex is a pattern and '$' in replace refers to groups; null
		// or empty input gives "" and an empty regex leaves input unchanged.
		if (ValidateUtil.isNull(input)) {
			input = "";
		} else {
			if (!ValidateUtil.isNull(regex)) {
				input = input.replaceAll(regex, replace);
			}
		}
		return input;
	}

	/**
	 * 去除空格。
	 * 
	 * @param str
	 */
	public static String removeBlanks(String str) {
		// Character.isSpaceChar covers Unicode space separators such as the no-break space, but
		// not tabs or newlines, which are control characters.
		if (str == null || str.equals("")) {
			return str;
		}
		char[] chars = str.toCharArray();
		char[] newChars = new char[chars.length];
		int j = 0;
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isSpaceChar(chars[i])) {
				newChars[j] = chars[i];
				j++;
			}
		}
		str = new String(newChars, 0, j);
		return str;
	}

	/**
	 * 去除多余空格，将多个空格转化为单个空格。
	 * 
	 * @param src
	 * @return
	 */
	public static String removeExtraBlanks(String src) {
		if (ValidateUtil.isNull(src)) {
			return "";
		}
		// In-place compaction over plain spaces only: leading spaces are dropped, each run shrinks
		// to one, and freed slots are refilled with spaces, so the length is kept; "  a   b " (8
		// chars) gives "a b" followed by five spaces.
		char[] temp = src.toCharArray();
		int i = 0; // 顺序扫描源串
		int j = 0; // 去除之后的元素个数
		boolean flag = false;
		for (; i < temp.length; i++) {
			if (temp[i] != ' ') {
				temp[j] = temp[i];
				j++;
				flag = false;
			} else if (temp[i] == ' ' && j == 0) {
			} else if (temp[i] == ' ' && !flag) {
				temp[j] = temp[i];
				j++;
				flag = true;
			} else if (temp[i] == ' ' && flag) {
				continue;
			}
		}
		i = j;
		for (; i < temp.length; i++)
			temp[i] = ' ';
		return String.valueOf(temp);
	}

	/**
	 * 文件目录去除非法字符。
	 * 
	 * @param input
	 * @return
	 */
	public static String removeIllegalFileChars(String input) {
		// Uses the literal replace, so "a b/c;d" gives "a_b_cd"; input must be non-null.
		input = StringUtil.replace(input, " ", "_");
		input = StringUtil.replace(input, "&", "");
		input = StringUtil.replace(input, "%", "");
		input = StringUtil.replace(input, ",", "");
		input = StringUtil.replace(input, ";", "");
		input = StringUtil.replace(input, "/", "_");
		return input;
	}

	/**
	 * <p>
	 * 替换指定字符串（按字面匹配）。
	 * </p>
	 * 
	 * @param input
	 * @param from
	 *            被替换的字符串
	 * @param to
	 *            替换字符串
	 */
	public static String replace(String input, String from, String to) {
		// Literal, non-regex replacement of every occurrence; from must be non-empty, because
		// indexOf("") is always 0 and the loop would never advance.
		StringBuffer str = new StringBuffer();
		while (input.indexOf(from) >= 0) {
			String temp = input.substring(0, input.indexOf(from));
			str.append(temp + to);
			input = input.substring(input.indexOf(from) + from.length());
		}
		str.append(input);
		return str.toString();
	}

	/**
	 * <p>
	 * 批量替换应答字符串。
	 * </p>
	 */

	public static String replaceAll(String response, Map<String, String> replaceVal) {
		// Keys are regexes and values are replacement strings, so '$' in a value refers to groups.
		// Entries whose value fails isNotNull are skipped, which means a mapping to "" never
		// applies; when replacements overlap, the map's iteration order decides the result.
		for (String key : replaceVal.keySet()) {
			if (ValidateUtil.isNotNull(key)) {
				if (ValidateUtil.isNotNull(replaceVal.get(key))) {
					Pattern pattern = Pattern.compile(key);
					Matcher matcher = pattern.matcher(response);
					response = matcher.replaceAll(replaceVal.get(key));

				}
			}
		}
		return response;
	}

	/**
	 * 回车处理。
	 */
	public static String replaceBlank(String str) {
		// Removes only CR; null gives "".
		if (str != null) {
			String regex = "\r";
			Pattern pattern = Pattern.compile(regex);
			Matcher m = pattern.matcher(str);
			String after = m.replaceAll("");

			return after;
		} else {
			return "";
		}
	}

	/**
	 * @function:文本预处理
	 * @return:String
	 */
	public static String replaceSomeString(String strcon) {
		String replaceStr = "";
		if (strcon != null) {
			try {
				// Entity decoding comes first, then all whitespace is removed, then the p and div
				// tags become line breaks; the order matters for the output layout.
				replaceStr = strcon.replaceAll("\r", "");
				replaceStr = replaceStr.replaceAll("&gt;", ">");
				replaceStr = replaceStr.replaceAll("&ldquo;", "“");// 双引号
				replaceStr = replaceStr.replaceAll("&rdquo;", "”");// 双引号
				replaceStr = replaceStr.replaceAll("&#39;", "'");
				replaceStr = replaceStr.replaceAll("&nbsp;", "");
				replaceStr = replaceStr.replaceAll("<br\\s*/>", "\n");
				replaceStr = replaceStr.replaceAll("&quot;", "\"");// 引号
				replaceStr = replaceStr.replaceAll("&lt;", "<");
				replaceStr = replaceStr.replaceAll("&lsquo;", "《");// 左书名号
				replaceStr = replaceStr.replaceAll("&rsquo;", "》");// 右书名号
				replaceStr = replaceStr.replaceAll("&middot;", "·");
				replaceStr = replaceStr.replace("&mdash;", "—");
				replaceStr = replaceStr.replace("&hellip;", "…");
				replaceStr = replaceStr.replace("&amp;", "×");// 乘
				// "\\s*" removes every whitespace char, including the "\n" just produced from
				// <br/> and spaces inside tags, so the later p and div steps supply the only line
				// breaks in the result.
				replaceStr = replaceStr.replaceAll("\\s*", "");
				replaceStr = replaceStr.trim();
				replaceStr = replaceStr.replaceAll("<p>", "\n      ");// 处理不规范的标签，e.g:<div>、<p>
				replaceStr = replaceStr.replaceAll("</p>", "");
				replaceStr = replaceStr.replaceAll("<div.*?>", "\n      ");// 自定义div标签
				replaceStr = replaceStr.replaceAll("</div>", "");

			} catch (Exception e) {
			}
		}
		return replaceStr;
	}

	/**
	 * 替换whatToFind 为 whatToReplace
	 * 
	 * @param string
	 * @param whatToFind
	 * @param whatToReplace
	 * @param caseSensitive
	 * @return
	 */
	public static String replaceString(String string, String whatToFind, String whatToReplace, boolean caseSensitive) {
		// Literal matching. With caseSensitive false both sides are lowercased only for the
		// search, so ("Hello hello", "HELLO", "x", false) gives "x x"; whatToFind must be
		// non-empty or the loop never advances.
		String TMP_STR = new String(string);
		StringBuffer result = new StringBuffer();
		int n;

		if (caseSensitive) {
			n = TMP_STR.indexOf(whatToFind);
		} else {
			n = TMP_STR.toLowerCase().indexOf(whatToFind.toLowerCase());
		}

		while (n != -1) {
			result.append(TMP_STR.substring(0, n));
			result.append(whatToReplace);
			TMP_STR = TMP_STR.substring(n + whatToFind.length());
			// 搜索下一个
			if (caseSensitive) {
				n = TMP_STR.indexOf(whatToFind);
			} else {
				n = TMP_STR.toLowerCase().indexOf(whatToFind.toLowerCase());
			}
		}

		result.append(TMP_STR);

		return result.toString();
	}

	/**
	 * 分割,非replace,split!注意长度,性能
	 */
	public static String[] split(String str1, String str2) {
		// Splits on the literal str2 and keeps every empty piece, trailing ones included, so
		// ("a,,b,", ",") gives ["a","","b",""], unlike String.split; str2 must be non-empty or the
		// loop never ends.
		if (str1 == null || str2 == null)
			return null;
		List<String> list = new ArrayList<String>();
		while (true) {
			int n = str1.indexOf(str2);
			if (n == -1) {
				break;
			}
			list.add(str1.substring(0, n));
			str1 = str1.substring(n + str2.length());
		}
		list.add(str1);
		return list.toArray(new String[0]);
	}

	/**
	 * 根据byte截取字符串 ，防止中文乱码
	 * 
	 * @param istr
	 * @param chars
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String subString(String istr, int chars) throws UnsupportedEncodingException {
		// "Unicode" encodes as big-endian UTF-16 with a 2-byte byte-order mark, so each char is a
		// high byte at an even index and a low byte at an odd index. A char with a zero high byte
		// counts 1 and any other counts 2.
		byte[] bts = istr.getBytes("Unicode");
		int nRealLength = 2, nbtsl = bts.length;
		int count = 0;
		// 跳过2字节的字节序标记，奇数位的字节一律计数，偶数位的字节非0时计数
		for (; nRealLength < nbtsl && count < chars; nRealLength++) {
			if (nRealLength % 2 == 1) {
				count++;
			} else if (bts[nRealLength] != 0) {
				count++;
			}
		}
		// Stopping at an odd position means only a high byte was taken. A non-zero high byte
		// belongs to a 2-unit char, which is dropped; a zero one gets its low byte. "a中" with
		// chars 2 stops at 5 and backs off to 4, giving "a"; chars 3 gives "a中".
		if (nRealLength % 2 == 1) {
			if (bts[nRealLength - 1] != 0)
				nRealLength--;
			else
				nRealLength++;
		}
		return new String(bts, 0, nRealLength, "Unicode");
	}

	public static String substring(String s, int from, int len) {
		String ret = null;
		if (s != null) {
			ret = "";
			// Null gives null; a from at or past the end, or len of zero or less, gives ""; the
			// end is clamped, so ("hello", 3, 10) gives "lo". A negative from throws.
			if (from < s.length() && len > 0) {
				ret = (from + len) < s.length() ? s.substring(from, from + len) : s.substring(from, s.length());
			}
		}
		return ret;
	}

	public static String substringByByte(String value, int maxLength, String endStr) {
		if (ValidateUtil.isNull(value)) {
			return "";
		} else {
			String rt = "";
			char[] ch = value.toCharArray();
			int length = 0;
			// Bytes are counted per char in the platform default charset, and the loop stops once
			// the count reaches maxLength. endStr is added when the count equals maxLength or
			// exceeds it by one: "abc" with 2 gives "ab" plus endStr, and so does "ab" with 2; a
			// char that overshoots by two or more adds no endStr.
			for (int i = 0; i < ch.length && maxLength > length; i++) {
				length += String.valueOf(ch[i]).getBytes().length;
				rt = rt + ch[i];
			}
			if (maxLength == length || maxLength == length - 1) {
				rt += endStr;
			}
			return rt;
		}
	}

	/**
	 * 字符串 to boolean。
	 * 
	 * @param src
	 */
	public static boolean toBool(String src) {
		// parseBoolean does not throw; null gives false.
		try {
			return Boolean.parseBoolean(src);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 将双字节的符号或数字 转化为 单字节符号或数字。
	 * 
	 * @param input
	 *            任意字符串。
	 */
	public static String toDBC(String input) {
		// Arithmetic mapping on the char values: 12288 becomes 32, and values strictly between
		// 65280 and 65375 drop by 65248, e.g. 65297 becomes 49; all other chars stay as they are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static Date toDate(String date) {
		Date d = null;
		try {
			// SimpleDateFormat.parse(String) reads a valid prefix and ignores trailing text, and
			// its default lenient mode rolls out-of-range fields over; a ParseException gives
			// null.
			d = dateFormater.get().parse(date);
		} catch (ParseException e) {
		}
		return d;
	}

	public static int toInt(Object obj) {
		// Defaults to 0, unlike getInt's -1, and does not trim, so " 5" gives 0.
		int error = 0;
		if (obj != null) {
			return toInt(obj.toString(), error);
		} else {
			return error;
		}
	}

	/**
	 * 格式化Integer
	 * 
	 * @return
	 */
	public static int toInt(String data, int nullvalue) {
		int result = nullvalue;
		try {
			result = Integer.parseInt(data);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 截取内容显示。比限定长度多的内容展示...。
	 * 
	 * @param ourStr开始转变的字符串
	 * @param length
	 *            多余此长度的字符串会被截取，长度用字节数表示，中文按2个字节算，其它字符为一个字节。
	 */
	public static String toLength(String ourStr, int length) {

		// Null gives null, zero or negative length gives "", and text whose GBK byte count fits is
		// returned whole. Otherwise 3 units are reserved for "...", and ASCII chars cost 1 and
		// others 2; "abcdef" with 5 keeps "ab" and gives "ab...". A wide char can overshoot the
		// budget by one, and if GBK is unsupported the exception is swallowed and truncation still
		// runs.
		if (ourStr == null) {
			return null;
		}
		if (length > 0) {
			try {
				// 开始字符串为null或者小于最大length值是，直接返回
				if (ourStr.getBytes("GBK").length <= length) {
					return ourStr;
				}
			} catch (Exception ex) {

			}
		} else {
			return "";
		}

		StringBuffer buff = new StringBuffer();

		int index = 0;
		char c;
		length -= 3;
		while (length > 0) {
			c = ourStr.charAt(index);
			if (c < 128) {
				length--;
			} else {
				length--;
				length--;
			}
			buff.append(c);
			index++;
		}
		buff.append("...");
		return buff.toString();
	}

	public static long toLong(String obj) {
		try {
			// No trimming; any failure, null included, gives 0.
			return Long.parseLong(obj);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串首字母转小写
	 * 
	 * @param s
	 * @return
	 */
	public static String toLowerCaseFirstChar(String s) {
		if (s != null) {
			int len = s.length();
			if (len != 0) {
				// Only the first char changes; null and "" come back as they are.
				s = new StringBuilder(len).append(Character.toLowerCase(s.charAt(0))).append(s.substring(1)).toString();
			}
		}
		return s;
	}

	/**
	 * 字符串首字母转大写
	 * 
	 * @param s
	 * @return
	 */
	public static String toUpperCaseFirstChar(String s) {
		if (s != null) {
			int len = s.length();
			if (len != 0) {
				// Uses toTitleCase rather than toUpperCase for the first char; the rest is kept as
				// it is.
				s = new StringBuilder(len).append(Character.toTitleCase(s.charAt(0))).append(s.substring(1)).toString();
			}
		}
		return s;
	}

	/**
	 * 根绝固定分隔符将String转化为list。
	 * 
	 * @param src
	 * @param spit
	 * @return
	 */
	public static List<String> tokenize(String src, String spit) {
		// Splits on the literal spit and keeps empty pieces at the start, in the middle and at the
		// end, so "a,,b," gives ["a","","b",""]. Empty src gives an empty Vector, and spit must be
		// non-empty or indexOf keeps returning i and the loop never ends.
		Vector<String> v = null;
		if (!ValidateUtil.isNull(src)) {
			// create vector
			v = new Vector<String>();
			int i = 0, j;
			j = src.indexOf(spit, i);

			// loop thru all tokens
			while (j >= 0) {
				// add from i to j excluding j

				if (j > i) {
					// not an empty string
					v.add(src.substring(i, j));
				} else {
					// empty string
					v.add("");
				}
				i = j + spit.length();
				j = src.indexOf(spit, i);
			} // end while

			if (i < src.length()) {
				v.add(src.substring(i, src.length()));
			} else {
				// nothing left & string ended with a spit, so add empty string
				v.add("");
			}
		} else {
			v = new Vector<String>();
		}
		return v;
	}

	/**
	 * 根绝固定分隔符将String转化为去空格后的数组。
	 * 
	 * @param src
	 * @param spit
	 * @return
	 */
	public static String[] tokenizeToArray(String src, String spit) {
		String[] strs = null;
		if (!ValidateUtil.isNull(src)) {
			// Each piece is trimmed, so " a , b " with "," gives ["a","b"]; empty input gives a
			// zero-length array, never null.
			List<String> list = tokenize(src, spit);
			strs = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				strs[i] = getTrim(list.get(i));
			}
		} else {
			strs = new String[0];
		}
		return strs;
	}

	/**
	 * 去掉号码中的'-'和'+'
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static String trimmy(String phoneNum) {
		// Null gives "", so isPhoneNumberValid never hands null to NSMeapMobileFormat.
		return phoneNum != null ? phoneNum.replaceAll("-", "").replaceAll("\\+", "") : "";
	}

	/**
	 * Digit table read only by getRandomLengthDigit; the chars table below is read only by
	 * getRandomLengthString.
	 */
	private static final char[] IntChars = "1234567890".toCharArray();
	private static char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * One formatter per thread, because SimpleDateFormat holds mutable parsing state; this
	 * minute-level pattern is the input format toDate expects for friendly_time and isToday.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};
	/**
	 * Day-only formatter used for the same-day checks and for the plain date that friendly_time
	 * shows after ten days.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
}
