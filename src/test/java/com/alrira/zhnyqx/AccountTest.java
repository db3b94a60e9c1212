/*
 * Robolectric tests that drive the login, registration and password-change screens by typing into
 * their fields and clicking their buttons, then check the latest toast, whether the screen
 * finishes, its result and started intent, and what ends up in SPUtils. The HTTP calls reach the
 * `server` inherited from AppTestSupport; the register and login helpers call UserService directly
 * so accounts exist, or can be checked, without going through a screen. Calls answer
 * asynchronously, so each step that waits on the network first blocks in waitFor until its
 * condition holds.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.LoginActivity;
import com.alrira.zhnyqx.activitys.MainActivity;
import com.alrira.zhnyqx.activitys.ModifyPasswordActivity;
import com.alrira.zhnyqx.activitys.RegisterActivity;
import com.alrira.zhnyqx.common.AppMethod;
import com.alrira.zhnyqx.model.UserVo;
import com.alrira.zhnyqx.service.user.req.LoginReq;
import com.alrira.zhnyqx.service.user.req.RegisterReq;
import com.alrira.zhnyqx.service.user.req.SignCodeReq;
import com.alrira.zhnyqx.service.user.resp.LoginResp;
import com.alrira.zhnyqx.service.user.resp.RegisterResp;
import com.alrira.zhnyqx.service.user.resp.SignCodeResp;
import com.alrira.zhnyqx.service.user.service.UserService;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.utils.MD5Util;
import com.zalvidor.appbase.utils.SPUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login (job 7), register (job 8), password change (job 9) and the login-state rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Eleven digits; the other tests use shorter or non-digit numbers to trigger the phone checks.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void loginRefusesShortPhoneAndShortPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "12345" is refused as a phone or account before the password is checked, so the first
        // toast is the account one.
        type(login, R.id.account, "12345");
        type(login, R.id.password, "abcdef");
        click(login, R.id.login_button);
        assertEquals("请正确输入手机号码或账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account, PHONE);
        // "abc12" has 5 characters, one short of the 6 the screen requires.
        type(login, R.id.password, "abc12");
        click(login, R.id.login_button);
        assertEquals("至少需要6位密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithoutAnAnswerShowsAFailure() throws IOException {
        int dead;
        // Binding port 0 gets a free port, and closing the socket leaves it with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // Requests then go to the closed port and fail, so the screen shows its login failure
        // toast.
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.account, PHONE);
            type(login, R.id.password, "abc123");
            click(login, R.id.login_button);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        } finally {
            // Restored to the test server's port so the other tests reach it again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        register(PHONE, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, PHONE);
        type(login, R.id.password, "abc124");
        click(login, R.id.login_button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppMethod.isLogin());
        // A refused login must leave the "islogged" flag unset, read with false as the default.
        assertFalse(SPUtils.get("islogged", false));
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        UserVo user = register(PHONE, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, PHONE);
        type(login, R.id.password, "abc123");
        click(login, R.id.login_button);
        waitFor(login::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        // The user is stored as JSON under "user_info" and parsed back to compare uid and phone
        // with the registered account.
        UserVo stored = JSON.parseObject(SPUtils.get("user_info", ""), UserVo.class);
        assertEquals(user.getUid(), stored.getUid());
        assertEquals(PHONE, stored.getPhone());
        assertTrue(SPUtils.get("islogged", false));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of true makes the assertion fail if the extra is missing, so it checks an
        // explicit false.
        assertFalse(main.getBooleanExtra("firstEnter", true));
    }

    @Test
    public void rememberedPasswordIsPrefilledAndItsMd5LogsInAsIs() {
        register(PHONE, "abc123");
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two clicks check that the checkbox writes its state to "remember_password" each time it
        // changes.
        click(first, R.id.remember_password);
        assertTrue(SPUtils.get("remember_password", false));
        click(first, R.id.remember_password);
        assertFalse(SPUtils.get("remember_password", true));
        type(first, R.id.account, PHONE);
        type(first, R.id.password, "abc123");
        click(first, R.id.login_button);
        waitFor(first::isFinishing);

        // Remember off: only the phone comes back.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With remembering off, the next screen restores only the phone.
        assertEquals(PHONE, text(second, R.id.account));
        assertEquals("", text(second, R.id.password));
        click(second, R.id.remember_password);
        assertTrue(SPUtils.get("remember_password", false));

        // The third login has to set "islogged" again, which the final assertion checks.
        SPUtils.remove("islogged");
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, text(third, R.id.account));
        // The prefilled password is the MD5 text, and the login that follows succeeds with it
        // unchanged.
        assertEquals(MD5Util.MD5("abc123"), text(third, R.id.password));
        click(third, R.id.login_button);
        waitFor(third::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.get("islogged", false));
    }

    @Test
    public void signCodeIsSentAndTheButtonCountsDown() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button receive = screen.findViewById(R.id.receive_bt);
        // Ten digits are refused on the screen itself, and no code reaches the server.
        type(screen, R.id.et_phonenum, "1391234567");
        click(screen, R.id.receive_bt);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSignCode("1391234567"));

        type(screen, R.id.et_phonenum, PHONE);
        click(screen, R.id.receive_bt);
        waitFor(() -> server.lastSignCode(PHONE) != null
                && "验证码已发送，请检查手机！".equals(ShadowToast.getTextOfLatestToast()));
        // While counting down, the button shows digits followed by a unit and cannot be clicked.
        assertTrue(receive.getText().toString().matches("\\d+秒"));
        assertFalse(receive.isClickable());
        // Advancing the main looper's clock by 61 s runs the whole countdown, after which the
        // button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", receive.getText().toString());
        assertTrue(receive.isClickable());
    }

    @Test
    public void registeringWithTheSentCodeStoresTheUserAndOpensMain() {
        // Without this permission, the register button only requests it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.et_phonenum, PHONE);
        click(screen, R.id.receive_bt);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The code comes from the server's record for the phone, so the test does not need to know
        // how codes are made.
        type(screen, R.id.et_verifyCode, server.lastSignCode(PHONE));
        type(screen, R.id.et_password, "abc123");
        click(screen, R.id.login_button);
        waitFor(screen::isFinishing);

        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        UserVo stored = AppMethod.getUser();
        assertEquals(PHONE, stored.getPhone());
        assertNotNull(stored.getUid());
        // The stored password is the MD5 of the typed one, and a direct login with that hash must
        // answer 200.
        assertEquals(MD5Util.MD5("abc123"), stored.getPassword());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, login(PHONE, MD5Util.MD5("abc123")).getCode());
    }

    @Test
    public void registerErrorsReachTheScreenAsToasts() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Eleven characters that are not all digits: the server refuses, its error is shown.
        type(screen, R.id.et_phonenum, "1391234567x");
        click(screen, R.id.receive_bt);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phonenum, PHONE);
        type(screen, R.id.et_password, "abc123");
        // Without the storage permission, registering only asks for it.
        click(screen, R.id.login_button);
        // The request being recorded shows the click stopped at the permission step.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowToast.reset();
        click(screen, R.id.receive_bt);
        waitFor(() -> server.lastSignCode(PHONE) != null && ShadowToast.getTextOfLatestToast() != null);
        // Picks a six-digit code that cannot equal the sent one.
        String wrong = server.lastSignCode(PHONE).equals("000000") ? "111111" : "000000";
        type(screen, R.id.et_verifyCode, wrong);
        ShadowToast.reset();
        click(screen, R.id.login_button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(AppMethod.isLogin());
    }

    @Test
    public void rightOldPasswordChangesItAndLogsOut() {
        // The screen works on the stored user, so a registered account is stored first.
        AppMethod.putUser(register(PHONE, "abc123"));
        SPUtils.put("select_farm", "{}");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(screen, R.id.et_originalpwd, "abc123");
        type(screen, R.id.et_newpwd, "xyz789");
        type(screen, R.id.et_newpwdconfirm, "xyz789");
        click(screen, R.id.btn_submit);
        waitFor(screen::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A successful change ends the login state, and only the new password's hash logs in
        // afterwards.
        assertFalse(AppMethod.isLogin());
        assertEquals(200, login(PHONE, MD5Util.MD5("xyz789")).getCode());
        assertNotEquals(200, login(PHONE, MD5Util.MD5("abc123")).getCode());
    }

    @Test
    public void mismatchedOrWrongOldPasswordIsRefused() {
        AppMethod.putUser(register(PHONE, "abc123"));
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(screen, R.id.et_originalpwd, "abc123");
        type(screen, R.id.et_newpwd, "xyz789");
        type(screen, R.id.et_newpwdconfirm, "xyz780");
        click(screen, R.id.btn_submit);
        // A confirmation that differs from the new password is refused on the screen, without a
        // request.
        assertEquals("新密码不一定", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_originalpwd, "abc12x");
        type(screen, R.id.et_newpwdconfirm, "xyz789");
        ShadowToast.reset();
        click(screen, R.id.btn_submit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码修改失败原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused change keeps the user logged in with the old password.
        assertTrue(AppMethod.isLogin());
        assertEquals(200, login(PHONE, MD5Util.MD5("abc123")).getCode());
    }

    @Test
    public void loginStateRules() {
        assertFalse(AppMethod.isLogin());
        UserVo noUid = new UserVo();
        noUid.setNickname("无名");
        // A user without a uid does not count as logged in.
        AppMethod.putUser(noUid);
        assertFalse(AppMethod.isLogin());

        UserVo user = new UserVo();
        user.setUid("3");
        user.setNickname("有名");
        AppMethod.putUser(user);
        assertTrue(AppMethod.isLogin());
        // Storing a user without a uid after a logged-in one leaves the stored user unchanged, as
        // the nickname check shows.
        AppMethod.putUser(noUid);
        assertEquals("有名", AppMethod.getUser().getNickname());

        SPUtils.put("select_farm", "{\"name\":\"东田\"}");
        // Logging out also clears the "select_farm" entry.
        AppMethod.loginOut();
        assertFalse(AppMethod.isLogin());
        assertNull(SPUtils.get("select_farm", null));
    }

    /** Registers a user through the app's own calls (GetSignCode, then UserRegister with the sent code). */
    private static UserVo register(String phone, String password) {
        SignCodeReq signCodeReq = new SignCodeReq();
        signCodeReq.setMobileNum(phone);
        // Holds the answer that the callback sets, so waitFor can see when it has arrived.
        AtomicReference<SignCodeResp> sent = new AtomicReference<>();
        UserService.getSignCode(signCodeReq, new CallBack<SignCodeResp>() {
            @Override
            public void onSuccess(SignCodeResp resp) {
                sent.set(resp);
            }
        });
        waitFor(() -> sent.get() != null);
        RegisterReq req = new RegisterReq();
        // The request's id field is filled with a fixed test value.
        req.setId("test-device");
        req.setPhone(phone);
        // The password is sent as its MD5, like the register screen sends it.
        req.setPassword(MD5Util.MD5(password));
        req.setSignCode(server.lastSignCode(phone));
        AtomicReference<RegisterResp> registered = new AtomicReference<>();
        UserService.userRegister(req, new CallBack<RegisterResp>() {
            @Override
            public void onSuccess(RegisterResp resp) {
                registered.set(resp);
            }
        });
        waitFor(() -> registered.get() != null);
        // The helper fails the calling test unless registration answers 200, and returns the
        // registered user.
        assertEquals(200, registered.get().getCode());
        return registered.get().getResult();
    }

    /**
     * Logs in directly through UserService with an already hashed code and returns the raw
     * response, so tests can compare its code with 200.
     */
    private static LoginResp login(String phone, String code) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        req.setCode(code);
        AtomicReference<LoginResp> answer = new AtomicReference<>();
        UserService.login(req, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp resp) {
                answer.set(resp);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
    /** Clicks the view and lets the main looper run (ButterKnife's click listeners re-enable through it). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
