/*
 * Bean for one friend entry: user id, alias, group id and name, picture path, a flag, birthday and
 * a sort letter, plus an in-memory avatar Bitmap. The Bitmap field is marked transient and its
 * getter carries @JsonIgnore, so Jackson does not write the image out; the picture path string is
 * the reference that travels instead. sortLetters holds the first letter used to place the friend
 * in an A to Z list.
 */
package com.brirevia.mbank.entity;

import android.graphics.Bitmap;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 好友信息
 * 
 */
public class FriendsListInfo {

	/**
	 * 好友id
	 */
	private String friendUserId;
	/**
	 * 好友别名
	 */
	private String friendAlias;
	/**
	 * 好友分组id
	 */
	private String grpId;
	/**
	 * 好友分组名称
	 */
	private String grpName;
	
	/**
	 * 好友头像图片路径
	 */
	private String friendPic;
	
	/**
	 * 好友头像
	 */
	private transient Bitmap friendPhoto;
	/**
	 * 标记    1为未通过
	 */
	private String friendFlag;
	/**
	 *  好友生日
	 */
	private String friendBirthDay; 
	
	private String sortLetters; // 显示数据拼音的首字母，对应AZ
	
	public String getFriendBirthDay() {
		return friendBirthDay;
	}

	/**
	 * Birthday is kept as text; no date format is checked here.
	 */
	public void setFriendBirthDay(String friendBirthDay) {
		this.friendBirthDay = friendBirthDay;
	}

	
	public String getFriendFlag() {
		return friendFlag;
	}

	/**
	 * Stored as given; per the field comment "1" marks a friend not yet approved, so callers
	 * compare this string.
	 */
	public void setFriendFlag(String friendFlag) {
		this.friendFlag = friendFlag;
	}

	/**
	 * The annotation sits on the getter, so Jackson skips the Bitmap when writing JSON;
	 * setFriendPhoto attaches the decoded image in memory only.
	 */
	@JsonIgnore
	public Bitmap getFriendPhoto() {
		return friendPhoto;
	}

	public void setFriendPhoto(Bitmap friendPhoto) {
		this.friendPhoto = friendPhoto;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public String getFriendAlias() {
		return friendAlias;
	}

	public void setFriendAlias(String friendAlias) {
		this.friendAlias = friendAlias;
	}

	public String getGrpId() {
		return grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public String getFriendPic() {
		return friendPic;
	}

	public void setFriendPic(String friendPic) {
		this.friendPic = friendPic;
	}
	
    public String getSortLetters() {
        return sortLetters;
    }
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
