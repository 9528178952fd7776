/*
 * Shows a pull-to-refresh list of food menus whose first row, when there is marquee data, is an
 * auto-scrolling image banner; both lists are filled first from the disk cache and then from the
 * server. initUI wires the listeners and calls getFoodtMarquee, and only a marquee reply carrying
 * a resultCode goes on to call getFoodList, so the first food page waits for that reply. Pull-down
 * and pull-up gestures reach initData through mHandler, which reloads page 1 or appends the next
 * page using the countnum counter. marqueeList and foodList are shared by the network callbacks,
 * the list Adapter and the ImageAdapter. Tapping a food row or a marquee image checks the cached
 * isLogin flag and opens either LoginActivity_ or MenuCardViewActivity_ with the item's
 * food_menu_id.
 */
package com.talvefen.facecook.menu;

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
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.PullToRefreshView;
import com.talvefen.facecook.user.LoginActivity_;

import java.util.ArrayList;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@EActivity(R.layout.activity_menu_list)
public class MenuListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @ViewById
    PullToRefreshView main_pull_refresh_view;

    @ViewById(R.id.listView)
    ListView dataLV;

    /**
     * Set only when the banner header row is first inflated in Adapter.getView, so it stays null
     * while marqueeList is empty.
     */
    private ViewFlow viewFlow;

    /**
     * Banner entries, replaced wholesale from the cache or from a food/marquee reply; whenever it
     * is non-empty the list shows one extra header row.
     */
    private ArrayList<JSONObject> marqueeList = new ArrayList<JSONObject>();
    /**
     * Food rows in display order; initData appends to it for later pages and clears it before page
     * 1.
     */
    private ArrayList<JSONObject> foodList = new ArrayList<JSONObject>();

    /**
     * Created lazily by whichever of getFoodList or initData first has data to show, then reused
     * through notifyDataSetChanged.
     */
    private Adapter adapter;

    /**
     * Holds the same ArrayList instance as marqueeList, so refilling marqueeList and notifying
     * this adapter is enough for the banner to show the new items.
     */
    private ImageAdapter viewFlowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * AndroidAnnotations calls this after the injected views are bound, so main_pull_refresh_view
     * and dataLV are non-null here.
     */
    @AfterViews
    void initUI() {

        // mCache must be set before any handler or adapter reads the isLogin, MarqueeList or
        // FoodList keys.
        mCache = ACache.get(this);

        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);

        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JSONObject productJSONObject;

                // When the marquee list is non-empty the header row sits at position 0, so every
                // food row is shifted down by one. The same shift is applied in getCount and
                // getView, and all three must be kept in step. The header row itself opens nothing.
                if (marqueeList.size() > 0 && position == 0)
                    return;
                // Example: with 2 marquee items and 5 foods, tapping position 1 opens
                // foodList.get(0) and position 5 opens foodList.get(4).
                if (marqueeList.size() > 0)
                    productJSONObject = foodList.get(position - 1);
                else
                    productJSONObject = foodList.get(position);

                try {

                    // Only the exact string "true" counts as logged in; a missing key or any other
                    // value sends the user to the login screen with the login_first message.
                    String isLogin = mCache.getAsString("isLogin");

                    if (!"true".equals(isLogin)) {
                        Intent intent = new Intent(oThis, LoginActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG",getString(R.string.login_first));
                        intent.putExtras(bundle);
                        oThis.startActivity(intent);
                    }
                    else {

                        // A row without food_menu_id throws JSONException here, so nothing is
                        // opened for it.
                        String food_menu_id = productJSONObject.getString("food_menu_id");

                        Intent intent = new Intent(oThis, MenuCardViewActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("food_menu_id", food_menu_id);
                        intent.putExtras(bundle);
                        oThis.startActivity(intent);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Starts the cache-then-network chain that ends with the first food page being shown.
        getFoodtMarquee();

    }

    /**
     * Shows any cached banner at once, then asks food/marquee for fresh data; only a reply with
     * resultCode "0" replaces the list and the cache.
     */
    private void getFoodtMarquee()
    {

        // Entries that fail to parse as objects are skipped, so marqueeList can end up shorter
        // than the cached array.
        if(mCache.getAsJSONArray("MarqueeList")!=null)
        {

            marqueeList.clear();

            JSONArray datas = mCache.getAsJSONArray("MarqueeList");

            if(datas.length() > 0)
            {
                for(int i=0;i<datas.length();i++)
                {
                    try {
                        marqueeList.add(datas.getJSONObject(i));
                    } catch (JSONException e) {

                    }
                }

            }

            // On the first call the header has not been inflated yet, so there is no adapter to
            // notify and the banner is built later from the filled list.
            if(viewFlowAdapter != null)
                viewFlowAdapter.notifyDataSetChanged();
        }

        TreeMap<String, String> params = new TreeMap<String, String>();

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.has("resultCode")) {

                    try {
                        if (response.getString("resultCode").equalsIgnoreCase("0")) {

                            // The old banner is dropped only after a success code; a failed or
                            // malformed reply leaves the cached entries on screen.
                            marqueeList.clear();

                            JSONArray datas = response.getJSONObject("resultData").getJSONArray("datas");

                            if(datas.length() > 0)
                            {

                                for(int i=0;i<datas.length();i++)
                                {
                                    try
                                    {
                                        marqueeList.add(datas.getJSONObject(i));
                                    } catch (JSONException e)
                                    {

                                    }
                                }

                                if(viewFlowAdapter != null)
                                    viewFlowAdapter.notifyDataSetChanged();

                            }

                            // The raw array is cached even when empty, so the next launch starts
                            // with no banner.
                            mCache.put("MarqueeList",datas);

                        }
                    } catch (JSONException e) {

                    }

                    // Runs for any reply that has a resultCode, whether or not it was "0", so the
                    // food list loads even when the banner request is refused.
                    getFoodList();

                }
            }

        };

        // Sent with an empty parameter map; only onSuccess is overridden here, so a failed request
        // neither loads the banner nor goes on to getFoodList.
        BaseApiServices.getInstance().postV2("food/marquee", params, handler);

    }

    /**
     * Opens the search screen.
     */
    public void searchOnClick(View v) {

        Intent intent = new Intent(oThis, MenuSearchViewActivity_.class);
        oThis.startActivity(intent);

    }

    /**
     * Shows the cached FoodList at once, then fetches page 1 from food/list and replaces the list
     * when the reply code is "0".
     */
    private void getFoodList()
    {

        if(mCache.getAsJSONArray("FoodList")!=null)
        {

            foodList.clear();

            JSONArray datas = mCache.getAsJSONArray("FoodList");

            if(datas.length() > 0)
            {
                for(int i=0;i<datas.length();i++)
                {
                    try
                    {
                        foodList.add(datas.getJSONObject(i));
                    } catch (JSONException e)
                    {

                    }
                }

            }

            // The cached rows are shown straight away, before the network reply arrives.
            if(adapter == null)
            {
                adapter = new Adapter(oThis);
                dataLV.setAdapter(adapter);
            }
            else
            {
                adapter.notifyDataSetChanged();
            }

        }

        //设置请求参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Always page 1; later pages come only through initData.
        params.put("page_number","1");

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // Called on every successful HTTP reply, before the body is checked.
                saveWIFISSID();

                if (response.has("resultCode")) {

                    try {
                        if (response.getString("resultCode").equalsIgnoreCase("0")) {

                            // Replaces rather than appends, so cached rows are not doubled by the
                            // fresh page 1.
                            foodList.clear();

                            JSONArray datas = response.getJSONObject("resultData").getJSONArray("datas");

                            if(datas.length() > 0)
                            {
                                for(int i=0;i<datas.length();i++)
                                {
                                    try
                                    {
                                        foodList.add(datas.getJSONObject(i));
                                    } catch (JSONException e)
                                    {

                                    }
                                }

                            }

                            // Only page 1 is ever cached under FoodList, because this is the only
                            // request that writes the key.
                            mCache.put("FoodList",datas);

                        }
                    } catch (JSONException e) {

                    }

                    // The adapter is refreshed for any reply with a resultCode, so a non-zero code
                    // still redraws the cached rows.
                    if(adapter == null)
                    {
                        adapter = new Adapter(oThis);
                        dataLV.setAdapter(adapter);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }

                }

            }

        };

        BaseApiServices.getInstance().postV2("food/list", params, handler);

    }


    /**
     * Refresh gestures end up here: message 1 reloads page 1 (header pull) and message 2 loads the
     * next page (footer pull).
     */
    private Handler mHandler = new Handler() {
        @Override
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
     * Pull-up: the zero-delay post runs the load on a later pass of the main loop rather than
     * inside the gesture callback.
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

    /**
     * Pull-down: the same deferred path as onFooterRefresh, but it resets to page 1.
     */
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
     * Page number of the last page asked for; it starts at 1 because getFoodList has already
     * loaded page 1.
     */
    int countnum = 1;
    /**
     * When type is true the next page is appended. When type is false the list restarts at page
     * 1 and is replaced when that page arrives, so a failed header refresh keeps the list shown.
     */
    void initData(final boolean type) {

        // Example: after two pull-ups countnum is 3 and the request asks for page_number 3; a
        // pull-down sets it back to 1.
        if (type) {
            countnum++;
        } else {
            countnum = 1;
        }

        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("page_number", "" + countnum);

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Shows the network_error toast and ends whichever spinner this request started.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(oThis.getString(R.string.network_error));

                if (type) {
                    // The page was not loaded, so the next pull-up asks for it again.
                    countnum--;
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
                            // For a header refresh the old rows are dropped only now, after the
                            // new page 1 has come back with code "0".
                            if (!type)
                                foodList.clear();

                            JSONArray datas = response.getJSONObject("resultData").getJSONArray("datas");

                            if(datas.length() > 0)
                            {
                                for(int i=0;i<datas.length();i++)
                                {
                                    try
                                    {
                                        foodList.add(datas.getJSONObject(i));
                                    } catch (JSONException e)
                                    {

                                    }
                                }

                            }
                            else
                            {
                                // An empty page rolls the counter back, so the next pull-up asks
                                // for the same page again; on a header refresh this takes countnum
                                // from 1 to 0, and the next pull-up then asks for page 1.
                                showToast(oThis.getString(R.string.no_result));
                                countnum--;
                            }

                        } else if (type) {
                            // A non-zero code on a pull-up also undoes the increment; on a
                            // pull-down countnum stays 1 and the list is left as it was.
                            countnum--;
                        }
                    } catch (JSONException e) {

                    }

                    // The adapter is made here when getFoodList has not made it yet. Both refresh
                    // branches must end their spinner here or in onFailure, or the pull view stays
                    // in the refreshing state.
                    if (adapter == null) {
                        adapter = new Adapter(oThis);
                        dataLV.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    if (type) {
                        main_pull_refresh_view.onFooterRefreshComplete();
                    } else {
                        main_pull_refresh_view.onHeaderRefreshComplete();
                    }


                }

            }

        };

        BaseApiServices.getInstance().postV2("food/list", params, handler);

    }

    /**
     * List adapter with two row types: the banner header at position 0 when marqueeList is
     * non-empty, and food rows for all other positions.
     */
    class Adapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEAD = 1;

        public Adapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Two types let the ListView keep separate recycled views for the header and the food
         * rows, so a banner view is never handed to a food row.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            // The header type depends on marqueeList being non-empty at the moment of the call, so
            // refilling marqueeList changes which rows count as food rows.
            if (position == 0 && marqueeList.size() > 0)
                return TYPE_HEAD;
            else
                return TYPE_ITEM;

        }

        /**
         * Example: 2 marquee items and 5 foods give 6 rows; no marquee items gives 5.
         */
        @Override
        public int getCount() {
            if (marqueeList.size() > 0)
                return foodList.size()+1;
            else
                return foodList.size();
        }

        /**
         * The click handler reads foodList directly, so no item or id is supplied through the
         * adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds the banner once per inflated header view, and binds food rows through a
         * ViewHolder kept in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            switch (type) {
                case TYPE_HEAD:
                    // The banner is set up only when a new header view is inflated; a recycled
                    // header keeps its ViewFlow, indicator and timer as they were.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_marquee, null);
                        viewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
                        if (marqueeList != null && marqueeList.size() > 0) {
                            // The ImageAdapter is handed marqueeList itself, which is what lets
                            // later refills reach the banner.
                            viewFlow.setAdapter(new ImageAdapter(oThis, marqueeList), 0);
                        }
                        // Saved so getFoodtMarquee can notify the banner when new marquee data
                        // arrives.
                        viewFlowAdapter = (ImageAdapter) viewFlow.getAdapter();
                        CircleFlowIndicator indic = (CircleFlowIndicator) convertView.findViewById(R.id.viewflowindic);
                        viewFlow.setFlowIndicator(indic);
                        // The side buffer is sized to the real number of banner images.
                        viewFlow.setmSideBuffer(marqueeList.size()); // 实际图片张数
                        // Example: with 3 images the start position is 3000, and 3000 % 3 = 0
                        // shows the first image while leaving many positions to scroll in both
                        // directions.
                        viewFlow.setSelection(marqueeList.size() * 1000); // 设置初始位置
                        // Auto-scroll starts here and the time span is set to 4000 right after.
                        viewFlow.startAutoFlowTimer(); // 启动自动播放
                        viewFlow.setTimeSpan(4000);

                        viewFlow.dataLV = dataLV;

                        viewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The banner positions grow without bound, so the modulo maps them
                                // back; with 3 items position 3004 gives marqueeList.get(1).
                                JSONObject object = marqueeList.get(position % marqueeList.size());

                                try {

                                    String food_menu_id = object.getString("food_menu_id");

                                    Intent intent = new Intent(oThis, MenuCardViewActivity_.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("food_menu_id",food_menu_id);
                                    intent.putExtras(bundle);
                                    oThis.startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    break;

                case TYPE_ITEM:
                    ViewHolder holder;
                    // The new holder is stored as the tag before its fields are filled; that is
                    // safe because the tag holds a reference to the same object.
                    if (convertView == null) {
                        holder = new ViewHolder();

                        convertView = mInflater.inflate(R.layout.item_menu_list, null);
                        convertView.setTag(holder);

                        holder.picIV = (ImageView) convertView.findViewById(R.id.iv_banner_pic);
                        holder.titleTV = (TextView) convertView.findViewById(R.id.tv_banner_title);
                        holder.detailTV = (TextView) convertView.findViewById(R.id.tv_banner_desc);

                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    JSONObject productJSONObject;

                    // Same header offset as in the click handler: position 1 shows foodList.get(0)
                    // when a banner row is present.
                    if (marqueeList.size() > 0)
                        productJSONObject = foodList.get(position - 1);
                    else
                        productJSONObject = foodList.get(position);

                    try {

                        holder.titleTV.setText(productJSONObject.getString("food_menu_name"));

                        holder.detailTV.setText(productJSONObject.getString("description"));

                        // Rows without img_url keep whatever image the recycled view showed
                        // before.
                        if (productJSONObject.has("img_url")) {
                            imageLoader.displayImage(productJSONObject.getString("img_url"), holder.picIV, imageLoaderOptions);
                        }

                    } catch (JSONException e) {

                    }

                    break;
            }

            return convertView;
        }
    }

    /**
     * Caches the three child views of an item_menu_list row so recycled rows skip findViewById.
     */
    class ViewHolder {

        public ImageView picIV;
        public TextView titleTV, detailTV;
    }

    /**
     * Endless banner adapter: it reports Integer.MAX_VALUE pages and maps each position onto
     * dataList with a modulo.
     */
    class ImageAdapter extends BaseAdapter {

        ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public ImageAdapter(Context context, ArrayList<JSONObject> data) {
            // The list is kept by reference, not copied, so changes to marqueeList show up here.
            this.dataList = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The huge count is what makes the banner seem to loop; the real size comes from
            // dataList.size().
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_marquee_image, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_marquee);

            // A new click listener is set on every bind, so a recycled ImageView always acts on
            // the position it currently shows.
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same isLogin check as the food list: only "true" opens the menu card,
                    // anything else opens the login screen.
                    String isLogin = mCache.getAsString("isLogin");

                    if (!"true".equals(isLogin)) {
                        Intent intent = new Intent(oThis, LoginActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG",getString(R.string.login_first));
                        intent.putExtras(bundle);
                        oThis.startActivity(intent);
                    }
                    else{

                        // Example: with 4 images, position 4001 gives dataList.get(1).
                        JSONObject object = dataList.get(position % dataList.size());

                        try {

                            String food_menu_id = object.getString("food_menu_id");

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

            // Each image comes from img_url; entries without it leave the recycled image
            // unchanged.
            JSONObject object = dataList.get(position % dataList.size());

            if (object.has("img_url")) {
                try {
                    imageLoader.displayImage(object.getString("img_url"), iv, imageLoaderOptions);
                } catch (JSONException e) {

                }
            }

            return convertView;
        }
    }


}
