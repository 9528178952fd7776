/*
 * Stand-in for the vendor SDK's AccountCache: the signed-in account as LoginManager keeps it, with
 * observers of its own that hear each change.
 */
package com.talvefen.sdk.data.user.account;

import android.content.Context;

import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.core.account.login.LoginManager;

import java.util.Observable;
import java.util.Observer;

public class AccountCache extends Observable implements Observer {

    private static AccountCache instance;

    private final LoginManager login;

    private AccountCache(LoginManager login) {
        this.login = login;
        login.addObserver(this);
    }

    public static synchronized AccountCache getInstance(Context context) {
        LoginManager login = LoginManager.getInstance(context);
        if (instance == null || instance.login != login) {
            instance = new AccountCache(login);
        }
        return instance;
    }

    public boolean isLogin() {
        return login.isLogin();
    }

    public void refresh() {
        login.refreshUserInfo();
    }

    public User getUserInfo() {
        return login.getUserInfo();
    }

    @Override
    public void update(Observable o, Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
