/*
 * Stores a HomeDemoFragment and a jsMethod string so that a later run() passes both to the static
 * HomeDemoFragment.loadScript. The private constructor makes create the only factory.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

final class LoadScriptRunnable implements Runnable {
    private final HomeDemoFragment fragment;
    private final String jsMethod;

    private LoadScriptRunnable(HomeDemoFragment fragment, String jsMethod) {
        this.fragment = fragment;
        this.jsMethod = jsMethod;
    }

    public static Runnable create(HomeDemoFragment fragment, String jsMethod) {
        return new LoadScriptRunnable(fragment, jsMethod);
    }

    public void run() {
        HomeDemoFragment.loadScript(this.fragment, this.jsMethod);
    }
}
