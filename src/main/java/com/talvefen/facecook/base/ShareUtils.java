/*
 * Offers the two WeChat targets in a dialog and, when one is picked, posts the share through a new
 * UMSocialService for that platform. It passes the listener along so the service reports the
 * result.
 */
package com.talvefen.facecook.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvefen.facecook.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shares a link or a picture: the user picks WeChat or its moments, and the share service
 * reports the outcome to the listener.
 */
public class ShareUtils {

    /**
     * The order must match the names array in start, because the dialog's picked position indexes
     * this array.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};

    public void start(final String url, final String title, final String text, final String imageUrl,
            final String localImagePath, Activity act,
            final SocializeListeners.SnsPostListener listener) {
        String[] names = {act.getString(R.string.share_weixin), act.getString(R.string.share_weixin_circle)};
        new AlertDialog.Builder(act)
                .setTitle(R.string.share)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-empty local path wins over the image URL; with a null or empty
                        // path the URL is sent, even if it is null too.
                        String image = localImagePath != null && localImagePath.length() > 0
                                ? localImagePath : imageUrl;
                        new UMSocialService().postShare(PLATFORMS[which], url, title, text, image, listener);
                    }
                })
                .show();
    }
}
