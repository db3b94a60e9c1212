/*
 * A bean for UserService.modifyPwd that identifies the user by id and phone and carries the old
 * and new password hashes.
 */
package com.alrira.zhnyqx.service.user.req;

/**
 * Password change request; both passwords are MD5 hex strings.
 */
public class ModifyPwdReq {

    /**
     * The user's id as a string, the same form as UserVo.id.
     */
    private String id;

    private String phone;

    private String oldpassword;

    private String newpassword;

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

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
