/*
 * String constants naming each cipher mode, with CIPHER_DEFAULT holding "no".
 */
package com.alritro.meap.core.net.http.cst;

/**
 * 加密方式定义
 * 
 */
public class NSMeapCipherType {

	public static final String CIPHER_PKI = "pki";
	public static final String CIPHER_DES = "desede";
	public static final String CIPHER_RSA = "rsa";
	public static final String CIPHER_DEFAULT = "no";

}
