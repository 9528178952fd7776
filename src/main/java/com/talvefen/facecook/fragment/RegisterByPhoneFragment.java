/*
 * Lets a user register an account with a mobile number in two round trips. The validate button
 * checks the number, starts a countdown on itself and asks the server for a verification code, and
 * the reply supplies a ticket. The register button then checks the code and the passwords and
 * sends them with that ticket. Server replies arrive through the ApiListener callbacks, keyed by
 * request code, and the validateTicket field links the two steps. After a successful registration
 * the code stores the mobile number as the login name, hands the credentials back to the calling
 * activity and closes it.
 */
package com.talvefen.facecook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.util.CountdownButton;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.ApiListener;

import org.json.JSONObject;

public class RegisterByPhoneFragment extends BaseFragment implements ApiListener {
    @BindView(R.id.areaCodeTV) TextView areaCodeTV;
    @BindView(R.id.countryNameTV) TextView countryNameTV;
    @BindView(R.id.mobileNumberEdit) EditText mobileNumberEdit;
    @BindView(R.id.validateMessageEdit) EditText validateMessageEdit;
    @BindView(R.id.registerPWEdit) EditText registerPWEdit;
    @BindView(R.id.registerConfirmPW) EditText registerConfirmPW;
    @BindView(R.id.btn_validate) Button btn_validate;
    private UserAgent userAgent;
    /**
     * Null until a reply with request code 2701 yields a ticket, and submitRegister will not
     * proceed while it is null. A failed parse leaves the previous value in place.
     */
    private String validateTicket;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_by_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new agent is created for each view, and the fragment registers as its listener so
        // replies reach OnFetchDataSuccess and OnFetchDataFailed; onDestroyView removes the
        // registration.
        userAgent = new UserAgent(getActivity());
        userAgent.registerAPIListener(this);
        // The area code is shown with a leading character, which sendVerifyCode and submitRegister
        // strip with substring(1) before validation.
        areaCodeTV.setText(PreferenceUtil.getAreaCode(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }

    @OnClick(R.id.btn_register_cancel)
    void cancel() {
        getActivity().finish();
    }

    @OnClick({R.id.btn_validate, R.id.btn_register, R.id.chose_country})
    void initEvent(View v) {
        // Dispatches on the clicked view's id, because the binder routes the validate, register
        // and country taps to this one method.
        switch (v.getId()) {
            case R.id.btn_validate:
                sendVerifyCode();
                break;
            case R.id.chose_country:
                break;
            case R.id.btn_register:
                submitRegister();
                break;
        }
    }

    private void submitRegister() {
        String pw = registerPWEdit.getText().toString();
        String pwc = registerConfirmPW.getText().toString();
        String code = validateMessageEdit.getText().toString();
        String mobileNumber = mobileNumberEdit.getText().toString();
        // The checks run in order and only the first failing one shows a toast, so an empty code
        // is reported as a missing mobile number before the number itself is validated.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(code)) {
            showToast(R.string.enter_mobile_number_first);
        } else if (!ValidateUtil.isMobileNumber(areaCodeTV.getText().toString().substring(1), mobileNumber)) {
            showToast(R.string.mobile_number_not_correct);
        } else if (validateTicket == null) {
            showToast(R.string.validate_code_is_error);
        } else if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(pwc)) {
            showToast(R.string.password_is_null);
        } else if (pw.length() < 6) {
            showToast(R.string.password_too_short);
        } else if (pw.length() > 16) {
            showToast(R.string.password_too_long);
        } else if (!pw.equals(pwc)) {
            showToast(R.string.password_not_match);
        } else {
            // The request carries the password, the ticket and the typed code, but not the mobile
            // number. The loading indicator is hidden again in either reply callback.
            userAgent.registerMobile(pw, validateTicket, code);
            showLoading();
        }
    }

    private void sendVerifyCode() {
        // An empty area-code label would make substring(1) throw here, so the label must hold at
        // least one character.
        String areaCode = areaCodeTV.getText().toString().substring(1);
        String mobile = mobileNumberEdit.getText().toString();

        if (mobile == null || "".equals(mobile)) {
            showToast(R.string.mobile_number_not_null);
        } else if (!ValidateUtil.isMobileNumber(areaCode, mobile)) {
            showToast(R.string.mobile_number_not_correct);
        } else {
            // The countdown starts before the request is sent, so the button is taken up even if
            // the request later fails.
            startCountdown();
            userAgent.sendMobileVerifyCode(mobile, areaCode, "1");
        }

    }

    private void startCountdown() {
        CountdownButton countdownButton = new CountdownButton(btn_validate, getString(R.string.get_validate), 60, 1);
        // The listener's onFinish restores the button's label and enables it, so a new code can be
        // requested.
        countdownButton.setCountdownListener(new CountdownListener(this));
        countdownButton.startCounting();
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String bodyStr) {
        switch (requestCode) {
            case 2701:
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // org.json's getString throws when the key is absent; control then lands in
                    // the catch, which shows the error message taken from the body.
                    validateTicket = jsonObject.getString("ticket");
                    LogUtil.log("validTicket---------" + validateTicket);
                    if (validateTicket != null) {
                        showToast(R.string.validate_has_been_sent);
                    } else {
                        showToast(getString(R.string.get_validate_code_is_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(JsonUtil.getErrorMessage(bodyStr));
                }
                break;
            // Registration is done. The stored login name becomes the mobile number and the stored
            // password is blanked; the typed password reaches the opening activity only through
            // the result intent.
            case 2103:
                hideLoading();
                showToast(R.string.register_success);
                PreferenceUtil.putString(getActivity(), "login_user_name", mobileNumberEdit.getText().toString());
                PreferenceUtil.putString(getActivity(), "login_password", "");
                getActivity().setResult(FragmentActivity.RESULT_OK, new Intent().putExtra("login_user_name", mobileNumberEdit.getText().toString())
                        .putExtra("login_password", registerPWEdit.getText().toString()));
                showToast(R.string.register_has_been_successed);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String bodyStr) {
        // Runs for every failed request code, including the code request, and shows the server's
        // message taken from the body.
        hideLoading();
        showToast(JsonUtil.getErrorMessage(bodyStr));
    }

    /** At the end of the countdown the button can ask for a code again. */
    static class CountdownListener implements CountdownButton.CountdownListener {
        private final RegisterByPhoneFragment fragment;

        CountdownListener(RegisterByPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFinish(Button button) {
            button.setText(R.string.get_validate);
            button.setEnabled(true);
        }
    }
}
