/*
 * Lets a signed-in user change their password. The submit button checks the three text fields and,
 * if they pass, sends the old and new password through a UserAgent and shows a loading state. The
 * agent reports back through the ApiListener callbacks, which this fragment registers for while
 * its view exists. A success reply of type 2104 logs the account out and swaps the current
 * activity for the login screen, while any failure shows the error message taken from the
 * response.
 */
package com.talvefen.facecook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.core.account.auth.OAuthAgentV2;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.volley.ApiListener;

public class ChangePasswordFragment extends BaseFragment implements ApiListener {

    @BindView(R.id.oldEdittext)
    EditText oldEdittext;
    @BindView(R.id.passwdEdittext)
    EditText passwdEdittext;
    @BindView(R.id.confirmPasswdEdittext)
    EditText confirmPasswdEdittext;

    private UserAgent userAgent;
    private boolean requestDone = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The agent is created with the view and registered here; the matching unregister is in
        // onDestroyView.
        userAgent = new UserAgent(getContext());
        userAgent.registerAPIListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }

    @OnClick(R.id.btn_submit)
    void initEnent() {
        submitPassword();
    }


    @OnClick(R.id.btn_register_cancel)
    void cancel() {
        getActivity().onBackPressed();
    }

    private void submitPassword() {
        String oldPasswordString = oldEdittext.getText().toString();
        String passwdString = passwdEdittext.getText().toString();
        String confirmPasswdString = confirmPasswdEdittext.getText().toString();
        // The checks run in order and only the first failing one is reported. The new password
        // must be 6 to 16 characters inclusive, so "abc12" (5 characters) is too short and a
        // 17-character one is too long. It is compared with the confirmation only after its length
        // passes, and the old password is only checked for being non-empty.
        if (TextUtils.isEmpty(oldPasswordString)) {
            showToast(R.string.old_password_is_null);
        } else if (TextUtils.isEmpty(passwdString)) {
            showToast(R.string.password_is_null);
        } else if (passwdString.length() < 6) {
            showToast(R.string.password_too_short);
        } else if (passwdString.length() > 16) {
            showToast(R.string.password_too_long);
        } else if (!passwdString.equals(confirmPasswdString)) {
            showToast(R.string.password_not_match);
        } else {
            userAgent.changePasswd(oldPasswordString, passwdString);
            showLoading();
        }
    }

    @Override
    public void OnFetchDataSuccess(final int msgType, int requestId, String response) {
        hideLoading();
        requestDone = true;
        // Replies of any other type only clear the loading state.
        switch (msgType) {
            case 2104:
                showToast(R.string.change_password_success);
                OAuthAgentV2.getInstance(getContext()).logout();
                getActivity().finish();
                startActivity(new Intent(getContext(), Login2Activity.class));
                break;

        }
    }

    @Override
    public void OnFetchDataFailed(int msgType, Throwable e, String response) {
        hideLoading();
        requestDone = true;
        showToast(JsonUtil.getErrorMessage(response));
    }

}
