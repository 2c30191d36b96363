package com.alritro.meap.core.security.model;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;

import java.io.Serializable;

/**
 * File encryption database entity <code>NSMeapEncryptData</code><br>
 * File encryption information entity <br>
 *
 */
@NSMeapTableName(name = "encrypt_data")
public class NSMeapEncryptData implements Serializable {
	
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	/** Primary key */
	@NSMeapPrimaryKey
	private  String id;
	
	/** Text content of the encrypted file */
	private String content;
	
	/** Namespace of the owning application */
	private  String nameSpace;
	
	/** Encryption type of the file */
	private int type;
	
	/** Binary content of the file */
	private byte[] bytes;

	public byte[] getBytes() {
		return bytes;
	}

	public String getContent() {
		return content;
	}

	public String getEncyptfileName() {
		return encyptfileName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getId() {
		return id;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public int getType() {
		return type;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEncyptfileName(String encyptfileName) {
		this.encyptfileName = encyptfileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Name of the encrypted file */
	private String encyptfileName;
	
	/** Path of the original file */
	private  String fileName;
	 
}
