package com.zalvidor.appbase;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the running instance so code without a Context of its own (preferences,
 * database, file helpers) can reach the application context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The running application, or null before its onCreate has run.
     */
    public static Context getBaseAppContext() {
        return instance;
    }
}
