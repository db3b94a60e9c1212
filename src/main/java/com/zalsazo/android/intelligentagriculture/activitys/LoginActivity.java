/*
 * Runs the login screen: a phone-or-account and password form that is checked and sent through
 * UserService, a remember-password switch kept in SPUtils, and third-party sign-in through Weibo,
 * QQ and WeChat. A successful account login stores the returned user under 'user_info', sets
 * 'islogged' and closes with RESULT_OK. The social paths close with result codes 20 (Weibo), 10
 * (QQ) and 30 (WeChat), carrying a nickname and, for Weibo and QQ, an avatar bitmap. onCreate
 * binds the views before filling them from the saved user, and it registers the WeChat broadcast
 * receiver that onDestroy unregisters. QQ and Weibo SDK results come back through
 * onActivityResult, which hands them to their listeners.
 */
package com.zalsazo.android.intelligentagriculture.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalsazo.android.intelligentagriculture.R;
import com.alrira.zhnyqx.activitys.RegisterActivity;
import com.alrira.zhnyqx.model.UserVo;
import com.alrira.zhnyqx.service.user.req.LoginReq;
import com.alrira.zhnyqx.service.user.resp.LoginResp;
import com.alrira.zhnyqx.service.user.service.UserService;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zalvidor.appbase.beans.SinaInfoBean;
import com.zalvidor.appbase.network.WebDataApi;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.ui.activities.BaseActivity;
import com.zalvidor.appbase.utils.BitmapUtils;
import com.zalvidor.appbase.utils.MD5Util;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.UmengUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.toolbar_id)
    Toolbar mToolbarId;
    @Bind(R.id.title_txt_id)
    TextView mTitleTxtId;
    @Bind(R.id.account)
    EditText mAccount;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.remember_password)
    TextView mRememberPassword;
    @Bind(R.id.forget_password)
    TextView mForgetPassword;
    @Bind(R.id.login_button)
    Button mLoginButton;
    @Bind(R.id.register_button)
    Button mRegisterButton;
    @Bind(R.id.blog_view)
    TextView mBlogView;
    @Bind(R.id.wechat_view)
    TextView mWechatView;
    @Bind(R.id.qq_view)
    TextView mQqView;

    private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    //微博
    private AuthInfo mAuthInfo;
    /**
     * Gets every activity result in onActivityResult, but only while it is non-null.
     */
    private SsoHandler mSsoHandler;
    /**
     * Replaced from the Bundle each time AuthListener.onComplete runs; its token and uid key the
     * Weibo profile request.
     */
    private Oauth2AccessToken mAccessToken;
    //腾讯
    private static final String TAG = "LoginActivity";
    /**
     * Receives the QQ openid and access token in BaseUiListener.onComplete, and the profile
     * request is then built from its QQToken.
     */
    private Tencent mTencent;
    /**
     * Passed to Tencent.onActivityResultData, so the QQ authorization result reaches
     * BaseUiListener.
     */
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;
    /**
     * These three are written from the background thread that loads the QQ profile picture, then
     * copied into the result Intent.
     */
    private String QQnickname;
    private String QQavatarUrl;
    private Bitmap QQavatar;
    //微信
    private WeChatReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of the @Bind fields below; until it runs they are null.
        ButterKnife.bind(this);
        changeStatusColor(0);
        // The same pattern repeats for all three third-party labels, so each icon gets the same
        // size and sits above its text.
        Drawable img_blog = ContextCompat.getDrawable(this, R.mipmap.login_third_blog);
        img_blog.setBounds(0, 0, 150, 150);//第一个0是距左边距离，第二个0是距上边距离，150分别是长宽
        mBlogView.setCompoundDrawables(null, img_blog, null, null);//只放上边
        Drawable img_wechat = ContextCompat.getDrawable(this, R.mipmap.login_third_wechat);
        img_wechat.setBounds(0, 0, 150, 150);
        mWechatView.setCompoundDrawables(null, img_wechat, null, null);
        Drawable img_qq = ContextCompat.getDrawable(this, R.mipmap.login_third_qq);
        img_qq.setBounds(0, 0, 150, 150);
        mQqView.setCompoundDrawables(null, img_qq, null, null);
        //动态注册广播接收器
        receiver = new WeChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXEntryActivity");
        // Only this app may send it: other apps' broadcasts of the same action are not received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the exported flag does not exist, so this four-argument form limits
            // senders to holders of the named permission. The null scheduler runs onReceive on the
            // main thread.
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        /**
         * 友盟统计初始化
         */
        UmengUtils.initUmeng();
        // Logs a 'login' event each time the screen is created, after the initialisation just
        // above.
        MobclickAgent.onEvent(LoginActivity.this, "login");
        /**
         * 密码记住功能初始化
         */
        boolean remember = SPUtils.get("remember_password", false);
        // The account field is prefilled from any saved user, whether or not remembering is on.
        UserVo userVo = SPUtils.get("user_info", null);
        if(userVo != null){
            mAccount.setText(userVo.getPhone());
        }
        int drawableId = R.mipmap.login_pitchr_no;
        // The password is restored and the ticked icon shown only when the flag is on and a saved
        // user exists. For example, a true flag with no 'user_info' leaves both fields empty and
        // shows the unticked icon.
        if (remember && userVo != null) {
            drawableId = R.mipmap.login_pitchr;
            if (userVo != null) {
                mPassword.setText(userVo.getPassword());
            }
        }
        Drawable img_pitchr = ContextCompat.getDrawable(LoginActivity.this, drawableId);
        img_pitchr.setBounds(5, 5, 5, 5);
        // The state icon sits to the left of the label text.
        mRememberPassword.setCompoundDrawablesWithIntrinsicBounds(img_pitchr, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and Android reports it as leaked.
        unregisterReceiver(receiver);
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleText() {
        return "登录";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @OnClick(R.id.remember_password)
    public void onRemPasswordClicked() {
        // Toggles the stored flag and shows the icon for the new state. A stored false writes true
        // and shows login_pitchr; a stored true writes false and shows login_pitchr_no. The
        // password itself is not saved or cleared here; it comes from 'user_info' on the next
        // onCreate.
        boolean remember = SPUtils.get("remember_password", false);
        SPUtils.put("remember_password", !remember);
        int drawableId = R.mipmap.login_pitchr_no;
        if (!remember) {
            drawableId = R.mipmap.login_pitchr;
        }
        Drawable img_pitchr = ContextCompat.getDrawable(LoginActivity.this, drawableId);
        img_pitchr.setBounds(5, 5, 5, 5);
        mRememberPassword.setCompoundDrawablesWithIntrinsicBounds(img_pitchr, null, null, null);
    }

    @OnClick(R.id.register_button)
    public void onRegisterClicked() {
        Intent intent = new Intent(baseActivity, RegisterActivity.class);
        // Opens registration without waiting for a result, and the login screen stays underneath.
        startActivity(intent);
    }

    @OnClick(R.id.login_button)
    public void onLoginClicked() {
        // The hash is computed before validation, so only the hashed password goes into the
        // request, while the length check below still counts the raw text.
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(mAccount.getText().toString());
        loginReq.setCode(MD5Util.MD5(mPassword.getText().toString()));
        // Both checks count characters. An account of '12345' gets the account toast before the
        // password is looked at; a valid account with a 5-character password gets the password
        // toast.
        if (loginReq.getPhone().length() < 6) {
            showToast("请正确输入手机号码或账号");
        } else if (mPassword.getText().toString().length() < 6) {
            showToast("至少需要6位密码");
        } else {
            UserService.login(loginReq, new CallBack<LoginResp>() {
                @Override
                public void onSuccess(LoginResp loginResp) {
                    // On success the result user is saved as a JSON string under 'user_info',
                    // which onCreate reads back to prefill the fields next time.
                    if (loginResp != null && loginResp.isSuccess()) {
                        showToast("登陆成功！");
                        SPUtils.put("user_info", JSON.toJSONString(loginResp.getResult()));
                        // RESULT_OK marks account login, distinct from the 10, 20 and 30 codes
                        // used by the social logins.
                        setResult(RESULT_OK);
                        SPUtils.put("islogged", true);
                        UmengUtils.onLogin(mAccount.getText().toString());
                        finish();
                    } else {
                        showToast(loginResp != null ? loginResp.getMsg() : "登录失败");// null: no answer
                    }
                }
            });
        }
    }

    /**
     * 微信登录
     */
    private void registerToWx() {
        // Builds the WeChat API with signature checking on, registers the app, then sends an
        // authorization request for the user-info scope.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        mWxApi.sendReq(req);
    }

    /**
     * activity之间传递数据用的，注意在上一层的activity里定义回调，在下一层   setResult()
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录的请求码
        if(requestCode == 11101){
            // Only this request code is routed to the Tencent SDK, which turns the result into a
            // call on mIUiListener.
            Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        }
        if (mSsoHandler != null) {
            // Weibo SSO is handed every result, whatever the request code.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微博登陆
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // A valid session leads to a profile lookup by token and uid. An invalid one shows the
            // signature toast only when the bundle carries a non-empty 'code', and otherwise shows
            // nothing.
            if (mAccessToken.isSessionValid()) {
                //微博登陆成功写到这里面
                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                //获取微博用户信息
                try {
                    Map<String, String> pramas = new HashMap<>();
                    pramas.put("access_token", mAccessToken.getToken());
                    pramas.put("uid", mAccessToken.getUid());
                    WebDataApi wda = new WebDataApi();
                    // The Weibo users/show endpoint supplies the screen name and profile image URL
                    // read in onSuccess.
                    wda.getTask("https://api.weibo.com/2/users/show.json", pramas, SinaInfoBean.class, new CallBack<SinaInfoBean>() {
                        @Override
                        public void onSuccess(final SinaInfoBean sinaInfoBean) {
                            // The avatar is loaded by URL on a new thread, not on the callback's
                            // thread. Result 20 then carries 'nickname' and an 'avatar' Bitmap,
                            // and the activity finishes.
                            new Thread() {
                                @Override
                                public void run() {
                                    String sinaNickname = sinaInfoBean.getScreen_name();
                                    String sinaAvatarUrl = sinaInfoBean.getProfile_image_url();
                                    Intent intent = new Intent();
                                    intent.putExtra("nickname", sinaNickname);
                                    Bitmap sinaAvatar = BitmapUtils.getBitmap(sinaAvatarUrl);
                                    intent.putExtra("avatar", sinaAvatar);
                                    setResult(20,intent);
                                    finish();
                                }
                            }.start();
                        }
                    });
                }catch (Exception e){
                    // A failure while starting the request is only logged, and the screen stays
                    // open.
                    e.printStackTrace();
                }
            } else {
                String code = bundle.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "签名不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "授权异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 腾讯qq登录
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            Log.v(TAG, "response received");
            // The response is cast to JSONObject. A missing 'openid', 'access_token' or
            // 'expires_in' throws JSONException, which is caught below, and then no profile
            // request is made.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                // expires_in is passed on as the string received.
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                // Second step: with the token set, the profile request goes out and its answer
                // comes back to this inner listener.
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(final Object response) {
                        new Thread(){
                            @Override
                            public void run() {
                                Log.v(TAG, "登录成功" + response.toString());
                                JSONObject json = (JSONObject) response;
                                // Without a 'nickname' key nothing is returned and the activity
                                // stays open. With it, the nickname and the 'figureurl_qq_2'
                                // picture URL produce result 10 with 'nickname' and 'avatar'
                                // extras.
                                if (json.has("nickname")) {
                                    try {
                                        QQnickname = json.getString("nickname");
                                        QQavatarUrl = json.getString("figureurl_qq_2");
                                        Intent intent = new Intent();
                                        intent.putExtra("nickname", QQnickname);
                                        QQavatar = BitmapUtils.getBitmap(QQavatarUrl);
                                        intent.putExtra("avatar", QQavatar);
                                        setResult(10, intent);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // A profile failure is only logged, and the screen stays open for another
                        // attempt.
                        Log.v(TAG, "登录失败" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.v(TAG, "登录取消");

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Authorization failure and cancel only show a toast; the activity stays open.
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信登录
     */
    public class WeChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("nickname");
            intent.getStringExtra("openid");
            // Result 30 reuses the broadcast Intent itself, so whatever extras the sender put in,
            // such as 'nickname' and 'openid', reach the caller unchanged.
            LoginActivity.this.setResult(30, intent);
            finish();
        }
    }
}
