package com.zalvidor.appbase.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvidor.appbase.ui.activities.BaseActivity;

/**
 * Fragment base: inflates {@link #getContextViewId()} and calls {@link #initViews(Bundle)} once
 * the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting screen, set when the fragment is attached to a BaseActivity. */
    protected BaseActivity baseActivity;

    /** Layout resource of this fragment. */
    public abstract int getContextViewId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContextViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

    /** Called once the fragment's view exists. */
    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * Back was pressed while this fragment is shown: true when the activity may handle it (close),
     * false when the fragment used it.
     */
    public boolean onPressBack() {
        return true;
    }
}
