/*
 * Launch entry point that checks three runtime permissions, then sets up the device identifier,
 * starts an asynchronous auto-login and opens the splash screen. Both the immediate grant path and
 * the request-result path with code 102 end in dowhenhaspermisson. Auto-login exchanges the cached
 * credentials for an access token and stores it in BaseApiServices and the cache. It then derives
 * the request signature and broadcasts that the MQTT connection can start.
 */
package com.talvefen.facecook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nobrain.android.permissions.AndroidPermissions;
import com.nobrain.android.permissions.Checker;
import com.nobrain.android.permissions.Result;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;

import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * All three must be granted before any identifier or login work runs.
     */
    String[] permissions = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getpermisson();
    }

    private void dowhenhaspermisson() {
        // An empty cached value means the identifier has not been stored yet, so it is read once
        // from the telephony service and cached for later launches.
        if (mCache.getAsString("imei").equals("")) {
            TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            BaseApiServices.imei = tm.getDeviceId();
            mCache.put("imei", BaseApiServices.imei);
        } else {
            BaseApiServices.imei = mCache.getAsString("imei").toString();
        }

        // Runs after imei is set because the login callback signs with imei plus token. The splash
        // screen opens at once, without waiting for the login reply.
        autoLogin();

        Intent intent = new Intent(oThis, SplashActivity_.class);
        oThis.startActivity(intent);
    }

    private void getpermisson() {
        AndroidPermissions.check(this)
                .permissions(permissions)
                .hasPermissions(new Checker.Action0() {
                    @Override
                    public void call(final String[] permission) {
                        dowhenhaspermisson();
                    }
                })
                .noPermissions(new Checker.Action1() {
                    @Override
                    public void call(final String[] permission) {
                        // The array holds the permissions not yet granted; only the first is named
                        // in the toast, then all of them are requested.
                        String tip = getString(R.string.request_fail) + permission[0];
                        Toast.makeText(MainActivity.this, tip, Toast.LENGTH_SHORT).show();
                        // Request code 102 is the same one registered in
                        // onRequestPermissionsResult, which routes the reply to the grant or deny
                        // action.
                        ActivityCompat.requestPermissions(MainActivity.this, permission, 102);
                    }
                })
                .check();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndroidPermissions.result(this)
                .addPermissions(102, permissions)
                .putActions(102, new Result.Action0() {
                    @Override
                    public void call() {
                        dowhenhaspermisson();
                    }
                }, new Result.Action1() {
                    @Override
                    public void call(final String[] has, final String[] denyList) {
                        // If anything is still refused, the first denied permission is shown and
                        // the flow stops, so the splash screen does not open.
                        String tip = getString(R.string.request_fail) + denyList[0];
                        Toast.makeText(MainActivity.this, tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .result(requestCode, permissions, grantResults);
    }

    public void autoLogin(){
        // Runs only when the cached flag is exactly true and both stored credentials are
        // non-empty; otherwise no request is sent.
        if (mCache.getAsString("isLogin").equals("true")
                && mCache.getAsString("userId").length() > 0
                && mCache.getAsString("passwd").length() > 0) {
            TreeMap<String, String> paramsBase = new TreeMap<String, String>();
            paramsBase.put("userId", mCache.getAsString("userId"));
            paramsBase.put("passwd", mCache.getAsString("passwd"));

            JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    try {
                        // A reply without access_token is ignored; one without resultData throws
                        // JSONException, which is only printed.
                        if (response.getJSONObject("resultData").has("access_token")) {
                            BaseApiServices.token = response.getJSONObject("resultData").getString("access_token");
                            mCache.put("token", BaseApiServices.token);
                            // The signature is the lowercase MD5 of imei followed by token; for
                            // example, imei 123 and token abc hash the string 123abc.
                            BaseApiServices.signMD5 = BaseApiServices.getMD5(BaseApiServices.imei + BaseApiServices.token).toLowerCase();
                            Intent intent = new Intent();
                            // Sent only after the token and signature are in place, so receivers
                            // can connect with current credentials.
                            intent.setAction("com.Talvefen.MQTT.Connect");
                            sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            BaseApiServices.getInstance().postV2("oauth2/authorize_app", paramsBase, mhHandler);
        }
    }
}
