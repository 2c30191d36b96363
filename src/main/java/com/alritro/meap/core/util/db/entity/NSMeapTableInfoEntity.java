package com.alritro.meap.core.util.db.entity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 实体类的表结构：表名、列（字段名即列名）与主键.
 */
public class NSMeapTableInfoEntity {

    private final String tableName;

    private final List<Field> fields;

    private final Field primaryKey;

    public NSMeapTableInfoEntity(String tableName, List<Field> fields, Field primaryKey) {
        this.tableName = tableName;
        this.fields = fields;
        this.primaryKey = primaryKey;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** 主键字段，没有时为null. */
    public Field getPrimaryKey() {
        return primaryKey;
    }

    /** 整数主键由数据库生成. */
    public boolean isAutoIncrement() {
        if (primaryKey == null) {
            return false;
        }
        Class<?> t = primaryKey.getType();
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }
}
