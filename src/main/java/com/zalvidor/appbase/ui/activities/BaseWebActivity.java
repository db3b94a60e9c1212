package com.zalvidor.appbase.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalvidor.appbase.R;
import com.zalvidor.appbase.utils.WebViewUtil;

/**
 * A web page screen: title from the "title" extra (or the page's own title when that is empty),
 * page from the "url" extra. Back goes through the page history before closing the screen.
 * Subclasses that add JavaScript interfaces do so in initViews, after super.initViews; the page is
 * loaded later, in initData.
 */
public class BaseWebActivity extends BaseActivity implements WebViewUtil.OnWebviewListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    protected WebView webView;

    /** Opens url in a BaseWebActivity with the given title. */
    public static void loadWeb(Activity activity, String title, String url) {
        activity.startActivity(webIntent(activity, BaseWebActivity.class, title, url));
    }

    /** The Intent that opens screenClass (a BaseWebActivity) on url with title. */
    protected static Intent webIntent(Context context, Class<?> screenClass, String title, String url) {
        Intent intent = new Intent(context, screenClass);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public int getContextViewId() {
        return R.layout.base_web_activity_layout;
    }

    @Override
    public String getTitleText() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title == null ? "" : title;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        webView = findViewById(R.id.base_webview_id);
        WebViewUtil.getDefaultWebViewSetting(webView, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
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

    /**
     * Web links stay in this page (false); other schemes (tel:, mailto:, ...) go to the app that
     * handles them.
     */
    @Override
    public boolean onShow(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast("无法打开该链接");
        }
        return true;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void showHtmlTitle(String title) {
        String given = getIntent().getStringExtra(EXTRA_TITLE);
        if ((given == null || given.length() == 0) && titleTV != null && title != null) {
            titleTV.setText(title);
        }
    }
}
