/*
 * Shows a recipe's full detail: the FOODID extra is posted to food/detail, and the reply fills the
 * title, favourite icon and share data and replaces the material and step arrays. Two instances of
 * the inner Adapter read those arrays live, one with type "material" and one with type "step", so
 * the arrays must be replaced before notifyDataSetChanged is called. After each data change,
 * setListViewHeightBasedOnChildren measures every row and fixes each list's height to its full
 * content. Favourite taps flip the flag at once and roll it back on failure, and a completed share
 * is reported to food/share.
 */
package com.talvefen.facecook.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.ShareUtils;
import com.talvefen.facecook.base.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_menu_detail)
public class MenuDetailActivity extends BaseActivity {
    @ViewById ImageButton ib_fav;
    @ViewById TextView tv_title;
    @ViewById ListView lv_material;
    @ViewById ListView lv_step;
    /**
     * Created once in initUI; the null check lets a later initUI call reuse them and only refresh.
     */
    private Adapter adapter_material;
    private Adapter adapter_step;
    private String food_menu_id="";
    /**
     * Both arrays start empty, so the adapters report zero rows until a successful reply replaces
     * them; a new reply replaces them rather than appending.
     */
    private JSONArray meterialList = new JSONArray();
    private JSONArray stepList = new JSONArray();
    private String favorite="0";	// 0=未收藏，1=已经收藏
    private String share_url="";
    private String food_menu_name="";
    private String description="";
    private String img_url;
    /**
     * Used for step images: they are cached in memory and on disc, stretched to the view's exact
     * size and decoded as RGB_565.
     */
    protected DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @AfterViews
    void initUI() {
        // On the first run each adapter is attached and its list is sized while the arrays are
        // still empty, which gives height 0 plus margins until data arrives.
        if (adapter_material == null) {
            adapter_material = new Adapter(oThis, "material");
            lv_material.setAdapter(adapter_material);
            setListViewHeightBasedOnChildren(lv_material);
        } else {
            adapter_material.notifyDataSetChanged();
        }

        if (adapter_step == null) {
            adapter_step = new Adapter(oThis, "step");
            lv_step.setAdapter(adapter_step);
            setListViewHeightBasedOnChildren(lv_step);
        } else {
            adapter_step.notifyDataSetChanged();
        }

        // This screen reads the key FOODID, the key the card screen sends, and not food_menu_id.
        if(getIntent().getStringExtra("FOODID")!=null)
        {
            food_menu_id = getIntent().getStringExtra("FOODID");
            getFoodDetail(food_menu_id);
        }
    }

    private void getFoodDetail(String _food_menu_id)
    {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("food_menu_id", _food_menu_id);
        JsonHttpResponseHandler jsonHandle = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only resultCode "0" updates the screen. Optional fields are read behind has
                    // checks, but material and steps are required: a reply missing either throws
                    // JSONException, which is swallowed after the favourite, title and share
                    // fields are already set, so the lists are neither refreshed nor resized.
                    if (response.has("resultCode") && response.getString("resultCode").equalsIgnoreCase("0")) {
                        JSONObject jsonResData = response.getJSONObject("resultData");
                        if(jsonResData.has("favorite"))
                        {
                            favorite = jsonResData.getString("favorite");
                            if (favorite.equalsIgnoreCase("0")) {
                                ib_fav.setImageResource(R.drawable.btn_fav_selector);
                            } else {
                                ib_fav.setImageResource(R.mipmap.icon_fav_p);
                            }
                        }

                        if(jsonResData.has("description"))
                        {
                            description = jsonResData.getString("description");
                        }

                        if(jsonResData.has("img_url"))
                        {
                            img_url = jsonResData.getString("img_url");
                        }

                        if(jsonResData.has("food_menu_name"))
                        {
                            food_menu_name = jsonResData.getString("food_menu_name");
                            tv_title.setText(food_menu_name);
                        }

                        if(jsonResData.has("share_url"))
                        {
                            share_url = jsonResData.getString("share_url");
                        }

                        meterialList = jsonResData.getJSONArray("material");
                        stepList = jsonResData.getJSONArray("steps");

                        // Notify first, then measure again: the height pass calls getView for each
                        // row and must see the new arrays, and without it the heights fixed in
                        // initUI would cut off the new rows.
                        adapter_material.notifyDataSetChanged();
                        adapter_step.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(lv_material);
                        setListViewHeightBasedOnChildren(lv_step);
                    }
                } catch (JSONException e) {}
            }
        };

        BaseApiServices.getInstance().postV2("food/detail",params,jsonHandle);
    }

    /**
     * The flag and icon flip immediately, before the server answers. setFoodFavorite restores them
     * if the request fails.
     */
    public void favOnClick(View v) {
        if(favorite.equalsIgnoreCase("0")) {
            favorite = "1";
            ib_fav.setImageResource(R.mipmap.icon_fav_p);
        } else {
            favorite = "0";
            ib_fav.setImageResource(R.drawable.btn_fav_selector);
        }

        setFoodFavorite(food_menu_id,favorite);
    }

    /**
     * Posts food_menu_id and the new action. _action is final so the reply handler can check
     * whether the flag still equals what this request sent.
     */
    public void setFoodFavorite(String _food_menu_id, final String _action)
    {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("food_menu_id", _food_menu_id);
        params.put("action", _action);
        JsonHttpResponseHandler jsonHandle = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The message names the action that was sent. Any code but "0" undoes the tap.
                if (!"0".equals(response.optString("resultCode"))) {
                    undo(response.optString("resultMessage"));
                } else if (_action.equalsIgnoreCase("0")) {
                    showToast(getString(R.string.cancel_collection_success));
                } else {
                    showToast(getString(R.string.collection_success));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                undo(getString(R.string.network_error));
            }

            // A later tap has already sent its own action, so only the latest tap is undone.
            private void undo(String message) {
                showToast(message);
                // Example: taps send "1" and then "0", and the "1" request fails. favorite is "0"
                // by then, so it does not equal "1", and only the toast appears while the newer
                // state is kept.
                if (favorite.equals(_action)) {
                    favorite = _action.equals("0") ? "1" : "0";
                    ib_fav.setImageResource(favorite.equals("1") ? R.mipmap.icon_fav_p : R.drawable.btn_fav_selector);
                }
            }
        };

        BaseApiServices.getInstance().postV2("food/favorite",params,jsonHandle);
    }

    // 分享事件
    public void shareOnClick(View v) {
        ShareUtils shareUtil = new ShareUtils();
        shareUtil.start(share_url,food_menu_name,"", img_url, null, this,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA SHARE_MEDIA, int eCode,
                                           SocializeEntity paramSocializeEntity) {
                        // Only a share result code of 200 is reported to food/share, and a true
                        // Utils.isFastClick() also stops the report; the reply is ignored.
                        if (eCode == 200) {
                            if (Utils.isFastClick()) return;
                            TreeMap<String, String> params = new TreeMap<String, String>();
                            params.put("food_menu_id", food_menu_id);
                            JsonHttpResponseHandler jsonHandle = new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                }
                            };
                            BaseApiServices.getInstance().postV2("food/share", params, jsonHandle);
                        }
                    }
                });
    }

    /**
     * listview嵌套scrollview的情况下当前指定的方法：遍历子项手动指定ListView高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter has nothing to measure and keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built by getView without a recycled view and measured with measure(0, 0),
        // which is an unspecified size in both directions, so each row reports the height it asks
        // for without a width limit.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The cast below requires the list's layout params to be MarginLayoutParams, and the 10 px
        // margins are applied again on every call.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the sum of every row's measured height plus one divider between each pair
        // of rows. For example, three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px.
        // With zero rows the divider term is 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    class ViewHolder {
        public TextView detailTV;
        public TextView titleTV;
        public ImageView picIV;
    }

    /**
     * Serves either list from the activity's arrays: type "material" reads meterialList and any
     * other type reads stepList. The arrays are read live, so calling notifyDataSetChanged after
     * replacing them is enough to refresh.
     */
    class Adapter extends BaseAdapter {
        String type;
        private Context context;
        private LayoutInflater mInflater;

        public Adapter(Context context, String mtype) {
            this.context = context;
            type = mtype;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            // Each adapter uses one row layout, so the single view type is 0.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // The row count is the length of the array that type selects, and both arrays start at
            // length 0.
            return type.equals("material") ? meterialList.length() : stepList.length();
        }

        @Override
        public Object getItem(int arg0) {
            // getView looks rows up by position, so this returns no item object and getItemId
            // returns 0.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup arg2) {

            // Material rows take name and amount from the JSON object at the same position; a
            // missing key throws JSONException, which is swallowed and leaves that row's text as
            // it was.
            if(type.equals("material"))
            {
                ViewHolder holder = null;
                if (v == null) {
                    holder = new ViewHolder();
                    v = mInflater.inflate(R.layout.item_meundetail_list, null);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }
                try{
                    JSONObject data = meterialList.getJSONObject(position);
                    TextView material_name = (TextView) (v.findViewById(R.id.tv_material_name));
                    TextView material_amount = (TextView) (v.findViewById(R.id.tv_material_value));

                    material_name.setText(data.getString("name"));
                    material_amount.setText(data.getString("amount"));
                } catch (JSONException e) {}

            }  else  {
                ViewHolder holder = null;
                if (v == null) {
                    holder = new ViewHolder();
                    v = mInflater.inflate(R.layout.item_menustep_list, null);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                try{
                    JSONObject data = stepList.getJSONObject(position);
                    TextView tv_menustep_title = (TextView) (v.findViewById(R.id.tv_menustep_title));
                    // The step title and a period come first, in a fixed colour and enlarged by
                    // three nested big tags, then the description follows; for example, title "2"
                    // and description "Add salt" show a large coloured "2." followed by "Add
                    // salt".
                    String sText = "<font color=\"#e73a00\"><big><big><big>"+
                            data.getString("title")+".</big></big></big></font>"+
                            data.getString("description");
                    tv_menustep_title.setText(Html.fromHtml(sText));

                    // The image is loaded only when the step has img; otherwise the ImageView
                    // keeps whatever it already showed.
                    if(data.has("img"))imageLoader.displayImage( data.getString("img"), (ImageView) (v.findViewById(R.id.iv_banner_pic)), imageLoaderOptions);


                } catch (JSONException e) {}
            }

            return v;
        }
    }
}
