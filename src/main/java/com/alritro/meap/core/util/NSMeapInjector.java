/*
 * Fills an Activity's declared fields by name. A String field named like a string resource gets
 * that text, and a View field named like a view id gets the view found in the Activity's layout.
 * Lookup uses Resources.getIdentifier in the Activity's package, and only fields declared in the
 * Activity's own class are seen, not those of its superclasses.
 */
package com.alritro.meap.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按字段名注入：View字段取同名id的控件，String字段取同名字符串资源（只填空字段）.
 */
public final class NSMeapInjector {

    private static NSMeapInjector instance;

    private NSMeapInjector() {
    }

    public static synchronized NSMeapInjector getInstance() {
        if (instance == null) {
            instance = new NSMeapInjector();
        }
        return instance;
    }

    public void inject(Activity activity) {
        injectResource(activity);
        injectView(activity);
    }

    public void injectResource(Activity activity) {
        Resources res = activity.getResources();
        for (Field f : fields(activity)) {
            if (f.getType() == String.class) {
                int id = res.getIdentifier(f.getName(), "string", activity.getPackageName());
                if (id != 0) {
                    set(f, activity, res.getString(id));
                }
            }
        }
    }

    public void injectView(Activity activity) {
        Resources res = activity.getResources();
        for (Field f : fields(activity)) {
            if (View.class.isAssignableFrom(f.getType())) {
                int id = res.getIdentifier(f.getName(), "id", activity.getPackageName());
                // getIdentifier returns 0 when no id has the field's name. A found view whose type
                // differs from the field's is skipped, so a name clash never throws a cast error.
                View view = id == 0 ? null : activity.findViewById(id);
                if (view != null && f.getType().isInstance(view)) {
                    set(f, activity, view);
                }
            }
        }
    }

    private static Field[] fields(Activity activity) {
        return activity.getClass().getDeclaredFields();
    }

    private static void set(Field f, Object target, Object value) {
        // Static and final fields are left alone, and a field already set keeps its value, so
        // calling inject twice changes nothing.
        if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
            return;
        }
        try {
            f.setAccessible(true);
            if (f.get(target) == null) {
                f.set(target, value);
            }
        } catch (IllegalAccessException e) {
            NSMeapLogger.e(e.getMessage());
        }
    }
}
