/*
 * Stores and reads typed values in one private SharedPreferences file through the application
 * context held by SampleApplicationContext.
 */
package com.dortania.core.cores.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortania.newcore.patchmanager.util.SampleApplicationContext;

/**
 * SharedPreferences 存取（应用上下文取自 SampleApplicationContext）
 * 值的类型由传入的值（取值时为默认值）决定：String、Integer、Boolean、Float、Long。
 */
public class CorePersistenceUtil {

    private static final String FILE_NAME = "core_share_data";

    /**
     * Any type other than the four checked ones, null included, is stored as its String.valueOf
     * text, so null is saved as the string "null".
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, so the call returns before the value is persisted;
        // reads in the same process see it at once.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, null included, reads a string, so a default of another type throws
        // ClassCastException at the cast.
        return sp.getString(key, (String) defaultObject);
    }

    private static SharedPreferences getSharedPreferences() {
        return SampleApplicationContext.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
