// Stand-in for the QQ sign-in SDK: asks for the signed-in user's profile; this build has no QQ service, so it answers with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    /** Error code for "no sign-in service in this build". */
    public static final int ERROR_NO_SERVICE = -1;
    /** Error code for a missing or expired token. */
    public static final int ERROR_NOT_SIGNED_IN = -2;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers listener on the main thread with a UiError: no profile can be fetched here. */
    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error = token == null || !token.isSessionValid()
                ? new UiError(ERROR_NOT_SIGNED_IN, "not signed in", null)
                : new UiError(ERROR_NO_SERVICE, "QQ sign-in is not available in this build", null);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
