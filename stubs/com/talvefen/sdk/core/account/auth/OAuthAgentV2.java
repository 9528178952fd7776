/*
 * Stand-in for the vendor SDK's OAuthAgentV2: signs the account out on this device.
 */
package com.talvefen.sdk.core.account.auth;

import android.content.Context;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AppConfig;
import com.talvefen.sdk.util.AccountPreferences;

public class OAuthAgentV2 {

    private final Context context;

    private OAuthAgentV2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OAuthAgentV2 getInstance(Context context) {
        return new OAuthAgentV2(context);
    }

    /** Forgets the session; the user name stays for the next sign-in. */
    public void logout() {
        Account old = AccountPreferences.getAccount(context);
        AccountPreferences.saveAccount(context, new Account(old.getUserName(), "", "", "", "", ""));
        AppConfig.setUserId(null);
    }
}
