/*
 * Searches recipes by name against the food/list endpoint and shows the results page by page in a
 * pull-to-refresh list. The search button handler stores the typed word and starts a fresh search
 * at page 1. A pull-up posts a message to mHandler, which asks for the next page with the same
 * word. Each reply appends rows to foodList, the one list that the inner Adapter draws and the
 * click listener reads by position, while countnum tracks the page last asked for. Tapping a row
 * opens MenuCardViewActivity_ with that row's food_menu_id.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.PullToRefreshView;
import com.talvefen.facecook.base.Utils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_menu_search)
public class MenuSearchViewActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    /**
     * Holds a row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        public ImageView picIV;
        public TextView titleTV;
        public TextView detailTV;
        public ImageView selectIV;
        public RelativeLayout delRL;
    }

    @ViewById(R.id.listView)
    ListView                    dataLV;

    @ViewById
    PullToRefreshView main_pull_refresh_view;

    @ViewById
    EditText et_search;

    /**
     * Created on the first successful reply rather than in initUI, so it stays null until a search
     * has answered.
     */
    private Adapter adapter;

    /**
     * Page number sent as page_number; it starts at 1 and is moved up or down by initData and its
     * reply handlers.
     */
    int countnum                         = 1;

    /**
     * Stays null until the first non-empty search, which is what onFooterRefresh checks before
     * paging.
     */
    private String searchword;

    @AfterViews
    void initUI(){
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes foodList directly, because the adapter's getItem returns null.
                JSONObject object = foodList.get(position);
                try {
                    String food_menu_id = object.getString("food_menu_id");
                    Intent intent = new Intent(oThis,MenuCardViewActivity_.class);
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
    /**
     * An empty box only shows the no_result toast and keeps the old list and word; otherwise the
     * word is fixed here, so later pages reuse it even if the box is edited.
     */
    public void gosearchOnClick(View v){
        if (et_search.getText().toString().length()==0){
            showToast(oThis.getString(R.string.no_result));
        }else{
            Utils.hideSoftInput(v);
            searchword = et_search.getText().toString();
            initData(false);
        }

    }
    /**
     * Rows of the current search in server order; cleared when a new search starts and appended to
     * by each page.
     */
    private ArrayList<JSONObject> foodList = new ArrayList<>();
    /********************************************************************************************
     * 下拉刷新
     ********************************************************************************************/
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Pull-down only closes the header and does not reload; the zero delay runs the close on a
        // later pass of the UI queue, after this callback has returned.
        main_pull_refresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_pull_refresh_view.onHeaderRefreshComplete();
            }
        }, 0);
    }

    /********************************************************************************************
     * 上拉加载
     ********************************************************************************************/
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        main_pull_refresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before any search there is no page to follow; the footer just closes.
                if (searchword == null) {
                    main_pull_refresh_view.onFooterRefreshComplete();
                    return;
                }
                // Paging goes through mHandler rather than calling initData here; both run on the
                // UI thread.
                mHandler.sendEmptyMessage(0);
            }
        }, 0);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; every message, whatever its what value, loads the next page.
     */
    private Handler                      mHandler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // load the next page
            initData(true);
        }
    };
    // type true loads the next page, false starts a new search
    void initData(final boolean type){
        // Example: after pages 1 and 2 countnum is 2; a pull-up makes it 3 before the request,
        // while a new search resets it to 1.
        if(type){
            countnum++;
        }else{
            countnum = 1;
            // Clearing and notifying before the request empties the visible list at once, so old
            // rows are not shown while the new search is pending.
            foodList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }



        TreeMap<String, String> params = new TreeMap<>();
        // The page number goes out as decimal text, e.g. countnum 3 becomes "3".
        params.put("page_number",countnum+"");
        params.put("food_menu_name", searchword);
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(oThis.getString(R.string.network_error));
                // The page was not loaded, so the next pull-up asks for it again.
                if (type)
                    countnum--;
                // Only the footer is closed here; a header refresh never waits on this request.
                main_pull_refresh_view.onFooterRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                saveWIFISSID();
                // A reply without resultCode is ignored entirely: no rows, no adapter update and
                // no footer close.
                if (response.has("resultCode")) {
                    try {
                        String result = response.getString("resultCode");
                        // Only a resultCode of "0" adds rows. Any other code takes back a pull-up's
                        // page, and still refreshes the adapter and closes the footer.
                        if (result.equalsIgnoreCase("0")) {
                            JSONArray dataArray = response.getJSONObject("resultData").getJSONArray("datas");
                            if (dataArray.length()>0){
                                for (int i=0;i<dataArray.length();i++){
                                    try {
                                        // A row that is not a JSON object is skipped and the rest
                                        // of the page is still added.
                                        foodList.add(dataArray.getJSONObject(i));
                                    }catch (JSONException e){
                                    }
                                }
                            }else{
                                showToast(oThis.getString(R.string.no_result));
                                // This takes back the counter whether or not the request was a
                                // pull-up: a fresh search with no rows leaves countnum at 0, and
                                // the next pull-up then asks for page 1 again.
                                countnum--;
                            }

                        } else if (type) {
                            countnum--;
                        }
                    } catch (JSONException e) {

                    }
                    // Runs even when parsing threw, so the list and footer reflect whatever rows
                    // were added before the error.
                    if (adapter == null) {
                        adapter = new Adapter(oThis);
                        dataLV.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    main_pull_refresh_view.onFooterRefreshComplete();
                }
            }
        };
        BaseApiServices.getInstance().postV2("food/list",params, handler);
    }

    class Adapter extends BaseAdapter{
        private Context context;
        private LayoutInflater mInflater;

        public Adapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public int getCount() {
            // Reads foodList live, so calling notifyDataSetChanged after any change is enough to
            // redraw.
            return foodList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_menu_list, null);
                // The tag stored here is read back when the view is reused, which skips the
                // lookups below.
                convertView.setTag(holder);

                holder.picIV = (ImageView) convertView.findViewById(R.id.iv_banner_pic);
                holder.selectIV = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.delRL = (RelativeLayout) convertView.findViewById(R.id.rl_del);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_banner_title);
                holder.detailTV = (TextView) convertView.findViewById(R.id.tv_banner_desc);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject rowObj = foodList.get(position);
            try {
                // A missing food_menu_name or description throws and skips the rest of this block,
                // so fields not yet set keep what the recycled view last showed.
                holder.titleTV.setText(rowObj.getString("food_menu_name"));
                holder.detailTV.setText(rowObj.getString("description"));

                // Rows without img_url clear the picture a recycled row may still show.
                if(rowObj.has("img_url")){
                    imageLoader.displayImage(rowObj.getString("img_url"), holder.picIV, imageLoaderOptions);
                } else {
                    imageLoader.displayImage(null, holder.picIV, imageLoaderOptions);
                }
            } catch (JSONException e) {

            }
            return convertView;
        }
    }
}
