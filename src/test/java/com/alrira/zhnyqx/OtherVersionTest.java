/*
 * Robolectric tests that pin down behaviour of the imported intelligentagriculture screens and
 * helpers: unique crop ids, the show-password box, the HTTPS home page, the "my" page after login,
 * photo handling in the crop-status report and the page bridge's intents. Screens are started with
 * Robolectric or through MainScreenTest.startMain, and fragments are put on the main screen with
 * show(). Helpers reached from AppTestSupport (server, waitFor, waitForMessage) and from
 * MainScreenTest and AgriStatusTest carry the waiting, photo picking and intent reading.
 */
package com.alrira.zhnyqx;

import static com.alrira.zhnyqx.AgriStatusTest.choosePhotos;
import static com.alrira.zhnyqx.AgriStatusTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.MainActivity;
import com.alrira.zhnyqx.activitys.ModifyUserInfoActivity;
import com.alrira.zhnyqx.model.Crop;
import com.alrira.zhnyqx.model.UserVo;
import com.zalsazo.android.intelligentagriculture.activitys.AgriStatusActivity;
import com.zalsazo.android.intelligentagriculture.activitys.ModifyPasswordActivity;
import com.zalsazo.android.intelligentagriculture.common.CropClassify;
import com.zalsazo.android.intelligentagriculture.common.WebViewInterface;
import com.zalsazo.android.intelligentagriculture.fragments.HomeDemoFragment;
import com.zalsazo.android.intelligentagriculture.fragments.MyFragment;
import com.zalvidor.appbase.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the other version's classes that the program compiles with it. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest extends AppTestSupport {

    @Test
    public void builtInCropsHaveOneIdEach() {
        // Flattened over every group, so an id may not repeat even across groups; put returns the
        // earlier name when an id comes back, and the assertion message names the id and the later
        // crop.
        Map<Integer, String> byId = new HashMap<>();
        for (List<Crop> crops : CropClassify.getCropList().values()) {
            for (Crop crop : crops) {
                String other = byId.put(crop.getId(), crop.getName());
                assertEquals("id " + crop.getId() + " of " + crop.getName(), null, other);
            }
        }
    }

    @Test
    public void shownPasswordStaysATextField() {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        CheckBox show = screen.findViewById(R.id.cb_newpwd);
        EditText field = screen.findViewById(R.id.et_newpwd);
        // Unchecking first makes the next setChecked(true) a real change, because CompoundButton
        // only notifies its listener when the state flips, whatever the box started as.
        show.setChecked(false);
        show.setChecked(true);
        // Both flags must be set: a plain text field without the visible-password variation fails,
        // and so does the bare variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
    }

    /** The home page that gets the native bridge comes over HTTPS; its view can be made again. */
    @Test
    public void homePageOverHttpsSurvivesANewView() {
        MainActivity main = MainScreenTest.startMain();
        HomeDemoFragment home = show(main, new HomeDemoFragment());
        String index = "https://www.agri-weather.example/zhnyqx/index.html";
        assertEquals(index, shadowOf((WebView) home.getView().findViewById(R.id.webview_id)).getLastLoadedUrl());
        FragmentManager fm = main.getSupportFragmentManager();
        // Detach then attach, each with commitNow, throws away the fragment's view and builds a
        // new one, so the second check runs against a fresh WebView.
        fm.beginTransaction().detach(home).commitNow();
        fm.beginTransaction().attach(home).commitNow();
        assertEquals(index, shadowOf((WebView) home.getView().findViewById(R.id.webview_id)).getLastLoadedUrl());
    }

    /** My page: back from login with RESULT_OK counts as logged in; an avatar that comes after the view is gone is dropped. */
    @Test
    public void myPageLoginResultAndLateAvatar() throws InterruptedException {
        MainActivity main = MainScreenTest.startMain();
        // Called before the clicks below so that next(main) reads an intent those clicks caused.
        MainScreenTest.drainStarted(main);
        MyFragment page = show(main, new MyFragment());
        UserVo user = new UserVo();
        user.setUid("7");
        user.setNickname("老王");
        // The user is stored under "user_info" before the result is delivered, so the page finds a
        // user when it handles RESULT_OK.
        SPUtils.put("user_info", JSON.toJSONString(user));
        page.onActivityResult(MyFragment.LOGINCODE, Activity.RESULT_OK, null);
        page.getView().findViewById(R.id.modify_user_info).performClick();
        // Work posted to the main looper runs here, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModifyUserInfoActivity.class.getName(), MainScreenTest.next(main).getComponent().getClassName());

        // Result code 30 matches the message what that the handler is waited on for below.
        page.onActivityResult(MyFragment.LOGINCODE, 30, new Intent().putExtra("nickname", "微信用户")
                .putExtra("avatar", "http://smart.weather-service.example/avatar.png"));
        // The view is taken down before the handler's message is handled.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        waitForMessage(page.weChatHandler, 30);
        shadowOf(Looper.getMainLooper()).idle();
        // With the looper idled, no message 30 is left queued and nothing has thrown.
        assertFalse(page.weChatHandler.hasMessages(30));
    }

    /** Crop-status report: photos picked twice count together, and a deleted one is not uploaded. */
    @Test
    public void agriStatusPhotosPickedTwiceAndDeleted() throws Exception {
        AgriStatusActivity a = Robolectric.buildActivity(AgriStatusActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.tv_crop)).setText("单季稻");
        ((TextView) a.findViewById(R.id.tv_fayuqi)).setText("孕穗");
        ((EditText) a.findViewById(R.id.agristatus)).setText("稻飞虱偏重发生");
        View upload = a.findViewById(R.id.btn_agri_upload);
        LinearLayout images = a.findViewById(R.id.ll_image);
        // Two separate picks of one photo each; the photos are then read at children 1 and 2, so
        // child 0 of ll_image is not a picked photo.
        choosePhotos(a, png("p1.png", 20, 20));
        choosePhotos(a, png("p2.png", 20, 20));
        // Both views are held before any delete, since removing p1 would move p2 down to index 1.
        View p1 = images.getChildAt(1);
        View p2 = images.getChildAt(2);
        p1.findViewById(R.id.item_iv_delete).performClick();
        p2.findViewById(R.id.item_iv_delete).performClick();
        assertFalse(upload.isEnabled());

        choosePhotos(a, png("p3.png", 20, 20), png("p4.png", 20, 20));
        // Index 1 holds p3 here, so p4 is the only photo left to send.
        images.getChildAt(1).findViewById(R.id.item_iv_delete).performClick();
        assertTrue(upload.isEnabled());
        upload.performClick();
        // The activity finishing is taken as the upload being done.
        waitFor(a::isFinishing);
        assertEquals("p4.png", server.uploads().get(0).get("imagename"));
    }

    /** The page bridge starts screens of this app only, whatever action the page names. */
    @Test
    public void pageBridgeStaysInThisApp() {
        MainActivity main = MainScreenTest.startMain();
        MainScreenTest.drainStarted(main);
        // The page names ACTION_VIEW with an empty second argument; the check below needs the
        // intent to carry this app's package, which limits resolution to this app's components.
        new WebViewInterface(main).startActivity(Intent.ACTION_VIEW, "");
        assertEquals(main.getPackageName(), MainScreenTest.next(main).getPackage());
    }

    /**
     * commitNow runs the add at once, so getView() is set as soon as this returns.
     */
    private static <T extends Fragment> T show(MainActivity main, T fragment) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
