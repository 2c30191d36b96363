package com.alritro.meap.core.update;

public interface NSMeapUnZipInterface{
	/**
	 * 
	 * @param srcFilePath 资源包压缩包路径
	 * @param descFilePath 待解压缩地址
	 * @return 是否成功
	 */
	boolean unzip(String srcFilePath, String descFilePath);
}
