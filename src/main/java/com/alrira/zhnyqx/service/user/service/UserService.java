/*
 * Four static calls each build a fresh WebDataApi and post to the base path plus a method name.
 * The response class passed in decides how the answer is parsed. No state is shared between calls.
 */
package com.alrira.zhnyqx.service.user.service;

import com.alrira.zhnyqx.service.user.req.LoginReq;
import com.alrira.zhnyqx.service.user.req.ModifyPwdReq;
import com.alrira.zhnyqx.service.user.req.RegisterReq;
import com.alrira.zhnyqx.service.user.req.SignCodeReq;
import com.alrira.zhnyqx.service.user.resp.LoginResp;
import com.alrira.zhnyqx.service.user.resp.RegisterResp;
import com.alrira.zhnyqx.service.user.resp.SignCodeResp;
import com.zalvidor.appbase.network.WebDataApi;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.network.common.resp.BaseResp;

/**
 * User calls of the web service. Each posts its request as JSON; the callback gets the parsed
 * answer on the main thread, or null when the call failed.
 */
public class UserService {

    /**
     * Ends with "/", so each method name is appended directly.
     */
    private static final String BASE_URL = "http://smart.weather-service.example/dataservice.asmx/";

    public static void login(LoginReq req, CallBack<LoginResp> callback) {
        new WebDataApi().postRequestTask(BASE_URL + "Login", req, LoginResp.class, callback);
    }

    public static void modifyPwd(ModifyPwdReq req, CallBack<BaseResp> callback) {
        // Parsed as a plain BaseResp because this answer carries no result object.
        new WebDataApi().postRequestTask(BASE_URL + "ModifyPwd", req, BaseResp.class, callback);
    }

    public static void userRegister(RegisterReq req, CallBack<RegisterResp> callback) {
        new WebDataApi().postRequestTask(BASE_URL + "UserRegister", req, RegisterResp.class, callback);
    }

    public static void getSignCode(SignCodeReq req, CallBack<SignCodeResp> callback) {
        // Sends the code that the user then enters as RegisterReq.signCode.
        new WebDataApi().postRequestTask(BASE_URL + "GetSignCode", req, SignCodeResp.class, callback);
    }
}
