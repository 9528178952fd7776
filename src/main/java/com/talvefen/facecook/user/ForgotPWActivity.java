/*
 * Resets a forgotten password in two steps using SMS verification. validOnClick requests a code
 * for an 11-digit mobile number and keeps the returned valid_token in mtoken. comfirmOnClick then
 * checks the form and sends that token, the typed code and an MD5 digest of the new password. On a
 * "true" result, the phone number and the plain new password are cached, and the screen closes.
 */
package com.talvefen.facecook.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_forgot_password)
public class ForgotPWActivity extends BaseActivity {

    @ViewById
    EditText et_phone;
    @ViewById
    EditText et_pw;
    @ViewById
    EditText et_pw_again;
    @ViewById
    EditText et_validcode;

    /**
     * Stays null until a validOnClick reply holds valid_token, and each later reply that carries
     * one replaces it.
     */
    private String mtoken;

    public void validOnClick(View v) {
        Utils.hideSoftInput(v);
        // The number must have exactly 11 characters, so a 10-digit entry is refused with a toast
        // and no request is sent.
        if (et_phone.getText().equals("") || et_phone.getText().length() != 11) {
            Toast.makeText(this, getString(R.string.enter_mobile_number_first), Toast.LENGTH_LONG).show();
            return;//直接返回 不执行后面的代码
        }

        RequestParams params = new RequestParams();
        params.put("mobile", et_phone.getText());
        params.put("type", "2");
        // The type and area code are fixed for every request sent from this screen.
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
                    // The two checks are independent, so a reply carrying both error_code and
                    // valid_token shows the error and still stores the token.
                    if (response.has("error_code")) {
                        Toast.makeText(ForgotPWActivity.this, Utils.showerror(response, getApplication()), Toast.LENGTH_LONG).show();
                    }
                    if (response.has("valid_token")) {
                        mtoken = response.getString("valid_token");
                        Toast.makeText(ForgotPWActivity.this, getString(R.string.validate_has_been_sent), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        BaseApiServices.getInstance().postV1("message_valid", params, handler);
    }

    /**
     * Checks run in this order: code entered, phone length, password entered, at least 6
     * characters, then a matching repeat. The first failure shows its toast and sends nothing.
     * Unlike the change-password screen, there is no upper length limit here.
     */
    public void comfirmOnClick(View v) {
        Utils.hideSoftInput(v);
        if (et_validcode.getText().toString().equals("")) {

            Toast.makeText(this, getString(R.string.please_enter_validate), Toast.LENGTH_LONG).show();
            return;
        }

        if (et_phone.getText().equals("") || et_phone.getText().length() != 11) {
            Toast.makeText(this, getString(R.string.enter_mobile_number_first), Toast.LENGTH_LONG).show();
            return;//直接返回 不执行后面的代码
        }

        if (et_pw.getText().toString().equals("")) {

            Toast.makeText(this, getString(R.string.enter_password), Toast.LENGTH_LONG).show();
            return;
        }
        if (et_pw.getText().toString().length() < 6) {
            Toast.makeText(this, getString(R.string.enter_password_six), Toast.LENGTH_LONG).show();
            return;
        }

        if (!et_pw_again.getText().toString().equals(et_pw.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_LONG).show();

            return;
        }

        RequestParams params = new RequestParams();

        // The token pairs this request with the code requested in validOnClick, and the password
        // is sent only as its getMD5 digest.
        params.put("valid_token", mtoken);
        params.put("valid_code", et_validcode.getText());
        params.put("password", BaseApiServices.getMD5(et_pw.getText().toString()));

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
                        Toast.makeText(ForgotPWActivity.this, Utils.showerror(response, getApplication()), Toast.LENGTH_LONG).show();
                    }
                    // Only the exact string "true" counts as success; any other value shows the
                    // failure toast. A reply without result shows nothing beyond any error_code
                    // toast.
                    if (response.has("result")) {
                        if (response.getString("result").toString().equals("true")) {

                            Toast.makeText(ForgotPWActivity.this, getString(R.string.change_password_success), Toast.LENGTH_LONG).show();

                            // The phone number becomes the cached userId, and the plain new
                            // password is stored with rmpw set to "true".
                            mCache.put("userId", et_phone.getText().toString());
                            mCache.put("passwd", et_pw.getText().toString());
                            mCache.put("rmpw", "true");
                            finish();
                        } else {

                            Toast.makeText(ForgotPWActivity.this, getString(R.string.change_password_fail), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        BaseApiServices.getInstance().postV1("user/changepassword_m", params, handler);
    }


}
