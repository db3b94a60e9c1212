/*
 * Fills MapWebviewFragment's web view by id, failing with the quoted field name if the id is
 * absent. unbind sets it back to null.
 */
package com.alrira.zhnyqx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.alrira.zhnyqx.R;

public class MapWebviewFragment$$ViewBinder<T extends com.alrira.zhnyqx.fragments.MapWebviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_id, "field 'mWebviewId'");
    target.mWebviewId = finder.castView(view, R.id.webview_id, "field 'mWebviewId'");
  }

  @Override public void unbind(T target) {
    target.mWebviewId = null;
  }
}
