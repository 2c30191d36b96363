// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
// Holds the four sign-in platforms the app names (QQ, Wechat, SinaWeibo, TencentWeibo), one instance each.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	static Context context;
	private static Platform[] platforms;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static synchronized Platform[] getPlatformList() {
		if (platforms == null) {
			platforms = new Platform[] { new QQ(), new Wechat(), new SinaWeibo(), new TencentWeibo() };
		}
		return platforms.clone();
	}
}
