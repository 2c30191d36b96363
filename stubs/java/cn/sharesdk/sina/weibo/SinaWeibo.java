// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
