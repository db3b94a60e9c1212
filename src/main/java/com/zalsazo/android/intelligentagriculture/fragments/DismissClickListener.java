/*
 * Shared dialog button listener: the single instance is built at class load, holds no state and
 * dismisses whichever dialog reports the click, so callers reuse it.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance(){
        return instance;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
