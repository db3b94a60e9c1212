package com.zalvidor.appbase.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalvidor.appbase.BaseApplication;

/**
 * Usage statistics through Umeng analytics.
 */
public final class UmengUtils {

    private UmengUtils() {
    }

    /** Sets up the analytics agent for a normal (non-game) app. */
    public static void initUmeng() {
        MobclickAgent.setDebugMode(false);
        Context context = BaseApplication.getBaseAppContext();
        if (context != null) {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    /** Counts statistics from now on for the signed-in account. */
    public static void onLogin(String account) {
        MobclickAgent.onProfileSignIn(account);
    }

    public static void onLogout() {
        MobclickAgent.onProfileSignOff();
    }
}
