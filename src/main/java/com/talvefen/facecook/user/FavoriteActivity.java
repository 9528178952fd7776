/*
 * Shows the user's favorite dishes in a pull-to-refresh list, opens a dish's menu card on tap, and
 * offers a delete mode for removing several favorites at once. foodList holds the rows drawn by
 * the inner Adapter, and delList holds the rows picked for removal. isDel switches both what a tap
 * does and whether rows show selection marks. getFoodFavorite reloads page 1 on every resume and
 * after a batch delete. Pull-down and pull-up go through mHandler to initData, which reloads or
 * appends pages and tracks the current page in countnum.
 */
package com.talvefen.facecook.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.PullToRefreshView;
import com.talvefen.facecook.menu.MenuCardViewActivity_;

import java.util.ArrayList;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_favorite)
public class FavoriteActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener{
    @ViewById(R.id.listView)
    ListView dataLV;
    @ViewById
    RelativeLayout rl_del;
    @ViewById
    PullToRefreshView main_pull_refresh_view;

    private Adapter adapter;
    private ArrayList<JSONObject> foodList = new ArrayList<>();
    /**
     * Entries are the same JSONObject instances held in foodList. Lookups rely on JSONObject's
     * default identity equality, so an entry matches only the object it was picked from.
     */
    private ArrayList<JSONObject> delList = new ArrayList<>();
    /**
     * While true, taps toggle a row's selection instead of opening the dish, and rows show their
     * selection mark.
     */
    private boolean isDel = false;
    /**
     * Number of the last page loaded into foodList, starting at 1. initData moves it before each
     * paged request and steps it back when that page brings nothing.
     */
    int countnum=1;


    /**
     * If the adapter already exists, it is only told to redraw rather than being attached again.
     */
    @AfterViews
    void initUI() {
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
        if (adapter == null) {
            adapter = new Adapter(oThis);
            dataLV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int index, long l) {
                // index maps straight into foodList, because the adapter draws one row per entry
                // in the same order.
                JSONObject item = foodList.get(index);

                // Nothing is sent here; the selection only changes the row's mark until delOnClick
                // runs.
                if (isDel) {
                    if(delList.contains(item)){
                        delList.remove(item);
                    }else{
                        delList.add(item);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        // A row without food_menu_id only prints the exception and opens nothing.
                        String food_menu_id = item.getString("food_menu_id");
                        Intent intent = new Intent(oThis, MenuCardViewActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("food_menu_id", food_menu_id);
                        intent.putExtras(bundle);
                        oThis.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * delList is kept as it is across toggles, so rows picked earlier are still marked when delete
     * mode comes back on.
     */
    public void navDelOnClick(View v) {
        isDel = !isDel;
        if (isDel) {
            rl_del.setVisibility(View.VISIBLE);
        } else {
            rl_del.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one removal request per selected row, with action "0". Each reply, success or failure,
     * takes its own row out of delList. Only the reply that empties the list leaves delete mode,
     * shows a toast and reloads page 1. With three rows selected, the third reply to arrive
     * decides whether the success or the network-error message appears.
     */
    public void delOnClick(View v) {
        if (delList.size() < 1) {
            showToast(getString(R.string.favorite_del_tips));
        } else {
            for (final JSONObject item : delList) {
                try {
                    JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            delList.remove(item);
                            if(delList.size() == 0) {
                                isDel = false;
                                rl_del.setVisibility(View.GONE);
                                showToast(getString(R.string.network_error));
                                getFoodFavorite();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            delList.remove(item);
                            if(delList.size() == 0) {
                                isDel = false;
                                rl_del.setVisibility(View.GONE);
                                showToast(getString(R.string.del_success));
                                getFoodFavorite();
                            }
                        }
                    };

                    setFoodFavorite(item.getString("food_menu_id"), "0", handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The caller's handler receives the reply; delOnClick passes "0" as the action to remove a
     * dish.
     */
    public void setFoodFavorite(String id, String action, JsonHttpResponseHandler handler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("food_menu_id", id);
        params.put("action", action);
        BaseApiServices.getInstance().postV2("food/favorite", params, handler);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getFoodFavorite();
    }

    /**
     * Replaces foodList with page 1. Only a resultCode of "0" clears and refills the list; any
     * other reply leaves the current rows, and the adapter is redrawn either way.
     */
    private void getFoodFavorite() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("page_number", "1");
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("resultCode")) {
                    try {
                        if (response.getString("resultCode").equalsIgnoreCase("0")) {
                            // The list starts again at page 1, so the next pull-up asks for page 2.
                            countnum = 1;
                            foodList.clear();
                            JSONArray datas = response.getJSONObject("resultData").getJSONArray("datas");
                            if (datas.length() > 0) {
                                for (int i = 0; i < datas.length(); i++) {
                                    try {
                                        foodList.add(datas.getJSONObject(i));
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                    }
                }
                adapter.notifyDataSetChanged();

            }
        };
        BaseApiServices.getInstance().postV2("food/favorite/list", params, handler);
    }

    /**
     * The runnable only queues message 2, so the load itself starts from mHandler.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        main_pull_refresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);

            }
        }, 0);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        main_pull_refresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 0);

    }

    /**
     * Message 1 comes from pull-down and reloads; message 2 comes from pull-up and appends. Other
     * codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData(false);
                    break;
                case 2:
                    initData(true);
                    break;
            }
        }
    };

    /**
     * type true appends the next page, and false reloads page 1. countnum is moved before the
     * request so the page sent matches it. From page 2, a pull-up asks for page 3; if that page
     * fails or is empty, countnum steps back to 2, so the next pull-up asks for page 3 again.
     */
    void initData(final boolean type) {
        if (type) {
            countnum += 1;
        } else {
            countnum = 1;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page_number", "" + countnum);
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(oThis.getString(R.string.network_error));
                // A failure ends whichever refresh animation started it, and for a pull-up it
                // undoes the page increment.
                if (type) {
                    countnum -= 1;
                    main_pull_refresh_view.onFooterRefreshComplete();
                } else {
                    main_pull_refresh_view.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                saveWIFISSID();

            if (response.has("resultCode")) {

                try {
                    if (response.getString("resultCode").equalsIgnoreCase("0")) {
                        // A pull-down clears the rows only once a good reply arrives, so a failed
                        // reload keeps the old list on screen.
                        if (!type)
                            foodList.clear();

                        JSONArray datas = response.getJSONObject("resultData").getJSONArray("datas");
                        if (datas.length() > 0) {
                            for (int i = 0; i < datas.length(); i++) {
                                try {
                                    foodList.add(datas.getJSONObject(i));
                                } catch (JSONException e) {
                                }
                            }
                        } else {
                            showToast(oThis.getString(R.string.no_result));
                            countnum -= 1;
                        }
                    } else if (type) {
                        countnum -= 1;
                    }
                } catch (JSONException e) {
                }
                adapter.notifyDataSetChanged();
                // The animation is ended even when the reply could not be parsed.
                if (type) {
                    main_pull_refresh_view.onFooterRefreshComplete();
                } else {
                    main_pull_refresh_view.onHeaderRefreshComplete();
                }
            }
        }

};
BaseApiServices.

getInstance().

postV2("food/favorite/list",params ,handler);
    }


    /**
     * getItem returns null and getItemId returns 0, so rows are identified only by their position
     * in foodList.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public Adapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(final int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return foodList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row is inflated and its child views are cached in a ViewHolder tag. Recycled
            // rows reuse those lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_menu_list, null);
                view.setTag(holder);

                holder.picIV = (ImageView) view.findViewById(R.id.iv_banner_pic);
                holder.selectIV = (ImageView) view.findViewById(R.id.iv_select);
                holder.delRL = (RelativeLayout) view.findViewById(R.id.rl_del);
                holder.titleTV = (TextView) view.findViewById(R.id.tv_banner_title);
                holder.detailTV = (TextView) view.findViewById(R.id.tv_banner_desc);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            JSONObject item = foodList.get(pos);
            try {
                holder.titleTV.setText(item.getString("food_menu_name"));
                holder.detailTV.setText(item.getString("description"));

                if (item.has("img_url")) {
                    imageLoader.displayImage(item.getString("img_url"), holder.picIV, imageLoaderOptions);
                }

                // The row's own delete overlay follows isDel, and its mark shows whether this
                // entry is in delList.
                if(isDel){
                    holder.delRL.setVisibility(View.VISIBLE);
                    if(delList.contains(item)){
                        holder.selectIV.setImageResource(R.mipmap.del_select);
                    }else{
                        holder.selectIV.setImageResource(R.mipmap.del_unselect);
                    }
                }else{
                    holder.delRL.setVisibility(View.GONE);
                }

            } catch (JSONException ignored) {
            }
            return view;
        }
    }

    class ViewHolder {
        ImageView picIV, selectIV;
        TextView titleTV, detailTV;
        RelativeLayout delRL;
    }
}
