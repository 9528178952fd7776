/*
 * Stand-in for the appliance vendor's SDK (com.talvefen.sdk), which can't be had here: what an
 * agent tells its listeners about a request, by its option code.
 */
package com.talvefen.sdk.volley;

public interface ApiListener {

    /** code: the HTTP status; body: the reply's data. */
    void OnFetchDataSuccess(int option, int code, String body);

    /** body: the error reply ({"error_code","error_msg"}), or null without one. */
    void OnFetchDataFailed(int option, Throwable error, String body);
}
