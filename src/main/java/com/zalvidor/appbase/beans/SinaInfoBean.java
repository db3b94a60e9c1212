/*
 * Plain mutable holder for two strings, screen_name and profile_image_url, each with a getter and
 * setter; nothing is checked or defaulted, so unset fields stay null.
 */
package com.zalvidor.appbase.beans;

/**
 * The fields read from a weibo user profile answer.
 */
public class SinaInfoBean {

    private String screen_name;
    private String profile_image_url;

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
