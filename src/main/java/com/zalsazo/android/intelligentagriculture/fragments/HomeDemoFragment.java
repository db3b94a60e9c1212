/*
 * Shows the home web page in a WebView and feeds it the user's place, either a saved farm or a
 * location fix, sent as JSON through setFarm or setLocation scripts. onCreateView binds the views,
 * registers for EventBus String events, exposes a JSBridge object to the page and starts the load.
 * The location request runs from initViews, after permissions are granted, and on each EventBus
 * reload. A fix can arrive before or after the page finishes loading, so the listener and
 * onFinished share the location and isFinish fields, and whichever runs second sends it. Taps on
 * http links leave this WebView for other activities.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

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
import com.zalsazo.android.intelligentagriculture.R;
import com.zalsazo.android.intelligentagriculture.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.zalsazo.android.intelligentagriculture.common.WebViewInterfaceK;
import com.zalsazo.android.intelligentagriculture.controller.LocationController;
import com.alrira.zhnyqx.model.JSFarm;
import com.alrira.zhnyqx.model.JSLocation;
import com.alrira.zhnyqx.model.UserFarm;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.WebViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页web
 */
public class HomeDemoFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {
    /**
     * Set by ButterKnife.bind in onCreateView and reset to null by unbind in onDestroyView, so
     * code that can run after the view is gone must check it.
     */
    @Bind(R.id.webview_id)
    WebView mWebviewId;
    @Bind(R.id.swipe_id)
    SwipeRefreshLayout mSwipeId;


    /**
     * The layout must contain the webview_id and swipe_id views, since both are required when
     * binding.
     */
    @Override
    public int getContextViewId() {
        return R.layout.home_demo_fragment_layout;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before any use of mWebviewId or mSwipeId below; until then both are
        // null.
        ButterKnife.bind(this, rootView);
        // Passes this fragment as the OnWebviewListener whose onFinished and onShow handle the
        // page's events.
        WebViewUtil.getDefaultWebViewSetting(mWebviewId, this);
        // The view is made again when the fragment comes back from the back stack; it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Added before loadUrl so that the first page already sees the WebViewInterfaceK object
        // under the script name JSBridge.
        mWebviewId.addJavascriptInterface(new WebViewInterfaceK(getActivity()), "JSBridge");
        mWebviewId.loadUrl("https://www.agri-weather.example/zhnyqx/index.html");
        // Asks for every manifest permission not yet held; onGranted starts the location request,
        // and a denial does nothing here. The results reach this action through
        // onRequestPermissionsResult.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(getActivity(), new PermissionsResultAction() {

            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(String permission) {

            }
        });
        // A pull-down reloads the page; onFinished then stops the spinner and sends the location
        // or farm again.
        mSwipeId.setOnRefreshListener(() -> {
            mWebviewId.reload();
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so the fragment is registered once
        // for its whole life.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String here, whatever its text. The page reloads and, when no
     * farm is saved, a new location fix is requested.
     */
    @Subscribe
    public void reload(String action) {
        mWebviewId.reload();
        initLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 with RESULT_OK is handled. A picked farm is saved under
        // select_farm and sent with setFarm, so later page loads reuse it. Without it, the
        // select_location extra is read as a UserFarm and only its coordinates and address go to
        // setLocation.
        if (resultCode == Activity.RESULT_OK && requestCode == 256) {
            String dataStr = data.getStringExtra("select_farm");
            String locationStr = data.getStringExtra("select_location");
            if (dataStr != null) {
                UserFarm userFarm = JSON.parseObject(dataStr, UserFarm.class);
                SPUtils.put("select_farm", dataStr);
                excuJSFarm(userFarm);
            } else {
                UserFarm userFarm = JSON.parseObject(locationStr, UserFarm.class);
                JSLocation jsLocation = new JSLocation();
                jsLocation.setLat(userFarm.getLat());
                jsLocation.setLon(userFarm.getLon());
                jsLocation.setAddress(userFarm.getAddress());
                excuJSLocation(jsLocation);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsManager, which then runs the onGranted or onDenied
        // callback given in onCreateView.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Latest non-null fix from the listener, kept so that onFinished can send it when the fix came
     * before the page finished loading.
     */
    BDLocation location;

    /**
     * Does nothing while a farm is saved (select_farm not empty), because the farm is shown in
     * place of a fix. Otherwise it asks LocationController for one fix; a null result shows a
     * toast and sends the fixed default location instead.
     */
    private void initLocation() {
        String dataStr = SPUtils.get("select_farm", "");
        if (dataStr.equals("")) {
            LocationController.getInstance().setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        location = bdLocation;
                        // If the page has not finished yet, the fix waits in location and
                        // onFinished sends it.
                        if (isFinish) {
                            excuJSLocation(bdLocation);
                        }

                    } else {
                        Toast.makeText(baseActivity, "请确认是否给你定位权限,显示默认位置", Toast.LENGTH_SHORT).show();
                        JSLocation jsLocation = new JSLocation();
                        jsLocation.setAddress("杭州拱墅区");
                        jsLocation.setLon(120.1488);
                        jsLocation.setLat(30.3012);
                        excuJSLocation(jsLocation);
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
        // Starts the location request when the base class sets up the views, so the request can
        // run both here and again after permissions are granted.
        initLocation();
    }

    private void excuJSLocation(BDLocation bdLocation) {
        excuJSLocation(new JSLocation(bdLocation));
    }

    /**
     * Serializes the location, escapes it with jsString and wraps it as a setLocation call. It
     * then runs the call on the UI thread, where WebView calls must be made, so callers may be on
     * any thread.
     */
    private void excuJSLocation(JSLocation jsLocation) {
        String jsMethod = String.format("javascript:setLocation('%s')", jsString(JSON.toJSONString(jsLocation)));
        Log.w("jsMethod", jsMethod);
        baseActivity.runOnUiThread(() -> {
            // A location that comes after the page was left finds no view (null): nothing to show it in.
            if (mWebviewId != null) {
                mWebviewId.loadUrl(jsMethod);
            }
        });

    }

    // Run by LoadScriptRunnable
    static void loadScript(HomeDemoFragment fragment, String jsMethod) {
        // Loads the script straight into the fragment's WebView on the calling thread, so it must
        // run on the UI thread while the view is bound.
        fragment.mWebviewId.loadUrl(jsMethod);
    }

    /** Escapes the text for a single-quoted script string, so a quote or backslash in a name stays text. */
    private static String jsString(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled as well: a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void excuJSFarm(UserFarm userFarm) {
        // Builds the JSFarm and the escaped setFarm call inside the UI-thread task, then loads it.
        // It relies on mWebviewId still being bound when the task runs.
        baseActivity.runOnUiThread(() -> {
            JSFarm jsFarm = new JSFarm(userFarm);
            String jsMethod = String.format("javascript:setFarm('%s')", jsString(JSON.toJSONString(jsFarm)));
            Log.w("jsMethod", jsMethod);
            mWebviewId.loadUrl(jsMethod);
        });
    }

    // Run by LoadFarmScriptRunnable
    static void loadFarmScript(HomeDemoFragment fragment, UserFarm userFarm) {
        // Builds the same setFarm call as excuJSFarm but loads it on the calling thread, which
        // must be the UI thread.
        String jsMethod = String.format("javascript:setFarm('%s')", JSON.toJSONString(new JSFarm(userFarm)));
        Log.w("jsMethod", jsMethod);
        fragment.mWebviewId.loadUrl(jsMethod);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind both view fields are null; location callbacks that arrive later depend on
        // the null check in excuJSLocation.
        ButterKnife.unbind(this);
    }

    /**
     * Becomes true on the first finished load and is never set back, so after that each fix is
     * sent at once, even during a later reload.
     */
    boolean isFinish = false;

    @Override
    public void onStarted() {

    }

    /**
     * Each finished load stops the refresh spinner and sends the state again. With no saved farm
     * it sends the stored fix, or else the default location, through setLocation; with a saved
     * farm it parses the farm and sends it through setFarm. Nothing is sent if the view has been
     * unbound.
     */
    @Override
    public void onFinished() {
        isFinish = true;
        String dataStr = SPUtils.get("select_farm", "");
        if (mSwipeId != null) {
            mSwipeId.setRefreshing(false);
            if (dataStr.equals("")) {
                if (location != null) {
                    excuJSLocation(location);
                } else {
                    JSLocation jsLocation = new JSLocation();
                    jsLocation.setAddress("杭州拱墅区");
                    jsLocation.setLon(120.1488);
                    jsLocation.setLat(30.3012);
                    excuJSLocation(jsLocation);
                }
            } else {
                UserFarm userFarm = JSON.parseObject(dataStr, UserFarm.class);
                // Writes back the string just read, so the saved farm stays the same.
                SPUtils.put("select_farm", dataStr);
                excuJSFarm(userFarm);
            }
        }

    }

    @Override
    public void onLoading(int i) {

    }

    /**
     * Only URLs starting with http are taken over, and these return true. The agriculture report
     * page opens AgriStatusActivity, the disaster report page opens DisasterActivity, and any
     * other page goes to WebViewActivity.loadWeb. Other schemes return false.
     */
    @Override
    public boolean onShow(String s) {
        boolean b = false;
        Log.w("url", s);
        if (s.startsWith("http")) {
            if (s.equals("https://www.agri-weather.example/zhnyqx/secondLevelPages/postAgriculture.html")) {
                startActivity(new Intent(getActivity(), AgriStatusActivity.class));
            }
            //灾害信息上报入口
            else if (s.equals("https://www.agri-weather.example/zhnyqx/secondLevelPages/postDisaster.html")) {
                startActivity(new Intent(getActivity(), DisasterActivity.class));
            } else {
                WebViewActivity.loadWeb(getActivity(), "", s);
            }
            b = true;
        }
        return b;
    }

    @Override
    public void showHtmlTitle(String s) {

    }

    @Override
    public void onError(String webResourceError) {

    }
}
