/*
 * Exercises MainActivity under Robolectric: the splash dialog on first entry, the four bottom tabs
 * and the fragments they show, and the home page WebView. Location and farm data reach that
 * WebView as javascript: URLs, and the tests read those back through the shadow's last loaded URL.
 * The package-private static helpers at the end do several jobs: they start the activity with
 * firstEnter false, find fragments by their class-name tag, reach the home WebView, replay the
 * page-finished callback and parse the setFarm argument. Home tests call pageFinished, or advance
 * the looper past the location timeout, before checking what was loaded.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrira.zhnyqx.activitys.AgriStatusActivity;
import com.alrira.zhnyqx.activitys.DisasterActivity;
import com.alrira.zhnyqx.activitys.MainActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.alrira.zhnyqx.application.IAgricultureApplication;
import com.alrira.zhnyqx.fragments.HomeDemoFragment;
import com.alrira.zhnyqx.fragments.MapWebviewFragment;
import com.alrira.zhnyqx.fragments.MyFragment;
import com.alrira.zhnyqx.fragments.ServiceFragment;
import com.alrira.zhnyqx.model.UserFarm;
import com.zalsazo.android.intelligentagriculture.common.MainTestActivity;
import com.zalvidor.appbase.BaseApplication;
import com.zalvidor.appbase.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, bottom tabs and the home page (jobs 1, 2, 3, 17). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * The URL loaded when no device location arrives: escaped JSON with the fallback address and
     * coordinates, using the key lon where LocationActivity's result uses lng.
     */
    private static final String HOME_DEFAULT =
            "javascript:setLocation('{\"address\":\"杭州拱墅区\",\"lat\":30.3012,\"lon\":120.1488}')";

    @Test
    public void firstEntryShowsSplashUntilTapped() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IAgricultureApplication);
        assertSame(app, BaseApplication.getBaseAppContext());
        // Built without the firstEnter extra and driven step by step instead of setup(); the
        // latest dialog is then expected to be the splash.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // Tapping the progress ring dismisses the splash without finishing the activity.
        splash.findViewById(R.id.donut_progress).performClick();
        assertFalse(splash.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laterEntryGoesStraightHome() {
        MainActivity activity = startMain();
        // With firstEnter false no dialog is created at all, and the home fragment is the visible
        // one.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(fragment(activity, HomeDemoFragment.class).isVisible());
    }

    @Test
    public void eachTabShowsItsFragmentAndBackReachesIt() {
        MainActivity activity = startMain();
        // tabs and shown are parallel arrays: after clicking tabs[i], shown[i] must be visible and
        // every other fragment either not yet added or hidden. Home comes last, so the loop also
        // checks returning to it.
        int[] tabs = {R.id.tab_map_id, R.id.tab_service_id, R.id.tab_my_id, R.id.tab_home_id};
        Class<?>[] shown = {MapWebviewFragment.class, ServiceFragment.class, MyFragment.class, HomeDemoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Class<?> c : shown) {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(c.getName());
                // f != null covers fragments never added; after tab 0, for example, only
                // MapWebviewFragment may be visible while ServiceFragment need not exist yet.
                assertEquals(c.getSimpleName() + " after tab " + i, c == shown[i], f != null && f.isVisible());
            }
        }
        // After switching to the my tab, a single back press is expected to finish the activity
        // instead of stepping back through tabs.
        activity.findViewById(R.id.tab_my_id).performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeGetsDeviceLocation() {
        placeDevice();
        WebView page = homePage(startMain());
        // The location is only pushed once the page reports it has finished, so onPageFinished is
        // replayed by hand; the URL then arrives asynchronously, hence waitFor.
        pageFinished(page);
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("文三路"));
        assertEquals("javascript:setLocation('{\"address\":\"浙江省杭州市西湖区文三路\",\"lat\":30.27,\"lon\":120.15}')",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void homeFallsBackToDefaultPlace() {
        WebView page = homePage(startMain());
        // Without placeDevice or pageFinished, three seconds of looper time runs out the location
        // attempt, which toasts and loads HOME_DEFAULT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请确认是否给你定位权限,显示默认位置", ShadowToast.getTextOfLatestToast());
        assertEquals(HOME_DEFAULT, shadowOf(page).getLastLoadedUrl());
    }

    /** Leaving the main screen before the location timeout: the late answer finds no page and is dropped. */
    @Test
    public void leavingBeforeTheLocationTimeoutIsQuiet() {
        // Started as in startMain but kept as a controller, so the lifecycle can be driven through
        // to destroy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("firstEnter", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.pause().stop().destroy();
        // The toast shows the timeout still ran after destroy; the test passes only if that late
        // callback does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请确认是否给你定位权限,显示默认位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGetsSelectedFarm() {
        // Stored under select_farm before start, so the home page sends this farm instead of
        // asking for a location. Crop and CropIds are '#'-separated lists paired by index:
        // "小麦/拔节期" with "12.5" becomes cropId 12, cropName 小麦, timeId 5, timeName 拔节期.
        UserFarm farm = new UserFarm();
        farm.setName("东园");
        farm.setAddress("杭州市余杭区");
        farm.setLat(30.4);
        farm.setLon(120.3);
        farm.setCrop("水稻/分蘖期#小麦/拔节期");
        farm.setCropIds("11.3#12.5");
        SPUtils.put("select_farm", JSON.toJSONString(farm));
        WebView page = homePage(startMain());
        pageFinished(page);
        // Three seconds passes the location timeout seen in homeFallsBackToDefaultPlace, so a null
        // latest toast means no location attempt timed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowToast.getTextOfLatestToast()); // no location asked for
        // The last loaded URL must be the setFarm call; setFarmArgument returns its JSON.
        JSONObject sent = setFarmArgument(shadowOf(page).getLastLoadedUrl());
        assertEquals("东园", sent.getString("name"));
        JSONArray crops = sent.getJSONArray("crops");
        assertEquals(2, crops.size());
        assertEquals("12", crops.getJSONObject(1).getString("cropId"));
        assertEquals("小麦", crops.getJSONObject(1).getString("cropName"));
        assertEquals("5", crops.getJSONObject(1).getJSONObject("time").getString("timeId"));
        assertEquals("拔节期", crops.getJSONObject(1).getJSONObject("time").getString("timeName"));
        assertEquals("分蘖期", crops.getJSONObject(0).getJSONObject("time").getString("timeName"));
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        MainActivity activity = startMain();
        WebView page = homePage(activity);
        // Starting the activity also starts other screens, so those are drained first and next()
        // sees only what each link opens.
        drainStarted(activity);
        // The page that gets the native bridge comes over HTTPS, and so do its links.
        assertEquals("https://smart.zj121.com/zyfw/zhnyqx/index.html", shadowOf(page).getLastLoadedUrl());
        String base = "https://smart.zj121.com/zyfw/zhnyqx/secondLevelPages/";
        // true means the WebView does not load the link itself and a native screen starts instead.
        // The two post pages open their own activities, and forecast.html opens WebViewActivity
        // with the link in the url extra.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "postAgriculture.html"));
        assertEquals(AgriStatusActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "postDisaster.html"));
        assertEquals(DisasterActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "forecast.html"));
        Intent web = next(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "forecast.html", web.getStringExtra("url"));
        // A tel: link is left to the WebView (false), and the null next started activity shows
        // nothing was started for it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:12121"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The home view is made again (fragment detached and attached) without the fragment being destroyed. */
    @Test
    public void homeViewMadeAgainStillLoadsThePage() {
        MainActivity activity = startMain();
        HomeDemoFragment home = fragment(activity, HomeDemoFragment.class);
        // commitNow runs detach and then attach at once, so the old view is gone and a new one
        // exists before the check, and the new WebView must have loaded the home URL again.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals("https://smart.zj121.com/zyfw/zhnyqx/index.html", shadowOf(homePage(activity)).getLastLoadedUrl());
    }

    @Test
    public void mainTestActivityPrintsItsLine() {
        // System.out is swapped for an autoflushing capture stream and restored in finally, so a
        // throwing main() cannot leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            MainTestActivity.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The expected text ends with the platform line separator, so the check holds on any OS.
        assertEquals("Hello World" + System.lineSeparator(), captured.toString());
    }

    /**
     * firstEnter false skips the splash, and setup() takes the activity through create, start,
     * postCreate, resume and visible.
     */
    static MainActivity startMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("firstEnter", false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Fragments are tagged with their class name; type.cast returns null when no fragment has that
     * tag and throws if the tag holds another class.
     */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static WebView homePage(MainActivity activity) {
        // getView() is null until the home fragment has created its view, so this needs a started
        // activity.
        return fragment(activity, HomeDemoFragment.class).getView().findViewById(R.id.webview_id);
    }

    /**
     * Fails the test at once if no screen was started, instead of leaving a null for the caller.
     */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The page has loaded: what the WebView tells its client then. */
    static void pageFinished(WebView page) {
        // Replays the page-finished callback with the last loaded URL, after which the tests
        // expect location or farm data to be pushed.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** Forgets the screens started so far (the start asks for permissions through one). */
    static void drainStarted(Activity activity) {
        // Each call removes one intent from the shadow's queue, so the loop ends once the queue is
        // empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static JSONObject setFarmArgument(String url) {
        // The URL must be exactly javascript:setFarm('…'): the JSON lies between the 20-character
        // prefix and the final two characters "')", and the URL is the failure message.
        assertTrue(url, url.startsWith("javascript:setFarm('") && url.endsWith("')"));
        return JSON.parseObject(url.substring("javascript:setFarm('".length(), url.length() - 2));
    }
}
