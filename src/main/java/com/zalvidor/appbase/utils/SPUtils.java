package com.zalvidor.appbase.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvidor.appbase.BaseApplication;

/**
 * Key/value storage in the application's default SharedPreferences.
 */
public final class SPUtils {

    private static final String M_ID = "m_id";

    private SPUtils() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getBaseAppContext());
    }

    /**
     * The value stored under key, read with the type of defaultValue (String, Boolean, Integer,
     * Long or Float), or defaultValue when nothing is stored. With a null default the stored value
     * is returned as it is (null when absent).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = prefs();
        Object result;
        if (defaultValue instanceof String) {
            result = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = sp.getFloat(key, (Float) defaultValue);
        } else {
            Object stored = sp.getAll().get(key);
            result = stored != null ? stored : defaultValue;
        }
        return (T) result;
    }

    /**
     * Stores value under key with its own type (String, Boolean, Integer, Long, Float; other
     * values as their text). A null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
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
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The key under which the device's id is stored. */
    public static String getM_ID() {
        return M_ID;
    }
}
