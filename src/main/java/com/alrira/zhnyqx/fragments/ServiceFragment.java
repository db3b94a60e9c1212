/*
 * 服务页：用内嵌 WebView 显示一个网页，并把页面里的链接点击转成本地页面。onCreateView 先绑定控件，再以本 Fragment 为监听器应用 WebViewUtil
 * 的默认设置，然后加载页面。WebViewUtil 通过 OnWebviewListener 回调，这里只有 onShow 有实际处理：两个固定地址各打开一个发布页面，其他 http 链接在
 * WebViewActivity 中打开。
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
import com.alrira.zhnyqx.activitys.AgriStatusActivity;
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // 监听器在 loadUrl 之前设置，首个页面上的链接点击也会回调 onShow。
        WebViewUtil.getDefaultWebViewSetting(mWebviewId,this);
        mWebviewId.loadUrl("http://agri-portal.example/zyfw/zhnyqx/service.html");
        return rootView;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 在 super 之后解绑，mWebviewId 随之变为 null。
        ButterKnife.unbind(this);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoading(int newProgress) {

    }

    @Override
    public boolean onShow(String url){
        Log.w("url", url);
        boolean isHrefShow = false;
        // startsWith("http") 同时匹配 https；其他协议（例如 "tel:"）返回 false，也不会启动任何页面。
        if(url.startsWith("http")) {
            isHrefShow = true;
            if(url.equals("http://agri-portal.example/zyfw/zhnyqx/secondLevelPages/postAgriculture.html")){// 发布农情
                startActivity(new Intent(getActivity(), AgriStatusActivity.class));
            } else if(url.equals("http://agri-portal.example/zyfw/zhnyqx/secondLevelPages/postDisaster.html")){// 发布灾情
                startActivity(new Intent(getActivity(), DisasterActivity.class));
            }else{
                // 除上面两个精确匹配的地址外，其余 http 链接都以空标题在新的 WebViewActivity 中打开。
                WebViewActivity.loadWeb(getActivity(),"",url);
            }
        }
        return isHrefShow;
    }
    @Override
    public void onError(String error) {

    }

    @Override
    public void showHtmlTitle(String title) {

    }
}
