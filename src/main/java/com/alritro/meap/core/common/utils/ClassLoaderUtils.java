/*
 * Loads a class by name, trying two loaders in turn and letting the second failure reach the
 * caller.
 */
package com.alritro.meap.core.common.utils;

/**
 * 类加载：先用线程上下文类加载器，再用本类的加载器.
 */
public final class ClassLoaderUtils {

    private ClassLoaderUtils() {
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        if (className == null) {
            throw new ClassNotFoundException("null");
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                // The name is trimmed and the class initialized; the context loader goes first so
                // classes it sees are found there.
                return Class.forName(className.trim(), true, loader);
            } catch (ClassNotFoundException e) {
                // fall through
            }
        }
        // A ClassNotFoundException from this second loader goes to the caller.
        return Class.forName(className.trim(), true, ClassLoaderUtils.class.getClassLoader());
    }
}
