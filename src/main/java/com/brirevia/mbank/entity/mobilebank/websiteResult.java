/*
 * BaseVo subtype adding no fields besides its serialVersionUID.
 */
package com.brirevia.mbank.entity.mobilebank;

import com.brinevik.entity.BaseVo;

public class websiteResult extends BaseVo  {
	private static final long serialVersionUID = -8525416506330721330L;
	
}
