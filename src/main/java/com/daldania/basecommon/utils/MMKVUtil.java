/*
 * Uses one private SharedPreferences file of the Application. Before BaseCommonUtil.init, get
 * returns the default and set does nothing. set picks the typed put that fits the value's class.
 */
package com.daldania.basecommon.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store (MMKV-style API) kept in a SharedPreferences file of the app. A value comes back
 * in the type of the default given to get, so an int written and read as a long (or the other way
 * round) still reads.
 */
public class MMKVUtil {

    private static final String FILE_NAME = "mmkv_default";

    private static SharedPreferences prefs() {
        Application app = BaseCommonUtil.getApp();
        return app == null ? null : app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the value stored under key, or def when there is none (or before BaseCommonUtil.init).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences sp = prefs();
        if (sp == null || key == null) {
            return def;
        }
        // getAll returns any stored type as an Object, so a type mismatch reaches the conversions
        // below instead of a typed getter.
        Object value = sp.getAll().get(key);
        if (value == null) {
            return def;
        }
        // With a null default the stored object is returned as it is, whatever its type.
        if (def == null || def.getClass().isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (def instanceof Integer) {
                // For example, a stored Long 5 read with default 0 comes back as Integer 5; a Long
                // beyond the int range is narrowed by intValue.
                return (T) Integer.valueOf(number.intValue());
            } else if (def instanceof Long) {
                return (T) Long.valueOf(number.longValue());
            } else if (def instanceof Float) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        // A value read with a String default becomes its text; for example, a stored true reads as
        // "true".
        if (def instanceof String) {
            return (T) String.valueOf(value);
        }
        return def;
    }

    /**
     * Stores value under key (String, Boolean, Integer, Long or Float; anything else as its
     * string); null removes the key.
     */
    public static void set(String key, Object value) {
        SharedPreferences sp = prefs();
        if (sp == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double 1.5 is stored as the String "1.5", so a later get with default 0f finds a
            // String, matches no branch and returns 0f.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after this sees the value.
        editor.apply();
    }
}
