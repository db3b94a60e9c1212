package com.alrira.zhnyqx.service.user.req;

/**
 * Login request: the phone number and the MD5 of the password.
 */
public class LoginReq {

    private String phone;

    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
