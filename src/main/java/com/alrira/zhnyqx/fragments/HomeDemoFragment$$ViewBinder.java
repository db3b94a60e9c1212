/*
 * Fills HomeDemoFragment's web view and swipe layout by id, failing with the quoted field name if
 * either is missing. unbind sets both back to null, which is what the fragment's null checks on
 * them detect.
 */
package com.alrira.zhnyqx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.alrira.zhnyqx.R;

public class HomeDemoFragment$$ViewBinder<T extends com.alrira.zhnyqx.fragments.HomeDemoFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view  = finder.findRequiredView(source, R.id.webview_id, "field 'mWebviewId'");
    target.mWebviewId = finder.castView(view, R.id.webview_id, "field 'mWebviewId'");
    view  = finder.findRequiredView(source, R.id.swipe_id, "field 'mSwipeId'");
    target.mSwipeId = finder.castView(view, R.id.swipe_id, "field 'mSwipeId'");
  }

  @Override public void unbind(T target) {
    target.mWebviewId = null;
    target.mSwipeId = null;
  }
}
