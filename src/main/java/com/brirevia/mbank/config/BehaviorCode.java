/*
 * Holds the behavCode values as string constants, each value spelled exactly like its constant
 * name, so callers pass a constant instead of a literal; the private constructor prevents
 * instances.
 */
package com.brirevia.mbank.config;

/**
 * 交易行为码（上送字段 behavCode，取值为码名）
 */
public final class BehaviorCode {
	/**
	 * A new code follows the same pattern: the constant's value is its own name, sent as-is.
	 */
	public static final String TRAN_LGIN_0001 = "TRAN_LGIN_0001";
	public static final String TRAN_LGIN_0002 = "TRAN_LGIN_0002";
	public static final String TRAN_SECR_0002 = "TRAN_SECR_0002";
	public static final String TRAN_SECR_0003 = "TRAN_SECR_0003";
	public static final String TRAN_SECR_0004 = "TRAN_SECR_0004";
	public static final String TRAN_SECR_0030 = "TRAN_SECR_0030";
	public static final String TRAN_SECR_0036 = "TRAN_SECR_0036";
	public static final String TRAN_SHFW_0002 = "TRAN_SHFW_0002";
	public static final String TRAN_SOCL_0010 = "TRAN_SOCL_0010";
	public static final String TRAN_USER_0001 = "TRAN_USER_0001";
	public static final String TRAN_USER_0002 = "TRAN_USER_0002";
	public static final String TRAN_USER_0004 = "TRAN_USER_0004";
	public static final String TRAN_USER_0006 = "TRAN_USER_0006";
	public static final String TRAN_USER_0019 = "TRAN_USER_0019";

	private BehaviorCode() {
	}
}
