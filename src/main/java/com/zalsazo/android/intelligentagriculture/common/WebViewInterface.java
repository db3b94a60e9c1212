package com.zalsazo.android.intelligentagriculture.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class WebViewInterface {

    private Context context;

    public WebViewInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void startActivity(String action,String data){
        Intent intent  = new Intent();
        intent.setAction(action);
        context.startActivity(intent);
    }
}
