// Stand-in for the QQ sign-in SDK: the signed-in user's open id and access token.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;
    /** Expiry time in milliseconds since the epoch; 0 when unknown. */
    private long expireTimeInMillis;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** expiresIn: seconds from now, as text. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn.trim());
        } catch (NumberFormatException ignored) {
            seconds = 0;
        }
        this.expireTimeInMillis = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
    }

    /** True when there is a token that has not expired. */
    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && expireTimeInMillis > System.currentTimeMillis();
    }
}
