package com.alritro.meap.core.net.http.bigio.upload;

/**
 * 网络状态监听者
 */
interface NSMeapUploadNetWorkListenerInterface {
		/**
		 * func:网络可用性检查方法
		 * @para:boolean 通过检查所检查的网络是否可用
		 * @return:boolean 检查结果
		 */
		public  boolean isNetWorkConnect(boolean net);
}
