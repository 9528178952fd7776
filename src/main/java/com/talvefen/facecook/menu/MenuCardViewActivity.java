/*
 * Shows a recipe as a card: on start it reads the food_menu_id extra, posts it to food/detail and
 * fills the title, description, image, share link and favourite icon from the reply. The fields
 * that reply fills are shared with the click handlers, so a share or screen change made before the
 * reply arrives uses the empty defaults. The start and detail taps first check the cached isLogin
 * value, then pass the same id on under the key FOODID. A favourite tap flips the flag at once,
 * and setFoodFavorite posts it and reverts the icon if the server rejects the change or the
 * request fails.
 */
package com.talvefen.facecook.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.ShareUtils;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.user.LoginActivity_;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//视图1-菜谱卡片浏览
@EActivity(R.layout.activity_menu_cardview)
public class MenuCardViewActivity extends BaseActivity {
    /**
     * Stays empty when the intent carries no food_menu_id, and then every later request and screen
     * handoff sends the empty string.
     */
    private String food_menu_id="";
    /**
     * The detail reply writes this flag and favOnClick flips it; undo compares it with the action
     * a request sent to tell whether that request is still the latest.
     */
    private String favorite="0";	// 0=未收藏，1=已经收藏
    private String share_url="";
    private String food_menu_name="";
    private String description="";
    /**
     * Null until a reply carries img_url, and it is passed as it stands to the share call.
     */
    private String img_url;
    @ViewById ImageButton ib_fav;
    @ViewById ImageView iv_img;
    @ViewById ImageView iv_download_menu;
    @ViewById TextView tv_title;
    @ViewById TextView tv_desc;
    @ViewById TextView tv_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the annotated views are bound, so the reply handler can write to tv_title and the
     * other views; without the extra nothing is requested and the card stays blank.
     */
    @AfterViews
    void initUI() {
        if(getIntent().getStringExtra("food_menu_id")!=null)
        {
            food_menu_id = getIntent().getStringExtra("food_menu_id");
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
                    // Only resultCode "0" fills the card, and any other or missing code leaves the
                    // defaults. food_menu_name is read with getString, so a reply without it
                    // throws JSONException, which is swallowed and skips every field after it.
                    if (response.has("resultCode") && response.getString("resultCode").equalsIgnoreCase("0")) {
                        JSONObject jsonResData = response.getJSONObject("resultData");
                        food_menu_name = jsonResData.getString("food_menu_name");
                        tv_title.setText(food_menu_name);
                        if(jsonResData.has("description")) {
                            description = jsonResData.getString("description");
                            tv_desc.setText(description);
                        }
                        if(jsonResData.has("img_url"))
                        {
                            img_url = jsonResData.getString("img_url");
                            imageLoader.displayImage(img_url, iv_img, imageLoaderOptions);
                        }
                        if(jsonResData.has("share_url"))
                        {
                            share_url = jsonResData.getString("share_url");
                        }
                        // The icon follows the server's flag: "0" shows the selector drawable, and
                        // any other value shows the pressed favourite icon.
                        if(jsonResData.has("favorite"))
                        {
                            favorite = jsonResData.getString("favorite");
                            if (favorite.equalsIgnoreCase("0")) {
                                ib_fav.setImageResource(R.drawable.btn_fav_selector);
                            } else {
                                ib_fav.setImageResource(R.mipmap.icon_fav_p);
                            }
                        }
                    }
                } catch (JSONException e) {}
            }
        };

        BaseApiServices.getInstance().postV2("food/detail",params,jsonHandle);
    }
    // ================= 界面事件处理 =================
    // 加入开始做菜监听事件，进入选择设备界面
    public void addStartMenuOnClick(View v) {
        // The cached isLogin string must equal "true"; anything else opens LoginActivity_ with the
        // login_first message instead of the device chooser.
        if (!mCache.getAsString("isLogin").equals("true")) {
            Intent intent = new Intent(oThis, LoginActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("MSG", getString(R.string.login_first));
            intent.putExtras(bundle);
            oThis.startActivity(intent);
        } else {
            Intent intent = new Intent(oThis, MenuSelectDeviceViewActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("FOODID", food_menu_id);

            intent.putExtras(bundle);
            oThis.startActivity(intent);
        }
    }

    // 加入菜谱详细监听事件
    public void MenudetailOnClick(View v) {
        if (!mCache.getAsString("isLogin").equals("true")) {
            Intent intent = new Intent(oThis, LoginActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("MSG", getString(R.string.login_first));
            intent.putExtras(bundle);
            oThis.startActivity(intent);
        } else {
            Intent intent = new Intent(oThis, MenuDetailActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("FOODID", food_menu_id);

            intent.putExtras(bundle);
            oThis.startActivity(intent);
        }
    }

    // 下载菜谱：延时后显示已下载
    public void downloadMenuOnClick(View v) {
        // After a 500 ms delay this shows the completion toast and switches the icon and label to
        // the downloaded state; each tap schedules its own delayed update. The view change goes
        // through runOnUiThread so it runs on the UI thread whichever thread runs the delayed
        // task.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            // 添加显示downloadcomplete 图标
            showToast(getString(R.string.menu_download_complete));
            MenuCardViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_download_menu.setImageResource(R.mipmap.icon_download);
                    tv_download.setText(getString(R.string.has_downloaded));
                    }
                });
            }
        }, 500);

    }

    /**
     * Flips the flag before the server answers, for example "0" becomes "1" with the pressed icon,
     * and hands the new value to setFoodFavorite as the action.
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

    // 分享事件
    public void shareOnClick(View v) {
        ShareUtils shareUtil = new ShareUtils();
        shareUtil.start(share_url,food_menu_name,"", img_url, null, this,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA SHARE_MEDIA, int eCode, SocializeEntity paramSocializeEntity) {
                        // Only a share result code of 200 reports the share to food/share, and a
                        // true Utils.isFastClick() also stops the report; the reply is ignored.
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
     * _action is final so the reply handler can compare it with the current flag when the answer
     * comes back.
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
                // Example: a tap sends "1", then a second tap sends "0" before the first one
                // fails. favorite is now "0", not "1", so the first failure only shows its toast
                // and leaves the newer state alone.
                if (favorite.equals(_action)) {
                    favorite = _action.equals("0") ? "1" : "0";
                    ib_fav.setImageResource(favorite.equals("1") ? R.mipmap.icon_fav_p : R.drawable.btn_fav_selector);
                }
            }
        };

        BaseApiServices.getInstance().postV2("food/favorite",params,jsonHandle);
    }
}
