/*
 * Stand-in for the Umeng social SDK's listeners (a share service is not rebuilt here).
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
