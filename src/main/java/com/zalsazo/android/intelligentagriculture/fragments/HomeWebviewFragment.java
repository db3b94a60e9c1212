/*
 * Home page fragment whose page address comes to the base class from getUrl; page titles are
 * ignored.
 */
package com.zalsazo.android.intelligentagriculture.fragments;

import com.zalvidor.appbase.ui.fragments.BaseWebViewFragment;

/**
 * 首页web
 */
public class HomeWebviewFragment extends BaseWebViewFragment {


    @Override
    public void showHtmlTitle(String s) {

    }

    @Override
    public String getUrl() {
        return "http://www.agri-weather.example/zhnyqx/index.html";
    }
}
