/*
 * Web fragment that supplies its page address through getUrl and ignores page-title callbacks.
 */
package com.alrira.zhnyqx.fragments;

import com.zalvidor.appbase.ui.fragments.BaseWebViewFragment;

public class HomeWebviewFragment extends BaseWebViewFragment {

	@Override
	public String getUrl() {
		return "http://smart.zj121.com/zyfw/zhnyqx/index.html";
	}

	@Override
	public void showHtmlTitle(String jstitle) {

	}
}
