package com.alritro.meap.core.util.layoutloader;

import com.alritro.meap.core.exception.NSMeapNoSuchNameLayoutException;

/**
 * 按名称取布局资源id.
 */
public interface NSMeapILayoutLoader {

    int getLayoutID(String name) throws NSMeapNoSuchNameLayoutException;
}
