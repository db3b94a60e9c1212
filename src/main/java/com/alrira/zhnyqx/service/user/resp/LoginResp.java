/*
 * Adds a typed result to BaseResp, so the login answer's user is parsed straight into a UserVo.
 */
package com.alrira.zhnyqx.service.user.resp;

import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.network.common.resp.BaseResp;

/**
 * Login answer; result is the signed-in user.
 */
public class LoginResp extends BaseResp {

    private UserVo result;

    public UserVo getResult() {
        return result;
    }

    public void setResult(UserVo result) {
        this.result = result;
    }
}
