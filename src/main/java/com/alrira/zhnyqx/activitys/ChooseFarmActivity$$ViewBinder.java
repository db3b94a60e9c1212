/*
 * Finds the edit_location and choose_farm_view views in the source and stores them in the
 * activity's two fields. Both lookups are required, so a missing id stops binding. unbind clears
 * both fields.
 */
package com.alrira.zhnyqx.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrira.zhnyqx.R;

public class ChooseFarmActivity$$ViewBinder<T extends ChooseFarmActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_location, "field 'mEditLocation'");
        target.mEditLocation = finder.castView(view, R.id.edit_location, "field 'mEditLocation'");
        view = finder.findRequiredView(source, R.id.choose_farm_view, "field 'mChooseFarmView'");
        target.mChooseFarmView = finder.castView(view, R.id.choose_farm_view, "field 'mChooseFarmView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields is what lets ChooseFarmActivity's location callback detect that
        // the views are gone.
        target.mEditLocation = null;
        target.mChooseFarmView = null;
    }

}
