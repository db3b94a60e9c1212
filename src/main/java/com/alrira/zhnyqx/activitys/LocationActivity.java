/*
 * Starts locating when data is initialised and shows each reported result on the UI thread. The
 * latest non-null fix and its display text are kept in fields, and confirm reads them to build the
 * result. confirm refuses until a fix has arrived. onDestroy detaches the listener from the shared
 * controller and stops locating.
 */
package com.alrira.zhnyqx.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.controller.LocationController;
import com.zalvidor.appbase.ui.activities.BaseActivity;

/**
 * Locates the device and shows the address; confirm returns it to the caller as "Address"
 * (String), "lat" and "lng" (double) with RESULT_OK.
 */
public class LocationActivity extends BaseActivity {

    private TextView mAddressTv;
    /**
     * Null until the first successful fix, so it doubles as the "located" flag for confirm and for
     * failure handling.
     */
    private BDLocation location;
    /**
     * The text shown on screen and returned as "Address": the street address, or "lat,lng" when
     * none was given.
     */
    private String address;

    @Override
    public int getContextViewId() {
        return R.layout.activity_location;
    }

    @Override
    public String getTitleText() {
        return "选择位置";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mAddressTv = (TextView) findViewById(R.id.location_address_tv);
        Button confirmBt = (Button) findViewById(R.id.location_confirm_bt);
        mAddressTv.setText("定位中...");
        confirmBt.setOnClickListener(v -> confirm());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener is installed on the shared controller before startLocation is called.
        LocationController.getInstance().setDefaultOneLocation(true).setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The callback is not assumed to run on the main thread, so view updates are
                // posted with runOnUiThread.
                runOnUiThread(() -> showLocation(bdLocation));
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        }).startLocation();
    }

    /**
     * null means locating failed or timed out. A fix without an address shows its coordinates.
     */
    private void showLocation(BDLocation bdLocation) {
        // Results that arrive while the screen is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        if (bdLocation == null) {
            // A later failure keeps an earlier successful address on screen instead of overwriting
            // it.
            if (location == null) {
                mAddressTv.setText("定位失败");
            }
            return;
        }
        location = bdLocation;
        address = bdLocation.getAddrStr();
        if (address == null || address.trim().isEmpty()) {
            // Example: latitude 31.2 and longitude 121.5 give "31.2,121.5".
            address = bdLocation.getLatitude() + "," + bdLocation.getLongitude();
        }
        mAddressTv.setText(address);
    }

    private void confirm() {
        if (location == null) {
            showToast("尚未定位成功，请稍候");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("Address", address);
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lng", location.getLongitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener held by the singleton so it no longer refers to this activity once
        // it is destroyed.
        LocationController.getInstance().setLocationListener(null).stopLocation();
        super.onDestroy();
    }
}
