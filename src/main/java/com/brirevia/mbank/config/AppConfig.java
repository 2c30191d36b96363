package com.brirevia.mbank.config;

import com.brirevia.mbank.entity.user.UserCenterInfoVo;

/**
 * 应用全局配置（运行期共享的静态状态）
 */
public final class AppConfig {

	/** 调试版本：服务地址取自清单 meta-data 及 IP 设置 */
	public static boolean isDebug = false;
	/** 是否打开网络日志 (NSMeapLogger.LOGV) */
	public static boolean logEnabled = false;
	/** 是否使用 https 请求 */
	public static boolean useHttps = false;
	/** MEAP 服务地址 */
	public static String serviceAddress;

	/** 应用包名（版本查询 appKey），由 MyApplication 填写 */
	public static String packageName;
	/** 应用版本名，由 MyApplication 填写 */
	public static String versionName;
	/** 下载目录，外部存储根下的一级目录，前后带 "/" */
	public static String downloadDir = "/mbank/";
	/** 常用菜单 JSON 的 SharedPrefs 键 */
	public static String favorMenuKey = "favor_menu_action";

	/** 密码控件随机因子 (IRandomService.random) */
	public static String randomKey;
	/** 随机因子的 UUID，加密值以 "UUID|密文" 上送 */
	public static String randomKeyUuid;

	/** 注册后自动登录：账号 */
	public static String autoLoginAccount;
	/** 注册后自动登录：密码密文 */
	public static String autoLoginPassword;
	/** 注册完成，等待自动登录 */
	public static boolean autoLoginPending = false;
	/** 页面需要登录 */
	public static boolean loginRequired = false;
	/** 存量用户修改密码成功 */
	public static boolean openMemberTab = false;
	/** 登录成功后显示欢迎 */
	public static boolean showWelcome = false;

	/** 会员中心信息（手机号用于汽车票签名） */
	public static UserCenterInfoVo userCenterInfo;

	/** 网页左键（返回）函数 */
	public static String backFunction = "";

	public static int requestCodeLogin = 1001;
	public static int requestCodeSetting = 1002;
	public static int requestCodeFavor = 1003;

	/** 本机服务地址：测试主机、网页、图片服务器、天气均指向本机的服务替身 */
	public static String localServer = "http://127.0.0.1:8080";

	private AppConfig() {
	}
}
