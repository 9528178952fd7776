/*
 * Stand-in for the Umeng social SDK's SocializeEntity: what was shared.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String url;
    public final String title;

    public SocializeEntity(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
