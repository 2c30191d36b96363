package com.alritro.meap.core.security.model;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

import java.io.Serializable;

/**
 * Pass key database entity <code>NSMeapPassKeyData</code><br>
 * A pass key entity<br>
 *
 */
@NSMeapTableName(name="passkey_data")
public class NSMeapPassKeyData implements Serializable {
	
	@NSMeapPrimaryKey
	private String id; 
	private String random;  
	private String encrytKey; 
	private long time; 
	private String nameSpace; 
	private String userName; 
	private long effectiveTime; 
	
	/**
	 * Get the validity time of the pass key
	 * @return The validity time of the pass key
	 */
	public long getEffectiveTime() {
		return effectiveTime;
	}
	/**
	 * Get the encryption key of the pass key
	 * @return The encryption key
	 */
	public String getEncrytKey() {
		return encrytKey;
	}
	 
	 /** Get pass key entity ID, <code>NSMeapPassKeyData</code> primary key<br>
	 * @return id
	 */
	public String getId() {
		return id;
	}
	
	 /** Get the namespace that separates the pass keys of different applications<br>
	 * @return nameSpace
	 */
	public String getNameSpace() {
		return nameSpace;
	}
	/**
	 * Get the random value of the pass key
	 * @return random
	 */
	public String getRandom() {
		return random;
	}
	public long getTime() {
		return time;
	}
	/**
	 * Get the user bound to the pass key
	 * @return A pass key binding user
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * Set the validity time of the pass key
	 * @param effectiveTime The validity time of the pass key
	 */
	public void setEffectiveTime(long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	/**
	 * Set the encryption key of the pass key
	 * @param encrytKey The encryption key
	 */
	public void setEncrytKey(String encrytKey) {
		this.encrytKey = encrytKey;
	}
	/** Sets a pass key entity ID, <code>NSMeapPassKeyData</code> primary key<br>
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/** Set the namespace that separates the pass keys of different applications<br>
	 * @param nameSpace nameSpace
	 */
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	
	/**
	 * Set the random value of the pass key
	 * @param random The random value
	 */
	public void setRandom(String random) {
		this.random = random;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * Set the user bound to the pass key
	 * @param userName The user bound to the pass key
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		return "NSMeapPassKeyData [id=" + id + ", random=" + random
				+ ", encrytKey=" + encrytKey + ", time=" + time
				+ ", nameSpace=" + nameSpace + ", userName=" + userName
				+ ", effectiveTime=" + effectiveTime + "]";
	}

}
