/*
 * Signs a user in. On resume the form is prefilled from the cache. loginOnClick posts the entered
 * user id and password. A reply that carries an access token sets the shared token and signature
 * in BaseApiServices, caches the credentials, broadcasts an MQTT connect action and closes the
 * screen. The cache keys userId, passwd, rmpw and isLogin are shared with the registration and
 * personal-centre screens.
 */
package com.talvefen.facecook.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;

import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewById
	EditText et_username, et_pw;
	@ViewById
	CheckBox cb_rmpw;
	

	@AfterViews
	void initUI() {

		// Screens that send the user here with a MSG extra, such as the personal-centre screen
		// when login is required, get that text shown as a toast.
		if (getIntent().getStringExtra("MSG") != null) {
			showToast(getIntent().getStringExtra("MSG"));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		et_username.setText(mCache.getAsString("userId"));
		// Only the exact string "true" counts; registration also writes it, so a new account's
		// password is prefilled.
		if (mCache.getAsString("rmpw").equals("true")) {
			et_pw.setText(mCache.getAsString("passwd"));
			cb_rmpw.setChecked(true);
		}
	}

	public void registerOnClick(View v) {
		Intent intent = new Intent(oThis, RegisterActivity_.class);
		oThis.startActivity(intent);
	}

	public void forgotOnClick(View v) {
		Intent intent = new Intent(oThis, ForgotPWActivity_.class);
		oThis.startActivity(intent);
	}

	public void loginOnClick(View v) {
		Utils.hideSoftInput(v);

		if (!et_username.getText().toString().equals("") && !et_pw.getText().toString().equals("")) {
			
			// The remember flag is stored before the request is sent, so it changes even if the
			// login then fails.
			if (cb_rmpw.isChecked()) {
				mCache.put("rmpw", "true");
			} else {
				mCache.put("rmpw", "false");
			}
			
			TreeMap<String,String> params = new TreeMap<String, String>();
		    params.put("userId", et_username.getText().toString());
		    params.put("passwd", et_pw.getText().toString());
			
			JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					showToast(oThis.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// Skips all UI work if the screen is already closing when the response
					// arrives.
					if (!oThis.isFinishing()) {
						try {
							if (response.has("error_code")) {
								Toast.makeText(LoginActivity.this, Utils.showerror(response, LoginActivity.this.getApplication()), Toast.LENGTH_LONG).show();
							}
							if (response.has("resultCode")) {
								// A resultCode of "1" shows the password prompt string; any other
								// code shows resultMessage, but only when it is non-empty.
								if (response.getString("resultCode").equals("1")) {
									Toast.makeText(LoginActivity.this, getString(R.string.password_enter), Toast.LENGTH_LONG).show();
								} else {
									if(!response.getString("resultMessage").equals("")){
										Toast.makeText(oThis, response.getString("resultMessage"), Toast.LENGTH_LONG).show();
									}
									
								}
							}
							
							// A reply without a resultData object makes getJSONObject throw, and
							// the catch below only prints it, so error-only replies end here
							// without logging in.
							if (response.getJSONObject("resultData").has("access_token")) {
								
								BaseApiServices.token = response.getJSONObject("resultData").getString("access_token");
								// The signature is the lowercase MD5 hex of the device imei
								// followed by the new token.
								BaseApiServices.signMD5 = BaseApiServices.getMD5(BaseApiServices.imei+BaseApiServices.token).toLowerCase();
							
								mCache.put("isLogin" , "true");
								mCache.put("userId" , et_username.getText().toString());
								mCache.put("passwd" , et_pw.getText().toString());


								Intent intent = new Intent();
							    // This broadcast is sent only after the token, signature and
							    // credentials have been stored.
							    intent.setAction("com.Talvefen.MQTT.Connect");
							    sendBroadcast(intent);
							    
								LoginActivity.this.finish();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			BaseApiServices.getInstance().postV2("oauth2/authorize_app", params, handler);
		} else {
			Toast.makeText(this, getString(R.string.enter_uesername_or_password), Toast.LENGTH_LONG).show();
		}
	}
}
