// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
