/*
 * Connects HomeDemoFragment to its layout. bind finds the web view and the swipe-refresh container
 * by id, failing if either is missing, casts them and stores them in the fragment's fields. unbind
 * sets both fields back to null.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zalsazo.android.intelligentagriculture.R;

public class HomeDemoFragment$$ViewBinder<T extends HomeDemoFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        View view = (View) finder.findRequiredView(obj, R.id.webview_id, "field 'mWebviewId'");
        t.mWebviewId = (WebView) finder.castView(view, R.id.webview_id, "field 'mWebviewId'");
        view = (View) finder.findRequiredView(obj, R.id.swipe_id, "field 'mSwipeId'");
        t.mSwipeId = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_id, "field 'mSwipeId'");
    }

    public void unbind(T t) {
        t.mWebviewId = null;
        t.mSwipeId = null;
    }
}
