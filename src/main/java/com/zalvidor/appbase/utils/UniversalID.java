/*
 * Returns a random UUID string that is created on the first call and stored in the default
 * SharedPreferences, so every later call returns the same value until the app's data is cleared.
 */
package com.zalvidor.appbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * A random id made once per installation and kept in the default preferences.
 */
public final class UniversalID {

    private static final String KEY = "universal_id";

    private UniversalID() {
    }

    /**
     * synchronized so two threads calling at once cannot each create and store a different id.
     */
    public static synchronized String getUniversalID(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String id = sp.getString(KEY, null);
        // An empty stored value counts as missing and is replaced.
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences hold the new id
            // at once, so the next call reads it.
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
