package com.alrira.zhnyqx.service.user.req;

/**
 * Asks the web service to send a sign code to this phone number.
 */
public class SignCodeReq {

    private String mobileNum;

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }
}
