/*
 * Hosts the four bottom tabs after login and keeps track of the fragment being shown, so that
 * activity results and back presses can be passed to it. A firstEnter extra, true unless set,
 * decides how it starts. True shows a loading dialog and asks for file read/write permission
 * without choosing a fragment. False, which LoginActivity sends, shows the home fragment at once.
 */
package com.alrira.zhnyqx.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.alrira.zhnyqx.dialog.LoadingDialog;
import com.alrira.zhnyqx.fragments.HomeDemoFragment;
import com.alrira.zhnyqx.fragments.MapWebviewFragment;
import com.alrira.zhnyqx.fragments.MyFragment;
import com.alrira.zhnyqx.fragments.ServiceFragment;
import com.alrira.zhnyqx.util.CommonUtil;
import com.zalvidor.appbase.ui.activities.BaseBottomTabActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.UmengUtils;

/**
 * login activity跳转后程序的主界面Activity，里面有四个主页Fragment
 */
public class MainActivity extends BaseBottomTabActivity {

    /**
     * The current fragment. It stays null until a tab is chosen or the firstEnter=false path runs.
     */
    private BaseFragment baseFragment;//主页碎片管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFirstEnter = getIntent().getBooleanExtra("firstEnter", true);
        if (isFirstEnter) {
            LoadingDialog loadingDialog = new LoadingDialog(this, null);
            loadingDialog.showDialog();
            CommonUtil.requestReadWriteFilePermission(this);
        } else {
            baseFragment = redirectToShow(HomeDemoFragment.class);
            changeStatusColor(0);
        }
        /**
         * 友盟统计
         */
        UmengUtils.initUmeng();
    }

    @Override
    protected void onTabCheckedChanged(int tabPosition) {
        super.onTabCheckedChanged(tabPosition);
        // Positions 0 to 3 show the home, map, service and my fragments; any other position keeps
        // the current fragment. Only the home tab calls changeStatusColor(0).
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
        // Forwarded so that the fragment being shown receives the results of activities it
        // started.
        baseFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            // The fragment decides: super runs only when onPressBack returns true, and while no
            // fragment is shown the press is ignored.
            if (baseFragment.onPressBack()) {
                super.onBackPressed();
            }
        }
    }

}
