// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
