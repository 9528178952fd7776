/*
 * Shows the app's version name in a label and lets the user ask the server about updates. initUI
 * fills the label once the views are bound. checkUpdate posts the installed versionCode together
 * with the client identifiers. Both read the running package's details through getPackageInfo.
 */
package com.talvefen.facecook.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView tv_ver;
    @AfterViews
    void initUI() {
        // With a versionName of 1.2, the label reads the ver string followed by " V1.2".
        tv_ver.setText(getString(R.string.ver) +" V" + getPackageInfo(oThis).versionName);
    }
    /**
     * Looks up this app's own package entry by its package name. Any exception is printed, and
     * null is returned instead.
     */
    private static PackageInfo getPackageInfo(Context context) {
        //PackageInfo 是系统组件，用来存储应用的version信息 暂时用 getPackageInfo(context).versionName 来获得版本号
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Button handler. Any JSON success reply shows the update tip, and the response body is never
     * read, so the message is the same whatever the server answers.
     */
    public void checkUpdate(View v) {
        RequestParams params = new RequestParams();
        params.put("version", getPackageInfo(oThis).versionCode);
        params.put("ctype", BaseApiServices.company_id);
        params.put("os", "android");

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                showToast(oThis.getString(R.string.update_tips));
            }
        };

        BaseApiServices.getInstance().postV1("app/update", params, handler);
    }
}
