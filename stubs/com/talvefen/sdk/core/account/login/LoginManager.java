/*
 * Stand-in for the vendor SDK's LoginManager: whether an account is signed in, and its profile as
 * the cloud last gave it; observers are told when either changes.
 */
package com.talvefen.sdk.core.account.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talvefen.sdk.api.v2.base.BaseHelper;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.util.AccountPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Observable;

public class LoginManager extends Observable {

    private static LoginManager instance;

    private final Context context;
    private User user;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static synchronized LoginManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LoginManager(app);
        }
        return instance;
    }

    public boolean isLogin() {
        return AccountPreferences.getAccount(context).isLogin();
    }

    /** The profile; empty until the cloud has given one, or when signed out. */
    public User getUserInfo() {
        return user != null && isLogin() ? user : new User();
    }

    public void refreshUserInfo() {
        if (!isLogin()) {
            return;
        }
        BaseHelper.request(context, "user/info", new HashMap<String, String>(), null, new BaseHelper.Reply() {
            @Override
            public void done(int status, String body, IOException error) {
                if (status == 200) {
                    user = JSON.parseObject(body, User.class);
                    setChanged();
                    notifyObservers(user);
                }
            }
        });
    }

    /** The account was signed in or out. */
    public void accountChanged() {
        if (!isLogin()) {
            user = null;
        }
        setChanged();
        notifyObservers();
    }
}
