/*
 * Holds a display name and its sort letters; the adapters read the first char of sortLetters,
 * while SortModelComparator compares the whole string.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

public final class SortModel {

	private String name;   //显示的数据
	private String sortLetters;  //显示数据拼音的首字母
	
	public final  String getName() {
		return name;
	}
	
	public final  void setName(String name) {
		this.name = name;
	}

	public final  String getSortLetters() {
		return sortLetters;
	}

	public final  void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
}
