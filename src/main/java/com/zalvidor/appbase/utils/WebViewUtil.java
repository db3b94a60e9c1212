/*
 * Configures a WebView for the app's web screens and forwards its page events to one
 * OnWebviewListener. The settings block turns on JavaScript and DOM storage and fits pages to the
 * screen. A WebViewClient then reports page start, finish, errors and link taps, and a
 * WebChromeClient reports progress and titles. Every callback checks for a null listener, so
 * passing null keeps the settings and loads all links in the view.
 */
package com.zalvidor.appbase.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set-up shared by the web screens.
 */
public class WebViewUtil {

    /** Page events of a WebView set up by {@link #getDefaultWebViewSetting}. */
    public interface OnWebviewListener {
        /**
         * Called from onPageStarted after WebViewClient's own handling.
         */
        void onStarted();

        /**
         * Called from onPageFinished.
         */
        void onFinished();

        /**
         * Receives WebChromeClient's progress value, which runs from 0 to 100.
         */
        void onLoading(int progress);

        /** A link was tapped: true when the listener handled it, false to load it in the view. */
        boolean onShow(String url);

        /**
         * Receives only the error description, not its code or failing URL.
         */
        void onError(String error);

        /**
         * Receives each title the page reports through onReceivedTitle.
         */
        void showHtmlTitle(String title);
    }

    /**
     * Enables JavaScript and DOM storage and routes page start, finish, progress, title, errors and
     * link taps to listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void getDefaultWebViewSetting(WebView webView, final OnWebviewListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Used only for pages that declare no encoding of their own.
        settings.setDefaultTextEncodingName("utf-8");
        // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link; with no listener, or
                // when onShow returns false, the link loads in place.
                return listener != null && listener.onShow(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload calls the string one, so both go through the same
                // onShow rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each callback lets the base client run first and then notifies the listener.
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onError(description);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is forwarded every time it changes, not only at 100.
                super.onProgressChanged(view, newProgress);
                if (listener != null) {
                    listener.onLoading(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) {
                    listener.showHtmlTitle(title);
                }
            }
        });
    }
}
