/*
 * Checks that CharacterParser turns Chinese into lower-case pinyin without tones or spaces, writes
 * 吕 as "lv", and keeps letters and digits.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {

	@Test
	public void chineseBecomesToneFreeLowerPinyinOthersStay() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.toPinyin("张三"));
		assertEquals("lvxing", parser.toPinyin("吕行"));
		assertEquals("a1lizi", parser.toPinyin("a1李子"));
	}
}
