/*
 * Login request data in public fields, with no accessors and not extending BaseVo.
 */
package com.brirevia.mbank.entity.user;

public class LoginUser {

	public String service_id;
	public String acct;
	public String userFlag;
	public String pwd;
	public String acctType;
	public String pwdType;
	public String behavCode;
	public String imageCode;
	public String oldPwd;
	
}
