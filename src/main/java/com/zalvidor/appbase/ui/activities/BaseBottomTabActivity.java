package com.zalvidor.appbase.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zalvidor.appbase.R;
import com.zalvidor.appbase.ui.fragments.BaseFragment;

/**
 * Screen with a content frame and four bottom tabs (home, map, service, my). Checking a tab calls
 * {@link #onTabCheckedChanged(int)} with its position; the first tab is checked at start.
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

    private static final int[] TAB_IDS = {
            R.id.tab_home_id, R.id.tab_map_id, R.id.tab_service_id, R.id.tab_my_id};

    protected RadioGroup tabGroup;
    /** Position of the checked tab, -1 before the first one is checked. */
    protected int currentTabPosition = -1;

    @Override
    public int getContextViewId() {
        return R.layout.base_bottom_tab_layout;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabGroup = findViewById(R.id.base_tab_group_id);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position = tabPosition(checkedId);
            if (position >= 0) {
                onTabCheckedChanged(position);
            }
        });
        tabGroup.check(TAB_IDS[0]);
    }

    /** Called when the tab at position (0 home, 1 map, 2 service, 3 my) becomes checked. */
    protected void onTabCheckedChanged(int position) {
        currentTabPosition = position;
    }

    /**
     * Shows the fragment of the given class in the content frame, hiding the others. It is created
     * the first time (tagged with its class name) and reused afterwards.
     */
    protected <T extends BaseFragment> T redirectToShow(Class<T> fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragmentClass.getName();
        Fragment existing = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        T target;
        if (existing == null) {
            try {
                target = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create fragment " + tag, e);
            }
            ft.add(R.id.base_tab_content_id, target, tag);
        } else {
            target = fragmentClass.cast(existing);
            ft.show(target);
        }
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment != target
                    && fragment.getId() == R.id.base_tab_content_id && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        return target;
    }

    private static int tabPosition(int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                return i;
            }
        }
        return -1;
    }
}
