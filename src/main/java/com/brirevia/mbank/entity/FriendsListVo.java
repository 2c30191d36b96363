/*
 * Response wrapper pairing a list of FriendsListInfo entries with a STATUS string; unlike most
 * beans here it does not extend BaseVo.
 */
package com.brirevia.mbank.entity;

import java.util.List;

public class FriendsListVo {

	private List<FriendsListInfo> friendList;

	private String STATUS;

	public List<FriendsListInfo> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendsListInfo> friendList) {
		this.friendList = friendList;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
}
