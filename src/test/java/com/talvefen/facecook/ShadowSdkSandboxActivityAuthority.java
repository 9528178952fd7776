package com.talvefen.facecook;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's package manager can't answer the SDK-sandbox question that ActivityThread asks
 * when an ActivityGroup (Generation A's home tabs) launches a child activity: no intent of this
 * app is an SDK-sandbox activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    /**
     * Marked not in the SDK on the class because this class is hidden API, which Robolectric
     * cannot find by its public SDK.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Every intent is an ordinary activity, so ActivityThread launches tab children the usual
        // way; neither argument is read.
        return false;
    }
}
