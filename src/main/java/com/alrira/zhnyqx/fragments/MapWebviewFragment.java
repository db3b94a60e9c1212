/*
 * Shows the map page in a WebView and turns link clicks into app navigation. onCreateView binds
 * the view, applies the shared WebView settings with this fragment as the listener, and loads the
 * page. onShow then decides where each http link goes. The fragment reuses the home layout but
 * binds only its web view, and its other listener callbacks do nothing.
 */
package com.alrira.zhnyqx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.WebViewUtil;

public class MapWebviewFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {

    @Bind(R.id.webview_id)
    WebView mWebviewId;

    @Override
    public int getContextViewId() {
        return R.layout.home_demo_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The settings are applied before loadUrl so that the first load already runs with them.
        WebViewUtil.getDefaultWebViewSetting(mWebviewId, this);
        mWebviewId.loadUrl("http://smart.zj121.com/zyfw/zhnyqx/mapservice.html");
        return view;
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
    public void onLoading(int progress) {
    }

    @Override
    public boolean onShow(String url) {
        Log.w("url", url);
        // Every URL starting with http, https included, returns true after opening another screen,
        // and both post pages open DisasterActivity. Those two are matched exactly, http scheme
        // included, so their https forms open WebViewActivity instead.
        if (url.startsWith("http")) {
            if (url.equals("http://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/postAgriculture.html")
                    || url.equals("http://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/postDisaster.html")) {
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
