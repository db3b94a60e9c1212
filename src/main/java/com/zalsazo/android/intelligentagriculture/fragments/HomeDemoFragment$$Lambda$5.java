package com.zalsazo.android.intelligentagriculture.fragments;

import com.alrira.zhnyqx.model.UserFarm;

final /* synthetic */ class HomeDemoFragment$$Lambda$5 implements Runnable {
    private final HomeDemoFragment arg$1;
    private final UserFarm arg$2;

    private HomeDemoFragment$$Lambda$5(HomeDemoFragment homeDemoFragment, UserFarm userFarm) {
        this.arg$1 = homeDemoFragment;
        this.arg$2 = userFarm;
    }

    public static Runnable lambdaFactory$(HomeDemoFragment homeDemoFragment, UserFarm userFarm) {
        return new HomeDemoFragment$$Lambda$5(homeDemoFragment, userFarm);
    }

    public void run() {
        HomeDemoFragment._lambda$excuJSFarm$2(this.arg$1, this.arg$2);
    }
}
