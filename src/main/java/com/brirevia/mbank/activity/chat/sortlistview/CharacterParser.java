/*
 * Turns Chinese characters into lower-case toneless pinyin through pinyin4j and keeps every other
 * character as it is. A single lazily created instance holds the output format, which is set once
 * in the constructor.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），非汉字原样保留
 */
public final class CharacterParser {

	private static CharacterParser instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 整串转拼音，例如“张三”为“zhangsan”
	 */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 格式组合固定，不会发生
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings, only the first one pinyin4j lists is
				// kept.
				sb.append(pinyins[0]);
			} else {
				// Letters, digits and punctuation get no pinyin array back and are appended
				// unchanged.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
