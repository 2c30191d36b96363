/*
 * Same ordering as FriendSortComparator, applied to SortModel: "@" first, "#" last, other sort
 * letters compared as strings.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import java.util.Comparator;

public final class SortModelComparator implements Comparator {

		public final  int compare(Object o1, Object o2) {
			SortModel a = (SortModel) o1;
			SortModel b = (SortModel) o2;
			//按照名字的首字母进行比较
			if (a.getSortLetters().equals(b.getSortLetters())) {
				return 0;
			} else if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
				// E.g. a = "B" and b = "#" returns -1 here, so "#" sorts after every letter.
				return -1;
			} else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
				return 1;
			} else {
				return a.getSortLetters().compareTo(b.getSortLetters());
			}
		}
}
