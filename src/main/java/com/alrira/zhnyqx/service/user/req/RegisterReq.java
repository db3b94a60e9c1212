/*
 * A bean for UserService.userRegister holding the four values the register call posts.
 */
package com.alrira.zhnyqx.service.user.req;

/**
 * Register request: device id, phone, MD5 of the password and the SMS sign code.
 */
public class RegisterReq {

    private String id;

    private String phone;

    private String password;

    /**
     * The code sent to the phone after a UserService.getSignCode call for the same number.
     */
    private String signCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }
}
