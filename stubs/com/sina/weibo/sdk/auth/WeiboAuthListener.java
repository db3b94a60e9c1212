// Stand-in for the Weibo sign-in SDK: hears how a sign-in ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** values holds the token fields (access_token, uid, expires_in). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
