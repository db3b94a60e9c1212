/*
 * Abstract web fragment whose onShow returns exactly the base class's result and adds nothing of
 * its own.
 */
package com.alrira.zhnyqx.fragments;

import com.zalvidor.appbase.ui.fragments.BaseWebViewFragment;

public abstract class BaseIAWebViewFrament extends BaseWebViewFragment {

    @Override
    public boolean onShow(String url) {
        if (super.onShow(url)) {
            return true;
        }
        return false;
    }
}
