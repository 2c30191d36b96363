/*
 * Orders FriendsListInfo by sort letters: "@" entries go first, "#" entries go last, and the rest
 * compare as plain strings, e.g. "@" < "A" < "Z" < "#".
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import com.brirevia.mbank.entity.FriendsListInfo;

import java.util.Comparator;

public final class FriendSortComparator implements Comparator {

		public final  int compare(Object o1, Object o2) {
			FriendsListInfo a = (FriendsListInfo) o1;
			FriendsListInfo b = (FriendsListInfo) o2;
			//按照名字的首字母进行比较
			if (a.getSortLetters().equals(b.getSortLetters())) {
				// Equal sort letters tie here, including two "@" or two "#" entries, before the
				// special cases are tested.
				return 0;
			}
			if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
				return -1;
			} else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
				return 1;
			} else {
				return a.getSortLetters().compareTo(b.getSortLetters());
			}
		}
}
