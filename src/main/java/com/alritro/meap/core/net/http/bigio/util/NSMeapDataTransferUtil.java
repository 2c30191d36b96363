/*
 * Static helpers turn byte counts into display strings: a downloaded size in KB or MB, a
 * percentage of a total, and a KB/S rate. Each one converts through double to BigDecimal and
 * rounds half-up to two decimals.
 */
package com.alritro.meap.core.net.http.bigio.util;

import java.math.BigDecimal;

/**
 * 数据传输的大小、进度、速度格式化工具
 */
public class NSMeapDataTransferUtil {

	/**
	 * 
	 * @Title: getSizeStr
	 * @Description: 返回下载文件大小
	 * @param downSize
	 * @param totalSize
	 * @return 返回文件大小字符串
	 */
	public static String getSizeStr(int downSize, long totalSize) {
		String str = "0KB";
		// totalSize only gates the result. Zero, negative or over-total downSize keeps "0KB".
		if (totalSize > 0 && downSize <= totalSize && downSize > 0) {
			// 多余2位的字符串控制
			BigDecimal size = new BigDecimal(
					new StringBuilder(String.valueOf((double) downSize))
							.toString());
			BigDecimal unit = new BigDecimal(new StringBuilder(
					String.valueOf((double) 1024)).toString());
			size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);

			BigDecimal mb_standard = new BigDecimal(1024);
			// min returns size unless size is strictly greater than 1024, so exactly 1024.00 stays
			// KB. For example, 2,097,152 bytes gives 2048.00 KB, which becomes 2.00MB.
			if (size.min(mb_standard) == mb_standard) {
				size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
				str = new StringBuilder(size.toString()).append("MB")
						.toString();
			} else {
				str = new StringBuilder(size.toString()).append("KB")
						.toString();
			}
		}
		return str;
	}

	/**
	 * 
	 * @Title: getProgressStr
	 * @Description: 计算当前文件的下载进度
	 * @param downSize
	 * @param totalSize
	 * @return 保留两位小数的百分比字符串
	 */
	public static String getProgressStr(int downSize, long totalSize) {
		String str = "0.00%";
		// Same guard as getSizeStr. For example, 1 of 3 gives 100/3, which rounds to "33.33%".
		if (totalSize > 0 && downSize <= totalSize && downSize > 0) {
			BigDecimal size = new BigDecimal(
					new StringBuilder(String.valueOf((double) downSize * 100))
							.toString());
			size = size.divide(new BigDecimal(new StringBuilder(String
					.valueOf((double) totalSize)).toString()), 2,
					BigDecimal.ROUND_HALF_UP);
			str = new StringBuilder(size.toString()).append("%").toString();
		}
		return str;
	}
	
	/**
	 * No range check, so 1536 gives "1.50KB/S" and a negative rate prints a negative value.
	 */
	public static String getRateStr(long rate) {
		BigDecimal size = new BigDecimal(
				new StringBuilder(String.valueOf((double) rate))
						.toString());
		BigDecimal unit = new BigDecimal(new StringBuilder(
				String.valueOf((double) 1024)).toString());
		size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
		String str = new StringBuilder(size.toString()).append("KB/S")
				.toString();
		return str;
	}
}
