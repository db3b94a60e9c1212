/*
 * Runs the registration screen: the user enters a phone number, requests an SMS verification code,
 * then submits phone, code and password to create an account. The receive button calls
 * getSignCode, which checks the number, starts a 60-second countdown that locks the button, and
 * asks UserService to send the code. The login button, once storage write permission is held,
 * calls registerLogin, which checks the input, hashes the password and sends the register request.
 * On a successful answer the result is saved as "user_info" and the main screen replaces this one.
 */
package com.alrira.zhnyqx.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.service.user.req.RegisterReq;
import com.alrira.zhnyqx.service.user.req.SignCodeReq;
import com.alrira.zhnyqx.service.user.resp.RegisterResp;
import com.alrira.zhnyqx.service.user.resp.SignCodeResp;
import com.alrira.zhnyqx.service.user.service.UserService;
import com.alrira.zhnyqx.util.CommonUtil;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.ui.activities.BaseActivity;
import com.zalvidor.appbase.utils.MD5Util;
import com.zalvidor.appbase.utils.SPUtils;
import com.zalvidor.appbase.utils.UmengUtils;
import com.zalvidor.appbase.utils.UniversalID;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {


    @Bind(R.id.title_txt_id)
    TextView mTitleTxtId;
    @Bind(R.id.toolbar_id)
    Toolbar mToolbarId;
    @Bind(R.id.et_phonenum)
    EditText mEtPhonenum;
    @Bind(R.id.receive_bt)
    Button mReceiveBt;
    @Bind(R.id.et_verifyCode)
    EditText mEtVerifyCode;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.login_button)
    Button mLoginButton;
    /**
     * Built once in onCreate and reused, so each start restarts the same 60-second countdown.
     */
    public CountDownTimer countDownTimer;//计时器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UmengUtils.initUmeng();
        MobclickAgent.onEvent(this, "register");
        // Counts 60000 ms in 1000 ms steps; a tick with 42300 ms left shows "42秒", because integer
        // division drops the fraction.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Repeated on every tick so the button stays unclickable for the whole countdown;
                // onFinish is the only place that makes it clickable again.
                mReceiveBt.setClickable(false);
                mReceiveBt.setText(millisUntilFinished / 1000 + "秒");
            }

            public void onFinish() {
                mReceiveBt.setText("重新获取验证码");
                mReceiveBt.setClickable(true);
            }
        };

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button of a destroyed activity.
        countDownTimer.cancel();
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_register;
    }

    @Override
    public String getTitleText() {
        return "注册";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }


    @OnClick({R.id.login_button, R.id.receive_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Registration proceeds only once storage write permission is held; otherwise the
                // permission is requested and this click sends nothing, so the user must tap
                // again.
                boolean check = CommonUtil.checkPermission(RegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (check) {
                    registerLogin();
                } else {
                    CommonUtil.requestReadWriteFilePermission(RegisterActivity.this);
                }
                break;
            case R.id.receive_bt:
                getSignCode();
                break;
        }
    }


    public void registerLogin() {
        final RegisterReq registerReq = new RegisterReq();
        // 填装注册参数
        registerReq.setPhone(mEtPhonenum.getText().toString());
        // The device id is fetched, saved and put on the request before the checks below, so it is
        // stored even when the input is rejected.
        String unitID = UniversalID.getUniversalID(this);
        SPUtils.put(SPUtils.getM_ID(), unitID);
        registerReq.setId(unitID);
        // The phone must be exactly 11 characters as typed, with no trimming here.
        if (mEtPhonenum.getText().toString().length() != 11) {
            showToast("请正确输入手机号码");
            return;
        }
        if (mEtPassword.getText().toString().length() < 6) {
            showToast("至少需要6为密码");
            return;
        }
        // Only the MD5 hash of the password is sent; the verification code goes as entered and is
        // checked by the server.
        registerReq.setPassword(MD5Util.MD5(mEtPassword.getText().toString()));
        registerReq.setSignCode(mEtVerifyCode.getText().toString());
        UserService.userRegister(registerReq, new CallBack<RegisterResp>() {
            @Override
            public void onSuccess(RegisterResp registerResp) {
                // A non-null response with no error counts as success; finish removes this screen
                // so Back from the main screen does not return here.
                if (registerResp != null && registerResp.getError() == null) {
                    showLongToast("注册成功！");
                    SPUtils.put("user_info", JSON.toJSONString(registerResp.getResult()));
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    finish();
                } else {
                    showToast(registerResp != null ? registerResp.getMsg() : "注册失败");// null: no answer
                }
            }

        });
    }

    /**
     * 获取验证码
     */
    public void getSignCode() {
        String phoneNum = mEtPhonenum.getText().toString();
        // The trimmed length must be 11, so 11 digits followed by a space pass, yet the untrimmed
        // text is what gets sent below.
        if (phoneNum.trim().length() != 11) {
            showToast("请输入正确的手机号码！");
            return;
        }
        // The countdown starts before the request, so the button is locked even when sending
        // fails.
        countDownTimer.start();
        final SignCodeReq signCodeReq = new SignCodeReq();
        signCodeReq.setMobileNum(mEtPhonenum.getText().toString());
        UserService.getSignCode(signCodeReq, new CallBack<SignCodeResp>() {
            @Override
            public void onSuccess(SignCodeResp signCodeResp) {
                if (signCodeResp != null && signCodeResp.getError() == null) {
                    showToast("验证码已发送，请检查手机！");
                } else {
                    // On failure the error value is shown; when no response object arrives a fixed
                    // message is used instead.
                    showToast(signCodeResp != null ? signCodeResp.getError() : "验证码发送失败");// null: no answer
                }
            }
        });
    }

}
