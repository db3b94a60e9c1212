/*
 * Object handed to a WebView so page script can ask the app to open a screen by intent action,
 * using the Context given at construction.
 */
package com.zalsazo.android.intelligentagriculture.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class WebViewInterface {

    private Context context;

    public WebViewInterface(Context context) {
        this.context = context;
    }

    /**
     * The annotation makes this method callable from JavaScript once the object is added to a
     * WebView.
     */
    @JavascriptInterface
    public void startActivity(String action,String data){
        Intent intent  = new Intent();
        intent.setAction(action);
        // Resolves among this app's own screens only.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
