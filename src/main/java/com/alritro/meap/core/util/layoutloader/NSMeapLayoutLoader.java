package com.alritro.meap.core.util.layoutloader;

import android.content.Context;

import com.alritro.meap.core.exception.NSMeapNoSuchNameLayoutException;

/**
 * 在应用包的R.layout中按名称查找布局.
 */
public final class NSMeapLayoutLoader implements NSMeapILayoutLoader {

    private static NSMeapLayoutLoader instance;

    private final Context mContext;

    private NSMeapLayoutLoader(Context context) {
        mContext = context;
    }

    public static synchronized NSMeapILayoutLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NSMeapLayoutLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public int getLayoutID(String name) throws NSMeapNoSuchNameLayoutException {
        int id = name == null ? 0 : mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
        if (id == 0) {
            throw new NSMeapNoSuchNameLayoutException("no such layout: " + name);
        }
        return id;
    }
}
