/*
 * Exposes a JavaScript-callable method that lets web content open an Activity of this app by
 * intent action.
 */
package com.alrira.zhnyqx.common;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class WebViewInterface {

    private Context context;
    public WebViewInterface(Context context){
        this.context=context;
    }

    /**
     *
     * @param action  方法名称
     * @param params  参数(JSON)
     */
    @JavascriptInterface
    public void startActivity(String action,String params){
        //指定你要进入的Activity的Action
        Intent intent = new Intent();
        intent.setAction(action);
        // Setting the package limits the intent to components of this app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
