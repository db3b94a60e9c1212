package com.alrira.zhnyqx.service.user.resp;

import com.zalvidor.appbase.network.common.resp.BaseResp;

/**
 * Answer to a sign code request; error is null when the code was sent.
 */
public class SignCodeResp extends BaseResp {
}
