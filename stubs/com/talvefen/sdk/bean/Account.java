/*
 * Stand-in for the vendor SDK's Account: the signed-in account as it is kept on the device.
 */
package com.talvefen.sdk.bean;

public class Account {

    private final String userName;
    private final String passwd;
    private final String userId;
    private final String token;
    private final String tokenSecret;
    private final String login;

    public Account(String userName, String passwd, String userId, String token, String tokenSecret, String login) {
        this.userName = userName;
        this.passwd = passwd;
        this.userId = userId;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.login = login;
    }

    public String getUserName() {
        return userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public boolean isLogin() {
        return "true".equals(login) && token != null && token.length() > 0;
    }
}
