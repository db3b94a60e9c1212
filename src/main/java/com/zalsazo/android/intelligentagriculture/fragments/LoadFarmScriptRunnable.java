/*
 * Stores a HomeDemoFragment and a UserFarm so that a later run() passes both to the static
 * HomeDemoFragment.loadFarmScript. The private constructor makes create the only way to get one.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import com.alrira.zhnyqx.model.UserFarm;

final class LoadFarmScriptRunnable implements Runnable {
    private final HomeDemoFragment fragment;
    private final UserFarm userFarm;

    private LoadFarmScriptRunnable(HomeDemoFragment fragment, UserFarm userFarm) {
        this.fragment = fragment;
        this.userFarm = userFarm;
    }

    public static Runnable create(HomeDemoFragment fragment, UserFarm userFarm) {
        return new LoadFarmScriptRunnable(fragment, userFarm);
    }

    public void run() {
        // Both fields are final, so every run of one instance passes the same pair.
        HomeDemoFragment.loadFarmScript(this.fragment, this.userFarm);
    }
}
