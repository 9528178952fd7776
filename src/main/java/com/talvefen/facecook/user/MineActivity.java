/*
 * Shows the personal-centre menu. On resume, a logged-in user's profile is fetched from user/info,
 * cached under pesroninfo and drawn into the name and avatar views; otherwise a not-logged-in
 * placeholder is shown. Most menu handlers check the cached isLogin flag and either open their
 * screen or send the user to the login screen with a MSG extra. Logout clears the cached login
 * state, the device list and the shared token, and disconnects MQTT. Sharing takes a photo with
 * the camera into a cache file and, when the capture succeeds, hands that file to ShareUtils.
 */
package com.talvefen.facecook.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Global;
import com.talvefen.facecook.base.MQTTManager;
import com.talvefen.facecook.base.ShareUtils;
import com.talvefen.facecook.base.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心首页
 * 
 */
@EActivity(R.layout.activity_mine)
public class MineActivity extends BaseActivity {
	/**
	 * Set before the camera starts and read in onActivityResult. AndroidAnnotations saves it with
	 * the instance state, so it survives the activity being recreated while the camera app is in
	 * front.
	 */
	@InstanceState
	String newCapturePhotoPath;
	@ViewById
	ImageButton iv_avatar;
	@ViewById
	TextView tv_name;
	/**
	 * Filled by updatePerson and passed on to the user-info screen; they stay null until a profile
	 * has been shown.
	 */
	private String user_nickname, user_img;

	@AfterViews
	void initUI() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (mCache.getAsString("isLogin").equals("true")) {
			// When the user is logged in but there is no token, no request is made and the views
			// are left as they were.
			if (BaseApiServices.token != null) {
				RequestParams params = new RequestParams();
				JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {

							if (response.has("error_code")) {
								Toast.makeText(MineActivity.this, Utils.showerror(response, MineActivity.this.getApplication()), Toast.LENGTH_LONG).show();
							} else {
								// The response is cached first because updatePerson reads the
								// profile back from the cache rather than taking it as a
								// parameter.
								mCache.put("pesroninfo", response);
								if (!mCache.getAsString("pesroninfo").equals(""))
									updatePerson();
								updatePerson();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				BaseApiServices.getInstance().postV1("user/info", params, handler);
			}
		} else {
			tv_name.setText(getString(R.string.not_login));
			iv_avatar.setImageResource(R.mipmap.avatar);
		}
	}

	private void updatePerson() {

		try {
			JSONObject response = mCache.getAsJSONObject("pesroninfo");

			user_nickname = response.getString("user_nickname");
			// user_name wins when present and non-empty; for example, user_nickname "cook" with
			// user_name "Ann" shows "Ann".
			if (!response.isNull("user_name") && response.getString("user_name").length() > 0) {
				user_nickname = response.getString("user_name");
			}
			tv_name.setText(user_nickname);
			user_img = "";
			if (!response.isNull("img")) {
				user_img = response.getString("img");
				// Memory and disk caching are off, so the avatar is fetched again each time; the
				// later IN_SAMPLE_INT scale type replaces the NONE set before it.
				DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(false).cacheOnDisk(false).build();
				imageLoader.displayImage(response.getString("img"), iv_avatar, options);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void avaterOnClick(View v) {
		if (!mCache.getAsString("isLogin").equals("true")) {
			Intent intent = new Intent(oThis, LoginActivity_.class);
			oThis.startActivity(intent);
		}
	}

	public void logoutOnClick(View v) {
		// The logged-out state is stored as an empty isLogin string, which this branch checks;
		// logout below writes the same empty value.
		if (mCache.getAsString("isLogin").equals("")) {
			Toast.makeText(MineActivity.this, getString(R.string.logut_first), Toast.LENGTH_LONG).show();
		} else {
			mCache.put("pesroninfo", "");
			mCache.put("isLogin", "");

			// The shared device list and the token are both cleared so neither carries over to the
			// next login.
			Global.DeviceList.clear();
			
			BaseApiServices.token = null;
			tv_name.setText(getString(R.string.not_login));
			iv_avatar.setImageResource(R.mipmap.avatar);
			Toast.makeText(MineActivity.this, getString(R.string.logut_success), Toast.LENGTH_LONG).show();

			// The disconnect result is only printed; the login screen below is opened without
			// waiting for it.
			MQTTManager.getInstance().callbackConnection().disconnect(new org.fusesource.mqtt.client.Callback<Void>() {

				@Override
				public void onFailure(Throwable arg0) {
					System.out.println("onFailure" + arg0);
				}

				@Override
				public void onSuccess(Void arg0) {
					System.out.println("onSuccess" + arg0);
				}
			});

			Intent intent = new Intent(oThis, LoginActivity_.class);
			oThis.startActivity(intent);
		}

	}

	public void userinfoOnClick(View v) {
		if (!mCache.getAsString("isLogin").equals("true")) {
			Intent intent = new Intent(oThis, LoginActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putString("MSG", getString(R.string.login_first));
			intent.putExtras(bundle);
			oThis.startActivity(intent);
		} else {
			Intent intent = new Intent(oThis, UserInfoActivity_.class);
			Bundle bundle = new Bundle();
			// These come from the last updatePerson call and may be null if the profile has not
			// loaded yet.
			bundle.putString("NICKNAME", user_nickname);
			bundle.putString("IMGURL", user_img);
			intent.putExtras(bundle);
			oThis.startActivity(intent);
		}
	}

	public void favoOnClick(View v) {
		if (!mCache.getAsString("isLogin").equals("true")) {
			Intent intent = new Intent(oThis, LoginActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putString("MSG", getString(R.string.login_first));
			intent.putExtras(bundle);
			oThis.startActivity(intent);
		} else {
			Intent intent = new Intent(oThis, FavoriteActivity_.class);
			oThis.startActivity(intent);
		}
	}

	public void feedbackOnClick(View v) {
		if (!mCache.getAsString("isLogin").equals("true")) {
			Intent intent = new Intent(oThis, LoginActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putString("MSG", getString(R.string.login_first));
			intent.putExtras(bundle);
			oThis.startActivity(intent);
		} else {
			Intent intent = new Intent(oThis, FeedbackActivity_.class);
			oThis.startActivity(intent);
		}
	}

	public void settingOnClick(View v) {
		Intent intent = new Intent(oThis, SettingActivity_.class);
		oThis.startActivity(intent);
	}

	public void shareOnClick(View v) {
		if (!mCache.getAsString("isLogin").equals("true")) {
			Intent intent = new Intent(oThis, LoginActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putString("MSG", getString(R.string.login_first));
			intent.putExtras(bundle);
			oThis.startActivity(intent);
		} else {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				Date date =new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");  
				
				// The file name is the current time to the second, placed in a facecook folder
				// under the cache directory.
				newCapturePhotoPath =getDiskCacheDir(this, "facecook").getAbsolutePath() + File.separator +formatter.format(date)+".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newCapturePhotoPath)));
				// Request code 2 is the one matched in onActivityResult.
				startActivityForResult(intent, 2);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	 /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the external app cache when external storage is mounted or is not removable,
        // otherwise the internal cache, and creates the uniqueName subfolder if it is missing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File file=new File(cachePath + File.separator + uniqueName);
        if(!file.exists()){
        	file.mkdirs();
        }
        return 	file;
      
    }

	public void aboutOnClick(View v) {
		Intent intent = new Intent(oThis, AboutActivity_.class);
		oThis.startActivity(intent);
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	      
	    	// -1 is Activity.RESULT_OK; the existence check covers a camera that reports success
	    	// without writing the file.
	    	if(resultCode==-1 && requestCode==2){
	    		  
	    		File f = new File(newCapturePhotoPath);
	            if (f.exists()) {
	              
	        		 ShareUtils shareUtil=new ShareUtils();
	        		 // Only the image path carries data; the four string arguments before it are
	        		 // empty, and the listener ignores both callbacks.
	        		 shareUtil.start("", "", "", "",newCapturePhotoPath,this,new SocializeListeners.SnsPostListener() {
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
						
							
						}
					});
	            }
	    	}

	    }


}
