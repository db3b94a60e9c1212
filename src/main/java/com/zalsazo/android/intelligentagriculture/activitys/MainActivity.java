/*
 * Hosts the app's four bottom tabs and keeps the fragment of the selected tab in baseFragment.
 * Activity results and back presses are handed to that fragment. onCreate shows a loading dialog
 * and starts Umeng analytics.
 */
package com.zalsazo.android.intelligentagriculture.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.zalsazo.android.intelligentagriculture.dialog.LoadingDialog;
import com.zalsazo.android.intelligentagriculture.fragments.HomeDemoFragment;
import com.zalsazo.android.intelligentagriculture.fragments.MapWebviewFragment;
import com.zalsazo.android.intelligentagriculture.fragments.MyFragment;
import com.zalsazo.android.intelligentagriculture.fragments.ServiceFragment;
import com.zalvidor.appbase.ui.activities.BaseBottomTabActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.UmengUtils;

public class MainActivity extends BaseBottomTabActivity {

    /**
     * Holds the last fragment shown by onTabCheckedChanged; it is null until a tab has been
     * selected.
     */
    private BaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingDialog loadingDialog = new LoadingDialog(this,null);
        loadingDialog.showDialog();
        UmengUtils.initUmeng();
    }

    @Override
    protected void onTabCheckedChanged(int tabPosition) {
        super.onTabCheckedChanged(tabPosition);
        // Positions 0 to 3 map to the home, map, service and my fragments, and any other position
        // leaves baseFragment as it was. Only the home tab calls changeStatusColor(0).
        switch (tabPosition) {
            case 0:
                baseFragment = redirectToShow(HomeDemoFragment.class);
                changeStatusColor(0);
                break;
            case 1:
                baseFragment = redirectToShow(MapWebviewFragment.class);
                break;
            case 2:
                baseFragment = redirectToShow(ServiceFragment.class);
                break;
            case 3:
                baseFragment = redirectToShow(MyFragment.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current tab's fragment gets the result after the activity's own handling.
        baseFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity closes on back only when the current fragment's onPressBack returns true;
        // with no fragment yet, back does nothing.
        if (baseFragment != null && baseFragment.onPressBack()) {
            super.onBackPressed();
        }
    }
}
