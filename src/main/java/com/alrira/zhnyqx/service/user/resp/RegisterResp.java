/*
 * Adds a typed result to BaseResp, so the register answer's user is parsed straight into a UserVo.
 */
package com.alrira.zhnyqx.service.user.resp;

import com.alrira.zhnyqx.model.UserVo;
import com.zalvidor.appbase.network.common.resp.BaseResp;

/**
 * Register answer; result is the new user.
 */
public class RegisterResp extends BaseResp {

    private UserVo result;

    public UserVo getResult() {
        return result;
    }

    public void setResult(UserVo result) {
        this.result = result;
    }
}
