/*
 * Abstract web-view fragment base whose onShow override only passes the parameter to
 * BaseWebViewFragment and returns its result.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import com.zalvidor.appbase.ui.fragments.BaseWebViewFragment;

public abstract class BaseIAWebViewFrament extends BaseWebViewFragment {
    @Override
    public boolean onShow(String param) {
        return super.onShow(param);
    }
}
