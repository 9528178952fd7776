/*
 * Screen that shows either the privacy policy or the user agreement as HTML text, chosen by the
 * intent's integer mType extra. A header back button closes it. onCreate reads the type and binds
 * the views before loadContent fills in the title, the text and the back handler.
 */
package com.talvefen.facecook.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvefen.facecook.R;

public class UserAgreementActivity extends BaseActivity {
	
	@BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.back_btn) ImageView backBtn;

    @BindView( R.id.tv_user_agreement )
    TextView tv_user_agreement;

    // 1 shows the privacy policy, anything else the user agreement
    private int agreementType;

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_agreement);
        // A missing extra gives 0, so the user agreement is shown by default.
        agreementType = getIntent().getIntExtra("mType", 0);
        ButterKnife.bind(this);

        // Must come after bind, because loadContent uses the bound views.
        loadContent();
    }

    void loadContent() {
    	setToolbarTitle(agreementType == 1 ? getString(R.string.privacy_policy_title) : getString(R.string.user_agreement_title));
        // Html.fromHtml turns the string resource's markup into styled text for the TextView.
        tv_user_agreement.setText(Html.fromHtml(agreementType == 1 ? 
        		getString(R.string.privacy_policy_detail) : getString(R.string.user_agreement_detail)));
        backBtn.setOnClickListener(new UserAgreementBackListener(this));
    }

    static class UserAgreementBackListener implements View.OnClickListener {
        private final UserAgreementActivity activity;

        UserAgreementBackListener(UserAgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
