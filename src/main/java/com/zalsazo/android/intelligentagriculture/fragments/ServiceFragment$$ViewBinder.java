/*
 * Binds the single WebView field of ServiceFragment: bind finds and casts the view with id
 * webview_id, failing with the field description if it is missing, and unbind sets the field back
 * to null.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zalsazo.android.intelligentagriculture.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview_id, "field 'mWebviewId'");
        target.mWebviewId = finder.castView(view, R.id.webview_id, "field 'mWebviewId'");
    }

    @Override
    public void unbind(T target) {
        target.mWebviewId = null;
    }
}
