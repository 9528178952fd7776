/*
 * Stand-in for the Umeng social SDK's share platforms (a share service is not rebuilt here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
