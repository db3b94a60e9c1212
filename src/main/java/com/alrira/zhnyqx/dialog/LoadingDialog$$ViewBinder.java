/*
 * Connects a LoadingDialog to its inflated views. bind finds the background image, the root layout
 * and the progress ring by id, stores them in the target's fields and sends ring clicks to
 * onDonutClicked through a listener that drops rapid repeat clicks. unbind sets all three fields
 * back to null.
 */
package com.alrira.zhnyqx.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.R;

public class LoadingDialog$$ViewBinder<T extends com.alrira.zhnyqx.dialog.LoadingDialog> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so all
    // three ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.bg_id, "field 'mBgId'");
    target.mBgId = finder.castView(view, R.id.bg_id, "field 'mBgId'");
    view = finder.findRequiredView(source, R.id.activity_loading, "field 'mActivityLoading'");
    target.mActivityLoading = finder.castView(view, R.id.activity_loading, "field 'mActivityLoading'");
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'donutProgress' and method 'onDonutClicked'");
    target.donutProgress = finder.castView(view, R.id.donut_progress, "field 'donutProgress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDonutClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBgId = null;
    target.mActivityLoading = null;
    target.donutProgress = null;
  }
}
