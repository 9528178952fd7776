/*
 * Registers a new account from an email and a password typed twice. register checks the input in
 * order and shows the first problem as a toast. Valid input goes to UserAgent while a loading
 * indicator shows, and the answer for target 2102 arrives in OnFetchDataSuccess or
 * OnFetchDataFailed, which hide the indicator. On success the email is saved, a result carrying
 * the email and password is set and the host activity closes.
 */
package com.talvefen.facecook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.ApiListener;

public class RegisterByEmailFragment extends BaseFragment implements ApiListener {

    @BindView(R.id.emailEdittext) EditText emailEdittext;

    @BindView(R.id.passwdEdittext) EditText passwdEdittext;

    @BindView(R.id.confirmPasswdEdittext) EditText confirmPasswdEdittext;

    /**
     * Kept from the last register attempt, so the success handler can save the email and return it
     * with the password.
     */
    private String email;

    private String password;

    private String confirmPassword;

    private UserAgent userAgent;

    @Override protected int getLayoutId() {
        return R.layout.fragment_register_by_email;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        userAgent = new UserAgent(getActivity());
        // Paired with unRegisterAPIListener in onDestroyView, so results reach this fragment only
        // while its view exists.
        userAgent.registerAPIListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }

    @OnClick(R.id.btn_register_cancel) void cancel() {
        getActivity().finish();
    }

    @OnClick(R.id.btn_register) void register(View view) {
        email = emailEdittext.getText().toString();
        password = passwdEdittext.getText().toString();
        confirmPassword = confirmPasswdEdittext.getText().toString();

        // Checks run in order and stop at the first failure. A password must be 6 to 16
        // characters: for example, 5 fails as too short and 17 as too long. It must also equal the
        // confirmation exactly.
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_not_null);
        } else if (!ValidateUtil.isEmail(email)) {
            showToast(R.string.email_format_does_not);
        }else  if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_is_null);
        } else if (password.length() < 6) {
            showToast(R.string.password_too_short);
        } else if (password.length() > 16) {
            showToast(R.string.password_too_long);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.password_not_match);
        } else {
            // The email is trimmed before it is sent; the password is sent as typed, along with
            // the app name.
            userAgent.register(emailEdittext.getText().toString().trim(), passwdEdittext.getText().toString(), getString(R.string.app_name));
            showLoading(getString(R.string.content_submit_register));
        }
    }

    @Override public void OnFetchDataSuccess(int target, int statusCode, String responseString) {
        switch (target) {
            case 2102:
                showToast(R.string.register_success);
                PreferenceUtil.putString(getActivity(), "login_user_name", email);
                // The saved login password is set to empty, while the result Intent still carries
                // the typed password back to the caller.
                PreferenceUtil.putString(getActivity(), "login_password", "");
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("login_user_name", email).putExtra("login_password", password));
                hideLoading();
                getActivity().finish();
                break;
        }
    }

    @Override public void OnFetchDataFailed(int target, Throwable error, String content) {
        switch (target) {
            case 2102:
                hideLoading();
                // JsonUtil pulls the server's error text out of the response content, and the
                // toast shows it as is.
                showToast(JsonUtil.getErrorMessage(content));
                break;
        }
    }
}
