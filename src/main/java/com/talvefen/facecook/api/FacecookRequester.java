/*
 * Maps each cloud request to a fixed path and option code and hands both to the given agent's post
 * method. Nothing is stored here, so each call depends only on its arguments. The reply reaches
 * the agent's listeners under that code, which is how a listener tells one request's reply from
 * another's.
 */
package com.talvefen.facecook.api;

import android.content.Context;

import com.talvefen.sdk.api.v2.base.BaseHelper;

import java.util.TreeMap;

/**
 * The app's own cloud requests, made for an agent, whose listeners hear the reply under the option
 * code: articles 2922-2926, recipe categories 2937, products 2938, Q pot history 2939, timers
 * 3000-3002.
 */
public class FacecookRequester {

    private FacecookRequester() {
    }

    /**
     * The context is not used, and each call returns a new, stateless requester.
     */
    public static FacecookRequester getInstance(Context context) {
        return new FacecookRequester();
    }

    /**
     * params are passed to the agent unchanged, with the relative path; the agent decides the full
     * address.
     */
    public void getArticleMarquee(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("article/marquee", params, 2922);
    }

    public void getArticleList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("article/list", params, 2923);
    }

    public void articleShare(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("article/share", params, 2924);
    }

    public void updateArticleFavorite(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("article/favorite", params, 2925);
    }

    public void getArticleFavoriteList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("article/favorite/list", params, 2926);
    }

    public void getFoodCategoryList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("food/category/list", params, 2937);
    }

    public void getProductList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("product/list", params, 2938);
    }

    public void getQBaoHistory(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("device/history", params, 2939);
    }

    /**
     * The three timer calls differ only in path and code. A listener that handles timer replies
     * must check for 3000, 3001 or 3002 to tell a list reply from a save or delete result.
     */
    public void getTimerList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("timer/list", params, 3000);
    }

    public void saveTimer(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("timer/save", params, 3001);
    }

    public void deleteTimer(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("timer/delete", params, 3002);
    }
}
