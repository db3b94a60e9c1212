/*
 * Robolectric tests for the JavaScript bridge that pages reach as "JSBridge", the link routing of
 * the map and service tabs, and WebViewActivity. Most tests start the main screen, clear the
 * intents it started on the way up, and then either call a bridge method or feed a link to the
 * tab's WebViewClient, reading the next started intent. Bridge calls post their work, so the main
 * looper is idled before anything is checked. assertRoute holds the common check for one routed
 * link.
 */
package com.alrira.zhnyqx;

import static com.alrira.zhnyqx.MainScreenTest.drainStarted;
import static com.alrira.zhnyqx.MainScreenTest.fragment;
import static com.alrira.zhnyqx.MainScreenTest.homePage;
import static com.alrira.zhnyqx.MainScreenTest.next;
import static com.alrira.zhnyqx.MainScreenTest.setFarmArgument;
import static com.alrira.zhnyqx.MainScreenTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.activitys.ChooseFarmActivity;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.MainActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.alrira.zhnyqx.common.WebViewInterfaceK;
import com.alrira.zhnyqx.fragments.MapWebviewFragment;
import com.alrira.zhnyqx.fragments.ServiceFragment;
import com.alrira.zhnyqx.model.UserFarm;
import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The pages' bridge and link routing, and the web page screen (jobs 4, 5, 16). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestSupport {

    /**
     * The same report pages under two hosts; the map tab and the service tab each open one host's
     * pages as native screens and send the other host's to WebViewActivity.
     */
    private static final String ZJ = "http://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/";
    private static final String PORTAL = "http://agri-portal.example/zyfw/zhnyqx/secondLevelPages/";

    @Test
    public void selectFarmNeedsLoginThenReturnsTheFarm() {
        MainActivity activity = startMain();
        WebView page = homePage(activity);
        drainStarted(activity);
        // The object the home page's WebView exposes to JavaScript under the name "JSBridge",
        // reached through the shadow.
        WebViewInterfaceK bridge = (WebViewInterfaceK) shadowOf(page).getJavascriptInterface("JSBridge");

        // No "user_info" is stored yet, so the bridge only shows a toast and starts nothing.
        bridge.navigateSelectFarm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        UserVo user = new UserVo();
        user.setUid("7");
        user.setPhone("13800000000");
        // A stored user with a uid and a phone is enough for the same call to open the farm
        // chooser.
        SPUtils.put("user_info", JSON.toJSONString(user));
        bridge.navigateSelectFarm();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseFarmActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(256, started.requestCode);

        UserFarm farm = new UserFarm();
        farm.setName("西坡");
        farm.setCrop("茶/采摘期");
        // The crop is "name/stage"; the check below expects the page to get only the part before
        // the slash, "茶".
        farm.setCropIds("31.2");
        String chosen = JSON.toJSONString(farm);
        // The chooser's answer comes back as RESULT_OK with the farm JSON; it must be saved
        // unchanged under "select_farm" and passed to the page in the next loaded URL.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("select_farm", chosen));
        assertEquals(chosen, SPUtils.get("select_farm", ""));
        // setFarmArgument parses that URL's argument; the first entry of its crops array carries
        // the name.
        assertEquals("茶", setFarmArgument(shadowOf(page).getLastLoadedUrl())
                .getJSONArray("crops").getJSONObject(0).getString("cropName"));
    }

    @Test
    public void bridgeOpensReportScreens() {
        MainActivity activity = startMain();
        drainStarted(activity);
        WebViewInterfaceK bridge = (WebViewInterfaceK) shadowOf(homePage(activity)).getJavascriptInterface("JSBridge");
        bridge.disasterUpload();
        // Bridge calls post to the main looper, so idle before reading the intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisasterActivity.class.getName(), next(activity).getComponent().getClassName());
        bridge.agriculturalReport();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AgriStatusActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void mapTabRoutesLinks() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tab_map_id).performClick();
        WebView page = fragment(activity, MapWebviewFragment.class).getView().findViewById(R.id.webview_id);
        // Drained after the tab switch, so each route check below reads only the intent its own
        // link caused.
        drainStarted(activity);
        assertEquals("http://smart.zj121.com/zyfw/zhnyqx/mapservice.html", shadowOf(page).getLastLoadedUrl());
        assertRoute(activity, page, ZJ + "postAgriculture.html", DisasterActivity.class);
        assertRoute(activity, page, ZJ + "postDisaster.html", DisasterActivity.class);
        assertRoute(activity, page, PORTAL + "postAgriculture.html", WebViewActivity.class);
        // A weixin: link is left to the WebView (false) and, as the next line checks, opens no
        // screen.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serviceTabRoutesLinks() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tab_service_id).performClick();
        WebView page = fragment(activity, ServiceFragment.class).getView().findViewById(R.id.webview_id);
        drainStarted(activity);
        assertRoute(activity, page, PORTAL + "postAgriculture.html", AgriStatusActivity.class);
        assertRoute(activity, page, PORTAL + "postDisaster.html", DisasterActivity.class);
        assertRoute(activity, page, ZJ + "postAgriculture.html", WebViewActivity.class);
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webViewActivityShowsWhatItIsGiven() {
        MainActivity main = startMain();
        drainStarted(main);
        String url = "http://smart.zj121.com/zyfw/zhnyqx/forecast.html";
        // loadWeb uses a plain start; building WebViewActivity from that same intent checks that
        // the title and the URL pass through its extras.
        WebViewActivity.loadWeb(main, "天气预报", url);
        Intent intent = next(main);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("天气预报", ((TextView) web.findViewById(R.id.title_txt_id)).getText().toString());
        WebView page = web.findViewById(R.id.base_webview_id);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // loadWebView starts for a result with code 257 and carries the URL as the "url" extra.
        WebViewActivity.loadWebView(main, "选择作物", url);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(257, forResult.requestCode);
        assertEquals(url, forResult.intent.getStringExtra("url"));
    }

    @Test
    public void selectCropCallbackReturnsTheData() {
        // Built by hand with the "title" and "url" extras that loadWeb and loadWebView fill in.
        Intent intent = new Intent().putExtra("title", "选择作物").putExtra("url", "http://smart.zj121.com/zyfw/zhnyqx/crop.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.base_webview_id);
        WebViewInterfaceK bridge = (WebViewInterfaceK) shadowOf(page).getJavascriptInterface("JSBridge");
        String data = "{\"cropId\":\"11\",\"cropName\":\"水稻\"}";
        // The JSON must come back unchanged as the "data" extra of a RESULT_OK result, and the
        // screen must finish.
        bridge.selectCropCallback(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals(data, shadowOf(web).getResultIntent().getStringExtra("data"));
        assertTrue(web.isFinishing());
    }

    private static void assertRoute(MainActivity activity, WebView page, String url, Class<?> screen) {
        // The link is the assertion message, so a failure names the link; true means the app
        // handled the link rather than the WebView.
        assertTrue(url, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Intent started = next(activity);
        assertEquals(url, screen.getName(), started.getComponent().getClassName());
        // Only a link handed to WebViewActivity carries the link itself as its "url" extra.
        if (screen == WebViewActivity.class) {
            assertEquals(url, started.getStringExtra("url"));
        }
    }
}
