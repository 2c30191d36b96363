package com.alritro.meap.core.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 类的功能介绍：Gzip工具类
 * 
 * 
 */
public class NSMeapGzip {

	/**
	 * Description: 压缩二进流数据
	 * 
	 * @param data
	 *            数据
	 * @return byte[] 返回类型
	 * @throws IOException
	 */
	public static byte[] compressByte(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing finishes the gzip stream and writes its trailer, so the bytes must be taken from
		// out only after this.
		gzip.close();

		return out.toByteArray();

	}

	/**
	 * Description: 压缩字符串流
	 * 
	 * @param data
	 *            待压缩字符串
	 * @param charset
	 *            字符串编码类型
	 * @return byte[] 返回类型
	 * @throws IOException
	 */
	public static byte[] compressString(String data, String charset)
			throws IOException {

		// An empty string returns null rather than an empty gzip stream.
		if (data == null || data.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		gzip = new GZIPOutputStream(out);
		// The compressed bytes depend on charset, so whoever decodes the result must use the same
		// one.
		gzip.write(data.getBytes(charset));
		gzip.close();

		return out.toByteArray();

	}

	/**
	 * Description: 解压缩流数据
	 * 
	 * @param data
	 *            待解压数据
	 * @return byte[] 返回类型
	 * @throws IOException
	 */
	public static byte[] unCompressString(byte[] data) throws IOException {
		if (data != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			GZIPInputStream gzipInputStream = new GZIPInputStream(in);
			try {

			int offset = 0;
			byte[] buf = new byte[256];
			// read returns -1 only at the end of the gzip data, and each pass copies at most 256
			// bytes.
			while((offset = gzipInputStream.read(buf))>=0){
				out.write(buf, 0, offset);
			}

			return out.toByteArray();
			} finally {
				gzipInputStream.close();
			}
		}
		return null;
	}

}
