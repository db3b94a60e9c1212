/*
 * ButterKnife binder for LoadingDialog. bind looks up three views by id in the inflated layout,
 * casts them into the dialog's package-private fields, and routes clicks on the donut progress to
 * onDonutClicked; unbind nulls those fields. findRequiredView throws when an id is absent, and
 * each string names the field for that error message.
 */
package com.zalsazo.android.intelligentagriculture.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.CircleProgress.DonutProgress;
import com.zalsazo.android.intelligentagriculture.R;

public class LoadingDialog$$ViewBinder<T extends LoadingDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bg_id, "field 'mBgId'");
        target.mBgId = (ImageView) finder.castView(view, R.id.bg_id, "field 'mBgId'");
        view = (View) finder.findRequiredView(source, R.id.activity_loading, "field 'mActivityLoading'");
        target.mActivityLoading = (RelativeLayout) finder.castView(view, R.id.activity_loading, "field 'mActivityLoading'");
        view = (View) finder.findRequiredView(source, R.id.donut_progress, "field 'donutProgress' and method 'onDonutClicked'");
        target.donutProgress = (DonutProgress) finder.castView(view, R.id.donut_progress, "field 'donutProgress'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onDonutClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDonutClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.mBgId = null;
        target.mActivityLoading = null;
        target.donutProgress = null;
    }
}
