/*
 * Shows a remote service page inside an embedded WebView and acts as that WebView's listener.
 * Links reported through onShow are routed either to native activities or to a separate web
 * screen. The view is bound in onCreateView before the WebView is configured and loaded, and
 * unbound in onDestroyView.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsazo.android.intelligentagriculture.R;
import com.zalsazo.android.intelligentagriculture.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.zalvidor.appbase.ui.fragments.BaseFragment;
import com.zalvidor.appbase.utils.WebViewUtil;

public class ServiceFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {
    @Bind(R.id.webview_id)
    WebView mWebviewId;

    @Override
    public int getContextViewId() {
        return R.layout.home_demo_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Applies the helper's default settings and registers this fragment as the listener before
        // the first page is loaded.
        WebViewUtil.getDefaultWebViewSetting(mWebviewId, this);

        mWebviewId.loadUrl("http://www.agri-portal.example/zhnyqx/service.html");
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

    /**
     * Progress, error and title callbacks required by the listener interface take no action here.
     */
    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoading(int current) {

    }

    /**
     * Returns true for any address starting with http, after opening a native activity for two
     * fixed addresses or WebViewActivity for the rest. Any other scheme returns false and nothing
     * is opened. For example, an https link also starts with http, so it goes to WebViewActivity.
     */
    @Override
    public boolean onShow(String url) {
        Log.w("url", url);
        boolean flag = true;
        if (url.startsWith("http")) {
            if (url.equals("http://www.agri-portal.example/zhnyqx/secondLevelPages/postAgriculture.html")) {
                startActivity(new Intent(getActivity(), AgriStatusActivity.class));
            } else if (url.equals("http://www.agri-portal.example/zhnyqx/secondLevelPages/postDisaster.html")) {
                startActivity(new Intent(getActivity(), DisasterActivity.class));
            } else {
                WebViewActivity.loadWeb(getActivity(), "", url);
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onError(String errorType) {

    }

    @Override
    public void showHtmlTitle(String title) {

    }


}
