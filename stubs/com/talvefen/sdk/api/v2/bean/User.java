/*
 * Stand-in for the vendor SDK's User: the signed-in user's profile.
 */
package com.talvefen.sdk.api.v2.bean;

import com.talvefen.sdk.util.LogUtil;

public class User {

    private String user_id;
    private String user_nickname;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void log() {
        LogUtil.log("user " + user_id + " " + user_nickname + " " + avatar);
    }
}
