package com.zalvidor.appbase.utils;

/**
 * Warning-level log lines under one tag.
 */
public final class Log {

    public static final String TAG = "appbase";

    private Log() {
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }
}
