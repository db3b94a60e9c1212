/*
 * Checks the my tab of MainActivity against user state kept through SPUtils. logIn writes a JSON
 * user under user_info and sets islogged, and openMyPage starts the main screen without the splash
 * and switches to the my tab. The tests then click entries and inspect toasts, alert dialogs and
 * started intents. Results from started screens come back through receiveResult, or through a
 * direct onActivityResult call, and the main looper is idled after every click.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.AddCropsActivity;
import com.alrira.zhnyqx.activitys.LoginActivity;
import com.alrira.zhnyqx.activitys.MainActivity;
import com.alrira.zhnyqx.activitys.ModifyUserInfoActivity;
import com.alrira.zhnyqx.activitys.RegisterActivity;
import com.alrira.zhnyqx.fragments.MyFragment;
import com.alrira.zhnyqx.common.AppMethod;
import com.alrira.zhnyqx.model.UserVo;
import com.avos.avoscloud.AVOSCloud;
import com.zalvidor.appbase.ui.activities.BaseWebActivity;
import com.zalvidor.appbase.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab of the main screen (job 6) and the user-info change seen from it (job 10). */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends AppTestSupport {

    @Before
    public void emptyStorage() {
        AVOSCloud.reset();
    }

    @Test
    public void loggedInShowsNicknameAndLogoutResetsAfterConfirm() {
        logIn("7", "老王");
        MainActivity main = openMyPage();
        TextView nickname = main.findViewById(R.id.user_nickname);
        assertEquals("老王", nickname.getText().toString());
        assertEquals(View.VISIBLE, nickname.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_unlogin_layout).getVisibility());

        // The logout click only opens a confirm dialog, so the nickname is still shown until its
        // positive button is pressed.
        click(main, R.id.logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("老王", nickname.getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled after the positive click, so the reset of the views and of the stored flag has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ask.isShowing());
        assertEquals("", nickname.getText().toString());
        assertEquals(View.GONE, nickname.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_unlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        // Read with a default of true, so this passes only if islogged was written as false.
        assertFalse(SPUtils.get("islogged", true));
        // Now refused like any logged-out user (the fragment's own flag).
        click(main, R.id.modify_pwd);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutRefusesPasswordInfoChangeAndLogout() {
        MainActivity main = openMyPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_unlogin_layout).getVisibility());

        click(main, R.id.modify_pwd);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        click(main, R.id.modify_user_info);
        // The info entry uses a different refusal text from the password and logout entries.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared, so the logout check cannot pass on the earlier "请您先登录" toast from
        // the password entry.
        ShadowToast.reset();
        click(main, R.id.logout);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        // A logged-out logout opens no confirm dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = openMyPage();
        // assertStarted takes one started intent per call, so each entry's check sees only its own
        // start.
        assertStarted(main, R.id.login, LoginActivity.class);
        assertStarted(main, R.id.register, RegisterActivity.class);
        assertStarted(main, R.id.user_icon, AddCropsActivity.class);
        // The three web entries all open BaseWebActivity and differ only in the url extra.
        assertEquals("http://agri-portal.example/zyfw/zhnyqx/about.html",
                assertStarted(main, R.id.aboutus, BaseWebActivity.class).getStringExtra("url"));
        assertEquals("http://agri-portal.example/zyfw/zhnyqx/About/userGuide.html",
                assertStarted(main, R.id.userguide, BaseWebActivity.class).getStringExtra("url"));
        assertEquals("http://agri-portal.example/mobile/wap-download.html",
                assertStarted(main, R.id.friendUrl, BaseWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnTheNextMyPage() {
        logIn("7", "老王");
        MainActivity main = openMyPage();
        // The edit screen is built from the very intent the My page started, and its nickname
        // field is expected to start with the logged-in name.
        Intent edit = assertStarted(main, R.id.modify_user_info, ModifyUserInfoActivity.class);

        ModifyUserInfoActivity screen = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();
        EditText nicknameEt = screen.findViewById(R.id.modify_nickname_et);
        assertEquals("老王", nicknameEt.getText().toString());
        // The surrounding spaces check that the saved nickname is trimmed to "小李".
        nicknameEt.setText("  小李  ");
        click(screen, R.id.modify_user_info_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Read back from storage: only the nickname changed, and the uid 7 is kept.
        UserVo saved = AppMethod.getUser();
        assertEquals("小李", saved.getNickname());
        assertEquals("7", saved.getUid());

        // MyFragment.onActivityResult has no branch for MODIFYUSERINFOCODE: the open page keeps the old name.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老王", ((TextView) main.findViewById(R.id.user_nickname)).getText().toString());
        // A My page created afterwards reads the saved user.
        MainActivity again = openMyPage();
        assertEquals("小李", ((TextView) again.findViewById(R.id.user_nickname)).getText().toString());
    }

    /** Back from the login screen with RESULT_OK: the page shows the user and lets them change their info. */
    @Test
    public void loginResultOkCountsAsLoggedIn() {
        MainActivity main = openMyPage();
        click(main, R.id.login);
        // The login intent is taken before logIn stores a user, as if the login screen had saved
        // it; receiveResult then returns RESULT_OK for that intent.
        Intent login = shadowOf(main).getNextStartedActivity();
        logIn("7", "老王");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老王", ((TextView) main.findViewById(R.id.user_nickname)).getText().toString());
        // The info entry now opens its screen instead of toasting, so the result also set the
        // fragment's own logged-in flag.
        assertStarted(main, R.id.modify_user_info, ModifyUserInfoActivity.class);
    }

    /** A WeChat login (result 30) whose avatar download ends after the page's view is gone. */
    @Test
    public void avatarArrivingAfterThePageIsGoneIsDropped() throws InterruptedException {
        MainActivity main = openMyPage();
        // Found by its class-name tag, so the test keeps a reference to the fragment and its
        // handler.
        MyFragment page = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        Intent wechat = new Intent().putExtra("nickname", "微信用户")
                .putExtra("avatar", "http://smart.weather-service.example/avatar.png");
        // Called directly with LOGINCODE, result code 30, a nickname and an avatar URL, as a
        // WeChat login would return them.
        page.onActivityResult(MyFragment.LOGINCODE, 30, wechat);
        // Detaching removes the page's view while the fragment object and weChatHandler stay
        // reachable.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Message 30 stays pending until the main looper is idled; idling must then handle it
        // without failing, although the view is gone, and leave no message queued.
        waitForMessage(page.weChatHandler, 30);
        assertTrue(page.weChatHandler.hasMessages(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.weChatHandler.hasMessages(30));
    }

    /**
     * Stores a user as fastjson text under user_info and sets islogged to true; only uid and
     * nickname vary, and the phone is fixed.
     */
    private static void logIn(String uid, String nickname) {
        UserVo user = new UserVo();
        user.setUid(uid);
        user.setPhone("13800000007");
        user.setNickname(nickname);
        SPUtils.put("user_info", JSON.toJSONString(user));
        SPUtils.put("islogged", true);
    }

    private static MainActivity openMyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("firstEnter", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The home tab asks for the manifest's permissions: drop that, keep only what the My page starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // Switching to the my tab and idling lets MyFragment's views be found through the
        // activity.
        click(main, R.id.tab_my_id);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the started intent so callers can check its extras, as the web entries do with url.
     */
    private static Intent assertStarted(MainActivity main, int viewId, Class<?> screen) {
        click(main, viewId);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
    /** Clicks the view and lets the main looper run (ButterKnife's click listeners re-enable through it). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
