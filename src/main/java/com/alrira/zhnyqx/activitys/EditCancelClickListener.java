/*
 * Bundles one edit-picker dialog with the activity and layout it belongs to, so the cancel
 * button's click reaches the activity's handler with both.
 */
package com.alrira.zhnyqx.activitys;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * Click listener that forwards cancel clicks to BaseUploadActivity.onEditCancelClick with the
 * dialog and layout it was built with.
 */
final class EditCancelClickListener implements View.OnClickListener {
    private final BaseUploadActivity activity;
    private final Dialog dialog;
    private final ViewGroup layout;

    private EditCancelClickListener(BaseUploadActivity activity, Dialog dialog, ViewGroup layout) {
        this.activity = activity;
        this.dialog = dialog;
        this.layout = layout;
    }

    /**
     * The only way to build one, since the constructor is private; callers get back the plain
     * listener interface.
     */
    public static View.OnClickListener create(BaseUploadActivity activity, Dialog dialog,
            ViewGroup layout) {
        return new EditCancelClickListener(activity, dialog, layout);
    }

    @Override
    public void onClick(View view) {
        // Dismissing, refocusing and hiding the keyboard all happen in the activity.
        activity.onEditCancelClick(dialog, layout, view);
    }
}
