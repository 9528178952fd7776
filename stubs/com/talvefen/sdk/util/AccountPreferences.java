/*
 * Stand-in for the vendor SDK's AccountPreferences: keeps the account in the app's preferences
 * and tells the account's observers when it changes.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.core.account.login.LoginManager;

public class AccountPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("talvefen_account", Context.MODE_PRIVATE);
    }

    public static Account getAccount(Context context) {
        SharedPreferences p = prefs(context);
        return new Account(p.getString("user", ""), p.getString("passwd", ""), p.getString("user_id", ""),
                p.getString("token", ""), p.getString("secret", ""), p.getString("login", ""));
    }

    public static void saveAccount(Context context, Account account) {
        prefs(context).edit()
                .putString("user", account.getUserName())
                .putString("passwd", account.getPasswd())
                .putString("user_id", account.getUserId())
                .putString("token", account.getToken())
                .putString("secret", account.getTokenSecret())
                .putString("login", account.isLogin() ? "true" : "")
                .apply();
        LoginManager.getInstance(context).accountChanged();
    }
}
