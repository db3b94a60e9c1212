// Stand-in for the LeanCloud storage SDK: set-up calls; the data lives in this process only (LocalStore).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private AVOSCloud() {
    }

    /** Records the application id, which labels the debug log; nothing leaves the process. */
    public static void initialize(Context context, String applicationId, String clientKey) {
        LocalStore.applicationId = applicationId;
        LocalStore.log("initialized");
    }

    /** When on, every save, query and delete is written to the Android log (tag AVOSCloud). */
    public static void setDebugLogEnabled(boolean enabled) {
        LocalStore.debugLog = enabled;
    }

    /** Empties the in-memory store (all classes). */
    public static void reset() {
        LocalStore.clear();
    }
}
