/*
 * Request builders for articles, timers, food categories and lists, products, history and food
 * control. Each method fills a new TreeMap of string parameters, which keeps them in sorted key
 * order. It passes the map, together with this agent, to FacecookRequester or RequestHelper, both
 * obtained by getInstance with the inherited mContext. Where a method checks an argument, a null
 * value, and in the article methods also an empty one, is left out of the map instead of being
 * sent.
 */
package com.talvefen.facecook.api;

import android.content.Context;
import android.text.TextUtils;

import com.talvefen.sdk.api.v2.agent.FacecookAgent;
import com.talvefen.sdk.api.v2.network.RequestHelper;

import java.util.TreeMap;

public class SuperFacecookAgent extends FacecookAgent {

    public SuperFacecookAgent(Context context) {
        super(context);
    }

    public void articleShare(String articleId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("article_id", articleId);
        // articleId is put in as given; no null check is made here.
        FacecookRequester.getInstance(mContext).articleShare(map,this);
    }

    public void getArticleList(String page_number, String article_type) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page_number", page_number);

        // A null or empty type adds no article_type key at all.
        if (article_type != null && !"".equals(article_type))
            map.put("article_type", article_type);

        FacecookRequester.getInstance(mContext).getArticleList(map,this);
    }
    
    public void getArticleFavoritelist(String page_number) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page_number", page_number);

        FacecookRequester.getInstance(mContext).getArticleFavoriteList(map, this);
    }
    
    public void addArticleFavorite(String articleId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("article_id", articleId);
        // action 1 adds a favorite; removeArticleFavorite sends 0 to the same
        // updateArticleFavorite call.
        map.put("action", "1");
        FacecookRequester.getInstance(mContext).updateArticleFavorite(map, this);
    }
    
    public void removeArticleFavorite(String articleId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("article_id", articleId);
        map.put("action", "0");
        FacecookRequester.getInstance(mContext).updateArticleFavorite(map, this);
    }

    public void getArticleMarquee(String article_type) {
        TreeMap<String, String> map = new TreeMap<>();
        if (article_type != null && !"".equals(article_type))
            map.put("article_type", article_type);
        FacecookRequester.getInstance(mContext).getArticleMarquee(map,this);
    }

    public void getTimerList(String deviceId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        // The three timer calls always send sensor 901 of type 1; only the device and timer values
        // vary.
        map.put("sensor_id", "901");
        map.put("sensor_type", "1");

        FacecookRequester.getInstance(mContext).getTimerList(map,this);
    }

    public void saveTimer(String deviceId, String timer_id, String title, String timer_data) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        map.put("sensor_id", "901");
        map.put("sensor_type", "1");
        map.put("timer_id", timer_id);
        map.put("timer_data", timer_data);
        // A null or empty title falls back to the timer id, so a title key is always sent.
        if(TextUtils.isEmpty(title))
            map.put("title", timer_id);
        else
            map.put("title", title);
        FacecookRequester.getInstance(mContext).saveTimer(map,this);
    }

    public void deleteTimer(String deviceId, String timer_id) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        map.put("sensor_id", "901");
        map.put("sensor_type", "1");
        map.put("timer_id", timer_id);

        FacecookRequester.getInstance(mContext).deleteTimer(map,this);
    }

    public void getFoodCategoryList(String category_id, String device_type) {
        TreeMap<String, String> map = new TreeMap<>();
        // Null filters are omitted, but unlike in the article methods an empty string is still
        // sent.
        if(category_id != null)
            map.put("category_id", category_id);
        if(device_type != null)
            map.put("device_type", device_type);
        FacecookRequester.getInstance(mContext).getFoodCategoryList(map,this);
    }

    /**
     * No filters: an empty map goes to the same requester call.
     */
    public void getFoodCategoryList() {
        TreeMap<String, String> map = new TreeMap<>();
        FacecookRequester.getInstance(mContext).getFoodCategoryList(map,this);
    }

    public void getFoodList(String page_number, String category_id, String device_type) {
        TreeMap<String, String> map = new TreeMap<>();
        if(page_number != null)
            map.put("page_number", page_number);
        if(category_id != null)
            map.put("category_id", category_id);
        if(device_type != null)
            map.put("device_type", device_type);

        // This call goes through RequestHelper rather than FacecookRequester.
        RequestHelper.getInstance(mContext).getFoodList(map,this);
    }

    public void getProductList(String page) {
        TreeMap<String, String> map = new TreeMap<>();
        // Page size is fixed at 20; the page number is passed through unchanged.
        map.put("page_size", "20");
        map.put("page_number", page);
        FacecookRequester.getInstance(mContext).getProductList( map,this);
    }

    public void getQBaoHistory(String deviceId, int page) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        // The page number goes under the key page, not page_number as in the list methods.
        map.put("page", String.valueOf(page));
        FacecookRequester.getInstance(mContext).getQBaoHistory(map,this);
    }

    @Override
    public void foodControl(String deviceId, int sensorId, String foodId, String action) {
        // Overrides the inherited four-argument form by fixing sensor_type to 2.
        foodControl(deviceId, sensorId, "2", foodId, action);
    }

    public void foodControl(String deviceId, int sensorId, String sensor_type, String foodId, String action) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        // S plus at least two digits: 3 becomes S03, 12 becomes S12, and 123 stays three digits as
        // S123.
        map.put("sensor_id", String.format("S%02d", sensorId));
        map.put("food_menu_id", foodId);
        map.put("sensor_type", sensor_type);
        map.put("action", action);
        // The int sensorId is passed alongside the map as well as being encoded in it.
        RequestHelper.getInstance(mContext).foodControl(sensorId, map, this);
    }

    public void foodControl(String orderTime, String deviceId, int sensorId, String sensor_type, String foodId, String action) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("device_id", deviceId);
        // Unlike the foodControl above, there is no S prefix here, so 3 becomes "03".
        map.put("sensor_id", String.format("%02d", sensorId));
        map.put("sensor_type", sensor_type);
        map.put("food_menu_id", foodId);
        // This overload is the only one that sends an appointment_time, taken from orderTime as
        // given.
        map.put("appointment_time", orderTime);
        map.put("action", action);

        RequestHelper.getInstance(mContext).foodControl(sensorId, map, this);
    }

}
