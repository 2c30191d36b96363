/*
 * Extends BaseVo without adding any fields of its own.
 */
package com.brirevia.mbank.entity.rate;

import com.brinevik.entity.BaseVo;

public class DepositRateResult extends BaseVo{
	
	
	private static final long serialVersionUID = 5427225109165204696L;
	
	
	
}
