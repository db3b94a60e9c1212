package com.alrira.zhnyqx.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.alrira.zhnyqx.common.WebViewInterfaceK;
import com.zalvidor.appbase.ui.activities.BaseWebActivity;

/**
 * The program's web page screen: a BaseWebActivity whose page can call the app through the
 * "JSBridge" object (select a farm, open the report screens, hand back a picked crop).
 */
public class WebViewActivity extends BaseWebActivity {

    /**
     * Request code of loadWebView; the page's selectCropCallback returns its data under "data".
     */
    public static final int REQUEST_CODE = 257;

    public static void loadWeb(Activity activity, String title, String url) {
        activity.startActivity(webIntent(activity, WebViewActivity.class, title, url));
    }

    /**
     * Opens the page for a result: the caller's onActivityResult gets request code 257.
     */
    public static void loadWebView(Activity activity, String title, String url) {
        activity.startActivityForResult(webIntent(activity, WebViewActivity.class, title, url), REQUEST_CODE);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Added before initData loads the page, so the page sees the bridge.
        webView.addJavascriptInterface(new WebViewInterfaceK(this), "JSBridge");
    }
}
