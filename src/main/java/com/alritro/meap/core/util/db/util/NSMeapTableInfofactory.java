package com.alritro.meap.core.util.db.util;

import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;
import com.alritro.meap.core.util.db.annotation.NSMeapTransient;
import com.alritro.meap.core.util.db.entity.NSMeapTableInfoEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 由实体类得到表结构（缓存）：非static、非transient且无@NSMeapTransient的字段为列.
 */
public final class NSMeapTableInfofactory {

    private static final NSMeapTableInfofactory INSTANCE = new NSMeapTableInfofactory();

    private final ConcurrentHashMap<Class<?>, NSMeapTableInfoEntity> cache = new ConcurrentHashMap<Class<?>, NSMeapTableInfoEntity>();

    private NSMeapTableInfofactory() {
    }

    public static NSMeapTableInfofactory getInstance() {
        return INSTANCE;
    }

    public NSMeapTableInfoEntity getTableInfoEntity(Class<?> clazz) throws NSMeapDBException {
        if (clazz == null) {
            throw new NSMeapDBException("table entity class is null");
        }
        NSMeapTableInfoEntity info = cache.get(clazz);
        if (info != null) {
            return info;
        }
        NSMeapTableName tableName = clazz.getAnnotation(NSMeapTableName.class);
        List<Field> fields = new ArrayList<Field>();
        Field pk = null;
        Field idField = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(NSMeapTransient.class)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
                if (pk == null && f.isAnnotationPresent(NSMeapPrimaryKey.class)) {
                    pk = f;
                }
                if ("id".equalsIgnoreCase(f.getName())) {
                    idField = f;
                }
            }
        }
        if (fields.isEmpty()) {
            throw new NSMeapDBException(clazz.getName() + " has no column");
        }
        info = new NSMeapTableInfoEntity(tableName != null ? tableName.name() : clazz.getSimpleName(), fields,
                pk != null ? pk : idField);
        cache.put(clazz, info);
        return info;
    }
}
