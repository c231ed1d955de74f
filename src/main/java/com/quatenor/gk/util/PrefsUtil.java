/*
 * Static wrappers around private SharedPreferences files: each call opens the named file, then
 * reads a key, or writes, removes or clears and commits at once. With a null context the write
 * methods do nothing, and the read methods return fixed fallbacks that ignore the caller's
 * default. UpdateChecker keeps its download id and last alert time here.
 */
package com.quatenor.gk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    /**
     * 存字符串
     */
    public static void putString(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously before it returns, so the value is stored once this method
        // ends.
        editor.commit();
    }

    /**
     * 取字符串
     */
    public static String getString(Context context, String file, String key,
                                    String defaultValue) {
        if (context == null) {
            // With no context the result is an empty string, not defaultValue, so a caller who
            // passes null as the default can still get "" here.
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * 存Long
     */
    public static void putLong(Context context, String file, String key,
                                long value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 取Long
     */
    public static long getLong(Context context, String file, String key,
                                long defaultValue) {
        if (context == null) {
            // A null context yields 0 whatever defaultValue is.
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 存Boolean
     */
    public static void putBoolean(Context context, String file, String key,
                                   boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 取Boolean
     */
    public static boolean getBoolean(Context context, String file, String key,
                                      boolean defaultValue) {
        if (context == null) {
            // A null context yields false whatever defaultValue is.
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 删除对应的key的值
     */
    public static void removeString(Context context, String file, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        // Removes the key whatever type it was stored as, despite the method name.
        prefs.edit().remove(key).commit();
    }

    /**
     * 清除SharedPreferences对应文件的所有内容
     */
    public static void clearPrefs(Context context, String file) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        // Empties every key in the named file, including ones not written through this class.
        prefs.edit().clear().commit();
    }

}
