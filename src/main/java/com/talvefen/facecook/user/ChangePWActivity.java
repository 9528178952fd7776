/*
 * Lets a logged-in user change their password. onResume closes the screen unless the cache marks a
 * login. changeOnClick validates the three fields and sends MD5 digests of the old and new
 * passwords. On success it stores the new password, clears the login state and returns result code
 * 1000 before finishing.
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
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_change_password)
public class ChangePWActivity extends BaseActivity {
    @ViewById
    EditText et_old_pw, et_new_pw1, et_new_pw2;

    /**
     * This runs on every return to the screen, so a login state cleared elsewhere closes it as
     * soon as it is shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String status = mCache.getAsString("isLogin");
        //用户是否登录
        if (!status.equals("true")) {
            this.finish();
        }
    }

    /**
     * Checks stop at the first failure, in this order: empty old password, empty first new
     * password, empty repeated new password, length, then mismatch. Each failure shows its own
     * toast and sends nothing.
     */
    public void changeOnClick(View v){
        if (StringUtils.isEmpty(StringUtils.trimToEmpty(et_old_pw.getText().toString()))) {
            oThis.showToast(getString(R.string.input_old_pw));
            return;
        }
        if (StringUtils.isEmpty(StringUtils.trimToEmpty(et_new_pw1.getText().toString()))) {
            oThis.showToast(getString(R.string.input_new_pw));
            return;
        }
        if (StringUtils.isEmpty(StringUtils.trimToEmpty(et_new_pw2.getText().toString()))) {
            oThis.showToast(getString(R.string.input_new_pw_again));
            return;
        }
        // Length is measured on the untrimmed text and must be 6 to 14 characters. For example,
        // "abc12" (5 characters) is rejected, and so is a 15-character entry.
        if(et_new_pw1.getText().toString().length()>14||et_new_pw1.getText().toString().length()<6){
            oThis.showToast(getString(R.string.password_long_error));
            return;
        }
        if (!et_new_pw1.getText().toString().equals(et_new_pw2.getText().toString())) {
            oThis.showToast(getString(R.string.password_not_match));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("password", BaseApiServices.getMD5(et_new_pw1.getText().toString()));
        params.put("oldpassword", BaseApiServices.getMD5(et_old_pw.getText().toString()));

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast(oThis.getString(R.string.network_error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // An error_code inside a successful reply means the server refused the change.
                    // Code 20007 gets its own wrong-old-password message; any other code is turned
                    // into text by Utils.showerror.
                    if (response.has("error_code")) {
                        if (response.getString("error_code").equals("20007")) {
                            Toast.makeText(oThis, getString(R.string.old_passdword_error), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(oThis, Utils.showerror(response, getApplication()), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showToast(getString(R.string.change_password_success));
                        // The new password is cached with rmpw set, while the profile and isLogin
                        // entries are blanked. isLogin then no longer reads "true", and the caller
                        // can act on result 1000.
                        mCache.put("passwd", et_new_pw1.getText().toString());
                        mCache.put("rmpw", "true");
                        mCache.put("pesroninfo", "");
                        mCache.put("isLogin", "");
                        setResult(1000);
                        oThis.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        BaseApiServices.getInstance().postV1("user/changepassword", params, handler);
    }
}
