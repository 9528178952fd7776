/*
 * Stand-in for the vendor SDK's upload callback: the outcome of an avatar upload.
 */
package com.talvefen.sdk.callback;

public interface UploadCallback {

    /** body: the updated User. */
    void onUploadSuccess(String body);

    void onUploadFailed(String body);
}
