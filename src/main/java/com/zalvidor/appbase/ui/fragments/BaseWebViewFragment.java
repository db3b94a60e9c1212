package com.zalvidor.appbase.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalvidor.appbase.R;
import com.zalvidor.appbase.utils.WebViewUtil;

/**
 * A fragment showing the page of {@link #getUrl()} in its WebView. Links load in the same view
 * unless a subclass's onShow handles them. Subclasses implement showHtmlTitle.
 */
public abstract class BaseWebViewFragment extends BaseFragment implements WebViewUtil.OnWebviewListener {

    protected WebView webView;

    /** The page to load. */
    public abstract String getUrl();

    @Override
    public int getContextViewId() {
        return R.layout.base_webview_fragment_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.base_webview_id);
        WebViewUtil.getDefaultWebViewSetting(webView, this);
        super.onViewCreated(view, savedInstanceState);
        String url = getUrl();
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    /** Goes back in the page history first; only then lets the activity handle back. */
    @Override
    public boolean onPressBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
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

    /** false: the link loads in this WebView. */
    @Override
    public boolean onShow(String url) {
        return false;
    }

    @Override
    public void onError(String error) {
    }
}
