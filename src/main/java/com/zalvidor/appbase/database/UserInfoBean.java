/*
 * ORMLite maps each bean to one row of table user_info, with a database-generated id and three
 * string columns: otherid, nickname and avatarpath.
 */
package com.zalvidor.appbase.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user signed in through another service: its id there, nickname and saved avatar file.
 */
@DatabaseTable(tableName = "user_info")
public class UserInfoBean {

    /**
     * generatedId lets the database assign the key on insert, so a bean not yet stored keeps the
     * int default 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String otherid;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String avatarpath;

    /**
     * ORMLite needs a no-argument constructor to build beans from query rows.
     */
    public UserInfoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarpath() {
        return avatarpath;
    }

    public void setAvatarpath(String avatarpath) {
        this.avatarpath = avatarpath;
    }
}
