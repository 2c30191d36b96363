/*
 * BaseVo subtype that declares no fields beyond its serialVersionUID.
 */
package com.brirevia.mbank.entity.mobilebank;

import com.brinevik.entity.BaseVo;

public class WebsiteCheckInfo extends BaseVo {
	
	private static final long serialVersionUID = -7013141791439153669L;
	
	
	
}
