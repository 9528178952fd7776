/*
 * Shows the app version on the about page and handles taps on the user-agreement, privacy-policy
 * and version views, all wired to versionClick by the binder. The two agreement views open
 * UserAgreementActivity, and quick repeated taps on the version show a debug toast.
 */
package com.talvefen.facecook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.UserAgreementActivity;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.ToastUtil;

/**
 *
 * 关于我们的fragment
 */
public class AboutFragment extends BaseFragment {


    @BindView(R.id.textView_version) TextView textView_version;

    // 上次点击版本号的时间，用于判断连续点击
    private long lastClickTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The label joins the string resource, " v ", the version name and AppUtils' suffix,
            // so version 1.2.0 with an empty suffix ends in "v 1.2.0". Any exception while
            // building it shows "Unknown" instead.
            String versionName = AndroidUtil.getVersionName();
            textView_version.setText(getString(R.string.app_about_version_code)+ " v "
                    + versionName + AppUtils.getVersionSuffix());
        } catch (Exception e) {
            e.printStackTrace();
            textView_version.setText("Unknown");
        }

    }

    @OnClick({R.id.tv_user_legal, R.id.tv_privacy_policy, R.id.textView_version})
    void versionClick(View view) {
        Intent intent = new Intent();
        // One intent serves both agreement entries; only the "mType" extra, 0 for user legal and 1
        // for privacy policy, differs between them.
        intent.setClass(getContext(), UserAgreementActivity.class);
        switch (view.getId()) {
            case R.id.tv_user_legal:
                intent.putExtra("mType", 0);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                intent.putExtra("mType", 1);
                startActivity(intent);
                break;
            case R.id.textView_version:
                // A tap more than 500 ms after the last recorded tap only records its time, and a
                // quicker one shows the toast without updating it. After a tap recorded at time t,
                // a tap at t+300 shows the toast and a tap at t+600 is recorded. The starting
                // value of 0 means the first tap is always recorded.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    ToastUtil.makeText(getActivity(), AndroidUtil.getDebugInfo()
                            + "[a.v]496f11ede86350ae58037e3498ef04968c27c7b8").show();
                }
                break;
            default:
                break;
        }
    }
}
