/*
 * Takes an email address, checks it, and asks the user agent to reset the password by email, with
 * this fragment registered as the agent's listener from view creation to view destruction. Only
 * replies with request code 2111 are handled: success shows a sent notice and closes the activity,
 * and failure shows the error message. Cancel closes the activity without sending a request.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.ApiListener;

/**
 * 找回密码 - "邮箱找回"模块
 */
public class ForgetPasswordByEmailFragment extends BaseFragment implements ApiListener {

    @BindView(R.id.emailEdittext)
    EditText emailEdittext;
    private UserAgent userAgent;

    private String email;
    private String savedEmail;
    private String pendingEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_password_by_email;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userAgent = new UserAgent(getActivity());
        userAgent.registerAPIListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onViewCreated, so a recreated view
        // registers a new agent while the old one no longer reports to this fragment.
        userAgent.unRegisterAPIListener(this);
    }

    @OnClick(R.id.btn_submit)
    void forget(View v) {
        email = emailEdittext.getText().toString();
        // An empty field is reported before the format check runs.
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_not_null);
        } else if (!ValidateUtil.isEmail(email)) {
            showToast(R.string.email_format_does_not);
        } else {
            userAgent.resetPwdByEmail(email);
            showLoading(getString(R.string.content_submit_forget));
        }
    }


    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String result) {
        // Replies with any other code are ignored, and any loading display stays in place.
        switch (requestCode) {
            case 2111:
                hideLoading();
                showToast(R.string.email_has_been_sent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String message) {
        switch (requestCode) {
            case 2111:
                hideLoading();
                showToast(JsonUtil.getErrorMessage(message));
                break;
        }
    }

    //取消修改密码
    @OnClick(R.id.btn_register_cancel)
    void cancel() {
        getActivity().finish();
    }
}
