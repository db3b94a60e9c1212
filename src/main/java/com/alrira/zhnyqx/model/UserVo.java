/*
 * A plain bean of user fields with getters and setters; every field is a String and stays null
 * until set.
 */
package com.alrira.zhnyqx.model;

/**
 * The signed-in user as the web service returns it and as it is kept under "user_info".
 */
public class UserVo {

    /**
     * ModifyUserInfoActivity treats a null uid as not signed in and will not save.
     */
    private String uid;
    private String id;
    private String phone;
    private String password;
    /**
     * The only field ModifyUserInfoActivity changes before writing the user back.
     */
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
