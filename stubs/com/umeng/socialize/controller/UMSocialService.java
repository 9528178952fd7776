/*
 * Stand-in for the Umeng social SDK's share service. Sharing is a sign-in service and is not
 * rebuilt here: a post reports its outcome to the listener at once (200 = shared; 40000 = nothing
 * to share), with no network.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {

    public static final int SUCCESS = 200;
    public static final int NOTHING_TO_SHARE = 40000;

    public void postShare(SHARE_MEDIA media, String url, String title, String text,
            String image, SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        boolean empty = isEmpty(url) && isEmpty(title) && isEmpty(text) && isEmpty(image);
        listener.onComplete(media, empty ? NOTHING_TO_SHARE : SUCCESS, new SocializeEntity(url, title));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
