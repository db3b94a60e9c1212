/*
 * Runs the login screen: it fills the account and password from saved preferences, validates and
 * hashes the typed password, sends it through UserService, and on success saves the returned user,
 * marks the session as logged in and opens MainActivity. Third-party sign-in ends by setting a
 * numeric result and finishing: 10 for QQ and 20 for Weibo, each with a nickname and avatar
 * bitmap, and 30 for WeChat, which passes on the received broadcast intent. The WeChat result
 * arrives as a "WXEntryActivity" broadcast, so the receiver is registered in onCreate and
 * unregistered in onDestroy. The QQ and Weibo callbacks depend on onActivityResult passing results
 * to their SDKs.
 */
package com.alrira.zhnyqx.activitys;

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
import com.alrira.zhnyqx.R;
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

/**
 * 登录功能activity
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    /**
     * 布局视图
     */
    @Bind(R.id.account)
    EditText mAccount;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.title_txt_id)
    TextView mTitleTxtId;
    @Bind(R.id.remember_password)
    TextView mRememberPassword;
    @Bind(R.id.forget_password)
    TextView mForgetPassword;
    @Bind(R.id.login_button)
    Button mLoginButton;
    @Bind(R.id.register_button)
    Button mRegisterButton;
    @Bind(R.id.toolbar_id)
    Toolbar mToolbarId;
    @Bind(R.id.blog_view)
    TextView mBlogView;
    @Bind(R.id.wechat_view)
    TextView mWechatView;
    @Bind(R.id.qq_view)
    TextView mQqView;
    /**
     * Created and registered in onCreate; onDestroy unregisters this same instance, so it must not
     * be replaced in between.
     */
    private WeChatReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field below is null until this call fills it, so it must come before any use
        // of them.
        ButterKnife.bind(this);
        changeStatusColor(0);
        Intent intent = getIntent();
        // A "phone" extra prefills the account field, but a saved user read further down
        // overwrites it.
        if (intent != null) {
            String phone = intent.getStringExtra("phone");//获取手机号
            mAccount.setText(phone);
        }
        Drawable img_blog = ContextCompat.getDrawable(this, R.mipmap.login_third_blog);
        // A drawable's bounds start empty and setCompoundDrawables uses them as given, so each
        // third-party icon is sized here to 150 by 150 pixels above its label.
        img_blog.setBounds(0, 0, 150, 150);
        mBlogView.setCompoundDrawables(null, img_blog, null, null);
        Drawable img_wechat = ContextCompat.getDrawable(this, R.mipmap.login_third_wechat);
        img_wechat.setBounds(0, 0, 150, 150);
        mWechatView.setCompoundDrawables(null, img_wechat, null, null);
        Drawable img_qq = ContextCompat.getDrawable(this, R.mipmap.login_third_qq);
        img_qq.setBounds(0, 0, 150, 150);
        mQqView.setCompoundDrawables(null, img_qq, null, null);
        //注册广播接收器
        //登录activity创建，注册接受消息的广播
        receiver = new WeChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXEntryActivity");
        // Only this app may send it: other apps' broadcasts of the same action are not received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 there is no not-exported flag, so here the receiver instead
            // requires senders to hold a permission named after this package.
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // remember_password falls back to false and user_info to an empty string when nothing is
        // stored; user_info holds the JSON written by a successful login.
        boolean remember = SPUtils.get("remember_password", false);
        String loginStr = SPUtils.get("user_info", "");
        // userVo is null when no saved user could be parsed; the account and password fields are
        // then left as they are.
        UserVo userVo = JSON.parseObject(loginStr, UserVo.class);//获得json返回值类
        if (userVo != null) {
            mAccount.setText(userVo.getPhone());
        }
        int drawableId = R.mipmap.login_pitchr_no;
        // Both conditions are needed. Remembering on with no saved user, or a saved user with
        // remembering off, leaves the password empty and shows the unticked icon.
        if (remember && userVo != null) {
            drawableId = R.mipmap.login_pitchr;
            if (userVo != null) {
                mPassword.setText(userVo.getPassword());
            }
        }
        Drawable img_pitchr = ContextCompat.getDrawable(this, drawableId);
        img_pitchr.setBounds(5, 5, 5, 5);
        mRememberPassword.setCompoundDrawablesWithIntrinsicBounds(img_pitchr, null, null, null);
        /**
         * 友盟统计,注意，友盟统计一定要添加到需要统计的界面。
         */
        UmengUtils.initUmeng();
        // Records a "login" event each time this screen is created.
        MobclickAgent.onEvent(LoginActivity.this, "login");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver stays
        // registered after the activity is gone.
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
        // Flips the stored flag and shows the icon for the new state: a stored false becomes true
        // and shows login_pitchr, and a stored true becomes false and shows login_pitchr_no. The
        // password field is not touched here; it is only restored in onCreate.
        boolean remember = SPUtils.get("remember_password", false);

        SPUtils.put("remember_password", !remember);
        int drawableId = remember ? R.mipmap.login_pitchr_no : R.mipmap.login_pitchr;
        Drawable img_pitchr = ContextCompat.getDrawable(this, drawableId);
        img_pitchr.setBounds(5, 5, 5, 5);
        mRememberPassword.setCompoundDrawablesWithIntrinsicBounds(img_pitchr, null, null, null);
    }

    @OnClick(R.id.register_button)
    public void onRegisterClicked() {
        Intent intent = new Intent(baseActivity, RegisterActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.login_button)
    public void onLoginClicked() {
        // The request is built before validation, but the checks below read the raw field text,
        // not the hashed code.
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(mAccount.getText().toString());
        // Exactly 32 characters is treated as an MD5 digest already and sent unchanged; any other
        // length is hashed. Example: typing abcdef (6 characters) sends the MD5 of abcdef, while
        // any 32-character entry is sent as typed.
        if (mPassword.getText().toString().length() == 32) {//当判断密码是md5加密的32位密码
            loginReq.setCode(mPassword.getText().toString());
        } else {
            loginReq.setCode(MD5Util.MD5(mPassword.getText().toString()));//调用md5加密
        }
        // Account and password each need at least 6 characters. The account is checked first, so
        // at most one toast appears and no request is sent when either check fails. Example: the
        // account 12345 (5 characters) stops here whatever the password.
        if (loginReq.getPhone().length() < 6) {
            showToast("请正确输入手机号码或账号");
        } else if (mPassword.getText().toString().length() < 6) {
            showToast("至少需要6位密码");
        } else {
            UserService.login(loginReq, new CallBack<LoginResp>() {
                @Override
                public void onSuccess(LoginResp loginResp) {
                    // Success needs a response with code 200. Anything else shows the server's
                    // message, or a generic one when the response is null.
                    if (loginResp != null && loginResp.getCode() == 200) {
                        showToast("登陆成功！");
                        UserVo userVo = loginResp.getResult();
                        // This saved JSON is what onCreate reads back next time to prefill the
                        // account and, if remembering is on, the password.
                        SPUtils.put("user_info", JSON.toJSONString(userVo));
                        // RESULT_OK reaches whoever started this screen for a result. MainActivity
                        // is given firstEnter=false, so it opens the home tab directly instead of
                        // taking its loading path.
                        setResult(RESULT_OK);
                        SPUtils.put("islogged", true);//标记已经登录
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("firstEnter", false);
                        startActivity(intent);
                        // Finishing removes the login screen, so pressing back from MainActivity
                        // does not return to it.
                        finish();
                    } else {
                        showToast(loginResp != null ? loginResp.getMsg() : "登录失败");// null: no answer
                    }
                }
            });//调用网络服务登录接口
        }

    }

    /**
     * 注册到微信
     */
    private void registerToWx() {
        String APP_ID = "YOUR_WECHAT_APP_ID"; //APPID
        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将该app注册到微信
        mWxApi.registerApp(APP_ID);

        // The scope asks WeChat for user info; WeChat returns the state string unchanged in its
        // response.
        final SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo";
        //向微信发送请求
        mWxApi.sendReq(req);
    }

    /**
     * 新浪微博登录
     */
    private SsoHandler mSsoHandler;// 微博Web授权接口，提供登录等功能

    private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    private UserInfo mUserInfo;
    private BaseUiListener mIUiListener;
    private Oauth2AccessToken mAccessToken;// 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能
    private AuthInfo mAuthInfo;
    private Tencent mTencent;


    /**
     * Filled on the background thread in BaseUiListener just before the QQ result is set.
     */
    private String QQnickname;
    private String QQavatarUrl;
    private Bitmap QQavatar;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /**
         * QQ登录的请求码
         */
        if (requestCode == 11101) {
            // Tencent's static helper decodes the returned data and calls mIUiListener's
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }

        /**
         * 新浪微博用
         */
        if (mSsoHandler != null) {
            // Weibo sign-on results are passed on whenever a handler exists, whatever the request
            // code.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录
     */
    public class WeChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole received intent, extras included, is returned with result code 30, so the
            // caller reads nickname and openid from the result data rather than from these locals.
            String nickname = intent.getStringExtra("nickname");
            String openid = intent.getStringExtra("openid");
            LoginActivity.this.setResult(30, intent);
            finish();
        }
    }

    /**
     * 新浪微博登录
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            //获取认证token信息
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // isSessionValid is false when no token came back or it has expired. In that case a
            // non-empty "code" value in the bundle is shown as a signature error.
            if (mAccessToken.isSessionValid()) {
                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                try {
                    //获取新浪用户昵称和头像等信息
                    Map<String, String> pramas = new HashMap<>();
                    // users/show needs both the token and the uid from the same authorisation.
                    pramas.put("access_token", mAccessToken.getToken());
                    pramas.put("uid", mAccessToken.getUid());
                    WebDataApi wda = new WebDataApi();
                    wda.getTask("https://api.weibo.com/2/users/show.json", pramas, SinaInfoBean.class, new CallBack<SinaInfoBean>() {
                        @Override
                        public void onSuccess(final SinaInfoBean sinaInfoBean) {
                            // BitmapUtils.getBitmap downloads the avatar, so it runs on a new
                            // thread instead of in the callback; setResult and finish are then
                            // called from that thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    String sinaNickname = sinaInfoBean.getScreen_name();
                                    String sinaAvatarUrl = sinaInfoBean.getProfile_image_url();
                                    Intent intent = new Intent();
                                    intent.putExtra("nickname", sinaNickname);
                                    Bitmap sinaAvatar = BitmapUtils.getBitmap(sinaAvatarUrl);
                                    intent.putExtra("avatar", sinaAvatar);
                                    // Result code 20 marks a Weibo login; the caller gets the
                                    // nickname and the avatar Bitmap as extras.
                                    setResult(20, intent);
                                    finish();
                                }
                            }.start();
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown while building and starting the request end up here;
                    // failures inside the thread do not.
                    e.printStackTrace();
                }
            } else {
                // 当您注册的应用程序签名不正确时，就会收到错误Code，请确保签名正确
                String code = values.getString("code");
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
     * QQ登录
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            Log.v(TAG, "response received");
            // The SDK hands over the result as a JSONObject. getString throws JSONException when
            // openid, access_token or expires_in is missing, and that skips the user-info request.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The id and token must be set on mTencent before getQQToken, because UserInfo is
                // built from that token.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(final Object response) {
                        // The avatar download again runs on its own thread. Without a nickname key
                        // nothing is returned and the screen stays open.
                        new Thread() {
                            @Override
                            public void run() {
                                Log.v(TAG, "登录成功" + response.toString());
                                JSONObject json = (JSONObject) response;
                                if (json.has("nickname")) {//获取用户昵称
                                    try {
                                        QQnickname = json.getString("nickname");
                                        // figureurl_qq_2 is the avatar URL. If it is missing,
                                        // getString throws and no result is set, even though the
                                        // nickname was present.
                                        QQavatarUrl = json.getString("figureurl_qq_2");
                                        Intent intent = new Intent();
                                        intent.putExtra("nickname", QQnickname);
                                        QQavatar = BitmapUtils.getBitmap(QQavatarUrl);
                                        intent.putExtra("avatar", QQavatar);
                                        // Result code 10 marks a QQ login; the extras match the
                                        // Weibo result (nickname and avatar).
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
                        // A user-info failure is only logged; authorisation had already succeeded,
                        // but the screen stays open with no result.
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
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }
}
