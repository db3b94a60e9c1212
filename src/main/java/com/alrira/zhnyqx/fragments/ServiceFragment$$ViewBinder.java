/*
 * Finds the WebView for ServiceFragment's mWebviewId and casts it; a missing view makes bind fail.
 * unbind clears the field again when the fragment's view is destroyed.
 */
package com.alrira.zhnyqx.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alrira.zhnyqx.R;

public class ServiceFragment$$ViewBinder<T extends com.alrira.zhnyqx.fragments.ServiceFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview_id, "field 'mWebviewId'");
        target.mWebviewId = finder.castView(view, R.id.webview_id, "field 'mWebviewId'");
    }

    @Override public void unbind(T target) {
        target.mWebviewId = null;
    }
}
