/*
 * Stand-in for the vendor SDK's FacecookAgent: recipes. Option codes: 2902 recipe detail, 2905
 * recipe favourite, 2906 favourite recipes; cooking goes through RequestHelper.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.talvefen.sdk.api.v2.base.BaseHelper;
import com.talvefen.sdk.api.v2.network.RequestHelper;

import java.util.TreeMap;

public class FacecookAgent extends BaseHelper {

    public FacecookAgent(Context context) {
        super(context);
    }

    public void getFoodDetail(String foodMenuId) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("food_menu_id", foodMenuId);
        post("food/detail", map, 2902);
    }

    /** action "1" adds the recipe to the favourites, "0" removes it. */
    public void updateFoodFavorite(String foodMenuId, String action) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("food_menu_id", foodMenuId);
        map.put("action", action);
        post("food/favorite", map, 2905);
    }

    public void getFoodFavoritelist(String pageNumber) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("page_number", pageNumber);
        post("food/favorite/list", map, 2906);
    }

    /** action "1" starts the recipe on the pot, "0" cancels it. */
    public void foodControl(String deviceId, int sensorId, String foodId, String action) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("device_id", deviceId);
        map.put("sensor_id", String.format("S%02d", sensorId));
        map.put("sensor_type", "2");
        map.put("food_menu_id", foodId);
        map.put("action", action);
        RequestHelper.getInstance(mContext).foodControl(sensorId, map, this);
    }
}
