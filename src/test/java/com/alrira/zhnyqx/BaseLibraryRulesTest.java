/*
 * Checks base-library helpers on their own under Robolectric. SPUtils returns the caller's
 * default, in the default's own type, until a value is stored and again after remove. MD5Util
 * produces a lowercase hex digest. WebViewUtil's client forwards every URL to onShow and overrides
 * loading only when onShow returns true. WebDataApi calls onSuccess with null when a request
 * fails.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrira.zhnyqx.service.user.req.LoginReq;
import com.alrira.zhnyqx.service.user.resp.LoginResp;
import com.zalvidor.appbase.network.WebDataApi;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.utils.MD5Util;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the base library the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryRulesTest extends AppTestSupport {

    @Test
    public void spUtilsTypedDefaultsStoredValuesAndRemove() {
        // The default's type selects the stored type, so String, Boolean and Integer defaults come
        // back as that same type.
        assertEquals("none", SPUtils.get("user_info", "none"));
        assertEquals(Boolean.TRUE, SPUtils.get("isLogged", true));
        assertEquals(Integer.valueOf(7), SPUtils.get("count", 7));
        SPUtils.put("user_info", "{\"uid\":\"1\"}");
        SPUtils.put("isLogged", false);
        SPUtils.put("count", 3);
        assertEquals("{\"uid\":\"1\"}", SPUtils.get("user_info", "none"));
        assertEquals(Boolean.FALSE, SPUtils.get("isLogged", true));
        assertEquals(Integer.valueOf(3), SPUtils.get("count", 7));
        // After remove the key reads as the default again, not as the old value.
        SPUtils.remove("user_info");
        assertEquals("none", SPUtils.get("user_info", "none"));
    }

    @Test
    public void md5OfKnownString() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));
    }

    @Test
    public void linkReachesOnShowAndIsConsumedWhenHandled() {
        List<String> shown = new ArrayList<>();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewUtil.getDefaultWebViewSetting(webView, new WebViewUtil.OnWebviewListener() {
            public void onStarted() { }
            public void onFinished() { }
            public void onLoading(int progress) { }
            public boolean onShow(String url) {
                shown.add(url);
                // Returning true only for http URLs lets one listener cover both outcomes of
                // shouldOverrideUrlLoading.
                return url.startsWith("http");
            }
            public void onError(String error) { }
            public void showHtmlTitle(String title) { }
        });
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://smart.zj121.com/a.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "tel:12121"));
        // Both URLs reached onShow, including the one it declined, so onShow sees every link
        // before the decision.
        assertEquals(2, shown.size());
        assertEquals("tel:12121", shown.get(1));
    }

    @Test
    public void failedRequestAnswersNull() {
        // Seeded with a non-null response so the null assertion proves the callback overwrote it;
        // the called flag is needed because a null answer can't be told apart from no answer.
        LoginResp[] answer = {new LoginResp()};
        boolean[] called = {false};
        // The method name is one the server does not serve, so the request fails.
        new WebDataApi().postRequestTask("http://smart.weather-service.example/dataservice.asmx/NoSuchMethod",
                new LoginReq(), LoginResp.class, new CallBack<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp resp) {
                        answer[0] = resp;
                        called[0] = true;
                    }
                });
        waitFor(() -> called[0]);
        assertNull(answer[0]);
    }
}
