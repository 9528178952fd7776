/*
 * Lets a user sign in with an email address and password. onViewCreated sets up the password field
 * and a UserAgent, then prefills the saved account if its user name is an email. The bound onClick
 * opens the forgot-password screen, starts registration expecting a result, or checks the input
 * and calls userAgent.login with this fragment as the LoginCallback. userName and password hold
 * the submitted values between attemptLogin and the callback. On success the account is saved and
 * the main screen opens; on error both values are cleared and a message is chosen from the
 * response's error code.
 */
package com.talvefen.facecook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.ForgetPasswordActivity;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.RegisterActivity;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.callback.LoginCallback;
import com.talvefen.sdk.config.AppConfig;
import com.talvefen.sdk.util.AccountPreferences;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.ValidateUtil;

public class LoginByEmailFragment extends BaseFragment implements LoginCallback {
    /**
     * Marks the registration result when it comes back to onActivityResult.
     */
    private static final int REQUEST_CODE_REGISTER = 1001;

    @BindView(R.id.usernameEdit)
    EditText userNameEt;
    @BindView(R.id.passwdEdittext)
    EditText passwordEt;

    private UserAgent userAgent;

    /**
     * Written by attemptLogin and read by onLoginSuccess to build the saved account; onLoginError
     * sets both back to null.
     */
    private String userName;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_by_email;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forces the default typeface on the password field and masks its characters with a
        // PasswordTransformationMethod.
        passwordEt.setTypeface(Typeface.DEFAULT);
        passwordEt.setTransformationMethod(new PasswordTransformationMethod());

        // Created here because attemptLogin uses it, so it must exist before the login button can
        // work.
        userAgent = new UserAgent(getContext());

        fillSavedAccount();
    }

    private void fillSavedAccount() {
        Account savedAccount = AccountPreferences.getAccount(getContext());
        String savedUserName = savedAccount.getUserName();
        // Prefills only when the saved user name is non-empty and is an email, so an account saved
        // under a mobile number leaves this form blank. The cursor goes to the end of each text.
        if (savedUserName != null && !"".equals(savedUserName)) {
            if (ValidateUtil.isEmail(savedUserName)) {
                userNameEt.setText(savedUserName);
                userNameEt.setSelection(savedUserName.length());

                passwordEt.setText(savedAccount.getPasswd());
                // A null or empty saved password puts the cursor at 0 and avoids calling length on
                // null.
                passwordEt.setSelection(TextUtils.isEmpty(savedAccount.getPasswd()) ? 0 : savedAccount.getPasswd().length());
            }
        }
    }

    @OnClick({R.id.forgetTV, R.id.btn_new_user, R.id.btn_login_email})
    void onClick(View sourceView) {
        switch (sourceView.getId()) {
            case R.id.forgetTV:  //forget
                Intent intent = new Intent(getContext(), ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_new_user:
                Intent intent2 = new Intent(getContext(), RegisterActivity.class);
                // Uses startActivityForResult so the new credentials come back to onActivityResult
                // under REQUEST_CODE_REGISTER.
                startActivityForResult(intent2, REQUEST_CODE_REGISTER);
                break;
            case R.id.btn_login_email:
                attemptLogin();
                break;
        }

    }

    private void attemptLogin() {
        userName = userNameEt.getText().toString();
        password = passwordEt.getText().toString();

        // Checks run in order, and the first one that fails shows its toast and stops: empty user
        // name, empty password, then the agreement checkbox, where the toast asks the user to
        // accept the user agreement and privacy policy. The cast means this fragment must be
        // hosted by Login2Activity.
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.username_is_null);
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_is_null);
        } else if (!((Login2Activity) getActivity()).getUserAgreementCheckBox().isChecked()) {
            showToast("请勾选用户协议和隐私政策");
        } else {
            // The loading indicator stays up until onLoginSuccess or onLoginError hides it.
            showLoading();
            userAgent.login(userName, password, LoginByEmailFragment.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:  //register
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String registerPassword = bundle.getString("login_password");
                    String registerUserName = bundle.getString("login_user_name");
                    // Fills the form from the registration result only when the returned user name
                    // is an email.
                    if (ValidateUtil.isEmail(registerUserName)) {
                        userNameEt.setText(registerUserName);
                        passwordEt.setText(registerPassword);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(String userToken, String userTokenSecret, String userID) {
        hideLoading();

        // Built from the user name kept by attemptLogin together with the user id, token and token
        // secret passed to this callback.
        Account accountSave = new Account(userName, "", userID, userToken, userTokenSecret, "true");

        AccountPreferences.saveAccount(getContext(), accountSave);


        AppConfig.setUserId(userID);

        // Finishing the host activity after starting MainActivity takes the login screen off the
        // back stack.
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onLoginError(String resultStr) {
        LogUtil.log("PPPP==" + resultStr);
        userName = null;
        password = null;
        hideLoading();
        // Error code 30111 shows the not-activated message, -1 shows the network error, and any
        // other code shows the wrong username-or-password message.
        int error_no = JsonUtil.getErrorCode(resultStr);

        if (error_no == 30111) {
            showToast(R.string.email_has_not_active);
        } else if (error_no == -1) {
            showToast(R.string.network_error);
        } else {
            showToast(R.string.username_or_password_error);
        }
    }
}
