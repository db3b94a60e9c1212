/*
 * Hosts the home web page and feeds it the user's place, either a stored farm through the page's
 * setFarm function or a location through setLocation. Places come from the farm JSON stored in
 * shared preferences, a device fix started by initLocation, or an activity result. A fix can
 * arrive before the page has loaded, so it is kept in location and only sent directly once
 * isFinish is set; onFinished then sends whichever place applies. Any String posted on EventBus
 * reloads the page.
 */
package com.alrira.zhnyqx.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.alrira.zhnyqx.common.WebViewInterfaceK;
import com.alrira.zhnyqx.controller.LocationController;
import com.alrira.zhnyqx.model.JSFarm;
import com.alrira.zhnyqx.model.JSLocation;
import com.alrira.zhnyqx.model.UserFarm;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.WebViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeDemoFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {

    @Bind(R.id.webview_id)
    WebView mWebviewId;
    @Bind(R.id.swipe_id)
    SwipeRefreshLayout mSwipeId;
    /**
     * Set true by the first onFinished and never reset, so from then on each new fix goes straight
     * to the page.
     */
    private boolean isFinish = false;

    @Override
    public int getContextViewId() {
        return R.layout.home_demo_fragment_layout;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registers this fragment as the page listener: its onFinished sends the place and its
        // onShow routes links.
        WebViewUtil.getDefaultWebViewSetting(mWebviewId, this);
        // The view is made again when the fragment comes back from the back stack; it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWebviewId.addJavascriptInterface(new WebViewInterfaceK(getActivity()), "JSBridge");
        mWebviewId.loadUrl("https://smart.zj121.com/zyfw/zhnyqx/index.html");
        // On grant, initLocation runs. A denial does nothing here, and onFinished still sends the
        // default place when no fix has been kept.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(getActivity(), new PermissionsResultAction() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(String permission) {
            }
        });
        mSwipeId.setOnRefreshListener(() -> mWebviewId.reload());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String here whatever its text. initLocation then does nothing
     * while a farm is stored.
     */
    @Subscribe
    public void reload(String str) {
        mWebviewId.reload();
        initLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 with RESULT_OK is handled, and a farm extra takes precedence over
        // a location extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                String selectFarm = data.getStringExtra("select_farm");
                String selectLocation = data.getStringExtra("select_location");
                if (selectFarm != null) {
                    // Storing the raw JSON makes later loads send this farm, and makes
                    // initLocation skip device location.
                    UserFarm userFarm = JSON.parseObject(selectFarm, UserFarm.class);
                    SPUtils.put("select_farm", selectFarm);// 记录值
                    excuJSFarm(userFarm);
                } else {
                    // Choosing a location leaves any stored farm in place, so the next onFinished
                    // sends that farm instead of this location.
                    UserFarm userFarm = JSON.parseObject(selectLocation, UserFarm.class);
                    JSLocation loc = new JSLocation();
                    loc.setLat(userFarm.getLat());
                    loc.setLon(userFarm.getLon());
                    loc.setAddress(userFarm.getAddress());
                    excuJSLocation(loc);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void initLocation() {
        String selectFarm = SPUtils.get("select_farm", "");
        // SPUtils returns an empty string when no farm is stored, and only then is a device
        // location requested.
        if (selectFarm.equals("")) {
            LocationController.getInstance().setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A fix that arrives before the page has finished loading is only kept, and
                    // onFinished sends it later.
                    if (bdLocation != null) {
                        location = bdLocation;
                        if (isFinish) {
                            excuJSLocation(bdLocation);
                        }
                    } else {
                        // When the fix is null, a toast is shown and a fixed default place with
                        // preset coordinates is sent instead.
                        Toast.makeText(baseActivity, "请确认是否给你定位权限,显示默认位置", Toast.LENGTH_SHORT).show();
                        JSLocation loc = new JSLocation();
                        loc.setAddress("杭州拱墅区");
                        loc.setLon(120.1488);
                        loc.setLat(30.3012);
                        excuJSLocation(loc);
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String s, int i) {
                }
            }).setDefaultOneLocation(true).startLocation();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initLocation();
    }

    private void excuJSLocation(BDLocation bdLocation) {
        excuJSLocation(new JSLocation(bdLocation));
    }

    private void excuJSLocation(JSLocation loc) {
        // The escaped JSON becomes a single-quoted argument, so for example an address a'b gives
        // javascript:setLocation('{"address":"a\'b",...}').
        String jsMethod = String.format("javascript:setLocation('%s')", jsString(JSON.toJSONString(loc)));
        Log.w("jsMethod", jsMethod);
        // WebView calls must be made on the UI thread, so loading the script is posted there.
        baseActivity.runOnUiThread(() -> {
            // A location that comes after the page was left finds no view (null): nothing to show it in.
            if (mWebviewId != null) {
                mWebviewId.loadUrl(jsMethod);
            }
        });
    }

    /** Escapes the text for a single-quoted script string, so a quote or backslash in a name stays text. */
    private static String jsString(String text) {
        // Backslashes are doubled before quotes are escaped. For it's, the quote step gives it\'s,
        // while doing quotes first and doubling afterwards would give it\\'s, which ends the
        // script string early.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void excuJSFarm(UserFarm farm) {
        baseActivity.runOnUiThread(() -> {
            String jsMethod = String.format("javascript:setFarm('%s')", jsString(JSON.toJSONString(new JSFarm(farm))));
            Log.w("jsMethod", jsMethod);
            mWebviewId.loadUrl(jsMethod);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStarted() {
    }

    private BDLocation location;

    @Override
    public void onFinished() {
        isFinish = true;
        String selectFarm = SPUtils.get("select_farm", "");
        // mSwipeId is null once the view has been unbound in onDestroyView, and in that case
        // nothing is sent.
        if (mSwipeId != null) {
            mSwipeId.setRefreshing(false);
            // The precedence is the stored farm, then the kept fix, then the fixed default place.
            if (selectFarm.equals("")) {
                if (location != null) {
                    excuJSLocation(location);
                } else {
                    JSLocation loc = new JSLocation();
                    loc.setAddress("杭州拱墅区");
                    loc.setLon(120.1488);
                    loc.setLat(30.3012);
                    excuJSLocation(loc);
                }
            } else {
                UserFarm userFarm = JSON.parseObject(selectFarm, UserFarm.class);
                SPUtils.put("select_farm", selectFarm);// 记录值
                excuJSFarm(userFarm);
            }
        }
    }

    @Override
    public void onLoading(int progress) {
    }

    @Override
    public boolean onShow(String url) {
        Log.w("url", url);
        // Every URL starting with http, https included, returns true after another screen opens
        // for it, and other schemes return false. The two post pages match only exactly, so the
        // same page with a query string opens WebViewActivity instead.
        if (url.startsWith("http")) {
            if (url.equals("https://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/postAgriculture.html")) {
                startActivity(new Intent(getActivity(), AgriStatusActivity.class));
            } else if (url.equals("https://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/postDisaster.html")) {
                startActivity(new Intent(getActivity(), DisasterActivity.class));
            } else {
                WebViewActivity.loadWeb(getActivity(), "", url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void showHtmlTitle(String jstitle) {
    }
}
