/*
 * Stand-in for the vendor SDK's LoginCallback: the outcome of a sign-in.
 */
package com.talvefen.sdk.callback;

public interface LoginCallback {

    void onLoginSuccess(String userToken, String userTokenSecret, String userID);

    /** resultStr: the error reply, {"error_code": -1} when the cloud could not be reached. */
    void onLoginError(String resultStr);
}
