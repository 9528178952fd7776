/*
 * Collects a feedback text and a contact, checks them, and sends them as a suggestion through the
 * tool API helper, which reports results back to this fragment as its listener. The type button's
 * tag holds a boolean that picks type "1" or "2", and each click flips it. The helper is created
 * and registered when the view is built and unregistered in onDestroy. A reply to the suggestion
 * request closes the host activity.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.sdk.api.v2.base.ToolAPIHelper;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.ApiListener;

/**
 * "意见反馈"模块
 */
public class FeedBackFragment extends BaseFragment implements ApiListener {

    @BindView(R.id.feedbackEdit)
    EditText feedbackEdit;
    @BindView(R.id.contactEdit)
    EditText contactEdit;
    @BindView(R.id.feedbackButton)
    Button feedbackButton;

    private ToolAPIHelper apiHelper;
    private boolean responded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        apiHelper = new ToolAPIHelper(getActivity());
        apiHelper.registerAPIListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        apiHelper.unRegisterAPIListener(this);
    }

    @OnClick(R.id.btn_submit)
    void initEnent() {
        submitFeedback();
    }

    @OnClick(R.id.feedbackButton)
    void changeFeedType() {
        // The tag must be non-null before the first click. Boolean.valueOf is true only for
        // "true", in any case, so a tag of "true" flips to false and shows feedback_type_2, while
        // any other value flips to true and shows feedback_type_1.
        boolean suggestionIsService = Boolean.valueOf(feedbackButton.getTag().toString());
        feedbackButton.setTag(!suggestionIsService);
        feedbackButton.setText(!suggestionIsService ? R.string.feedback_type_1 : R.string.feedback_type_2);
    }

    private void submitFeedback() {
        String feedback = feedbackEdit.getText().toString();
        String contact = contactEdit.getText().toString();

        if (TextUtils.isEmpty(feedback)) {
            showToast(R.string.feedback_content_can_not_be_null);
        } else if (TextUtils.isEmpty(contact)) {
            showToast(R.string.feedback_contact_can_not_be_null);
        } else if (!ValidateUtil.isEmail(contact) && !ValidateUtil.isPhoneNumber(contact)) {
            showToast(R.string.feedback_contact_is_error);
        } else if (feedback.length() > 140) {
            showToast(R.string.feedback_content_too_long);
        } else {
            // 联系方式为邮箱时放在第三个参数, 否则放在第二个参数
            if (ValidateUtil.isEmail(contact)) {
                apiHelper.addSuggestion(Boolean.valueOf(feedbackButton.getTag().toString()) ? "1" : "2",
                        null, contact, feedback);
            } else {
                apiHelper.addSuggestion(Boolean.valueOf(feedbackButton.getTag().toString()) ? "1" : "2",
                        contact, null, feedback);
            }
            // The loading display appears only once a request has been sent; a failed check leaves
            // none.
            showLoading();
        }
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int tag, String rawData) {
        // Loading is hidden for every request code, but only 2602 leads to further work.
        hideLoading();
        responded = true;
        switch (requestCode) {
            case 2602:
                // After 2602 the activity closes whatever the tag is; the success toast appears
                // only for tag 200.
                if (tag == 200) {
                    showToast(R.string.feedback_content_submit_success);
                }
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String message) {
        hideLoading();
        responded = true;
        showToast(JsonUtil.getErrorMessage(message));
    }
}
