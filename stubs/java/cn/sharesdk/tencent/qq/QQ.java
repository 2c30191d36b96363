// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
