/*
 * Registers a phone account in two steps. validOnClick asks the server to send a code to an
 * 11-character number and keeps the returned valid_token. registerOnClick then checks the form and
 * posts that token, the entered code and an MD5 hash of the password. On success, the phone number
 * and password are cached with the remember flag set, so the login screen shows them prefilled,
 * and the screen closes.
 */
package com.talvefen.facecook.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	@ViewById
	EditText et_phone, et_validcode, et_pw, et_pw_again;

	/**
	 * Set from the valid_token returned by message_valid; it stays null until a code has been
	 * requested in this instance.
	 */
	private String mtoken;

	/**
	 * This class declares its own cache field, assigned in dosomesth once injection is done and
	 * before any click handler can run.
	 */
	ACache mCache;

	@AfterInject
	public void dosomesth() {
		mCache = ACache.get(this);
	}

	public void validOnClick(View v) {
		Utils.hideSoftInput(v);
		// 请先输入手机号码

		if (!et_phone.getText().equals("") && et_phone.getText().length() == 11) {

			RequestParams params = new RequestParams();
			// The number must be exactly 11 characters; type 1 and area code 86 are sent with it.
			params.put("mobile", et_phone.getText());
			params.put("type", "1");
			params.put("area_code", "86");

			JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					showToast(oThis.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {

						if (response.has("error_code")) {
							Toast.makeText(RegisterActivity.this, Utils.showerror(response, RegisterActivity.this.getApplication()), Toast.LENGTH_LONG).show();
						}
						// registerOnClick needs this token and pairs it with the code the user
						// types.
						if (response.has("valid_token")) {
							mtoken = response.getString("valid_token");
							Toast.makeText(RegisterActivity.this, getString(R.string.validate_has_been_sent), Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};
			BaseApiServices.getInstance().postV1("message_valid", params, handler);

		} else {
			Toast.makeText(this, getString(R.string.enter_mobile_number_first), Toast.LENGTH_LONG).show();
		}
	}

	public void registerOnClick(View v) {
		Utils.hideSoftInput(v);

		// Checks run in order and only the first failure is shown: code present, phone length 11,
		// password present, password at least 6 characters, then the repeated password equal.
		if ( et_validcode.getText().toString().equals("")) {
			Toast.makeText(this, getString(R.string.please_enter_validate), Toast.LENGTH_LONG).show();
		} else if (et_phone.getText().equals("") || et_phone.getText().length() != 11) {
			Toast.makeText(this, getString(R.string.enter_mobile_number_first), Toast.LENGTH_LONG).show();
		} else if (et_pw.getText().toString().equals("")) {
			Toast.makeText(this, getString(R.string.enter_password), Toast.LENGTH_LONG).show();
		} else if (et_pw.getText().toString().length() < 6) {
			Toast.makeText(this, getString(R.string.enter_password_six), Toast.LENGTH_LONG).show();
		} else if (!et_pw_again.getText().toString().equals(et_pw.getText().toString())) {
			Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("type", "1");
			params.put("valid_token", mtoken);
			params.put("valid_code", et_validcode.getText());
			// Only the MD5 hash of the password is sent, while the plain password is what gets
			// cached below for the login prefill.
			params.put("password",  BaseApiServices.getMD5(et_pw.getText().toString()));
		
			JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					showToast(oThis.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {

						if (response.has("error_code")) {
							Toast.makeText(RegisterActivity.this, Utils.showerror(response, RegisterActivity.this.getApplication()), Toast.LENGTH_LONG).show();
						}
						// user_digit in the reply marks success; a reply with only error_code
						// shows the error and keeps the screen open.
						if (response.has("user_digit")) {
							mCache.put("user_digit", response.getString("user_digit"));
							Toast.makeText(RegisterActivity.this ,  getString(R.string.register_success), Toast.LENGTH_LONG).show();
							
							mCache.put("userId" , et_phone.getText().toString());
							mCache.put("passwd" ,  et_pw.getText().toString());
							// rmpw "true" makes LoginActivity.onResume fill in the password as
							// well as the id.
							mCache.put("rmpw" , "true");
							
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};
			BaseApiServices.getInstance().postV1("user/register_m", params, handler);
		}

	}

}
