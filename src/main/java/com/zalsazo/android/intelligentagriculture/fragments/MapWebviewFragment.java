/*
 * Shows the map web page in a WebView, without pull-to-refresh, location or EventBus. Each
 * onCreateView binds the views, starts Umeng analytics and records a mapview event. It then
 * applies the shared WebView settings with this fragment as listener and loads the page. Taps on
 * http links are sent to other activities through onShow.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsazo.android.intelligentagriculture.R;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.UmengUtils;
import com.zalvidor.appbase.utils.WebViewUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 软件web调用
 */
public class MapWebviewFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {
    @Bind(R.id.webview_id)
    WebView mWebviewId;
    @Bind(R.id.swipe_id)
    SwipeRefreshLayout mSwipeId;


    /**
     * Uses the same layout as the home fragment, so the same webview_id and swipe_id views are
     * bound here.
     */
    @Override
    public int getContextViewId() {
        return R.layout.home_demo_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Runs on every view creation, so the mapview event is counted each time the fragment's
        // view is made again.
        UmengUtils.initUmeng();
        MobclickAgent.onEvent(getActivity(), "mapview");
        WebViewUtil.getDefaultWebViewSetting(mWebviewId, this);
        mWebviewId.loadUrl("http://www.agri-weather.example/zhnyqx/mapservice.html");
        // The swipe container comes with the shared layout but is disabled, so pulling down never
        // reloads the map.
        mSwipeId.setEnabled(false);
        return rootView;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoading(int i) {

    }

    /**
     * Both report pages open DisasterActivity here, and other http pages go to
     * WebViewActivity.loadWeb. True means the URL was sent elsewhere; non-http URLs return false.
     */
    @Override
    public boolean onShow(String s) {
        Log.w("url", s);
        boolean b = false;
        if (s.startsWith("http")) {
            //灾害信息上报入口
            if (s.equals("http://www.agri-weather.example/zhnyqx/secondLevelPages/postAgriculture.html") || s.equals("http://www.agri-weather.example/zhnyqx/secondLevelPages/postDisaster.html")) {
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
