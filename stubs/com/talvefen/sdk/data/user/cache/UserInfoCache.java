/*
 * Stand-in for the vendor SDK's UserInfoCache: the signed-in user's profile, or null before the
 * cloud has given one.
 */
package com.talvefen.sdk.data.user.cache;

import android.content.Context;

import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.core.account.login.LoginManager;

public class UserInfoCache {

    private final LoginManager login;

    private UserInfoCache(LoginManager login) {
        this.login = login;
    }

    public static UserInfoCache getInstance(Context context) {
        return new UserInfoCache(LoginManager.getInstance(context));
    }

    public User getUser() {
        return login.isLogin() && login.getUserInfo().getUser_id() != null ? login.getUserInfo() : null;
    }

    public void refresh() {
        login.refreshUserInfo();
    }
}
