package com.alritro.meap.core.common;

/**
 * Another name for {@link NSMeapFileUtil}; its members are the same.
 */
public class FileUtil extends NSMeapFileUtil {
}
