/*
 * Builds database connection pools and caches them in a static map keyed by database name. Each
 * call reads the db_ssl flag from nsmeap_config.properties. When the flag is true, it loads the
 * cipher pool class by reflection and calls its static getInstance. If that fails, it falls back
 * to the plain NSMeapSQLiteDatabasePool. Once a cipher pool is obtained, the shared SSL_BOOLEAN
 * flag is set so that other code can tell the databases are encrypted.
 */
package com.alritro.meap.core.util.db;

import android.content.Context;

import com.alritro.meap.core.common.utils.ClassLoaderUtils;
import com.alritro.meap.core.common.utils.PropertyUtil;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase.NSMeapDBParams;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 类说明: 数据库连接池的生成工厂
 *
 * 类名称: NSMeapSqLiteDataBasePoolFactory
 *
 */
public class NSMeapSqLiteDataBasePoolFactory {

    /**
     * 数据库连接池对象
     */
    private static Map<String, NSMeapSQLiteDatabasePool> poolMap = new HashMap<String, NSMeapSQLiteDatabasePool>();

    /**
     * 数据库连接池对外的Getinstance
     * @param ctx 上下文
     * @return 数据库连接池
     */
    public static NSMeapSQLiteDatabasePool getInstance(Context ctx) {

        // 数据库连接池
        NSMeapSQLiteDatabasePool nsMeapSQLiteDatabasePool = null;
        // 数据库连接池名称
        String dbPoolName = "";
        // ssl的标志位
        boolean ssl_boolean = false;
        // The property is read on every call, even when the pool is already cached. If reading
        // throws, the error is logged and ssl_boolean stays false. Boolean.valueOf gives true only
        // for "true" in any letter case, so a missing key (null) also means a plain pool.
        PropertyUtil propertyUtil = new PropertyUtil("nsmeap_config.properties");

        try {

            ssl_boolean = Boolean.valueOf(propertyUtil.getProperty("db_ssl", ctx));
        }
        catch (Exception e) {

            NSMeapLogger.e("db ssl:" + e.getMessage());
        }

        // This overload always uses the empty name as its key, so every call after the first
        // returns the same cached pool.
        if (!poolMap.containsKey(dbPoolName)) {

            if (ssl_boolean) {

                try {

                    // Loaded by name, so when the cipher class cannot be found, the exception is
                    // caught below and the plain pool is used instead.
                    Class<?> nsmeapCipherSQLiteDatabasePoolClass = ClassLoaderUtils
                            .loadClass("com.alritro.meap.core.util.db.cipher.NSMeapCipherSQLiteDatabasePool");
                    Method nsMeapCipherSQLiteDatabasePoolMethod = nsmeapCipherSQLiteDatabasePoolClass.getMethod("getInstance",
                            Context.class);
                    nsMeapSQLiteDatabasePool = (NSMeapSQLiteDatabasePool) nsMeapCipherSQLiteDatabasePoolMethod
                            .invoke(null, ctx);

                }
                catch (Exception e) {

                    e.printStackTrace();
                    nsMeapSQLiteDatabasePool = null;
                }
                NSMeapLogger.i("db ssl:" + nsMeapSQLiteDatabasePool);
                // The fallback pool is not put in the map, so the next call tries the cipher class
                // again and asks NSMeapSQLiteDatabasePool.getInstance for a plain pool once more.
                if (nsMeapSQLiteDatabasePool == null) {

                    nsMeapSQLiteDatabasePool = NSMeapSQLiteDatabasePool.getInstance(ctx);
                }
                else {

                    // SSL_BOOLEAN is only ever set to true, here or in the overload below, and
                    // nothing shown resets it.
                    NSMeapSqLiteDataBasePoolFactory.SSL_BOOLEAN = true;
                    NSMeapLogger.d("数据库连接池对像----：" + nsMeapSQLiteDatabasePool);
                    poolMap.put(dbPoolName, nsMeapSQLiteDatabasePool);
                }
            }
            else {

                nsMeapSQLiteDatabasePool = NSMeapSQLiteDatabasePool.getInstance(ctx);
                poolMap.put(dbPoolName, nsMeapSQLiteDatabasePool);
            }
        }
        else {

            nsMeapSQLiteDatabasePool = poolMap.get(dbPoolName);
        }

        return nsMeapSQLiteDatabasePool;
    }
    
    /**
     * 数据库连接池对外的Getinstance
     * @param ctx 上下文
     * @return 数据库连接池
     */
    public static NSMeapSQLiteDatabasePool getInstance(Context ctx,NSMeapDBParams dbParams,Boolean isUseForProvider) {

        // 数据库连接池
        NSMeapSQLiteDatabasePool nsMeapSQLiteDatabasePool = null;
        // 数据库连接池名称
        String dbPoolName = dbParams.getDbName();
        // ssl的标志位
        boolean ssl_boolean = false;
        PropertyUtil propertyUtil = new PropertyUtil("nsmeap_config.properties");

        try {

            ssl_boolean = Boolean.valueOf(propertyUtil.getProperty("db_ssl", ctx));
        }
        catch (Exception e) {

            NSMeapLogger.e("db ssl:" + e.getMessage());
        }

        // The key is the database name alone, so a later call with the same name but a different
        // version or isUseForProvider value gets the cached pool unchanged.
        if (!poolMap.containsKey(dbPoolName)) {

            if (ssl_boolean) {

                try {

                    Class<?> nsmeapCipherSQLiteDatabasePoolClass = ClassLoaderUtils
                            .loadClass("com.alritro.meap.core.util.db.cipher.NSMeapCipherSQLiteDatabasePool");
                    // The parameter types must match the cipher class's getInstance exactly,
                    // including the boxed Boolean; any mismatch throws NoSuchMethodException and
                    // falls back to the plain pool.
                    Method nsMeapCipherSQLiteDatabasePoolMethod = nsmeapCipherSQLiteDatabasePoolClass.getMethod("getInstance",
                            Context.class,NSMeapDBParams.class,Boolean.class);
                    nsMeapSQLiteDatabasePool = (NSMeapSQLiteDatabasePool) nsMeapCipherSQLiteDatabasePoolMethod
                            .invoke(null, ctx,dbParams,isUseForProvider);

                }
                catch (Exception e) {

                    e.printStackTrace();
                    nsMeapSQLiteDatabasePool = null;
                }
                NSMeapLogger.i("db ssl:" + nsMeapSQLiteDatabasePool);
                // As in the overload above, this fallback pool is not cached, so the next call for
                // the same name attempts the cipher pool again.
                if (nsMeapSQLiteDatabasePool == null) {

                    nsMeapSQLiteDatabasePool = NSMeapSQLiteDatabasePool.getInstance(ctx,dbParams.getDbName(),dbParams.getDbVersion(),isUseForProvider);
                }
                else {

                    NSMeapSqLiteDataBasePoolFactory.SSL_BOOLEAN = true;
                    poolMap.put(dbPoolName, nsMeapSQLiteDatabasePool);
                }
            }
            else {

            	nsMeapSQLiteDatabasePool = NSMeapSQLiteDatabasePool.getInstance(ctx,dbParams.getDbName(),dbParams.getDbVersion(),isUseForProvider);
                poolMap.put(dbPoolName, nsMeapSQLiteDatabasePool);
            }
        }
        else {

            // A cached pool is returned whatever the current db_ssl value is, so changing the
            // property affects only names that have not been cached yet.
            nsMeapSQLiteDatabasePool = poolMap.get(dbPoolName);
        }

        return nsMeapSQLiteDatabasePool;
    }
    /**
     * 是否是数据库加密方式
     */
    public static boolean SSL_BOOLEAN = false;

}
