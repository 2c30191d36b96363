/*
 * Hands out one shared encrypted-storage object, built on the first request from the application
 * context, or from the given context when that is null. Later calls return the same object
 * whatever Context they pass, and synchronization keeps two threads from building two of them.
 */
package com.alritro.meap.core.security;

import android.content.Context;

import com.alritro.meap.core.security.impl.NSMeapEncryptDataSingleDesImpl;

/**
 * 加密存储的工厂：共用一个DES实现.
 */
public final class NSMeapEncryptDataStorageFactory {

    private static final NSMeapEncryptDataStorageFactory INSTANCE = new NSMeapEncryptDataStorageFactory();

    private NSMeapEncryptDataStorage storage;

    private NSMeapEncryptDataStorageFactory() {
    }

    public static NSMeapEncryptDataStorageFactory getInstance() {
        return INSTANCE;
    }

    public synchronized NSMeapEncryptDataStorage getEncrytDataInstance(Context context) {
        if (storage == null) {
            storage = new NSMeapEncryptDataSingleDesImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return storage;
    }
}
