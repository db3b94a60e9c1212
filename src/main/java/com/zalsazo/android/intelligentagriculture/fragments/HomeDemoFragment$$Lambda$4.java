package com.zalsazo.android.intelligentagriculture.fragments;

final /* synthetic */ class HomeDemoFragment$$Lambda$4 implements Runnable {
    private final HomeDemoFragment arg$1;
    private final String arg$2;

    private HomeDemoFragment$$Lambda$4(HomeDemoFragment homeDemoFragment, String str) {
        this.arg$1 = homeDemoFragment;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(HomeDemoFragment homeDemoFragment, String str) {
        return new HomeDemoFragment$$Lambda$4(homeDemoFragment, str);
    }

    public void run() {
        HomeDemoFragment._lambda$excuJSLocation$1(this.arg$1, this.arg$2);
    }
}
