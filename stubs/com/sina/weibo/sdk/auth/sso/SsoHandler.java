// Stand-in for the Weibo sign-in SDK: hands a sign-in screen's result to the waiting listener (this build starts no sign-in).
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    /**
     * Finishes a sign-in started by this handler. This build has no Weibo client to start one, so
     * no result is ever waited for and nothing is reported.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
