// Stand-in for the QQ sign-in SDK: holds the sign-in token; this build has no QQ client, so a sign-in result is always "cancelled".
package com.tencent.tauth;

import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();

    /**
     * Delivers the answer of a QQ sign-in screen to listener. No sign-in screen exists in this
     * build, so listener hears onCancel(); returns false (nothing was handled).
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
