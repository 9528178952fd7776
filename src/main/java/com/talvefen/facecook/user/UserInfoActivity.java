/*
 * Lets a logged-in user edit their nickname and avatar. initUI fills the form from the NICKNAME
 * and IMGURL intent extras, and avatarOnClick offers the album or the camera. onActivityResult
 * passes the picked or captured image into a 240x240 square crop, whose output path is stored in
 * PersonPic. saveOnClick then posts the trimmed nickname, plus that image if present, to
 * user/changeinfo. sdcardTempFile is shared by the camera and crop steps, so the dialog must set
 * it before either request starts.
 */
package com.talvefen.facecook.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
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
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.base.getkitkatpic;

import java.io.File;
import java.io.FileNotFoundException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 */
@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

	/**
	 * URL of the current avatar from the IMGURL extra; an empty string leaves the button's own
	 * image in place.
	 */
	private String imgurl;

	@ViewById
	EditText et_name;

	@ViewById
	ImageButton iv_avatar;

	@ViewById
	TextView tv_name;

	@AfterViews
	void initUI() {
		if (getIntent().getStringExtra("NICKNAME") != null) {
			et_name.setText(getIntent().getStringExtra("NICKNAME"));
		}

		if (getIntent().getStringExtra("IMGURL") != null) {
			imgurl = getIntent().getStringExtra("IMGURL");
			if (imgurl.length() > 0) {
				// The second imageScaleType call replaces the first, so IN_SAMPLE_INT applies;
				// images decode as RGB_565 and skip both caches.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.NONE)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.cacheInMemory(false).cacheOnDisk(false).build();
				imageLoader.displayImage(imgurl, iv_avatar, options);
				tv_name.setText(getString(R.string.alter_avatar));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so once the cached isLogin flag is no longer "true" the screen
		// closes when the user returns.
		if (!mCache.getAsString("isLogin").equals("true")) {
			finish();
		}
	}

	public void cancelOnClick(View v) {
		oThis.finish();
	}

	public void changepwOnClick(View v) {
		// Nothing in onActivityResult tests request code 1000; what matters is this child
		// returning result code 1000, which leads to the login screen.
		Intent intent = new Intent(oThis, ChangePWActivity_.class);
		oThis.startActivityForResult(intent, 1000);
	}

	public void avatarOnClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.setting_avater));
		String[] items = new String[] { getString(R.string.album),
				getString(R.string.take_photo) };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// A new file under external storage is named on each dialog choice, using the
				// thread's time in milliseconds; the camera writes into it and the crop later
				// overwrites it.
				sdcardTempFile = new File(Environment.getExternalStorageDirectory(), "tmp_pic_"
						+ SystemClock.currentThreadTimeMillis() + ".jpg");

				// Index 0 is the album entry and index 1 the camera entry, matching the order of
				// items.
				switch (which) {
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, REQCODE_PIC);
					} catch (ActivityNotFoundException e) {
					}
					break;
				case 1:
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(sdcardTempFile));
						startActivityForResult(intent, REQCODE_CAMERA);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			}

		});
		builder.show();
	}

	final int REQCODE_PIC = 1;
	final int REQCODE_CAMERA = 2;
	final int PHOTO_CROP = 3;
	private File sdcardTempFile;
	private String PersonPic;

	/**
	 * Asks a crop activity for a 1:1 square scaled to 240x240, written as JPEG into sdcardTempFile
	 * and returned under PHOTO_CROP.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("output", Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, PHOTO_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This is handled before the request code is checked, so a 1000 result always opens login
		// and finishes this screen.
		if (resultCode == 1000) {
			intent = new Intent(oThis, LoginActivity_.class);
			oThis.startActivity(intent);
			oThis.finish();
		}
		if (resultCode == Activity.RESULT_OK) {

			// 从相册里面取相片
			if (requestCode == REQCODE_PIC) {
				// On API 19 and above the file path comes from getkitkatpic; below that it is read
				// from the DATA column of the picked row.
				boolean isKitKat = Build.VERSION.SDK_INT >= 19 ? true : false;
				Uri selectedImage = intent.getData();
				String picturePath;

				if (isKitKat) {
					getkitkatpic api = new getkitkatpic();
					picturePath = api.getPath(this, selectedImage);
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					picturePath = cursor.getString(columnIndex);
					cursor.close();
				}

				// Either branch yields a plain path, which is turned back into a file URI for the
				// crop step.
				Uri u = Uri.parse("file://" + picturePath);

				startPhotoZoom(u);
			}
			// 拍照取相片
			else if (requestCode == REQCODE_CAMERA) {
				startPhotoZoom(Uri.fromFile(sdcardTempFile));
			} else if (requestCode == PHOTO_CROP) {
				// The crop wrote into sdcardTempFile, so its path becomes the upload file; if
				// decodeFile returns null, the old avatar stays shown.
				PersonPic = sdcardTempFile.getAbsolutePath();
				Bitmap bmp;
				bmp = BitmapFactory.decodeFile(PersonPic);
				if (bmp != null) {
					iv_avatar.setImageBitmap(bmp);
				}

				tv_name.setText("修改头像");

			}
		}

	}

	public void saveOnClick(View v) throws FileNotFoundException {
		String name = et_name.getText().toString().trim();

		// After trimming, the name must be 1 to 16 characters long; for example, 17 characters is
		// rejected as too long.
		if (name.length() == 0) {
			showToast(getString(R.string.please_input_nickname));
		} else if (name.length() >= 17) {
			showToast(getString(R.string.nickname_too_long));
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			// The image is sent only after a crop has finished on this screen; otherwise only the
			// name changes.
			if (PersonPic != null) {
				params.put("img", new File(PersonPic));
			}
			JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					showToast(oThis.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// A successful HTTP reply can still carry error_code, which is shown as a
						// long toast and keeps the screen open.
						if (response.has("error_code")) {
						     Toast.makeText(oThis, Utils.showerror(response,getApplication()), Toast.LENGTH_LONG).show();
						}else{
							
							showToast(getString(R.string.nickname_edit_success));
									finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			BaseApiServices.getInstance().postV1("user/changeinfo", params,
					handler);
		}
	}
}
